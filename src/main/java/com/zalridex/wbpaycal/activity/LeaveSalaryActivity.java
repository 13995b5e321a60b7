/*
 * Leave salary calculator screen: on each calculate press it reads a leave credit and the last
 * month's emoluments. It adds a flat medical allowance when the normal option is checked, caps the
 * credit at 300, and pays one thirtieth of emoluments plus allowance per day of credit. The inputs
 * and the rounded total appear in a full-screen dialog. A single click handler serves the back
 * arrow, the two help icons and the calculate button. A banner loads on the screen and in each
 * result, and an interstitial, when an ad unit string is configured, is gated by a press counter.
 */
package com.zalridex.wbpaycal.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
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
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.initialization.InitializationStatus;
import common.app.util.input.EditTextHelper;
import com.zalridex.wbpaycal.R;

import java.util.Objects;

/**
 * Fields are filled in onCreate; onClick, though declared first, only runs once onCreate has
 * registered it as a listener.
 */
public class LeaveSalaryActivity extends AppCompatActivity implements View.OnClickListener {
    public ImageView backButton, helpButton;
    public Button calculateButton;
    public InterstitialAd mInterstitialAd;
    /**
     * Starts at -1: the first calculate press raises it to 0, and each later press finds 0 and
     * shows the interstitial if loaded, leaving the counter at 0.
     */
    public int adCounter = -1;

