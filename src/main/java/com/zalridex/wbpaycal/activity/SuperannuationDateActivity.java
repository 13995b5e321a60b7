/*
 * Works out a superannuation date from a picked date of birth and an entered age, and shows it in
 * a full-screen result dialog. onCreate binds the views, routes the date card, calculate button,
 * back arrow and both help icons to the single onClick handler, and sets up a banner ad plus an
 * interstitial when its unit id is present. Picking a date stores it in the selected and birth
 * fields and writes it into dobText. The calculate branch then reads the birth fields, and while
 * dobText still shows DD/MM/YYYY it treats no date as picked, so a date must be picked before any
 * result appears. The result is the last day of the month reached by adding the age in years to
 * the birth month, with births on the 1st using the previous month.
 */
package com.zalridex.wbpaycal.activity;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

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
import common.app.util.input.EditTextHelper;
import com.zalridex.wbpaycal.R;

import java.util.Calendar;
import java.util.Objects;

/**
 * Acts as its own click listener; onClick dispatches on the clicked view's id.
 */
public class SuperannuationDateActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Holds the picked date as D/M/YYYY, or the placeholder DD/MM/YYYY until a date is picked. The
     * calculate and date-picker branches compare it against that exact literal.
     */
    public TextView dobText;
    /**
     * selectedMonth is always 1-based. birthMonth is 1-based after a date is picked, and
     * from the moment the picker is opened.
     */
    public int birthDay, birthMonth, birthYear, selectedDay, selectedMonth, selectedYear;
    public ImageView helpButton, backArrow;
    public EditText ageEdit;
    public Button calculateButton;
    public AlertDialog.Builder dialogBuilder;
    public InterstitialAd interstitialAd;
    /**
     * Starts at -1 so the first calculate click only advances it to 0; after that it stays 0 and
     * every later click tries the interstitial.
     */
    public int clickCount = -1;
    /**
     * Holds the latest result dialog; the close icon's listener dismisses whatever this field
     * holds at the moment it is tapped.
     */
    public AlertDialog dialog;
    public CardView dobCardView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_superannuation_date);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        CollapsingToolbarLayout toolbarLayout = findViewById(R.id.toolbar_layout);
        toolbarLayout.setTitle(getTitle());
        toolbarLayout.setCollapsedTitleTextAppearance(R.style.CollapsedAppBar);
        toolbarLayout.setExpandedTitleTextAppearance(R.style.ExpandedAppBar);

        dobCardView = findViewById(R.id.select_dob_cardView_sup_date);
        dobText = findViewById(R.id.select_date_of_birth_sup_date);
        calculateButton = findViewById(R.id.sup_date_cal_button);
        ageEdit = findViewById(R.id.editText_sup_age);
        backArrow = findViewById(R.id.sup_date_arrow_back);
        helpButton = findViewById(R.id.help);
        ImageView datePickerHelp = findViewById(R.id.date_picker_help);

        dobCardView.setOnClickListener(this);
        calculateButton.setOnClickListener(this);
        backArrow.setOnClickListener(this);
        helpButton.setOnClickListener(this);
        datePickerHelp.setOnClickListener(this);

        AppBarLayout appBar = findViewById(R.id.app_bar);
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

                // The help icon is hidden only when the absolute offset equals the total scroll
                // range, i.e. when the bar is fully collapsed.
                int scrollRange = appBarLayout.getTotalScrollRange();
                int scroll = Math.abs(verticalOffset);

                if (scroll - scrollRange == 0)
                    helpButton.setVisibility(View.GONE);

                else
                    helpButton.setVisibility(View.VISIBLE);

            }
        });

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus status) {

            }
        });
        AdView mAdView = findViewById(R.id.adView);
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        AdRequest adRequest = adRequestBuilder.build();
        mAdView.loadAd(adRequest);
        // An empty interstitial_ad_id string leaves interstitialAd null, which the calculate
        // branch checks before use.
        int adUnitIdLength = getResources().getString(R.string.interstitial_ad_id).length();
        if (adUnitIdLength > 0) {
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad_id));
            adRequestBuilder = new AdRequest.Builder();
            adRequest = adRequestBuilder.build();
            interstitialAd.loadAd(adRequest);
            // Reloading on close keeps an ad ready for the next isLoaded() check in onClick.
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    // Load the next interstitial ad
                    AdRequest.Builder reloadRequestBuilder = new AdRequest.Builder();
                    AdRequest reloadRequest = reloadRequestBuilder.build();
                    interstitialAd.loadAd(reloadRequest);
                }
            });
        }

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.sup_date_cal_button:

                // A null focus makes requireNonNull throw, and the catch only prints the trace.
                try {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(Objects.requireNonNull(getCurrentFocus()).getWindowToken(), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // From the second calculation on, show the interstitial ad when it is loaded
                if (clickCount == 0) {
                    if (interstitialAd != null) {
                        if (interstitialAd.isLoaded()) {
                            interstitialAd.show();
                        }
                    }
                } else {
                    clickCount = clickCount + 1;
                }

                // Any text other than the exact placeholder counts as a picked date. The age check
                // does not trim, so a field holding only spaces passes it and is handed to
                // readInt.
                if (dobText.getText().toString().equals("DD/MM/YYYY"))
                    Toast.makeText(this, "Please select date of birth.", Toast.LENGTH_SHORT).show();
                else if (!ageEdit.getText().toString().isEmpty()) {

                    int ageInt;
                    ageInt = EditTextHelper.readInt(ageEdit);
                    // getInstance() starts at the current time; DATE, MONTH and YEAR are then
                    // overwritten, and the time of day does not affect the month or last day read
                    // below.
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(Calendar.DATE, birthDay);
                    // Born on the 1st: use the previous month
                    if (birthDay == 1) {
                        // Calendar months are 0-based, so birthMonth - 1 is the birth month and
                        // birthMonth - 2 the one before it. For a January 1st birth the index is
                        // -1, which the default lenient calendar rolls to December of the previous
                        // year.
                        calendar.set(Calendar.MONTH, birthMonth - 2);
                    } else {
                        calendar.set(Calendar.MONTH, birthMonth - 1);
                    }
                    calendar.set(Calendar.YEAR, birthYear);

                    // add() resolves the fields set above before shifting the year. A Feb 29 start
                    // date landing on a non-leap year is pinned to Feb 28, which keeps the same
                    // month.
                    calendar.add(Calendar.YEAR, ageInt);

                    int retYear, lastDay, retMonth;
                    retYear = calendar.get(Calendar.YEAR);
                    retMonth = calendar.get(Calendar.MONTH) + 1;
                    // Superannuation falls on the last day of the month
                    lastDay = calendar.getActualMaximum(Calendar.DATE);

                    // The result uses unpadded parts. Example: 1/3/1970 with age 60 becomes Feb
                    // 1970, and adding 60 years gives 28/2/2030; 15/3/1970 gives 31/3/2030;
                    // 1/1/1970 becomes Dec 1969 and gives 31/12/2029.
                    String result = lastDay + "/" + retMonth + "/" + retYear;
                    dialogBuilder = new AlertDialog.Builder(this, R.style.myFullscreenAlertDialogStyle);
                    View layoutView = getLayoutInflater().inflate(R.layout.result_superannuation_date, null);
                    dialogBuilder.setView(layoutView);

                    dialog = dialogBuilder.create();
                    dialog.show();

                    AdView adView = layoutView.findViewById(R.id.res_adView);
                    AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
                    AdRequest adRequest = adRequestBuilder.build();
                    adView.loadAd(adRequest);

                    TextView dob, superDate;
                    ImageView closePopup;
                    dob = layoutView.findViewById(R.id.dob_res_sup_cal);
                    superDate = layoutView.findViewById(R.id.sup_date_res_sup_cal);
                    closePopup = layoutView.findViewById(R.id.close_popup_res_all);

                    // The result repeats dobText as shown rather than reformatting the birth
                    // fields.
                    dob.setText(dobText.getText().toString());
                    superDate.setText(result);

                    closePopup.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            dialog.dismiss();
                        }
                    });

                    // This second keyboard hide runs after the dialog is shown, and any failure,
                    // including a null focus, is ignored without logging.
                    try {
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(Objects.requireNonNull(getCurrentFocus()).getWindowToken(), 0);
                    } catch (Exception e) {
                    }

                } else
                    Toast.makeText(this, "Please enter superannuation age", Toast.LENGTH_SHORT).show();

                break;

            case R.id.sup_date_arrow_back:
                onBackPressed();
                break;
            case R.id.date_picker_help:
                final AlertDialog.Builder dialogBuilderDt = new AlertDialog.Builder(this);
                View layoutViewDt = getLayoutInflater().inflate(R.layout.help_date_picker, null);
                dialogBuilderDt.setView(layoutViewDt);

                final AlertDialog dialogDt = dialogBuilderDt.create();
                // This help dialog closes when its image is tapped.
                dialogDt.show();
                ImageView image = layoutViewDt.findViewById(R.id.image_date_pick_help);

                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialogDt.dismiss();
                    }
                });

                break;
            case R.id.help:
                final AlertDialog.Builder helpDialogBuilder = new AlertDialog.Builder(this);
                View layoutView = getLayoutInflater().inflate(R.layout.help_popup, null);
                helpDialogBuilder.setView(layoutView);

                // The dialog is a final local so the close listener below can dismiss it.
                final AlertDialog helpDialog = helpDialogBuilder.create();
                helpDialog.show();

                TextView heading = layoutView.findViewById(R.id.help_heading);
                TextView description = layoutView.findViewById(R.id.help_textView);
                TextView ok = layoutView.findViewById(R.id.help_close);

                heading.setText(getString(R.string.title_activity_superannuation_date));
                description.setText(getString(R.string.sup_date_help));

                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        helpDialog.dismiss();
                    }
                });

                break;

            case R.id.select_dob_cardView_sup_date:

                Calendar calendar = Calendar.getInstance();
                // DatePickerDialog takes a 0-based month, so the earlier 1-based pick is shifted
                // back by one for it. Today's 0-based Calendar.MONTH gets one added. The picker opens on the
                // earlier pick, or on today when there is none.
                if (!dobText.getText().toString().equals("DD/MM/YYYY")) {
                    birthYear = selectedYear;
                    birthMonth = selectedMonth;
                    birthDay = selectedDay;
                } else {
                    birthYear = calendar.get(Calendar.YEAR);
                    birthMonth = calendar.get(Calendar.MONTH) + 1;
                    birthDay = calendar.get(Calendar.DATE);
                }

                DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int date) {

                        // Both the selected and birth fields are written, so calculate can run
                        // without reopening the picker, and reopening starts on this date. dobText
                        // gets unpadded D/M/YYYY, e.g. 5/3/1970, which no longer matches the
                        // placeholder.
                        selectedYear = year;
                        selectedMonth = month + 1;
                        selectedDay = date;
                        dobText.setText(date + "/" + (month + 1) + "/" + year);
                        birthYear = year;
                        birthMonth = month + 1;
                        birthDay = date;
                    }
                };

                // The month is passed as birthMonth - 1 because birthMonth is 1-based by this
                // point in both branches above, so a stored 3 opens the picker on index 2.
                DatePickerDialog datePickerDialog = new DatePickerDialog(this, listener, birthYear, birthMonth - 1, birthDay);
                datePickerDialog.show();
                break;

        }
    }

}
