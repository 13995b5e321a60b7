package com.zalridex.wbpaycal.activity;

import static org.junit.Assert.assertEquals;

import com.zalridex.wbpaycal.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class PensionCardsTest {

    @Test
    public void pensionCardsOpenTheirScreens() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        int[] cards = {R.id.cardView_pension_amount, R.id.cardView_revised_pension, R.id.cardView_cvp,
                R.id.cardView_family_pension, R.id.cardView_gratuity_amount, R.id.cardView_leave_salary};
        Class<?>[] screens = {PensionAmountActivity.class, RevisedPensionActivity.class, CvpAmountActivity.class,
                FamilyPensionActivity.class, GratuityAmountActivity.class, LeaveSalaryActivity.class};
        for (int i = 0; i < cards.length; i++) {
            main.findViewById(cards[i]).performClick();
            assertEquals(screens[i].getName(),
                    Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
