/*
 * Computes a commuted pension value from service length, last basic pay, commutation percentage
 * and age, and shows the figures in a full-screen dialog. onCreate binds the input fields and
 * buttons, keeps the factor field and its label in step with the age field through a text watcher,
 * and loads a banner and, when configured, an interstitial ad. onClick routes the calculate, help,
 * small-help and back controls by view id. The calculate path validates the inputs, caps
 * commutation at 40%, converts service into half-years, derives a bounded basic pension, then
 * multiplies the commuted part by the age factor. Results are held in public int fields that each
 * calculation overwrites before display.
 */
package com.zalridex.wbpaycal.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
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
import androidx.core.widget.NestedScrollView;

import common.app.util.input.EditTextHelper;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.gms.ads.MobileAds;
import com.zalridex.wbpaycal.R;

import java.util.Objects;

/**
 * The activity itself is the click listener for all four controls, so onClick tells them apart by
 * view id.
 */
public class CvpAmountActivity extends AppCompatActivity implements View.OnClickListener {

    //Toolbar
    public ImageView backArrow;
    //Input layout
    public TextInputEditText yearEdit, monthEdit, basicPayEdit, commutationEdit, ageEdit;
    /**
     * Shows the factor the age watcher last looked up, so the user sees the multiplier before
     * pressing calculate.
     */
    public TextView factorView;
    //Button
    public Button calculateButton;
    public ImageView helpButton, smallHelpButton;
    //Ad
    public InterstitialAd interstitialAd;

