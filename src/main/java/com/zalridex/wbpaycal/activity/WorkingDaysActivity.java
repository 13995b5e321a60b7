package com.zalridex.wbpaycal.activity;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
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
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import com.google.android.gms.ads.AdView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.AdListener;
import com.zalridex.wbpaycal.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Objects;

/**
 * Screen that counts the days between a start and an end date and how many of each weekday fall in
 * that span. It then works out the working days left after unticked weekdays and a holiday count
 * are removed. Dates come from DatePickerDialog and are parsed as dd/MM/yyyy.
 */
public class WorkingDaysActivity extends AppCompatActivity implements View.OnClickListener{

    public Date startDate, endDate;
    public ImageView back, helpImage;
    public CardView selectStartDate, selectEndDate;
    public TextView endDateText, startDateText;
    public int sYear, sMonth, sDay, eYear, eMonth, eDay, emYear, emMonth, emDay, esYear, esMonth, esDay;
    public Button calButton;
    public CheckBox includeEndDate;
    public Date lastCountedDate;
    /**
     * These totals hold the result of the last calculation and are overwritten on each click of
     * the calculate button.
     */
    public int totalDays, totalMondays, totalTuesdays, totalWednesdays, totalThursdays, totalFridays, totalSaturdays, totalSundays, workingDays, nonWorkingDays, holidays;
    public EditText holidayEditText;
    public AlertDialog.Builder resultDialogBuilder;
    public AlertDialog resultDialog;
    public InterstitialAd mInterstitialAd;
    public int adCounter = -1;

    @Override
    public void onClick(View v) {

        DatePickerDialog datePickerDialog;

        switch (v.getId()) {

            case R.id.wd_arrow_back:
                onBackPressed();
                break;

            case R.id.select_start_date_CardView:

                final Calendar c = Calendar.getInstance();

                // The placeholder text "DD/MM/YYYY" marks a date not yet picked. This check and
                // the one before calculating compare against the exact string, so it has to stay
                // equal to the text shown before any pick.
                if (!startDateText.getText().toString().equals("DD/MM/YYYY")) {

                    sYear = esYear;
                    // esMonth holds the 1-based month from the last pick, while DatePickerDialog
                    // takes a 0-based month, hence the minus one where the picker is built.
                    sMonth = esMonth;
                    sDay = esDay;

                } else {

                    sYear = c.get(Calendar.YEAR);
                    sMonth = c.get(Calendar.MONTH) + 1;
                    sDay = c.get(Calendar.DAY_OF_MONTH);
                }

                datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {

                        String ds = dayOfMonth + "/" + (monthOfYear + 1) + "/" + year;
                        startDateText.setText(ds);
                        sDay = dayOfMonth;
                        sYear = year;
                        // sMonth is kept 1-based after a pick because it goes straight into the
                        // dd/MM/yyyy string built on calculation, where MM counts from 1.
                        sMonth = monthOfYear + 1;
                        // Remembered so the picker reopens on the chosen date
                        esDay = dayOfMonth;
                        esMonth = monthOfYear + 1;
                        esYear = year;

                    }
                }, sYear, sMonth - 1, sDay);
                datePickerDialog.show();
                break;


            case R.id.select_end_date_CardView:

                final Calendar endCalendar = Calendar.getInstance();

                if (!endDateText.getText().toString().equals("DD/MM/YYYY")) {
                    // emMonth is stored 0-based in the listener below, so unlike the start side it
                    // gets one added to match the 1-based eMonth.
                    eYear = emYear;
                    eMonth = emMonth + 1;
                    eDay = emDay;
                } else {

                    eYear = endCalendar.get(Calendar.YEAR);
                    eMonth = endCalendar.get(Calendar.MONTH) + 1;
                    eDay = endCalendar.get(Calendar.DAY_OF_MONTH);
                }

                datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {

                        String ds = dayOfMonth + "/" + (monthOfYear + 1) + "/" + year;
                        endDateText.setText(ds);
                        eDay = dayOfMonth;
                        eYear = year;
                        // As with sMonth, eMonth is 1-based after a pick so it fits the dd/MM/yyyy
                        // string.
                        eMonth = monthOfYear + 1;
                        // Remembered so the picker reopens on the chosen date
                        emDay = dayOfMonth;
                        emMonth = monthOfYear;
                        emYear = year;

                    }
                }, eYear, eMonth - 1, eDay);
                datePickerDialog.show();
                break;

            case R.id.working_days_cal_button:

                //hide keyboard onButton click
                try {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // getCurrentFocus() is null when no view has focus. requireNonNull then throws
                    // and the catch swallows it, so the calculation still runs.
                    imm.hideSoftInputFromWindow(Objects.requireNonNull(getCurrentFocus()).getWindowToken(), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // adCounter starts at -1, so the first click only raises it to 0. From
                // then on it stays 0 and the mInterstitialAd branch runs on every click.
                // mInterstitialAd is null when no interstitial id was set, hence the null check.
                if(adCounter==0){
                    if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    }
                } else {
                    adCounter = adCounter + 1;
                }

                // Both dates must have been picked. Otherwise only a toast is shown and no totals
                // change.
                if(!startDateText.getText().toString().equals("DD/MM/YYYY") && !endDateText.getText().toString().equals("DD/MM/YYYY")) {

                    int sdDay = sDay;
                    int sdMonth = sMonth;
                    int sdYear = sYear;

                    int edDay = eDay;
                    // Weekday counts run up to the day before endDate
                    int edTempDay = edDay-1;
                    int edMonth = eMonth;
                    int edYear = eYear;

                    // Ticking includeEndDate shifts both end values by one day, so endDate becomes
                    // the day after the picked date and the temp date becomes the picked date
                    // itself. SimpleDateFormat is lenient by default, so an overflowing day rolls
                    // over: a picked 31/1/2024 plus one parses "32/1/2024" as 1 Feb 2024, and an
                    // unticked end of 1/3/2024 builds "0/3/2024", read as 29 Feb 2024.
                    if(includeEndDate.isChecked()){
                        edDay = edDay + 1;
                        edTempDay = edTempDay + 1;
                    }

                    String sDate = sdDay + "/" + sdMonth + "/" + sdYear;
                    try {
                        startDate = new SimpleDateFormat("dd/MM/yyyy").parse(sDate);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    String eDate = edDay + "/" + edMonth + "/" + edYear;
                    try {
                        endDate = new SimpleDateFormat("dd/MM/yyyy").parse(eDate);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // The temp date is the day before endDate because countDaysOfWeek counts both
                    // ends, while totalDays measures endDate minus startDate. Example: 1/1/2024 (a
                    // Monday) to 8/1/2024 unticked gives totalDays 7 and counts over 1 to 7 Jan,
                    // one of each weekday, so the seven counts also add up to 7.
                    String sTempDate = edTempDay + "/" + edMonth + "/" + edYear;
                    try {
                        lastCountedDate = new SimpleDateFormat("dd/MM/yyyy").parse(sTempDate);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    /* Logic to calculate Total days to enddate */
                    if (endDate != null) {
                        // 1000 * 60 * 60 * 24 is 86,400,000 ms and fits in an int; the division
                        // is rounded, so a daylight-saving hour neither drops nor adds a day. From
                        // 1/3/2024 to 5/3/2024 this gives 4 unticked
                        // and 5 ticked. An end before the start gives a negative totalDays.
                        totalDays = (int) Math.round((endDate.getTime() - startDate.getTime()) / (1000 * 60 * 60 * 24.0));
                    }

                    // Logic to count how many of each weekday are there between two dates

                    int numofMondays = countDaysOfWeek(startDate, lastCountedDate, Calendar.MONDAY);
                    int numofTuesdays = countDaysOfWeek(startDate, lastCountedDate, Calendar.TUESDAY);
                    int numofWednesdays = countDaysOfWeek(startDate, lastCountedDate, Calendar.WEDNESDAY);
                    int numofThursdays = countDaysOfWeek(startDate, lastCountedDate, Calendar.THURSDAY);
                    int numofFridays = countDaysOfWeek(startDate, lastCountedDate, Calendar.FRIDAY);
                    int numofSaturdays = countDaysOfWeek(startDate, lastCountedDate, Calendar.SATURDAY);
                    int numofSundays = countDaysOfWeek(startDate, lastCountedDate, Calendar.SUNDAY);


                    CheckBox mon = findViewById(R.id.mon);
                    CheckBox tue = findViewById(R.id.tue);
                    CheckBox wed = findViewById(R.id.wed);
                    CheckBox thu = findViewById(R.id.thu);
                    CheckBox fri = findViewById(R.id.fri);
                    CheckBox sat = findViewById(R.id.sat);
                    CheckBox sun = findViewById(R.id.sun);

                    if (mon.isChecked()) {
                        totalMondays = numofMondays;
                    } else {
                        totalMondays = 0;
                    }

                    if (tue.isChecked()) {
                        totalTuesdays = numofTuesdays;
                    } else {
                        totalTuesdays = 0;
                    }

                    if (wed.isChecked()) {
                        totalWednesdays = numofWednesdays;
                    } else {
                        totalWednesdays = 0;
                    }

                    if (thu.isChecked()) {
                        totalThursdays = numofThursdays;
                    } else {
                        totalThursdays = 0;
                    }

                    if (fri.isChecked()) {
                        totalFridays = numofFridays;
                    } else {
                        totalFridays = 0;
                    }

                    if (sat.isChecked()) {
                        totalSaturdays = numofSaturdays;
                    } else {
                        totalSaturdays = 0;
                    }

                    if (sun.isChecked()) {
                        totalSundays = numofSundays;
                    } else {
                        totalSundays = 0;
                    }

                    if (holidayEditText.getText().toString().isEmpty()) {
                        holidays = 0;
                    } else {
                        holidays = Integer.parseInt(holidayEditText.getText().toString());
                    }

                    // Holidays are capped at totalDays and workingDays is floored at 0 below, so
                    // the working-day count shown is never negative.
                    if (holidays > totalDays) {
                        holidays = totalDays;
                        Toast.makeText(this, "Number of holidays should less then total days", Toast.LENGTH_SHORT).show();
                    }

                    // Only ticked weekdays add to workingDays. The dialog below still shows every
                    // weekday's raw count, ticked or not.
                    workingDays = totalMondays + totalTuesdays + totalWednesdays + totalThursdays + totalFridays + totalSaturdays + totalSundays - holidays;

                    if (workingDays < 0) {
                        workingDays = 0;
                    }

                    nonWorkingDays = totalDays - workingDays;

                    //open a dialog box
                    resultDialogBuilder = new AlertDialog.Builder(WorkingDaysActivity.this,R.style.myFullscreenAlertDialogStyle);
                    // Inflated with a null parent because the view becomes the dialog's whole
                    // content.
                    final View result = getLayoutInflater().inflate(R.layout.result_working_days, null);
                    resultDialogBuilder.setView(result);
                    // resultDialog is kept in a field so the close listener below can dismiss this dialog.
                    resultDialog = resultDialogBuilder.create();
                    resultDialog.show();

                    /* adview code starts*/

                    AdView mAdView = result.findViewById(R.id.res_adView);
                    AdRequest.Builder resultAdRequestBuilder = new AdRequest.Builder();
                    AdRequest resultAdRequest = resultAdRequestBuilder.build();
                    mAdView.loadAd(resultAdRequest);

                    /* adview code ends*/

                    final TextView ewd_dates = result.findViewById(R.id.wd_res_heading);
                    final TextView ewd_totalDays = result.findViewById(R.id.wd_res_total_days);
                    final TextView ewd_working_days = result.findViewById(R.id.wd_res_working_days);
                    final TextView ewd_non_working_days = result.findViewById(R.id.wd_res_non_working_days);
                    final TextView mondays = result.findViewById(R.id.total_mondays);
                    final TextView tuesdays = result.findViewById(R.id.total_tuesdays);
                    final TextView wednesdays = result.findViewById(R.id.total_wednesdays);
                    final TextView thursdays = result.findViewById(R.id.total_thursday);
                    final TextView fridays = result.findViewById(R.id.total_fridays);
                    final TextView saturdays = result.findViewById(R.id.total_saturdays);
                    final TextView sundays = result.findViewById(R.id.total_sundays);

                    ewd_dates.setText(sDate + " to " + endDateText.getText());
                    ewd_totalDays.setText(String.valueOf(totalDays));
                    ewd_working_days.setText(String.valueOf(workingDays));
                    ewd_non_working_days.setText(String.valueOf(nonWorkingDays));

                    mondays.setText(String.valueOf(numofMondays));
                    tuesdays.setText(String.valueOf(numofTuesdays));
                    wednesdays.setText(String.valueOf(numofWednesdays));
                    thursdays.setText(String.valueOf(numofThursdays));
                    fridays.setText(String.valueOf(numofFridays));
                    saturdays.setText(String.valueOf(numofSaturdays));
                    sundays.setText(String.valueOf(numofSundays));

                    ImageView alertClose = result.findViewById(R.id.close_popup_res_all);
                    alertClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            resultDialog.dismiss();

                        }

                    });
                } else{
                    Toast.makeText(this, "Please enter both the dates", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.help:

                final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

                // Get the layout inflater
                View alertView = getLayoutInflater().inflate(R.layout.help_popup, null);

                // Inflate and set the layout for the dialog
                // Pass null as the parent view because its going in the dialog layout
                alertDialogBuilder.setView(alertView);
                final AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();

                TextView helpHeading = alertView.findViewById(R.id.help_heading);
                TextView textView = alertView.findViewById(R.id.help_textView);
                TextView close = alertView.findViewById(R.id.help_close);

                helpHeading.setText(getString(R.string.title_activity_working_days));
                textView.setText(getString(R.string.working_days_cal_help));

                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();
                    }
                });


                break;
            case R.id.date_picker_help:

                final AlertDialog.Builder alertDialogDatePickerBuilder = new AlertDialog.Builder(this);
                // Inflate and set the layout for the dialog
                // Pass null as the parent view because its going in the dialog layout
                View alertViewDatePicker = getLayoutInflater().inflate(R.layout.help_date_picker, null);
                alertDialogDatePickerBuilder.setView(alertViewDatePicker);
                final AlertDialog alertDialogHelp = alertDialogDatePickerBuilder.create();
                alertDialogHelp.show();

                ImageView dPickerClose = alertViewDatePicker.findViewById(R.id.image_date_pick_help);
                dPickerClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialogHelp.dismiss();
                    }
                });
                break;

        }

    }


    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_working_days);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        CollapsingToolbarLayout collapsingToolbarLayout = findViewById(R.id.toolbar_layout);
        collapsingToolbarLayout.setTitle(getTitle());
        collapsingToolbarLayout.setCollapsedTitleTextAppearance(R.style.CollapsedAppBar);
        collapsingToolbarLayout.setExpandedTitleTextAppearance(R.style.ExpandedAppBar);

        back = findViewById(R.id.wd_arrow_back);
        selectStartDate = findViewById(R.id.select_start_date_CardView);
        selectEndDate = findViewById(R.id.select_end_date_CardView);
        startDateText = findViewById(R.id.select_sd);
        endDateText = findViewById(R.id.select_ed);
        calButton = findViewById(R.id.working_days_cal_button);
        includeEndDate = findViewById(R.id.switch_include_end_date);
        holidayEditText = findViewById(R.id.holiday_numbers_edit);
        helpImage = findViewById(R.id.help);


        back.setOnClickListener(this);
        selectStartDate.setOnClickListener(this);
        selectEndDate.setOnClickListener(this);
        calButton.setOnClickListener(this);
        helpImage.setOnClickListener(this);
        ImageView datePickerHelp = findViewById(R.id.date_picker_help);
        datePickerHelp.setOnClickListener(this);

        AppBarLayout mAppBarLayout = findViewById(R.id.app_bar);
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Hide the help icon while the app bar is fully collapsed
                if (Math.abs(verticalOffset) - appBarLayout.getTotalScrollRange() == 0) {
                    helpImage.setVisibility(View.GONE);
                } else {
                    helpImage.setVisibility(View.VISIBLE);
                }
            }
        });

        final NestedScrollView scrollView = findViewById(R.id.scrollView);
        scrollView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    // ACTION_UP hides the keyboard. UP, DOWN and MOVE all return false
                    // so the scroll view still receives them and scrolls.
                    case MotionEvent.ACTION_UP:
                        //close your keyboard here
                        try {
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(Objects.requireNonNull(getCurrentFocus()).getWindowToken(), 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return false;
                }
                return false;
            }
        });


        // adview code starts

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        AdView mAdView = findViewById(R.id.adView);
        AdRequest.Builder builder = new AdRequest.Builder();
        AdRequest adRequest = builder.build();
        mAdView.loadAd(adRequest);


        /* google ad code for interstitial ad starts*/

        String interstitialAdId = getResources().getString(R.string.interstitial_ad_id);
        // When the id resource is empty, mInterstitialAd stays null, which the click handler
        // checks before using it.
        if (interstitialAdId.length() > 0) {
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad_id));

            AdRequest.Builder adBuilder = new AdRequest.Builder();
            final AdRequest interAdRequest = adBuilder.build();
            mInterstitialAd.loadAd(interAdRequest);


            mInterstitialAd.setAdListener(new AdListener() {

                @Override
                public void onAdClosed() {
                    // Load the next interstitial once this one is closed
                    mInterstitialAd.loadAd(new AdRequest.Builder().build());
                }
            });
        }

        /* google ad code for interstitial ad ends*/

    }

    /**
     * Counts the dates from startDate through endDate, both ends included, whose day of week
     * equals weekDay, one of the Calendar.SUNDAY to SATURDAY constants. If endDate is before
     * startDate the loop never runs and the result is 0. The loop steps one day at a time, so its
     * cost grows with the span in days.
     */
    public static int countDaysOfWeek(Date startDate, Date endDate, int weekDay) {

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(startDate);
        Calendar end = Calendar.getInstance();
        end.setTime(endDate);

        int i = 0;
        // Dates parsed from dd/MM/yyyy sit at midnight local time, so stepping by DATE lands
        // exactly on end when start is not after it.
        while (!calendar.after(end)) {
            if (calendar.get(Calendar.DAY_OF_WEEK) == weekDay)
                i++;
            calendar.add(Calendar.DATE, 1);
        }
        return i;
    }
}
