/*
 * Looks up a group and three fixed amounts for the pay level picked in a spinner and shows them in
 * four text views. The spinner gets its labels from a string-array resource, and each selection
 * passes through onItemSelected. There the label becomes a level number, and one of four number
 * ranges gives group A, B, C or D. In every group the savings and insurance amounts add up to the
 * total, for example 56 + 24 = 80. onCreate also sets up the toolbar, the help popup, the
 * collapse-aware help icon and a banner ad.
 */
package com.zalridex.wbpaycal.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.zalridex.wbpaycal.R;

/**
 * The activity is its own spinner listener, so every selection change lands in onItemSelected
 * below.
 */
public class GisGroupActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    /**
     * The four output views are rewritten on every selection, so they always show the row for the
     * current level.
     */
    public TextView groupText, savingsText, insuranceText, totalText;
    public ImageView helpButton;
    public Spinner payLevelSpinner;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gis_group);


        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        //Customizing toolbar
        CollapsingToolbarLayout collapsingToolbarLayout = findViewById(R.id.toolbar_layout);
        collapsingToolbarLayout.setTitle(getTitle());
        collapsingToolbarLayout.setCollapsedTitleTextAppearance(R.style.CollapsedAppBar);
        collapsingToolbarLayout.setExpandedTitleTextAppearance(R.style.ExpandedAppBar);

        //Initialize Variables
        payLevelSpinner = findViewById(R.id.pay_level_spinner);
        // All views are looked up once here and kept in fields for the selection callback.
        groupText = findViewById(R.id.textView_gis_group);
        savingsText = findViewById(R.id.textView_gis_savings);
        insuranceText = findViewById(R.id.textView_gis_insurance);
        totalText = findViewById(R.id.textView_gis_total);
        helpButton = findViewById(R.id.help);

        ImageView backButton = findViewById(R.id.gis_cal_arrowBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        //Creating Spinner Adapter
        ArrayAdapter<CharSequence> adapter =
                ArrayAdapter.createFromResource(this,
                        R.array.pay_level_list,
                        android.R.layout.simple_spinner_item);

        // The spinner's closed view and its dropdown rows use two different stock layouts.
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        //Setting adapter
        payLevelSpinner.setAdapter(adapter);
        // Android normally also reports the initial selection, so the outputs fill in for the
        // first list entry without user action.
        payLevelSpinner.setOnItemSelectedListener(this);

        //App Bar Collapsed Properties
        AppBarLayout appBarLayout = findViewById(R.id.app_bar);

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                int scrollRange = appBarLayout.getTotalScrollRange();
                // As on the other calculator screens, the help icon is hidden only when the offset
                // magnitude equals the full scroll range, that is, when the bar is fully
                // collapsed.
                if (Math.abs(verticalOffset) - scrollRange == 0) {
                    //toolbar is collapsed here
                    helpButton.setVisibility(View.GONE);
                } else {
                    helpButton.setVisibility(View.VISIBLE);

                }
            }
        });


        // Builds a new popup on each tap, with this screen's heading and help text, and only the
        // popup's close view dismisses it.
        helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder helpBuilder = new AlertDialog.Builder(GisGroupActivity.this);
                View helpView = getLayoutInflater().inflate(R.layout.help_popup, null);
                helpBuilder.setView(helpView);
                final AlertDialog dialog = helpBuilder.create();
                dialog.show();

                TextView heading = helpView.findViewById(R.id.help_heading);
                TextView helpText = helpView.findViewById(R.id.help_textView);
                TextView helpClose = helpView.findViewById(R.id.help_close);

                heading.setText(getString(R.string.gis_group));
                helpText.setText(getString(R.string.gis_group_help));

                helpClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        });


        // The ads SDK starts with an empty completion callback, and the banner request below is
        // sent without waiting for it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus status) {

            }
        });

        //Banner Ad
        AdView bannerAd = findViewById(R.id.adView);
        AdRequest.Builder builder = new AdRequest.Builder();
        AdRequest adRequest = builder.build();
        bannerAd.loadAd(adRequest);

    }

    /**
     * Reads the selected label as text, reduces it to a level number, and picks the group row from
     * that number.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        String payLevel = parent.getItemAtPosition(position).toString();

        //Mapping the selected pay level to its number
        int levelNumber;
        // Labels are matched exactly; any label not listed falls to the default together with
        // "Level 1" and counts as level 1.
        switch (payLevel) {
            case "Level 1":
            default:
                levelNumber = 1;
                break;
            case "Level 2":
                levelNumber = 2;
                break;
            case "Level 3":
                levelNumber = 3;
                break;
            case "Level 4":
                levelNumber = 4;
                break;
            case "Level 5":
                levelNumber = 5;
                break;
            case "Level 6":
            // Suffixed labels share their base number, so "Level 6A" is treated like "Level 6".
            case "Level 6A":
                levelNumber = 6;
                break;
            case "Level 7":
                levelNumber = 7;
                break;
            case "Level 8":
                levelNumber = 8;
                break;
            case "Level 9":
            case "Level 9A":
                levelNumber = 9;
                break;
            case "Level 10":
            case "Level 10A":
            case "Level 10B":
            case "Level 10C":
                levelNumber = 10;
                break;
            case "Level 11":
                levelNumber = 11;
                break;
            case "Level 12":
            case "Level 12A":
            case "Level 12B":
                levelNumber = 12;
                break;
            case "Level 13":
                levelNumber = 13;
                break;
            case "Level 14":
                levelNumber = 14;
                break;
            case "Level 15":
            case "Level 15A":
                levelNumber = 15;
                break;
            case "Level 16":
            case "Level 16A":
                levelNumber = 16;
                break;
            case "Level 17":
                levelNumber = 17;
                break;
            case "Level 18":
                levelNumber = 18;
                break;
            case "Level 19":
            case "Level 19A":
                levelNumber = 19;
                break;
            case "Level 20":
                levelNumber = 20;
                break;
            case "Level 21":
                levelNumber = 21;
                break;
            case "Level 22":
                levelNumber = 22;
                break;
            case "Level 23":
                levelNumber = 23;
                break;
            case "Level 24":
                levelNumber = 24;
                break;

        }

        //Checking and displaying value according to its condition
        if (levelNumber >= 12) {//Group A
            // Levels 12 and up are group A; for example, "Level 15A" gives 15 and shows 56 + 24 =
            // 80.
            groupText.setText("A");
            savingsText.setText("56");
            insuranceText.setText("24");
            totalText.setText("80");
        } else if (levelNumber >= 7) {//Group B
            // Levels 7 to 11 are group B; for example, "Level 10B" gives 10 and shows 28 + 12 =
            // 40.
            groupText.setText("B");
            savingsText.setText("28");
            insuranceText.setText("12");
            totalText.setText("40");
        } else if (levelNumber >= 3) {//Group C
            // Levels 3 to 6, including 6A, are group C, and show 14 + 6 = 20.
            groupText.setText("C");
            savingsText.setText("14");
            insuranceText.setText("6");
            totalText.setText("20");

        } else {//Group D
            // Levels 1 and 2, and any unrecognised label, are group D, and show 7 + 3 = 10.
            groupText.setText("D");
            savingsText.setText("7");
            insuranceText.setText("3");
            totalText.setText("10");

        }
    }

    /**
     * With nothing selected, the texts keep the values from the last selection.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
