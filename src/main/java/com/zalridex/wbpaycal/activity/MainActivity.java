/*
 * Sets up the app's home screen, which lists about twenty salary, pension and general calculators
 * as cards and opens the matching screen when a card is tapped. onCreate builds one list of
 * calculator items and wires the cards, the navigation drawer, the banner and interstitial ads,
 * the rating prompt and push notifications. The search box in the options menu filters that same
 * list: typing hides the card groups and shows a RecyclerView of matches, and clearing the text
 * restores the cards. Drawer items are passed to the options-menu handler, so the two menus share
 * one set of actions.
 */
package com.zalridex.wbpaycal.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.calc.search.SearchAdapter;
import app.calc.main.model.CalculatorItem;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.navigation.NavigationView;
import com.onesignal.OneSignal;
import com.google.android.gms.ads.MobileAds;
import com.zalridex.wbpaycal.R;

import hotchemi.android.rate.AppRate;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Acts as the click listener for every calculator card and as the drawer's item listener, so both
 * onClick and onNavigationItemSelected receive events from views set up in onCreate.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener, NavigationView.OnNavigationItemSelectedListener
{
    /**
     * Holds every calculator in the order added in onCreate. The search listener reads it on each
     * keystroke, and it is passed back to the adapter when the query is cleared, so it must be
     * filled before the menu's search box can fire.
     */
    public List<CalculatorItem> calculators;
    /**
     * Kept as fields, unlike the single calculator cards, because the search listener hides and
     * shows these group and ad cards after onCreate has returned.
     */
    public CardView employeesCard, pensionersCard, adCard, generalCard;
    public SearchAdapter adapter;
    public AdView bannerAd;
    /**
     * Counts calls to cycleInterstitialAd. Starting at -1 rather than 0 adds one extra call before
     * the first interstitial can appear.
     */
    public int adShowCount = -1;
    /**
     * Stays null when the interstitial ad unit id resource is empty, and cycleInterstitialAd
     * checks for that.
     */
    public InterstitialAd interstitialAd;
    public DrawerLayout drawerLayout;

    /**
     * Builds the whole screen in one pass. The toolbar must become the action bar before the
     * options menu is inflated into it, and the calculator list must exist before the adapter and
     * the search listener use it.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The search source. Each item takes an icon resource and two texts. Search matches only
        // on getItemName, so an item is found by whatever text that getter returns.
        calculators = new ArrayList<>();
        calculators.add(new CalculatorItem(R.drawable.ic_salary, "Salary", "Salary Calculator"));
        calculators.add(new CalculatorItem(R.drawable.ic_increment, "Increment", "Increment Calculator"));
        calculators.add(new CalculatorItem(R.drawable.ic_bonus, "Bonus", "Bonus Eligibility Checker"));
        calculators.add(new CalculatorItem(R.drawable.ic_gpf_subs, "GPF Subscription", "GPF Minimum and Maximum Subscription Amount"));
        calculators.add(new CalculatorItem(R.drawable.ic_giss_group, "GISS 1987 Group", "GISS 1987 Group and Amount"));
        calculators.add(new CalculatorItem(R.drawable.ic_service_period, "Service Period", "Service period from joining date"));
        calculators.add(new CalculatorItem(R.drawable.ic_cas_date, "CAS Date", "CAS/ MCAS/ Non-functional promotion date"));
        calculators.add(new CalculatorItem(R.drawable.ic_superannuation_date, "Retirement date", "Retirement/ Superannuation/ end of service date"));
        calculators.add(new CalculatorItem(R.drawable.ic_subsistence_allowance, "Subsistence Allowance", "Subsistence/ Suspension allowance"));
        calculators.add(new CalculatorItem(R.drawable.ic_working_days, "Working days", "Working/ Non-Working days"));
        calculators.add(new CalculatorItem(R.drawable.ic_professional_tax, "Professional tax", "Professional tax/ Ptax"));
        calculators.add(new CalculatorItem(R.drawable.ic_cas_benefit, "CAS benefit", "CAS/ MCAS/ Non-functional promotion benefit"));
        calculators.add(new CalculatorItem(R.drawable.ic_pension_amount, "Pension Amount", "Pension Amount"));
        calculators.add(new CalculatorItem(R.drawable.ic_revised_pension, "Revised Pension", "Revised Pension after ROPA 2019"));
        calculators.add(new CalculatorItem(R.drawable.ic_cvp_amount, "CVP Amount", "CVP/ Commuted value of pension Amount"));
        calculators.add(new CalculatorItem(R.drawable.ic_family_pension, "Family pension", "Family pension"));
        calculators.add(new CalculatorItem(R.drawable.ic_gratuity_amount, "Gratuity Amount", "Retiring Gratuity and Death Gratuity Amount"));
        calculators.add(new CalculatorItem(R.drawable.ic_leave_salary, "Leave Salary", "Leave Salary/ Leave encasement"));
        calculators.add(new CalculatorItem(R.drawable.ic_age_calculator, "Age Calculator", "Age / Date difference calculator "));
        calculators.add(new CalculatorItem(R.drawable.ic_loan_emi, "Loan/ EMI", "Loan/ EMI/ Interest and Fixed principal"));
        calculators.add(new CalculatorItem(R.drawable.ic_interest, "Interest", "Simple and Compound Interest"));

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(MainActivity.this,
                LinearLayoutManager.VERTICAL, false);
        // The adapter receives the same list instance that the search listener later passes back
        // when the query is cleared.
        adapter = new SearchAdapter(MainActivity.this, calculators);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Hidden at start so the grouped cards form the first view. The search listener makes it
        // visible only while the query is non-empty.
        recyclerView.setVisibility(View.GONE);

        NavigationView navigationView = findViewById(R.id.nav_view);
        // A null tint list shows the drawer icons in their own colours instead of one theme tint.
        navigationView.setItemIconTintList(null);
        navigationView.setNavigationItemSelectedListener(MainActivity.this);

        drawerLayout = findViewById(R.id.drawer_layout);
        // Links the toolbar's home button to the drawer. Registering the toggle as a listener
        // keeps its icon in step when the drawer is opened by a swipe as well as by the button.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, 0, 0);
        // register the toggle as drawer listener
        drawerLayout.addDrawerListener(toggle);
        // sync the toggle with the current drawer state
        toggle.syncState();

        // Cards used only to register the click listener stay local. The group and ad cards are
        // stored in fields for the search listener.
        CardView salaryCard = findViewById(R.id.cardView_sal_cal);
        CardView incrementCard = findViewById(R.id.cardView_incre_cal);
        CardView bonusCard = findViewById(R.id.cardView_bonus_cal);
        employeesCard = findViewById(R.id.employees_cal);
        pensionersCard = findViewById(R.id.pensioners_cal);
        generalCard = findViewById(R.id.card_gen_cal);
        CardView gpfCard = findViewById(R.id.cardView_gpf_cal);
        CardView gisCard = findViewById(R.id.cardView_gis_cal);
        CardView servicePeriodCard = findViewById(R.id.cardView_service_period);
        CardView casDateCard = findViewById(R.id.cardView_cas_date_main);
        CardView superannuationDateCard = findViewById(R.id.cardView_sup_date_main);
        CardView subsistenceAllowanceCard = findViewById(R.id.cardView_subsis_allowance_main);
        CardView workingDaysCard = findViewById(R.id.cardView_working_days_main);
        CardView professionalTaxCard = findViewById(R.id.cardView_ptax_main);
        CardView casBenefitCard = findViewById(R.id.cardView_casben_main);
        CardView pensionAmountCard = findViewById(R.id.cardView_pension_amount);
        CardView revisedPensionCard = findViewById(R.id.cardView_revised_pension);
        CardView cvpAmountCard = findViewById(R.id.cardView_cvp);
        CardView familyPensionCard = findViewById(R.id.cardView_family_pension);
        CardView gratuityAmountCard = findViewById(R.id.cardView_gratuity_amount);
        CardView leaveSalaryCard = findViewById(R.id.cardView_leave_salary);
        CardView ageCalculatorCard = findViewById(R.id.cardView_age_cal_main);
        CardView loanInstallmentCard = findViewById(R.id.cardView_loan_main);
        CardView interestCard = findViewById(R.id.cardView_interest_main);
        adCard = findViewById(R.id.ad_card);

        // Every card shares this activity as its listener, and onClick tells them apart by view
        // id. A new card needs both a listener here and a case in onClick, or the tap does
        // nothing.
        salaryCard.setOnClickListener(this);
        incrementCard.setOnClickListener(this);
        bonusCard.setOnClickListener(this);
        gpfCard.setOnClickListener(this);
        gisCard.setOnClickListener(this);
        servicePeriodCard.setOnClickListener(this);
        casDateCard.setOnClickListener(this);
        superannuationDateCard.setOnClickListener(this);
        subsistenceAllowanceCard.setOnClickListener(this);
        workingDaysCard.setOnClickListener(this);
        professionalTaxCard.setOnClickListener(this);
        casBenefitCard.setOnClickListener(this);
        pensionAmountCard.setOnClickListener(this);
        revisedPensionCard.setOnClickListener(this);
        cvpAmountCard.setOnClickListener(this);
        familyPensionCard.setOnClickListener(this);
        gratuityAmountCard.setOnClickListener(this);
        leaveSalaryCard.setOnClickListener(this);
        ageCalculatorCard.setOnClickListener(this);
        loanInstallmentCard.setOnClickListener(this);
        interestCard.setOnClickListener(this);

        ScrollView scrollView = findViewById(R.id.scrollView);

        // Hides the soft keyboard when the finger lifts on the scrolling card area, such as after
        // the search box had focus.
        scrollView.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // Only the lift is acted on, so the keyboard is not hidden again on each move
                // event during a scroll.
                if (event.getAction() == MotionEvent.ACTION_UP)
                {
                    try
                    {
                        InputMethodManager imm = (InputMethodManager) getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                        // getCurrentFocus is null when no view has focus. requireNonNull then
                        // throws, and the catch below only logs the trace, so nothing is hidden in
                        // that case.
                        imm.hideSoftInputFromWindow(Objects.requireNonNull(getCurrentFocus()).getWindowToken(), 0);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();

                    }
                    // The finger lift is passed on too. Returning false for every other
                    // action leaves scrolling to the ScrollView.
                    return false;
                }
                else
                    return false;

            }
        });
        //region Ad
        MobileAds.initialize(this, new OnInitializationCompleteListener()
        {
            // The completion callback is empty. The banner load below does not wait for
            // initialisation to finish.
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus)
            {
            }
        });

        // The banner loads once here with a default request. Its unit id comes from the layout.
        bannerAd = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        bannerAd.loadAd(adRequest);

        // The interstitial is set up only when its ad unit id resource is non-empty. Otherwise the
        // field stays null and cycleInterstitialAd never shows anything.
        if (getResources().getString(R.string.interstitial_ad_id).length() > 0)
        {
            interstitialAd = new InterstitialAd(this);
            // set the ad unit ID
            interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad_id));

            AdRequest interstitialAdRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(interstitialAdRequest);
            // An interstitial of this type can be shown once per load, so a fresh request follows
            // every close. Without it, later calls to cycleInterstitialAd would find isLoaded
            // false and show nothing.
            interstitialAd.setAdListener(new AdListener()
            {
                @Override
                public void onAdClosed()
                {
                    // Load the next interstitial.
                    interstitialAd.loadAd(new AdRequest.Builder().build());
                }
            });
        }
        //endregion
        // Rate dialog
        AppRate.with(this).setInstallDays(1).setLaunchTimes(3).setRemindInterval(2).monitor();
        // The thresholds above are one install day, three launches and a two-day reminder
        // interval. monitor records this launch, and the prompt appears only once the library
        // judges those conditions are met.
        AppRate.showRateDialogIfMeetsConditions(this);
        // Push notifications
        OneSignal.LOG_LEVEL logCatLevel = OneSignal.LOG_LEVEL.VERBOSE;
        // Logcat logging is verbose while on-screen log alerts stay off.
        OneSignal.LOG_LEVEL visualLogLevel = OneSignal.LOG_LEVEL.NONE;
        OneSignal.logCatLevel = logCatLevel;
        OneSignal.visualLogLevel = visualLogLevel;
        // Notifications that arrive while the app is in the foreground are shown as normal
        // notifications. The device is unsubscribed when the user turns notifications off.
        OneSignal.Builder oneSignalBuilder = new OneSignal.Builder(this);
        oneSignalBuilder.displayOption = OneSignal.OSInFocusDisplayOption.Notification;
        oneSignalBuilder.unsubscribeWhenNotificationsAreDisabled = true;
        // The builder is stored statically before its context is taken out and cleared. From here
        // on initContext is the only reference used, and OneSignal.init receives it directly.
        OneSignal.initBuilder = oneSignalBuilder;
        Context initContext = oneSignalBuilder.context;
        oneSignalBuilder.context = null;
        try
        {
            // Without GET_META_DATA, metaData would not be populated.
            Bundle metaData = initContext.getPackageManager().getApplicationInfo(initContext.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // getApplicationInfo throws NameNotFoundException for an unknown package, and metaData
            // is null when the manifest has no meta-data. Either failure lands in the Throwable
            // catch, which skips OneSignal.init.
            String projectNumberValue = metaData.getString("onesignal_google_project_number");
            // Drops the first four characters only when the value is longer than four. For example
            // "ab:c12345" becomes "12345", while a value of four characters or fewer, or null,
            // passes through unchanged.
            String googleProjectNumber = projectNumberValue != null && projectNumberValue.length() > 4
                    ? projectNumberValue.substring(4) : projectNumberValue;
            String appId = metaData.getString("onesignal_app_id");
            OneSignal.Builder initBuilder = OneSignal.initBuilder;
            // The opened and received handlers are read from the stored builder. Unless set
            // elsewhere before this line, they are passed as whatever the builder holds.
            OneSignal.init(initContext, googleProjectNumber, appId, initBuilder.notificationOpenedHandler, initBuilder.notificationReceivedHandler);
        }
        catch (Throwable e)
        {
            // Any failure during init is only logged, so the activity still starts without push
            // setup.
            e.printStackTrace();
        }
    }

    /**
     * Maps each card id to its calculator screen. Ids without a case return early, so
     * startActivity never receives the initial null intent.
     */
    @Override
    public void onClick(View v)
    {
        Intent intent = null;
        switch (v.getId())
        {
            case R.id.cardView_sal_cal:
                intent = new Intent(this, SalaryCalculatorActivity.class);
                break;

            case R.id.cardView_incre_cal:
                intent = new Intent(this, IncrementCalculatorActivity.class);
                break;

            case R.id.cardView_bonus_cal:
                intent = new Intent(this, BonusEligibilityActivity.class);
                break;

            case R.id.cardView_gpf_cal:
                intent = new Intent(this, GpfSubscriptionActivity.class);
                break;

            case R.id.cardView_gis_cal:
                intent = new Intent(this, GisGroupActivity.class);
                break;
            case R.id.cardView_service_period:
                intent = new Intent(this, ServicePeriodActivity.class);
                break;
            case R.id.cardView_cas_date_main:
                intent = new Intent(this, CasDateActivity.class);
                break;
            case R.id.cardView_sup_date_main:
                intent = new Intent(this, SuperannuationDateActivity.class);
                break;
            case R.id.cardView_subsis_allowance_main:
                intent = new Intent(this, SubsistenceAllowanceActivity.class);
                break;
            case R.id.cardView_working_days_main:
                intent = new Intent(this, WorkingDaysActivity.class);
                break;
            case R.id.cardView_ptax_main:
                intent = new Intent(this, ProfessionalTaxActivity.class);
                break;
            case R.id.cardView_casben_main:
                intent = new Intent(this, CasBenefitActivity.class);
                break;
            case R.id.cardView_pension_amount:
                intent = new Intent(this, PensionAmountActivity.class);
                break;
            case R.id.cardView_revised_pension:
                intent = new Intent(this, RevisedPensionActivity.class);
                break;
            case R.id.cardView_cvp:
                intent = new Intent(this, CvpAmountActivity.class);
                break;
            case R.id.cardView_family_pension:
                intent = new Intent(this, FamilyPensionActivity.class);
                break;
            case R.id.cardView_gratuity_amount:
                intent = new Intent(this, GratuityAmountActivity.class);
                break;
            case R.id.cardView_leave_salary:
                intent = new Intent(this, LeaveSalaryActivity.class);
                break;
            case R.id.cardView_age_cal_main:
                intent = new Intent(this, AgeCalculatorActivity.class);
                break;
            case R.id.cardView_loan_main:
                intent = new Intent(this, LoanInstallmentActivity.class);
                break;
            case R.id.cardView_interest_main:
                intent = new Intent(this, InterestActivity.class);
                break;
            default:
                return;
        }
        // Each tap starts a new instance of the chosen screen on top of this one.
        startActivity(intent);
    }

    /**
     * Inflates the action-bar menu and attaches the live filter to its search item. Returning true
     * makes the menu visible.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        final SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        // Shows a Done key on the keyboard instead of a search key.
        searchView.setImeOptions(EditorInfo.IME_ACTION_DONE);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener()
        {
            @Override
            public boolean onQueryTextSubmit(String query)
            {

                // Returning false leaves the submit to the SearchView's default handling.
                // Filtering happens only in onQueryTextChange.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText)
            {
                // Builds a new list on each keystroke, so the shared calculators list is never
                // changed by filtering.
                List<CalculatorItem> filteredList = new ArrayList<>();
                for (CalculatorItem calc : calculators)
                {
                    // Case-insensitive substring match. With the query "PEN", items whose names
                    // contain "Pension" match. An empty query matches every item, but that case
                    // takes the restore branch below.
                    if (calc.getItemName().toLowerCase().contains(newText.toLowerCase()))
                    {
                        filteredList.add(calc);
                    }
                }
                // Any non-empty query swaps the card groups and ad card for the result list. The
                // list stays visible even with zero matches, so the user sees an empty list rather
                // than the cards.
                if (newText.length() > 0)
                {
                    // general
                    employeesCard.setVisibility(View.GONE);
                    pensionersCard.setVisibility(View.GONE);
                    generalCard.setVisibility(View.GONE);
                    adCard.setVisibility(View.GONE);
                    findViewById(R.id.recycler_view).setVisibility(View.VISIBLE);
                    if (filteredList.size() > 0)
                    {
                        adapter.setList(filteredList);
                    }
                    else
                        adapter.setList(new ArrayList<CalculatorItem>());
                }
                else
                {
                    // general
                    employeesCard.setVisibility(View.VISIBLE);
                    pensionersCard.setVisibility(View.VISIBLE);
                    generalCard.setVisibility(View.VISIBLE);
                    adCard.setVisibility(View.VISIBLE);
                    findViewById(R.id.recycler_view).setVisibility(View.GONE);
                    // Gives the adapter the full list again, so the next search starts from every
                    // item.
                    adapter.setList(calculators);
                }
                // True marks the change as handled by this listener.
                return true;
            }
        });
        return true;
    }

    /**
     * Handles the store-listing, about and help actions. Drawer items arrive here through
     * onNavigationItemSelected, so they need ids that match these cases.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        AlertDialog alert;
        TextView headLine;
        TextView textView;
        TextView close;
        AlertDialog.Builder alertDialogBuilder;
        View view;
        // Handle item selection
        switch (item.getItemId())
        {
            case R.id.action_rate:
                // Opens this app's store page by package name through any app that can view the
                // link.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName()));
                startActivity(intent);
                break;
            case R.id.action_about:
                alertDialogBuilder = new AlertDialog.Builder(this);

                // inflate help_popup view
                view = getLayoutInflater().inflate(R.layout.help_popup, null);

                // set help_popup view to AlertDialog builder
                alertDialogBuilder.setView(view);

                // create alert dialog
                alert = alertDialogBuilder.create();

                // show it
                alert.show();

                // headline
                headLine = view.findViewById(R.id.help_heading);
                textView = view.findViewById(R.id.help_textView);
                close = view.findViewById(R.id.help_close);

                headLine.setText(getString(R.string.about));
                // The about text is parsed as HTML so markup in the string resource shows as
                // formatting. The help text below is set as plain text.
                textView.setText(Html.fromHtml(getString(R.string.about_main)));

                // A final copy lets the close button's listener dismiss this exact dialog.
                final AlertDialog aboutDialog = alert;
                close.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // close help dialog
                        aboutDialog.dismiss();
                    }
                });
                break;
            case R.id.action_help:
                alertDialogBuilder = new AlertDialog.Builder(this);

                // inflate help_popup view
                view = getLayoutInflater().inflate(R.layout.help_popup, null);

                // set help_popup view to AlertDialog builder
                alertDialogBuilder.setView(view);

                // create alert dialog
                alert = alertDialogBuilder.create();

                // show it
                alert.show();

                // headline
                headLine = view.findViewById(R.id.help_heading);
                textView = view.findViewById(R.id.help_textView);
                close = view.findViewById(R.id.help_close);

                headLine.setText(getString(R.string.app_name));
                // Reuses the same popup layout as the about dialog, with the app name as heading
                // and the main help text.
                textView.setText(getString(R.string.main_help));

                final AlertDialog helpDialog = alert;
                close.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // close help dialog
                        helpDialog.dismiss();
                    }
                });
                break;
        }

        // Every item, handled or not, still goes to the superclass, and its return value is passed
        // back.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Closes the drawer first, then runs the same action as the options item with that id. Drawer
     * items with other ids only close the drawer.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item)
    {
        // A drawer item does what the options item of the same id does.
        drawerLayout.closeDrawer(GravityCompat.START);
        return onOptionsItemSelected(item);
    }


    /**
     * Shows the interstitial on every second call, after one extra first call because the count
     * starts at -1. Calls move the count -1→0, 0→1, then at 1 the ad is shown if loaded and the
     * count resets to 0. So the third, fifth, seventh and later odd calls reach the show step.
     */
    public void cycleInterstitialAd()
    {
        // The count resets even when the ad is null or not yet loaded, so a missed turn is not
        // carried over to the next call.
        if (this.adShowCount == 1)
        {
            if (interstitialAd != null)
            {
                if (interstitialAd.isLoaded())
                {
                    interstitialAd.show();
                }
            }
            this.adShowCount = 0;
        }
        else
        {
            // Counts calls that do not reach the show step.
            this.adShowCount = this.adShowCount + 1;
        }
    }


}
