/*
 * Works out a family pension from qualifying service, last basic pay, retirement age and date of
 * birth, and shows the result in a full-screen dialog. The date picker stores the chosen birth
 * date in the saved* fields, and the calculate button then reads those fields with the three text
 * inputs. The calculation turns service into units, picks one of three pay bands and clamps both
 * amounts. It also picks the switch date, which is the earlier of the 67th birthday and seven
 * years after the month-end retirement date. Banner and interstitial ads load in onCreate, and
 * calculate clicks can show the interstitial.
 */
package com.zalridex.wbpaycal.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.zalridex.wbpaycal.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Objects;

public class FamilyPensionActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * The dob* fields feed both the picker's starting date and the calculation, and their month is
     * 1-based; the saved* fields are written only by the picker callback, so they keep the last
     * chosen birth date across reopenings of the picker.
     */
    public int savedDobYear, savedDobDay, savedDobMonth, dobYear, dobMonth, dobDay;
    /**
     * Values parsed from the inputs on each calculate click; serviceMonths is reduced below 12
     * before use, and sixtySeventhBirthdayYear is dobYear plus 67.
     */
    public int serviceYears, serviceMonths, basicPay,
            retirementAge, sixtySeventhBirthdayYear;
    /**
     * Results of the last calculation; normalPension and enhancedPension are what the result
     * dialog shows, each clamped to 8500..60300 unless service is under 20 units.
     */
    public int serviceUnits, halfBasicPay, normalPension, enhancedPension;
    /**
     * True when the 67th birthday falls after the date seven years past retirement, which moves
     * the switch date shown in the result headings to that later-computed date.
     */
    public boolean dateAfterLimit;

    public ImageView helpButton;
    public ImageView backButton;
    public CardView dobCard;
    public Button calculateButton;
    public TextInputEditText serviceYearsEdit, serviceMonthsEdit, basicPayEdit, retirementAgeEdit;
    public TextView dobText;


    public InterstitialAd interstitialAd;
    /**
     * Starts at -1, so the first calculate click only increments it to 0; from then on every click
     * hits the 0 branch and tries to show the interstitial.
     */
    public int adCounter = -1;

    /**
     * One listener serves the back arrow, the birth-date card, the calculate button and the help
     * icon, dispatched on view id.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.arrow_back_family_pen:
                onBackPressed();
                break;

            case R.id.dob_fam_pen:

                Calendar dobCalendar = Calendar.getInstance();

                // The card text still shows the placeholder until a date has been picked, so the
                // saved date is reused only after a first pick.
                if (!dobText.getText().toString().equals("DD/MM/YYYY")) {
                    dobYear = savedDobYear;
                    // The saved month is 1-based, as the calculation reads it; the picker gets it 0-based.
                    dobMonth = savedDobMonth;
                    dobDay = savedDobDay;
                } else {
                    // With no date picked yet, the picker opens on today; the month is stored
                    // 1-based to match the saved form, and the "- 1" passed to the dialog undoes
                    // it.
                    dobYear = dobCalendar.get(Calendar.YEAR);
                    dobMonth = dobCalendar.get(Calendar.MONTH) + 1;
                    dobDay = dobCalendar.get(Calendar.DAY_OF_MONTH);
                }

                // The picker reports a 0-based month, so it is shifted to 1-based before being
                // shown, used and saved; for example, choosing March gives month 2 and the text
                // "15/3/1960".
                DatePickerDialog datePickerDialog = new DatePickerDialog(this, (view, year, month, dayOfMonth) -> {
                    month = month + 1;
                    String date = dayOfMonth + "/" + month + "/" + year;
                    dobText.setText(date);
                    dobYear = year;
                    dobMonth = month;
                    dobDay = dayOfMonth;

                    //Saved date variables
                    savedDobDay = dayOfMonth;
                    savedDobMonth = month;
                    savedDobYear = year;
                }, dobYear, dobMonth - 1, dobDay);

                datePickerDialog.show();
                break;


            case R.id.family_pen_calculate:

                //HIDE KEYBOARD AFTER DONE CLICKED
                //Only run this if there is something in focus
                try {
                    // getCurrentFocus() is null when no view holds focus, and requireNonNull then
                    // throws; the catch absorbs that so the calculation still runs.
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(
                            Activity.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(
                            Objects.requireNonNull(this.getCurrentFocus()).getWindowToken(), 0);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                //Ad
                if (adCounter == 0) {
                    // The interstitial is shown only when one has finished loading; if not, the
                    // click goes on without an ad.
                    if (interstitialAd != null && interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    }
                    adCounter = 0;
                } else {
                    adCounter++;
                }

                // The checks run in this order: service (years or months), basic pay, retirement
                // age, then birth date; the first one that fails sets the toast text, and a full
                // pass returns before the toast is shown.
                String message = "";

                //Checking if everything is filled and correct
                if (!Objects.requireNonNull(serviceYearsEdit.getText()).toString().isEmpty() ||
                        !Objects.requireNonNull(serviceMonthsEdit.getText()).toString().isEmpty()) {
                    if (!Objects.requireNonNull(basicPayEdit.getText()).toString().isEmpty()) {
                        if (!Objects.requireNonNull(retirementAgeEdit.getText()).toString().isEmpty()) {

                            // One of years or months may be blank; the blank one counts as 0, and
                            // the field is filled with "0" so the user sees the value used.
                            if (Objects.requireNonNull(serviceYearsEdit.getText()).toString().isEmpty()) {
                                serviceYears = 0;
                                serviceYearsEdit.setText("0");
                            } else {
                                serviceYears = Integer.parseInt(serviceYearsEdit.getText().toString().trim());
                            }

                            if (Objects.requireNonNull(serviceMonthsEdit.getText()).toString().isEmpty()) {
                                serviceMonths = 0;
                                serviceMonthsEdit.setText("0");
                            } else {
                                serviceMonths = Integer.parseInt(serviceMonthsEdit.getText().toString().trim());
                            }

                            basicPay = Integer.parseInt(basicPayEdit.getText().toString().trim());
                            //Fails early on a retirement age that is not a number
                            Integer.parseInt(retirementAgeEdit.getText().toString().trim());

                            // Months of 12 or more are folded into years; for example, 2 years 14
                            // months becomes 3 years 2 months.
                            if (serviceMonths >= 12) {
                                serviceYears += serviceMonths / 12;
                                serviceMonths = serviceMonths % 12;
                            }

                            // Each full year is 2 units, 9 to 11 leftover months add 2 more, and 3
                            // to 8 add 1; for example, 19 years 4 months gives 38 + 1 = 39 units.
                            serviceUnits = serviceYears * 2;

                            if (serviceMonths >= 9) {
                                serviceUnits += 2;
                            } else if (serviceMonths >= 3) {
                                serviceUnits += 1;
                            }

                            // From 40 units the normal pension is 30% of basic pay and the
                            // enhanced one is 50%; for example, 50000 gives 15000 and 25000, both
                            // inside the 8500..60300 limits.
                            if (serviceUnits >= 40) {
                                halfBasicPay = (int) Math.round(basicPay / 2.0);
                                normalPension = (int) Math.round(basicPay * 0.3);
                                enhancedPension = halfBasicPay;
                                if (normalPension < 8500) {
                                    normalPension = 8500;
                                } else if (normalPension > 60300) {
                                    normalPension = 60300;
                                }

                                if (enhancedPension < 8500) {
                                    enhancedPension = 8500;
                                } else if (enhancedPension > 60300) {
                                    enhancedPension = 60300;
                                }
                            } else if (serviceUnits < 20) {
                                // Under 20 units nothing is payable, so both amounts are 0 and
                                // skip the 8500 floor; the dialog still shows the zeros.
                                halfBasicPay = 0;
                                normalPension = 0;
                                enhancedPension = 0;
                            } else {
                                // From 20 to 39 units the enhanced amount is half pay scaled by
                                // units/40; for example, 30 units on 50000 gives 0.75 * 25000 =
                                // 18750 against a normal 15000.
                                normalPension = (int) Math.round(basicPay * .3);
                                enhancedPension = (int)
                                        Math.round((serviceUnits / 40.0) * (basicPay * .5));
                                if (normalPension < 8500) {
                                    normalPension = 8500;
                                } else if (normalPension > 60300) {
                                    normalPension = 60300;
                                }

                                if (enhancedPension < 8500) {
                                    enhancedPension = 8500;
                                } else if (enhancedPension > 60300) {
                                    enhancedPension = 60300;
                                }
                            }

                            // Enhanced never shows below normal; for example, 20 units on 50000
                            // gives 12500 enhanced, which is raised to the normal 15000.
                            if (enhancedPension < normalPension) {
                                enhancedPension = normalPension;
                            }

                            // The 67th-birthday string keeps the 1-based birth month; for example,
                            // 15/3/1960 gives "15/3/2027".
                            sixtySeventhBirthdayYear = dobYear + 67;
                            String dateOfGivingTotalFamilyPension = dobDay + "/" + dobMonth + "/" + sixtySeventhBirthdayYear;
                            retirementAge = Integer.parseInt(retirementAgeEdit.getText().toString().trim());

                            //Getting the retirement date and the date 7 years after it
                            Calendar dobCalendarYear = Calendar.getInstance();
                            // The calendar is lenient, so a month index of -1 (born on 1 January)
                            // rolls back to December of the year before.
                            dobCalendarYear.set(Calendar.DAY_OF_MONTH, dobDay);
                            // Someone born on the 1st is placed in the month before their birth
                            // month, so the month-end date below is the end of that earlier month;
                            // for example, born 1/3/1960 gives February.
                            if (dobDay == 1) {
                                dobCalendarYear.set(Calendar.MONTH, dobMonth - 2);
                            } else {
                                dobCalendarYear.set(Calendar.MONTH, dobMonth - 1);
                            }
                            dobCalendarYear.set(Calendar.YEAR, dobYear);
                            // Moves the birth date forward by the retirement age, giving the month
                            // in which retirement falls.
                            dobCalendarYear.add(Calendar.YEAR, retirementAge);

                            // The day printed is the last day of that month, not the birth day;
                            // for example, born 15/3/1960 and retiring at 60 gives "31/3/2020",
                            // and born 1/3/1960 gives "29/2/2020".
                            String dateOfRetirement = dobCalendarYear.getActualMaximum(Calendar.DAY_OF_MONTH) +
                                    "/" + (dobCalendarYear.get(Calendar.MONTH) + 1) + "/" +
                                    dobCalendarYear.get(Calendar.YEAR);

                            // The seven-year limit is also printed as a month end, so 31/3/2020
                            // becomes "31/3/2027" and 29/2/2020 becomes "28/2/2027".
                            dobCalendarYear.add(Calendar.YEAR, 7);

                            String dateAfterSevenYears = dobCalendarYear.getActualMaximum
                                    (Calendar.DAY_OF_MONTH) + "/" + (dobCalendarYear.get(Calendar.MONTH) + 1)
                                    + "/" + dobCalendarYear.get(Calendar.YEAR);


                            //Comparing dates
                            try {
                                // Both strings are reparsed as dates so they can be compared; the
                                // single-digit day and month fields built above still parse with
                                // this pattern.
                                Date givenDate = new SimpleDateFormat("dd/MM/yyyy").parse(dateOfGivingTotalFamilyPension);
                                Date limitDate = new SimpleDateFormat("dd/MM/yyyy").parse(dateAfterSevenYears);

                                if (givenDate != null) {
                                    // For example, born 15/3/1960 and retiring at 60: 15/3/2027 is
                                    // not after 31/3/2027, so the 67th birthday is used; retiring
                                    // at 58 gives a limit of 31/3/2025, which the birthday
                                    // follows.
                                    dateAfterLimit = givenDate.after(limitDate);
                                }

                            } catch (ParseException e) {
                                e.printStackTrace();
                            }


                            // The calculation above has already run, but its result is shown only
                            // once a birth date has been picked; otherwise the toast asks for one.
                            if (!dobText.getText().toString().equals("DD/MM/YYYY")) {

                                //Result dialog
                                AlertDialog.Builder resultBuilder = new AlertDialog.Builder(FamilyPensionActivity.this, R.style.myFullscreenAlertDialogStyle);
                                // The dialog view is inflated here and each widget below is looked
                                // up in it, not in the activity layout.
                                View resultView = getLayoutInflater().inflate(R.layout.result_family_pension, null);
                                resultBuilder.setView(resultView);
                                final AlertDialog dialog = resultBuilder.create();

                                dialog.show();

                                //Main Ad
                                AdView mainAd = resultView.findViewById(R.id.res_adView);
                                // The banner inside the result dialog gets a fresh request each
                                // time the dialog opens.
                                AdRequest.Builder builder = new AdRequest.Builder();
                                AdRequest adRequest = builder.build();
                                mainAd.loadAd(adRequest);



                                //UI
                                TextView retirementDateText = resultView.findViewById(R.id.family_pen_res_dor);
                                TextView normalHeading = resultView.findViewById(R.id.heading_res_normal);
                                TextView enhancedHeading = resultView.findViewById(R.id.heading_res_enhanced);

                                retirementDateText.setText(dateOfRetirement);

                                // Both headings name one switch date: the 67th birthday, unless
                                // the seven-year limit comes first.
                                if (!dateAfterLimit) {
                                    normalHeading.setText("Family pension from " + dateOfGivingTotalFamilyPension);
                                    enhancedHeading.setText("Family pension before " + dateOfGivingTotalFamilyPension);
                                } else {
                                    normalHeading.setText("Family pension from " + dateAfterSevenYears);
                                    enhancedHeading.setText("Family pension before " + dateAfterSevenYears);
                                }

                                TextView normalFamPenResText = resultView.findViewById(R.id.family_pen_res_normal);
                                TextView enhancedFamPenResText = resultView.findViewById(R.id.family_pen_res_enhanced);

                                //Show results
                                normalFamPenResText.setText(String.valueOf(normalPension));
                                enhancedFamPenResText.setText(String.valueOf(enhancedPension));

                                ImageView closeButton = resultView.findViewById(R.id.close_popup_res_all);
                                closeButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });

                                // Returning here skips the toast at the end of the case, which is
                                // only for failed checks.
                                return;
                            } else {
                                message = "Please select Date of birth";
                            }

                        } else {
                            message = "Please enter age of retirement";
                        }

                    } else {
                        message = "Please enter last basic pay";
                    }

                } else {
                    message = "Please enter qualifying service period.";
                }

                // Reached only when a check failed, and shows the message of the first failed
                // check.
                Toast.makeText(this, String.valueOf(message), Toast.LENGTH_SHORT).show();

                break;


            case R.id.help:

                // The help popup reuses a shared layout and fills its heading and body with this
                // screen's strings.
                AlertDialog.Builder helpBuilder = new AlertDialog.Builder(this);
                View helpView = getLayoutInflater().inflate(R.layout.help_popup, null);
                helpBuilder.setView(helpView);
                final AlertDialog dialog = helpBuilder.create();
                dialog.show();

                TextView heading = helpView.findViewById(R.id.help_heading);
                TextView helpText = helpView.findViewById(R.id.help_textView);
                TextView helpClose = helpView.findViewById(R.id.help_close);

                heading.setText(getString(R.string.family_pension));
                helpText.setText(getString(R.string.family_pension_help));

                helpClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                break;

        }

    }

    /**
     * Inflates the layout, wires the four clickable views to onClick, and starts the ad loads; the
     * keyboard-hiding touch listener returns false, which the lint suppression covers.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_pension);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        //Customizing toolbar
        CollapsingToolbarLayout collapsingToolbarLayout = findViewById(R.id.toolbar_layout);
        collapsingToolbarLayout.setTitle(getTitle());
        collapsingToolbarLayout.setCollapsedTitleTextAppearance(R.style.CollapsedAppBar);
        collapsingToolbarLayout.setExpandedTitleTextAppearance(R.style.ExpandedAppBar);

        backButton = findViewById(R.id.arrow_back_family_pen);
        dobCard = findViewById(R.id.dob_fam_pen);
        dobText = findViewById(R.id.dob_text);

        calculateButton = findViewById(R.id.family_pen_calculate);
        serviceYearsEdit = findViewById(R.id.fam_pen_year_edit);
        serviceMonthsEdit = findViewById(R.id.fam_pen_month_edit);
        basicPayEdit = findViewById(R.id.fam_pen_basic_pay_edit);
        retirementAgeEdit = findViewById(R.id.fam_pen_ret_age_edit);

        helpButton = findViewById(R.id.help);

        backButton.setOnClickListener(this);
        dobCard.setOnClickListener(this);
        calculateButton.setOnClickListener(this);
        helpButton.setOnClickListener(this);

        AppBarLayout appBarLayout = findViewById(R.id.app_bar);

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                int scrollRange = appBarLayout.getTotalScrollRange();
                // The offset's absolute value equals the total scroll range only when the app bar
                // is fully collapsed, and the help icon is hidden while that holds.
                if (Math.abs(verticalOffset) - scrollRange == 0) {
                    //toolbar is collapsed here
                    helpButton.setVisibility(View.GONE);
                } else {
                    helpButton.setVisibility(View.VISIBLE);

                }
            }
        });

        //Hide keyboard on touch other than edit text
        NestedScrollView nestedScrollView = findViewById(R.id.scrollView);
        // Tapping the scroll area outside a text field closes the keyboard; as in onClick, the
        // catch absorbs the failure when nothing has focus.
        nestedScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // The finger-up event hides the keyboard. Every action returns false so the scroll
                // view keeps scrolling.
                if (event.getAction() == MotionEvent.ACTION_UP) {

                    //Only run this if there is something in focus
                    try {
                        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(
                                Activity.INPUT_METHOD_SERVICE);
                        inputMethodManager.hideSoftInputFromWindow(
                                Objects.requireNonNull(FamilyPensionActivity.this.getCurrentFocus()).getWindowToken(), 0);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return false;
                }
                return false;
            }
        });

        // The SDK is started with an empty completion callback, and the ad requests below do not
        // wait for it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus status) {

            }
        });

        //Banner Ad
        AdView bannerAd = findViewById(R.id.adView);
        AdRequest.Builder builder = new AdRequest.Builder();
        AdRequest adRequest = builder.build();
        bannerAd.loadAd(adRequest);

        //Interstitial Ad
        String interstitialAdId = getResources().getString(R.string.interstitial_ad_id);
        // The interstitial exists only when an ad unit ID is set, so the null check in onClick
        // also covers screens with no interstitial.
        if (interstitialAdId.length() > 0) {
            interstitialAd = new InterstitialAd(FamilyPensionActivity.this);
            interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad_id));
            AdRequest.Builder interstitialBuilder = new AdRequest.Builder();
            AdRequest interstitialAdRequest = interstitialBuilder.build();
            interstitialAd.loadAd(interstitialAdRequest);
            // After each close a new request starts, so a later calculate click can find a loaded
            // ad.
            interstitialAd.setAdListener(new AdListener() {

                @Override
                public void onAdClosed() {
                    // Load the next interstitial.
                    interstitialAd.loadAd(new AdRequest.Builder().build());
                }
            });
        }
    }
}
