/*
 * Checks that picking another city on the location screen reloads the home page's service grid and
 * both rankings for that city. It waits for the first city's items, picks the new city by touching
 * its row in SelectPlaceActivity's list, then waits for the old items to vanish before checking
 * the new ones.
 */
package com.solnetra.gooddoctor;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.solnetra.gooddoctor.activity.SelectPlaceActivity;
import com.solnetra.gooddoctor.model.Place;

import host.Host;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class CityTest extends AppTest {

    @Test
    public void choosingAnotherCityReloadsTheHomePagesServicesAndRankings() {
        Activity main = logIn("13800000001", "123456");
        // until polls the condition for up to 5000 ms, since the home page fills from server
        // replies.
        assertTrue("Beijing's services and both rankings", until(() -> Host.texts(main).containsAll(Arrays.asList("美白针", "赵医生", "孙康复")), 5000));
        assertFalse("the rankings are the shown city's", Host.texts(main).contains("周护士") || Host.texts(main).contains("吴医生"));

        click(main, R.id.home_location);
        Activity select = Host.next(main, 3000);
        assertTrue(select instanceof SelectPlaceActivity);
        ListView cities = select.findViewById(R.id.place_list);
        int row = -1;
        for (int i = 0; i < cities.getCount(); i++) {
            Object item = cities.getItemAtPosition(i);
            // The match is overwritten on each hit, so when several Place rows carry the name, the
            // last one is chosen.
            if (item instanceof Place && ((Place) item).getName().equals("上海市")) row = i;
        }
        // row > 0, not >= 0, so the city must follow at least one other row.
        assertTrue("the cities of the area database are listed", row > 0);
        cities.setSelection(row);   // scrolled to the city's row (a province row shows the same name)
        Host.idle(300);
        // Child positions count from the first visible row: adapter row 40 with row 35 first on
        // screen touches child 5.
        assertTrue(Host.touch(cities.getChildAt(row - cities.getFirstVisiblePosition())));
        returnResult(select);

        // Waiting until none of the old texts remain comes first, so the check of the new ones
        // runs against the reloaded page.
        assertTrue("services and both rankings reloaded (Shanghai offers no 美白针)", until(() -> Collections.disjoint(Host.texts(main),
                Arrays.asList("美白针", "张护士", "孙康复")), 5000));
        assertTrue(Host.texts(main).containsAll(Arrays.asList("上海市", "输液", "周护士", "吴医生")));
    }
}
