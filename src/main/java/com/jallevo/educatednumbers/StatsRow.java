package com.jallevo.educatednumbers;

/** One number's line in the shared numbers list; bonus numbers show with a plus. */
public class StatsRow {
    final String number;
    final int delay, total, users;

    StatsRow(StatsDatabase.NumberStat stat, boolean bonus) {
        number = (bonus ? "+" : "") + stat.number;
        delay = stat.delay;
        total = stat.total;
        users = stat.users;
    }
}