    /**
     * Set only from lookupFactor, by onCreate and by the age watcher; onClick reads it without
     * recomputing, so it reflects the age field's latest text.
     */
    public double factor;
    /**
     * Starts at -1 so the first calculate click only advances the counter and does not reach the
     * interstitial branch.
     */
    public int adShowCount = -1;
    /**
     * Scratch values of the latest calculation; months are normalised to below 12 before
     * half-years are counted.
     */
    public int serviceYears, serviceMonths, qualifyingHalfYears;
    /**
     * Overwritten on each successful pass through the calculate branch and then copied into the
     * result dialog's text views.
     */
    public int basicPay, age, basicPension, commutationPercent, pensionAfterCommutation, cvpAmount;

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cvp_amount);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        CollapsingToolbarLayout collapsingToolbarLayout = findViewById(R.id.toolbar_layout);
        collapsingToolbarLayout.setTitle(getTitle());
        collapsingToolbarLayout.setCollapsedTitleTextAppearance(R.style.CollapsedAppBar);
        collapsingToolbarLayout.setExpandedTitleTextAppearance(R.style.ExpandedAppBar);

        backArrow = findViewById(R.id.arrow_back_cvp);

        yearEdit = findViewById(R.id.cvp_year_edit);
        monthEdit = findViewById(R.id.cvp_month_edit);
        basicPayEdit = findViewById(R.id.cvp_basic_pay_edit);
        commutationEdit = findViewById(R.id.cvp_commut_edit);
        ageEdit = findViewById(R.id.cvp_age_edit);
        factorView = findViewById(R.id.cvp_factor);

        calculateButton = findViewById(R.id.cvp_calculate);

        helpButton = findViewById(R.id.help);
        smallHelpButton = findViewById(R.id.small_help);

        // All four controls share this activity's onClick rather than separate listeners.
        backArrow.setOnClickListener(this);
        calculateButton.setOnClickListener(this);
        helpButton.setOnClickListener(this);
        smallHelpButton.setOnClickListener(this);

        // An empty age field maps to 0, which lies outside lookupFactor's table and yields 0, so
        // the label then reads 0.0.
        age = EditTextHelper.isEmpty(ageEdit) ? 0 : Integer.parseInt(ageEdit.getText().toString().trim());
        factor = lookupFactor(age);
        factorView.setText(String.valueOf(factor));

        //dynamic calculation factor from age
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Recomputes on every edit, so an emptied field or an age outside 20 to 81 gives a
                // factor of 0.
                age = EditTextHelper.isEmpty(ageEdit) ? 0 : Integer.parseInt(ageEdit.getText().toString().trim());
                factor = lookupFactor(age);
                factorView.setText(String.valueOf(factor));
            }
        };
        // Attaching the watcher after the first lookup keeps the initial label and later edits on
        // the same code path.
        ageEdit.addTextChangedListener(watcher);

        AppBarLayout appBarLayout = findViewById(R.id.app_bar);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is negative while the bar collapses; the help icon is hidden only
                // when its magnitude equals the full scroll range, meaning the bar is fully
                // collapsed.
                if (Math.abs(verticalOffset) - appBarLayout.getTotalScrollRange() == 0) {
                    helpButton.setVisibility(View.GONE);
                } else {
                    helpButton.setVisibility(View.VISIBLE);
                }
            }
        });

        NestedScrollView nestedScrollView = findViewById(R.id.scrollView);
        nestedScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Lifting a finger on the scroll area hides the keyboard and passes on that up
                // event. Other touch actions pass through.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    try {
                        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        // With no focused view requireNonNull throws, and the catch only logs it,
                        // so the touch still returns normally.
                        inputMethodManager.hideSoftInputFromWindow(Objects.requireNonNull(getCurrentFocus()).getWindowToken(), 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return false;
                } else {
                    return false;
                }
            }
        });

        // Initialises the ads SDK before any ad request is made; the completion callback does
        // nothing.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        //Ad
        AdView mAdView = findViewById(R.id.adView);
        AdRequest.Builder builder = new AdRequest.Builder();
        AdRequest adRequest = builder.build();
        // The banner on the main screen is requested once per onCreate.
        mAdView.loadAd(adRequest);
        // The interstitial is built only when its ad unit id resource is non-empty; otherwise
        // interstitialAd stays null, which onClick checks before showing.
        if (getResources().getString(R.string.interstitial_ad_id).length() > 0) {
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad_id));
            AdRequest.Builder interstitialBuilder = new AdRequest.Builder();
            AdRequest interstitialAdRequest = interstitialBuilder.build();
            interstitialAd.loadAd(interstitialAdRequest);
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    // A fresh request after each close means a later calculate click can find a
                    // loaded ad again.
                    AdRequest.Builder reloadBuilder = new AdRequest.Builder();
                    interstitialAd.loadAd(reloadBuilder.build());
                }
            });
        }
        //Ad
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cvp_calculate:
                try {
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    // Hides the keyboard before showing results; a missing focused view throws
                    // inside the try and is only logged, so the calculation still proceeds.
                    inputMethodManager.hideSoftInputFromWindow(Objects.requireNonNull(getCurrentFocus()).getWindowToken(), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String message = "";
                boolean cancel = false;

                //show ad
                if (adShowCount == 0) {
                    // Showing is skipped when no interstitial was configured or when its load has
                    // not finished yet.
                    if (interstitialAd != null) {
                        if (interstitialAd.isLoaded()) {
                            interstitialAd.show();
                        }
                    }
                    adShowCount = 0;
                } else {
                    adShowCount++;
                }

                // Service is rejected only when both year and month are empty; one of them is
                // enough and the other is filled with 0 below. Checks run in order, so only the
                // first missing field is reported.
                if (EditTextHelper.isEmpty(yearEdit) && EditTextHelper.isEmpty(monthEdit)) {
                    message = "Please enter qualifying service period.";
                    cancel = true;
                } else if (EditTextHelper.isEmpty(basicPayEdit)) {
                    message = "Please enter last basic pay";
                    cancel = true;
                } else if (EditTextHelper.isEmpty(commutationEdit)) {
                    message = "Please enter percentage of commutation";
                    cancel = true;
                } else if (EditTextHelper.isEmpty(ageEdit)) {
                    message = "Please enter age on next birthday";
                    cancel = true;
                } else {                                //all edittext not empty
                    if (EditTextHelper.isEmpty(yearEdit)) {
                        serviceYears = 0;
                        // Writing 0 back into the field makes the form show the value the
                        // calculation used.
                        yearEdit.setText("0");
                    } else {
                        serviceYears = Integer.parseInt(yearEdit.getText().toString().trim());
                    }
                    if (EditTextHelper.isEmpty(monthEdit)) {
                        serviceMonths = 0;
                        monthEdit.setText("0");
                    } else {
                        serviceMonths = Integer.parseInt(monthEdit.getText().toString().trim());
                    }

                    basicPay = Integer.parseInt(basicPayEdit.getText().toString().trim());
                    commutationPercent = Integer.parseInt(commutationEdit.getText().toString().trim());
                    // Age is reread here for the range check, while factor keeps the value the
                    // watcher derived from the same field.
                    age = Integer.parseInt(ageEdit.getText().toString().trim());

                    //Maximum commutation is 40%
                    if (commutationPercent > 40) {
                        // Centred so the cap notice is not missed before the result dialog opens.
                        Toast toast = Toast.makeText(this, "Maximum allowed commutation is 40%", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();

                        // The clamped value is written back so the form matches the percentage
                        // shown in the result.
                        commutationPercent = 40;
                        commutationEdit.setText(String.valueOf(commutationPercent));
                    }

                    //calculation of qualifying half year service
                    if (serviceMonths >= 12) {
                        // Carries whole years out of the month count, for example 2 years 14
                        // months becomes 3 years 2 months.
                        serviceYears += serviceMonths / 12;
                        serviceMonths = serviceMonths % 12;
                    }
                    // Each full year counts as two half-years; leftover months add one half-year
                    // at 3 to 8 months and two at 9 to 11. For example 20 years 2 months gives 40,
                    // 20 years 5 months gives 41, and 20 years 10 months gives 42.
                    qualifyingHalfYears = 2 * serviceYears;
                    if (serviceMonths >= 9) {
                        qualifyingHalfYears += 2;
                    } else if (serviceMonths >= 3) {
                        qualifyingHalfYears++;
                    }

                    //calculation for pension corr. to qualifying service period
                    if (qualifyingHalfYears >= 40) {
                        // From 40 half-years up the pension is half of basic pay, rounded, so pay
                        // 30001 gives 15000.5, rounded to 15001; the result is then kept between
                        // 8500 and 100500.
                        basicPension = (int) Math.round(basicPay / 2.0);
                        if (basicPension >= 8500) {
                            basicPension = basicPension > 100500 ? 100500 : basicPension;
                        } else {
                            basicPension = 8500;
                        }
                    } else if (qualifyingHalfYears >= 20) {
                        // Between 20 and 39 half-years the half-pay amount is prorated by
                        // half-years over 40, e.g. pay 50000 with 30 half-years gives 0.75 × 25000
                        // = 18750, above the 8500 floor, then bounded the same way.
                        basicPension = (int) Math.round((qualifyingHalfYears / 40.0) * (basicPay / 2.0));
                        if (basicPension >= 8500) {
                            basicPension = basicPension > 100500 ? 100500 : basicPension;
                        } else {
                            basicPension = 8500;
                        }
                    } else {
                        // Below 20 half-years no pension results, so the commuted amount, pension
                        // after commutation and CVP amount below all come out as 0.
                        basicPension = 0;
                    }

                    //calculation for pension after commutation
                    int commutationAmount = (int) Math.round((commutationPercent / 100.0) * basicPension);
                    // Continuing the example, 40% of 18750 is 7500 commuted, leaving 11250 as
                    // monthly pension after commutation.
                    pensionAfterCommutation = basicPension - commutationAmount;

                    //calculation for CVP amount
                    cvpAmount = (int) Math.round(commutationAmount * factor * 12);

                    //age validation
                    if (age >= 20 && age <= 81) {
                        // The range 20 to 81 is exactly the set of ages lookupFactor covers, so
                        // any accepted age has a nonzero factor. At age 60 the example gives
                        // round(7500 × 8.287 × 12) = 745830 as the CVP amount.
                        cancel = false;
                    } else {
                        message = "Please enter age between 20 and 81";
                        // An out-of-range age stops the dialog, though the values computed above
                        // remain in the fields until the next calculation.
                        cancel = true;
                    }
                }

                // Any validation failure shows its message as a toast; otherwise the results open
                // in a full-screen dialog.
                if (cancel) {
                    Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                } else {
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this, R.style.myFullscreenAlertDialogStyle);
                    // Inflated without a parent because the dialog supplies the window that hosts
                    // the view.
                    View resultView = getLayoutInflater().inflate(R.layout.result_cvp_amount, null);
                    dialogBuilder.setView(resultView);
                    final AlertDialog alertDialog = dialogBuilder.create();
                    alertDialog.show();

                    // The result layout carries its own banner, requested each time the dialog
                    // opens.
                    AdView mAdView = resultView.findViewById(R.id.res_adView);
                    AdRequest.Builder builder = new AdRequest.Builder();
                    AdRequest adRequest = builder.build();
                    mAdView.loadAd(adRequest);

                    TextView resBasicPension = resultView.findViewById(R.id.cvp_res_basic_pen);
                    TextView resCommutationPercent = resultView.findViewById(R.id.cvp_res_percent_commt);
                    TextView resPensionAfterCommutation = resultView.findViewById(R.id.cvp_res_pen_after_commt);
                    TextView resCvpAmount = resultView.findViewById(R.id.cvp_res_cvp_amount);

                    ImageView closeImage = resultView.findViewById(R.id.close_popup_res_all);

                    resBasicPension.setText(String.valueOf(basicPension));
                    resCommutationPercent.setText(String.valueOf(commutationPercent));
                    resPensionAfterCommutation.setText(String.valueOf(pensionAfterCommutation));
                    resCvpAmount.setText(String.valueOf(cvpAmount));

                    // The close icon is the dialog's own dismiss control; alertDialog is final so
                    // this listener can capture it.
                    closeImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                        }
                    });
                }
                break;

            case R.id.help:
                // Shows the general help text for this calculator in a reusable help layout,
                // filling its heading and body from string resources.
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
                View helpView = getLayoutInflater().inflate(R.layout.help_popup, null);
                dialogBuilder.setView(helpView);
                final AlertDialog alertDialog = dialogBuilder.create();
                alertDialog.show();
                TextView helpHeading, helpText, helpClose;
                helpHeading = helpView.findViewById(R.id.help_heading);
                helpText = helpView.findViewById(R.id.help_textView);
                helpClose = helpView.findViewById(R.id.help_close);

                helpHeading.setText(getString(R.string.cvp_amount));
                helpText.setText(getString(R.string.cvp_amoun_help));

                // Close only dismisses the dialog; nothing in the form changes.
                helpClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });
                break;

            case R.id.small_help:
                // Explains the age-on-next-birthday input in a smaller alert with a single OK
                // button.
                AlertDialog.Builder smallBuilder = new AlertDialog.Builder(this);
                View smallView = getLayoutInflater().inflate(R.layout.help_small_alert, null);
                smallBuilder.setView(smallView);
                final AlertDialog smallAlertDialog = smallBuilder.create();
                smallAlertDialog.show();

                TextView smallHelpText, smallOk;
                smallHelpText = smallView.findViewById(R.id.small_help_text);
                smallOk = smallView.findViewById(R.id.ok_small_help);
                smallHelpText.setText(getString(R.string.age_on_next_bday_help));

                smallOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        smallAlertDialog.dismiss();
                    }
                });
                break;

            case R.id.arrow_back_cvp:
                // Delegates to onBackPressed so the toolbar arrow behaves like the system back
                // action.
                onBackPressed();
                break;
        }
    }

    //get factor from age
    public static double lookupFactor(int age) {
        // Maps each whole age from 20 to 81 to its own fixed multiplier; the values decrease as
        // age rises, so for the same commuted amount an older age yields a smaller CVP amount.
        switch (age) {
            case 20:
                return 9.188;
            case 21:
                return 9.187;
            case 22:
                return 9.186;
            case 23:
                return 9.185;
            case 24:
                return 9.184;
            case 25:
                return 9.183;
            case 26:
                return 9.182;
            case 27:
                return 9.180;
            case 28:
                return 9.178;
            case 29:
                return 9.176;
            case 30:
                return 9.173;
            case 31:
                return 9.169;
            case 32:
                return 9.164;
            case 33:
                return 9.159;
            case 34:
                return 9.152;
            case 35:
                return 9.145;
            case 36:
                return 9.136;
            case 37:
                return 9.126;
            case 38:
                return 9.116;
            case 39:
                return 9.103;
            case 40:
                return 9.090;
            case 41:
                return 9.075;
            case 42:
                return 9.059;
            case 43:
                return 9.040;
            case 44:
                return 9.019;
            case 45:
                return 8.996;
            case 46:
                return 8.971;
            case 47:
                return 8.943;
            case 48:
                return 8.913;
            case 49:
                return 8.881;
            case 50:
                return 8.846;
            case 51:
                return 8.808;
            case 52:
                return 8.768;
            case 53:
                return 8.724;
            case 54:
                return 8.678;
            case 55:
                return 8.627;
            case 56:
                return 8.572;
            case 57:
                return 8.512;
            case 58:
                return 8.446;
            case 59:
                return 8.371;
            case 60:
                return 8.287;
            case 61:
                return 8.194;
            case 62:
                return 8.093;
            case 63:
                return 7.982;
            case 64:
                return 7.862;
            case 65:
                return 7.731;
            case 66:
                return 7.591;
            case 67:
                return 7.431;
            case 68:
                return 7.262;
            case 69:
                return 7.083;
            case 70:
                return 6.897;
            case 71:
                return 6.703;
            case 72:
                return 6.502;
            case 73:
                return 6.296;
            case 74:
                return 6.085;
            case 75:
                return 5.872;
            case 76:
                return 5.657;
            case 77:
                return 5.443;
            case 78:
                return 5.229;
            case 79:
                return 5.018;
            case 80:
                return 4.812;
            case 81:
                return 4.611;
            // Because any other age returns 0 instead of throwing, the watcher can call this on
            // partial input, such as 2 while 25 is being typed, and on an empty field.
            default:
                return 0;
        }
    }

}
