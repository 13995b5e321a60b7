/*
 * Checks the service period screen. Pick a joining date and an as-on date, click calculate, and
 * read the years, months and days, the total in months plus days, and the total in days from the
 * result popup. Ticking the include-as-on-date checkbox counts one more day. Missing or reversed
 * dates stop the calculation with a toast.
 */
package com.zalridex.wbpaycal.activity;

import static com.zalridex.wbpaycal.activity.ScreenDriver.click;
import static com.zalridex.wbpaycal.activity.ScreenDriver.pick;
import static com.zalridex.wbpaycal.activity.ScreenDriver.text;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.CheckBox;

import com.zalridex.wbpaycal.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ServicePeriodActivityTest {

    private ServicePeriodActivity a;

    @Before
    public void setUp() {
        a = Robolectric.setupActivity(ServicePeriodActivity.class);
    }

    /**
     * The months-plus-days row repeats the days figure, so the same value is asserted twice. The
     * day total carries a thousands separator.
     */
    private void assertResult(String years, String months, String days, String allMonths, String allDays) {
        Dialog r = ShadowDialog.getLatestDialog();
        assertEquals(years, text(r, R.id.sp_res_year));
        assertEquals(months, text(r, R.id.sp_res_month));
        assertEquals(days, text(r, R.id.sp_res_day));
        assertEquals(allMonths, text(r, R.id.sp_res_md_months));
        assertEquals(days, text(r, R.id.sp_res_md_day));
        assertEquals(allDays, text(r, R.id.sp_res_only_days));
    }

    @Test
    public void servicePeriodBetweenJoiningAndAsOnDate() {
        pick(a, R.id.selectDOJCardView, 2000, 3, 15);
        pick(a, R.id.as_on_date_picker, 2020, 5, 10);
        // The month of the as-on date matters: the borrowed days come from the month before it.
        click(a, R.id.service_period_cal_button);
        // day 10 < 15 borrows the 30 days of April, the month before May: 40 - 15 = 25 days,
        // 4 - 3 = 1 month, 20 years; 20 * 12 + 1 = 241 months; 15/3/2000 to 10/5/2020 is 7361 days
        assertResult("20", "1", "25", "241", "7,361");

        // counting the as-on day makes it 11/5/2020: 41 - 15 = 26 days, 7362 days in all
        ((CheckBox) a.findViewById(R.id.switch_include_as_on_date)).setChecked(true);
        // The same popup ids are read again from the newer popup.
        click(a, R.id.service_period_cal_button);
        assertResult("20", "1", "26", "241", "7,362");
    }

    @Test
    public void missingOrReversedDatesShowMessages() {
        // With no date picked the both-dates message shows.
        click(a, R.id.service_period_cal_button);
        assertEquals("Please enter both the dates", ShadowToast.getTextOfLatestToast());

        pick(a, R.id.selectDOJCardView, 2020, 5, 10);
        // One date is still not enough, so the same message repeats.
        click(a, R.id.service_period_cal_button);
        assertEquals("Please enter both the dates", ShadowToast.getTextOfLatestToast());

        pick(a, R.id.as_on_date_picker, 2000, 3, 15);
        // The as-on date now precedes joining; the order check runs only once both dates are
        // present.
        click(a, R.id.service_period_cal_button);
        assertEquals("Joining date must be earlier than as on date", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void helpPopupsOpenAndCloseAndBackArrowLeaves() {
        // The shared date-screen helper checks the help, the date-picker help and the back arrow
        // in that order.
        ScreenDriver.checkDateHelpAndBack(a, R.id.help, R.string.service_period,
                R.string.service_period_help, R.id.arrow_back);
    }
}
