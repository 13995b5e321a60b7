package com.zalridex.wbpaycal.activity;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.zalridex.wbpaycal.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GpfSubscriptionActivityTest {

    private final GpfSubscriptionActivity activity = Robolectric.setupActivity(GpfSubscriptionActivity.class);

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void subscriptionRangeFollowsTypedBasicPay() {
        EditText basic = activity.findViewById(R.id.editText_basic_pay_gpf_cal);
        basic.setText("25255");
        // max = basic pay; min = (int) (25255 * 0.06 = 1515.3) = 1515
        assertEquals("25,255", text(R.id.gpf_max_subs_amount));
        assertEquals("1,515", text(R.id.gpf_min_subs_amount));
        basic.setText("");
        assertEquals("0", text(R.id.gpf_max_subs_amount));
        assertEquals("0", text(R.id.gpf_min_subs_amount));
    }

    @Test
    public void bannersHelpAndBack() {
        assertNotNull(((AdView) activity.findViewById(R.id.adView)).loadedRequest);
        assertNotNull(((AdView) activity.findViewById(R.id.adView2)).loadedRequest);

        activity.findViewById(R.id.help).performClick();
        Dialog help = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.gpf_subs), ((TextView) help.findViewById(R.id.help_heading)).getText().toString());
        assertEquals(activity.getString(R.string.gpf_subs_help), ((TextView) help.findViewById(R.id.help_textView)).getText().toString());
        help.findViewById(R.id.help_close).performClick();
        assertFalse(help.isShowing());
        activity.findViewById(R.id.gpf_cal_arrowBack).performClick();
        assertTrue(activity.isFinishing());
    }
}
