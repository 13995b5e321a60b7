package com.zalridex.wbpaycal.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.zalridex.wbpaycal.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DateScreensFromMainTest {

    @Test
    public void eachCardOpensItsScreen() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        int[] cards = {R.id.cardView_service_period, R.id.cardView_cas_date_main, R.id.cardView_casben_main,
                R.id.cardView_sup_date_main, R.id.cardView_working_days_main, R.id.cardView_age_cal_main};
        Class<?>[] screens = {ServicePeriodActivity.class, CasDateActivity.class, CasBenefitActivity.class,
                SuperannuationDateActivity.class, WorkingDaysActivity.class, AgeCalculatorActivity.class};
        for (int i = 0; i < cards.length; i++) {
            main.findViewById(cards[i]).performClick();
            assertEquals(screens[i].getName(),
                    shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
