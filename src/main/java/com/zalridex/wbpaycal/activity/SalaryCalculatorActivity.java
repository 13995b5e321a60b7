/*
 * Computes a monthly gross salary from the entered basic pay and the chosen allowance options, and
 * shows the breakdown in a full-screen dialog. onCreate binds the form views and keeps the HRA
 * amount box visible only while fixed HRA is selected. It also hides the help icon once the app
 * bar is fully collapsed, and loads a banner ad and, when an ad unit id is configured, an
 * interstitial. onClick handles the help icon, the back arrow and the calculate button. A
 * calculation stores each component in a field and sums them into grossSalary, and the result
 * dialog then reads those fields.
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
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.AdListener;
import com.zalridex.wbpaycal.R;

import java.text.MessageFormat;
import java.util.Objects;

public class SalaryCalculatorActivity extends AppCompatActivity implements View.OnClickListener{

    public ImageView arrowBackButton;
    public Button calculateButton;
    public EditText basicPayEdit, hraEdit, otherAllowancesEdit, daPercentEdit;
    public RadioGroup hraRadioGroup;
    public RadioButton normalHraRadio, fixedHraRadio, noMaRadio, npa20Radio, npa24Radio;
    public ImageView helpButton;
    // variables to calculate
    public int basicPay = 0, hra = 0, medicalAllowance = 500, npa = 0, otherAllowances = 0, daPercent, daAmount, grossSalary;

    // interstitial ad variable
    public InterstitialAd interstitialAd;
    /**
     * Starts at -1 so the first calculate click only raises it to 0. From then on it stays at 0,
     * so each later click shows the interstitial if one has loaded.
     */
    public int clickCount = -1;

    // dialog for result popup
    public AlertDialog.Builder resultDialogBuilder;
    /**
     * Holds the latest result dialog. Each calculation replaces it, and the close icon's listener
     * dismisses whatever this field holds when tapped.
     */
    public AlertDialog resultDialog;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_salary_calculator);

        // tool bar
        Toolbar salToolBar = findViewById(R.id.toolbar);
        setSupportActionBar(salToolBar);

        CollapsingToolbarLayout toolBarLayout = findViewById(R.id.toolbar_layout);
        toolBarLayout.setTitle(getTitle());
        toolBarLayout.setCollapsedTitleTextAppearance(R.style.CollapsedAppBar);
        toolBarLayout.setExpandedTitleTextAppearance(R.style.ExpandedAppBar);

        // setting xml components to java variables
        arrowBackButton = findViewById(R.id.sal_cal_arrow_back);
        calculateButton = findViewById(R.id.button_calculate_sal);
        basicPayEdit = findViewById(R.id.editText_basic_pay);
        normalHraRadio = findViewById(R.id.radio_normalHra);
        hraRadioGroup = findViewById(R.id.hraRadioGroup);
        fixedHraRadio = findViewById(R.id.radio_fixed_hra);
        hraEdit = findViewById(R.id.editText_hra);
        noMaRadio = findViewById(R.id.radio_no_ma);
        npa20Radio = findViewById(R.id.radio_20_npa);
        npa24Radio = findViewById(R.id.radio_24_npa);
        otherAllowancesEdit = findViewById(R.id.editText_other_allowances);
        daPercentEdit = findViewById(R.id.da_percent);
        helpButton = findViewById(R.id.help);

        helpButton.setOnClickListener(this);
        arrowBackButton.setOnClickListener(this);
        calculateButton.setOnClickListener(this);

        // setting visibility to fixedHraEdit in case of is checked
        hraRadioGroup.setOnCheckedChangeListener((radioGroup, i) -> {
            // i is the id of the newly checked button. The amount box shows only for fixed HRA, so
            // switching to normal HRA hides a typed amount without clearing it.
            if(i == R.id.radio_fixed_hra)
                hraEdit.setVisibility(View.VISIBLE);
            else
                hraEdit.setVisibility(View.GONE);
        });

        AppBarLayout appBarLayout = findViewById(R.id.app_bar);

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
                // offset is 0 when the bar is expanded and reaches minus the total scroll range
                // when it is fully collapsed, so the help icon disappears only in the fully
                // collapsed state.
                if (Math.abs(offset) - appBarLayout.getTotalScrollRange() == 0)
                    helpButton.setVisibility(View.GONE);
                else helpButton.setVisibility(View.VISIBLE);
            }
        });



        NestedScrollView sv = findViewById(R.id.scrollView);

        sv.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {
                // Lifting a finger over the form hides the keyboard. Returning false passes the up
                // event on, so the scroll view's own touch handling still receives it.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // getCurrentFocus returns null when no view has focus. requireNonNull then
                    // throws, and the catch swallows it so the touch is still handled.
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

        // initializing ads
        MobileAds.initialize(this, initializationStatus -> {

        });

        com.google.android.gms.ads.AdView bannerAdView = findViewById(R.id.adView);

        AdRequest bannerAdRequest = new AdRequest.Builder().build();

        bannerAdView.loadAd(bannerAdRequest);

        // loading interstitial ad
        if(getResources().getString(R.string.interstitial_ad_id).length() > 0) {
            // Created only when the interstitial ad unit string is non-empty. Otherwise
            // interstitialAd stays null, which the calculate step checks before showing.
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad_id));
            interstitialAd.loadAd(new AdRequest.Builder().build());
            // Loading a new ad after each close lets isLoaded become true again before the next
            // calculate click.
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    // load the next ad
                    interstitialAd.loadAd(new AdRequest.Builder().build());
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id. The help icon, the back arrow and the calculate
        // button are the three views given this listener in onCreate.
        switch (view.getId()) {
            case R.id.help: {
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
                // Passing null as the parent inflates the help layout without attaching it
                // anywhere; the dialog takes it through setView.
                View layoutView = getLayoutInflater().inflate(R.layout.help_popup, null);

                dialogBuilder.setView(layoutView);
                AlertDialog alertDialog = dialogBuilder.create();
                alertDialog.show();

                TextView helpTitle = layoutView.findViewById(R.id.help_heading);
                TextView helpBody = layoutView.findViewById(R.id.help_textView);
                TextView close = layoutView.findViewById(R.id.help_close);

                helpTitle.setText(getString(R.string.salary));
                helpBody.setText(getString(R.string.sal_cal_help));

                close.setOnClickListener(v -> alertDialog.dismiss());
                break;
            }

            case R.id.sal_cal_arrow_back:
                onBackPressed();
                break;

            case R.id.button_calculate_sal:

                // Hides the keyboard before anything is computed. A null focus makes
                // requireNonNull throw, and the catch lets the calculation continue.
                try {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(Objects.requireNonNull(getCurrentFocus()).getWindowToken(), 0);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                if(clickCount == 0) {
                    if(interstitialAd != null && interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    }
                    clickCount = 0;
                }
                else {
                    clickCount++;
                }

                // setting variables
                if (basicPayEdit.getText().toString().trim().isEmpty())
                    Toast.makeText(this, "Please enter Basic Pay", Toast.LENGTH_SHORT).show();
                else
                    basicPay = Integer.parseInt(basicPayEdit.getText().toString().trim());

                // calculating hra
                if (fixedHraRadio.isChecked()) {
                    if (hraEdit.getText().toString().trim().isEmpty()) {
                        Toast.makeText(this, "Please Enter HRA amount", Toast.LENGTH_SHORT).show();
                        hra = 0;
                    } else {
                        // Integer.parseInt accepts only a whole number within int range and throws
                        // NumberFormatException otherwise; the other amount and DA fields below
                        // are parsed the same way.
                        int fixedHra = Integer.parseInt(hraEdit.getText().toString().trim());
                        // A typed HRA is capped at 12000, so 15000 is taken as 12000.
                        hra = Math.min(fixedHra, 12000);
                    }

                } else if (normalHraRadio.isChecked()) {

                    // Normal HRA is 12% of basic pay, rounded to the nearest whole unit and capped
                    // at 12000. For example, 50000 gives 6000, while 120000 gives 14400, which is
                    // cut to 12000. If neither HRA radio is checked, hra keeps the value from the
                    // previous calculation.
                    int normalHra = (int) Math.round(basicPay * 0.12);
                    hra = Math.min(normalHra, 12000);
                }

                // calculating medical allowance
                if (noMaRadio.isChecked())
                    medicalAllowance = 0;
                else
                    medicalAllowance = 500;

                // calculating NPA
                if (npa24Radio.isChecked()) {
                    // The 24% NPA is capped at 24000. Basic 90000 gives 21600, while basic 110000
                    // gives 26400, which is cut to 24000.
                    npa = Math.min((int) Math.round(basicPay * 0.24), 24000);
                } else if (npa20Radio.isChecked()) {
                    // The 20% NPA is capped at 20000. Basic 80000 gives 16000, while basic 120000
                    // gives 24000, which is cut to 20000.
                    npa = Math.min((int) Math.round(basicPay * 0.2), 20000);
                } else {
                    // With neither NPA radio checked, NPA is zero, and that also hides the NPA
                    // card in the result.
                    npa = 0;
                }

                // calculating other allowances
                if (otherAllowancesEdit.getText().toString().trim().isEmpty())
                    otherAllowances = 0;
                else
                    otherAllowances = Integer.parseInt(otherAllowancesEdit.getText().toString().trim());

                // calculating Dearness Allowance
                if(daPercentEdit.getText().toString().isEmpty())
                    daPercent = 0;
                else
                    daPercent = Integer.parseInt(daPercentEdit.getText().toString());

                // DA applies to basic pay plus NPA only, not to HRA or other allowances. The work
                // is done in double, so the product cannot overflow int and rounds to the nearest
                // unit. Example: basic 50000 with 20% NPA (10000) and 14% DA gives 60000 × 14 /
                // 100 = 8400. With normal HRA 6000, medical 500 and no other allowances, the gross
                // is 50000 + 6000 + 500 + 10000 + 0 + 8400 = 74900.
                daAmount = (int) Math.round((double) (basicPay + npa) * daPercent / 100.0);

                // calculating gross salary
                grossSalary = basicPay + hra + medicalAllowance + npa + otherAllowances + daAmount;

                // showing the result in alert dialog

                if(!basicPayEdit.getText().toString().trim().isEmpty()) {
                    // Basic pay is checked again because a blank field earlier only raised a
                    // toast. In that case basicPay kept its earlier value and the sums still ran,
                    // but no result is shown.
                    resultDialogBuilder = new AlertDialog.Builder(this, R.style.myFullscreenAlertDialogStyle);
                    // Each calculation inflates a fresh result layout, so cards hidden after a
                    // previous zero NPA or DA start out visible again.
                    View layoutView = getLayoutInflater().inflate(R.layout.result_sal_cal_popup, null);

                    resultDialogBuilder.setView(layoutView);
                    resultDialog = resultDialogBuilder.create();
                    resultDialog.show();

                    // The popup carries its own banner ad, and a new request is loaded each time
                    // the dialog opens.
                    com.google.android.gms.ads.AdView popupAdView = layoutView.findViewById(R.id.res_adView);

                    AdRequest popupAdRequest = new AdRequest.Builder().build();

                    popupAdView.loadAd(popupAdRequest);

                    TextView resBasicPayText = layoutView.findViewById(R.id.textView_basic_pay_result);
                    TextView resHraText = layoutView.findViewById(R.id.textView_hra_result);
                    TextView resMaText = layoutView.findViewById(R.id.textView_ma_result);
                    TextView resNpaText = layoutView.findViewById(R.id.textView_npa_result);
                    TextView resOaText = layoutView.findViewById(R.id.textView_oa_result);
                    TextView resGsText = layoutView.findViewById(R.id.textView_gross_salary_result);
                    TextView npaTitle = layoutView.findViewById(R.id.npaTitle);
                    CardView npaCardView = layoutView.findViewById(R.id.cardView_npa_res);
                    CardView daCardView = layoutView.findViewById(R.id.cardView_da_res);
                    TextView resDaText = layoutView.findViewById(R.id.textView_da_result);

                    // MessageFormat formats integers with the locale's grouping, so 74900 appears
                    // as 74,900 in an English locale. The DA line uses String.valueOf and has no
                    // separator.
                    resBasicPayText.setText(MessageFormat.format("{0}", basicPay));
                    resHraText.setText(MessageFormat.format("{0}", hra));
                    resMaText.setText(MessageFormat.format("{0}", medicalAllowance));
                    resNpaText.setText(MessageFormat.format("{0}", npa));
                    resOaText.setText(MessageFormat.format("{0}", otherAllowances));
                    resGsText.setText(MessageFormat.format("{0}", grossSalary));
                    resDaText.setText(String.valueOf(daAmount));

                    // A zero NPA or DA hides its card instead of showing 0. The basic pay, HRA,
                    // medical, other allowances and gross rows are shown even when zero.
                    if(npa == 0) {
                        npaCardView.setVisibility(View.GONE);
                    }

                    if(daAmount == 0) {
                        daCardView.setVisibility(View.GONE);
                    }

                    ImageView closePopup = layoutView.findViewById(R.id.close_popup_res_all);

                    closePopup.setOnClickListener(v -> resultDialog.dismiss());
                }
                break;
        }
    }
}
