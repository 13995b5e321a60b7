/*
 * Computes a pension from qualifying service, last basic pay and a commutation percentage, and
 * shows the figures in a full-screen result dialog. onCreate binds the input fields and buttons,
 * routes their clicks to onClick, and sets up banner and interstitial ads. onClick dispatches on
 * the view id to go back, open a help popup, or validate the inputs and run the calculation. The
 * calculation stores its intermediate values in the activity's int fields, and each valid click
 * overwrites them before the result dialog reads them.
 */
package com.zalridex.wbpaycal.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.initialization.InitializationStatus;
import common.app.util.input.EditTextHelper;
import com.zalridex.wbpaycal.R;

import java.text.MessageFormat;
import java.util.Objects;

public class PensionAmountActivity extends AppCompatActivity implements View.OnClickListener {

    public Button calculateButton;
    public TextInputEditText yearEdit, monthEdit, basicPayEdit, commutEdit;
    /**
     * Working values of the last calculation, all refilled by onClick on each valid click;
     * halfYears is the service counted in six-month units.
     */
    public int years, months, basicPay, halfYears, basicPension, pensionAfterCommutation, commutPercent;
    public ImageView backButton, helpButton;
    public InterstitialAd interstitialAd;
    /**
     * Starts at -1 so the first calculate click only raises it to 0; after that it stays 0, so
     * every later click tries to show the interstitial.
     */
    public int clickCount = -1;
    
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pension_amount);

        //for toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        CollapsingToolbarLayout toolBarLayout = findViewById(R.id.toolbar_layout);
        toolBarLayout.setTitle(getTitle());
        toolBarLayout.setCollapsedTitleTextAppearance(R.style.CollapsedAppBar);
        toolBarLayout.setExpandedTitleTextAppearance(R.style.ExpandedAppBar);

        yearEdit = findViewById(R.id.pen_amount_year_edit);
        monthEdit = findViewById(R.id.pen_amount_month_edit);
        basicPayEdit = findViewById(R.id.pen_amount_basic_pay_edit);
        calculateButton = findViewById(R.id.pen_amount_calculate);
        commutEdit = findViewById(R.id.pen_commut_edit);
        backButton = findViewById(R.id.arrow_back_pen_amount);
        helpButton = findViewById(R.id.help);

        calculateButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        helpButton.setOnClickListener(this);

        AppBarLayout appBarLayout = findViewById(R.id.app_bar);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // The offset equals minus the total scroll range only when the bar is fully
                // collapsed, so the help icon is hidden in exactly that state and shown otherwise.
                if (Math.abs(i) - appBarLayout.getTotalScrollRange() == 0) {
                    helpButton.setVisibility(View.GONE);
                } else {
                    helpButton.setVisibility(View.VISIBLE);
                }
            }
        });

        //to hide keyboard when tapped other than keyboard
        NestedScrollView scrollView = findViewById(R.id.scrollView);
        scrollView.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // getCurrentFocus returns null when no view has focus, which makes
                    // requireNonNull throw; the catch only logs it, so a tap with nothing focused
                    // just leaves the keyboard as it is.
                    try {
                        ((InputMethodManager) Objects.requireNonNull(getSystemService(INPUT_METHOD_SERVICE))).hideSoftInputFromWindow(Objects.requireNonNull(getCurrentFocus()).getWindowToken(), 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Returning false for every action, ACTION_UP too, leaves
                    // scrolling to the view.
                    return false;
                }
                return false;
            }
        });

        // The completion listener is empty, so the banner and interstitial requests below are sent
        // without waiting for initialization to finish.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });
        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // The interstitial is created only when its ad unit id resource is non-empty; otherwise
        // interstitialAd stays null, which the click handler checks before showing.
        if (getResources().getString(R.string.interstitial_ad_id).length() > 0) {
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad_id));
            AdRequest interstitialAdRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(interstitialAdRequest);
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    // Requesting a new ad as soon as one is closed lets a later click find a
                    // loaded ad again.
                    interstitialAd.loadAd(new AdRequest.Builder().build());
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.arrow_back_pen_amount) {
            onBackPressed();
        } else if (v.getId() == R.id.help) {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // The shared help layout is inflated without a parent and given to the dialog, and its
            // heading and text are filled in for this screen after the dialog is shown.
            View view = getLayoutInflater().inflate(R.layout.help_popup, null);
            builder.setView(view);

            final AlertDialog dialog = builder.create();
            dialog.show();

            TextView heading = view.findViewById(R.id.help_heading);
            TextView helpText = view.findViewById(R.id.help_textView);
            TextView close = view.findViewById(R.id.help_close);

            heading.setText(getString(R.string.pension_amount));
            helpText.setText(getString(R.string.pension_amount_help));


            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        } else if (v.getId() == R.id.pen_amount_calculate) {
            // Hides the keyboard before the toasts and result dialog appear; a failure here is
            // only logged and does not stop the calculation.
            try {
                ((InputMethodManager) Objects.requireNonNull(getSystemService(Context.INPUT_METHOD_SERVICE))).hideSoftInputFromWindow(Objects.requireNonNull(getCurrentFocus()).getWindowToken(), 0);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Trace: the first click takes the else branch and leaves the count at 0, and the
            // second and later clicks show the interstitial when one is loaded, without raising
            // the count again.
            if (clickCount == 0) {
                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
            } else {
                clickCount++;
            }

             // Service needs years or months or both; the checks run in this order, so each click
             // reports only the first missing input.
             if (EditTextHelper.isEmpty(yearEdit) && EditTextHelper.isEmpty(monthEdit)){
                Toast.makeText(this, "Please enter qualifying service period.", Toast.LENGTH_SHORT).show();
            } else if (EditTextHelper.isEmpty(basicPayEdit)) {
                Toast.makeText(this, "Please enter last basic pay", Toast.LENGTH_SHORT).show();
            } else if (EditTextHelper.isEmpty(commutEdit)) {
                Toast.makeText(this, "Please enter percentage of commutation", Toast.LENGTH_SHORT).show();
            } else {
               // A blank year or month field is read as 0 and written back as "0", so the field
               // shows the value that was used.
               if (EditTextHelper.isEmpty(yearEdit)) {
                   years = 0;
                   yearEdit.setText("0");
               }
               else
                {
                   years = Integer.parseInt(yearEdit.getText().toString().trim());
               }

               if (EditTextHelper.isEmpty(monthEdit)) {
                   months = 0;
                   monthEdit.setText("0");
               }
               else
               {
                   months = Integer.parseInt(monthEdit.getText().toString().trim());
               }

               basicPay = Integer.parseInt(basicPayEdit.getText().toString().trim());

                commutPercent = Integer.parseInt(commutEdit.getText().toString().trim());
                // A percentage above 40 is capped at 40 both in the calculation and in the field,
                // and a centred toast tells the user.
                if (commutPercent > 40) {
                    Toast toast = Toast.makeText(this, "Maximum allowed commutation is 40%", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    commutPercent = 40;
                    commutEdit.setText(String.valueOf(commutPercent));
                }

                // Extra months roll into years before half-years are counted, e.g. 2 years 27
                // months becomes 4 years 3 months.
                if (months >= 12) {
                    years = years + (months / 12);
                    months = months % 12;
                }

                // Each full year gives two half-years; leftover months of 3 to 8 add one more and
                // 9 to 11 add two, so 12 years 4 months gives 25 and 12 years 10 months gives 26.
                halfYears = 2 * years;

                if (months >= 9) {
                    halfYears = halfYears + 2;
                } else if (months >= 3) {
                    halfYears = halfYears + 1;
                }

                // At 40 or more half-years the pension is half the basic pay, rounded, then held
                // between 8500 and 100500; e.g. basic pay 60000 gives 30000, while 250000 gives
                // 125000, which is cut to 100500.
                if (halfYears >= 40) {
                    basicPension = (int) Math.round((double) basicPay / 2);
                    if (basicPension >= 8500) {
                        if (basicPension > 100500)
                            basicPension = 100500;
                    } else
                        basicPension = 8500;
                } else if (halfYears < 20) {
                    // Below 20 half-years the pension is 0, and this branch does not apply the
                    // 8500 floor.
                    basicPension = 0;
                } else {
                    // Between 20 and 39 half-years, half the basic pay is scaled by halfYears/40
                    // before rounding: 25 half-years with basic pay 60000 gives 25/40 × 30000 =
                    // 18750, and the same 8500–100500 bounds then apply.
                    basicPension = (int) Math.round((double) halfYears / 40 * ((double) basicPay / 2));
                    if (basicPension >= 8500) {
                        if (basicPension > 100500)
                            basicPension = 100500;
                    } else
                        basicPension = 8500;
                }

                // Commutation is the percentage of the basic pension, rounded to a whole amount
                // and then subtracted; e.g. 40% of 18750 is 7500, leaving 11250.
                double commutationAmt = (double) commutPercent / 100 * basicPension;
                commutationAmt = Math.round(commutationAmt);
                pensionAfterCommutation = basicPension - (int) commutationAmt;

                // Each calculation builds a new full-screen dialog with its own banner ad and
                // fills it from the fields computed above.
                AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.myFullscreenAlertDialogStyle);
                View view = getLayoutInflater().inflate(R.layout.result_pension_amount, null);
                builder.setView(view);

                final AlertDialog dialog = builder.create();
                dialog.show();

                AdView adView = view.findViewById(R.id.res_adView);
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);

                TextView qspYear = view.findViewById(R.id.pen_amount_qsp_year_res);
                TextView halfYearsView = view.findViewById(R.id.pen_amount_half_year_res);
                TextView bpView = view.findViewById(R.id.pen_amount_bp_res);
                TextView basicPensionView = view.findViewById(R.id.pen_amount_basic_pension_res);
                TextView pensionAfterCommut = view.findViewById(R.id.pen_amount_pension_aftr_commt_res);

                // The years and months shown here are the normalised values, so the months are
                // always under 12 here.
                qspYear.setText(MessageFormat.format("{0} Years {1} Months", years, months));
                halfYearsView.setText(MessageFormat.format("{0} Half Years", halfYears));
                bpView.setText(String.valueOf(basicPay));
                basicPensionView.setText(String.valueOf(basicPension));
                pensionAfterCommut.setText(String.valueOf(pensionAfterCommutation));

                ImageView close = view.findViewById(R.id.close_popup_res_all);
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        }

    }
}
