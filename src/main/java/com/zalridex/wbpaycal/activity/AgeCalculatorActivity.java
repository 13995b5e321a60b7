/*
 * Collects a date of birth and an as-on date through two date pickers, then shows the age between
 * them in a full-screen dialog in three ways: as years, months and days, as total months plus
 * days, and as a total count of days. onCreate sends the cards, buttons and help icons to the one
 * onClick switch. It also sets up the collapsing toolbar and loads a banner ad and, when an ad
 * unit ID is configured, an interstitial. Each picker's listener writes its date into the
 * displayed text and into shared int fields, and the calculate branch reads those fields. Both
 * dates must therefore be picked first, which the branch checks by comparing the texts with the
 * placeholder DD/MM/YYYY.
 */
package com.zalridex.wbpaycal.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import com.google.android.gms.ads.AdView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.zalridex.wbpaycal.R;

import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Objects;

/**
 * Acts as its own click listener, so every wired view arrives in onClick and is told apart by its
 * ID.
 */
public class AgeCalculatorActivity extends AppCompatActivity implements View.OnClickListener {

    public ImageView helpButton;
    public Button calculateButton;
    public CardView dobCard, asOnDateCard;
    public TextView dobText, asOnDateText;
    public Date dobDate, asOnDate;
    public CheckBox includeAsOnDateCheck;
    /**
     * Kept in a field so the close icon's listener inside the result dialog can dismiss the dialog
     * it belongs to.
     */
    public AlertDialog resultDialog;
    public AlertDialog.Builder resultDialogBuilder;
    public InterstitialAd interstitialAd;
    /**
     * clickCount starts at -1, so the first calculate press only moves it to zero. dobMonth and
     * dobPickedMonth hold 1-based months, and the dobPicked fields keep the last picked birth date
     * so the picker reopens on it.
     */
    public int clickCount = -1, dobYear, dobMonth, dobDay, dobPickedYear, dobPickedMonth, dobPickedDay;
    /**
     * asOnMonth is 1-based after a pick, while asOnPickedMonth keeps the picker's 0-based month so
     * it can be restored from when the picker reopens.
     */
    public int asOnYear, asOnMonth, asOnDay, asOnPickedYear, asOnPickedMonth, asOnPickedDay;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_age_calculator);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        CollapsingToolbarLayout collapsingToolbarLayout = findViewById(R.id.toolbar_layout);
        collapsingToolbarLayout.setTitle(getTitle());
        collapsingToolbarLayout.setExpandedTitleTextAppearance(R.style.ExpandedAppBar);
        collapsingToolbarLayout.setCollapsedTitleTextAppearance(R.style.CollapsedAppBar);
        final ImageView backArrow = findViewById(R.id.arrow_back_age_cal);
        asOnDateText = findViewById(R.id.as_on_date_age_text);
        asOnDateCard = findViewById(R.id.as_on_date_card_view_age);
        dobText = findViewById(R.id.dob_text_age);
        dobCard = findViewById(R.id.age_dob_card);
        calculateButton = findViewById(R.id.age_cal_button);
        includeAsOnDateCheck = findViewById(R.id.check_include_as_on_date);
        helpButton = findViewById(R.id.help);
        Calendar cal = Calendar.getInstance();
        dobCard.setOnClickListener(this);
        asOnDateCard.setOnClickListener(this);
        calculateButton.setOnClickListener(this);
        backArrow.setOnClickListener(this);
        helpButton.setOnClickListener(this);
        ImageView helpDatePicker = findViewById(R.id.date_picker_help);
        helpDatePicker.setOnClickListener(this);
        final AppBarLayout mAppBarLayout = findViewById(R.id.app_bar);
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                int scrollRange = appBarLayout.getTotalScrollRange();
                // The help icon is hidden only when the app bar is fully collapsed, that is when
                // the absolute offset equals the total scroll range; with a range of 300, an
                // offset of -300 hides it and -299 shows it.
                if ((Math.abs(verticalOffset) - scrollRange) == 0) {
                    helpButton.setVisibility(View.GONE);
                } else helpButton.setVisibility(View.VISIBLE);
            }
        });

        NestedScrollView nestedScrollView = findViewById(R.id.scrollView);
        nestedScrollView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    try {
                        InputMethodManager inputManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                        // getCurrentFocus returns null when no view has focus, so requireNonNull
                        // throws and the catch below turns that into a printed stack trace instead
                        // of a crash.
                        inputManager.hideSoftInputFromWindow(Objects.requireNonNull(AgeCalculatorActivity.this.getCurrentFocus()).getWindowToken(), 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // ACTION_UP is passed on like every other action, so
                    // scrolling keeps working.
                    return false;
                } else return false;
            }
        });
        // The completion callback is empty, and the ad loads below start without waiting for it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // The interstitial is created only when the ad unit ID string is non-empty; otherwise the
        // field stays null, which the calculate branch checks before showing anything.
        if (getResources().getString(R.string.interstitial_ad_id).length() > 0) {
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad_id));
            interstitialAd.loadAd(new AdRequest.Builder().build());
            // After each close a fresh ad is requested, so a later press has one to show once
            // isLoaded reports true.
            interstitialAd.setAdListener(new AdListener() {
                public void onAdClosed() {
                    interstitialAd.loadAd(new AdRequest.Builder().build());
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        DatePickerDialog datePickerDialog;
        // IDs that have no case here fall through the switch and do nothing.
        switch (v.getId()) {
            case R.id.help: {
                AlertDialog.Builder helpDialogBuilder = new AlertDialog.Builder(this);
                LayoutInflater layoutInflaterHelp = getLayoutInflater();
                // Inflated with a null parent because the dialog supplies the container through
                // setView.
                @SuppressLint("InflateParams") View viewHelp = layoutInflaterHelp.inflate(R.layout.help_popup, null);
                helpDialogBuilder.setView(viewHelp);
                final AlertDialog helpDialog = helpDialogBuilder.create();
                // The dialog is shown before its texts are filled; the views belong to the
                // inflated layout, so setting them afterwards still changes what is on screen.
                helpDialog.show();
                TextView heading = viewHelp.findViewById(R.id.help_heading);
                TextView text = viewHelp.findViewById(R.id.help_textView);
                TextView close = viewHelp.findViewById(R.id.help_close);
                heading.setText(getString(R.string.age_calculator));
                text.setText(getString(R.string.age_cal_help));
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        helpDialog.dismiss();
                    }
                });
                break;
            }
            case R.id.arrow_back_age_cal: {
                this.onBackPressed();
                break;
            }
            case R.id.date_picker_help: {
                AlertDialog.Builder pickerHelpDialogBuilder = new AlertDialog.Builder(this);
                LayoutInflater layoutInflaterPickerHelp = getLayoutInflater();
                @SuppressLint("InflateParams") View viewPickerHelp = layoutInflaterPickerHelp.inflate(R.layout.help_date_picker, null);
                pickerHelpDialogBuilder.setView(viewPickerHelp);
                final AlertDialog pickerHelpDialog = pickerHelpDialogBuilder.create();
                pickerHelpDialog.show();
                ImageView image = viewPickerHelp.findViewById(R.id.image_date_pick_help);
                // Tapping the image closes this dialog.
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pickerHelpDialog.dismiss();
                    }
                });
                break;
            }
            case R.id.age_dob_card: {
                Calendar calendar = Calendar.getInstance();
                // While the card still shows the placeholder, no birth date has been picked, so
                // the picker opens on today's date; otherwise it reopens on the last picked date.
                if (dobText.getText().toString().equals("DD/MM/YYYY")) {
                    dobYear = calendar.get(Calendar.YEAR);
                    dobMonth = calendar.get(Calendar.MONTH) + 1;
                    dobDay = calendar.get(Calendar.DAY_OF_MONTH);
                } else {
                    dobYear = dobPickedYear;
                    // DatePickerDialog takes a 0-based month, but dobPickedMonth is stored
                    // 1-based, hence the minus one where the picker is built.
                    dobMonth = dobPickedMonth;
                    dobDay = dobPickedDay;
                }
                datePickerDialog = new DatePickerDialog(AgeCalculatorActivity.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @SuppressLint({"SetTextI18n", "DefaultLocale"})
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // Written as d/M/yyyy without zero padding, for example 5/3/2000,
                                // so once a date is picked the text no longer equals the
                                // placeholder.
                                String calculatedDate = dayOfMonth + "/" + (monthOfYear + 1) + "/" + year;
                                dobText.setText(calculatedDate);
                                // Both the working fields and the picked copies are set; the
                                // calculate branch reads the working fields, and the picked copies
                                // restore the picker when it reopens.
                                dobYear = year;
                                dobMonth = monthOfYear + 1;
                                dobDay = dayOfMonth;
                                dobPickedDay = dayOfMonth;
                                dobPickedMonth = monthOfYear + 1;
                                dobPickedYear = year;
                            }
                        }, dobYear, dobMonth - 1, dobDay);
                datePickerDialog.show();
                break;
            }
            case R.id.as_on_date_card_view_age: {
                Calendar calendar = Calendar.getInstance();
                // Same placeholder test as for the birth date: today's date on the first open, the
                // last picked as-on date afterwards.
                if (asOnDateText.getText().toString().equals("DD/MM/YYYY")) {
                    asOnYear = calendar.get(Calendar.YEAR);
                    asOnMonth = calendar.get(Calendar.MONTH) + 1;
                    asOnDay = calendar.get(Calendar.DAY_OF_MONTH);
                } else {
                    asOnYear = asOnPickedYear;
                    // asOnPickedMonth is 0-based, so one is added for the 1-based asOnMonth.
                    asOnMonth = asOnPickedMonth + 1;
                    asOnDay = asOnPickedDay;
                }
                datePickerDialog = new DatePickerDialog(AgeCalculatorActivity.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @SuppressLint({"SetTextI18n", "DefaultLocale"})
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {

                                String calculatedDate = dayOfMonth + "/" + (monthOfYear + 1) + "/" + year;
                                asOnDateText.setText(calculatedDate);
                                asOnDay = dayOfMonth;
                                asOnYear = year;
                                asOnMonth = (monthOfYear + 1);
                                asOnPickedYear = year;
                                // Kept 0-based, unlike dobPickedMonth, which is why the reopen
                                // branch above adds one before the picker subtracts it again.
                                asOnPickedMonth = monthOfYear;
                                asOnPickedDay = dayOfMonth;
                            }
                        }, asOnYear, asOnMonth - 1, asOnDay);
                datePickerDialog.show();
                break;
            }
            case R.id.age_cal_button: {
                // The interstitial is shown once the counter has come back to zero
                if (clickCount == 0) {
                    if (interstitialAd != null) {
                        if (interstitialAd.isLoaded()) {
                            interstitialAd.show();
                        }
                    }
                    // The counter is left at zero, so from the second press on, every press
                    // reaches this branch and shows the interstitial whenever one is loaded.
                    clickCount = 0;
                } else clickCount++;
                // The ad step above runs even when this check then rejects the press.
                if (dobText.getText().toString().equals("DD/MM/YYYY") ||
                        asOnDateText.getText().toString().equals("DD/MM/YYYY"))
                    Toast.makeText(this, "Please enter both the dates", Toast.LENGTH_SHORT).show();
                else {
                    int asOnDateDay, asOnDateMonth, asOnDateYear;
                    // Copied into locals so that the day and month borrowing below does not change
                    // the fields that a later press reads again.
                    asOnDateDay = asOnDay;
                    asOnDateMonth = asOnMonth;
                    asOnDateYear = asOnYear;
                    // With the box checked, the as-on date moves one day later so that day is
                    // counted too; for example, 10/4/2020 is treated as 11/4/2020 in every figure.
                    if (includeAsOnDateCheck.isChecked())
                        asOnDateDay = asOnDateDay + 1;
                    // Rebuilt from the int fields rather than read from dobText; both use the same
                    // day, month, year order.
                    String birthDate = dobDay + "/" + dobMonth + "/" + dobYear;
                    try {
                        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
                        // If parsing fails, the exception is only printed and dobDate keeps its
                        // previous value, which is null on the first run.
                        dobDate = format.parse(birthDate);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    String asOnDateStr = asOnDateDay + "/" + asOnDateMonth + "/" + asOnDateYear;
                    try {
                        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
                        // SimpleDateFormat is lenient by default, so a day pushed past the month's
                        // end by the checkbox step rolls over; for example, 32/1/2020 parses as 1
                        // Feb 2020.
                        asOnDate = format.parse(asOnDateStr);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // A result appears only when the as-on date parsed; otherwise the press ends
                    // after the ad step with no message.
                    if (asOnDate != null) {
                        long diff;
                        // Milliseconds between the two parsed dates, each at midnight; the value
                        // is negative when the birth date is later, a case the check further down
                        // rejects.
                        diff = asOnDate.getTime() - dobDate.getTime();
                        // Whole days, rounded so that a daylight-saving hour neither drops nor
                        // adds a day. For example, 1 Jan 2000 to 1 Jan 2001 gives 366.
                        diff = Math.round(diff / (1000 * 60 * 60 * 24.0));
                        // February has 29 days in a leap as-on year. The table is indexed by the
                        // month before the 1-based as-on month, December for January.
                        int[] monthDayCount = {31, new GregorianCalendar().isLeapYear(asOnDateYear) ? 29 : 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
                        // When the as-on day is smaller, the length of the month before the as-on
                        // month, or the birth day when that is larger, is
                        // borrowed. Example: birth 20/1/2000, as on 10/4/2020. Day 10 becomes 41
                        // and month 4 becomes 3.
                        if (dobDay > asOnDateDay) {
                            asOnDateDay += Math.max(monthDayCount[(asOnDateMonth + 10) % 12], dobDay);
                            asOnDateMonth--;
                        }
                        // When the birth month is still ahead, a year is borrowed as 12 months;
                        // for example, birth 15/11/2000 and as on 20/3/2020 give month 15 and year
                        // 2019, which leads to 19 years, 4 months and 5 days.
                        if (dobMonth > asOnDateMonth) {
                            asOnDateYear--;
                            asOnDateMonth += 12;
                        }
                        // After the borrowing, days and months are never negative; for the birth
                        // 20/1/2000 example they come out as 21 days, 2 months and 20 years.
                        int days = asOnDateDay - dobDay;
                        int months = asOnDateMonth - dobMonth;
                        int years = asOnDateYear - dobYear;
                        int daysCompletely = (int) diff;
                        // Total months are the remaining months plus twelve per whole year, so 20
                        // years and 2 months give 242.
                        int monthsCompletely = months + (years * 12);
                        // Equal dates pass this test and give all zeros; an as-on date earlier
                        // than the birth date shows only a toast.
                        if (asOnDate.getTime() >= dobDate.getTime()) {
                            // A new builder and dialog are made on each press, and the field keeps
                            // the latest one so its close icon dismisses that dialog.
                            resultDialogBuilder = new AlertDialog.Builder(AgeCalculatorActivity.this, R.style.myFullscreenAlertDialogStyle);
                            LayoutInflater layoutInflater = getLayoutInflater();
                            @SuppressLint("InflateParams") View resultView = layoutInflater.inflate(R.layout.result_age_calculator, null);
                            resultDialogBuilder.setView(resultView);
                            resultDialog = resultDialogBuilder.create();
                            resultDialog.show();
                            TextView year = resultView.findViewById(R.id.age_res_year);
                            TextView month = resultView.findViewById(R.id.age_res_month);
                            TextView day = resultView.findViewById(R.id.age_res_day);
                            TextView monthComplete = resultView.findViewById(R.id.age_res_md_months);
                            TextView dayComplete = resultView.findViewById(R.id.age_res_md_day);
                            TextView daysOnly = resultView.findViewById(R.id.age_res_only_days);
                            year.setText(MessageFormat.format("{0}", years));
                            month.setText(MessageFormat.format("{0}", months));
                            day.setText(MessageFormat.format("{0}", days));
                            monthComplete.setText(MessageFormat.format("{0}", monthsCompletely));
                            // The total-months row shows the same remainder days as the years row.
                            dayComplete.setText(MessageFormat.format("{0}", days));
                            daysOnly.setText(MessageFormat.format("{0}", daysCompletely));
                            AdView resAd = resultView.findViewById(R.id.res_adView);
                            AdRequest resAdRequest = new AdRequest.Builder().build();
                            // The result dialog has its own banner, loaded each time the dialog
                            // opens.
                            resAd.loadAd(resAdRequest);
                            ImageView close = resultView.findViewById(R.id.close_popup_res_all);
                            close.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    resultDialog.dismiss();
                                }
                            });
                        } else
                            Toast.makeText(this, "Date of birth must be earlier than as on date", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }
}
