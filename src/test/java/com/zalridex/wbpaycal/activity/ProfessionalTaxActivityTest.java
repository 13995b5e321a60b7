/*
 * Checks that the professional tax shown follows the gross salary field as it changes, with no
 * calculate click, and that the help popup and back arrow work.
 */
package com.zalridex.wbpaycal.activity;

import static com.zalridex.wbpaycal.activity.ScreenDriver.checkBack;
import static com.zalridex.wbpaycal.activity.ScreenDriver.checkHelp;
import static org.junit.Assert.*;

import android.text.Html;
import android.widget.EditText;
import android.widget.TextView;

import com.zalridex.wbpaycal.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProfessionalTaxActivityTest {

    private final ProfessionalTaxActivity activity = Robolectric.setupActivity(ProfessionalTaxActivity.class);

    @Test
    public void taxFollowsTypedGrossBySlab() {
        EditText gross = activity.findViewById(R.id.enter_gross_salary);
        TextView tax = activity.findViewById(R.id.res_ptax);
        // Each pair is a gross amount and its expected tax, placed on both sides of every slab
        // edge: 10000 gives 0 but 10001 gives 110, 15001 gives 130, 25001 gives 150, 40001 gives
        // 200, and an empty field gives 0.
        String[][] cases = {{"10000", "0"}, {"10001", "110"}, {"15000", "110"}, {"15001", "130"},
                {"25000", "130"}, {"25001", "150"}, {"40000", "150"}, {"40001", "200"}, {"", "0"}};
        for (String[] c : cases) {
            gross.setText(c[0]);
            // The gross text is the failure message, so a failing case names its amount. The tax
            // is read straight after setText with no looper idle, so it must update during the
            // text change itself.
            assertEquals(c[0], c[1], tax.getText().toString());
        }
    }

    @Test
    public void helpAndBack() {
        // The help resource holds HTML, so the expected body is its rendered plain text.
        checkHelp(activity, R.id.help, activity.getString(R.string.title_activity_professional_tax),
                Html.fromHtml(activity.getString(R.string.ptax_help)).toString());
        checkBack(activity, R.id.ptax_arrow_back);
    }
}
