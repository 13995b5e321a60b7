/*
 * Tests the bonus eligibility screen. check() types a pay into one of two fields, presses the
 * check button and returns the result dialog's text view, or null when no dialog has been shown.
 * assertResult compares both the message and the background color resolved from resources. The
 * joining-period radio buttons decide which pay field is visible, and the after-September choice
 * hides both fields and always yields not eligible. The threshold is pay plus three percent,
 * truncated to an int, of at most 37000.
 */
package com.zalridex.wbpaycal.activity;

import static com.zalridex.wbpaycal.activity.ScreenDriver.checkBack;
import static com.zalridex.wbpaycal.activity.ScreenDriver.checkHelp;
import static com.zalridex.wbpaycal.activity.ScreenDriver.click;
import static com.zalridex.wbpaycal.activity.ScreenDriver.closeResult;
import static com.zalridex.wbpaycal.activity.ScreenDriver.type;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import com.zalridex.wbpaycal.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BonusEligibilityActivityTest {

    /**
     * Each test gets a new instance and so a fresh activity, with the September field shown by
     * default.
     */
    private final BonusEligibilityActivity activity = Robolectric.setupActivity(BonusEligibilityActivity.class);

    private TextView check(int payField, String pay) {
        type(activity, payField, pay);
        click(activity, R.id.button_check_eligibility_bonus);
        Dialog d = ShadowDialog.getLatestDialog();
        // A null result means no dialog exists in this test, which is how an empty field shows up,
        // since it only produces a toast.
        return d == null ? null : d.findViewById(R.id.result_bonus_text);
    }

    private void assertResult(TextView result, String text, int color) {
        assertEquals(text, result.getText().toString());
        // Expects the background to be a plain ColorDrawable; any other drawable would fail with a
        // ClassCastException.
        assertEquals(activity.getColor(color), ((ColorDrawable) result.getBackground()).getColor());
    }

    @Test
    public void eligibleUpTo37000AfterThreePercent() {
        // 35923 + (int) 1077.69 = 37000: eligible; 35924 + 1077 = 37001: not
        assertResult(check(R.id.editText_basic_pay_sep, "35923"),
                "You are eligible to receive bonus Rs. 4800", R.color.light_res_green_background);
        assertResult(check(R.id.editText_basic_pay_sep, "35924"),
                "You are not eligible to receive bonus.", R.color.light_res_red_background);
        // Closes the last result dialog through the shared helper, which also checks that closing
        // works.
        closeResult(ShadowDialog.getLatestDialog());
    }

    @Test
    public void joiningPeriodPicksPayField() {
        View sep = activity.findViewById(R.id.editText_basic_pay_sep);
        View march = activity.findViewById(R.id.editText_basicPay_march);
        assertEquals(View.VISIBLE, sep.getVisibility());
        assertEquals(View.GONE, march.getVisibility());

        activity.findViewById(R.id.between_apr_oct_doj).performClick();
        assertEquals(View.GONE, sep.getVisibility());
        assertEquals(View.VISIBLE, march.getVisibility());
        // With joining between April and October, the March pay decides: 30000 + 900 = 30900 is
        // within the limit.
        assertResult(check(R.id.editText_basicPay_march, "30000"),
                "You are eligible to receive bonus Rs. 4800", R.color.light_res_green_background);

        activity.findViewById(R.id.after_sep_doj).performClick();
        assertEquals(View.GONE, sep.getVisibility());
        assertEquals(View.GONE, march.getVisibility());
        // After September the typed March pay is ignored; 30000 still gives not eligible even
        // though the field is hidden.
        assertResult(check(R.id.editText_basicPay_march, "30000"),
                "You are not eligible to receive bonus.", R.color.light_res_red_background);
    }

    @Test
    public void missingPayShowsMessages() {
        // An empty September field opens no dialog, and the toast names the field that is missing.
        assertNull(check(R.id.editText_basic_pay_sep, ""));
        assertEquals("Please enter basic pay of Sep 2021", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.between_apr_oct_doj).performClick();
        assertNull(check(R.id.editText_basicPay_march, ""));
        assertEquals("Please enter basic pay of March 2022", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void helpAndBack() {
        checkHelp(activity, R.id.help, activity.getString(R.string.bonus), activity.getString(R.string.bonus_help));
        checkBack(activity, R.id.bonusArrowBack);
    }
}
