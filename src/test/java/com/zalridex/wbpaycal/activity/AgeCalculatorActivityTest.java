/*
 * Checks the age screen. Two dates are chosen through the date cards, the calculate button opens a
 * result dialog, and result() joins that dialog's six fields so one assert covers them all.
 * Ticking the include-as-on-date box counts one extra day, as if the as-on date were a day later.
 * A missing or reversed date gives a toast instead of a dialog. ScreenDriver's pick takes a
 * 1-based month, so 2000, 1, 20 is 20 January.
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
public class AgeCalculatorActivityTest {

    /**
     * Replaced in setUp before each test, so checkbox and date state do not carry over between
     * tests.
     */
    private AgeCalculatorActivity a;

    @Before
    public void setUp() {
        a = Robolectric.setupActivity(AgeCalculatorActivity.class);
    }

    /** The result popup as "years/months/days/total months/days again/total days". */
    static String result() {
        // Returns the dialog opened by the most recent click; if the click opened none, the text
        // lookups run against an older dialog or null.
        Dialog r = ShadowDialog.getLatestDialog();
        // The total-days field is formatted with a thousands separator, hence "7,386" rather than
        // "7386".
        return text(r, R.id.age_res_year) + "/" + text(r, R.id.age_res_month) + "/"
                + text(r, R.id.age_res_day) + "/" + text(r, R.id.age_res_md_months) + "/"
                + text(r, R.id.age_res_md_day) + "/" + text(r, R.id.age_res_only_days);
    }

    @Test
    public void ageBetweenBirthAndAsOnDate() {
        pick(a, R.id.age_dob_card, 2000, 1, 20);
        pick(a, R.id.as_on_date_card_view_age, 2020, 4, 10);
        click(a, R.id.age_cal_button);
        // day 10 < 20 borrows January's 31 days: 41 - 20 = 21 days, 3 - 1 = 2 months, 20 years;
        // 20 * 12 + 2 = 242 months; 20/1/2000 to 10/4/2020 is 7386 days
        assertEquals("20/2/21/242/21/7,386", result());

        // counting the as-on day makes it 11/4/2020: 42 - 20 = 22 days, 7387 days in all
        ((CheckBox) a.findViewById(R.id.check_include_as_on_date)).setChecked(true);
        click(a, R.id.age_cal_button);
        assertEquals("20/2/22/242/22/7,387", result());

        // as on 10/3/2020 borrows the 29 days of February 2020, the month before: 39 - 20 = 19
        // days, 2 - 1 = 1 month; 20/1/2000 to 10/3/2020 is 7355 days
        ((CheckBox) a.findViewById(R.id.check_include_as_on_date)).setChecked(false);
        // The checkbox is cleared first; otherwise the extra day would shift this case to
        // 11/3/2020.
        pick(a, R.id.as_on_date_card_view_age, 2020, 3, 10);
        click(a, R.id.age_cal_button);
        assertEquals("20/1/19/241/19/7,355", result());
    }

    @Test
    public void missingOrReversedDatesShowMessages() {
        click(a, R.id.age_cal_button);
        assertEquals("Please enter both the dates", ShadowToast.getTextOfLatestToast());

        // Only the as-on date is set, and the message is still the same one used when both dates
        // are missing.
        pick(a, R.id.as_on_date_card_view_age, 2000, 1, 20);
        click(a, R.id.age_cal_button);
        assertEquals("Please enter both the dates", ShadowToast.getTextOfLatestToast());

        // A birth date later than the as-on date is rejected with its own message.
        pick(a, R.id.age_dob_card, 2020, 4, 10);
        click(a, R.id.age_cal_button);
        assertEquals("Date of birth must be earlier than as on date", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void helpPopupsOpenAndCloseAndBackArrowLeaves() {
        // The arguments are the help button, the title and text strings the popup must show, and
        // the back arrow.
        ScreenDriver.checkDateHelpAndBack(a, R.id.help, R.string.age_calculator,
                R.string.age_cal_help, R.id.arrow_back_age_cal);
    }
}
