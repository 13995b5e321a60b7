/*
 * Turns a basic pay entry into the GPF subscription range: on every edit of the input, the
 * listener rereads the pay, derives the maximum (equal to the pay) and the minimum (6 percent of
 * it) and writes both to their text views. The toolbar help icon hides itself while the app bar is
 * fully collapsed. The back arrow and help icon share one click handler: the help icon opens a
 * dialog and the back arrow leaves the screen. Two banner ads are requested at the end of
 * onCreate.
 */
package com.zalridex.wbpaycal.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import com.google.android.gms.ads.AdView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import androidx.appcompat.app.AlertDialog;
import com.zalridex.wbpaycal.R;

import common.app.util.input.EditTextHelper;

import java.text.MessageFormat;

public class GpfSubscriptionActivity extends AppCompatActivity implements View.OnClickListener{
    public ImageView arrowBackButton;
    public EditText basicPayInput;
    public TextView minSubsAmountText,maxSubsAmountText;
    /**
     * Hold only the values from the most recent edit; each text change overwrites all three, so
     * nothing else keeps them in step.
     */
    public int basicPay,minSubsAmount,maxSubsAmount;
    public ImageView helpButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gpf_subscription);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        CollapsingToolbarLayout toolBarLayout = findViewById(R.id.toolbar_layout);
        toolBarLayout.setTitle(getTitle());
        toolBarLayout.setCollapsedTitleTextAppearance(R.style.CollapsedAppBar);
        toolBarLayout.setExpandedTitleTextAppearance(R.style.ExpandedAppBar);

        basicPayInput = findViewById(R.id.editText_basic_pay_gpf_cal);
        arrowBackButton = findViewById(R.id.gpf_cal_arrowBack);
        helpButton = findViewById(R.id.help);
        maxSubsAmountText = findViewById(R.id.gpf_max_subs_amount);
        minSubsAmountText = findViewById(R.id.gpf_min_subs_amount);

        arrowBackButton.setOnClickListener(this);
        helpButton.setOnClickListener(this);

        AppBarLayout appBarLayout = findViewById(R.id.app_bar);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The absolute offset equals the total scroll range only when the app bar is fully
                // collapsed, so the help icon is hidden in exactly that state and shown at every
                // other position.
                if (Math.abs(verticalOffset) - appBarLayout.getTotalScrollRange() == 0) {
                    helpButton.setVisibility(View.GONE);
                } else {
                    helpButton.setVisibility(View.VISIBLE);
                }
            }
        });

        TextWatcher gpfWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // An emptied field counts as zero pay, so clearing the input shows 0 for both
                // amounts rather than reading a number from empty text.
                if (basicPayInput.getText().toString().isEmpty())
                    basicPay = 0;
                else
                    basicPay = EditTextHelper.readInt(basicPayInput);

                maxSubsAmount = basicPay;
                // The int cast truncates the product before Math.round sees it, so fractions are
                // dropped, not rounded: 25,999 × 0.06 = 1559.94 becomes 1559, not 1560.
                minSubsAmount = Math.round((int) (maxSubsAmount * 0.06));
                // MessageFormat formats a number argument with the default locale's number format,
                // so in an English locale 25999 is shown as "25,999".
                maxSubsAmountText.setText(MessageFormat.format("{0}", maxSubsAmount));
                minSubsAmountText.setText(MessageFormat.format("{0}", minSubsAmount));
            }
        };
        basicPayInput.addTextChangedListener(gpfWatcher);

        // The completion callback does nothing, and the banner requests below are sent at once
        // rather than from inside it.
        MobileAds.initialize( this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus){
            }
        });

        AdView adView = findViewById(R.id.adView);
        // One request object is built and passed to both banners.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        AdView adView2 = findViewById(R.id.adView2);
        adView2.loadAd(adRequest);

    }

    @Override
    public void onClick(View view) {
        // Dispatches the two views registered with this listener in onCreate by their ids.
        switch (view.getId()){
            case R.id.gpf_cal_arrowBack:
                onBackPressed();
                break;
            case R.id.help:
                // The dialog is shown before its text views are filled; the views are looked up on
                // the inflated layout, so they can still be set after show().
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                View layoutView = getLayoutInflater().inflate(R.layout.help_popup, null);
                builder.setView(layoutView);
                final AlertDialog dialog = builder.create();
                dialog.show();
                TextView title = layoutView.findViewById(R.id.help_heading);
                TextView message = layoutView.findViewById(R.id.help_textView);
                TextView closeButton = layoutView.findViewById(R.id.help_close);

                title.setText(getString(R.string.gpf_subs));
                message.setText(getString(R.string.gpf_subs_help));

                // The close button dismisses through the final dialog reference captured here.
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
