/*
 * Tests the group insurance screen. Each entry of the pay-level spinner is selected in turn, and
 * the group letter and three amounts shown are compared against a rule based on the level's
 * number. Idling the main looper after each selection lets any posted selection callback update
 * the labels before they are read.
 */
package com.zalridex.wbpaycal.activity;

import static com.zalridex.wbpaycal.activity.ScreenDriver.checkBack;
import static com.zalridex.wbpaycal.activity.ScreenDriver.checkHelp;
import static com.zalridex.wbpaycal.activity.ScreenDriver.text;
import static org.junit.Assert.*;

import android.widget.Spinner;

import com.zalridex.wbpaycal.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class GisGroupActivityTest {

    private final GisGroupActivity activity = Robolectric.setupActivity(GisGroupActivity.class);

    @Test
    public void eachLevelShowsItsGroupAndAmounts() {
        Spinner spinner = activity.findViewById(R.id.pay_level_spinner);
        String[] levels = activity.getResources().getStringArray(R.array.pay_level_list);
        assertEquals(levels.length, spinner.getCount());
        for (int i = 0; i < levels.length; i++) {
            spinner.setSelection(i);
            ShadowLooper.idleMainLooper();
            // the number in "Level 6A" is 6: 12 and up is A, 7 to 11 B, 3 to 6 C, 1 and 2 D
            int level = Integer.parseInt(levels[i].replaceAll("\\D", ""));
            String expected = level >= 12 ? "A 56 24 80" : level >= 7 ? "B 28 12 40" : level >= 3 ? "C 14 6 20" : "D 7 3 10";
            // The level string is the failure message, so a mismatch names the level that failed.
            // In each group, savings plus insurance equals the total, for example 56 + 24 = 80.
            assertEquals(levels[i], expected, text(activity, R.id.textView_gis_group) + " "
                    + text(activity, R.id.textView_gis_savings) + " " + text(activity, R.id.textView_gis_insurance)
                    + " " + text(activity, R.id.textView_gis_total));
        }
    }

    @Test
    public void helpAndBack() {
        checkHelp(activity, R.id.help, activity.getString(R.string.gis_group),
                activity.getString(R.string.gis_group_help));
        checkBack(activity, R.id.gis_cal_arrowBack);
    }
}
