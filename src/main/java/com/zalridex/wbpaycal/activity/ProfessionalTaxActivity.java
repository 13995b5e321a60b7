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

import b.b.c.i;
import b.b.c.j;

import c.b.b.b.a.e_2;
import c.b.b.b.a.w.c_2;

import com.google.android.gms.ads.AdView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.zalridex.wbpaycal.R;

import java.util.Objects;

/**
 * Shows the professional tax for a gross salary while the user types. There is no calculate
 * button, and the result comes only from the text watcher.
 */
public class ProfessionalTaxActivity extends j implements View.OnClickListener {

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
        u(toolbar);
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
                // An empty field counts as 0, which falls in the lowest slab and shows 0.
                if (grossSalaryEdit.getText().toString().isEmpty()) {
                    grossSalary = 0;
                } else {
                    grossSalary = c.a.a.a.a_2.m(grossSalaryEdit);
                }
                // Each upper bound is inclusive. For example, 10000 gives 0, 10001 gives 110,
                // 25000 gives 130, 25001 gives 150, and anything above 40000 gives 200.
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

                // Runs after every edit, including deletions, so the shown tax always matches the
                // current text.
                resultView.setText(String.valueOf(taxAmount));
            }
        };

        grossSalaryEdit.addTextChangedListener(textWatcher);

        //to hide keyboard when tapped other than keyboard
        NestedScrollView scrollView = findViewById(R.id.scrollView);
        scrollView.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // getCurrentFocus() is null when no view has focus. requireNonNull then
                    // throws, and the catch just skips hiding the keyboard.
                    try {
                        ((InputMethodManager) Objects.requireNonNull(getSystemService(INPUT_METHOD_SERVICE))).hideSoftInputFromWindow(Objects.requireNonNull(getCurrentFocus()).getWindowToken(), 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Only ACTION_UP is consumed. Every other action returns false, so the view
                    // still scrolls.
                    return true;
                }
                return false;
            }
        });

        AppBarLayout appBarLayout = findViewById(R.id.app_bar);
        appBarLayout.a(new AppBarLayout.c_2() {
            @Override
            public void a(AppBarLayout appBarLayout, int i) {
                // The help icon is hidden only when the absolute value of i equals
                // getTotalScrollRange(), and shown again at any other offset.
                if (Math.abs(i) - appBarLayout.getTotalScrollRange() == 0) {
                    helpButton.setVisibility(View.GONE);
                } else {
                    helpButton.setVisibility(View.VISIBLE);
                }
            }
        });

        b.t.a_2.k(this, new c_2() {
            @Override
            public void a(c.b.b.b.a.w.b_2 initializationStatus) {

            }
        });
        AdView adView = findViewById(R.id.adView);
        e_2 adRequest = new e_2(new e_2.a_2());
        adView.a(adRequest);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ptax_arrow_back) {
            onBackPressed();
        } else if (v.getId() == R.id.help) {

            i.a_2 builder = new i.a_2(this);
            View view = getLayoutInflater().inflate(R.layout.help_popup, null);
            builder.b(view);

            final i ad = builder.a();
            ad.show();

            TextView heading = view.findViewById(R.id.help_heading);
            TextView helpText = view.findViewById(R.id.help_textView);
            TextView close = view.findViewById(R.id.help_close);

            heading.setText(getString(R.string.title_activity_professional_tax));
            // The help string goes through Html.fromHtml, so it may carry HTML markup rather than
            // plain text.
            helpText.setText(Html.fromHtml(getString(R.string.ptax_help)));

            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ad.dismiss();
                }
            });
        }

    }
}
