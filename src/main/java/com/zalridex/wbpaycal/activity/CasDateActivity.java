/*
 * Lets the user pick a doj date and shows the dates 8, 16 and 25 years after it. For a date in
 * January to June, it also offers 1 July of each of those years as an alternative. One onClick
 * handler serves the back arrow, the two help icons and the date card. Opening the date card
 * launches a DatePickerDialog whose onDateSet fills the result card. The doj and saved fields
 * carry the picked date between those two steps. Alongside this it loads a banner ad and, when an
 * ad unit id is configured, an interstitial shown on repeat date-card clicks.
 */
package com.zalridex.wbpaycal.activity;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import com.google.android.gms.ads.AdView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.AdListener;
import com.zalridex.wbpaycal.R;

import java.util.Calendar;

/**
 * Implements View.OnClickListener so the single onClick below can tell the four registered views
 * apart by their id.
 */
public class CasDateActivity extends AppCompatActivity implements View.OnClickListener {

    public ImageView helpIcon;
    public ImageView backArrow;
    public CardView dojCardView;
    public CardView resultCardView;
    public TextView dojText;
    public TextView res8YearsText;
    public TextView res16YearsText;
    public TextView res25YearsText;
    public AlertDialog.Builder dialogBuilder;
    public AlertDialog helpDialog;

