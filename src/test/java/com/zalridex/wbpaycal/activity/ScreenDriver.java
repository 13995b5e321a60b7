/*
 * Static helpers the screen tests share to act on an activity as a user would and to read back
 * what it shows. Where a popup follows an action, the helpers take ShadowDialog's latest dialog.
 * So each helper must run right after the click that opens the dialog it means to use. Closing
 * helpers assert the popup is no longer showing, so a close control that does nothing fails at
 * once. Months passed to pick and reopenAndCancel run 1 to 12.
 */
package com.zalridex.wbpaycal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.TextView;

import com.zalridex.wbpaycal.R;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Drives the screens as a user does: types, picks dates, clicks, reads views and popups. Months are 1-based. */
final class ScreenDriver {

    private ScreenDriver() {
    }

    /** Opens the screen's own picker from its card, sets the date and presses OK. */
    static void pick(Activity a, int cardId, int year, int month, int day) {
        a.findViewById(cardId).performClick();
        // The card's click must open a DatePickerDialog; any other dialog fails this cast.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are 0-based, so month 3 goes in as 2.
        picker.updateDate(year, month - 1, day);
        // onClick with BUTTON_POSITIVE runs the date-set listener as pressing OK does. The dialog
        // is then closed separately.
        picker.onClick(picker, DialogInterface.BUTTON_POSITIVE);
        picker.dismiss();
    }

    /** Reopens a picker, checks it opens on the given date, and cancels it. */
    static void reopenAndCancel(Activity a, int cardId, int year, int month, int day) {
        a.findViewById(cardId).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        DatePicker p = picker.getDatePicker();
        // The date is compared as one d/m/y string, with the picker's month shifted back to
        // 1-based, so a failure shows the whole date.
        assertEquals(day + "/" + month + "/" + year,
                p.getDayOfMonth() + "/" + (p.getMonth() + 1) + "/" + p.getYear());
        // Cancelling runs no date-set listener, so the screen's stored date must survive it.
        picker.cancel();
    }

    /** Clicks a view and runs what the click posted. */
    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Runs what the click posted to the main looper, so popups and toasts made that way exist
        // before the caller reads them.
        ShadowLooper.idleMainLooper();
    }

    /** Types into an EditText (or sets any TextView's text). */
    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /**
     * Reads a view's text in the activity; the view must be a TextView or the cast fails.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Same read on a view inside a dialog.
     */
    static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /** Closes a result popup by its close button. */
    static void closeResult(Dialog d) {
        // All result popups share this close button id.
        d.findViewById(R.id.close_popup_res_all).performClick();
        assertFalse(d.isShowing());
    }

    /** Opens the help popup, checks its heading and body, and closes it. */
    static void checkHelp(Activity a, int helpId, String heading, String body) {
        a.findViewById(helpId).performClick();
        // The newest dialog is the help popup the click just opened.
        checkHelpPopup(ShadowDialog.getLatestDialog(), heading, body);
    }

    /** Checks an open help popup's heading and body, and closes it. */
    static void checkHelpPopup(Dialog help, String heading, String body) {
        assertEquals(heading, text(help, R.id.help_heading));
        assertEquals(body, text(help, R.id.help_textView));
        help.findViewById(R.id.help_close).performClick();
        assertFalse(help.isShowing());
    }

    /** Opens the small help popup, checks its text, and closes it. */
    static void checkSmallHelp(Activity a, String body) {
        // Uses the fixed small_help and ok_small_help ids, so it only fits layouts that have them.
        a.findViewById(R.id.small_help).performClick();
        Dialog small = ShadowDialog.getLatestDialog();
        assertEquals(body, text(small, R.id.small_help_text));
        small.findViewById(R.id.ok_small_help).performClick();
        assertFalse(small.isShowing());
    }

    /** Leaves by the back arrow. */
    static void checkBack(Activity a, int backId) {
        a.findViewById(backId).performClick();
        // Only isFinishing is checked: the arrow must have called finish.
        assertTrue(a.isFinishing());
    }

    /** On a date screen: opens and closes the help and date-picker help popups, then leaves by the back arrow. */
    static void checkDateHelpAndBack(Activity a, int helpId, int headingRes, int bodyRes, int backId) {
        // Each popup is closed before the next opens, so getLatestDialog always returns the one
        // just opened.
        checkHelp(a, helpId, a.getString(headingRes), a.getString(bodyRes));

        a.findViewById(R.id.date_picker_help).performClick();
        Dialog pickerHelp = ShadowDialog.getLatestDialog();
        assertTrue(pickerHelp.isShowing());
        // The picker help popup closes through its image view, not a separate close button.
        pickerHelp.findViewById(R.id.image_date_pick_help).performClick();
        assertFalse(pickerHelp.isShowing());

        checkBack(a, backId);
    }
}
