/*
 * Checks the interest screen's simple and compound results under Robolectric. calculate fills
 * principal, rate and period, sets the toggle that marks the period as years rather than months,
 * presses the button and returns the latest dialog, which is null when validation blocks it. The
 * compound test steps the frequency spinner through its four items and compares against the
 * yearly, quarterly, monthly and daily figures traced in its comment. Amounts show two decimals,
 * and the total is principal plus interest.
 */
package com.zalridex.wbpaycal.activity;

import static com.zalridex.wbpaycal.activity.ScreenDriver.checkBack;
import static com.zalridex.wbpaycal.activity.ScreenDriver.checkHelp;
import static com.zalridex.wbpaycal.activity.ScreenDriver.click;
import static com.zalridex.wbpaycal.activity.ScreenDriver.closeResult;
import static com.zalridex.wbpaycal.activity.ScreenDriver.text;
import static com.zalridex.wbpaycal.activity.ScreenDriver.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.view.View;
import android.widget.ToggleButton;

import com.jaredrummler.materialspinner.MaterialSpinner;
import com.zalridex.wbpaycal.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InterestActivityTest {

    private final InterestActivity activity = Robolectric.setupActivity(InterestActivity.class);

    private Dialog calculate(String principal, String rate, String period, boolean years) {
        type(activity, R.id.principal_int, principal);
        type(activity, R.id.rate_int, rate);
        type(activity, R.id.period_int, period);
        ((ToggleButton) activity.findViewById(R.id.toggle_period_int)).setChecked(years);
        click(activity, R.id.interest_cal_button);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void simpleInterestInYearsAndMonths() {
        // 1000 at 12% for 2 years = 24 months: 1000 * 0.01 * 24 = 240
        Dialog d = calculate("1000", "12", "2", true);
        assertEquals("Simple Interest", text(d, R.id.int_res_heading));
        assertEquals("240.00", text(d, R.id.res_int_interest));
        assertEquals("1240.00", text(d, R.id.res_int_total));
        closeResult(d);
        // 6 months: 1000 * 0.01 * 6 = 60
        d = calculate("1000", "12", "6", false);
        assertEquals("60.00", text(d, R.id.res_int_interest));
        assertEquals("1060.00", text(d, R.id.res_int_total));
    }

    @Test
    public void compoundInterestForEachFrequency() {
        MaterialSpinner spinner = activity.findViewById(R.id.comp_spinner);
        // The frequency spinner stays hidden while simple interest is selected; choosing compound
        // shows both the spinner and its label.
        assertEquals(View.GONE, spinner.getVisibility());
        activity.findViewById(R.id.comp_int).performClick();
        assertEquals(View.VISIBLE, spinner.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.textView57).getVisibility());
        // 1000 at 12% for 2 years: 1000 * 1.12^2 = 1254.40; 1000 * 1.03^8 = 1266.77;
        // 1000 * 1.01^24 = 1269.73; 1000 * (1 + 0.12 / 360)^720 = 1271.20
        String[][] expected = {{"254.40", "1254.40"}, {"266.77", "1266.77"},
                {"269.73", "1269.73"}, {"271.20", "1271.20"}};
        for (int item = 0; item < 4; item++) {
            if (item > 0) {
                // the drop-down leaves out the shown item, so item k sits at row k - 1
                spinner.getListView().performItemClick(null, item - 1, item - 1);
            }
            // The selection is checked before calculating, so a wrong row index fails here rather
            // than showing up as a wrong amount.
            assertEquals(item, spinner.getSelectedIndex());
            Dialog d = calculate("1000", "12", "2", true);
            assertEquals("Compound Interest", text(d, R.id.int_res_heading));
            assertEquals(expected[item][0], text(d, R.id.res_int_interest));
            assertEquals(expected[item][1], text(d, R.id.res_int_total));
        }
        activity.findViewById(R.id.simple_int).performClick();
        // Switching back to simple interest hides the spinner again.
        assertEquals(View.GONE, spinner.getVisibility());
    }

    @Test
    public void overlongPrincipalAndBareDecimalPointRateStillGiveAResult() {
        // the principal field keeps 9 digits, and a lone decimal point in the rate reads as 0%
        Dialog d = calculate("1234567890123", ".", "2", true);
        // The value is read back from the field itself, so the length limit acts while typing; the
        // total shows that the shortened value is the one used.
        assertEquals("123456789", text(activity, R.id.principal_int));
        assertEquals("0.00", text(d, R.id.res_int_interest));
        assertEquals("123456789.00", text(d, R.id.res_int_total));
    }

    @Test
    public void emptyFieldShowsMessage() {
        // The empty period alone is enough for the message, and no dialog opens.
        assertNull(calculate("1000", "12", "", true));
        assertEquals("All fields are required", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void helpAndBack() {
        checkHelp(activity, R.id.help, "Interest", activity.getString(R.string.interest_help));
        checkBack(activity, R.id.arrow_back_interest);
    }
}
