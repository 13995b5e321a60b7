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
public class LeaveSalaryActivityTest {
    private LeaveSalaryActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(LeaveSalaryActivity.class);
    }

    private void fill(String leave, String emoluments) {
        ((EditText) activity.findViewById(R.id.leave_credit_ls)).setText(leave);
        ((EditText) activity.findViewById(R.id.emoluments_leave_sal)).setText(emoluments);
        activity.findViewById(R.id.leave_sal_calculate_button).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Leave credit, emoluments, medical allowance and leave salary in the popup; closes it. */
    private String result() {
        Dialog d = ShadowDialog.getLatestDialog();
        String s = text(d, R.id.ls_res_leavecr) + " " + text(d, R.id.leave_sal_emoluments) + " "
                + text(d, R.id.leave_sal_medALL) + " " + text(d, R.id.leave_sal_amount_text);
        d.findViewById(R.id.close_popup_res_all).performClick();
        assertFalse(d.isShowing());
        return s;
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    @Test
    public void calculatesLeaveSalaryWithMedicalAllowance() {
        // (29000 + 500) / 30 * 100 = 98333.33 -> 98333.
        fill("100", "29000");
        assertEquals("100 29000 500 98333", result());
    }

    @Test
    public void noMedicalAllowanceAndCreditCappedAt300Days() {
        activity.findViewById(R.id.no_ma_ls).performClick();
        // 400 days cut to 300: 30000 / 30 * 300 = 300000.
        fill("400", "30000");
        assertEquals("300 30000 0 300000", result());
    }

    @Test
    public void missingInputMessages() {
        fill("", "");
        assertEquals("Please enter total leave credit number", ShadowToast.getTextOfLatestToast());
        fill("100", "");
        assertEquals("Please enter emoluments of last month of service", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void helpAndEmolumentsHelpOpenAndCloseAndBackArrowLeaves() {
        activity.findViewById(R.id.help).performClick();
        Dialog help = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.leave_salary), text(help, R.id.help_heading));
        assertEquals(activity.getString(R.string.leave_salary_help), text(help, R.id.help_textView));
        help.findViewById(R.id.help_close).performClick();
        assertFalse(help.isShowing());

        activity.findViewById(R.id.small_help).performClick();
        Dialog small = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.emoluments_help), text(small, R.id.small_help_text));
        small.findViewById(R.id.ok_small_help).performClick();
        assertFalse(small.isShowing());

        activity.findViewById(R.id.arrow_back_leave_sal).performClick();
        assertTrue(activity.isFinishing());
    }
}
