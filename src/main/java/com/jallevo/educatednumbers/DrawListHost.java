package com.jallevo.educatednumbers;

import java.util.Map;

/** The screen that shows the draws list: it keeps the list's listener and hears of a tapped draw. */
public interface DrawListHost {
    void onDrawSelected(Map<Integer, String> drawNumbers, String drawDate, String gameMode, String drawTitle, String drawId, boolean isDraw);

    DrawsList.Listener getListener();

    void setListener(DrawsList.Listener listener);

    void reloadDraws();
}
