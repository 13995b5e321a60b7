/*
 * Starts the main screen once and checks its opening state: the three calculator groups, the ad
 * card and the interest card are visible while the search results list is hidden, and the
 * calculator list holds 21 entries. It also checks that push setup ran with this activity as its
 * context and with the given setup values.
 */
package com.zalridex.wbpaycal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;

import com.onesignal.OneSignal;
import com.zalridex.wbpaycal.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsCardsAndInitialisesPush() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        assertEquals(View.VISIBLE, activity.findViewById(R.id.employees_cal).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pensioners_cal).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.card_gen_cal).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ad_card).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cardView_interest_main).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.recycler_view).getVisibility());
        // 21 matches the number of calculator cards that the main-screen card test clicks through.
        assertEquals(21, activity.calculators.size());

        assertSame(activity, OneSignal.initContext);
        assertEquals("00000000-0000-0000-0000-000000000000", OneSignal.appId);
        assertEquals("REMOTE", OneSignal.googleProjectNumber);
    }
}
