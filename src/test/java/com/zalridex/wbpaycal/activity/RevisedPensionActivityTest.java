package com.zalridex.wbpaycal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.zalridex.wbpaycal.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RevisedPensionActivityTest {
    private RevisedPensionActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(RevisedPensionActivity.class);
    }

    private EditText edit(int id) {
        return activity.findViewById(id);
    }

    private void calculate(String pension, String commut) {
        edit(R.id.existing_basic_pen).setText(pension);
        edit(R.id.percent_comm).setText(commut);
        activity.findViewById(R.id.revised_pen_cal_button).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Revised pension, commutation and reduced pension in the result popup; closes it. */
    private String result() {
        Dialog d = ShadowDialog.getLatestDialog();
        String s = text(d, R.id.rev_pen_bp_res) + " " + text(d, R.id.rev_pen_cmt_res) + " "
                + text(d, R.id.rev_pen_disb_res);
        d.findViewById(R.id.close_popup_res_all).performClick();
        assertFalse(d.isShowing());
        return s;
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    @Test
    public void revisesPensionAndCutsCommutationTo40Percent() {
        // 10000 * 2.57 = 25700; 40% of it 10280, leaving 15420.
        calculate("10000", "55");
        assertEquals("Maximum commutation percentage is 40%", ShadowToast.getTextOfLatestToast());
        assertEquals("40", edit(R.id.percent_comm).getText().toString());
        assertEquals("25700 10280 15420", result());
    }

    @Test
    public void revisedPensionIsHeldBetween8500And100500() {
        // 3000 * 2.57 = 7710, raised to 8500; 10% = 850.
        calculate("3000", "10");
        assertEquals("8500 850 7650", result());
        // 40000 * 2.57 = 102800, cut to 100500.
        calculate("40000", "0");
        assertEquals("100500 0 100500", result());
    }

    @Test
    public void missingInputMessagesAndEmptyPercentageBecomesZero() {
        calculate("", "");
        assertEquals("Please enter existing Basic Pension", ShadowToast.getTextOfLatestToast());
        calculate("10000", "");
        assertEquals("Please enter percentage of commutation", ShadowToast.getTextOfLatestToast());
        assertEquals("0", edit(R.id.percent_comm).getText().toString());
        activity.findViewById(R.id.revised_pen_cal_button).performClick();
        assertEquals("25700 0 25700", result());
    }

    @Test
    public void helpOpensAndClosesAndBackArrowLeaves() {
        activity.findViewById(R.id.help).performClick();
        Dialog help = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.title_activity_revised_pension), text(help, R.id.help_heading));
        assertEquals(activity.getString(R.string.revised_pension_help), text(help, R.id.help_textView));
        help.findViewById(R.id.help_close).performClick();
        assertFalse(help.isShowing());

        activity.findViewById(R.id.arrow_back_rev_pen).performClick();
        assertTrue(activity.isFinishing());
    }
}
