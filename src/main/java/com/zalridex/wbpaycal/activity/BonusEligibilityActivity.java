/*
 * Reads which of two radio options is checked and the basic pay typed into the field that goes
 * with it, adds a truncated 3 percent, and reports bonus eligibility in a full-screen dialog by
 * comparing the total with 37000. onCreate binds the views and makes the radio group show only the
 * pay field for the checked option. It also sets up the collapsing toolbar, a banner ad and, if an
 * ad unit ID is configured, an interstitial. The check branch of onClick must fill totalPay before
 * it calls showResult, because showResult reads that field.
 */
package com.zalridex.wbpaycal.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import com.zalridex.wbpaycal.R;

import java.text.MessageFormat;
import java.util.Objects;

/**
 * Acts as its own click listener; onClick tells the help icon, back arrow and check button apart
 * by their view IDs.
 */
public class BonusEligibilityActivity extends AppCompatActivity implements View.OnClickListener {

    public InterstitialAd interstitialAd;
    public AlertDialog resultDialog;
    public AlertDialog.Builder resultDialogBuilder;
    public EditText basicPaySepEdit, basicPayMarchEdit;
    public RadioButton beforeAprilRadio, aprOctRadio;
    public RadioGroup dojRadioGroup;
    public Button checkButton;
    /**
     * Written by showResult just before it is displayed.
     */
    public String resultText;
    public ImageView backArrow;
    /**
     * clickCount starts at -1, so the first check press only moves it to zero. bonusAmountDefault
     * only appears in the eligible message and plays no part in the test. totalPay is written by
     * onClick and read by showResult.
     */
    public int clickCount = -1, totalPay, bonusAmountDefault = 4800, basicPay, increment;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bonus_eligibility);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        final CollapsingToolbarLayout collapsingToolbarLayout = findViewById(R.id.toolbar_layout);
        collapsingToolbarLayout.setTitle(getTitle());
        collapsingToolbarLayout.setCollapsedTitleTextAppearance(R.style.CollapsedAppBar);
        collapsingToolbarLayout.setExpandedTitleTextAppearance(R.style.ExpandedAppBar);
        dojRadioGroup = findViewById(R.id.doj_radio_group);
        beforeAprilRadio = findViewById(R.id.before_april_doj);
        aprOctRadio = findViewById(R.id.between_apr_oct_doj);
        basicPaySepEdit = findViewById(R.id.editText_basic_pay_sep);
        basicPayMarchEdit = findViewById(R.id.editText_basicPay_march);
        checkButton = findViewById(R.id.button_check_eligibility_bonus);
        backArrow = findViewById(R.id.bonusArrowBack);
        dojRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedRadioButtonID) {
                // Each option reveals only its own pay field, and any other ID, such as the -1 a
                // cleared group reports, hides both fields.
                if (checkedRadioButtonID == R.id.before_april_doj) {
                    basicPaySepEdit.setVisibility(View.VISIBLE);
                    basicPayMarchEdit.setVisibility(View.GONE);
                } else if (checkedRadioButtonID == R.id.between_apr_oct_doj) {
                    basicPaySepEdit.setVisibility(View.GONE);
                    basicPayMarchEdit.setVisibility(View.VISIBLE);
                } else {
                    basicPaySepEdit.setVisibility(View.GONE);
                    basicPayMarchEdit.setVisibility(View.GONE);
                }
            }
        });
        backArrow.setOnClickListener(this);
        checkButton.setOnClickListener(this);
        ImageView helpIcon = findViewById(R.id.help);
        helpIcon.setOnClickListener(this);
        final AppBarLayout mAppBarLayout = findViewById(R.id.app_bar);
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                int scrollRange =
                        appBarLayout.getTotalScrollRange();
                // Hidden only at full collapse, when the size of the offset equals the total
                // scroll range.
                if ((Math.abs(verticalOffset) - scrollRange) == 0) {
                    helpIcon.setVisibility(View.GONE);
                } else helpIcon.setVisibility(View.VISIBLE);
            }
        });

        NestedScrollView nestedScrollView = findViewById(R.id.scrollView);
        nestedScrollView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // ACTION_UP is passed on too. With nothing focused, requireNonNull throws
                // and the catch ignores it.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    try {
                        InputMethodManager inputManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                        // With no focused view, getCurrentFocus returns null and the throw from
                        // requireNonNull is caught here.
                        inputManager.hideSoftInputFromWindow(Objects.requireNonNull(BonusEligibilityActivity.this.getCurrentFocus()).getWindowToken(), 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return false;
                } else return false;
            }
        });
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // Without an ad unit ID the interstitial stays null, and the check branch tests for null
        // before showing it.
        if (getResources().getString(R.string.interstitial_ad_id).length() > 0) {
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad_id));
            interstitialAd.loadAd(new AdRequest.Builder().build());
            interstitialAd.setAdListener(new AdListener() {
                public void onAdClosed() {
                    // A fresh ad is requested after each close, so a later press has one once
                    // isLoaded reports true.
                    interstitialAd.loadAd(new AdRequest.Builder().build());
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // IDs without a case fall through the switch and do nothing.
        switch (v.getId()) {
            case R.id.help: {
                AlertDialog.Builder helpDialogBuilder = new AlertDialog.Builder(this);
                LayoutInflater layoutInflaterHelp = getLayoutInflater();
                @SuppressLint("InflateParams") View viewHelp = layoutInflaterHelp.inflate(R.layout.help_popup, null);
                helpDialogBuilder.setView(viewHelp);
                final AlertDialog helpDialog = helpDialogBuilder.create();
                helpDialog.show();
                TextView heading = viewHelp.findViewById(R.id.help_heading);
                TextView text = viewHelp.findViewById(R.id.help_textView);
                TextView close = viewHelp.findViewById(R.id.help_close);
                heading.setText(getString(R.string.bonus));
                text.setText(getString(R.string.bonus_help));
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        helpDialog.dismiss();
                    }
                });
                break;
            }
            case R.id.bonusArrowBack: {
                BonusEligibilityActivity.this.onBackPressed();
                break;
            }
            case R.id.button_check_eligibility_bonus: {
                try {
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                    // The keyboard is hidden before the result dialog appears so it does not stay
                    // open over it; with no focused view the throw is caught and the press goes
                    // on.
                    inputManager.hideSoftInputFromWindow(Objects.requireNonNull(BonusEligibilityActivity.this.getCurrentFocus()).getWindowToken(), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The interstitial is shown once the counter has come back to zero
                if (clickCount == 0) {
                    if (interstitialAd != null) {
                        if (interstitialAd.isLoaded()) {
                            interstitialAd.show();
                        }
                    }
                    // The counter stays at zero, so every press after the first shows a loaded
                    // interstitial.
                    clickCount = 0;
                } else clickCount++;
                if (beforeAprilRadio.isChecked()) {
                    // A blank field ends the press with a toast before any parsing, so showResult
                    // is not reached and totalPay keeps its last value.
                    if (basicPaySepEdit.getText().toString().trim().isEmpty()) {
                        Toast.makeText(this, "Please enter basic pay of Sep 2021", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    basicPay = Integer.parseInt(basicPaySepEdit.getText().toString());
                    // The cast drops the fraction, so a basic pay of 35010 gives 1050.3, which is
                    // kept as 1050, for a total of 36060.
                    increment = (int) (basicPay * 0.03);
                    totalPay = basicPay + increment;
                } else if (aprOctRadio.isChecked()) {
                    if (basicPayMarchEdit.getText().toString().trim().isEmpty()) {
                        Toast.makeText(this, "Please enter basic pay of March 2022", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    basicPay = Integer.parseInt(basicPayMarchEdit.getText().toString());
                    increment = (int) (basicPay * 0.03);
                    totalPay = basicPay + increment;
                } else totalPay = 999999;
                // showResult reads totalPay, so it must run after one of the branches above has
                // set it.
                showResult();
                break;
            }
        }
    }

    /**
     * Builds a new full-screen dialog on each call, loads its banner, and picks the message and
     * background colour from totalPay alone; if it runs before any check has set totalPay, the
     * field's default of zero counts as eligible.
     */
    public final void showResult() {
        resultDialogBuilder = new AlertDialog.Builder(BonusEligibilityActivity.this, R.style.myFullscreenAlertDialogStyle);
        LayoutInflater layoutInflater = getLayoutInflater();
        @SuppressLint("InflateParams") View resultView = layoutInflater.inflate(R.layout.result_bonus_cal_popup, null);
        resultDialogBuilder.setView(resultView);
        resultDialog = resultDialogBuilder.create();
        resultDialog.show();
        AdView resAd = resultView.findViewById(R.id.res_adView);
        AdRequest resAdRequest = new AdRequest.Builder().build();
        resAd.loadAd(resAdRequest);
        TextView resultTextView = resultView.findViewById(R.id.result_bonus_text);
        int resIdColor;
        // The cut-off is inclusive, so a total of exactly 37000 is eligible and 37001 is not; a
        // basic pay of 35950 gives 1078 and 37028, which is not eligible.
        if (totalPay <= 37000) {
            resultText = "You are eligible to receive bonus Rs. " + bonusAmountDefault;
            resIdColor = R.color.light_res_green_background;
        } else {
            resultText = "You are not eligible to receive bonus.";
            resIdColor = R.color.light_res_red_background;
        }
        resultTextView.setBackgroundResource(resIdColor);
        resultTextView.setText(MessageFormat.format("{0}", resultText));
        ImageView close = resultView.findViewById(R.id.close_popup_res_all);
        // resultDialog holds the dialog built in this call, so the close icon dismisses this one.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resultDialog.dismiss();
            }
        });
    }
}
