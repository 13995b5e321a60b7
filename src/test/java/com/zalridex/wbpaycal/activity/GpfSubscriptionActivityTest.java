/*
 * Tests the GPF subscription screen. The maximum and minimum subscription labels follow the basic
 * pay field as it is typed: the maximum equals the pay and the minimum is 6% of it truncated, both
 * shown with thousands separators. Both labels show 0 once the field is emptied. The screen's two
 * banners, its help popup and its back arrow are checked as well.
 */
package com.zalridex.wbpaycal.activity;

import static com.zalridex.wbpaycal.activity.ScreenDriver.checkBack;
import static com.zalridex.wbpaycal.activity.ScreenDriver.checkHelp;
import static com.zalridex.wbpaycal.activity.ScreenDriver.text;
import static org.junit.Assert.*;

import android.widget.EditText;

import com.google.android.gms.ads.AdView;
import com.zalridex.wbpaycal.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GpfSubscriptionActivityTest {

    private final GpfSubscriptionActivity activity = Robolectric.setupActivity(GpfSubscriptionActivity.class);

    @Test
    public void subscriptionRangeFollowsTypedBasicPay() {
        EditText basic = activity.findViewById(R.id.editText_basic_pay_gpf_cal);
        // No button is pressed, because the labels update on each change of the field's text.
        basic.setText("25255");
        // max = basic pay; min = (int) (25255 * 0.06 = 1515.3) = 1515
        assertEquals("25,255", text(activity, R.id.gpf_max_subs_amount));
        assertEquals("1,515", text(activity, R.id.gpf_min_subs_amount));
        basic.setText("");
        // An empty field yields plain "0" on both labels rather than a parse failure.
        assertEquals("0", text(activity, R.id.gpf_max_subs_amount));
        assertEquals("0", text(activity, R.id.gpf_min_subs_amount));
    }

    @Test
    public void bannersHelpAndBack() {
        assertNotNull(((AdView) activity.findViewById(R.id.adView)).loadedRequest);
        assertNotNull(((AdView) activity.findViewById(R.id.adView2)).loadedRequest);

        checkHelp(activity, R.id.help, activity.getString(R.string.gpf_subs),
                activity.getString(R.string.gpf_subs_help));
        checkBack(activity, R.id.gpf_cal_arrowBack);
    }
}
