/*
 * Computes a subsistence-allowance breakdown from pay inputs and shows it in a full-screen result
 * dialog. onCreate binds the form views and routes the back arrow, calculate button and help icon
 * to the single onClick handler. It also shows or hides the HRA amount field to match the HRA
 * radio choice, and sets up a banner ad plus an interstitial when its unit id is present. onClick
 * reads the inputs into the public int fields, derives each component, sums them into grossTotal
 * and then fills the result layout from those fields, so the derivation steps must run before the
 * display step. The fields persist across clicks, so a component that is not recomputed on a click
 * keeps its previous value.
 */
package com.zalridex.wbpaycal.activity;

import android.annotation.SuppressLint;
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
 * Acts as its own click listener; onClick dispatches on the clicked view's id to the back,
 * calculate or help branch.
 */
public class SubsistenceAllowanceActivity extends AppCompatActivity implements View.OnClickListener {

    public EditText basicPayEdit, daPercentEdit, hraEdit, otherAllowancesEdit;
    public RadioButton noMaRadio, npa20Radio, npa24Radio, fixedHraRadio, normalHraRadio;
    /**
     * Amounts are whole numbers, each rounded with Math.round where a fraction arises. maAmount
     * starts at 500 and is reset to 0 or 500 on every calculation; grossTotal is only assigned
     * inside onClick.
     */
    public int basicPay = 0, hraAmount = 0, maAmount = 500, npaAmount = 0, otherAllowances = 0, daPercent = 0, daAmount = 0, grossTotal;
    public ImageView helpButton, backArrow;
    public AlertDialog.Builder dialogBuilder;
    /**
     * Half of basicPay, rounded. This, not basicPay, goes into grossTotal, while HRA, NPA and DA
     * are all computed from the full basicPay.
     */
    public int allowedBasic;
    public Button calculateButton;
    public RadioGroup hraRadioGroup;
    /**
     * Starts at -1 so the first calculate click only advances it to 0; once it is 0 it is never
     * incremented again, so every later click tries the interstitial.
     */
    public int clickCount = -1;
    public AlertDialog dialog;
    /**
     * Stays null when the interstitial ad unit id string is empty, which is why onClick checks it
     * for null before use.
     */
    public InterstitialAd interstitialAd;
    
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subsistence_allowance);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        CollapsingToolbarLayout toolbarLayout = findViewById(R.id.toolbar_layout);
        toolbarLayout.setTitle(getTitle());
        toolbarLayout.setCollapsedTitleTextAppearance(R.style.CollapsedAppBar);
        toolbarLayout.setExpandedTitleTextAppearance(R.style.ExpandedAppBar);

        backArrow = findViewById(R.id.subsis_allow_arrow_back);
        basicPayEdit = findViewById(R.id.subsis_basic_pay_edit);
        daPercentEdit = findViewById(R.id.da_percent_subsis);
        hraRadioGroup = findViewById(R.id.hraRadioGroup_subsis);
        fixedHraRadio = findViewById(R.id.radio_fixed_hra_subsis);
        normalHraRadio = findViewById(R.id.radio_normalHra_subsis);
        hraEdit = findViewById(R.id.editText_hra_subsis);
        noMaRadio = findViewById(R.id.radio_no_ma_subsis);
        npa20Radio = findViewById(R.id.radio_20_npa_subsis);
        npa24Radio = findViewById(R.id.radio_24_npa_subsis);
        otherAllowancesEdit = findViewById(R.id.editText_other_allowances_subsis);
        calculateButton = findViewById(R.id.subsis_cal_button);
        helpButton = findViewById(R.id.help);

        backArrow.setOnClickListener(this);
        calculateButton.setOnClickListener(this);
        helpButton.setOnClickListener(this);

        // Only the fixed-HRA option shows the amount field; any other checked id hides it with
        // GONE so it takes no layout space.
        hraRadioGroup.setOnCheckedChangeListener((radioGroup, i) -> {

            if (i == R.id.radio_fixed_hra_subsis) {
                hraEdit.setVisibility(View.VISIBLE);
            } else {
                hraEdit.setVisibility(View.GONE);
            }
        });

        AppBarLayout appBar = findViewById(R.id.app_bar);
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

                // The help icon is hidden only when the bar is fully collapsed, i.e. when the
                // absolute offset equals the total scroll range: with a range of 300, offset -300
                // hides it and offset -299 shows it again.
                int scrollRange = appBarLayout.getTotalScrollRange();
                int scroll = Math.abs(verticalOffset);

                if (scroll - scrollRange == 0)
                    helpButton.setVisibility(View.GONE);

                else
                    helpButton.setVisibility(View.VISIBLE);

            }
        });

        NestedScrollView scrollView = findViewById(R.id.scr);
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                // Only ACTION_UP is handled. It and the down and move events return false, so
                // the scroll view still receives them.
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    // getCurrentFocus() is null when no view has focus; requireNonNull then
                    // throws, and the catch only prints the stack trace, leaving the keyboard
                    // state unchanged.
                    try {

                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(Objects.requireNonNull(getCurrentFocus()).getWindowToken(), 0);

                    } catch (Exception e) {

                        e.printStackTrace();
                    }

                    return false;
                }

                return false;
            }
        });

        // The completion callback does nothing; the banner and interstitial requests below are
        // issued straight away without waiting for it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus status) {

            }
        });
        AdView mAdView = findViewById(R.id.adView);
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        AdRequest adRequest = adRequestBuilder.build();
        mAdView.loadAd(adRequest);
        // An empty interstitial_ad_id string skips interstitial setup entirely, leaving
        // interstitialAd null.
        int adUnitIdLength = getResources().getString(R.string.interstitial_ad_id).length();
        if (adUnitIdLength > 0) {
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad_id));
            adRequestBuilder = new AdRequest.Builder();
            adRequest = adRequestBuilder.build();
            interstitialAd.loadAd(adRequest);
            // Reloading on close keeps a fresh ad ready, since onClick checks isLoaded() before
            // each later show().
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
            case R.id.subsis_allow_arrow_back:
                onBackPressed();
                break;
            case R.id.subsis_cal_button:

                // Hides the keyboard before the result dialog opens; a null focus is absorbed by
                // the catch.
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

                // An empty basic pay only shows a toast: basicPay and allowedBasic keep their
                // values from the last click, and the later emptiness check skips the result
                // dialog. Example: 40000 gives allowedBasic = round(0.5 × 40000) = 20000.
                if (!basicPayEdit.getText().toString().trim().isEmpty()) {

                    basicPay = EditTextHelper.readInt(basicPayEdit);
                    allowedBasic = (int) Math.round(0.5 * basicPay);

                } else
                    Toast.makeText(this, "Please enter Basic Pay", Toast.LENGTH_SHORT).show();

                if (fixedHraRadio.isChecked()) {
                    if (!hraEdit.getText().toString().trim().isEmpty()) {
                        int hra = EditTextHelper.readInt(hraEdit);
                        // An entered HRA is capped at 12000, so 15000 becomes 12000. An empty
                        // field sets the HRA to 0 after the toast.
                        hraAmount = Math.min(hra, 12000);

                    } else {
                        Toast.makeText(this, "Please Enter HRA amount", Toast.LENGTH_SHORT).show();
                        hraAmount = 0;
                    }
                } else if (normalHraRadio.isChecked()) {
                    // Normal HRA is 12% of the full basic pay, capped at 12000: 40000 gives 4800,
                    // while 120000 gives 14400, which is capped to 12000. When neither HRA option
                    // is checked, hraAmount is left unchanged.
                    int hra = (int) Math.round(basicPay * 0.12);
                    hraAmount = Math.min(hra, 12000);
                }

                if (noMaRadio.isChecked())
                    maAmount = 0;
                else
                    maAmount = 500;

                // 24% NPA is capped at 24000 and 20% NPA at 20000, so a basic of 40000 gives 9600
                // or 8000. With neither NPA option checked the amount is 0, which later hides the
                // NPA row.
                if (npa24Radio.isChecked()) {

                    int npa = (int) Math.round(basicPay * 0.24);
                    npaAmount = Math.min(npa, 24000);
                } else if (npa20Radio.isChecked()) {

                    int npa = (int) Math.round(basicPay * 0.2);
                    npaAmount = Math.min(npa, 20000);
                } else
                    npaAmount = 0;

                // Blank other allowances count as 0 instead of being passed to readInt.
                if (otherAllowancesEdit.getText().toString().trim().isEmpty())
                    otherAllowances = 0;
                else
                    otherAllowances = EditTextHelper.readInt(otherAllowancesEdit);

                if (!daPercentEdit.getText().toString().trim().isEmpty()) {
                    daPercent = EditTextHelper.readInt(daPercentEdit);
                    // DA is computed in float and rounded with Math.round(float), which returns an
                    // int: 40000 × 3 / 100 = 1200, and 33333 × 7 / 100 = 2333.31, which rounds to
                    // 2333. A blank DA field gives 0 but leaves daPercent at its last value.
                    daAmount = Math.round((float) basicPay * daPercent / 100.0F);
                } else
                    daAmount = 0;

                // The sum uses allowedBasic rather than basicPay. With basic 40000, DA 3%, MA on,
                // normal HRA, no NPA and no other allowances: 20000 + 1200 + 500 + 4800 + 0 + 0 =
                // 26500.
                grossTotal = allowedBasic + daAmount + maAmount + hraAmount + npaAmount + otherAllowances;

                // This is the same emptiness test as above, so the dialog appears only when a
                // basic pay is entered; the amounts above are still computed when it is blank.
                if (!basicPayEdit.getText().toString().trim().isEmpty()) {

                    dialogBuilder = new AlertDialog.Builder(this, R.style.myFullscreenAlertDialogStyle);
                    View layoutView = getLayoutInflater().inflate(R.layout.result_subsistence_allowance, null);
                    dialogBuilder.setView(layoutView);

                    // Each calculation builds and shows a new dialog, and the dialog field then
                    // refers to the newest one.
                    dialog = dialogBuilder.create();
                    dialog.show();

                    AdView adView = layoutView.findViewById(R.id.res_adView);
                    AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
                    AdRequest adRequest = adRequestBuilder.build();
                    adView.loadAd(adRequest);

                    TextView allowedBasicRes, daText, hraText, maText, npaText, oaText, grossText, daHeading, npaHeading;
                    allowedBasicRes = layoutView.findViewById(R.id.allowed_basic);
                    daText = layoutView.findViewById(R.id.da_subsis);
                    hraText = layoutView.findViewById(R.id.hra_subsis);
                    maText = layoutView.findViewById(R.id.ma_subsis);
                    npaText = layoutView.findViewById(R.id.npa_subsis);
                    oaText = layoutView.findViewById(R.id.oa_subsis);
                    grossText = layoutView.findViewById(R.id.gross_subsis);
                    daHeading = layoutView.findViewById(R.id.da_res_level);
                    npaHeading = layoutView.findViewById(R.id.npa_res_level);

                    allowedBasicRes.setText(String.valueOf(allowedBasic));
                    daText.setText(String.valueOf(daAmount));
                    hraText.setText(String.valueOf(hraAmount));
                    maText.setText(String.valueOf(maAmount));
                    npaText.setText(String.valueOf(npaAmount));
                    oaText.setText(String.valueOf(otherAllowances));
                    grossText.setText(String.valueOf(grossTotal));
                    // A zero DA or NPA hides both the value and its heading, while MA, HRA and
                    // other allowances are shown even when they are 0.
                    if (daAmount == 0) {
                        daText.setVisibility(View.GONE);
                        daHeading.setVisibility(View.GONE);
                    }

                    if (npaAmount == 0) {
                        npaText.setVisibility(View.GONE);
                        npaHeading.setVisibility(View.GONE);
                    }

                }

                break;
            case R.id.help:

                final AlertDialog.Builder helpDialogBuilder = new AlertDialog.Builder(this);
                View layoutView = getLayoutInflater().inflate(R.layout.help_popup, null);
                helpDialogBuilder.setView(layoutView);

                final AlertDialog helpDialog = helpDialogBuilder.create();
                helpDialog.show();

                TextView heading = layoutView.findViewById(R.id.help_heading);
                TextView description = layoutView.findViewById(R.id.help_textView);
                TextView ok = layoutView.findViewById(R.id.help_close);

                heading.setText(getString(R.string.subsistence_allowance));
                description.setText(getString(R.string.subsistence_allow_help));

                // The help dialog is a final local so this listener can dismiss it.
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        helpDialog.dismiss();
                    }
                });

                break;

        }

    }
}