    /**
     * Starts at -1 so the first date-card click only raises it to 0; from then on it stays 0 and
     * every click tries to show the interstitial.
     */
    public int adShowCount = -1;
    /**
     * The doj fields are the values handed to the picker and then used to build the result text.
     * The saved fields keep the last picked date with a 0-based month, so reopening the picker
     * starts on it.
     */
    public int dojYear, dojMonth, dojDay, savedYear, savedMonth, savedDay;
    /**
     * Stays null when the interstitial ad unit id string is empty, which is why the date-card
     * click checks for null before use.
     */
    public InterstitialAd interstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cas_date);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        CollapsingToolbarLayout toolBarLayout = findViewById(R.id.toolbar_layout);
        toolBarLayout.setTitle(getTitle());
        toolBarLayout.setCollapsedTitleTextAppearance(R.style.CollapsedAppBar);
        toolBarLayout.setExpandedTitleTextAppearance(R.style.ExpandedAppBar);

        AppBarLayout appBar = findViewById(R.id.app_bar_cas);
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The app bar is fully collapsed when the absolute offset equals the total scroll
                // range, so the help icon is hidden only in that state.
                if(Math.abs(verticalOffset)-appBarLayout.getTotalScrollRange() == 0)
                {
                    //Collapsed
                    helpIcon.setVisibility(View.GONE);

                }
                else
                {
                    helpIcon.setVisibility(View.VISIBLE);
                    //Expanded
                }
            }
        });

        backArrow = findViewById(R.id.arrow_back_cas_date);
        dojText = findViewById(R.id.select_date_of_birth_sup_date);
        dojCardView = findViewById(R.id.select_doj_cardView_cas_date);
        res8YearsText = findViewById(R.id.res_8_years_date);
        res16YearsText = findViewById(R.id.res_16_years_date);
        res25YearsText = findViewById(R.id.res_25_years_date);
        resultCardView = findViewById(R.id.cas_result_cardView);
        // The offset listener above reads this field only when it fires, so it must be assigned
        // here before any scrolling can happen.
        helpIcon = findViewById(R.id.cas_date_help);
        ImageView datePickerHelp = findViewById(R.id.date_picker_help);
        
        dojCardView.setOnClickListener(this);
        backArrow.setOnClickListener(this);
        helpIcon.setOnClickListener(this);
        datePickerHelp.setOnClickListener(this);

        // Hidden until a date is picked; onDateSet makes it visible.
        resultCardView.setVisibility(View.GONE);

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });

        AdView adView = findViewById(R.id.adView);
        AdRequest.Builder builder = new AdRequest.Builder();
        AdRequest adRequest = builder.build();
        adView.loadAd(adRequest);

        // An empty id skips creating the interstitial entirely, leaving interstitialAd null.
        if(getResources().getString(R.string.interstitial_ad_id).length() > 0){
            this.interstitialAd = new InterstitialAd(this);
            this.interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad_id));
            AdRequest.Builder interstitialBuilder = new AdRequest.Builder();
            this.interstitialAd.loadAd(interstitialBuilder.build());
            this.interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {

                    // Requests a fresh ad once the shown one is closed, so a later date-card click
                    // has a loaded ad to show.
                    interstitialAd.loadAd(new AdRequest.Builder().build());

                }
            });
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.arrow_back_cas_date:
                onBackPressed();
                break;

            case R.id.date_picker_help: {

                    // Initialize dialog
                AlertDialog.Builder pickerHelpBuilder = new AlertDialog.Builder(this);

                //Inflate the view
                View layoutView = getLayoutInflater().inflate(R.layout.help_date_picker, null);

                //set the view and create dialog
                pickerHelpBuilder.setView(layoutView);
                // Kept as a final local so the image click listener below can dismiss this same
                // dialog.
                final AlertDialog pickerHelpDialog = pickerHelpBuilder.create();

                //show the dialog
                pickerHelpDialog.show();

                ImageView datePickerHelpImage = layoutView.findViewById(R.id.image_date_pick_help);

                datePickerHelpImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pickerHelpDialog.dismiss();
                    }
                });

                break;
            }

            case R.id.cas_date_help:

                dialogBuilder = new AlertDialog.Builder(this);

                final View helpView = getLayoutInflater().inflate(R.layout.help_popup, null);

                dialogBuilder.setView(helpView);
                // The field is replaced on each help click, and the close listener reads it when
                // tapped, so it dismisses the most recently opened help dialog.
                helpDialog = dialogBuilder.create();
                helpDialog.show();

                Window window = helpDialog.getWindow();
                WindowManager.LayoutParams wlp = window.getAttributes();

                // Pins the dialog near the top of the screen, 380 pixels down, and clears the dim
                // flag so the screen behind stays undimmed.
                wlp.gravity = Gravity.TOP;
                wlp.y = 380;   //y position
                wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                window.setAttributes(wlp);

                TextView helpText = helpView.findViewById(R.id.help_textView);
                helpText.setText(getString(R.string.cas_date_help_text));

                TextView helpHead = helpView.findViewById(R.id.help_heading);
                helpHead.setText(getString(R.string.cas_help_heading));

                TextView helpClose = helpView.findViewById(R.id.help_close);
                helpClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        helpDialog.dismiss();
                    }
                });
                break;

            case R.id.select_doj_cardView_cas_date:

                // Ad Logic: skip the first click, then show the ad on every later click
                if(adShowCount==0)
                {
                    // If the ad has not finished loading, nothing is shown; the counter stays 0,
                    // so the next click tries again.
                    if(this.interstitialAd != null && this.interstitialAd.isLoaded()){
                        this.interstitialAd.show();
                    }
                    adShowCount=0;
                }
                else
                {
                    ++adShowCount;
                }

                //DatePicker dialog
                // Get Current Date
                final Calendar c = Calendar.getInstance();

                // Any text other than the literal DD/MM/YYYY is taken to mean onDateSet has run.
                // In that case the picker reopens on the saved date instead of today.
                if(!dojText.getText().toString().equals("DD/MM/YYYY"))
                {
                    dojYear = savedYear;
                    // savedMonth is kept 0-based, like Calendar.MONTH, because DatePickerDialog
                    // expects a 0-based month. dojMonth is 1-based only after onDateSet runs.
                    dojMonth = savedMonth;
                    dojDay = savedDay;
                }
                else
                {
                    // Calendar.MONTH is 0-based, matching what the DatePickerDialog constructor
                    // expects.
                    dojYear = c.get(Calendar.YEAR);
                    dojMonth = c.get(Calendar.MONTH);
                    dojDay = c.get(Calendar.DAY_OF_MONTH);
                }

                // Launch Date Picker Dialog
                DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // Display Selected date in textbox
                                String slash = getString(R.string.slash);
                                // The picker month is 0-based, hence the +1. Picking 15 March 2010
                                // gives monthOfYear 2 and shows 15, 3 and 2010 joined by the slash
                                // string resource.
                                String dojDate = dayOfMonth + slash + (monthOfYear+1) + slash + year;
                                dojText.setText(dojDate);

                                dojYear = year;
                                // From here on dojMonth is 1-based (March is 3). It feeds the
                                // shown dates and the "< 7" test below.
                                dojMonth = monthOfYear+1;
                                dojDay = dayOfMonth;

                                savedYear = year;
                                // Stored unshifted, 0-based, so the next picker launch gets a
                                // month it accepts directly.
                                savedMonth = monthOfYear;
                                savedDay = dayOfMonth;

                                String monthOfYear2 = String.valueOf(monthOfYear+1);

                                // Days and months are not zero-padded. For 15 March 2010 the three
                                // results read 15/3/2018, 15/3/2026 and 15/3/2035.
                                int nxtYear = year + 8;
                                String newDate = dojDay +"/"+ monthOfYear2 +"/"+ nxtYear;
                                res8YearsText.setText(newDate);

                                nxtYear = year + 16;
                                newDate = dojDay +"/"+ monthOfYear2 +"/"+ nxtYear;
                                res16YearsText.setText(newDate);

                                nxtYear = year + 25;
                                newDate = dojDay +"/"+ monthOfYear2 +"/"+ nxtYear;
                                res25YearsText.setText(newDate);

                                // The od rows rebuild the same day/month/year+N dates from the
                                // fields just set, so they match the res texts above.
                                nxtYear = CasDateActivity.this.dojYear + 8;
                                TextView od8_1 = findViewById(R.id.od_8_1);
                                TextView od8_2 = findViewById(R.id.od_8_2);
                                TextView od16_1 = findViewById(R.id.od_16_1);
                                TextView od16_2 = findViewById(R.id.od_16_2);
                                TextView od25_1 = findViewById(R.id.od_25_1);
                                TextView od25_2 = findViewById(R.id.od_25_2);
                                TextView od8_or = findViewById(R.id.od_8_or);
                                TextView od16_or = findViewById(R.id.od_16_or);
                                TextView od25_or = findViewById(R.id.od_25_or);

                                od8_1.setText(CasDateActivity.this.dojDay +"/"+ CasDateActivity.this.dojMonth +"/"+ nxtYear);

                                nxtYear = CasDateActivity.this.dojYear + 16;
                                od16_1.setText(CasDateActivity.this.dojDay +"/"+ CasDateActivity.this.dojMonth +"/"+ nxtYear);

                                nxtYear = CasDateActivity.this.dojYear + 25;
                                od25_1.setText(CasDateActivity.this.dojDay +"/"+ CasDateActivity.this.dojMonth +"/"+ nxtYear);

                                // With dojMonth now 1-based, this is true for January to June. For
                                // 15 March 2010 the alternatives are 01/07/2018, 01/07/2026 and
                                // 01/07/2035; for any date from July on, the alternatives are
                                // hidden.
                                if(CasDateActivity.this.dojMonth < 7)
                                {
                                    nxtYear = CasDateActivity.this.dojYear + 8;
                                    od8_2.setText("01/07/"+nxtYear);

                                    nxtYear = CasDateActivity.this.dojYear + 16;
                                    od16_2.setText("01/07/"+nxtYear);

                                    nxtYear = CasDateActivity.this.dojYear + 25;
                                    od25_2.setText("01/07/"+nxtYear);

                                    od8_or.setVisibility(View.VISIBLE);
                                    od16_or.setVisibility(View.VISIBLE);
                                    od25_or.setVisibility(View.VISIBLE);

                                    od8_2.setVisibility(View.VISIBLE);
                                    od16_2.setVisibility(View.VISIBLE);
                                    od25_2.setVisibility(View.VISIBLE);
                                }
                                else
                                {
                                    // INVISIBLE rather than GONE keeps the space these views take,
                                    // so the layout does not shift between the two cases.
                                    od8_or.setVisibility(View.INVISIBLE);
                                    od16_or.setVisibility(View.INVISIBLE);
                                    od25_or.setVisibility(View.INVISIBLE);

                                    od8_2.setVisibility(View.INVISIBLE);
                                    od16_2.setVisibility(View.INVISIBLE);
                                    od25_2.setVisibility(View.INVISIBLE);
                                }

                                resultCardView.setVisibility(View.VISIBLE);
                            }
                        }, dojYear, dojMonth, dojDay);

                // The dialog opens on dojYear, dojMonth and dojDay as chosen above; cancelling it
                // leaves every field and text unchanged.
                datePickerDialog.show();
                break;
        }
    }
}
