/*
 * Checks the superannuation date screen. Pick a birth date, type the retirement age, click
 * calculate and read the birth and retirement dates from the result popup. The retirement date is
 * the last day of the month the age is reached, and a birth on the 1st counts the month before.
 * retirementDate is static because ReopenedDatePickerTest reads the same popup field through it.
 */
package com.zalridex.wbpaycal.activity;

import static com.zalridex.wbpaycal.activity.ScreenDriver.click;
import static com.zalridex.wbpaycal.activity.ScreenDriver.pick;
import static com.zalridex.wbpaycal.activity.ScreenDriver.text;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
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
public class SuperannuationDateActivityTest {

    private SuperannuationDateActivity a;

    @Before
    public void setUp() {
        a = Robolectric.setupActivity(SuperannuationDateActivity.class);
    }

    /** The retirement date shown in the result popup. */
    static String retirementDate() {
        // Reads the newest dialog, so this must follow a calculate click that opened the popup.
        return text(ShadowDialog.getLatestDialog(), R.id.sup_date_res_sup_cal);
    }

    @Test
    public void retirementIsTheLastDayOfTheMonthTheAgeIsReached() {
        pick(a, R.id.select_dob_cardView_sup_date, 1970, 6, 15);
        ((EditText) a.findViewById(R.id.editText_sup_age)).setText("60");
        // The result shows the birth date back in d/m/yyyy with no leading zeros.
        click(a, R.id.sup_date_cal_button);
        // June 1970 + 60 years = June 2030, whose last day is the 30th
        assertEquals("15/6/1970", text(ShadowDialog.getLatestDialog(), R.id.dob_res_sup_cal));
        assertEquals("30/6/2030", retirementDate());

        // born on the 1st: the month before counts, so 1/3/1965 + 60 gives February 2025
        pick(a, R.id.select_dob_cardView_sup_date, 1965, 3, 1);
        // The age field still holds 60, so only the birth date changes before this second
        // calculation.
        click(a, R.id.sup_date_cal_button);
        // 2025 is not a leap year, so February ends on the 28th.
        assertEquals("28/2/2025", retirementDate());
    }

    @Test
    public void missingBirthDateOrAgeShowsMessage() {
        // The birth date is checked before the age, so with both missing only its message shows.
        click(a, R.id.sup_date_cal_button);
        assertEquals("Please select date of birth.", ShadowToast.getTextOfLatestToast());

        pick(a, R.id.select_dob_cardView_sup_date, 1970, 6, 15);
        // With the birth date picked, the empty age field is the one reported.
        click(a, R.id.sup_date_cal_button);
        assertEquals("Please enter superannuation age", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void helpPopupsOpenAndCloseAndBackArrowLeaves() {
        // The shared date-screen helper checks the help, the date-picker help and the back arrow.
        ScreenDriver.checkDateHelpAndBack(a, R.id.help, R.string.title_activity_superannuation_date,
                R.string.sup_date_help, R.id.sup_date_arrow_back);
    }
}
