/*
 * Reads an EditText's text with trim applied, so a field holding only spaces counts as empty and "
 * 42 " parses as 42.
 */
package common.app.util.input;

import android.widget.EditText;

/**
 * Reads the number fields of the calculator screens. Surrounding spaces are ignored.
 */
public class EditTextHelper {

    public static boolean isEmpty(EditText editText) {
        return editText.getText().toString().trim().isEmpty();
    }

    /**
     * Throws NumberFormatException for an empty or non-numeric field, so callers check isEmpty first.
     */
    public static int readInt(EditText editText) {
        return Integer.parseInt(editText.getText().toString().trim());
    }
}
