package com.zalridex.wbpaycal.activity;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalridex.wbpaycal.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class GisGroupActivityTest {

    private final GisGroupActivity activity = Robolectric.setupActivity(GisGroupActivity.class);

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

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
            assertEquals(levels[i], expected, text(R.id.textView_gis_group) + " " + text(R.id.textView_gis_savings)
                    + " " + text(R.id.textView_gis_insurance) + " " + text(R.id.textView_gis_total));
        }
    }

    @Test
    public void helpAndBack() {
        activity.findViewById(R.id.help).performClick();
        Dialog help = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.gis_group), ((TextView) help.findViewById(R.id.help_heading)).getText().toString());
        assertEquals(activity.getString(R.string.gis_group_help), ((TextView) help.findViewById(R.id.help_textView)).getText().toString());
        help.findViewById(R.id.help_close).performClick();
        assertFalse(help.isShowing());
        activity.findViewById(R.id.gis_cal_arrowBack).performClick();
        assertTrue(activity.isFinishing());
    }
}
