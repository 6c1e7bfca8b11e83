/*
 * Stand-in for the two servers the app talks to, the draws server and the shared-numbers stats
 * server, which cannot be reached here. Every reply is computed from the data files beside this
 * one (draws.txt: id;title;yyyy-MM-dd;six numbers;bonus; tickets.txt: the users' shared tickets,
 * six numbers;bonus) and the request.
 *
 *   java stubs/server/Server.java PORT [DATA_DIR]     (port 0 picks a free one; it prints the address)
 *
 *   POST /draws               after=yyyy-MM-dd  -> {"draws":[...]}, the draws dated after it
 *   POST /register            regID=token       -> {"registered":"token"}, the token kept
 *   POST /getusrnumsstat.php  regID, plusplus   -> the newest draw and, per number, how many shared
 *                                                  tickets hold it; 403 for a token never registered
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

public class Server {
    private static final Set<String> tokens = ConcurrentHashMap.newKeySet();
    private static Path data;

    public static void main(String[] args) throws IOException {
        data = Path.of(args.length > 1 ? args[1] : "stubs/server");
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/draws", exchange -> reply(exchange, draws(form(exchange).getOrDefault("after", ""))));
        server.createContext("/register", exchange -> {
            String token = form(exchange).get("regID");
            if (token == null || token.isEmpty()) {
                reply(exchange, null);
            } else {
                tokens.add(token);
                reply(exchange, "{\"registered\":\"" + token.replace("\"", "") + "\"}");
            }
        });
        server.createContext("/getusrnumsstat.php", exchange -> {
            String token = form(exchange).get("regID");
            reply(exchange, token != null && tokens.contains(token) ? sharedNumbers() : null);
        });
        server.start();
        System.out.println("listening on http://127.0.0.1:" + server.getAddress().getPort());
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                form.put(kv[0], URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    /** Sends the JSON with status 200, or status 403 when there is none. */
    private static void reply(HttpExchange exchange, String json) throws IOException {
        byte[] body = (json == null ? "{\"error\":\"refused\"}" : json).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(json == null ? 403 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static List<String[]> lines(String file) throws IOException {
        return Files.readAllLines(data.resolve(file)).stream().filter(l -> !l.isBlank()).map(l -> l.split(";")).toList();
    }

    private static String draws(String after) throws IOException {
        StringBuilder json = new StringBuilder("{\"draws\":[");
        for (String[] d : lines("draws.txt")) {
            if (d[2].compareTo(after) > 0) {
                json.append(json.charAt(json.length() - 1) == '[' ? "" : ",")
                        .append("{\"drawID\":\"").append(d[0]).append("\",\"drawIDTitle\":\"").append(d[1])
                        .append("\",\"drawDate\":\"").append(d[2]).append("\",\"drawNumbers\":[")
                        .append(String.join(",", d[3].trim().split("\\s+"))).append("],\"drawBonus\":").append(d[4].trim()).append('}');
            }
        }
        return json.append("]}").toString();
    }

    private static String sharedNumbers() throws IOException {
        String newest = "";
        String newestId = "";
        for (String[] d : lines("draws.txt")) {
            if (d[2].compareTo(newest) > 0) {
                newest = d[2];
                newestId = d[0];
            }
        }
        Map<String, Integer> main = new TreeMap<>();
        Map<String, Integer> bonus = new TreeMap<>();
        for (String[] t : lines("tickets.txt")) {
            for (String n : t[0].trim().split("\\s+")) {
                main.merge(n, 1, Integer::sum);
            }
            bonus.merge(t[1].trim(), 1, Integer::sum);
        }
        return "{\"JsonRespDrawID\":[{\"drawID\":\"" + newestId + "\"}],\"mainNumbers\":" + object(main) + ",\"bonusNumbers\":" + object(bonus) + "}";
    }

    private static String object(Map<String, Integer> counts) {
        StringBuilder json = new StringBuilder("{");
        counts.forEach((k, v) -> json.append(json.length() > 1 ? "," : "").append('"').append(k).append("\":").append(v));
        return json.append('}').toString();
    }
}
