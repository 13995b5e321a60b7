/*
 * Tests the commutation value screen. fill types the service years and months, last basic pay,
 * commutation percent and age on next birthday, then presses calculate. Basic pension is half the
 * pay scaled by completed half-years out of 40. A percent over 40 is cut to 40, written back to
 * the field and reported in a toast. CVP is the commuted monthly amount times the age factor times
 * 12. The factor label follows the age as it is typed and shows 0.0 for an empty age or one
 * without a factor.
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
import android.widget.EditText;

import com.zalridex.wbpaycal.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CvpAmountActivityTest {
    private CvpAmountActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(CvpAmountActivity.class);
    }

    private void fill(String years, String months, String pay, String commut, String age) {
        type(activity, R.id.cvp_year_edit, years);
        type(activity, R.id.cvp_month_edit, months);
        type(activity, R.id.cvp_basic_pay_edit, pay);
        type(activity, R.id.cvp_commut_edit, commut);
        type(activity, R.id.cvp_age_edit, age);
        click(activity, R.id.cvp_calculate);
    }

    /**
     * Reads the factor label, which changes as the age is typed, not when calculate is pressed.
     */
    private String factor() {
        return text(activity, R.id.cvp_factor);
    }

    @Test
    public void factorFollowsTypedAge() {
        EditText age = activity.findViewById(R.id.cvp_age_edit);
        // The factor is 0.0 before anything is typed, and again for age 6, since no factor applies
        // there.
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
        // The cap is applied before calculating: the toast appears, the field is rewritten to 40,
        // and the result uses 40 percent.
        assertEquals("Maximum allowed commutation is 40%", ShadowToast.getTextOfLatestToast());
        assertEquals("40", text(activity, R.id.cvp_commut_edit));
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("15000", text(d, R.id.cvp_res_basic_pen));
        assertEquals("40", text(d, R.id.cvp_res_percent_commt));
        assertEquals("9000", text(d, R.id.cvp_res_pen_after_commt));
        assertEquals("596664", text(d, R.id.cvp_res_cvp_amount));
        closeResult(d);
    }

    @Test
    public void missingInputAndAgeOutOfRangeMessages() {
        // Each row fills one more field than the row before, showing the order of the checks:
        // service, pay, percent, age, then the age range 20 to 81. An empty months field passes
        // once years is given.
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
        checkHelp(activity, R.id.help, activity.getString(R.string.cvp_amount),
                activity.getString(R.string.cvp_amoun_help));
        // Checks the smaller help popup that carries the age-on-next-birthday text.
        checkSmallHelp(activity, activity.getString(R.string.age_on_next_bday_help));
        checkBack(activity, R.id.arrow_back_cvp);
    }
}
