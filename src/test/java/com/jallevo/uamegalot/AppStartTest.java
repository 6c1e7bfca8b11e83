/*
 * Starts the main activity and checks its first screen and its navigation. The draws list shows
 * under its title with thirty rows from the data the app ships with. Clicking each navigation
 * entry in turn swaps the content frame to the matching fragment and sets the action bar to the
 * matching drawer title.
 */
package com.jallevo.uamegalot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import org.junit.Test;

import java.util.ArrayList;

public class AppStartTest extends AppTest {

    @Test
    public void startsOnTheDrawsListFilledFromTheShippedData() {
        start();
        ArrayList<String> rows = rows(activity.findViewById(R.id.drawsList));
        // Printed, so that the README's start command shows the first screen.
        System.out.println(activity.getActionBar().getTitle() + "\n" + String.join("\n", rows));
        assertEquals("Draws list", activity.getActionBar().getTitle());
        assertEquals(30, rows.size());
        assertTrue(rows.get(0), rows.get(0).startsWith("1464  28/11/2026\n16 21 27 32 35 38  + 5"));
    }

    @Test
    public void eachScreenOpensFromTheNavigation() {
        start();
        Class<?>[] fragments = {DrawsListFragment.class, AllocationsFragment.class, CombinationsFragment.class, UserSharedNumbersFragment.class, DataInfoFragment.class};
        String[] titles = activity.getResources().getStringArray(R.array.nav_drawer_items);
        ListView navigation = activity.findViewById(R.id.navList);
        // Position i must show fragments[i] and the drawer title at index SCREENS[i], so the
        // fragments array has to follow the order of MainActivityFragment.SCREENS.
        for (int i = 0; i < MainActivityFragment.SCREENS.length; i++) {
            navigation.performItemClick(null, i, i);
            idle();
            assertEquals(fragments[i], activity.getFragmentManager().findFragmentById(R.id.content_frame).getClass());
            assertEquals(titles[MainActivityFragment.SCREENS[i]], activity.getActionBar().getTitle());
        }
    }
}
