/*
 * Runs an Android screen that works out a new basic pay after moving from a current pay level to a
 * next pay level. The user picks a date, sets both levels on two seek bars and types the last
 * basic pay. The seek bar listeners and the date picker store their choices in the activity's
 * fields, and the calculate branch of onClick reads those fields. That branch builds a 33-step pay
 * series for each level with raiseBasicPay and checks that the entered pay is in the current
 * series. It then raises the pay once or twice, depending on the chosen option, and shows the
 * first next-level pay at or above it in a popup. Banner and interstitial ads are loaded in
 * onCreate and shown around the calculation.
 */
package com.zalridex.wbpaycal.activity;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import com.google.android.gms.ads.AdView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.AdListener;
import com.zalridex.wbpaycal.R;

import java.text.MessageFormat;
import java.util.Calendar;
import java.util.Objects;

/**
 * Listens for its own clicks: every clickable view registered in onCreate routes to the single
 * onClick switch below.
 */
public class CasBenefitActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Card that opens the date picker; the chosen date is shown in actualDateText.
     */
    public CardView dateCard;
//    Interstitial Ad
    public InterstitialAd interstitialAd;
//    Counter of calculations, no ad is shown on the first one
    public int adCounter=-1;    // Note: this year and month variable is used to store latest selected year and month
