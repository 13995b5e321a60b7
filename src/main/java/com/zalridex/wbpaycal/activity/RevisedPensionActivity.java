/*
 * Revises an existing basic pension by a factor of 2.57, keeps the result within fixed bounds, and
 * shows the revised pension, its commutation and the amount paid after commutation in a
 * full-screen dialog. onCreate binds the two inputs and the back, calculate and help buttons to
 * onClick, and sets up banner and interstitial ads. onClick dispatches on the view id to go back,
 * show help, or validate the inputs and run the calculation, which keeps its values in local
 * variables rather than fields.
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

public class RevisedPensionActivity extends AppCompatActivity implements View.OnClickListener {

    public EditText basicPensionEdit, commutPercentEdit;
    public Button calculateButton;
    public ImageView backButton, helpButton;
    public InterstitialAd interstitialAd;
    /**
     * Begins at -1: the first calculate click moves it to 0 and later clicks leave it there, so
     * the interstitial is tried on the second click and on every click after it.
     */
    public int clickCount = -1;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_revised_pension);

        //for toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        CollapsingToolbarLayout toolBarLayout = findViewById(R.id.toolbar_layout);
        toolBarLayout.setTitle(getTitle());
        toolBarLayout.setCollapsedTitleTextAppearance(R.style.CollapsedAppBar);
        toolBarLayout.setExpandedTitleTextAppearance(R.style.ExpandedAppBar);

        basicPensionEdit = findViewById(R.id.existing_basic_pen);
        commutPercentEdit = findViewById(R.id.percent_comm);
        calculateButton = findViewById(R.id.revised_pen_cal_button);
        backButton = findViewById(R.id.arrow_back_rev_pen);
        helpButton = findViewById(R.id.help);

        backButton.setOnClickListener(this);
        calculateButton.setOnClickListener(this);
        helpButton.setOnClickListener(this);

        AppBarLayout appBarLayout = findViewById(R.id.app_bar);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // The magnitude of the offset equals the total scroll range only when the bar is
                // fully collapsed; the help icon is hidden then and shown at any other offset.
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
                    // If nothing has focus, requireNonNull throws and the exception is only
                    // logged, so the keyboard stays as it is.
                    try {
                        ((InputMethodManager) Objects.requireNonNull(getSystemService(INPUT_METHOD_SERVICE))).hideSoftInputFromWindow(Objects.requireNonNull(getCurrentFocus()).getWindowToken(), 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    return false;
                }
                return false;
            }
        });

        // The empty callback means the ad requests below do not wait for initialization to
        // complete.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });
        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // Without a non-empty ad unit id resource no interstitial is created, and interstitialAd
        // stays null for the null check in onClick.
        if (getResources().getString(R.string.interstitial_ad_id).length() > 0) {
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad_id));
            AdRequest interstitialAdRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(interstitialAdRequest);
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    // A new ad is requested once the shown one is closed, so a later click can
                    // find a loaded ad again.
                    interstitialAd.loadAd(new AdRequest.Builder().build());
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.arrow_back_rev_pen) {
            onBackPressed();
        } else if (v.getId() == R.id.help) {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // The shared help layout is inflated without a parent and given to the dialog, and its
            // heading and text are set for this screen after the dialog is shown.
            View view = getLayoutInflater().inflate(R.layout.help_popup, null);
            builder.setView(view);

            final AlertDialog dialog = builder.create();
            dialog.show();

            TextView heading = view.findViewById(R.id.help_heading);
            TextView helpText = view.findViewById(R.id.help_textView);
            TextView close = view.findViewById(R.id.help_close);

            heading.setText(getString(R.string.title_activity_revised_pension));
            helpText.setText(getString(R.string.revised_pension_help));

            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        } else if (v.getId() == R.id.revised_pen_cal_button) {
            // The keyboard is hidden before any toast or result dialog appears; a failure is
            // logged and the click goes on.
            try {
                ((InputMethodManager) Objects.requireNonNull(getSystemService(Context.INPUT_METHOD_SERVICE))).hideSoftInputFromWindow(Objects.requireNonNull(getCurrentFocus()).getWindowToken(), 0);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The first click only raises the count from -1 to 0; from the second click on, a
            // loaded interstitial is shown and the count stays 0.
            if (clickCount == 0) {
                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
            } else {
                clickCount++;
            }

            // Only the first missing value is reported; when the percentage is the missing one,
            // the field is also set to "0", so the next click runs with no commutation.
            if (basicPensionEdit.getText().toString().isEmpty() || commutPercentEdit.getText().toString().isEmpty()) {
                if (basicPensionEdit.getText().toString().isEmpty()) {
                    Toast.makeText(this, "Please enter existing Basic Pension", Toast.LENGTH_SHORT).show();
                } else if (commutPercentEdit.getText().toString().isEmpty()) {
                    Toast.makeText(this, "Please enter percentage of commutation", Toast.LENGTH_SHORT).show();

                    commutPercentEdit.setText("0");
                }
            } else {
                int basicPension = EditTextHelper.readInt(basicPensionEdit);
                int percentOfCommutation = EditTextHelper.readInt(commutPercentEdit);

                // A percentage over 40 is replaced by 40 in both the calculation and the field,
                // with a toast saying so.
                if (percentOfCommutation > 40) {
                    Toast.makeText(this, "Maximum commutation percentage is 40%", Toast.LENGTH_SHORT).show();
                    percentOfCommutation = 40;
                    commutPercentEdit.setText("40");
                }

                // The existing pension is multiplied by 2.57 and rounded, e.g. 20000 becomes 51400
                // and 3000 becomes 7710.
                int revisedBasicPension = (int) Math.round(basicPension * 2.57);

                // basicPension is reused to hold the revised figure held between 8500 and 100500,
                // so 7710 is raised to 8500 and 51400 passes unchanged; the entered value is not
                // used after this.
                if (revisedBasicPension < 8500)
                    basicPension = 8500;
                else if (revisedBasicPension > 100500)
                    basicPension = 100500;
                else
                    basicPension = revisedBasicPension;

                // Commutation is the percentage of the revised pension, rounded: 40% of 51400
                // gives 20560, leaving 30840 disbursed.
                double commutationAmt = (double) percentOfCommutation / 100 * basicPension;
                commutationAmt = Math.round(commutationAmt);
                int commutation = (int) commutationAmt;
                int disbursedPension = basicPension - commutation;

                // Each calculation builds a new full-screen dialog with its own banner ad and
                // fills it from the local results.
                AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.myFullscreenAlertDialogStyle);
                View view = getLayoutInflater().inflate(R.layout.result_revised_pension, null);
                builder.setView(view);

                final AlertDialog dialog = builder.create();
                dialog.show();

                AdView adView = view.findViewById(R.id.res_adView);
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);

                TextView bpView = view.findViewById(R.id.rev_pen_bp_res);
                TextView commutationView = view.findViewById(R.id.rev_pen_cmt_res);
                TextView disbursedPensionView = view.findViewById(R.id.rev_pen_disb_res);

                // The pension shown is the bounded revised figure, not the value the user entered.
                bpView.setText(String.valueOf(basicPension));
                commutationView.setText(String.valueOf(commutation));
                disbursedPensionView.setText(String.valueOf(disbursedPension));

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
