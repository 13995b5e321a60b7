/*
 * Shows the professional tax for a gross salary, recalculating it on every edit of the salary
 * field instead of on a button press. onCreate binds the views, attaches a TextWatcher that maps
 * the salary to a fixed slab amount and writes it to the result view, and sets up a banner ad.
 * onClick handles only the back arrow and the help popup.
 */
package com.zalridex.wbpaycal.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import com.google.android.gms.ads.AdView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import common.app.util.input.EditTextHelper;
import com.zalridex.wbpaycal.R;

import java.util.Objects;

public class ProfessionalTaxActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Both values are refreshed together by the text watcher after each change to the salary
     * field.
     */
    public int grossSalary;
    public int taxAmount;
    public EditText grossSalaryEdit;
    public TextView resultView;
    public ImageView backButton, helpButton;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_professional_tax);

        //for toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        CollapsingToolbarLayout toolBarLayout = findViewById(R.id.toolbar_layout);
        toolBarLayout.setTitle(getTitle());
        toolBarLayout.setCollapsedTitleTextAppearance(R.style.CollapsedAppBar);
        toolBarLayout.setExpandedTitleTextAppearance(R.style.ExpandedAppBar);

        backButton = findViewById(R.id.ptax_arrow_back);
        grossSalaryEdit = findViewById(R.id.enter_gross_salary);
        helpButton = findViewById(R.id.help);
        resultView = findViewById(R.id.res_ptax);

        backButton.setOnClickListener(this);
        helpButton.setOnClickListener(this);

        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field counts as a salary of 0, which falls in the lowest slab, so
                // clearing the field shows a tax of 0.
                if (grossSalaryEdit.getText().toString().isEmpty()) {
                    grossSalary = 0;
                } else {
                    grossSalary = EditTextHelper.readInt(grossSalaryEdit);
                }
                // Each slab's upper bound is inclusive: up to 10000 gives 0, up to 15000 gives
                // 110, up to 25000 gives 130, up to 40000 gives 150, and anything above gives 200;
                // e.g. 20000 gives 130 and 10001 gives 110.
                if (grossSalary <= 10000)
                    taxAmount = 0;
                else if (grossSalary <= 15000)
                    taxAmount = 110;
                else if (grossSalary <= 25000)
                    taxAmount = 130;
                else if (grossSalary <= 40000)
                    taxAmount = 150;
                else
                    taxAmount = 200;

                // The result is written after every change, so it follows the field as the user
                // types.
                resultView.setText(String.valueOf(taxAmount));
            }
        };

        grossSalaryEdit.addTextChangedListener(textWatcher);

        //to hide keyboard when tapped other than keyboard
        NestedScrollView scrollView = findViewById(R.id.scrollView);
        scrollView.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // With no focused view, requireNonNull throws on getCurrentFocus and the catch
                    // only logs it, so the tap still reaches the scroll view.
                    try {
                        ((InputMethodManager) Objects.requireNonNull(getSystemService(INPUT_METHOD_SERVICE))).hideSoftInputFromWindow(Objects.requireNonNull(getCurrentFocus()).getWindowToken(), 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Every action, ACTION_UP too, returns false, so the view
                    // still scrolls.
                    return false;
                }
                return false;
            }
        });

        AppBarLayout appBarLayout = findViewById(R.id.app_bar);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // The help icon is hidden only when the offset magnitude equals the full scroll
                // range, i.e. when the bar is completely collapsed.
                if (Math.abs(i) - appBarLayout.getTotalScrollRange() == 0) {
                    helpButton.setVisibility(View.GONE);
                } else {
                    helpButton.setVisibility(View.VISIBLE);
                }
            }
        });

        // The completion callback does nothing, so the banner request below goes out without
        // waiting for initialization.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });
        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    /**
     * No calculate button is registered in this activity, so only the back arrow and the help icon
     * reach this handler.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ptax_arrow_back) {
            onBackPressed();
        } else if (v.getId() == R.id.help) {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View view = getLayoutInflater().inflate(R.layout.help_popup, null);
            builder.setView(view);

            final AlertDialog dialog = builder.create();
            dialog.show();

            TextView heading = view.findViewById(R.id.help_heading);
            TextView helpText = view.findViewById(R.id.help_textView);
            TextView close = view.findViewById(R.id.help_close);

            heading.setText(getString(R.string.title_activity_professional_tax));
            // The help string goes through Html.fromHtml, so markup in the resource shows as
            // styled text, unlike the plain help text on the other screens.
            helpText.setText(Html.fromHtml(getString(R.string.ptax_help)));

            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }

    }
}