//    while day variable(option1) always will be either current or newly selected day
    public int optionYear, optionMonth,dateYear,dateMonth,optionDay,dateDay;

    /**
     * The two tooltips show the selected level label only while a seek bar thumb is being dragged.
     */
    public TextView actualDateText,levelTooltip,nextLevelTooltip;
    /**
     * actualDate is the picked date as day/month/year with a 1-based month and no zero padding;
     * optionDate is the text of whichever option button was checked at calculation time.
     */
    public String actualDate, optionDate,nextSelectedLevel,selectedLevel;
    /**
     * option1 carries the picked date; option2 carries 01/07 of the picked year and is visible
     * only for months 1 to 6.
     */
    public RadioButton option1Button, option2Button;
    public SeekBar payLevelSeekBar,nextPayLevelSeekBar;
    
    /**
     * Must hold an exact entry of the current level's series, or calculation stops with a
     * snackbar.
     */
    public EditText lastBasicPayInput;
    /**
     * lastBasicPay is first the parsed input and is then overwritten with its raised value;
     * newBasicPay is the result shown in the popup. The defaults equal levelStartingPays[4] and
     * [5], the seek bars' starting positions.
     */
    public int lastBasicPay, newBasicPay,nextSelectedBasicPay,selectedBasicPay,defaultBasicPay,defaultNextBasicPay;
    /**
     * Each flag is 0 until its seek bar first reports a progress change, is set to 1 then, and is
     * never reset. While a flag is 0 the calculation uses the default pay for that level instead
     * of the selected one.
     */
    public int currentLevelChanged =0,nextLevelChanged=0;
    public Button calculateButton;
    public ImageView helpIcon;
    /**
     * Set during each calculation by an exact search of basicPaySeries.
     */
    public boolean basicPayFound;
    /**
     * Both series have 33 entries: the level's starting pay followed by 32 successive raises.
     */
    public int[] nextBasicPaySeries;
    public int[] basicPaySeries;
    /**
     * payLevel is only used for the popup heading while the current level is unchanged. levelIndex
     * and nextLevelIndex are compared to warn when the next level is lower; they start at the seek
     * bars' first positions, index 4 (level "5") and index 5 (level "6").
     */
    public int payLevel=5,levelIndex=4,nextLevelIndex=5;

    /**
     * Wires views and listeners, sets the default starting pays and loads the ads. Every piece of
     * state the calculation reads is filled either here or by the listeners registered here.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cas_benefit);
        CollapsingToolbarLayout collapsingToolbarLayout;
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Titles come from the activity title and switch style between collapsed and expanded app
        // bar states.
        collapsingToolbarLayout = findViewById(R.id.toolbar_layout);
        collapsingToolbarLayout.setTitle(getTitle());
        collapsingToolbarLayout.setCollapsedTitleTextAppearance(R.style.CollapsedAppBar);
        collapsingToolbarLayout.setExpandedTitleTextAppearance(R.style.ExpandedAppBar);

        //arrow back button as a title
        ImageView arrowBackCasBen = findViewById(R.id.arrow_back_casben);

        //cas benefit option selector
        dateCard = findViewById(R.id.select_date_casben_card);
        actualDateText = findViewById(R.id.actual_date_casben);
        option1Button = findViewById(R.id.option1);
        option2Button = findViewById(R.id.option2);
        payLevelSeekBar = findViewById(R.id.seekBar_casben_pay_level);
        levelTooltip = findViewById(R.id.casben_sb_tooltip);

        //input variables
        lastBasicPayInput = findViewById(R.id.last_basic_pay_casben);
        calculateButton = findViewById(R.id.cal_button_casben);

        nextPayLevelSeekBar = findViewById(R.id.seekBar_casben_pay_level_next);
        nextLevelTooltip = findViewById(R.id.casben_sb_tooltip_next);
        helpIcon = findViewById(R.id.help);
        //view on click listeners
        arrowBackCasBen.setOnClickListener(this);
        // All four views share the activity as listener, so onClick tells them apart by view id.
        dateCard.setOnClickListener(this);
        calculateButton.setOnClickListener(this);
        helpIcon.setOnClickListener(this);
        ImageView datePickerHelp=findViewById(R.id.date_picker_help);
        datePickerHelp.setOnClickListener(this);

        //seekbar changer
        defaultBasicPay=21000;
        // Matches the next bar's first position, index 5 (level "6"), so a calculation without
        // touching the bar uses this pay.
        defaultNextBasicPay=22700;
        // Moving the current-level bar updates the tooltip, the level_set label, levelIndex and
        // selectedBasicPay, all from the same progress index.
        payLevelSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Marks that selectedBasicPay and selectedLevel now replace defaultBasicPay and
                // payLevel.
                CasBenefitActivity.this.currentLevelChanged =1;
                // Labels are index-aligned with levelStartingPays below, and progress indexes both arrays.
                // The seek bar range must stay within 0..33 or the lookups throw
                // ArrayIndexOutOfBoundsException.
                String[] levelLabels = new String[34];
                levelLabels[0]="1";
                levelLabels[1]="2";
                levelLabels[2]="3";
                levelLabels[3]="4";
                levelLabels[4]="5";
                levelLabels[5]="6";
                levelLabels[6]="6A";
                levelLabels[7]="7";
                levelLabels[8]="8";
                levelLabels[9]="9";
                levelLabels[10]="9A";
                levelLabels[11]="10";
                levelLabels[12]="10A";
                levelLabels[13]="10B";
                levelLabels[14]="10C";
                levelLabels[15]="11";
                levelLabels[16]="12";
                levelLabels[17]="12A";
                levelLabels[18]="12B";
                levelLabels[19]="13";
                levelLabels[20]="14";
                levelLabels[21]="15";
                levelLabels[22]="15A";
                levelLabels[23]="16";
                levelLabels[24]="16A";
                levelLabels[25]="17";
                levelLabels[26]="18";
                levelLabels[27]="19";
                levelLabels[28]="19A";
                levelLabels[29]="20";
                levelLabels[30]="21";
                levelLabels[31]="22";
                levelLabels[32]="23";
                levelLabels[33]="24";

                // Starting pay of each level, the first entry of that level's series. The values
                // are not in ascending order across levels, for example index 14 is 41800 and
                // index 15 is 33400, so a higher index does not always mean a higher starting pay.
                int[] levelStartingPays = new int[34];
                levelStartingPays[0]=17000;
                levelStartingPays[1]=17600;
                levelStartingPays[2]=18800;
                levelStartingPays[3]=19700;
                levelStartingPays[4]=21000;
                levelStartingPays[5]=22700;
                levelStartingPays[6]=23800;
                levelStartingPays[7]=24700;
                levelStartingPays[8]=27000;
                levelStartingPays[9]=28900;
                levelStartingPays[10]=31800;
                levelStartingPays[11]=32100;
                levelStartingPays[12]=33000;
                levelStartingPays[13]=34500;
                levelStartingPays[14]=41800;
                levelStartingPays[15]=33400;
                levelStartingPays[16]=35800;
                levelStartingPays[17]=39500;
                levelStartingPays[18]=44800;
                levelStartingPays[19]=37100;
                levelStartingPays[20]=39900;
                levelStartingPays[21]=42600;
                levelStartingPays[22]=52200;
                levelStartingPays[23]=56100;
                levelStartingPays[24]=60300;
                levelStartingPays[25]=67300;
                levelStartingPays[26]=68400;
                levelStartingPays[27]=95100;
                levelStartingPays[28]=95400;
                levelStartingPays[29]=96100;
                levelStartingPays[30]=123100;
                levelStartingPays[31]=123600;
                levelStartingPays[32]=125200;
                levelStartingPays[33]=128900;
                // Every pass writes the same values taken from progress. The tooltip is placed at
                // the thumb's right edge, and levelIndex keeps the index for the lower-level
                // warning.
                for (String i:levelLabels){
                    int levelOffset = seekBar.getThumb().getBounds().right;
                    levelTooltip.setX(levelOffset);
                    CasBenefitActivity.this.selectedLevel =levelLabels[progress];
                    levelTooltip.setText(selectedLevel);
                    levelIndex =progress;
                    TextView levelText=findViewById(R.id.level_set);
                    levelText.setText(selectedLevel);
                }
                // Leaves selectedBasicPay at levelStartingPays[progress]; at progress 4 that is
                // 21000.
                for (int i:levelStartingPays){
                    CasBenefitActivity.this.selectedBasicPay =levelStartingPays[progress];
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // The tooltip is shown only between start and stop of a drag.
                levelTooltip.setVisibility(View.VISIBLE);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                levelTooltip.setVisibility(View.GONE);
            }
        });

        // Mirrors the current-level listener for the next level and fills nextSelectedLevel,
        // nextLevelIndex and nextSelectedBasicPay.
        nextPayLevelSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Once set, nextSelectedBasicPay and nextSelectedLevel replace defaultNextBasicPay
                // and the fixed label "6" in the result.
                CasBenefitActivity.this.nextLevelChanged =1;
                String[] nextLevelLabels = new String[34];
                nextLevelLabels[0]="1";
                nextLevelLabels[1]="2";
                nextLevelLabels[2]="3";
                nextLevelLabels[3]="4";
                nextLevelLabels[4]="5";
                nextLevelLabels[5]="6";
                nextLevelLabels[6]="6A";
                nextLevelLabels[7]="7";
                nextLevelLabels[8]="8";
                nextLevelLabels[9]="9";
                nextLevelLabels[10]="9A";
                nextLevelLabels[11]="10";
                nextLevelLabels[12]="10A";
                nextLevelLabels[13]="10B";
                nextLevelLabels[14]="10C";
                nextLevelLabels[15]="11";
                nextLevelLabels[16]="12";
                nextLevelLabels[17]="12A";
                nextLevelLabels[18]="12B";
                nextLevelLabels[19]="13";
                nextLevelLabels[20]="14";
                nextLevelLabels[21]="15";
                nextLevelLabels[22]="15A";
                nextLevelLabels[23]="16";
                nextLevelLabels[24]="16A";
                nextLevelLabels[25]="17";
                nextLevelLabels[26]="18";
                nextLevelLabels[27]="19";
                nextLevelLabels[28]="19A";
                nextLevelLabels[29]="20";
                nextLevelLabels[30]="21";
                nextLevelLabels[31]="22";
                nextLevelLabels[32]="23";
                nextLevelLabels[33]="24";

                // Same table as the current-level listener; the two must stay equal for the same
                // index to mean the same level on both bars.
                int[] levelStartingPays = new int[34];
                levelStartingPays[0]=17000;
                levelStartingPays[1]=17600;
                levelStartingPays[2]=18800;
                levelStartingPays[3]=19700;
                levelStartingPays[4]=21000;
                levelStartingPays[5]=22700;
                levelStartingPays[6]=23800;
                levelStartingPays[7]=24700;
                levelStartingPays[8]=27000;
                levelStartingPays[9]=28900;
                levelStartingPays[10]=31800;
                levelStartingPays[11]=32100;
                levelStartingPays[12]=33000;
                levelStartingPays[13]=34500;
                levelStartingPays[14]=41800;
                levelStartingPays[15]=33400;
                levelStartingPays[16]=35800;
                levelStartingPays[17]=39500;
                levelStartingPays[18]=44800;
                levelStartingPays[19]=37100;
                levelStartingPays[20]=39900;
                levelStartingPays[21]=42600;
                levelStartingPays[22]=52200;
                levelStartingPays[23]=56100;
                levelStartingPays[24]=60300;
                levelStartingPays[25]=67300;
                levelStartingPays[26]=68400;
                levelStartingPays[27]=95100;
                levelStartingPays[28]=95400;
                levelStartingPays[29]=96100;
                levelStartingPays[30]=123100;
                levelStartingPays[31]=123600;
                levelStartingPays[32]=125200;
                levelStartingPays[33]=128900;
                // Each pass sets the same tooltip position, label and nextLevelIndex from
                // progress, so the final values depend only on progress.
                for (String inext:nextLevelLabels){
                    int levelOffset = seekBar.getThumb().getBounds().right;
                    nextLevelTooltip.setX(levelOffset);
                    CasBenefitActivity.this.nextSelectedLevel =nextLevelLabels[progress];
                    nextLevelIndex =progress;
                    nextLevelTooltip.setText(nextSelectedLevel);
                    TextView levelText=findViewById(R.id.level_set_next);
                    levelText.setText(nextSelectedLevel);
                    Log.d("CasBen", "onProgressChanged: inext "+inext+"   arrnext  "+nextLevelLabels);
                }
                for (int i:levelStartingPays){
                    CasBenefitActivity.this.nextSelectedBasicPay =levelStartingPays[progress];
                }
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                nextLevelTooltip.setVisibility(View.VISIBLE);
            }

            // The lower-level check runs only when a drag on the next bar ends, not when the
            // current bar moves.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                nextLevelTooltip.setVisibility(View.GONE);
                // Compares seek bar indexes, not pays. For example, current index 7 (level "7")
                // against next index 5 (level "6") shows the toast. It only warns; calculation is
                // not blocked.
                if (levelIndex>nextLevelIndex){
                    Toast.makeText(CasBenefitActivity.this, "You are selected a lower next pay level !!!", Toast.LENGTH_SHORT).show();
                }
            }
        });
        //appbar layout listener
        AppBarLayout appBarLayout = findViewById(R.id.app_bar);
        // The help icon is hidden while the app bar is fully collapsed, when the absolute offset
        // equals the total scroll range, and shown at any other offset.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (Math.abs(verticalOffset) - appBarLayout.getTotalScrollRange() == 0) {
                    helpIcon.setVisibility(View.GONE);
                } else helpIcon.setVisibility(View.VISIBLE);
            }
        });
        //hide keyboard
        NestedScrollView nsv = findViewById(R.id.scrollView);
        // ACTION_UP on the scroll area dismisses the keyboard. It and the other actions
        // return false so scrolling still works.
        nsv.setOnTouchListener((v, event) -> {
            // getCurrentFocus can be null when nothing has focus; requireNonNull then throws and
            // the catch absorbs it, so the touch still passes through.
            if (event.getAction() == MotionEvent.ACTION_UP){
                try {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(Objects.requireNonNull(getCurrentFocus()).getWindowToken(), 0);
                } catch (Exception e){
                    e.printStackTrace();
                }
                return false;
            }else return false;
        });

//        Interstitial Ad Implementation in Cas Benefit  Module start Starts here
        MobileAds.initialize(this,new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus status) {

            }
        });
        AdView adView = findViewById(R.id.adView);
//      Add Banner at Bottom End
        AdRequest.Builder builder = new AdRequest.Builder();
        AdRequest adRequest = builder.build();
        adView.loadAd(adRequest);

        // The interstitial is created only when the configured unit id is non-empty. Otherwise
        // interstitialAd stays null and the null check in the calculate branch skips showing.
        if(getResources().getString(R.string.interstitial_ad_id).length() > 0) {
            interstitialAd = new InterstitialAd(this);
//          Create the InterstitialAd and set the adUnitId
            interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad_id));
            //Request a new AdRequest to load new Ad.
            AdRequest.Builder interstitialAdBuilder = new AdRequest.Builder();
            AdRequest interstitialAdRequest = interstitialAdBuilder.build();
            interstitialAd.loadAd(interstitialAdRequest);
//          Load another interstitial ad from the listener callback
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    AdRequest.Builder builder = new AdRequest.Builder();
                    AdRequest adRequest = builder.build();
                    interstitialAd.loadAd(adRequest);
                }
            });
        }
//        Interstitial Ad Implementation in Cas Benefit  Module start ends here
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; each case handles one of the views registered in
        // onCreate.
        switch (v.getId()) {
            case R.id.arrow_back_casben:
                onBackPressed();
                break;
            case R.id.select_date_casben_card:
                // Opens the picker at the last chosen date once one exists; before that it opens
                // at today.
                Calendar calendar = Calendar.getInstance();
                // The label still showing the sample text means no date has been picked yet.
                if(! actualDateText.getText().toString().equals(getString(R.string.sample_date))){
                    dateYear =optionYear;
                    dateMonth =optionMonth-1; //Date Picker month starts from 0
                    dateDay =optionDay;
                }else{
                    dateYear = calendar.get(Calendar.YEAR);
                    dateMonth = calendar.get(Calendar.MONTH);
                    dateDay = calendar.get(Calendar.DAY_OF_MONTH);
                }
                // The picker result is stored twice: date fields for reopening the picker and
                // option fields for the next reopen. Both hold a 1-based month after selection.
                DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        actualDate = day + "/" + (month + 1) + "/" + year;
                        actualDateText.setText(actualDate);
                        dateYear = year;
                        dateMonth = month + 1;
                        dateDay = day;
                        optionDay = day;
                        optionMonth = month + 1;
                        optionYear = year;

                        option1Button.setText(actualDate);
                        // dateMonth is already 1-based here, so months 1 to 6 offer option 2 dated
                        // 01/07 of the same year. Months 7 to 12 hide it and force option 1, so a
                        // hidden option 2 can never stay checked.
                        if(dateMonth<7){
                            option2Button.setVisibility(View.VISIBLE);
                            option2Button.setText("01/07/" + dateYear);
                        }else{
                            option2Button.setChecked(false);
                            option1Button.setChecked(true);
                            option2Button.setVisibility(View.GONE);
                        }
                    }
                }, dateYear,dateMonth,dateDay);

                datePickerDialog.show();
                break;
            case R.id.cal_button_casben:
                /* Close Keyboard*/
                try{
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(Objects.requireNonNull(getCurrentFocus()).getWindowToken(), 0);
                } catch (Exception e){
                    e.printStackTrace();
                }
