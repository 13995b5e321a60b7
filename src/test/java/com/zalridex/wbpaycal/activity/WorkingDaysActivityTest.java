/*
 * Drives the working-days screen under Robolectric. Each test builds a fresh activity, sets dates
 * through ScreenDriver, ticks weekday boxes or types a holiday count, and presses calculate. It
 * then reads the result popup back as one pipe-joined string, so a single assertion checks every
 * field. The two counting tests show, for January 2024, that the end date counts only when the
 * include-end-date box is ticked. A missing date gives a toast instead of a popup.
 */
package com.zalridex.wbpaycal.activity;

import static com.zalridex.wbpaycal.activity.ScreenDriver.click;
import static com.zalridex.wbpaycal.activity.ScreenDriver.pick;
import static com.zalridex.wbpaycal.activity.ScreenDriver.text;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.EditText;

import com.zalridex.wbpaycal.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WorkingDaysActivityTest {

    private WorkingDaysActivity a;

    @Before
    public void setUp() {
        // Runs before every test, so ticked boxes and picked dates never carry from one test into
        // the next.
        a = Robolectric.setupActivity(WorkingDaysActivity.class);
    }

    private void pickJanuary2024() {
        // Months are passed starting from 1, as the heading 1/1/2024 in the expected results
        // shows.
        pick(a, R.id.select_start_date_CardView, 2024, 1, 1);
        pick(a, R.id.select_end_date_CardView, 2024, 1, 31);
    }

    /** The result popup as "heading|total|working|non-working|Mon..Sun counts". */
    static String result() {
        // Takes the most recently opened dialog, so call this only after the calculate click has
        // opened the popup.
        Dialog r = ShadowDialog.getLatestDialog();
        StringBuilder s = new StringBuilder(text(r, R.id.wd_res_heading));
        // This order sets the field order in the expected strings: the three totals come first,
        // then the counts from Monday to Sunday.
        for (int id : new int[]{R.id.wd_res_total_days, R.id.wd_res_working_days, R.id.wd_res_non_working_days,
                R.id.total_mondays, R.id.total_tuesdays, R.id.total_wednesdays, R.id.total_thursday,
                R.id.total_fridays, R.id.total_saturdays, R.id.total_sundays}) {
            s.append('|').append(text(r, id));
        }
        return s.toString();
    }

    @Test
    public void workingDaysCountTickedWeekdaysLessHolidays() {
        pickJanuary2024();
        ((CheckBox) a.findViewById(R.id.mon)).setChecked(false);
        ((CheckBox) a.findViewById(R.id.sat)).setChecked(true);
        ((EditText) a.findViewById(R.id.holiday_numbers_edit)).setText("2");
        click(a, R.id.working_days_cal_button);
        // end date not counted: 30 days, 1 to 30 Jan 2024 (1 Jan a Monday) hold five Mondays and
        // Tuesdays, four of each other day; working = Tue 5 + Wed 4 + Thu 4 + Fri 4 + Sat 4 - 2 = 19
        assertEquals("1/1/2024 to 31/1/2024|30|19|11|5|5|4|4|4|4|4", result());
    }

    @Test
    public void includedEndDateIsCountedAndHeadingShowsThePickedEndDate() {
        pickJanuary2024();
        ((CheckBox) a.findViewById(R.id.switch_include_end_date)).setChecked(true);
        click(a, R.id.working_days_cal_button);
        // 31 Jan (a Wednesday) now counts: 31 days, Mon to Fri 5 + 5 + 5 + 4 + 4 = 23 working
        assertEquals("1/1/2024 to 31/1/2024|31|23|8|5|5|5|4|4|4|4", result());
    }

    @Test
    public void missingDateShowsMessage() {
        // Only the start date is set, so the calculation stops with a toast and opens no popup.
        pick(a, R.id.select_start_date_CardView, 2024, 1, 1);
        click(a, R.id.working_days_cal_button);
        assertEquals("Please enter both the dates", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void helpPopupsOpenAndCloseAndBackArrowLeaves() {
        ScreenDriver.checkDateHelpAndBack(a, R.id.help, R.string.title_activity_working_days,
                R.string.working_days_cal_help, R.id.wd_arrow_back);
    }
}
