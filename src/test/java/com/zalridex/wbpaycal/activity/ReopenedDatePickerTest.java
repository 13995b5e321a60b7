/*
 * Checks on three date screens that reopening a picker after a date was picked, then cancelling
 * it, leaves the picked date in the calculation. reopenAndCancel also asserts each picker reopens
 * on the date last picked. Results are read through the result helpers of
 * AgeCalculatorActivityTest, SuperannuationDateActivityTest and WorkingDaysActivityTest.
 */
package com.zalridex.wbpaycal.activity;

import static com.zalridex.wbpaycal.activity.ScreenDriver.click;
import static com.zalridex.wbpaycal.activity.ScreenDriver.pick;
import static com.zalridex.wbpaycal.activity.ScreenDriver.reopenAndCancel;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.zalridex.wbpaycal.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A picker reopened on the picked date and cancelled leaves the calculation's date as picked. */
@RunWith(RobolectricTestRunner.class)
public class ReopenedDatePickerTest {

    @Test
    public void reopeningAndCancellingAPickerKeepsThePickedDate() {
        AgeCalculatorActivity age = Robolectric.setupActivity(AgeCalculatorActivity.class);
        // Months are given 1-based here; pick shifts them for DatePicker.
        pick(age, R.id.age_dob_card, 2000, 1, 20);
        pick(age, R.id.as_on_date_card_view_age, 2020, 4, 10);
        // Both pickers are reopened and cancelled before calculating. If a cancel cleared or
        // changed a stored date, the result below would differ.
        reopenAndCancel(age, R.id.age_dob_card, 2000, 1, 20);
        reopenAndCancel(age, R.id.as_on_date_card_view_age, 2020, 4, 10);
        click(age, R.id.age_cal_button);
        assertEquals("20/2/21/242/21/7,386", AgeCalculatorActivityTest.result());

        SuperannuationDateActivity sup = Robolectric.setupActivity(SuperannuationDateActivity.class);
        pick(sup, R.id.select_dob_cardView_sup_date, 1970, 6, 15);
        reopenAndCancel(sup, R.id.select_dob_cardView_sup_date, 1970, 6, 15);
        ((EditText) sup.findViewById(R.id.editText_sup_age)).setText("60");
        // The age is typed directly, and the result must still be the last day of June 2030, 60
        // years after the kept birth date.
        click(sup, R.id.sup_date_cal_button);
        assertEquals("30/6/2030", SuperannuationDateActivityTest.retirementDate());

        WorkingDaysActivity wd = Robolectric.setupActivity(WorkingDaysActivity.class);
        pick(wd, R.id.select_start_date_CardView, 2024, 1, 1);
        pick(wd, R.id.select_end_date_CardView, 2024, 1, 31);
        // Start and end pickers are both reopened, so a cancel touching either date changes the
        // count checked below.
        reopenAndCancel(wd, R.id.select_start_date_CardView, 2024, 1, 1);
        reopenAndCancel(wd, R.id.select_end_date_CardView, 2024, 1, 31);
        click(wd, R.id.working_days_cal_button);
        assertEquals("1/1/2024 to 31/1/2024|30|22|8|5|5|4|4|4|4|4", WorkingDaysActivityTest.result());
    }
}
