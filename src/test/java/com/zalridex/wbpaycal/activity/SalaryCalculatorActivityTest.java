/*
 * Drives the salary calculator screen. Tests type basic pay, DA percentage, other allowances and
 * HRA, choose the HRA, MA and NPA radio buttons, click calculate and read the result popup. The
 * expected figures show how gross is built: normal HRA is 12% of basic, fixed HRA is capped at
 * 12000, and MA is 500 unless turned off. NPA is a share of basic, and DA is taken on basic plus
 * NPA. The activity is a field initialiser; JUnit makes a new test instance per test, so each test
 * starts on a fresh screen.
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
public class SalaryCalculatorActivityTest {

    private final SalaryCalculatorActivity activity = Robolectric.setupActivity(SalaryCalculatorActivity.class);

    /**
     * Returns the newest dialog, which is null when no dialog has been shown in this test yet.
     */
    private Dialog calculate() {
        click(activity, R.id.button_calculate_sal);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void calculatesGrossWithNormalHraAnd24Npa() {
        type(activity, R.id.editText_basic_pay, "50000");
        type(activity, R.id.da_percent, "10");
        type(activity, R.id.editText_other_allowances, "1000");
        activity.findViewById(R.id.radio_24_npa).performClick();
        Dialog d = calculate();
        assertTrue(d.isShowing());
        // HRA 12% = 6000; NPA 24% = 12000; DA 10% of (50000 + 12000) = 6200;
        // gross 50000 + 6000 + 500 + 12000 + 1000 + 6200 = 75700
        assertEquals("50,000", text(d, R.id.textView_basic_pay_result));
        assertEquals("6,000", text(d, R.id.textView_hra_result));
        assertEquals("500", text(d, R.id.textView_ma_result));
        assertEquals("12,000", text(d, R.id.textView_npa_result));
        assertEquals("1,000", text(d, R.id.textView_oa_result));
        // DA is shown without a thousands separator while the other amounts have one.
        assertEquals("6200", text(d, R.id.textView_da_result));
        assertEquals("75,700", text(d, R.id.textView_gross_salary_result));
        // The result popup must also have handed its AdView an ad request.
        assertNotNull(((com.google.android.gms.ads.AdView) d.findViewById(R.id.res_adView)).loadedRequest);
        closeResult(d);
    }

    @Test
    public void fixedHraIsCappedAndZeroNpaAndDaHideTheirCards() {
        View hraBox = activity.findViewById(R.id.editText_hra);
        // Normal HRA is selected at start, and the amount box shows only for fixed HRA.
        assertTrue(((android.widget.RadioButton) activity.findViewById(R.id.radio_normalHra)).isChecked());
        assertEquals(View.GONE, hraBox.getVisibility());
        activity.findViewById(R.id.radio_fixed_hra).performClick();
        assertEquals(View.VISIBLE, hraBox.getVisibility());
        activity.findViewById(R.id.radio_no_ma).performClick();
        type(activity, R.id.editText_basic_pay, "30000");
        type(activity, R.id.editText_hra, "15000");
        Dialog d = calculate();
        // fixed HRA min(15000, 12000) = 12000; no MA, NPA, DA or other: gross 42000
        assertEquals("12,000", text(d, R.id.textView_hra_result));
        // Choosing no MA drops the default 500 to 0.
        assertEquals("0", text(d, R.id.textView_ma_result));
        assertEquals("42,000", text(d, R.id.textView_gross_salary_result));
        // With NPA and DA at zero, their result cards are hidden rather than shown as 0.
        assertEquals(View.GONE, d.findViewById(R.id.cardView_npa_res).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.cardView_da_res).getVisibility());
        activity.findViewById(R.id.radio_normalHra).performClick();
        assertEquals(View.GONE, hraBox.getVisibility());
    }

    @Test
    public void missingInputsShowMessages() {
        Dialog none = calculate();
        assertEquals("Please enter Basic Pay", ShadowToast.getTextOfLatestToast());
        // The click only toasted, and no dialog existed before it, so getLatestDialog gives null.
        assertNull(none);

        activity.findViewById(R.id.radio_fixed_hra).performClick();
        type(activity, R.id.editText_basic_pay, "30000");
        Dialog d = calculate();
        // A missing fixed HRA still opens the popup after the toast.
        assertEquals("Please Enter HRA amount", ShadowToast.getTextOfLatestToast());
        // HRA counts as 0, so gross is 30000 plus the default 500 MA.
        assertEquals("0", text(d, R.id.textView_hra_result));
        assertEquals("30,500", text(d, R.id.textView_gross_salary_result));
    }

    @Test
    public void helpAndBack() {
        // Heading and body are compared with the string resources as stored.
        checkHelp(activity, R.id.help, activity.getString(R.string.salary),
                activity.getString(R.string.sal_cal_help));
        checkBack(activity, R.id.sal_cal_arrow_back);
    }
}
