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
public class CvpAmountActivityTest {
    private CvpAmountActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(CvpAmountActivity.class);
    }

    private void fill(String years, String months, String pay, String commut, String age) {
        ((EditText) activity.findViewById(R.id.cvp_year_edit)).setText(years);
        ((EditText) activity.findViewById(R.id.cvp_month_edit)).setText(months);
        ((EditText) activity.findViewById(R.id.cvp_basic_pay_edit)).setText(pay);
        ((EditText) activity.findViewById(R.id.cvp_commut_edit)).setText(commut);
        ((EditText) activity.findViewById(R.id.cvp_age_edit)).setText(age);
        activity.findViewById(R.id.cvp_calculate).performClick();
        ShadowLooper.idleMainLooper();
    }

    private String factor() {
        return ((TextView) activity.findViewById(R.id.cvp_factor)).getText().toString();
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    @Test
    public void factorFollowsTypedAge() {
        EditText age = activity.findViewById(R.id.cvp_age_edit);
        assertEquals("0.0", factor());
        age.setText("6");
        assertEquals("0.0", factor());
        age.setText("60");
        assertEquals("8.287", factor());
        age.setText("");
        assertEquals("0.0", factor());
    }

    @Test
    public void calculatesCvpAndCutsCommutationTo40Percent() {
        // 15 y 2 m = 30 half-years: 30/40 * 40000/2 = 15000. 40% = 6000, leaving 9000.
        // Age 60, factor 8.287: CVP = 6000 * 8.287 * 12 = 596664.
        fill("15", "2", "40000", "45", "60");
        assertEquals("Maximum allowed commutation is 40%", ShadowToast.getTextOfLatestToast());
        assertEquals("40", ((EditText) activity.findViewById(R.id.cvp_commut_edit)).getText().toString());
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("15000", text(d, R.id.cvp_res_basic_pen));
        assertEquals("40", text(d, R.id.cvp_res_percent_commt));
        assertEquals("9000", text(d, R.id.cvp_res_pen_after_commt));
        assertEquals("596664", text(d, R.id.cvp_res_cvp_amount));
        d.findViewById(R.id.close_popup_res_all).performClick();
        assertFalse(d.isShowing());
    }

    @Test
    public void missingInputAndAgeOutOfRangeMessages() {
        String[][] steps = {
                {"", "", "", "", "", "Please enter qualifying service period."},
                {"20", "", "", "", "", "Please enter last basic pay"},
                {"20", "", "40000", "", "", "Please enter percentage of commutation"},
                {"20", "", "40000", "40", "", "Please enter age on next birthday"},
                {"20", "", "40000", "40", "82", "Please enter age between 20 and 81"}};
        for (String[] s : steps) {
            fill(s[0], s[1], s[2], s[3], s[4]);
            assertEquals(s[5], ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void helpAndSmallHelpOpenAndCloseAndBackArrowLeaves() {
        activity.findViewById(R.id.help).performClick();
        Dialog help = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.cvp_amount), text(help, R.id.help_heading));
        assertEquals(activity.getString(R.string.cvp_amoun_help), text(help, R.id.help_textView));
        help.findViewById(R.id.help_close).performClick();
        assertFalse(help.isShowing());

        activity.findViewById(R.id.small_help).performClick();
        Dialog small = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.age_on_next_bday_help), text(small, R.id.small_help_text));
        small.findViewById(R.id.ok_small_help).performClick();
        assertFalse(small.isShowing());

        activity.findViewById(R.id.arrow_back_cvp).performClick();
        assertTrue(activity.isFinishing());
    }
}