    @Override
    public void onClick(View view) {
        // Switches on the id of the clicked view; each id here was given this listener in
        // onCreate.
        switch (view.getId()) {
            case R.id.arrow_back_leave_sal: {
                onBackPressed();
                break;
            }
            case R.id.help: {
                AlertDialog.Builder builder = new AlertDialog.Builder(LeaveSalaryActivity.this);
                final View dialogView = getLayoutInflater().inflate(R.layout.help_popup, null);

                builder.setView(dialogView);
                final AlertDialog dialog = builder.create();

                dialog.show();

                TextView helpHeading = dialogView.findViewById(R.id.help_heading);
                TextView helpText = dialogView.findViewById(R.id.help_textView);
                TextView gotItButton = dialogView.findViewById(R.id.help_close);

                helpHeading.setText(getString(R.string.leave_salary));
                helpText.setText(getString(R.string.leave_salary_help));

                gotItButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                break;
            }
            // The small help uses a separate layout with only a text and an OK button, with no
            // heading.
            case R.id.small_help: {
                AlertDialog.Builder builder = new AlertDialog.Builder(LeaveSalaryActivity.this);
                final View dialogView = getLayoutInflater().inflate(R.layout.help_small_alert, null);

                builder.setView(dialogView);
                final AlertDialog dialog = builder.create();

                dialog.show();

                TextView helpText = dialogView.findViewById(R.id.small_help_text);
                TextView gotItButton = dialogView.findViewById(R.id.ok_small_help);

                helpText.setText(getString(R.string.emoluments_help));

                gotItButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                break;
            }
            case R.id.leave_sal_calculate_button: {
                //CLOSE KEYBOARD
                try {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(Objects.requireNonNull(getCurrentFocus()).getWindowToken(), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                //AD COUNTER
                if (adCounter == 0) {
                    if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                        adCounter = 0;
                    }
                } else {
                    adCounter++;
                }

                //EDITTEXT FIELDS AND RADIO BUTTONS
                EditText leaveCreditInput = findViewById(R.id.leave_credit_ls);
                EditText emolumentsInput = findViewById(R.id.emoluments_leave_sal);
                RadioButton normalMA = findViewById(R.id.normal_ma_ls);
                RadioButton noMA = findViewById(R.id.no_ma_ls);

                //VALUES
                int medicalAllowance = 0;
                int emoluments, leaveCredit;

                //EMPTY CHECK

                if (leaveCreditInput.getText().toString().isEmpty()) {
                    Toast.makeText(this, "Please enter total leave credit number", Toast.LENGTH_SHORT).show();
                    return;
                } else if (emolumentsInput.getText().toString().isEmpty()) {
                    Toast.makeText(this, "Please enter emoluments of last month of service", Toast.LENGTH_SHORT).show();
                    return;
                }


                //CALCULATIONS
                if (normalMA.isChecked()) {
                    // The normal allowance adds a flat 500 to the emoluments before the daily rate
                    // is taken.
                    medicalAllowance = 500;
                } else if (noMA.isChecked()) {
                    medicalAllowance = 0;
                }

                // Read only after both fields have passed the empty check.
                leaveCredit = EditTextHelper.readInt(leaveCreditInput);
                emoluments = EditTextHelper.readInt(emolumentsInput);

                // A credit above 300 is cut to 300, and the dialog then shows the capped value,
                // not the typed one.
                if (leaveCredit > 300) {
                    leaveCredit = 300;
                }

                // The cast to double before dividing by 30 keeps the fraction: 45000 emoluments
                // plus 500 allowance gives 45500 / 30 = 1516.67 a day, times a capped credit of
                // 300 is 455000; a credit of 10 gives 15166.67, rounded to 15167, where integer
                // division would give 1516 * 10 = 15160.
                int totalAmount = (int) Math.round(((double) (emoluments + medicalAllowance) / 30) * leaveCredit);

                //ALERT DIALOG
                AlertDialog.Builder builder = new AlertDialog.Builder(LeaveSalaryActivity.this, R.style.myFullscreenAlertDialogStyle);
                final View dialogView = getLayoutInflater().inflate(R.layout.result_leave_salary, null);

                builder.setView(dialogView);
                final AlertDialog dialog = builder.create();

                // Shown before its views are filled, as with the help dialogs.
                dialog.show();


                //Result popup Ad
                AdView adView = dialogView.findViewById(R.id.res_adView);
                AdRequest.Builder resultAdRequestBuilder = new AdRequest.Builder();
                AdRequest resultAdRequest = resultAdRequestBuilder.build();
                // Each result dialog loads its own banner.
                adView.loadAd(resultAdRequest);

                //result dialog layout
                TextView leaveCreditText = dialogView.findViewById(R.id.ls_res_leavecr);
                TextView emolumentsText = dialogView.findViewById(R.id.leave_sal_emoluments);
                TextView medicalAllowanceText = dialogView.findViewById(R.id.leave_sal_medALL);
                TextView totalAmountText = dialogView.findViewById(R.id.leave_sal_amount_text);

                //set text
                leaveCreditText.setText(String.valueOf(leaveCredit));
                emolumentsText.setText(String.valueOf(emoluments));
                medicalAllowanceText.setText(String.valueOf(medicalAllowance));
                totalAmountText.setText(String.valueOf(totalAmount));

                //listener to close alert dialog
                ImageView closeButton = dialogView.findViewById(R.id.close_popup_res_all);
                // This icon closes the dialog, and a new one is built on each press.
                closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });

                break;
            }
        }
    }


    /**
     * Registers this activity as the click listener for four views, so onClick only sees those
     * ids.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave_salary);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        CollapsingToolbarLayout collapsingToolbar = findViewById(R.id.toolbar_layout);
        collapsingToolbar.setTitle(getTitle());
        collapsingToolbar.setCollapsedTitleTextAppearance(R.style.CollapsedAppBar);
        collapsingToolbar.setExpandedTitleTextAppearance(R.style.ExpandedAppBar);

        //find ids
        backButton = findViewById(R.id.arrow_back_leave_sal);
        calculateButton = findViewById(R.id.leave_sal_calculate_button);
        helpButton = findViewById(R.id.help);
        ImageView smallHelpButton = findViewById(R.id.small_help);

        //click listener
        backButton.setOnClickListener(this);
        calculateButton.setOnClickListener(this);
        helpButton.setOnClickListener(this);
        smallHelpButton.setOnClickListener(this);


        //appbar layout listener - change visibility of action bar elements on scroll
        AppBarLayout appBarLayout = findViewById(R.id.app_bar);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Hides the help icon exactly when the bar is fully collapsed: with a range of
                // 300, an offset of -300 gives 0.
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
                // The release is passed on too, so scrolling still works. A null current focus
                // makes requireNonNull throw, and the catch swallows it.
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

        // An empty ad unit string leaves mInterstitialAd null, and the null check in onClick then
        // skips showing an ad.
        if (getResources().getString(R.string.interstitial_ad_id).length() > 0) {
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad_id));
            AdRequest.Builder interstitialRequestBuilder = new AdRequest.Builder();
            AdRequest interstitialAdRequest = interstitialRequestBuilder.build();
            mInterstitialAd.loadAd(interstitialAdRequest);
            // Each close requests a new ad, so a later press can show one once it has loaded.
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    AdRequest.Builder reloadBuilder = new AdRequest.Builder();
                    mInterstitialAd.loadAd(reloadBuilder.build());
                }
            });
        }

    }
}
