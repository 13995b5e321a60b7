/*
 * Tests the leave salary screen: the leave credit and last emoluments are typed in, calculate
 * opens a popup, and result reads four of its fields as one space-separated string and then closes
 * it. The expected amount is emoluments plus any medical allowance, divided by 30 and multiplied
 * by the leave days, with the credit capped at 300 days.
 */
package com.zalridex.wbpaycal.activity;

import static com.zalridex.wbpaycal.activity.ScreenDriver.checkBack;
import static com.zalridex.wbpaycal.activity.ScreenDriver.checkHelp;
import static com.zalridex.wbpaycal.activity.ScreenDriver.checkSmallHelp;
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
public class LeaveSalaryActivityTest {
    private LeaveSalaryActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(LeaveSalaryActivity.class);
    }

    private void fill(String leave, String emoluments) {
        type(activity, R.id.leave_credit_ls, leave);
        type(activity, R.id.emoluments_leave_sal, emoluments);
        // Both values are typed before the click; an empty string keeps a field blank for the
        // message checks.
        click(activity, R.id.leave_sal_calculate_button);
    }

    /** Leave credit, emoluments, medical allowance and leave salary in the popup; closes it. */
    private String result() {
        Dialog d = ShadowDialog.getLatestDialog();
        String s = text(d, R.id.ls_res_leavecr) + " " + text(d, R.id.leave_sal_emoluments) + " "
                + text(d, R.id.leave_sal_medALL) + " " + text(d, R.id.leave_sal_amount_text);
        closeResult(d);
        return s;
    }

    @Test
    public void calculatesLeaveSalaryWithMedicalAllowance() {
        // (29000 + 500) / 30 * 100 = 98333.33 -> 98333.
        fill("100", "29000");
        // 500 is the medical allowance, which is included when no option is clicked.
        assertEquals("100 29000 500 98333", result());
    }

    @Test
    public void noMedicalAllowanceAndCreditCappedAt300Days() {
        // Choosing no medical allowance makes it 0 in the popup and in the sum.
        activity.findViewById(R.id.no_ma_ls).performClick();
        // 400 days cut to 300: 30000 / 30 * 300 = 300000.
        fill("400", "30000");
        // The popup shows the capped 300 rather than the typed 400.
        assertEquals("300 30000 0 300000", result());
    }

    @Test
    public void missingInputMessages() {
        // Leave credit is checked before emoluments, so the second call, which has only the
        // credit, reaches the next message.
        fill("", "");
        assertEquals("Please enter total leave credit number", ShadowToast.getTextOfLatestToast());
        fill("100", "");
        assertEquals("Please enter emoluments of last month of service", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void helpAndEmolumentsHelpOpenAndCloseAndBackArrowLeaves() {
        // The main help opens and closes first, then the small emoluments help, and then the back
        // arrow is checked.
        checkHelp(activity, R.id.help, activity.getString(R.string.leave_salary),
                activity.getString(R.string.leave_salary_help));
        checkSmallHelp(activity, activity.getString(R.string.emoluments_help));
        checkBack(activity, R.id.arrow_back_leave_sal);
    }
}
