/*
 * Drives the revised pension screen. Each test types the existing basic pension and a commutation
 * percentage, clicks calculate, and reads the toast, the corrected percentage field or the result
 * popup. The expected values show the rule: the pension is multiplied by 2.57 and held between
 * 8500 and 100500, and the commuted part is taken from that at no more than 40%. A fresh activity
 * per test keeps typed text from carrying over, and result closes each popup it reads.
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
public class RevisedPensionActivityTest {
    private RevisedPensionActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(RevisedPensionActivity.class);
    }

    /**
     * Both fields are overwritten on every call, so an empty string leaves the field empty.
     */
    private void calculate(String pension, String commut) {
        type(activity, R.id.existing_basic_pen, pension);
        type(activity, R.id.percent_comm, commut);
        click(activity, R.id.revised_pen_cal_button);
    }

    /** Revised pension, commutation and reduced pension in the result popup; closes it. */
    private String result() {
        // Reads the newest dialog, so this only fits after a calculate that opened a popup.
        Dialog d = ShadowDialog.getLatestDialog();
        String s = text(d, R.id.rev_pen_bp_res) + " " + text(d, R.id.rev_pen_cmt_res) + " "
                + text(d, R.id.rev_pen_disb_res);
        closeResult(d);
        return s;
    }

    @Test
    public void revisesPensionAndCutsCommutationTo40Percent() {
        // 10000 * 2.57 = 25700; 40% of it 10280, leaving 15420.
        calculate("10000", "55");
        // A percentage over 40 is toasted and rewritten to 40 in the field. The popup's 10280 is
        // 40% of 25700, so the rewritten value is used.
        assertEquals("Maximum commutation percentage is 40%", ShadowToast.getTextOfLatestToast());
        assertEquals("40", text(activity, R.id.percent_comm));
        assertEquals("25700 10280 15420", result());
    }

    @Test
    public void revisedPensionIsHeldBetween8500And100500() {
        // 3000 * 2.57 = 7710, raised to 8500; 10% = 850.
        calculate("3000", "10");
        assertEquals("8500 850 7650", result());
        // 40000 * 2.57 = 102800, cut to 100500.
        calculate("40000", "0");
        // At 0% commutation nothing is taken, so the capped pension passes through whole.
        assertEquals("100500 0 100500", result());
    }

    @Test
    public void missingInputMessagesAndEmptyPercentageBecomesZero() {
        calculate("", "");
        // Only the first missing field is reported.
        assertEquals("Please enter existing Basic Pension", ShadowToast.getTextOfLatestToast());
        calculate("10000", "");
        assertEquals("Please enter percentage of commutation", ShadowToast.getTextOfLatestToast());
        // An empty percentage is reported and also written back as 0.
        assertEquals("0", text(activity, R.id.percent_comm));
        // A second click with the field now 0 goes through, leaving the whole 25700.
        activity.findViewById(R.id.revised_pen_cal_button).performClick();
        assertEquals("25700 0 25700", result());
    }

    @Test
    public void helpOpensAndClosesAndBackArrowLeaves() {
        checkHelp(activity, R.id.help, activity.getString(R.string.title_activity_revised_pension),
                activity.getString(R.string.revised_pension_help));
        checkBack(activity, R.id.arrow_back_rev_pen);
    }
}
