/*
 * Drives the subsistence allowance screen the way the salary test does. Type basic pay, DA
 * percentage, other allowances and HRA, choose the HRA, MA and NPA options, click calculate and
 * read the popup. The figures show the total is half the basic pay plus DA, HRA and NPA, each
 * worked on the full basic pay, plus MA and other allowances. Each part is rounded to a whole
 * number, halves going up, and shown without thousands separators.
 */
package com.zalridex.wbpaycal.activity;

import static com.zalridex.wbpaycal.activity.ScreenDriver.checkBack;
import static com.zalridex.wbpaycal.activity.ScreenDriver.checkHelp;
import static com.zalridex.wbpaycal.activity.ScreenDriver.click;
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
public class SubsistenceAllowanceActivityTest {

    private final SubsistenceAllowanceActivity activity = Robolectric.setupActivity(SubsistenceAllowanceActivity.class);

    /**
     * Returns the newest dialog, null if none has been shown in this test.
     */
    private Dialog calculate() {
        click(activity, R.id.subsis_cal_button);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void totalIsHalfBasicPlusAllowances() {
        type(activity, R.id.subsis_basic_pay_edit, "45001");
        type(activity, R.id.da_percent_subsis, "12");
        type(activity, R.id.editText_other_allowances_subsis, "300");
        activity.findViewById(R.id.radio_24_npa_subsis).performClick();
        Dialog d = calculate();
        // half basic round(22500.5) = 22501; DA 12% of 45001 = 5400.12 -> 5400;
        // HRA 12% = 5400.12 -> 5400; NPA 24% = 10800.24 -> 10800; MA 500; other 300
        // total 22501 + 5400 + 5400 + 10800 + 500 + 300 = 44901
        assertEquals("22501", text(d, R.id.allowed_basic));
        // DA here is 12% of the full 45001, not of basic plus NPA as on the salary screen.
        assertEquals("5400", text(d, R.id.da_subsis));
        assertEquals("5400", text(d, R.id.hra_subsis));
        assertEquals("500", text(d, R.id.ma_subsis));
        assertEquals("10800", text(d, R.id.npa_subsis));
        assertEquals("300", text(d, R.id.oa_subsis));
        assertEquals("44901", text(d, R.id.gross_subsis));
    }

    @Test
    public void fixedHraIsCappedAndZeroDaAndNpaRowsHide() {
        View hraBox = activity.findViewById(R.id.editText_hra_subsis);
        // The HRA box starts hidden, so normal HRA is the starting choice.
        assertEquals(View.GONE, hraBox.getVisibility());
        activity.findViewById(R.id.radio_fixed_hra_subsis).performClick();
        assertEquals(View.VISIBLE, hraBox.getVisibility());
        activity.findViewById(R.id.radio_no_ma_subsis).performClick();
        type(activity, R.id.subsis_basic_pay_edit, "40000");
        type(activity, R.id.editText_hra_subsis, "15000");
        Dialog d = calculate();
        // 20000 + HRA min(15000, 12000) = 32000
        assertEquals("12000", text(d, R.id.hra_subsis));
        // Choosing no MA drops the 500 to 0.
        assertEquals("0", text(d, R.id.ma_subsis));
        assertEquals("32000", text(d, R.id.gross_subsis));
        // With DA and NPA at zero, both their values and the views paired with them are hidden.
        for (int id : new int[]{R.id.da_subsis, R.id.da_res_level, R.id.npa_subsis, R.id.npa_res_level})
            assertEquals(View.GONE, d.findViewById(id).getVisibility());
    }

    @Test
    public void missingInputsShowMessages() {
        // Null shows the click opened no dialog when basic pay was missing.
        assertNull(calculate());
        assertEquals("Please enter Basic Pay", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.radio_fixed_hra_subsis).performClick();
        type(activity, R.id.subsis_basic_pay_edit, "40000");
        Dialog d = calculate();
        // A missing fixed HRA toasts but still calculates with HRA 0: 20000 half basic plus 500 MA
        // gives 20500.
        assertEquals("Please Enter HRA amount", ShadowToast.getTextOfLatestToast());
        assertEquals("0", text(d, R.id.hra_subsis));
        assertEquals("20500", text(d, R.id.gross_subsis));
    }

    @Test
    public void helpAndBack() {
        // Heading and body are compared with the string resources as stored.
        checkHelp(activity, R.id.help, activity.getString(R.string.subsistence_allowance),
                activity.getString(R.string.subsistence_allow_help));
        checkBack(activity, R.id.subsis_allow_arrow_back);
    }
}
