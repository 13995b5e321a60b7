/*
 * Tests the CAS date screen. Picking a joining date reveals a result card with dates 8, 16 and 25
 * years later, each on the same day and month. A joining date from January to June also gets a 1
 * July alternative in each of those years, with an "or" label. For other months those alternatives
 * become INVISIBLE rather than GONE, so the layout keeps their space.
 */
package com.zalridex.wbpaycal.activity;

import static com.zalridex.wbpaycal.activity.ScreenDriver.pick;
import static com.zalridex.wbpaycal.activity.ScreenDriver.text;
import static org.junit.Assert.assertEquals;

import android.view.View;

import com.zalridex.wbpaycal.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CasDateActivityTest {

    private CasDateActivity a;

    @Before
    public void setUp() {
        a = Robolectric.setupActivity(CasDateActivity.class);
    }

    /**
     * Every value is followed by '|', including the last, which is why the expected strings end
     * with a bar.
     */
    private String texts(int... ids) {
        StringBuilder s = new StringBuilder();
        for (int id : ids) {
            s.append(text(a, id)).append('|');
        }
        return s.toString();
    }

    private void assertAlternativesShown(int visibility) {
        // The "or" labels and the 1 July dates for all three milestones, which are shown or hidden
        // together.
        for (int id : new int[]{R.id.od_8_or, R.id.od_8_2, R.id.od_16_or, R.id.od_16_2, R.id.od_25_or, R.id.od_25_2}) {
            assertEquals(visibility, a.findViewById(id).getVisibility());
        }
    }

    @Test
    public void joiningDateGivesCasDatesWithFirstJulyForJanuaryToJune() {
        // The result card stays GONE until a date has been picked.
        assertEquals(View.GONE, a.findViewById(R.id.cas_result_cardView).getVisibility());

        pick(a, R.id.select_doj_cardView_cas_date, 2000, 3, 15);
        assertEquals(View.VISIBLE, a.findViewById(R.id.cas_result_cardView).getVisibility());
        assertEquals("15/3/2008|15/3/2016|15/3/2025|", texts(R.id.res_8_years_date, R.id.res_16_years_date,
                R.id.res_25_years_date));
        assertEquals("15/3/2008|01/07/2008|15/3/2016|01/07/2016|15/3/2025|01/07/2025|", texts(R.id.od_8_1,
                R.id.od_8_2, R.id.od_16_1, R.id.od_16_2, R.id.od_25_1, R.id.od_25_2));
        assertAlternativesShown(View.VISIBLE);

        // a July to December joining date has no 1 July alternative
        pick(a, R.id.select_doj_cardView_cas_date, 2000, 9, 10);
        assertEquals("10/9/2008|10/9/2016|10/9/2025|10/9/2008|10/9/2016|10/9/2025|", texts(R.id.res_8_years_date,
                R.id.res_16_years_date, R.id.res_25_years_date, R.id.od_8_1, R.id.od_16_1, R.id.od_25_1));
        assertAlternativesShown(View.INVISIBLE);
    }

    @Test
    public void helpPopupsOpenAndCloseAndBackArrowLeaves() {
        ScreenDriver.checkDateHelpAndBack(a, R.id.cas_date_help, R.string.cas_help_heading,
                R.string.cas_date_help_text, R.id.arrow_back_cas_date);
    }
}
