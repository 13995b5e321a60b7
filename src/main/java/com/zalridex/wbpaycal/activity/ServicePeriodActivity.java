/*
 * Works out the length of service between a joining date and an as-on date, as years, months and
 * days, as total months plus days, and as total days. Tapping either date card opens a date picker
 * whose callback stores the chosen date in fields and writes it into the card text. A card text
 * still equal to the DD/MM/YYYY placeholder means that date has not been picked yet. The calculate
 * button reads the picker fields, optionally adds one day to the as-on date, and shows the results
 * in a full-screen dialog. The toolbar, help icon, ads and click counter are set up the same way
 * as on the salary screen.
 */
package com.zalridex.wbpaycal.activity;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.AdListener;
import com.zalridex.wbpaycal.R;

import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class ServicePeriodActivity extends AppCompatActivity implements View.OnClickListener {

    public TextView asOnDateText, joiningDateText;
    public CardView asOnDateCard, joiningDateCard;
    public Button calculateButton;
    public CheckBox includeAsOnDateCheckBox;
    public ImageView helpButton;

    /**
     * Hold the as-on date with a 1-based month. They seed the as-on dialog and are the values the
     * calculation reads.
     */
    public int asOnPickerYear, asOnPickerMonth, asOnPickerDay;
    /**
     * Set by parsing the picked dates at calculation time; a failed parse leaves the previous
     * value in place.
     */
    public Date joiningDate, asOnDate;
    /**
     * Joining date as last picked, with a 1-based month, unlike the as-on copy below.
     */
    public int joiningDay, joiningMonth, joiningYear;

    /**
     * Joining date passed to the picker dialog and read by the calculation, with a 1-based month.
     */
    public int joiningPickerYear, joiningPickerMonth, joiningPickerDay;
    /**
     * As-on date as last picked, with the 0-based month the dialog reports. The calculation
     * instead uses the asOnPicker fields, through locals that shadow these names.
     */
    public int asOnYear, asOnMonth, asOnDay;

    // interstitial ad variable
    public InterstitialAd interstitialAd;
    /**
     * Starts at -1 so the first calculate click only raises it to 0. Each later click shows the
     * interstitial if one has loaded.
     */
    public int clickCount = -1;

    // dialog for result popup
    public AlertDialog.Builder resultDialogBuilder;
    public AlertDialog resultDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_period);

        // tool bar
        Toolbar spToolBar = findViewById(R.id.toolbar);
        setSupportActionBar(spToolBar);

        CollapsingToolbarLayout toolBarLayout = findViewById(R.id.toolbar_layout);
        toolBarLayout.setTitle(getTitle());
        toolBarLayout.setCollapsedTitleTextAppearance(R.style.CollapsedAppBar);
        toolBarLayout.setExpandedTitleTextAppearance(R.style.ExpandedAppBar);

        // setting xml components to java variables
        ImageView arrowBackButton = findViewById(R.id.arrow_back);
        asOnDateText = findViewById(R.id.selectAsOnDate);
        asOnDateCard = findViewById(R.id.as_on_date_picker);
        joiningDateText = findViewById(R.id.selectDOJ);
        joiningDateCard = findViewById(R.id.selectDOJCardView);
        calculateButton = findViewById(R.id.service_period_cal_button);
        includeAsOnDateCheckBox = findViewById(R.id.switch_include_as_on_date);
        helpButton = findViewById(R.id.help);

        Calendar calendar = Calendar.getInstance();

        ImageView datePickerHelp = findViewById(R.id.date_picker_help);
        datePickerHelp.setOnClickListener(this);

        joiningDateCard.setOnClickListener(this);
        asOnDateCard.setOnClickListener(this);
        calculateButton.setOnClickListener(this);
        helpButton.setOnClickListener(this);

        arrowBackButton.setOnClickListener(view -> onBackPressed());

        AppBarLayout appBarLayout = findViewById(R.id.app_bar);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
                // The help icon hides only when the app bar is fully collapsed, that is when the
                // offset's magnitude equals the total scroll range.
                if (Math.abs(offset) - appBarLayout.getTotalScrollRange() == 0)
                    helpButton.setVisibility(View.GONE);
                else helpButton.setVisibility(View.VISIBLE);
            }
        });


        // initializing ads
        MobileAds.initialize(this, initializationStatus -> {

        });

        com.google.android.gms.ads.AdView bannerAdView = findViewById(R.id.adView);

        AdRequest bannerAdRequest = new AdRequest.Builder().build();

        bannerAdView.loadAd(bannerAdRequest);

        // loading interstitial ad
        if(getResources().getString(R.string.interstitial_ad_id).length() > 0) {
            // Created only when the ad unit id string is non-empty. Otherwise interstitialAd stays
            // null, which the calculate step checks.
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad_id));
            interstitialAd.loadAd(new AdRequest.Builder().build());
            // Loading again after each close lets isLoaded become true before the next
            // calculation.
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    // load the next ad
                    interstitialAd.loadAd(new AdRequest.Builder().build());
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        // Assigned only in the two date-card cases, which break out to the show call at the end.
        // Every other case returns, so show never runs on an unassigned dialog.
        DatePickerDialog datePickerDialog;

        switch (view.getId()) {
            case R.id.help: {
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
                // Passing null as the parent inflates the help layout unattached; setView hands it
                // to the dialog.
                View layoutView = getLayoutInflater().inflate(R.layout.help_popup, null);

                dialogBuilder.setView(layoutView);
                AlertDialog alertDialog = dialogBuilder.create();
                alertDialog.show();

                TextView helpTitle = layoutView.findViewById(R.id.help_heading);
                TextView helpBody = layoutView.findViewById(R.id.help_textView);
                TextView close = layoutView.findViewById(R.id.help_close);

                helpTitle.setText(getString(R.string.service_period));
                helpBody.setText(getString(R.string.service_period_help));

                close.setOnClickListener(v -> alertDialog.dismiss());
                return;
            }

            case R.id.as_on_date_picker:
                // as on date

                Calendar calendar = Calendar.getInstance();

                // picker month fields hold 1-based months, the dialog takes 0-based ones
                if (!asOnDateText.getText().toString().equals("DD/MM/YYYY")) {
                    // Reopening after a pick starts the dialog on the stored date. asOnMonth is
                    // 0-based, so one is added here and taken off again when the dialog is built.
                    asOnPickerYear = asOnYear;
                    asOnPickerMonth = asOnMonth + 1;
                    asOnPickerDay = asOnDay;
                } else {
                    // Before any pick, the dialog opens on today's date.
                    asOnPickerYear = calendar.get(Calendar.YEAR);
                    asOnPickerMonth = calendar.get(Calendar.MONTH) + 1;
                    asOnPickerDay = calendar.get(Calendar.DAY_OF_MONTH);
                }

                datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                        // we have to add one to month while setting text view but not while passing to picker dialog
                        month++;

                        // The text is unpadded, e.g. 5/3/2024, and is only ever compared with the
                        // placeholder, never parsed.
                        String pickedDate = dayOfMonth + "/" + month + "/" + year;

                        asOnDateText.setText(pickedDate);

                        // The picker fields take the 1-based month for the calculation, while the
                        // asOn fields take the 0-based month back for reopening the dialog.
                        asOnPickerDay = dayOfMonth;
                        asOnPickerYear = year;
                        asOnPickerMonth = month;

                        asOnDay = dayOfMonth;
                        asOnMonth = month - 1;
                        asOnYear = year;
                    }
                }, asOnPickerYear, asOnPickerMonth - 1, asOnPickerDay);

                break;

            case R.id.selectDOJCardView:
                // joining date selection

                Calendar joiningCalendar = Calendar.getInstance();

                // joiningMonth is already 1-based, so it is copied without the adjustment the
                // as-on case needs.
                if (!joiningDateText.getText().toString().equals("DD/MM/YYYY")) {
                    joiningPickerYear = joiningYear;
                    joiningPickerMonth = joiningMonth;
                    joiningPickerDay = joiningDay;
                } else {
                    joiningPickerYear = joiningCalendar.get(Calendar.YEAR);
                    joiningPickerMonth = joiningCalendar.get(Calendar.MONTH) + 1;
                    joiningPickerDay = joiningCalendar.get(Calendar.DAY_OF_MONTH);
                }

                datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                        // we have to add one to month while setting text view but not while passing to picker dialog
                        month++;

                        String pickedDate = dayOfMonth + "/" + month + "/" + year;

                        joiningDateText.setText(pickedDate);

                        // Both joining field sets keep the same 1-based month.
                        joiningPickerYear = year;
                        joiningPickerMonth = month;
                        joiningPickerDay = dayOfMonth;

                        joiningDay = dayOfMonth;
                        joiningMonth = month;
                        joiningYear = year;
                    }
                }, joiningPickerYear, joiningPickerMonth - 1, joiningPickerDay);

                break;

            case R.id.service_period_cal_button:
                if(clickCount == 0) {
                    if(interstitialAd != null && interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    }
                    clickCount = 0;
                }
                else {
                    clickCount++;
                }

                String message;

                // Both card texts must differ from the placeholder; this comparison is the only
                // check that each date was chosen.
                if (!joiningDateText.getText().toString().equals("DD/MM/YYYY") && !asOnDateText.getText().toString().equals("DD/MM/YYYY")) {

                    // These locals shadow the as-on fields. They start from the picker fields, so
                    // the month here is 1-based like the joining month.
                    int asOnDay = asOnPickerDay;
                    int asOnMonth = asOnPickerMonth;
                    int asOnYear = asOnPickerYear;

                    // Including the as-on date counts it as a served day by moving the end one day
                    // later. For example, joining 5/6/2020 and as-on 5/6/2024 give 4 years, 0
                    // months, 1 day and 1462 total days.
                    if (includeAsOnDateCheckBox.isChecked())
                        asOnDay = asOnDay + 1;

                    // The month is 1-based here, as the dd/MM/yyyy pattern expects; unpadded
                    // numbers still parse.
                    String joiningDateString = joiningPickerDay + "/" + joiningPickerMonth + "/" + joiningPickerYear;

                    try {
                        joiningDate = new SimpleDateFormat("dd/MM/yyyy").parse(joiningDateString);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }


                    // SimpleDateFormat is lenient by default, so a day pushed past the end of the
                    // month still parses by rolling over: 32/1/2024 becomes 1 February 2024.
                    String asOnDateString = asOnDay + "/" + asOnMonth + "/" + asOnYear;

                    try {
                        asOnDate = new SimpleDateFormat("dd/MM/yyyy").parse(asOnDateString);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // A failed parse leaves asOnDate as it was, so this stops the calculation only
                    // when no as-on date has ever parsed.
                    if (asOnDate == null)
                        return;

                    // This is the whole-day difference, rounded so that a daylight-saving hour
                    // neither drops nor adds a day.
                    long diff = Math.round((asOnDate.getTime() - joiningDate.getTime()) / (60 * 60 * 1000 * 24.0));

                    // February has 29 days in a leap as-on year.
                    int[] daysInMonth = {31, new GregorianCalendar().isLeapYear(asOnYear) ? 29 : 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};

                    // borrow a month's days and a year's months where needed
                    if (joiningPickerDay > asOnDay) {
                        // The borrowed days are the length of the month before the as-on month,
                        // or the joining day when that is larger. For example, joining 20/3 and
                        // as-on 10/5 make the as-on day 40 and the month 4, giving 0 years,
                        // 1 month and 20 days.
                        asOnDay = asOnDay + Math.max(daysInMonth[(asOnMonth + 10) % 12], joiningPickerDay);
                        // (asOnMonth + 10) % 12 turns the 1-based as-on month into the 0-based
                        // index of the month before it, so January reads December's 31. For a
                        // January as-on date the month drops to 0 here, and the year borrow below
                        // lifts it to 12.
                        asOnMonth = asOnMonth - 1;
                    }

                    // Borrows a year when the joining month is later in the year. For example,
                    // joining 15/8/2020 and as-on 10/3/2024 first borrow 29 days (leap February),
                    // making the day 39 and the month 2. The year borrow then makes the month 14
                    // in 2023, giving 3 years, 6 months and 24 days.
                    if (joiningPickerMonth > asOnMonth) {
                        asOnYear = asOnYear - 1;
                        asOnMonth = asOnMonth + 12;
                    }
                    int days, month, year, monthsInAll, daysInAll;

                    // After the borrows, days and months come out non-negative. year is negative
                    // only when the as-on date is earlier, a case rejected below before anything
                    // is shown.
                    days = asOnDay - joiningPickerDay;
                    month = asOnMonth - joiningPickerMonth;
                    year = asOnYear - joiningPickerYear;

                    // Total months fold the years in, so 3 years and 6 months give 42, shown with
                    // the same leftover days.
                    monthsInAll = (12 * year) + month;
                    daysInAll = (int) diff;

                    // The order check runs after the arithmetic, so results are displayed only
                    // when the as-on date is not earlier than the joining date. Equal dates pass
                    // and show zero days, or one day when the as-on date is included.
                    if (asOnDate.getTime() < joiningDate.getTime()) {
                        message = "Joining date must be earlier than as on date";
                        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                    } else {

                        // showing result in the super alert dialog
                        resultDialogBuilder = new AlertDialog.Builder(this, R.style.myFullscreenAlertDialogStyle);
                        // A fresh layout is inflated for every calculation and given its own
                        // banner ad below.
                        View layoutView = getLayoutInflater().inflate(R.layout.result_service_period, null);

                        resultDialogBuilder.setView(layoutView);
                        resultDialog = resultDialogBuilder.create();
                        resultDialog.show();

                        com.google.android.gms.ads.AdView popupAdView = layoutView.findViewById(R.id.res_adView);

                        AdRequest popupAdRequest = new AdRequest.Builder().build();

                        popupAdView.loadAd(popupAdRequest);

                        TextView resYear = layoutView.findViewById(R.id.sp_res_year);
                        TextView resMonth = layoutView.findViewById(R.id.sp_res_month);
                        TextView resDay = layoutView.findViewById(R.id.sp_res_day);
                        TextView resMdMonth = layoutView.findViewById(R.id.sp_res_md_months);
                        TextView resMdDay = layoutView.findViewById(R.id.sp_res_md_day);
                        TextView resOnlyDays = layoutView.findViewById(R.id.sp_res_only_days);

                        resYear.setText(MessageFormat.format("{0}", year));
                        resMonth.setText(MessageFormat.format("{0}", month));
                        resDay.setText(MessageFormat.format("{0}", days));
                        resMdMonth.setText(MessageFormat.format("{0}", monthsInAll));
                        // The months-and-days view shows the same leftover days as the
                        // years-months-days view.
                        resMdDay.setText(MessageFormat.format("{0}", days));
                        resOnlyDays.setText(MessageFormat.format("{0}", daysInAll));

                        ImageView close = layoutView.findViewById(R.id.close_popup_res_all);
                        close.setOnClickListener(v -> resultDialog.dismiss());
                    }
                } else {
                    message = "Please enter both the dates";
                    Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                }
                return;

            case R.id.date_picker_help:
                // Explains the date picker. Like the help case, it returns before reaching the
                // show call at the end.
                AlertDialog.Builder datePickerDialogBuilder = new AlertDialog.Builder(this);
                View pickerHelpView = getLayoutInflater().inflate(R.layout.help_date_picker, null);

                datePickerDialogBuilder.setView(pickerHelpView);
                AlertDialog datePickerAlertDialog = datePickerDialogBuilder.create();
                datePickerAlertDialog.show();

                ImageView ok = pickerHelpView.findViewById(R.id.image_date_pick_help);
                ok.setOnClickListener(v -> datePickerAlertDialog.dismiss());

                return;

            default:
                return;
        }
        // Opens whichever date picker the card case just built.
        datePickerDialog.show();
    }
}
