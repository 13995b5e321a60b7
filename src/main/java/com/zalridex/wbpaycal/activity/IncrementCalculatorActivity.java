/*
 * Computes a before-and-after pay comparison for a 3% raise on one screen. onCreate wires the
 * layout's inputs, ads and listeners. onClick is the single handler for the back arrow, the
 * calculate button and the help icon. A calculation reads basic pay, DA percent, the HRA mode, the
 * NPA choice, the medical allowance choice and other allowances, then computes each component
 * before and after the raise into int fields that outlive the click. The results dialog is then
 * filled from those fields, but only when basic pay was entered.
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
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.zalridex.wbpaycal.R;

import java.text.MessageFormat;
import java.util.Objects;

public class IncrementCalculatorActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Starts at -1, so the first calculate click only raises it to 0; from then on it is reset to
     * 0 on each click, so the interstitial is tried on the second click and on every one after.
     */
    public int clickCount = -1;
    public EditText basicPayInput,daPercentInput,hraInput, otherAllowancesInput ;
    public RadioButton npa20Radio, npa24Radio, noMaRadio, normalHraRadio, fixedHraRadio;
    public RadioGroup hraRadioGroup;
    public ImageView backArrow, helpIcon;
    public Button calculateButton;
    public InterstitialAd interstitialAd;
    /**
     * Shared between the calculation steps and the results dialog; each keeps its value from the
     * previous click until it is assigned again.
     */
    public int basicPay,daPercent,medicalAllowance,otherAllowances,increasedBasicPay,oldDa,newDa,oldNpa,newNpa,newGross,newHra,oldHra,oldGross;
    /**
     * Set on each calculation and read by the close listener of the results popup.
     */
    public AlertDialog resultDialog;
    public AlertDialog.Builder resultDialogBuilder;

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_increment_calculator);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        CollapsingToolbarLayout collapsingToolBarLayout = findViewById(R.id.toolbar_layout);
        collapsingToolBarLayout.setTitle(getTitle());
        collapsingToolBarLayout.setCollapsedTitleTextAppearance(R.style.CollapsedAppBar);
        collapsingToolBarLayout.setExpandedTitleTextAppearance(R.style.ExpandedAppBar);

        basicPayInput = findViewById(R.id.editText_basic_pay_increment);
        hraRadioGroup = findViewById(R.id.hraRadioGroup_increment);
        normalHraRadio = findViewById(R.id.radio_normalHra_increment);
        fixedHraRadio = findViewById(R.id.radio_fixed_hra_increment);
        hraInput = findViewById(R.id.editText_hra_increment);
        noMaRadio = findViewById(R.id.radio_no_ma_increment);
        npa20Radio = findViewById(R.id.radio_20_npa_increment);
        npa24Radio = findViewById(R.id.radio_24_npa_increment);
        otherAllowancesInput = findViewById(R.id.editText_other_allowances_increment);
        backArrow = findViewById(R.id.arrow_back_incre_cal);
        calculateButton = findViewById(R.id.button_calculate_increment);
        helpIcon = findViewById(R.id.incre_help);
        daPercentInput = findViewById(R.id.da_percent);

        // Starts the ads SDK; the completion callback does nothing, so the banner request below is
        // sent without waiting for it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        AdView mAdView = findViewById(R.id.adView);
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        mAdView.loadAd(adRequestBuilder.build());


        // The interstitial is only set up when its ad unit string resource is non-empty; otherwise
        // interstitialAd stays null, which is why onClick checks it before use.
        if (getResources().getString(R.string.interstitial_ad_id).length() > 0) {
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad_id));
            interstitialAd.loadAd(new AdRequest.Builder().build());
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    // load the next ad once the shown one is closed
                    interstitialAd.loadAd(new AdRequest.Builder().build());
                }
            });
        }

        // The manual HRA field is visible only while the fixed-HRA option is checked; any other
        // choice hides it and frees its space (GONE).
        hraRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId==R.id.radio_fixed_hra_increment){
                    hraInput.setVisibility(View.VISIBLE);
                }
                else {
                    hraInput.setVisibility(View.GONE);
                }
            }
        });

        backArrow.setOnClickListener(this);
        calculateButton.setOnClickListener(this);
        helpIcon.setOnClickListener(this);

        NestedScrollView nestedScrollView = findViewById(R.id.scroll_increment);
        nestedScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every action, ACTION_UP too, returns false and is passed on.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // getCurrentFocus() returns null when no view has focus; requireNonNull then
                    // throws, and the catch swallows it so a touch never crashes the screen.
                    try {
                        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(Objects.requireNonNull(getCurrentFocus()).getWindowToken(), 0);
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }
                    return false;
                }
                return false;
            }
        });

        AppBarLayout appBarLayout = findViewById(R.id.app_bar);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset runs from 0 when expanded down to minus the total scroll range,
                // so its absolute value equals the range only when the bar is fully collapsed.
                int scrollRange=appBarLayout.getTotalScrollRange();
                // hide the help icon while the app bar is fully collapsed
                if (Math.abs(verticalOffset) - scrollRange == 0) {
                    helpIcon.setVisibility(View.GONE);
                } else {
                    helpIcon.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // One handler serves all three views registered in onCreate, told apart by view id.
        switch (view.getId()){
            case R.id.arrow_back_incre_cal:
                onBackPressed();
                break;

            case R.id.button_calculate_increment:
                // Dismisses the keyboard before the dialog opens; a null focus is caught the same
                // way as in the scroll listener.
                try {
                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(Objects.requireNonNull(getCurrentFocus()).getWindowToken(), 0);
                }
                catch (Exception e){
                    e.printStackTrace();
                }

                // With clickCount at 0, an interstitial is shown if one has loaded; an unloaded ad
                // is skipped silently and tried again on the next click.
                if (clickCount == 0) {
                    if (interstitialAd != null) {
                        if (interstitialAd.isLoaded()) {
                            interstitialAd.show();
                        }
                    }
                    clickCount=0;

                }
                else {
                    clickCount++;
                }



                // An empty basic pay only shows a toast: basicPay keeps its previous value, the
                // rest of the calculation still runs, and the dialog at the end is skipped by the
                // same emptiness check.
                if (basicPayInput.getText().toString().trim().isEmpty()) {
                    Toast.makeText(this,"Please enter Basic Pay",Toast.LENGTH_SHORT).show();
                }
                else {
                    basicPay=Integer.parseInt(basicPayInput.getText().toString().trim());
                }

                // 3% increment, rounded to the nearest 100
                increasedBasicPay= (int) (Math.round((basicPay*1.03)/100)*100);

                // Fixed HRA uses the typed amount both before and after, capped at 12000, so it
                // adds nothing to the increase; an empty field shows a toast and counts HRA as 0.
                if (fixedHraRadio.isChecked()) {
                    if (hraInput.getText().toString().trim().isEmpty()) {
                        Toast.makeText(this,"Please Enter HRA amount",Toast.LENGTH_SHORT).show();
                        newHra=0;
                        oldHra=0;
                    }
                    else {
                        newHra=oldHra=Math.min(Integer.parseInt(hraInput.getText().toString().trim()),12000);
                    }
                }
                else if (normalHraRadio.isChecked()){
                    // Normal HRA is 12% of basic pay, rounded and capped at 12000: 25800 gives
                    // 3096 and 25000 gives 3000.
                    newHra=Math.min(((int) Math.round((increasedBasicPay*.12))),12000);
                    oldHra=Math.min(((int) Math.round((basicPay*.12))),12000);
                }

                // Medical allowance is the same 500 on both sides unless the no-MA option is
                // checked, so it never changes the difference.
                if (noMaRadio.isChecked()){
                    medicalAllowance=0;
                }
                else {
                    medicalAllowance=500;
                }

                // NPA is 24% of basic pay capped at 24000, or 20% capped at 20000; with 20%, 25800
                // gives 5160 and 25000 gives 5000, and no NPA choice gives 0 on both sides.
                if (npa24Radio.isChecked()) {
                    newNpa=Math.min(((int) Math.round((increasedBasicPay*.24))),24000);
                    oldNpa=Math.min(((int) Math.round((basicPay*.24))),24000);
                }
                else if (npa20Radio.isChecked()) {
                    newNpa=Math.min(((int) Math.round((increasedBasicPay*.2))),20000);
                    oldNpa=Math.min(((int) Math.round((basicPay*.2))),20000);
                }
                else {
                    newNpa=0;
                    oldNpa=0;
                }

                // An empty DA percent counts as 0; only whole percentages parse.
                if (daPercentInput.getText().toString().trim().isEmpty()) {
                    daPercent=0;
                }
                else {
                    daPercent=Integer.parseInt(daPercentInput.getText().toString().trim());
                }

                // DA is charged on basic pay plus NPA, computed in double and rounded: at 10%,
                // (25000 + 5000) * 10 / 100 = 3000 before and (25800 + 5160) * 10 / 100 = 3096
                // after.
                oldDa= (int) (Math.round(((double) (basicPay+oldNpa)*daPercent)/100.0));
                newDa= (int) (Math.round(((double) (increasedBasicPay+newNpa)*daPercent)/100.0));


                if (otherAllowancesInput.getText().toString().trim().isEmpty()) {
                    otherAllowances=0;
                }
                else {
                    otherAllowances=Integer.parseInt(otherAllowancesInput.getText().toString().trim());
                }

                // Continuing the example with 500 medical and no other allowances, old gross is
                // 25000 + 3000 + 3000 + 500 + 5000 = 36500 and new gross is 25800 + 3096 + 500 +
                // 5160 + 3096 = 37652.
                oldGross=basicPay+oldHra+oldDa+medicalAllowance+oldNpa+otherAllowances;
                newGross=increasedBasicPay+newHra+medicalAllowance+newNpa+otherAllowances+newDa;

                if (!basicPayInput.getText().toString().trim().isEmpty()) {

                    // A fresh popup layout and dialog are built for every calculation that passes
                    // the basic pay check.
                    resultDialogBuilder = new AlertDialog.Builder(this, R.style.myFullscreenAlertDialogStyle);
                    View popupView = getLayoutInflater().inflate(R.layout.result_incre_cal_popup, null);
                    resultDialogBuilder.setView(popupView);
                    resultDialog = resultDialogBuilder.create();
                    resultDialog.show();

                    AdView adView= popupView.findViewById(R.id.res_adView);
                    AdRequest.Builder resultAdRequestBuilder = new AdRequest.Builder();
                    adView.loadAd(resultAdRequestBuilder.build());

                    // These local TextViews share names with the int fields, so the values below
                    // are read through this. to reach the fields.
                    TextView newBasicPay = popupView.findViewById(R.id.textView_incre_res_basicPay);
                    TextView oldBasicPay = popupView.findViewById(R.id.textView_incre_res_basicPay_old);
                    TextView newDa = popupView.findViewById(R.id.textView_incre_res_da);
                    TextView oldDa = popupView.findViewById(R.id.textView_incre_res_da_old);
                    TextView newHra = popupView.findViewById(R.id.textView_incre_res_hra);
                    TextView oldHra = popupView.findViewById(R.id.textView_incre_res_hra_old);
                    TextView ma = popupView.findViewById(R.id.textView_incre_res_ma);
                    TextView oldMa = popupView.findViewById(R.id.textView_incre_res_ma_old);
                    TextView newNpa= popupView.findViewById(R.id.textView_incre_res_npa);
                    TextView oldNpa = popupView.findViewById(R.id.textView_incre_res_npa_old);
                    TextView otherAllowances = popupView.findViewById(R.id.textView_incre_res_oa);
                    TextView oldOtherAllowances = popupView.findViewById(R.id.textView_incre_res_oa_old);
                    TextView oldGrossText = popupView.findViewById(R.id.gross_before_increment);
                    TextView newGrossText = popupView.findViewById(R.id.textView_incre_res_gross);
                    TextView increased = popupView.findViewById(R.id.textView_incre_res_increased);


                    // MessageFormat formats numbers with the default locale's grouping, so in an
                    // English locale 25800 shows as 25,800; the increase line shows 37652 - 36500
                    // = 1152 in the example.
                    newBasicPay.setText(MessageFormat.format("{0}", increasedBasicPay));
                    oldBasicPay.setText(MessageFormat.format("{0}", basicPay));
                    newDa.setText(MessageFormat.format("{0}", this.newDa));
                    oldDa.setText(MessageFormat.format("{0}", this.oldDa));
                    newHra.setText(MessageFormat.format("{0}", this.newHra));
                    oldHra.setText(MessageFormat.format("{0}", this.oldHra));
                    // Medical allowance and other allowances print the same value in both columns
                    // because the raise does not change them.
                    ma.setText(MessageFormat.format("{0}", medicalAllowance));
                    oldMa.setText(MessageFormat.format("{0}", medicalAllowance));
                    newNpa.setText(MessageFormat.format("{0}", this.newNpa));
                    oldNpa.setText(MessageFormat.format("{0}", this.oldNpa));
                    otherAllowances.setText(MessageFormat.format("{0}", this.otherAllowances));
                    oldOtherAllowances.setText(MessageFormat.format("{0}", this.otherAllowances));
                    oldGrossText.setText(MessageFormat.format("{0}", oldGross));
                    newGrossText.setText(MessageFormat.format("{0}", newGross));
                    increased.setText(MessageFormat.format("{0}", newGross-this.oldGross));

                    ImageView close=popupView.findViewById(R.id.close_popup_res_all);

                    // Reads resultDialog when tapped, so it closes the dialog stored by the latest
                    // calculation.
                    close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            resultDialog.dismiss();
                        }
                    });

                }

                break;

            case R.id.incre_help:
                // The help popup is a plain dialog whose heading and text come from string
                // resources; its dialog reference is final so the close listener can capture it.
                AlertDialog.Builder helpDialogBuilder = new AlertDialog.Builder(this);
                View popUp = getLayoutInflater().inflate(R.layout.help_popup, null);
                helpDialogBuilder.setView(popUp);
                final AlertDialog helpDialog = helpDialogBuilder.create();
                helpDialog.show();

                TextView heading= popUp.findViewById(R.id.help_heading);
                TextView text=popUp.findViewById(R.id.help_textView);
                TextView close = popUp.findViewById(R.id.help_close);

                heading.setText(getString(R.string.increment));
                text.setText(getString(R.string.incre_cal_help));

                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        helpDialog.dismiss();
                    }
                });

                break;

        }
    }
}
