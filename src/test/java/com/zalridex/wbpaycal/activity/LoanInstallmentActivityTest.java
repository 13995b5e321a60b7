/*
 * Tests the loan screen in its equal-instalment and equal-principal modes. calculate types
 * principal, rate and term, sets the toggle that marks the term as months, presses the button and
 * returns the latest dialog, which is null when validation blocks it. In EMI mode the result popup
 * has a details button that opens the schedule in a second dialog, while equal-principal mode
 * shows the schedule directly with an extra total column. cell reads a row of one schedule table,
 * where row 0 is the heading and row k is month k.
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
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.intrusoft.scatter.PieChart;
import com.zalridex.wbpaycal.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoanInstallmentActivityTest {

    private final LoanInstallmentActivity activity = Robolectric.setupActivity(LoanInstallmentActivity.class);

    private Dialog calculate(String principal, String rate, String term, boolean months) {
        type(activity, R.id.principal, principal);
        type(activity, R.id.rate, rate);
        type(activity, R.id.term, term);
        ((ToggleButton) activity.findViewById(R.id.toggleButton_term)).setChecked(months);
        click(activity, R.id.loan_button);
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Each schedule column is its own TableLayout; the cast assumes every child is a TableRow
     * whose first child is a TextView.
     */
    private static String cell(Dialog d, int table, int row) {
        TableRow r = (TableRow) ((TableLayout) d.findViewById(table)).getChildAt(row);
        return ((TextView) r.getChildAt(0)).getText().toString();
    }

    @Test
    public void emiResultPieChartAndSchedule() {
        // 1200 at 12% for 12 months: r = 0.01, 1.01^12 = 1.126825, emi = 12 * 1.126825 / 0.126825
        // = 106.6185; total 12 * emi = 1279.42; interest 79.42.
        Dialog result = calculate("1200", "12", "12", true);
        assertTrue(result.isShowing());
        assertEquals("12", text(result, R.id.res_loan_term));
        // 106.6185 is rounded to 106.62 for display.
        assertEquals("106.62", text(result, R.id.res_loan_emi));
        assertEquals("1279.42", text(result, R.id.res_loan_total));
        assertEquals("79.42", text(result, R.id.res_loan_interest));
        // slices 1200 / 1279.42 * 360 = 337.65 and 79.42 / 1279.42 * 360 = 22.35 degrees
        float[] sweeps = ((PieChart) result.findViewById(R.id.pie_chart)).sweepAngles();
        assertEquals(337.65f, sweeps[0], 0.01f);
        assertEquals(22.35f, sweeps[1], 0.01f);

        result.findViewById(R.id.res_loan_details).performClick();
        // Idling the main looper runs anything the click posted before the latest dialog is read.
        ShadowLooper.idleMainLooper();
        Dialog details = ShadowDialog.getLatestDialog();
        assertTrue(details.isShowing());
        // row 0 is the heading. Month 1: interest 1200 * 0.01 = 12.00, principal 106.62 - 12 =
        // 94.62, balance 1105.38; month 12: interest 1.06, principal 105.56, balance 0.00.
        assertEquals(13, ((TableLayout) details.findViewById(R.id.details_tbl_int_no)).getChildCount());
        assertEquals("12.00", cell(details, R.id.details_tbl_interest, 1));
        assertEquals("94.62", cell(details, R.id.details_tbl_principal, 1));
        assertEquals("1105.38", cell(details, R.id.details_tbl_balance, 1));
        assertEquals("1.06", cell(details, R.id.details_tbl_interest, 12));
        assertEquals("105.56", cell(details, R.id.details_tbl_principal, 12));
        // Although each row is rounded, the last balance still ends at 0.00.
        assertEquals("0.00", cell(details, R.id.details_tbl_balance, 12));
        // The total column is hidden in EMI mode.
        assertEquals(View.GONE, details.findViewById(R.id.details_tbl_total).getVisibility());
        closeResult(details);
    }

    @Test
    public void zeroOrBareDecimalPointRateSpreadsThePrincipal() {
        // 0% (a lone decimal point reads as 0): 1200 / 12 = 100 a month, no interest
        for (String rate : new String[] {"0", "."}) {
            // Both rate strings take the zero-interest path, which spreads 1200 evenly over 12
            // months.
            Dialog result = calculate("1200", rate, "12", true);
            assertEquals("100.00", text(result, R.id.res_loan_emi));
            assertEquals("1200.00", text(result, R.id.res_loan_total));
            assertEquals("0.00", text(result, R.id.res_loan_interest));
            closeResult(result);
        }
    }

    @Test
    public void equalPrincipalScheduleShowsTotals() {
        activity.findViewById(R.id.equal_prin_radioButton).performClick();
        // 1 year = 12 months: principal 1200 / 12 = 100 a month; month 1 interest 1200 * 0.01 = 12,
        // total 112, balance 1100; month 12 interest 100 * 0.01 = 1, total 101, balance 0.
        Dialog d = calculate("1200", "12", "1", false);
        assertEquals(View.VISIBLE, d.findViewById(R.id.details_tbl_total).getVisibility());
        // In this mode the total column is visible and filled: the heading plus one row per month.
        assertEquals(13, ((TableLayout) d.findViewById(R.id.details_tbl_total)).getChildCount());
        assertEquals("100.00", cell(d, R.id.details_tbl_principal, 1));
        assertEquals("12.00", cell(d, R.id.details_tbl_interest, 1));
        assertEquals("112.00", cell(d, R.id.details_tbl_total, 1));
        assertEquals("1100.00", cell(d, R.id.details_tbl_balance, 1));
        assertEquals("1.00", cell(d, R.id.details_tbl_interest, 12));
        assertEquals("101.00", cell(d, R.id.details_tbl_total, 12));
        assertEquals("0.00", cell(d, R.id.details_tbl_balance, 12));
    }

    @Test
    public void termOver50YearsAndEmptyFieldsShowMessages() {
        // With false the 51 is years, which is over the 50-year limit, so no dialog opens.
        assertNull(calculate("1200", "12", "51", false));
        assertEquals("Please enter term <=50 years", ShadowToast.getTextOfLatestToast());
        // Each later call leaves one field empty and expects that field's own message.
        calculate("", "12", "1", false);
        assertEquals("Please enter Loan Amount/ Principal", ShadowToast.getTextOfLatestToast());
        calculate("1200", "", "1", false);
        assertEquals("Please enter rate of interest", ShadowToast.getTextOfLatestToast());
        calculate("1200", "12", "", false);
        assertEquals("Please enter Loan term/ tenure", ShadowToast.getTextOfLatestToast());
        // None of the blocked attempts in this test opened a dialog.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void helpAndBack() {
        checkHelp(activity, R.id.help, "Loan / EMI", activity.getString(R.string.loan_cal_help));
        checkBack(activity, R.id.loan_arrow_back);
    }
}
