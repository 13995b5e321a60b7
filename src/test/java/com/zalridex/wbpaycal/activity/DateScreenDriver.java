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

/** Drives the date screens as a user does: picks dates, clicks, reads dialogs. Months are 1-based. */
final class DateScreenDriver {

    private DateScreenDriver() {
    }

    /** Opens the screen's own picker from its card, sets the date and presses OK. */
    static void pick(Activity a, int cardId, int year, int month, int day) {
        a.findViewById(cardId).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month - 1, day);
        picker.onClick(picker, DialogInterface.BUTTON_POSITIVE);
        picker.dismiss();
    }

    /** Reopens a picker, checks it opens on the given date, and cancels it. */
    static void reopenAndCancel(Activity a, int cardId, int year, int month, int day) {
        a.findViewById(cardId).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        DatePicker p = picker.getDatePicker();
        assertEquals(day + "/" + month + "/" + year,
                p.getDayOfMonth() + "/" + (p.getMonth() + 1) + "/" + p.getYear());
        picker.cancel();
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /** Opens and closes the help and date-picker help popups, then leaves by the back arrow. */
    static void checkHelpAndBack(Activity a, int helpId, int headingRes, int bodyRes, int backId) {
        a.findViewById(helpId).performClick();
        Dialog help = ShadowDialog.getLatestDialog();
        assertEquals(a.getString(headingRes), text(help, R.id.help_heading));
        assertEquals(a.getString(bodyRes), text(help, R.id.help_textView));
        help.findViewById(R.id.help_close).performClick();
        assertFalse(help.isShowing());

        a.findViewById(R.id.date_picker_help).performClick();
        Dialog pickerHelp = ShadowDialog.getLatestDialog();
        assertTrue(pickerHelp.isShowing());
        pickerHelp.findViewById(R.id.image_date_pick_help).performClick();
        assertFalse(pickerHelp.isShowing());

        a.findViewById(backId).performClick();
        assertTrue(a.isFinishing());
    }
}
