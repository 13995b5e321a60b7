/*
 * Loan calculator screen that reads a principal, an annual rate and a term, then shows either an
 * equal-instalment (EMI) result or an equal-principal repayment schedule in full-screen dialogs.
 * onCreate binds the views, wires this activity as the click listener for back, help and
 * calculate, and starts a banner ad and, when an ad unit id is configured, an interstitial.
 * onClick does all the work for the calculate button: it validates the three inputs, converts rate
 * and term to monthly values, stores them in fields, and builds the chosen dialog. The EMI details
 * table gets its per-month interest from the static interestDue helper.
 */
package com.zalridex.wbpaycal.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.intrusoft.scatter.ChartData;
import com.intrusoft.scatter.PieChart;
import com.google.android.gms.ads.MobileAds;
import com.zalridex.wbpaycal.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Objects;

public class LoanInstallmentActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Input fields read only when the calculate button is pressed; their text is parsed fresh on
     * every press.
     */
    public EditText principalInput, rateInput, termInput;
    /**
     * Set on each calculate press and read later by the "view details" listener, so that table
     * always reflects the most recent calculation.
     */
    public int principal, termMonths;
    public ToggleButton termToggle;
    public RadioButton emiRadio, equalPrincipalRadio;
    public ImageView backArrow, helpButton;
    public Button loanButton;
    /**
     * Two fixed decimal places with at least one integer digit, so 88.849 prints as "88.85" and
     * 0.5 as "0.50".
     */
    public DecimalFormat decimalFormat = new DecimalFormat("0.00");

    /**
     * monthlyRate is a fraction per month, not a percentage; emi is the fixed monthly payment.
     * Both are reused by the details table after the summary dialog opens.
     */
    public double monthlyRate, emi;

    /**
     * Stays null when the interstitial ad id resource is empty, which is why every use checks it
     * first.
     */
    public InterstitialAd interstitialAd;
    /**
     * Starts at -1 so the first calculate press shows no interstitial; after that press it becomes
     * 0 and stays 0, so each later press shows the ad if one is loaded.
     */
    public int clickCount = -1;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan_installment);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The collapsing toolbar shows the activity title, with separate text styles for its
        // expanded and collapsed states.
        CollapsingToolbarLayout collapsingToolbarLayout = findViewById(R.id.toolbar_layout);
        collapsingToolbarLayout.setTitle(getTitle());
        collapsingToolbarLayout.setCollapsedTitleTextAppearance(R.style.CollapsedAppBar);
        collapsingToolbarLayout.setExpandedTitleTextAppearance(R.style.ExpandedAppBar);

        principalInput = findViewById(R.id.principal);
        rateInput = findViewById(R.id.rate);
        termInput = findViewById(R.id.term);
        termToggle = findViewById(R.id.toggleButton_term);
        emiRadio = findViewById(R.id.emi_radioButton);
        equalPrincipalRadio = findViewById(R.id.equal_prin_radioButton);
        loanButton = findViewById(R.id.loan_button);
        backArrow = findViewById(R.id.loan_arrow_back);
        helpButton = findViewById(R.id.help);

        // One shared listener handles all three buttons; onClick tells them apart by view id.
        backArrow.setOnClickListener(this);
        loanButton.setOnClickListener(this);
        helpButton.setOnClickListener(this);

        final AppBarLayout appBar = this.findViewById(R.id.app_bar);
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The app bar is fully collapsed when the absolute offset equals its total scroll
                // range, and only then is the help icon hidden; any partial expansion shows it
                // again.
                int scrollRange = appBarLayout.getTotalScrollRange();
                if (Math.abs(verticalOffset) - scrollRange == 0) {
                    helpButton.setVisibility(View.GONE);
                } else {
                    helpButton.setVisibility(View.VISIBLE);
                }
            }
        });

        NestedScrollView scroll = findViewById(R.id.scrollView);
        // Tapping the scroll area hides the soft keyboard once the finger lifts.
        scroll.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    try {
                        // getCurrentFocus returns null when no view has focus; requireNonNull then
                        // throws, and the catch logs it so the touch is still passed on.
                        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(Objects.requireNonNull(getCurrentFocus()).getWindowToken(), 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // ACTION_UP, like all other actions, passes through with false, so the scroll
                    // view's own handling of that event still runs.
                    return false;
                }
                return false;
            }
        });

        // The completion callback is empty, so ad loading below does not wait for initialization
        // to finish.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        final AdView mAdView = findViewById(R.id.adView);
        AdRequest.Builder adBuilder = new AdRequest.Builder();
        AdRequest adRequest = adBuilder.build();
        mAdView.loadAd(adRequest);

        // The interstitial is set up only when its ad unit id string is non-empty; otherwise
        // interstitialAd stays null and is never shown.
        if (getResources().getString(R.string.interstitial_ad_id).length() > 0) {
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad_id));
            AdRequest.Builder interstitialAdBuilder = new AdRequest.Builder();
            AdRequest interstitialAdRequest = interstitialAdBuilder.build();
            interstitialAd.loadAd(interstitialAdRequest);

            // After an interstitial is closed a fresh one is requested, so one can be ready for
            // the next calculate press.
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    AdRequest.Builder adBuilder = new AdRequest.Builder();
                    interstitialAd.loadAd(adBuilder.build());
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the id of the tapped view: help opens a dialog, the back arrow leaves the
        // screen, and the loan button runs the calculation.
        switch (v.getId()) {
            case R.id.help:
                // The help dialog is shown before its text views are filled; they belong to the
                // inflated view, so setting text afterwards still updates it.
                final AlertDialog.Builder alertHelp = new AlertDialog.Builder(this);
                @SuppressLint("InflateParams") View helpView = getLayoutInflater().inflate(R.layout.help_popup, null);
                alertHelp.setView(helpView);
                final AlertDialog helpDialog = alertHelp.create();
                helpDialog.show();

                TextView helpTitle = helpView.findViewById(R.id.help_heading);
                TextView helpText = helpView.findViewById(R.id.help_textView);
                TextView helpClose = helpView.findViewById(R.id.help_close);

                helpTitle.setText(getString(R.string.title_activity_loan_installment));
                helpText.setText(getString(R.string.loan_cal_help));

                helpClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        helpDialog.dismiss();
                    }
                });
                break;
            case R.id.loan_arrow_back:
                onBackPressed();
                break;
            case R.id.loan_button:
                try {
                    // Hides the keyboard before results appear; as in the scroll listener, a
                    // missing focused view only logs the caught exception.
                    InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(Objects.requireNonNull(getCurrentFocus()).getWindowToken(), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The interstitial is attempted before validation, so a press with empty fields
                // can still show an ad.
                if (clickCount == 0) {
                    if (interstitialAd != null) {
                        if (interstitialAd.isLoaded())
                            interstitialAd.show();
                    }
                }
                // From -1 this yields 0; from 0 it stays 0, so the counter never grows past 0.
                clickCount = (clickCount == 0) ? 0 : clickCount + 1;

                String error;
                // The checks run in the order principal, rate, term, and only the first empty
                // field is reported by a toast.
                if (!principalInput.getText().toString().isEmpty()) {
                    if (!rateInput.getText().toString().isEmpty()) {
                        if (!termInput.getText().toString().isEmpty()) {
                            // Principal and term must be whole numbers within int range, or
                            // parseInt throws NumberFormatException. The rate must be text that
                            // Double.parseDouble accepts; a lone decimal point reads as 0.
                            principal = Integer.parseInt(principalInput.getText().toString());
                            double rate = Double.parseDouble("0" + rateInput.getText().toString());
                            int term = Integer.parseInt(termInput.getText().toString());

                            // Annual percentage to monthly fraction: 12 becomes 12 / 12 / 100 =
                            // 0.01.
                            monthlyRate = (rate / 12) / 100;
                            // A checked toggle means the term is already in months; otherwise it
                            // is years, so 5 becomes 60 months.
                            termMonths = (termToggle.isChecked()) ? term : term * 12;

                            // Annuity payment P·r·(1+r)^n / ((1+r)^n − 1). Example: P = 1000 at
                            // 12% a year gives r = 0.01 and n = 12, so (1.01)^12 ≈ 1.1268 and emi
                            // ≈ 1000 × 0.01 × 1.1268 / 0.1268 ≈ 88.85. At 0% the principal is
                            // simply spread over the months.
                            emi = monthlyRate == 0 ? (double) principal / termMonths : principal * monthlyRate * Math.pow((1 + monthlyRate), termMonths) / (Math.pow((1 + monthlyRate), termMonths) - 1);

                            // 600 months is 50 years. This check runs after emi is computed, and
                            // the break leaves the switch without opening any dialog.
                            if (termMonths > 600) {
                                error = "Please enter term <=50 years";

                                Toast.makeText(this, error, Toast.LENGTH_SHORT).show();

                                break;
                            }

                            // If neither radio button is checked, the values are computed but no
                            // dialog is opened.
                            if (emiRadio.isChecked()) {
                                final AlertDialog.Builder alert = new AlertDialog.Builder(this, R.style.myFullscreenAlertDialogStyle);
                                @SuppressLint("InflateParams")
                                View view = getLayoutInflater().inflate(R.layout.result_loan_installment, null);
                                alert.setView(view);
                                final AlertDialog dialog = alert.create();
                                dialog.show(); //show full screen dialog
                                AdView mAdView = view.findViewById(R.id.res_adView);
                                AdRequest.Builder adBuilder = new AdRequest.Builder();
                                AdRequest adRequest = adBuilder.build();
                                mAdView.loadAd(adRequest);

                                ImageView closeButton = view.findViewById(R.id.close_popup_res_all);
                                TextView resultPrincipal = view.findViewById(R.id.res_loan_principal);
                                TextView resultRate = view.findViewById(R.id.res_loan_rate);
                                TextView resultTerm = view.findViewById(R.id.res_loan_term);
                                TextView resultEMI = view.findViewById(R.id.res_loan_emi);
                                TextView resultInstallment = view.findViewById(R.id.res_loan_total);
                                TextView resultInterest = view.findViewById(R.id.res_loan_interest);

                                // The rate is echoed as parsed, and the term as months even when
                                // it was entered in years.
                                resultPrincipal.setText(String.valueOf(principal));
                                resultRate.setText(String.valueOf(rate));
                                resultTerm.setText(String.valueOf(termMonths));
                                resultEMI.setText(decimalFormat.format(emi));
                                // Total paid is the monthly payment times the month count; with
                                // the example above, 88.85 × 12 ≈ 1066.2, so interest ≈ 66.2.
                                double installment = emi * termMonths;
                                double interest = installment - principal;
                                resultInstallment.setText(decimalFormat.format(installment));
                                resultInterest.setText(decimalFormat.format(interest));

                                PieChart pieChart = view.findViewById(R.id.pie_chart);
                                ArrayList<ChartData> resultPie = new ArrayList<>();
                                // total equals installment, so the two slices sum to 100; with the
                                // example above, principal ≈ 93.8 and interest ≈ 6.2.
                                double total = principal + interest;
                                resultPie.add(new ChartData("Principal", (float) ((principal / total) * 100)));
                                resultPie.add(new ChartData("Interest", (float) ((interest / total) * 100)));
                                pieChart.setChartData(resultPie);

                                Button viewDetails = view.findViewById(R.id.res_loan_details);

                                // The schedule is built only when details are requested, reading
                                // the fields principal, emi, monthlyRate and termMonths from the
                                // latest calculation.
                                viewDetails.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        final AlertDialog.Builder alertDetail = new AlertDialog.Builder(LoanInstallmentActivity.this, R.style.myFullscreenAlertDialogStyle);
                                        @SuppressLint("InflateParams")
                                        View viewDetail = getLayoutInflater().inflate(R.layout.details_loan_installment, null);
                                        alertDetail.setView(viewDetail);
                                        final AlertDialog dialog = alertDetail.create();
                                        dialog.show(); //show full screen dialog
                                        // balance starts at the full principal and drops by each
                                        // month's principal part in the third loop.
                                        double interestDue, interest, principalPart, balance = principal;

                                        TableLayout tblIntNo = viewDetail.findViewById(R.id.details_tbl_int_no); //month no.
                                        AdView mAdView = viewDetail.findViewById(R.id.res_adView);
                                        AdRequest.Builder adBuilder = new AdRequest.Builder();
                                        AdRequest adRequest = adBuilder.build();
                                        mAdView.loadAd(adRequest);

                                        // Each month-number row is built in a separate table from
                                        // the values, so this loop and the ones below must add the
                                        // same count of rows for them to line up.
                                        for (int i = 1; i <= termMonths; i++) { //create rows for month no. for 1st column
                                            final TableRow tr_no = new TableRow(LoanInstallmentActivity.this);
                                            TableRow.LayoutParams params_i;
                                            params_i = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
                                            tr_no.setBackgroundResource(R.drawable.cell_shape);
                                            tr_no.setLayoutParams(params_i);
                                            TextView txt = new TextView(LoanInstallmentActivity.this);
                                            txt.setText(String.valueOf(i));
                                            txt.setLayoutParams(params_i);
                                            tr_no.addView(txt);
                                            txt.setPadding(15, 5, 5, 5);
                                            TableLayout.LayoutParams tableParams_i = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
                                            tblIntNo.addView(tr_no, tableParams_i);
                                        }

                                        TableLayout tblInt = viewDetail.findViewById(R.id.details_tbl_interest);
                                        // h is zero-based. interestDue with m = h gives the
                                        // interest of month h+1, which matches row h+1 of the
                                        // month-number column.
                                        for (int h = 0; h < termMonths; h++) {//interest for each month
                                            // principal is passed negated because interestDue
                                            // expects p as minus the principal.
                                            interestDue = interestDue(-principal, emi, monthlyRate, h);
                                            final TableRow tr_int = new TableRow(LoanInstallmentActivity.this);
                                            TableRow.LayoutParams params_h;
                                            params_h = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
                                            tr_int.setBackgroundResource(R.drawable.cell_shape);
                                            tr_int.setLayoutParams(params_h);
                                            TextView txt_int = new TextView(LoanInstallmentActivity.this);
                                            txt_int.setText(decimalFormat.format(interestDue));
                                            txt_int.setLayoutParams(params_h);
                                            txt_int.setPadding(5, 5, 5, 5);
                                            tr_int.addView(txt_int);
                                            TableLayout.LayoutParams tableParams_h = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
                                            tblInt.addView(tr_int, tableParams_h);
                                        }

                                        TableLayout tblPrin = viewDetail.findViewById(R.id.details_tbl_principal);
                                        TableLayout tblBal = viewDetail.findViewById(R.id.details_tbl_balance);
                                        for (int j = 0; j < termMonths; j++) {
                                            // Interest is recomputed here rather than kept from
                                            // the previous loop; the principal part is the rest of
                                            // the fixed payment, so month 1 of the example gives
                                            // 88.85 − 10 = 78.85.
                                            interestDue = interestDue(-principal, emi, monthlyRate, j);
                                            interest = interestDue;
                                            principalPart = emi - interest;
                                            final TableRow tr_prin = new TableRow(LoanInstallmentActivity.this);
                                            TableRow.LayoutParams params_j;
                                            params_j = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
                                            tr_prin.setBackgroundResource(R.drawable.cell_shape);
                                            tr_prin.setLayoutParams(params_j);
                                            TextView txt_principal = new TextView(LoanInstallmentActivity.this);
                                            txt_principal.setText(decimalFormat.format(principalPart));
                                            txt_principal.setLayoutParams(params_j);
                                            txt_principal.setPadding(5, 5, 5, 5);
                                            tr_prin.addView(txt_principal);
                                            TableLayout.LayoutParams tableParams_j = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
                                            tblPrin.addView(tr_prin, tableParams_j);
                                            // Running balance after this month's payment: 1000 −
                                            // 78.85 = 921.15 for month 1 of the example.
                                            balance = balance - principalPart;
                                            // Floating-point drift can leave the last balance just
                                            // below zero; clamping keeps the column from showing a
                                            // negative value.
                                            if (balance < 0) balance = 0;
                                            final TableRow tr_bal = new TableRow(LoanInstallmentActivity.this);
                                            TableRow.LayoutParams params_bal;
                                            params_bal = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
                                            tr_bal.setBackgroundResource(R.drawable.cell_shape);
                                            tr_bal.setLayoutParams(params_bal);
                                            TextView txt_bal = new TextView(LoanInstallmentActivity.this);
                                            txt_bal.setText(decimalFormat.format(balance));
                                            txt_bal.setLayoutParams(params_bal);
                                            txt_bal.setPadding(5, 5, 5, 5);
                                            tr_bal.addView(txt_bal);
                                            TableLayout.LayoutParams tableParams_bal = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
                                            tblBal.addView(tr_bal, tableParams_bal);
                                        }

                                        ImageView closeButton = viewDetail.findViewById(R.id.close_popup_res_all);

                                        closeButton.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dialog.dismiss();
                                            }
                                        });
                                    }
                                });

                                closeButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });
                            } else if (equalPrincipalRadio.isChecked()) {
                                // This mode goes straight to the schedule table, with no summary
                                // dialog, pie chart or ad request of its own.
                                final AlertDialog.Builder alert = new AlertDialog.Builder(this, R.style.myFullscreenAlertDialogStyle);
                                @SuppressLint("InflateParams")
                                View view = getLayoutInflater().inflate(R.layout.details_loan_installment, null);
                                alert.setView(view);
                                final AlertDialog dialog = alert.create();
                                dialog.show();

                                // Each month repays the same share of principal, e.g. 1200 over 12
                                // months gives 100.
                                double fixedPrincipal = ((double) principal) / termMonths;

                                TableLayout tblIntNo = view.findViewById(R.id.details_tbl_int_no);
                                TableLayout tblPrin = view.findViewById(R.id.details_tbl_principal);
                                TableLayout tblInt = view.findViewById(R.id.details_tbl_interest);
                                TableLayout tblTotal = view.findViewById(R.id.details_tbl_total);
                                TableLayout tblBal = view.findViewById(R.id.details_tbl_balance);

                                // The total column is made visible only here; the EMI details path
                                // never touches it, so its visibility there comes from the layout.
                                tblTotal.setVisibility(View.VISIBLE);
                                double remainingBalance = principal;
                                // Unlike the EMI path, all five columns get their row for a month
                                // in the same pass.
                                for (int h = 1; h <= termMonths; h++) {//one row per month in every column

                                    final TableRow tr_no = new TableRow(LoanInstallmentActivity.this);
                                    TableRow.LayoutParams params_i;

                                    // remainingBalance is the balance at the start of month h: the
                                    // full principal in month 1, then one fixed share less each
                                    // month.
                                    if (h == 1) {
                                        remainingBalance = principal;
                                    } else {
                                        remainingBalance = remainingBalance - fixedPrincipal;
                                    }
                                    // Interest falls each month as the balance shrinks. With 1200
                                    // over 12 months at 1% a month: month 1 gives 12 interest and
                                    // 112 total, month 2 gives 11 and 111.
                                    double interestEMI = remainingBalance * monthlyRate;
                                    double totalEMI = fixedPrincipal + interestEMI;

                                    params_i = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
                                    tr_no.setBackgroundResource(R.drawable.cell_shape);
                                    tr_no.setLayoutParams(params_i);
                                    TextView txt = new TextView(LoanInstallmentActivity.this);
                                    txt.setText(String.valueOf(h));
                                    txt.setLayoutParams(params_i);
                                    txt.setPadding(5, 5, 5, 5);
                                    tr_no.addView(txt);
                                    TableLayout.LayoutParams tableParams_i = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
                                    tblIntNo.addView(tr_no, tableParams_i);

                                    final TableRow tr_prin = new TableRow(LoanInstallmentActivity.this);
                                    TableRow.LayoutParams params_j;
                                    params_j = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
                                    tr_prin.setBackgroundResource(R.drawable.cell_shape);
                                    tr_prin.setLayoutParams(params_j);
                                    TextView txt_principal = new TextView(LoanInstallmentActivity.this);
                                    txt_principal.setText(decimalFormat.format(fixedPrincipal));
                                    txt_principal.setLayoutParams(params_j);
                                    txt_principal.setPadding(5, 5, 5, 5);
                                    tr_prin.addView(txt_principal);
                                    TableLayout.LayoutParams tableParams_j = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
                                    tblPrin.addView(tr_prin, tableParams_j);

                                    final TableRow tr_int = new TableRow(LoanInstallmentActivity.this);
                                    TableRow.LayoutParams params_h;
                                    params_h = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
                                    tr_int.setBackgroundResource(R.drawable.cell_shape);
                                    tr_int.setLayoutParams(params_h);
                                    TextView txt_int = new TextView(LoanInstallmentActivity.this);
                                    txt_int.setText(decimalFormat.format(interestEMI));
                                    txt_int.setLayoutParams(params_h);
                                    txt_int.setPadding(5, 5, 5, 5);
                                    tr_int.addView(txt_int);
                                    TableLayout.LayoutParams tableParams_h = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
                                    tblInt.addView(tr_int, tableParams_h);

                                    final TableRow tr_total = new TableRow(LoanInstallmentActivity.this);
                                    TableRow.LayoutParams params_k;
                                    params_k = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
                                    tr_total.setBackgroundResource(R.drawable.cell_shape);
                                    tr_total.setLayoutParams(params_k);
                                    TextView txt_total = new TextView(LoanInstallmentActivity.this);
                                    txt_total.setText(decimalFormat.format(totalEMI));
                                    txt_total.setLayoutParams(params_k);
                                    txt_total.setPadding(5, 5, 5, 5);
                                    tr_total.addView(txt_total);
                                    TableLayout.LayoutParams tableParams_k = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
                                    tblTotal.addView(tr_total, tableParams_k);

                                    final TableRow tr_remaining = new TableRow(LoanInstallmentActivity.this);
                                    TableRow.LayoutParams params_l;
                                    params_l = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
                                    tr_remaining.setBackgroundResource(R.drawable.cell_shape);
                                    tr_remaining.setLayoutParams(params_l);
                                    TextView txt_bal = new TextView(LoanInstallmentActivity.this);
                                    // The balance column shows the amount left after this month's
                                    // principal, e.g. 1200 − 100 = 1100 for month 1.
                                    txt_bal.setText(decimalFormat.format(remainingBalance - fixedPrincipal));
                                    txt_bal.setLayoutParams(params_l);
                                    txt_bal.setPadding(5, 5, 5, 5);
                                    tr_remaining.addView(txt_bal);
                                    TableLayout.LayoutParams tableParams_l = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
                                    tblBal.addView(tr_remaining, tableParams_l);


                                }

                                // The details layout shares the close button id with the result
                                // layout, so the same lookup works for both.
                                ImageView cancelBtn = view.findViewById(R.id.close_popup_res_all);
                                cancelBtn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });
                            }

                        } else {
                            error = "Please enter Loan term/ tenure";

                            Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        error = "Please enter rate of interest";

                        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
                    }

                } else {
                    error = "Please enter Loan Amount/ Principal";

                    Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
                }

                break;
        }
    }

    // interest due in the month after m installments; p is the negated principal
    public static double interestDue(double p, double emi, double i, int m) {
        // With P the principal, this is i·(P·(1+i)^m − emi·((1+i)^m − 1)/i), the balance after m
        // payments times the rate. Example P = 1000, i = 0.01, emi ≈ 88.85: m = 0 gives 10, m = 1
        // gives about 9.21, matching 921.15 × 0.01.
        return 0.0 - ((Math.pow(1 + i, m) - 1) * emi + p * Math.pow(1 + i, m) * i);
    }
}
