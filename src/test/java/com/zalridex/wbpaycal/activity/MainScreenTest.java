/*
 * Drives the main screen's navigation under Robolectric: calculator cards, search filtering, the
 * options and drawer menus, the rating prompt and how often the interstitial ad is shown. Each
 * test calls start first, which builds a new activity and stores it in the field that searchView
 * and the other steps read. The rating library keeps a static instance, so resetRateSingleton
 * clears it around every test to keep one test's launch count or context out of another. Started
 * activities are taken from the shadow's queue with getNextStartedActivity, in the order they were
 * started.
 */
package com.zalridex.wbpaycal.activity;

import static com.zalridex.wbpaycal.activity.ScreenDriver.checkHelpPopup;
import static com.zalridex.wbpaycal.activity.ScreenDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.Menu;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.navigation.NavigationView;
import com.zalridex.wbpaycal.R;

import hotchemi.android.rate.AppRate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private MainActivity activity;

    /**
     * Running both before and after each test clears the instance before the first test of the run
     * and again after any test, including one that fails.
     */
    @Before
    @After
    public void resetRateSingleton() throws Exception {
        // AppRate keeps one instance (and the context of the test that made it) for the whole run.
        Field singleton = AppRate.class.getDeclaredField("singleton");
        // setAccessible lets reflection write the field whatever its access, and set with a null
        // target writes a static field.
        singleton.setAccessible(true);
        singleton.set(null, null);
    }

    private MainActivity start() {
        activity = Robolectric.setupActivity(MainActivity.class);
        return activity;
    }

    private SearchView searchView() {
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        // The search box is the action view of the toolbar's search item, so it is reached through
        // the toolbar menu rather than findViewById.
        return (SearchView) menu.findItem(R.id.action_search).getActionView();
    }

    @Test
    public void eachCardOpensItsScreen() {
        start();
        // cards and screens are parallel arrays: the card at index i must start the activity at
        // index i, so both need the same order and length.
        int[] cards = {R.id.cardView_sal_cal, R.id.cardView_incre_cal, R.id.cardView_bonus_cal,
                R.id.cardView_gpf_cal, R.id.cardView_gis_cal, R.id.cardView_service_period,
                R.id.cardView_cas_date_main, R.id.cardView_sup_date_main, R.id.cardView_subsis_allowance_main,
                R.id.cardView_working_days_main, R.id.cardView_ptax_main, R.id.cardView_casben_main,
                R.id.cardView_pension_amount, R.id.cardView_revised_pension, R.id.cardView_cvp,
                R.id.cardView_family_pension, R.id.cardView_gratuity_amount, R.id.cardView_leave_salary,
                R.id.cardView_age_cal_main, R.id.cardView_loan_main, R.id.cardView_interest_main};
        Class<?>[] screens = {SalaryCalculatorActivity.class, IncrementCalculatorActivity.class,
                BonusEligibilityActivity.class, GpfSubscriptionActivity.class, GisGroupActivity.class,
                ServicePeriodActivity.class, CasDateActivity.class, SuperannuationDateActivity.class,
                SubsistenceAllowanceActivity.class, WorkingDaysActivity.class, ProfessionalTaxActivity.class,
                CasBenefitActivity.class, PensionAmountActivity.class, RevisedPensionActivity.class,
                CvpAmountActivity.class, FamilyPensionActivity.class, GratuityAmountActivity.class,
                LeaveSalaryActivity.class, AgeCalculatorActivity.class, LoanInstallmentActivity.class,
                InterestActivity.class};
        for (int i = 0; i < cards.length; i++) {
            assertTrue(activity.findViewById(cards[i]).performClick());
            // Each click queues one started intent, and reading it at once keeps the queue in step
            // with the loop index.
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }
    }

    @Test
    public void searchFiltersByNameAndClearingRestoresCards() {
        start();
        SearchView search = searchView();
        RecyclerView list = activity.findViewById(R.id.recycler_view);

        // "PENSION" matches the names "Pension Amount", "Revised Pension", "Family pension".
        search.setQuery("PENSION", false);
        assertEquals(View.GONE, activity.findViewById(R.id.employees_cal).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.pensioners_cal).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.card_gen_cal).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ad_card).getVisibility());
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(3, activity.adapter.getItemCount());
        assertEquals("Pension Amount", activity.adapter.items.get(0).name);
        assertEquals("Revised Pension", activity.adapter.items.get(1).name);
        assertEquals("Family pension", activity.adapter.items.get(2).name);

        // With no match, the list stays visible and empty rather than bringing the cards back.
        search.setQuery("xyz", false);
        assertEquals(0, activity.adapter.getItemCount());
        assertEquals(View.VISIBLE, list.getVisibility());

        // Only an empty query restores the cards, hides the list and puts all 21 entries back in
        // the adapter.
        search.setQuery("", false);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.employees_cal).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pensioners_cal).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.card_gen_cal).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ad_card).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(21, activity.adapter.getItemCount());
    }

    @Test
    public void optionsMenuRateAboutAndHelp() {
        start();
        shadowOf(activity).clickMenuItem(R.id.action_rate);
        Intent rate = shadowOf(activity).getNextStartedActivity();
        // The rate item starts a view intent for the app's store page.
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("http://play.google.com/store/apps/details?id=com.zalridex.wbpaycal",
                rate.getDataString());

        shadowOf(activity).clickMenuItem(R.id.action_about);
        Dialog about = ShadowDialog.getLatestDialog();
        assertTrue(about.isShowing());
        // checkHelpPopup compares the heading and the rendered body of a popup that is already
        // showing.
        checkHelpPopup(about, "About", Html.fromHtml(activity.getString(R.string.about_main)).toString());

        shadowOf(activity).clickMenuItem(R.id.action_help);
        Dialog help = ShadowDialog.getLatestDialog();
        assertTrue(help.isShowing());
        checkHelpPopup(help, "WB Pay Calculator", activity.getString(R.string.main_help));
    }

    // Robolectric draws no frames: DrawerLayout slides its drawer in computeScroll, once a frame.
    private void frames(DrawerLayout drawer) {
        // 40 steps of 20 ms advance 800 ms of looper time, with computeScroll called after each
        // step as a drawn frame would call it.
        for (int i = 0; i < 40; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            drawer.computeScroll();
        }
    }

    @Test
    public void drawerToggleAndDrawerItems() {
        start();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        View toggle = null;
        // The toggle is found as an ImageButton child of the toolbar; if there are several, the
        // last one wins.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toggle = toolbar.getChildAt(i);
        }
        toggle.performClick();
        frames(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        toggle.performClick();
        frames(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        toggle.performClick();
        frames(drawer);
        NavigationView nav = activity.findViewById(R.id.nav_view);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // Choosing a drawer item runs the item's action and also closes the drawer.
        nav.getMenu().performIdentifierAction(R.id.action_help, 0);
        frames(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        Dialog help = ShadowDialog.getLatestDialog();
        assertTrue(help.isShowing());
        assertEquals("WB Pay Calculator", text(help, R.id.help_heading));
        // The drawer's rate item starts the same store intent as the options menu.
        nav.getMenu().performIdentifierAction(R.id.action_rate, 0);
        assertEquals("http://play.google.com/store/apps/details?id=com.zalridex.wbpaycal",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void rateDialogShowsFromThirdLaunchOneDayAfterInstall() {
        start();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Two launches made, installed two days ago: this launch is the third.
        RuntimeEnvironment.getApplication().getSharedPreferences("android_rate_pref_file", Context.MODE_PRIVATE)
                .edit().putInt("android_rate_launch_times", 2)
                .putLong("android_rate_install_date", System.currentTimeMillis() - 2 * 86400000L).commit();
        // This start counts as the third launch, two days after install, so the prompt appears;
        // the first start showed none because it was only the first launch.
        start();
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void interstitialShowsOnThirdThenEverySecondCall() {
        start();
        InterstitialAd ad = activity.interstitialAd;
        // Shown count after calls 1 to 7: calls 3, 5 and 7 each show the ad, that is the third
        // call and every second call after it.
        int[] shownAfter = {0, 0, 1, 1, 2, 2, 3};
        for (int expected : shownAfter) {
            activity.cycleInterstitialAd();
            assertEquals(expected, ad.shownCount);
        }
        // Without an interstitial the attempt on call 9 shows nothing and does not fail.
        activity.interstitialAd = null;
        for (int i = 0; i < 4; i++) {
            activity.cycleInterstitialAd();
        }
        assertEquals(3, ad.shownCount);
    }
}
