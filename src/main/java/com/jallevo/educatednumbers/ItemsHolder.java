package com.jallevo.educatednumbers;

import java.util.ArrayList;

/** Keeps the list of items a popup shows. */
public interface ItemsHolder {
    ArrayList<ListItem> getItems();

    void setItems(ArrayList<ListItem> items);
}
