/*
 * Shows the outcome of a finished test from values passed in the launching intent: a score, the
 * counts, the time taken, a ten-column grid of question numbers and a right/wrong/skipped pie
 * chart. It also stores the result once through DatabaseHelper. A Firebase child listener reads ad
 * settings from the AdNetwork node and prepares either a Google or a Facebook interstitial, which
 * onClick shows before opening SolutionActivity with the same test data. The re-attempt button
 * opens a number-picker dialog whose choice starts MockTestActivity. Back and close both return to
 * ListviewActivity with the card id received at launch.
 */
package com.qualetia.mtgneetchemistry;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.FirebaseApp;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is itself the click listener for both buttons and the picker's value-change
 * listener, so those callbacks are methods of this class.
 */
public class ResultActivity extends AppCompatActivity implements View.OnClickListener, NumberPicker.OnValueChangeListener {

    /**
     * Counts copied from the intent extras in onCreate, each 0 when its extra is missing.
     * queForDialog is the question count the re-attempt picker steps through, and chNo is sent on
     * as both chNo and selectedChapterNo.
     */
    int correctAns, attemptedQue, wrongAns, skippedQue, queForDialog, chNo, lastAttemptQue;
    Serializable selectedCard;
    String selectedChapterName, timeTaken;
    /**
     * Labels "1" to totalQue for the question grid, filled once in onCreate.
     */
    List<String> recQue = new ArrayList();
    Button btnResttempt, btnSolution;
    public List<QuestionsMst> queList;
    Map<Integer, String> submitedQueWithAns = new HashMap<>();
    DatabaseHelper db;
    /**
     * Per-question answer maps, passed on to the grid adapter and SolutionActivity.
     */
    HashMap<Integer, Boolean> submitedAns, submitedAnsWithQuNo;
    PieChart pieChart;
    com.google.android.gms.ads.InterstitialAd interstitialAd;
    /**
     * Ad settings copied from the AdNetwork record. isGAds holds the text that picks the network
     * and is null until the first child arrives.
     */
    public String SdkId, FullscreenId, FbFullscreenId, isGAds;
    private InterstitialAd fbinterstitialAd;
    FirebaseDatabase firebaseDatabase;
    DatabaseReference databaseReference;
    ChildEventListener adNetworkChild;
    private final String TAG = ResultActivity.class.getSimpleName();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);


        // The AdNetwork node picks which interstitial network is prepared. Until onChildAdded
        // fires, isGAds stays null and the solution button opens SolutionActivity with no ad.
        // onDestroy removes the listener.
        FirebaseApp.initializeApp(this);
        firebaseDatabase = FirebaseDatabase.getInstance();
        databaseReference = firebaseDatabase.getReference("AdNetwork");
        adNetworkChild = databaseReference.addChildEventListener(new AdNetworkChild());


        // Kept only to hand back to ListviewActivity and MockTestActivity.
        selectedCard = getIntent().getSerializableExtra("cardId");

        correctAns = getIntent().getIntExtra("correctAns", 0);
        attemptedQue = getIntent().getIntExtra("attemptedQue", 0);
        wrongAns = getIntent().getIntExtra("wrongAns", 0);
        selectedChapterName = getIntent().getStringExtra("selectedChapterName");
        chNo = getIntent().getIntExtra("chNo", 0);
        skippedQue = getIntent().getIntExtra("skippedQue", 0);
        int totalQue = getIntent().getIntExtra("totalQue", 0);
        timeTaken = getIntent().getStringExtra("timeTaken");
        queForDialog = getIntent().getIntExtra("queForDialog", 0);

        // Unchecked casts: the launching activity must have put these collections as Serializable
        // extras. queList must be non-null, because every path to SolutionActivity calls
        // queList.size().
        queList = (List<QuestionsMst>) getIntent().getSerializableExtra("queList");
        submitedQueWithAns = (Map<Integer, String>) getIntent().getSerializableExtra("submitedQueWithAns");
        // Read through getExtras(), which returns null when the intent has no extras at all.
        submitedAns = (HashMap<Integer, Boolean>) getIntent().getExtras().get("submitedAns");
        submitedAnsWithQuNo = (HashMap<Integer, Boolean>) getIntent().getExtras().get("submitedAnsWithQuNo");
        lastAttemptQue = getIntent().getIntExtra("lastAttemptQue", 0);

        ((TextView) findViewById(R.id.correctAnsScore)).setText(((correctAns * 4) - wrongAns) + ".0");
        ((TextView) findViewById(R.id.correctAns)).setText("" + correctAns);
        ((TextView) findViewById(R.id.wrongAns)).setText("" + wrongAns);
        ((TextView) findViewById(R.id.attemptedQue)).setText(((attemptedQue * 4)) + ".0");
        ((TextView) findViewById(R.id.takentime)).setText(timeTaken.split(":")[0] + ":" + timeTaken.split(":")[1] + ":" + timeTaken.split(":")[2]);
        ((TextView) findViewById(R.id.skippedQue)).setText("" + skippedQue);

        btnResttempt = findViewById(R.id.reAttemptId);
        btnResttempt.setOnClickListener(this);

        btnSolution = findViewById(R.id.solutionId);
        btnSolution.setOnClickListener(this);

        RecyclerView myrv = findViewById(R.id.questionrecycle);

        // Numbering starts at 1, so totalQue 35 gives labels "1" to "35", laid out ten per row by
        // the grid below.
        for (int i = 1; i <= totalQue; i++) {
            recQue.add("" + i);
        }

        QueAnalysisRecyclerViewAdapter myAdapter = new QueAnalysisRecyclerViewAdapter(this, recQue, submitedAns);
        myrv.setLayoutManager(new GridLayoutManager(this, 10));
        myrv.setHasFixedSize(true);
        myrv.setAdapter(myAdapter);

        pieChart = findViewById(R.id.chart);
        // Slices show each count's share as a percentage, not the raw count.
        pieChart.setUsePercentValues(true);

        // getEntries draws into pieChart, so it must run after the lookup above.
        getEntries();
        // Stored only when the screen is first created, not when it is recreated (e.g. rotated).
        if (savedInstanceState == null)
            saveResult();


    }


    @Override
    public void onClick(View view) {
        // The re-attempt button opens the picker dialog. Any other click reaching this listener,
        // here only the solution button, takes the solution path.
        if (view.getId() == R.id.reAttemptId) show();
        else {
            // Google branch: the ad is shown only if prepareGInterstitial has loaded one.
            // Otherwise SolutionActivity opens at once with the same extras.
            if ((isGAds != null) && (isGAds.equals("true"))) {
                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    interstitialAd.show();
                    // SolutionActivity opens only when the shown ad is closed. Closing also
                    // requests a fresh ad, so a later click can show one again.
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            AdRequest adRequest = new AdRequest.Builder().build();
                            interstitialAd.loadAd(adRequest);

                            Intent intent = new Intent(ResultActivity.this, SolutionActivity.class);
                            intent.putExtra("selectedChapterName", selectedChapterName);
                            intent.putExtra("selectedChapterNo", chNo);
                            intent.putExtra("correctAns", correctAns);
                            intent.putExtra("attemptedQue", attemptedQue);
                            // totalQue here is the size of the received queList, not the totalQue
                            // extra read in onCreate.
                            intent.putExtra("totalQue", queList.size());
                            intent.putExtra("queList", (Serializable) queList);
                            intent.putExtra("submitedQueWithAns", (Serializable) submitedQueWithAns);
                            intent.putExtra("submitedAns", submitedAns);
                            intent.putExtra("submitedAnsWithQuNo", submitedAnsWithQuNo);
                            intent.putExtra("lastAttemptQue", lastAttemptQue);
                            intent.putExtra("chNo", chNo);
                            intent.putExtra("selectedChapterName", selectedChapterName);
                            startActivity(intent);
                        }
                    });
                } else {
                    Intent intent = new Intent(this, SolutionActivity.class);
                    intent.putExtra("selectedChapterName", selectedChapterName);
                    intent.putExtra("selectedChapterNo", chNo);
                    intent.putExtra("correctAns", correctAns);
                    intent.putExtra("attemptedQue", attemptedQue);
                    intent.putExtra("totalQue", queList.size());
                    intent.putExtra("queList", (Serializable) queList);
                    intent.putExtra("submitedQueWithAns", (Serializable) submitedQueWithAns);
                    intent.putExtra("submitedAns", submitedAns);
                    intent.putExtra("submitedAnsWithQuNo", submitedAnsWithQuNo);
                    intent.putExtra("lastAttemptQue", lastAttemptQue);
                    intent.putExtra("chNo", chNo);
                    intent.putExtra("selectedChapterName", selectedChapterName);
                    startActivity(intent);
                }
            } else if (isGAds != null && isGAds.equals("false")) {
                if (fbinterstitialAd != null && fbinterstitialAd.isAdLoaded()) {
                    fbinterstitialAd.show();
                    // Replaces the empty listener set in prepareFbInterstitial. Only dismissal
                    // acts: it reloads the ad, then opens SolutionActivity.
                    fbinterstitialAd.setAdListener(new InterstitialAdListener() {
                        @Override
                        public void onError(Ad ad, AdError adError) {
                        }

                        @Override
                        public void onAdLoaded(Ad ad) {
                        }

                        @Override
                        public void onAdClicked(Ad ad) {
                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {
                        }

                        @Override
                        public void onInterstitialDisplayed(Ad ad) {

                        }

                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            fbinterstitialAd.loadAd();

                            Intent intent = new Intent(ResultActivity.this, SolutionActivity.class);
                            intent.putExtra("selectedChapterName", selectedChapterName);
                            intent.putExtra("selectedChapterNo", chNo);
                            intent.putExtra("correctAns", correctAns);
                            intent.putExtra("attemptedQue", attemptedQue);
                            intent.putExtra("totalQue", queList.size());
                            intent.putExtra("queList", (Serializable) queList);
                            intent.putExtra("submitedQueWithAns", (Serializable) submitedQueWithAns);
                            intent.putExtra("submitedAns", submitedAns);
                            intent.putExtra("submitedAnsWithQuNo", submitedAnsWithQuNo);
                            intent.putExtra("lastAttemptQue", lastAttemptQue);
                            intent.putExtra("chNo", chNo);
                            intent.putExtra("selectedChapterName", selectedChapterName);
                            startActivity(intent);
                        }
                    });
                } else {
                    Intent intent = new Intent(this, SolutionActivity.class);
                    intent.putExtra("selectedChapterName", selectedChapterName);
                    intent.putExtra("selectedChapterNo", chNo);
                    intent.putExtra("correctAns", correctAns);
                    intent.putExtra("attemptedQue", attemptedQue);
                    intent.putExtra("totalQue", queList.size());
                    intent.putExtra("queList", (Serializable) queList);
                    intent.putExtra("submitedQueWithAns", (Serializable) submitedQueWithAns);
                    intent.putExtra("submitedAns", submitedAns);
                    intent.putExtra("submitedAnsWithQuNo", submitedAnsWithQuNo);
                    intent.putExtra("lastAttemptQue", lastAttemptQue);
                    intent.putExtra("chNo", chNo);
                    intent.putExtra("selectedChapterName", selectedChapterName);
                    startActivity(intent);
                }
            } else {
                Intent intent = new Intent(this, SolutionActivity.class);
                intent.putExtra("selectedChapterName", selectedChapterName);
                intent.putExtra("selectedChapterNo", chNo);
                intent.putExtra("correctAns", correctAns);
                intent.putExtra("attemptedQue", attemptedQue);
                intent.putExtra("totalQue", queList.size());
                intent.putExtra("queList", (Serializable) queList);
                intent.putExtra("submitedQueWithAns", (Serializable) submitedQueWithAns);
                intent.putExtra("submitedAns", submitedAns);
                intent.putExtra("submitedAnsWithQuNo", submitedAnsWithQuNo);
                intent.putExtra("lastAttemptQue", lastAttemptQue);
                intent.putExtra("chNo", chNo);
                intent.putExtra("selectedChapterName", selectedChapterName);
                startActivity(intent);
            }
        }
    }

    /**
     * Receives each child under AdNetwork. Every onChildAdded call overwrites the four ad fields,
     * so with several children the last one delivered decides the network. Changes, removals,
     * moves and cancellation are ignored, so editing a child after it has loaded does not change
     * the chosen network.
     */
    private class AdNetworkChild implements ChildEventListener {

        @Override
        public void onChildAdded(DataSnapshot dataSnapshot, String s) {
            AdsModel model = dataSnapshot.getValue(AdsModel.class);
            SdkId = model.getGsdkID();
            FullscreenId = model.getGfsID();
            FbFullscreenId = model.getFbfsID();
            isGAds = model.getIsGAds();

            // Only the exact text "true" selects Google; anything else, null included, prepares
            // Facebook.
            if ((isGAds != null) && (isGAds.equals("true"))) {
                prepareGInterstitial();
            } else {
                prepareFbInterstitial();
            }
        }

        @Override
        public void onChildChanged(DataSnapshot dataSnapshot, String s) {

        }

        @Override
        public void onChildRemoved(DataSnapshot dataSnapshot) {

        }

        @Override
        public void onChildMoved(DataSnapshot dataSnapshot, String s) {

        }

        @Override
        public void onCancelled(DatabaseError databaseError) {

        }
    }

    /**
     * Builds a record from this test's counts, chapter and time. Id, test date and status are not
     * set here.
     */
    public void saveResult() {
        db = new DatabaseHelper(this);
        ResultHistoryMst resultHistoryMst = new ResultHistoryMst();
        resultHistoryMst.setAttempted_question(attemptedQue);
        resultHistoryMst.setChapter_name(selectedChapterName);
        resultHistoryMst.setCorrect(correctAns);
        resultHistoryMst.setIncorrect(wrongAns);
        resultHistoryMst.setSkipped(skippedQue);
        resultHistoryMst.setTime_taken(timeTaken);
        resultHistoryMst.setChapter_no(chNo);
        // Errors from creating or opening the database are only printed. The finally block closes
        // the helper before db.saveResult is handed this context and the record.
        try {
            db.createDataBase();
            db.openDataBase();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
        db.saveResult(this, resultHistoryMst);
    }

    /**
     * Builds the pie from the three counts in the order right, wrong, skipped, and the colours
     * from the piecolorsarray resource are applied in that same order. With percent values on,
     * counts of 20, 5 and 25 show as 40%, 10% and 50%.
     */
    private void getEntries() {
        List<PieEntry> entries = new ArrayList<>();
        entries.add(new PieEntry(correctAns, "Right"));
        entries.add(new PieEntry(wrongAns, "Wrong"));
        entries.add(new PieEntry(skippedQue, "Skipped"));
        PieDataSet set = new PieDataSet(entries, "");
        set.setColors(ColorTemplate.createColors(getResources().getIntArray(R.array.piecolorsarray)));
        set.setSliceSpace(3f);
        PieData data = new PieData(set);
        data.setValueTextSize(12f);
        pieChart.setData(data);
        // Redraws the chart so the new data appears.
        pieChart.invalidate();
        Description description = pieChart.getDescription();
        description.setEnabled(false);
    }

    /**
     * super is not called, so back does not finish this activity. ListviewActivity is started on
     * top of it with the card id received at launch.
     */
    @Override
    public void onBackPressed() {
        Intent i = new Intent(this, ListviewActivity.class);
        i.putExtra("cardId", selectedCard);
        startActivity(i);
    }

    @Override
    protected void onDestroy() {
        // Stops the AdNetwork callbacks once the activity is gone. adNetworkChild is the listener
        // object that was returned when it was added.
        databaseReference.removeEventListener(adNetworkChild);
        super.onDestroy();
    }

    /**
     * Same navigation as back. The View parameter fits a click handler set from the layout.
     */
    public void closeResult(View view) {
        Intent i = new Intent(this, ListviewActivity.class);
        i.putExtra("cardId", selectedCard);
        startActivity(i);
    }

    /**
     * Called only from onChildAdded, after SdkId and FullscreenId are set; a null id would make
     * toString throw. Loads one ad, which onClick shows if isLoaded reports it ready.
     */
    private void prepareGInterstitial() {
        MobileAds.initialize(this, SdkId.toString());
        interstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        interstitialAd.setAdUnitId(FullscreenId.toString());
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    /**
     * Starts loading a Facebook interstitial with a listener that does nothing. onClick checks
     * isAdLoaded and swaps in its own listener before showing the ad.
     */
    private void prepareFbInterstitial() {
        AudienceNetworkAds.initialize(this);
        fbinterstitialAd = new InterstitialAd(this, FbFullscreenId);

        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }
        };

        fbinterstitialAd.setAdListener(interstitialAdListener);
        fbinterstitialAd.loadAd();
    }


    /**
     * Plays a scroll sound on every picker step, because show() registers this activity as the
     * picker's listener.
     */
    @Override
    public void onValueChange(NumberPicker numberPicker, int i, int i1) {
        // A new MediaPlayer is created for each picker step and released once it has played.
        MediaPlayer ring = MediaPlayer.create(this.getApplicationContext(), R.raw.scroll2);
        ring.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                mediaPlayer.release();
            }
        });
        ring.start();
    }

    /**
     * Returns step labels from start up to stop, plus a final "All Questions" entry, so the size
     * is (stop - start) / step + 2. With start 10, stop 45 and step 10: 35 / 10 = 3, giving size 5
     * and the labels "10", "20", "30", "40", "All Questions".
     */
    public String[] getArrayWithSteps(int start, int stop, int step) {
        int arraySize = (stop - start) / step + 1 + 1;
        String[] values = new String[arraySize];
        for (int i = 0; i < arraySize; i++) {
            // Each label is start plus step times its index. The last slot's computed number is
            // replaced by the text.
            int text = start + step * i;
            if (i == arraySize - 1) {
                values[i] = "All Questions";

            } else values[i] = String.valueOf(text);
        }
        return values;
    }

    /**
     * Dialog for choosing how many questions to re-attempt, with the steps bounded by the chapter
     * count in queForDialog.
     */
    public void show() {
        final Dialog dialog = new Dialog(this);
        final int queLimit = queForDialog;
        // Not cancelable, so only the two buttons close it.
        dialog.setCancelable(false);
        String[] values = getArrayWithSteps(10, queLimit, 10);
        dialog.setContentView(R.layout.np_dialog);
        final NumberPicker numberPicker = dialog.findViewById(R.id.numberPicker1);
        numberPicker.setMinValue(0);
        // Equals the last index of the labels built above. With queLimit 45, (45 - 10) / 10 + 1 =
        // 4, the index of "All Questions", so the picker covers every label.
        int setMaxVal = (queLimit - 10) / 10 + 1;
        numberPicker.setMaxValue(setMaxVal);
        numberPicker.setDisplayedValues(values);
        numberPicker.setWrapSelectorWheel(false);
        // Blocks the picker's text field, so a value can only be chosen by scrolling.
        numberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        numberPicker.setOnValueChangedListener(this);
        numberPicker.setSoundEffectsEnabled(true);

        Button btnSet = dialog.findViewById(R.id.btnSet);
        btnSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picker values are indexes into the displayed labels, so selectedQueRange is
                // either a number as text or "All Questions".
                String selectedQue = numberPicker.getDisplayedValues()[numberPicker.getValue()];
                Intent intent = new Intent(ResultActivity.this, MockTestActivity.class);
                intent.putExtra("selectedChapterName", selectedChapterName);
                intent.putExtra("selectedChapterNo", chNo);
                intent.putExtra("selectedQueRange", selectedQue);
                intent.putExtra("queForDialog", queLimit);
                intent.putExtra("cardId", selectedCard);
                startActivity(intent);
            }
        });

        Button btnCncl = dialog.findViewById(R.id.btnCncl);
        btnCncl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }
}
