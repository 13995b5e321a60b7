/*
 * Tests the family pension screen. fill types the service, pay and retirement age, and the date of
 * birth comes from a DatePickerDialog. calculate() joins the result dialog's retirement date, two
 * headings and two amounts into one string, then closes the dialog. Retirement falls on the last
 * day of the birth month at the retirement age, or of the previous month for a birth on the 1st.
 * The date separating the two amounts is the earlier of the 67th birthday and seven years after
 * retirement. Normal pension is 30% of pay, and enhanced pension is half pay scaled by service
 * units out of 40.
 */
package com.zalridex.wbpaycal.activity;

import static com.zalridex.wbpaycal.activity.ScreenDriver.checkBack;
import static com.zalridex.wbpaycal.activity.ScreenDriver.checkHelp;
import static com.zalridex.wbpaycal.activity.ScreenDriver.click;
import static com.zalridex.wbpaycal.activity.ScreenDriver.closeResult;
import static com.zalridex.wbpaycal.activity.ScreenDriver.text;
import static com.zalridex.wbpaycal.activity.ScreenDriver.type;
import static org.junit.Assert.assertEquals;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.DatePicker;

import com.zalridex.wbpaycal.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FamilyPensionActivityTest {
    private FamilyPensionActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(FamilyPensionActivity.class);
    }

    private void fill(String years, String months, String pay, String age) {
        type(activity, R.id.fam_pen_year_edit, years);
        type(activity, R.id.fam_pen_month_edit, months);
        type(activity, R.id.fam_pen_basic_pay_edit, pay);
        type(activity, R.id.fam_pen_ret_age_edit, age);
    }

    /**
     * The birth-date field opens a DatePickerDialog, which is taken back as the latest dialog.
     */
    private DatePickerDialog openPicker() {
        activity.findViewById(R.id.dob_fam_pen).performClick();
        return (DatePickerDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * The month here is 0-based as DatePicker uses it, unlike ScreenDriver.pick, so 5 means June.
     */
    private void pickDob(int year, int month0, int day) {
        DatePickerDialog picker = openPicker();
        picker.updateDate(year, month0, day);
        // Calls the dialog's own click handler with the positive button, which fires its date-set
        // listener as pressing OK would.
        picker.onClick(picker, DialogInterface.BUTTON_POSITIVE);
    }

    /** Calculates and returns the result popup's dates and figures, then closes it. */
    private String calculate() {
        click(activity, R.id.family_pen_calculate);
        Dialog d = ShadowDialog.getLatestDialog();
        String s = text(d, R.id.family_pen_res_dor) + " | " + text(d, R.id.heading_res_normal) + " "
                + text(d, R.id.family_pen_res_normal) + " | " + text(d, R.id.heading_res_enhanced) + " "
                + text(d, R.id.family_pen_res_enhanced);
        closeResult(d);
        return s;
    }

    @Test
    public void calculatesNormalAndEnhancedFamilyPension() {
        // 12 y 10 m = 24 + 2 = 26 units: normal 30% of 50000 = 15000, enhanced 26/40 * 25000 = 16250.
        // Born 15/6/1970, retiring at 60: last day of June 2030; +7 years 30/6/2037; 67 years on 15/6/2037.
        fill("12", "10", "50000", "60");
        pickDob(1970, 5, 15);
        // The field shows a 1-based month, so the 0-based 5 picked above appears as 6.
        assertEquals("15/6/1970", text(activity, R.id.dob_text));
        assertEquals("30/6/2030 | Family pension from 15/6/2037 15000 | Family pension before 15/6/2037 16250",
                calculate());
    }

    @Test
    public void laterBranchesFullServiceSevenYearLimitAndFirstOfMonthBirth() {
        // 20 years = 40 units: normal 15000, enhanced half pay 25000. Retiring at 58: 30/6/2028,
        // limit 30/6/2035 comes before 15/6/2037, so the headings use the limit.
        fill("20", "", "50000", "58");
        pickDob(1970, 5, 15);
        assertEquals("30/6/2028 | Family pension from 30/6/2035 15000 | Family pension before 30/6/2035 25000",
                calculate());
        // An empty months field is written back as 0 once calculate has run.
        assertEquals("0", text(activity, R.id.fam_pen_month_edit));
        // Under 20 units gives 0. Born on 1/7/1970, retirement is at the end of the month before,
        // 30/6/2030; the limit 30/6/2037 comes before 1/7/2037.
        fill("9", "5", "50000", "60");
        // Month 6 is July, so the birth date is 1 July and retirement moves back to the end of
        // June.
        pickDob(1970, 6, 1);
        assertEquals("30/6/2030 | Family pension from 30/6/2037 0 | Family pension before 30/6/2037 0", calculate());
    }

    @Test
    public void reopeningAndCancellingTheDatePickerKeepsTheBirthDate() {
        fill("12", "10", "50000", "60");
        pickDob(1970, 0, 15);
        String first = calculate();
        assertEquals("31/1/2030 | Family pension from 15/1/2037 15000 | Family pension before 15/1/2037 16250", first);

        // Reopening the picker shows the stored birth date of 15 January 1970, not today's date.
        DatePickerDialog picker = openPicker();
        DatePicker dp = picker.getDatePicker();
        assertEquals(1970, dp.getYear());
        assertEquals(0, dp.getMonth());
        assertEquals(15, dp.getDayOfMonth());
        // Cancelling leaves both the stored date and the later result unchanged.
        picker.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals("15/1/1970", text(activity, R.id.dob_text));
        assertEquals(first, calculate());
    }

    @Test
    public void missingInputMessages() {
        // Each row adds one field. A months value alone is enough to pass the service check, so
        // years may stay empty.
        String[][] steps = {
                {"", "", "", "", "Please enter qualifying service period."},
                {"", "3", "", "", "Please enter last basic pay"},
                {"", "3", "50000", "", "Please enter age of retirement"},
                {"", "3", "50000", "60", "Please select Date of birth"}};
        for (String[] s : steps) {
            fill(s[0], s[1], s[2], s[3]);
            // Clicks directly instead of calling calculate(), because these steps open a toast
            // rather than a result dialog.
            activity.findViewById(R.id.family_pen_calculate).performClick();
            assertEquals(s[4], ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void helpOpensAndClosesAndBackArrowLeaves() {
        checkHelp(activity, R.id.help, activity.getString(R.string.family_pension),
                activity.getString(R.string.family_pension_help));
        checkBack(activity, R.id.arrow_back_family_pen);
    }
}
