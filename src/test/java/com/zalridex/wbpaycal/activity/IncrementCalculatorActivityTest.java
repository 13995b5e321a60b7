/*
 * Exercises the increment screen, which shows pay before and after a 3 percent increment with each
 * allowance worked out again from the new basic. calculate presses the button and returns the
 * latest dialog, which is null while validation has stopped every attempt with a toast. Radio
 * buttons for NPA, HRA and medical allowance are clicked before calculating, and the fixed-HRA
 * choice reveals an extra input box. Results are comma-grouped strings, and the expected figures
 * come from the arithmetic traced beside each test.
 */
package com.zalridex.wbpaycal.activity;

import static com.zalridex.wbpaycal.activity.ScreenDriver.checkBack;
import static com.zalridex.wbpaycal.activity.ScreenDriver.checkHelp;
import static com.zalridex.wbpaycal.activity.ScreenDriver.click;
import static com.zalridex.wbpaycal.activity.ScreenDriver.closeResult;
import static com.zalridex.wbpaycal.activity.ScreenDriver.text;
import static com.zalridex.wbpaycal.activity.ScreenDriver.type;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.view.View;

import com.zalridex.wbpaycal.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class IncrementCalculatorActivityTest {

    /**
     * A field initialiser is enough here because JUnit makes a new test instance for each test
     * method, so every test gets its own activity.
     */
    private final IncrementCalculatorActivity activity = Robolectric.setupActivity(IncrementCalculatorActivity.class);

    private Dialog calculate() {
        click(activity, R.id.button_calculate_increment);
        // getLatestDialog stays null until some dialog has been shown, and the missing-input test
        // relies on this.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void comparesPayBeforeAndAfterIncrement() {
        type(activity, R.id.editText_basic_pay_increment, "45600");
        type(activity, R.id.da_percent, "10");
        // HRA and medical allowance keep their default choices here, which the expected 12% HRA
        // and 500 allowance reflect.
        activity.findViewById(R.id.radio_20_npa_increment).performClick();
        Dialog d = calculate();
        // new basic: 45600 * 1.03 = 46968 -> nearest 100 = 47000
        // HRA 12%: 5472 -> 5640; NPA 20%: 9120 -> 9400; DA 10% of basic + NPA: 5472 -> 5640
        // gross: 45600+5472+500+9120+5472 = 66164 -> 47000+5640+500+9400+5640 = 68180
        assertEquals("45,600", text(d, R.id.textView_incre_res_basicPay_old));
        assertEquals("47,000", text(d, R.id.textView_incre_res_basicPay));
        assertEquals("5,472", text(d, R.id.textView_incre_res_hra_old));
        assertEquals("5,640", text(d, R.id.textView_incre_res_hra));
        assertEquals("9,120", text(d, R.id.textView_incre_res_npa_old));
        assertEquals("9,400", text(d, R.id.textView_incre_res_npa));
        assertEquals("5,472", text(d, R.id.textView_incre_res_da_old));
        assertEquals("5,640", text(d, R.id.textView_incre_res_da));
        assertEquals("500", text(d, R.id.textView_incre_res_ma));
        assertEquals("66,164", text(d, R.id.gross_before_increment));
        assertEquals("68,180", text(d, R.id.textView_incre_res_gross));
        // The increase is the difference of the two gross figures: 68180 - 66164 = 2016.
        assertEquals("2,016", text(d, R.id.textView_incre_res_increased));
        closeResult(d);
    }

    @Test
    public void fixedHraStaysTheSameAndIsCapped() {
        View hraBox = activity.findViewById(R.id.editText_hra_increment);
        // The HRA amount box stays hidden until fixed HRA is chosen.
        assertEquals(View.GONE, hraBox.getVisibility());
        activity.findViewById(R.id.radio_fixed_hra_increment).performClick();
        assertEquals(View.VISIBLE, hraBox.getVisibility());
        activity.findViewById(R.id.radio_no_ma_increment).performClick();
        activity.findViewById(R.id.radio_24_npa_increment).performClick();
        type(activity, R.id.editText_basic_pay_increment, "20000");
        type(activity, R.id.editText_hra_increment, "13000");
        // Other allowances are carried unchanged into both gross figures.
        type(activity, R.id.editText_other_allowances_increment, "700");
        Dialog d = calculate();
        // new basic 20600; HRA min(13000, 12000) both; NPA 24%: 4800 -> 4944; no DA, no MA
        // gross: 20000+12000+4800+700 = 37500 -> 20600+12000+4944+700 = 38244
        assertEquals("12,000", text(d, R.id.textView_incre_res_hra_old));
        assertEquals("12,000", text(d, R.id.textView_incre_res_hra));
        assertEquals("0", text(d, R.id.textView_incre_res_ma));
        assertEquals("700", text(d, R.id.textView_incre_res_oa_old));
        assertEquals("37,500", text(d, R.id.gross_before_increment));
        assertEquals("38,244", text(d, R.id.textView_incre_res_gross));
    }

    @Test
    public void missingInputsShowMessages() {
        // No dialog has been shown yet, so null proves that the empty basic pay stopped the
        // calculation.
        assertNull(calculate());
        assertEquals("Please enter Basic Pay", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.radio_fixed_hra_increment).performClick();
        type(activity, R.id.editText_basic_pay_increment, "20000");
        // A missing fixed HRA amount only warns: the dialog still opens, with HRA taken as 0.
        Dialog d = calculate();
        assertEquals("Please Enter HRA amount", ShadowToast.getTextOfLatestToast());
        assertEquals("0", text(d, R.id.textView_incre_res_hra));
        // 20,500 is the 20000 basic plus the 500 medical allowance, with HRA at 0.
        assertEquals("20,500", text(d, R.id.gross_before_increment));
    }

    @Test
    public void helpAndBack() {
        checkHelp(activity, R.id.incre_help, activity.getString(R.string.increment),
                activity.getString(R.string.incre_cal_help));
        checkBack(activity, R.id.arrow_back_incre_cal);
    }
}
