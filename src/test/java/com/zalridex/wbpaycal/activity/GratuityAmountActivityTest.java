/*
 * Drives the gratuity screen under Robolectric: each test types service years, months and last
 * emoluments, presses calculate, and reads the popup that the calculation opens. fill and result
 * are used as a pair, because result reads the latest dialog and closes it before the next fill
 * starts. The death-gratuity radio choice persists across fills, so after chooseDeath every later
 * result in the same test uses the death rules. Expected amounts follow the half-year arithmetic
 * traced beside each test.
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.text.Html;
import android.widget.RadioButton;

import com.zalridex.wbpaycal.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GratuityAmountActivityTest {
    private GratuityAmountActivity activity;

    @Before
    public void setUp() {
        // A new activity for each test, so the first result of a test is the retiring gratuity and
        // no earlier dialog or toast carries over.
        activity = Robolectric.setupActivity(GratuityAmountActivity.class);
    }

    private void fill(String years, String months, String emoluments) {
        type(activity, R.id.grat_year_edit, years);
        type(activity, R.id.grat_month_edit, months);
        type(activity, R.id.emoluments_grat, emoluments);
        // Calculate is pressed only after all three fields are typed; an empty string leaves a
        // field blank for the missing-input checks.
        click(activity, R.id.gratuity_calculate);
    }

    /** The whole result popup as one line; closes it. */
    private String result() {
        Dialog d = ShadowDialog.getLatestDialog();
        // The amount label and its value are joined by a space, not a bar, so one assertEquals
        // covers the whole popup in a fixed order.
        String s = text(d, R.id.grat_res_heading) + " | " + text(d, R.id.grat_res_qsp_yr_mnth) + " | "
                + text(d, R.id.grat_res_qsp_half_yr) + " | " + text(d, R.id.grat_res_emoluments) + " | "
                + text(d, R.id.grat_res_amount) + " " + text(d, R.id.grat_res_grat_amount);
        // Closed here so no popup is left open when the next fill shows a new one.
        closeResult(d);
        return s;
    }

    private void chooseDeath() {
        RadioButton death = activity.findViewById(R.id.radioButton_death_grat);
        death.performClick();
        // The two checks confirm that the buttons exclude each other, so the next result must come
        // from the death formula alone.
        assertTrue(death.isChecked());
        assertFalse(((RadioButton) activity.findViewById(R.id.radioButton_retiring_grat)).isChecked());
    }

    @Test
    public void calculatesRetiringAndDeathGratuity() {
        // 20 y 4 m = 41 half-years. Retiring: 30001 * 41 / 4 = 307510.25 -> 307510.
        // Death (40 or more half-years): 30001 / 2 * 41 = 615020.5 -> 615021.
        fill("20", "4", "30001");
        assertEquals("Retiring Gratuity | 20 Years, 4 Months | 41 Half Years | 30001 | Retiring gratuity amount 307510",
                result());
        chooseDeath();
        fill("20", "4", "30001");
        assertEquals("Death Gratuity | 20 Years, 4 Months | 41 Half Years | 30001 | Death gratuity amount 615021",
                result());
    }

    @Test
    public void serviceCapAndAmountCeiling() {
        // 40 years = 80 half-years, capped at 66 (33 years). Retiring 80000 * 66 / 4 = 1320000 and
        // death 80000 / 2 * 66 = 2640000, both cut to 1200000.
        fill("40", "", "80000");
        // An empty months box is written back as 0 once calculate runs.
        assertEquals("0", text(activity, R.id.grat_month_edit));
        assertEquals("Retiring Gratuity | 33 Years, 0 Months | 66 Half Years | 80000 | Retiring gratuity amount 1200000",
                result());
        chooseDeath();
        fill("40", "", "80000");
        // Only the tail is compared: it holds the capped 66 half-years and the 1200000 ceiling.
        assertTrue(result().endsWith("66 Half Years | 80000 | Death gratuity amount 1200000"));
    }

    @Test
    public void deathGratuitySlabsBelow40HalfYears() {
        chooseDeath();
        // 0 half-years: 2x; 2: 6x; 10: 12x; 22: 20x the emoluments.
        String[][] slabs = {{"", "2", "20000"}, {"1", "", "60000"}, {"5", "", "120000"}, {"11", "", "200000"}};
        for (String[] s : slabs) {
            // Each row is years, months and the expected amount for 10000 emoluments; for example,
            // 2 months is 0 half-years and gives 2 x 10000 = 20000, and 1 year is 2 half-years and
            // gives 6 x 10000 = 60000.
            fill(s[0], s[1], "10000");
            assertTrue(result().endsWith("Death gratuity amount " + s[2]));
        }
    }

    @Test
    public void missingInputMessages() {
        // With everything empty, the service-period message comes first; months alone satisfy that
        // check, so the second call reaches the emoluments message.
        fill("", "", "");
        assertEquals("Please enter qualifying service period.", ShadowToast.getTextOfLatestToast());
        fill("", "5", "");
        assertEquals("Please enter last emoluments", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void helpAndEmolumentsHelpOpenAndCloseAndBackArrowLeaves() {
        // The expected body is the help resource passed through Html.fromHtml, so any markup in it
        // is compared as rendered text.
        checkHelp(activity, R.id.help, activity.getString(R.string.gratuity_amount),
                Html.fromHtml(activity.getString(R.string.gratuity_amount_help)).toString());
        checkSmallHelp(activity, activity.getString(R.string.emoluments_help));
        checkBack(activity, R.id.arrow_back_grat_amount);
    }
}
