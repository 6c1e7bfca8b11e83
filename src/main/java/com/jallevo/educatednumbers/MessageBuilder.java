package com.jallevo.educatednumbers;

/** Joins a title, a label and its value (with an optional unit and note) into one message. */
public class MessageBuilder {
    public static String build(String title, String label, String value, String unit, boolean dash, boolean newLine, String note) {
        StringBuilder message = new StringBuilder(title);
        message.append(newLine ? "\n" : dash ? " - " : " ").append(label).append(' ').append(value);
        if (unit != null) {
            message.append(' ').append(unit);
        }
        if (note != null) {
            message.append(" (").append(note).append(')');
        }
        return message.toString();
    }
}
