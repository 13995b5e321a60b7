/*
 * Computes gratuity from qualifying service and last emoluments. A calculate press hides the
 * keyboard and may show an interstitial. It checks the inputs, carries whole years out of the
 * months and converts the service into half-years capped at 66. It then computes a retiring
 * gratuity and a slab-based death gratuity, each capped at 1,200,000, and opens a full-screen
 * dialog showing the amount for the selected radio button. The remaining branches of the shared
 * click handler handle back navigation and two help dialogs. A touch-up on the scroll view also
 * hides the keyboard.
 */
package com.zalridex.wbpaycal.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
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
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.zalridex.wbpaycal.R;

import common.app.util.input.EditTextHelper;

import java.text.MessageFormat;
import java.util.Objects;

public class GratuityAmountActivity extends AppCompatActivity implements View.OnClickListener{
    public ImageView backArrowButton, helpButton, smallHelpButton;
    public Button calculateButton;
    public TextInputEditText yearsEdit, monthsEdit;
    public EditText emolumentsEdit;
    public RadioButton retiringRadio,deathRadio;
    /**
     * Starts at -1: the first calculate press only raises it to 0 and shows no interstitial. Every
     * later press then sees 0, tries to show the ad and never changes the count again.
     */
    public int adClickCount = -1;

    public InterstitialAd interstitialAd;
    /**
     * Set by each calculate press and read only within that same press to fill the result dialog.
     */
    public int serviceYears,serviceMonths,lastEmoluments,halfYearsCount,retiringGratuity,deathGratuity;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gratuity_amount);

        Toolbar toolbar = findViewById(R.id.toolbar );
        setSupportActionBar( toolbar );

        CollapsingToolbarLayout toolBarLayout = findViewById( R.id.toolbar_layout );
        toolBarLayout.setTitle( getTitle() );
        toolBarLayout.setExpandedTitleTextAppearance(R.style.ExpandedAppBar);
        toolBarLayout.setCollapsedTitleTextAppearance(R.style.CollapsedAppBar);

        backArrowButton = findViewById(R.id.arrow_back_grat_amount);
        calculateButton = findViewById(R.id.gratuity_calculate);
        yearsEdit = findViewById(R.id.grat_year_edit);
        monthsEdit = findViewById(R.id.grat_month_edit);
        emolumentsEdit = findViewById(R.id.emoluments_grat);
        retiringRadio = findViewById(R.id.radioButton_retiring_grat);
        deathRadio = findViewById(R.id.radioButton_death_grat);
        smallHelpButton = findViewById(R.id.small_help);
        helpButton = findViewById(R.id.help);

        backArrowButton.setOnClickListener(this);
        calculateButton.setOnClickListener(this);
        smallHelpButton.setOnClickListener(this);
        // Retiring is preselected, so a first calculation shows the retiring amount unless death
        // is picked.
        retiringRadio.setChecked(true);
        helpButton.setOnClickListener(this);

        AppBarLayout appBarLayout = findViewById(R.id.app_bar);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The absolute offset equals the total scroll range only when the app bar is fully
                // collapsed, so the help icon is hidden in exactly that state.
                if (Math.abs(verticalOffset) - appBarLayout.getTotalScrollRange() == 0) {
                    helpButton.setVisibility(View.GONE);
                } else {
                    helpButton.setVisibility(View.VISIBLE);
                }
            }
        });

        NestedScrollView scrollView = findViewById(R.id.scrollView);
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the touch-up hides the keyboard; it and other events return false
                // and reach the scroll view. When nothing has focus, requireNonNull throws, and
                // the exception is caught and logged.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    try{
                        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                        inputMethodManager.hideSoftInputFromWindow(Objects.requireNonNull(getCurrentFocus()).getWindowToken(), 0);
                    }catch (Exception exception)
                    {
                        exception.printStackTrace();
                    }
                    return false;
                }
                return false;
            }
        });

        MobileAds.initialize( this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus){
            }
        });
        AdView adView = findViewById(R.id.adView);
        AdRequest bannerAdRequest = new AdRequest.Builder().build();
        adView.loadAd(bannerAdRequest);
        // With an empty ad unit id no interstitial is created; the field stays null, and the null
        // check in onClick skips showing it.
        if (!getResources().getString(R.string.interstitial_ad_id).isEmpty()){
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad_id));
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
            // Each close starts a new load, so a later calculate press can find a loaded ad;
            // before it finishes, isLoaded() is false and nothing is shown.
            interstitialAd.setAdListener(new AdListener(){
                @Override
                public void onAdClosed() {
                    interstitialAd.loadAd(new AdRequest.Builder().build());
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.gratuity_calculate:
                try{
                    // Hides the keyboard before the result dialog opens; with no focused view
                    // requireNonNull throws, and the catch below logs it without stopping the
                    // calculation.
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(Objects.requireNonNull(getCurrentFocus()).getWindowToken(), 0);
                }catch (Exception exception)
                {
                    exception.printStackTrace();
                }
                // With the count at 0 only a loaded interstitial is shown; otherwise the
                // calculation goes on with no ad.
                if (adClickCount == 0) {
                    if (interstitialAd != null && interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    }
                } else
                    adClickCount = adClickCount + 1;

                // Only when both period fields are empty does the press stop here; a single empty
                // field is treated as 0 further down.
                if(EditTextHelper.isEmpty(yearsEdit) && EditTextHelper.isEmpty(monthsEdit)) {
                    Toast.makeText(this, "Please enter qualifying service period.", Toast.LENGTH_SHORT).show();
                    break;
                }
                // break leaves the switch case, so no result dialog appears until emoluments are
                // entered.
                if(emolumentsEdit.getText().toString().isEmpty()) {
                    Toast.makeText(this, "Please enter last emoluments", Toast.LENGTH_SHORT).show();
                    break;
                }
                // Writes "0" back into an empty field so the form shows the value the calculation
                // used.
                if (EditTextHelper.isEmpty( yearsEdit ))
                {
                    serviceYears=0;
                    yearsEdit.setText("0");
                }
                else
                    serviceYears = Integer.parseInt(yearsEdit.getText().toString().trim());

                if (EditTextHelper.isEmpty( monthsEdit ))
                {
                    serviceMonths=0;
                    monthsEdit.setText("0");
                }
                else
                    serviceMonths = Integer.parseInt(monthsEdit.getText().toString().trim());

                lastEmoluments = EditTextHelper.readInt( emolumentsEdit );
                // Carries whole years out of the months: 5 years 14 months becomes 6 years 2
                // months.
                if (serviceMonths >= 12)
                {
                    serviceYears += serviceMonths / 12;
                    serviceMonths = serviceMonths % 12;
                }
                // Each full year counts as two half-years. Leftover months of 9 to 11 add two, 3
                // to 8 add one, and under 3 add none. For example, 6y 2m gives 12, 6y 4m gives 13
                // and 6y 10m gives 14.
                halfYearsCount = serviceYears * 2;
                if (serviceMonths >= 9) {
                    halfYearsCount = halfYearsCount + 2;
                } else if (serviceMonths >= 3) {
                    halfYearsCount = halfYearsCount + 1;
                }

                // Taken before the cap so that longer service is shown as 33 years
                int uncappedHalfYears = halfYearsCount;
                // 66 half-years equals 33 years, so longer service is computed as 33 years.
                if(halfYearsCount > 66)
                    halfYearsCount = 66;

                // Dividing by 4.0 keeps the quarter so it can be rounded rather than truncated:
                // 40,000 emoluments × 66 half-years / 4 = 660,000.
                retiringGratuity = (int) Math.round((lastEmoluments * halfYearsCount) / 4.0);

                // Applied after rounding, so any larger product is shown as exactly 1,200,000.
                if (retiringGratuity > 1200000)
                    retiringGratuity = 1200000;

                // Death gratuity slabs by half-years: under 2 gives 2× emoluments, under 10 gives
                // 6×, under 22 gives 12× and under 40 gives 20×. From 40 on it is half the
                // emoluments per half-year, e.g. 40,000 and 40 half-years gives 20,000 × 40 =
                // 800,000, the same as 20× at 39.
                if (halfYearsCount < 2)
                    deathGratuity = lastEmoluments * 2;
                else if (halfYearsCount < 10)
                    deathGratuity = lastEmoluments * 6;
                else if (halfYearsCount < 22)
                    deathGratuity = lastEmoluments * 12;
                else if (halfYearsCount < 40)
                    deathGratuity = lastEmoluments * 20;
                else
                {
                    deathGratuity = (int) Math.round(lastEmoluments / 2.0 * halfYearsCount);
                }
                if (deathGratuity > 1200000)
                    deathGratuity = 1200000;

                //Alert dialogue setup for Show result
                AlertDialog.Builder resultDialogBuilder = new AlertDialog.Builder( this,R.style.myFullscreenAlertDialogStyle );
                View layoutResultView = getLayoutInflater().inflate(R.layout.result_gratuity_amount, null);
                resultDialogBuilder.setView(layoutResultView);
                final AlertDialog resultDialog = resultDialogBuilder.create();
                resultDialog.show();

                AdView resAdView = layoutResultView.findViewById(R.id.res_adView);
                AdRequest resultAdRequest = new AdRequest.Builder().build();
                resAdView.loadAd(resultAdRequest);
                TextView resultHeading = layoutResultView.findViewById(R.id.grat_res_heading);
                TextView resultQsp = layoutResultView.findViewById(R.id.grat_res_qsp_yr_mnth);
                TextView resultQualifying = layoutResultView.findViewById(R.id.grat_res_qsp_half_yr);
                TextView resultEmoluments = layoutResultView.findViewById(R.id.grat_res_emoluments);
                TextView resultAmount = layoutResultView.findViewById(R.id.grat_res_amount);
                TextView resultGratuityAmount = layoutResultView.findViewById(R.id.grat_res_grat_amount);
                ImageView resultCloseButton = layoutResultView.findViewById(R.id.close_popup_res_all);
                // Above the cap the period is shown as 33 years; otherwise the carried figures are
                // shown, so an entry of 14 months appears as an extra year plus 2 months.
                resultQsp.setText(uncappedHalfYears > 66 ? "33 Years, 0 Months" : MessageFormat.format("{0} Years, {1} Months", serviceYears, serviceMonths));
                resultQualifying.setText(MessageFormat.format("{0} Half Years", halfYearsCount));
                resultEmoluments.setText(String.valueOf(lastEmoluments));
                // The retiring branch is checked first, and the death branch is used only when
                // death is selected instead.
                if (retiringRadio.isChecked())
                {
                    resultHeading.setText(getString(R.string.retiring_gratuity));
                    resultAmount.setText(getString(R.string.retiring_gratuity_amout));
                    resultGratuityAmount.setText(String.valueOf(retiringGratuity));
                }
                else if (deathRadio.isChecked()) {
                    resultHeading.setText(getString(R.string.death_gratuity));
                    resultAmount.setText(getString(R.string.death_gratuity_amout));
                    resultGratuityAmount.setText(String.valueOf(deathGratuity));
                }

                // The close icon is the only control wired here to dismiss the full-screen result.
                resultCloseButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        resultDialog.dismiss();
                    }
                });
                break;
            case R.id.arrow_back_grat_amount:
                onBackPressed();
                break;

            case R.id.small_help:
                // Opens a short explanation of emoluments, closed by its OK text view.
                AlertDialog.Builder smallBuilder = new AlertDialog.Builder(this);
                View smallLayoutView = getLayoutInflater().inflate(R.layout.help_small_alert, null);
                smallBuilder.setView(smallLayoutView);
                final AlertDialog smallDialog = smallBuilder.create();
                smallDialog.show();
                TextView smallMessage = smallLayoutView.findViewById(R.id.small_help_text);
                TextView smallCloseButton = smallLayoutView.findViewById(R.id.ok_small_help);

                smallMessage.setText(getString(R.string.emoluments_help));
                smallCloseButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        smallDialog.dismiss();
                    }
                });
                break;

            case R.id.help:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                View layoutView = getLayoutInflater().inflate(R.layout.help_popup, null);
                builder.setView(layoutView);
                final AlertDialog dialog = builder.create();
                dialog.show();
                TextView title = layoutView.findViewById(R.id.help_heading);
                TextView message = layoutView.findViewById(R.id.help_textView);
                TextView closeButton = layoutView.findViewById(R.id.help_close);

                title.setText(getString(R.string.gratuity_amount));
                // The help text passes through Html.fromHtml, so markup in the string resource is
                // rendered rather than shown as tags.
                message.setText(Html.fromHtml(getString(R.string.gratuity_amount_help)));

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
