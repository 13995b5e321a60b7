/*
 * Drives the pension amount screen through ScreenDriver under Robolectric. Each test types service
 * years and months, last basic pay and a commutation percentage, clicks calculate, then reads the
 * toast, the corrected fields or the result popup. A fresh activity is built before every test.
 * Within a test, each fill overwrites all four fields and each result call closes the popup it
 * read. The expected numbers trace the screen's rules: service counted in half-years out of 40, a
 * full pension of half the basic pay, a floor of 8500 and a cap of 100500, no pension at 19
 * half-years, and commutation held to 40%.
 */
package com.zalridex.wbpaycal.activity;

import static com.zalridex.wbpaycal.activity.ScreenDriver.checkBack;
import static com.zalridex.wbpaycal.activity.ScreenDriver.checkHelp;
import static com.zalridex.wbpaycal.activity.ScreenDriver.click;
import static com.zalridex.wbpaycal.activity.ScreenDriver.closeResult;
import static com.zalridex.wbpaycal.activity.ScreenDriver.text;
import static com.zalridex.wbpaycal.activity.ScreenDriver.type;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;

import com.zalridex.wbpaycal.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PensionAmountActivityTest {
    private PensionAmountActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(PensionAmountActivity.class);
    }

    /**
     * Sets all four fields, empty strings included, so nothing typed by an earlier fill survives.
     * click also idles the main looper, so a toast or popup posted by the button exists before the
     * caller reads it.
     */
    private void fill(String years, String months, String pay, String commut) {
        type(activity, R.id.pen_amount_year_edit, years);
        type(activity, R.id.pen_amount_month_edit, months);
        type(activity, R.id.pen_amount_basic_pay_edit, pay);
        type(activity, R.id.pen_commut_edit, commut);
        click(activity, R.id.pen_amount_calculate);
    }

    /** The result popup's service, half-years, basic pay, pension and reduced pension; closes it. */
    private String result() {
        // Takes the newest dialog, so this must follow a fill whose click opened a result popup.
        Dialog d = ShadowDialog.getLatestDialog();
        // Joins the five fields with " | " so one assertEquals compares the whole popup.
        String s = text(d, R.id.pen_amount_qsp_year_res) + " | " + text(d, R.id.pen_amount_half_year_res) + " | "
                + text(d, R.id.pen_amount_bp_res) + " | " + text(d, R.id.pen_amount_basic_pension_res) + " | "
                + text(d, R.id.pen_amount_pension_aftr_commt_res);
        // closeResult asserts the close button really dismisses the popup before the next
        // calculation opens another.
        closeResult(d);
        return s;
    }

    @Test
    public void calculatesPensionAndCutsCommutationTo40Percent() {
        // 17 y 10 m = 34 + 2 = 36 half-years; 36/40 * 60000/2 = 27000; 40% of it 10800, leaving 16200.
        fill("17", "10", "60000", "50");
        // The screen both toasts and rewrites the field to 40, and the reduced pension 16200 is
        // 60% of 27000, so the rewritten value is the one used.
        assertEquals("Maximum allowed commutation is 40%", ShadowToast.getTextOfLatestToast());
        assertEquals("40", text(activity, R.id.pen_commut_edit));
        assertEquals("17 Years 10 Months | 36 Half Years | 60000 | 27000 | 16200", result());
    }

    @Test
    public void fullServiceCapFloorAndShortService() {
        // Empty years count as 0; 250 months = 20 y 10 m = 42 half-years: half of 250000 cut to 100500.
        fill("", "250", "250000", "0");
        // The empty year field is written back as 0 rather than left blank.
        assertEquals("0", text(activity, R.id.pen_amount_year_edit));
        // Half of 250000 is 125000, which the cap brings down to 100500; with 0% commutation the
        // reduced pension equals it.
        assertEquals("20 Years 10 Months | 42 Half Years | 250000 | 100500 | 100500", result());
        // 12 y 6 m = 25 half-years: 25/40 * 10000 = 6250, raised to 8500; 10% = 850.
        fill("12", "6", "20000", "10");
        assertEquals("12 Years 6 Months | 25 Half Years | 20000 | 8500 | 7650", result());
        // 9 y 8 m = 19 half-years: no pension.
        fill("9", "8", "20000", "10");
        // 19 half-years gives 0 for both pension figures, while 25 above still earns one.
        assertEquals("9 Years 8 Months | 19 Half Years | 20000 | 0 | 0", result());
    }

    @Test
    public void missingInputMessages() {
        // Only the first missing input is reported. With everything empty that is the service
        // period.
        fill("", "", "", "");
        assertEquals("Please enter qualifying service period.", ShadowToast.getTextOfLatestToast());
        // Months alone satisfy the service check, so the next empty field, basic pay, is reported.
        fill("", "6", "", "");
        assertEquals("Please enter last basic pay", ShadowToast.getTextOfLatestToast());
        fill("", "6", "20000", "");
        assertEquals("Please enter percentage of commutation", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void helpOpensAndClosesAndBackArrowLeaves() {
        // The expected heading and body come from the screen's own string resources, so editing
        // those texts does not break the test.
        checkHelp(activity, R.id.help, activity.getString(R.string.pension_amount),
                activity.getString(R.string.pension_amount_help));
        // The back arrow must finish the activity; checkBack asserts isFinishing.
        checkBack(activity, R.id.arrow_back_pen_amount);
    }
}
