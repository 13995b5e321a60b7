/*
 * Tests the CAS benefit screen, which takes an actual CAS date, an option date, current and next
 * pay levels from two seek bars, and the last basic pay. Each level has a pay series in which
 * every step is the previous value times 1.03, rounded to the nearest 100. The chosen option date
 * can move the pay further along that series. The new pay is the first value in the next level's
 * series that is at or above the result. A pay that is not in its level's series shows a Snackbar
 * whose action opens a dialog listing that series.
 */
package com.zalridex.wbpaycal.activity;

import static com.zalridex.wbpaycal.activity.ScreenDriver.click;
import static com.zalridex.wbpaycal.activity.ScreenDriver.pick;
import static com.zalridex.wbpaycal.activity.ScreenDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.SeekBar;

import com.google.android.material.snackbar.Snackbar;
import com.zalridex.wbpaycal.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CasBenefitActivityTest {

    private CasBenefitActivity a;

    @Before
    public void setUp() {
        a = Robolectric.setupActivity(CasBenefitActivity.class);
    }

    /**
     * Sets the text directly rather than through type(), then presses calculate; input checks and
     * length limits still apply.
     */
    private void enterPay(String pay) {
        ((EditText) a.findViewById(R.id.last_basic_pay_casben)).setText(pay);
        click(a, R.id.cal_button_casben);
    }

    @Test
    public void payInLevelSeriesGivesNextLevelPay() {
        // A March date falls in January to June, so a 1 July option of the same year appears as
        // the second radio button.
        pick(a, R.id.select_date_casben_card, 2021, 3, 10);
        assertEquals("10/3/2021", text(a, R.id.actual_date_casben));
        RadioButton option2 = a.findViewById(R.id.option2);
        assertEquals(View.VISIBLE, option2.getVisibility());
        assertEquals("01/07/2021", option2.getText().toString());
        option2.performClick();

        SeekBar level = a.findViewById(R.id.seekBar_casben_pay_level);
        SeekBar next = a.findViewById(R.id.seekBar_casben_pay_level_next);
        // Both bars run from 0 to 33, and the label beside each shows the raw progress value.
        assertEquals(33, level.getMax());
        assertEquals(33, next.getMax());
        level.setProgress(7);
        next.setProgress(8);
        assertEquals("7", text(a, R.id.level_set));
        assertEquals("8", text(a, R.id.level_set_next));

        // level 7 series: 24700, 25400 (24700 * 1.03 = 25441, to the nearest 100), ...;
        // option 2 raises 25400 twice: 26162 -> 26200, 26986 -> 27000;
        // level 8 series starts at 27000, the first pay at or above it
        enterPay("25400");
        Dialog r = ShadowDialog.getLatestDialog();
        assertEquals("10/3/2021", text(r, R.id.actual_cas_date_res));
        assertEquals("01/07/2021", text(r, R.id.option_date_res_casben));
        assertEquals("8", text(r, R.id.new_paylevel_res_casben));
        // 25400 moves two steps to 27000, and 27000 is the first pay of level 8, so no further
        // rounding up is needed.
        assertEquals("27000", text(r, R.id.new_basicpay_res_casben));
    }

    @Test
    public void payNotInSeriesShowsSnackbarWhoseActionListsTheSeries() {
        pick(a, R.id.select_date_casben_card, 2021, 3, 10);
        enterPay("21500");

        ViewGroup coordinator = a.findViewById(R.id.casben_coordinator_layout);
        // The Snackbar is attached as the last child of the coordinator layout, so it is looked up
        // there.
        View bar = coordinator.getChildAt(coordinator.getChildCount() - 1);
        assertTrue(bar instanceof Snackbar.SnackbarLayout);
        assertEquals("Basic pay not found in the pay matrix",
                text(a, com.google.android.material.R.id.snackbar_text));
        bar.findViewById(com.google.android.material.R.id.snackbar_action).performClick();

        // unchanged level 5: 21000, 21630 -> 21600, 22248 -> 22200, 22866 -> 22900, ...
        Dialog matrix = ShadowDialog.getLatestDialog();
        assertEquals("Basic pay of pay level 5", text(matrix, R.id.message_pay_matrix_heading));
        // Values are grouped with thousands separators and joined by three spaces; only the start
        // is checked because the series goes on.
        assertTrue(text(matrix, R.id.pay_matrix_text).startsWith("21,000   21,600   22,200   22,900   "));
        matrix.findViewById(R.id.close_message).performClick();
        // The close button dismisses the series dialog.
        assertFalse(matrix.isShowing());
    }

    @Test
    public void overlongPayIsCutToSevenDigitsAndNotFound() {
        pick(a, R.id.select_date_casben_card, 2021, 3, 10);
        enterPay("12345678901");
        // The field keeps only the first seven characters, and 1234567 is in no series.
        assertEquals("1234567", text(a, R.id.last_basic_pay_casben));
        assertEquals("Basic pay not found in the pay matrix",
                text(a, com.google.android.material.R.id.snackbar_text));
    }

    @Test
    public void missingDateOrPayShowsMessage() {
        // No date was picked, so the valid pay alone is refused; the message has a trailing space.
        enterPay("25400");
        assertEquals("All fields are required ", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void helpPopupsOpenAndCloseAndBackArrowLeaves() {
        ScreenDriver.checkDateHelpAndBack(a, R.id.help, R.string.cas_benefit,
                R.string.cas_date_help_text, R.id.arrow_back_casben);
    }
}
