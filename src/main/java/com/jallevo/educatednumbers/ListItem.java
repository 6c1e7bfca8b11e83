package com.jallevo.educatednumbers;

/** One line of a popup's list. */
public class ListItem {
    public final String text;

    public ListItem(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }
}