//                    Agar Interstitial ad load hai toh use ko dekha do
                if(adCounter==0){
                    if(interstitialAd != null && interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    }
                }else{
                    adCounter++;
                }

                // The series are rebuilt on every click from whichever starting pays are active at
                // that moment.
                basicPaySeries = new int[33];
                nextBasicPaySeries = new int[33];
                if(currentLevelChanged ==0){
                    basicPaySeries[0]=defaultBasicPay;
                }else{
                    basicPaySeries[0] = selectedBasicPay;
                }
                if(nextLevelChanged ==0) {
                    nextBasicPaySeries[0] = defaultNextBasicPay;
                }else{
                    nextBasicPaySeries[0] = nextSelectedBasicPay;
                }

                // Each entry is the previous one raised by raiseBasicPay; from 21000 the series
                // runs 21000, 21600, 22200, and so on.
                for(int i=1; i<=32; i++){
                    basicPaySeries[i] = raiseBasicPay(basicPaySeries[i -1]);
                }
                for(int i=1; i<=32; i++){
                    nextBasicPaySeries[i] = raiseBasicPay(nextBasicPaySeries[i -1]);
                }

                // Validation runs after the series are built; an empty pay field or an unpicked
                // date stops the calculation with a toast.
                if(lastBasicPayInput.getText().toString().isEmpty()||actualDateText.getText().toString().equals(getString(R.string.sample_date))){
                    Toast.makeText(this, "All fields are required ", Toast.LENGTH_SHORT).show();
                } else {
                    // The entered pay is taken as a whole number and must equal a series entry
                    // exactly; a value between two steps counts as not found.
                    lastBasicPay = Integer.parseInt(lastBasicPayInput.getText().toString());

                    basicPayFound=false;
                    for(int i : basicPaySeries){
                        if(i==lastBasicPay){
                            basicPayFound=true;
                            break;
                        }
                    }
                    // The snackbar's action opens a popup listing the current level's full series
                    // so the user can find a valid pay.
                    if(! basicPayFound){
                        View view = findViewById(R.id.casben_coordinator_layout);
                        int duration = Snackbar.LENGTH_LONG;
                        Snackbar snackbar = Snackbar.make(view, "Basic pay not found in the pay matrix", duration);
                        View.OnClickListener listener = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AlertDialog.Builder alertDialog = new AlertDialog.Builder(CasBenefitActivity.this);
                                LayoutInflater popupInflater = CasBenefitActivity.this.getLayoutInflater();
                                View popup = popupInflater.inflate(R.layout.message_pay_matrix, null);
                                alertDialog.setView(popup);
                                AlertDialog alert = alertDialog.create();
                                alert.show();
                                TextView payMatrixHeading = popup.findViewById(R.id.message_pay_matrix_heading);
                                TextView payMatrixText = popup.findViewById(R.id.pay_matrix_text);
                                ImageView closePopup = popup.findViewById(R.id.close_message);
                                closePopup.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        alert.dismiss();
                                    }
                                });

                                // With the current bar untouched, the heading uses payLevel (5);
                                // otherwise it uses the selected label.
                                payMatrixHeading.setText(CasBenefitActivity.this.currentLevelChanged ==0
                                        ? MessageFormat.format("Basic pay of pay level {0}", CasBenefitActivity.this.payLevel)
                                        : MessageFormat.format("Basic pay of pay level {0}", CasBenefitActivity.this.selectedLevel));

                                // Rebuilds the same 33 values as basicPaySeries from the same
                                // starting pay and appends each one to the text view.
                                int[] payMatrix = new int[33];
                                if(CasBenefitActivity.this.currentLevelChanged ==0) {
                                    payMatrix[0] = CasBenefitActivity.this.defaultBasicPay;
                                }else{
                                    payMatrix[0] = CasBenefitActivity.this.selectedBasicPay;
                                }
                                payMatrixText.setText(MessageFormat.format("{0}   ", payMatrix[0]));
                                for (int i = 1; i <= 32; i++) {
                                    payMatrix[i] = raiseBasicPay(payMatrix[i - 1]);
                                    payMatrixText.append(MessageFormat.format("{0}   ", payMatrix[i]));
                                }
                            }
                        };
                        snackbar.setAction("Learn more", listener);
                        snackbar.show();
                    }else{
                        // Option 1 applies one raise and option 2 applies two. For example, 21000
                        // becomes 21600 after one raise and 22200 after two. If neither button is
                        // checked, no raise is applied and optionDate keeps its earlier value.
                        if (option1Button.isChecked()) {
                            lastBasicPay=raiseBasicPay(lastBasicPay);
                            optionDate = option1Button.getText().toString();
                        } else if (option2Button.isChecked()) {
                            lastBasicPay = raiseBasicPay(lastBasicPay);
                            lastBasicPay = raiseBasicPay(lastBasicPay);
                            optionDate = option2Button.getText().toString();
                        }

                        // Next-level pays at or above this raised amount are candidates.
                        // 987654321 marks that no matching pay was found
                        newBasicPay = 987654321;
                        // Each series strictly increases, since a 3% raise on these pays is always
                        // more than 500 before rounding to 100. So the first match is the smallest
                        // next-level pay at or above the raised pay. With next level "6", a raised
                        // 21600 and a raised 22200 both give 22700, and 22800 gives 23400.
                        for(int i=0; i<nextBasicPaySeries.length; i++){
                            if(nextBasicPaySeries[i] >= lastBasicPay){
                                newBasicPay = nextBasicPaySeries[i];
                                break;
                            }
                        }

                        // Reached when the raised pay exceeds the last of the 33 next-level
                        // entries.
                        if(newBasicPay==987654321){
                            Toast.makeText(this, "Basic pay after level change is not found in the pay matrix", Toast.LENGTH_LONG).show();
                        }else{
                            // The result popup uses a fullscreen style and loads its own banner
                            // ad, separate from the activity's banner.
                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this,R.style.myFullscreenAlertDialogStyle);
                            LayoutInflater inflater = this.getLayoutInflater();
                            View popup = inflater.inflate(R.layout.result_cas_benefit_popup, null);
                            alertDialog.setView(popup);
                            AlertDialog alert = alertDialog.create();
                            alert.show();
                            // Add Admob
                            AdView adView= popup.findViewById(R.id.res_adView);

                            // Create an ad request
                            AdRequest.Builder builder = new AdRequest.Builder();
                            AdRequest adRequest = builder.build();

                            // Start loading the ad
                            adView.loadAd(adRequest);

                            TextView actualCas = popup.findViewById(R.id.actual_cas_date_res);
                            TextView optionCas = popup.findViewById(R.id.option_date_res_casben);
                            TextView newPayLevel=popup.findViewById(R.id.new_paylevel_res_casben);
                            TextView newBasic=popup.findViewById(R.id.new_basicpay_res_casben);

                            actualCas.setText(actualDate);
                            optionCas.setText(optionDate);
                            // "6" is the label at the next bar's starting index, matching
                            // defaultNextBasicPay while that bar is untouched.
                            newPayLevel.setText(nextLevelChanged ==0?"6":nextSelectedLevel);
                            newBasic.setText(String.valueOf(newBasicPay));

                            ImageView closePopup = popup.findViewById(R.id.close_popup_res_all);
                            closePopup.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    alert.dismiss();
                                }
                            });
                        }
                    }
                }
                break;
            case R.id.help:
            //Scope: Help Pop-up
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            LayoutInflater inflater = this.getLayoutInflater();
            View popup = inflater.inflate(R.layout.help_popup, null);

            alertDialog.setView(popup);
            final AlertDialog alert = alertDialog.create();
            alert.show();

            TextView helpHeading = popup.findViewById(R.id.help_heading);
            TextView helpTextView = popup.findViewById(R.id.help_textView);
            TextView helpClose = popup.findViewById(R.id.help_close);

            helpHeading.setText(getString(R.string.cas_benefit));
            helpTextView.setText(getString(R.string.cas_date_help_text));
            helpClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alert.dismiss();
                }
            });
            break;
            case R.id.date_picker_help:
                // Shows a help image for the date picker; tapping the image dismisses the dialog.
                AlertDialog.Builder datePickerHelpBuilder = new AlertDialog.Builder(this);
                LayoutInflater datePickerHelpInflater = this.getLayoutInflater();
                View datePickerHelpView = datePickerHelpInflater.inflate(R.layout.help_date_picker, null);
                datePickerHelpBuilder.setView(datePickerHelpView);
                final AlertDialog datePickerHelpDialog = datePickerHelpBuilder.create();
                datePickerHelpDialog.show();
                ImageView datePickerHelpImage=datePickerHelpView.findViewById(R.id.image_date_pick_help);
                datePickerHelpImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        datePickerHelpDialog.dismiss();
                    }
                });
                break;
        }
    }

    /**
     * Raises a pay by 3% and rounds it to the nearest 100, with halves rounding up through
     * Math.round. For example, 21000 becomes 21630, then 216.3 rounds to 216, giving 21600.
     * Likewise 22700 becomes 23381, then 233.81 rounds to 234, giving 23400. Every series in the
     * activity is built by applying this step repeatedly, and the option raises use the same step.
     */
    public static int raiseBasicPay(int basicPay){
        return (int) (Math.round(basicPay * 1.03 / 100.0) * 100L);
    }
}
