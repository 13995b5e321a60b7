/*
 * Interest calculator screen: it reads a principal, an annual rate and a period, works out both
 * simple and compound interest on each valid press of the calculate button, and shows the one
 * matching the checked radio button in a full-screen dialog. The radio group shows or hides the
 * compounding spinner, and the spinner's choice is kept in a field that the calculation reads
 * later. Banner ads load on the screen and in each result dialog. When an ad unit string is
 * configured, an interstitial may be shown on calculate presses from the second one on. The help
 * icon hides once the app bar is fully collapsed.
 */
package com.zalridex.wbpaycal.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import com.google.android.gms.ads.AdView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.zalridex.wbpaycal.R;

import java.text.DecimalFormat;
import java.util.Objects;

/**
 * One click handler serves the back arrow, the help icon and the calculate button, switching on
 * the view id; the fields are filled in onCreate and read by that handler.
 */
public class InterestActivity extends AppCompatActivity implements View.OnClickListener {


    public ImageView helpButton;
    public TextInputEditText principalInput, rateInput, periodInput;
    public ToggleButton periodToggle;
    /**
     * principal and period are overwritten on each valid calculation, and period ends up in months
     * whatever unit was typed.
     */
    public int principal, period;
    /**
     * compoundFrequency is the number of compounding periods per year, set by the spinner
     * listener; its default of 1 matches the spinner's first item, so yearly compounding applies
     * until another item is picked.
     */
    public double periodYears, rate, compoundFrequency = 1;
    /**
     * The pattern prints results with exactly two decimals, so 1236 becomes 1236.00; DecimalFormat
     * rounds half-even by default.
     */
    public DecimalFormat amountFormat = new DecimalFormat("0.00");
    public TextView compoundLabel;
    public RadioButton simpleInterestRadio, compoundInterestRadio;
    public MaterialSpinner compoundSpinner;
    public InterstitialAd mInterstitialAd;
    /**
     * Starts at -1 so the first calculate press only raises it to 0; each later press finds 0 and
     * shows the interstitial if one is loaded, and the counter stays at 0.
     */
    public int adCounter = -1;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interest);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        CollapsingToolbarLayout collapsingToolbar = findViewById(R.id.toolbar_layout);
        collapsingToolbar.setTitle(getTitle());
        collapsingToolbar.setExpandedTitleTextAppearance(R.style.ExpandedAppBar);
        collapsingToolbar.setCollapsedTitleTextAppearance(R.style.CollapsedAppBar);

        //back button
        ImageView backButton = findViewById(R.id.arrow_back_interest);

        //help button
        helpButton = findViewById(R.id.help);

        //views from id
        principalInput = findViewById(R.id.principal_int);
        rateInput = findViewById(R.id.rate_int);
        periodInput = findViewById(R.id.period_int);

        //Radio Group
        RadioGroup interestRadioGroup = findViewById(R.id.radGr_intType);

        periodToggle = findViewById(R.id.toggle_period_int);
        Button calculateButton = findViewById(R.id.interest_cal_button);
        simpleInterestRadio = findViewById(R.id.simple_int);
        compoundInterestRadio = findViewById(R.id.comp_int);

        //compound frequency
        compoundLabel = findViewById(R.id.textView57);
        compoundSpinner = findViewById(R.id.comp_spinner);
        // The item order here fixes the index-to-frequency mapping in the selection listener
        // below.
        compoundSpinner.setItems("Yearly", "Quarterly", "Monthly", "Daily");

        //radio group listener
        interestRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Only visibility changes here; compoundFrequency keeps its last value, so
                // switching back to compound reuses the earlier spinner choice.
                if (simpleInterestRadio.isChecked()) {
                    compoundLabel.setVisibility(View.GONE);
                    compoundSpinner.setVisibility(View.GONE);
                } else if (compoundInterestRadio.isChecked()) {
                    compoundLabel.setVisibility(View.VISIBLE);
                    compoundSpinner.setVisibility(View.VISIBLE);
                }
            }
        });

        //selection listener
        compoundSpinner.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<String>() {
            @Override
            public void onItemSelected(MaterialSpinner materialSpinner, int i, long l, String item) {
                // Indexes follow the setItems order: 0 is 1, 1 is 4, 2 is 12 and 3 is 360 periods
                // per year.
                switch (i) {
                    case 0: {
                        compoundFrequency = 1.0;
                        break;
                    }
                    case 1: {
                        compoundFrequency = 4.0;
                        break;
                    }
                    case 2: {
                        compoundFrequency = 12.0;
                        break;
                    }
                    case 3: {
                        compoundFrequency = 360.0;
                        break;
                    }
                }
            }
        });

        //button click listener to go back
        backButton.setOnClickListener(this);

        //help button listener
        helpButton.setOnClickListener(this);

        //listener for button
        calculateButton.setOnClickListener(this);

        //appbar layout listener - change visibility of action bar elements on scroll
        AppBarLayout appBarLayout = findViewById(R.id.app_bar);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is 0 when expanded and grows negative as the bar collapses; with
                // a scroll range of 300, an offset of -300 gives 0 and hides the help icon, and
                // any other offset shows it.
                int offsetMinusRange = Math.abs(verticalOffset) - appBarLayout.getTotalScrollRange();
                if (offsetMinusRange == 0) {
                    helpButton.setVisibility(View.GONE);
                } else {
                    helpButton.setVisibility(View.VISIBLE);
                }
            }
        });

        //outside touch listener to hide keyboard
        NestedScrollView scrollView = findViewById(R.id.scrollView);
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The release hides the keyboard; every event returns false so the scroll view still
                // scrolls. getCurrentFocus() is null when no view has focus, so requireNonNull
                // throws and the catch swallows it.
                if (event.getAction() == MotionEvent.ACTION_UP) {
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

        //AdMob
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus status) {
            }
        });
        AdView adView = findViewById(R.id.adView);
        AdRequest.Builder builder = new AdRequest.Builder();
        AdRequest adRequest = builder.build();
        adView.loadAd(adRequest);

        // With an empty ad unit string no interstitial is created, mInterstitialAd stays null, and
        // the null check in onClick skips showing one.
        if (getResources().getString(R.string.interstitial_ad_id).length() > 0) {
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad_id));
            AdRequest.Builder interstitialRequestBuilder = new AdRequest.Builder();
            AdRequest interstitialAdRequest = interstitialRequestBuilder.build();
            mInterstitialAd.loadAd(interstitialAdRequest);
            // Reloading after each close keeps a fresh ad ready for a later calculate press;
            // isLoaded stays false until that load finishes.
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    AdRequest.Builder reloadBuilder = new AdRequest.Builder();
                    mInterstitialAd.loadAd(reloadBuilder.build());
                }
            });
        }

    }

    //onClick
    @Override
    public void onClick(View view) {
        // Each case matches a view that onCreate registered with this listener.
        switch (view.getId()) {
            case R.id.arrow_back_interest: {
                onBackPressed();
                break;
            }
            case R.id.help: {
                AlertDialog.Builder builder = new AlertDialog.Builder(InterestActivity.this);
                final View dialogView = getLayoutInflater().inflate(R.layout.help_popup, null);

                builder.setView(dialogView);
                final AlertDialog dialog = builder.create();

                // The views below are looked up after show; they belong to the inflated layout, so
                // they exist either way.
                dialog.show();

                TextView helpHeading = dialogView.findViewById(R.id.help_heading);
                TextView helpText = dialogView.findViewById(R.id.help_textView);
                TextView gotItButton = dialogView.findViewById(R.id.help_close);

                helpHeading.setText(getString(R.string.interest));
                helpText.setText(getString(R.string.interest_help));

                gotItButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });

                break;
            }
            case R.id.interest_cal_button: {

                //CLOSE KEYBOARD
                try {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Same pattern as the scroll-view listener: a null focus throws inside the
                    // try, and only the keyboard step is skipped.
                    imm.hideSoftInputFromWindow(Objects.requireNonNull(getCurrentFocus()).getWindowToken(), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The ad step runs before the empty check, so a press with missing fields still
                // advances the counter or shows an ad.
                if (adCounter == 0) {
                    if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                        adCounter = 0;
                    }
                } else {
                    adCounter++;
                }

                //EMPTY CHECK
                if (!Objects.requireNonNull(principalInput.getText()).toString().isEmpty() && !Objects.requireNonNull(rateInput.getText()).toString().isEmpty() && !Objects.requireNonNull(periodInput.getText()).toString().isEmpty()) {

                    // parseInt needs principal and period to be whole numbers; only the rate may
                    // carry a fraction. A lone decimal point in the rate reads as 0.
                    principal = Integer.parseInt(principalInput.getText().toString().trim());
                    rate = Double.parseDouble("0" + rateInput.getText().toString());
                    period = Integer.parseInt(periodInput.getText().toString());

                    // From here periodYears holds years and period holds months. A checked toggle
                    // means the input was in years, otherwise months.
                    periodYears = period;

                    //check if period type is month or year
                    if (periodToggle.isChecked()) { // given in years
                        // Years: an input of 2 becomes 24 months while periodYears keeps 2.
                        period = period * 12;
                    } else {
                        // Months: the cast keeps the fraction, so 18 months gives 1.5 years rather
                        // than 1.
                        periodYears = (double) period / 12;
                    }

                    //simple interest
                    double interest = (principal * (rate / 12 / 100) * period);
                    // interest above is principal times monthly rate times months: 10000 at 6% for
                    // 24 months gives 10000 * 0.005 * 24 = 1200, so the total is 11200.
                    double amountTotal = principal + interest;

                    //compound interest
                    double compoundTotal = principal * Math.pow((1.0 + (rate / (100.0 * compoundFrequency))), (compoundFrequency * periodYears));
                    // compoundTotal above is P * (1 + r / (100n))^(n * years), with n from the
                    // spinner; 10000 at 6% yearly for 2 years gives 10000 * 1.06^2 = 11236, an
                    // interest of 1236.
                    double compoundInterest = compoundTotal - principal;

                    // Logs only the simple interest under the tag Sint and has no effect on what
                    // is shown.
                    Log.d("Sint", "onClick: SI " + Double.toString(interest));

                    //ALERT DIALOG
                    AlertDialog.Builder builder = new AlertDialog.Builder(InterestActivity.this, R.style.myFullscreenAlertDialogStyle);
                    final View dialogView = getLayoutInflater().inflate(R.layout.result_interest, null);

                    builder.setView(dialogView);
                    final AlertDialog dialog = builder.create();
                    // The dialog is shown before its views are filled; the text set afterwards
                    // appears in the open dialog.
                    dialog.show();

                    //set add
                    AdView adView = dialogView.findViewById(R.id.res_adView);
                    // Each result dialog makes its own banner request for the ad view inside its
                    // layout.
                    AdRequest.Builder resultAdRequestBuilder = new AdRequest.Builder();
                    AdRequest resultAdRequest = resultAdRequestBuilder.build();
                    adView.loadAd(resultAdRequest);

                    //dialog layout ids
                    TextView heading = dialogView.findViewById(R.id.int_res_heading);
                    TextView headingText = dialogView.findViewById(R.id.int_res_h_text);
                    TextView interestText = dialogView.findViewById(R.id.res_int_interest);
                    TextView totalText = dialogView.findViewById(R.id.res_int_total);

                    //set text
                    if (simpleInterestRadio.isChecked()) {
                        heading.setText(getString(R.string.simple_interest));
                        headingText.setText(getString(R.string.simple_interest));
                        interestText.setText(amountFormat.format(interest));
                        totalText.setText(amountFormat.format(amountTotal));
                    } else if (compoundInterestRadio.isChecked()) {
                        heading.setText(getString(R.string.compound_interest));
                        headingText.setText(getString(R.string.compound_interest));
                        interestText.setText(amountFormat.format(compoundInterest));
                        totalText.setText(amountFormat.format(compoundTotal));
                    }

                    //listener to close alert dialog
                    ImageView closeButton = dialogView.findViewById(R.id.close_popup_res_all);
                    // A new dialog is built on each press, and this close icon dismisses it.
                    closeButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });

                } else {
                    // Reached when any field is empty; nothing is computed, and the principal,
                    // rate and period fields keep their previous values.
                    Toast.makeText(InterestActivity.this, "All fields are required", Toast.LENGTH_SHORT).show();
                }

                break;
            }
        }
    }
}
