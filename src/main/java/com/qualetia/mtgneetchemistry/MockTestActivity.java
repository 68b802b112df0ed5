/*
 * Runs a timed multiple-choice mock test for one chapter: questions come from a local database,
 * are shuffled and optionally cut to a chosen count, and are shown one at a time as asset images.
 * A pick in onCheckedChanged is graded at once and stored in maps keyed by position or question
 * number, while onClick moves between questions, restores the graded look of revisited ones and
 * keeps the bookmark icon in step. queCount (zero-based) and qCountForHeader (one-based) must
 * change together because both index queList. A Firebase child listener chooses AdMob or Audience
 * Network ads, and showResult may show an interstitial before opening ResultActivity with the
 * collected results. A handler runnable refreshes the elapsed-time text until onDestroy removes
 * it.
 */
package com.qualetia.mtgneetchemistry;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.FirebaseApp;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * The activity is its own click and checked-change listener, so onClick tells the next, previous,
 * submit and bookmark views apart by their ids.
 */
public class MockTestActivity extends AppCompatActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    DatabaseReference databaseReference;
    ChildEventListener adNetworkChild;
    FirebaseDatabase firebaseDatabase;
    ImageView queImage;
    ImageView solImage;
    TextView solText;
    public List<QuestionsMst> queList;
    /**
     * Chapter number from the intent (default 0); it also names the asset folder and decides
     * whether interstitials are shown, since chapters divisible by 3 skip them.
     */
    int selectedChpNo;
    private String selectedChapterName; //Bookmark
    private RadioGroup radioAnsGroup;
    AdView adView;
    /**
     * Ad ids are filled by AdNetworkChild from Firebase and stay null until the first child
     * arrives.
     */
    public String SdkId;
    public String BannerId;
    public String FullscreenId;
    com.google.android.gms.ads.InterstitialAd interstitialAd;
    private com.facebook.ads.AdView fbAdView;
    private com.facebook.ads.InterstitialAd fbinterstitialAd;
    public String FbBannerId;
    public String FbFullscreenId;
    /**
     * "true" selects AdMob in onChildAdded and any other value, null included, selects Audience
     * Network; showResult, however, tests for "true" and "false" explicitly.
     */
    public String isGAds;
    Button prevBtn,nextBtn,subBtn;
    /**
     * Answer letters parallel to queList after shuffling and trimming, so correctAnswer[i] belongs
     * to queList.get(i).
     */
    String[] correctAnswer;
    /**
     * Zero-based index of the shown question in queList and correctAnswer.
     */
    int queCount=0;
    /**
     * Read from the intent and passed unchanged to ResultActivity.
     */
    int queForDialog;
    Handler handler;
    int correctAnsCount=0,wrongAnsCount=0;
    Serializable selectedCard;
    public String selectedQueRange;
    /**
     * One-based position shown in the header; onClick changes it with queCount, so it stays
     * queCount + 1.
     */
    int qCountForHeader=1;
    DatabaseHelper db;
    public List<BookmarkMst> bookmarkMstList;
    ImageView imgBookMark;
    /**
     * 1 while the shown question is bookmarked; it decides whether a bookmark tap adds or removes.
     */
    int isBooked=0;

    //for timer counter
    long millisecondTime, startTime, timeBuff, updateTime = 0L;
    /**
     * Derived on each timer tick from updateTime; timeBuff is never assigned here, so updateTime
     * is just the time since startTime.
     */
    int seconds,hour;
    int minutes;
    TextView timerText;

    //Set to calculate skipped questions
    HashSet<Integer> qCountForAttendQ = new HashSet<>();

    //Answer chosen per question index
    Map<Integer,String> submitedQue = new HashMap<>();

    //Results
    HashMap<Integer,Boolean> submitedAns = new HashMap<>();
    /**
     * Keyed by the question's que_no, whereas submitedAns is keyed by the one-based position.
     */
    HashMap<Integer,Boolean> submitedAnsWithQuNo = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mocktest);

        // Firebase is initialised before getReference; the listener handle is kept so onDestroy
        // can detach it.
        FirebaseApp.initializeApp(this);
        firebaseDatabase = FirebaseDatabase.getInstance();
        databaseReference = firebaseDatabase.getReference("AdNetwork");
        adNetworkChild = databaseReference.addChildEventListener(new AdNetworkChild());

        queImage = findViewById(R.id.question);
        solImage = findViewById(R.id.solution);
        solText = findViewById(R.id.solText);
        radioAnsGroup = findViewById(R.id.radioGroup);
        imgBookMark = findViewById(R.id.addbook);
        // A click listener on the group itself; the checked-change listener does the grading.
        radioAnsGroup.setOnClickListener(this);
        radioAnsGroup.setOnCheckedChangeListener(this);
        nextBtn = findViewById(R.id.next);
        nextBtn.setOnClickListener(this);
        prevBtn = findViewById(R.id.prev);
        prevBtn.setOnClickListener(this);
        subBtn = findViewById(R.id.submit);
        subBtn.setOnClickListener(this);
        // The first question has no predecessor, so Previous starts hidden.
        prevBtn.setVisibility(View.GONE);
        imgBookMark.setOnClickListener(this);


        // Missing extras give null strings, 0 for the ints and null for cardId.
        selectedChapterName = getIntent().getStringExtra("selectedChapterName"); //Bookmark
        selectedChpNo = getIntent().getIntExtra("selectedChapterNo",0);
        selectedCard = getIntent().getSerializableExtra("cardId");
        selectedQueRange = getIntent().getStringExtra("selectedQueRange");
        queForDialog = getIntent().getIntExtra("queForDialog",0);
        // Position 1 counts as visited because the first question is shown on open.
        qCountForAttendQ.add(1);
        TextView textView = findViewById(R.id.chapterName);
        textView.setText("" + selectedChapterName); //Bookmark
        // The full chapter list; it is shuffled before any trimming, so a trimmed test is a random
        // sample.
        queList = getQuestionsByChapter(selectedChpNo);
        timerText = findViewById(R.id.timertext);

        //Pick randomly from list
        Collections.shuffle(queList);

        // selectedQueRange is parsed as a count: "25" keeps the first 25 shuffled questions. The
        // count must be between 0 and the chapter size, or subList throws; a non-number makes
        // parseInt throw.
        if (selectedQueRange!=null && !selectedQueRange.equals("All Questions")){
            // Copying into a new list keeps the trimmed test apart from the full list that subList
            // views.
            List<QuestionsMst> queSample = new ArrayList(queList.subList(0, Integer.parseInt(selectedQueRange)));
            // Answers are read after shuffling so index m matches queList position m.
            correctAnswer = new String[queSample.size()];
            for (int m = 0; m < queSample.size(); m++) {
                correctAnswer[m] = queSample.get(m).getAns();
            }
            queList = queSample;
        }else{
            correctAnswer = new String[queList.size()];
            for (int m = 0; m < queList.size(); m++) {
                correctAnswer[m] = queList.get(m).getAns();
            }
        }

        //Assign selected que to Que List
        Global.selectedQueToPass = queList.size();
        // The header starts at "1/N", for example "1/25" for a 25-question test.
        TextView countText = findViewById(R.id.questionnumber);
        countText.setText(qCountForHeader +"/"+queList.size());
        // A test of one question has no Next: no click reaches the second-to-last index.
        if (queList.size()==1){
            nextBtn.setVisibility(View.GONE);
        }

        //Bookmark**************
        bookmarkMstList = getBookmark(selectedChpNo,0);
        // The opening question itself is looked up, as onClick does for the question it moves to.
        List<BookmarkMst> list = getBookmark(selectedChpNo,queList.get(queCount).getQue_no());
        // The bookmark icon is filled only when a row came back and its queNo equals the current
        // question's number.
        if (list!=null && !list.isEmpty() && list.get(0).getQueNo()==queList.get(queCount).getQue_no()){
            isBooked=1;
            imgBookMark.setImageDrawable(getResources().getDrawable(R.drawable.ic_baseline_bookmark));
        }else{
            isBooked=0;
            imgBookMark.setImageDrawable(getResources().getDrawable(R.drawable.ic_baseline_bookmark_border));
        }
        //Bookmark*****************

        loadDataFromAsset(queList.get(queCount).getQue_no());

        //To set timer
        handler = new Handler();
        // uptimeMillis does not advance while the device is in deep sleep, so sleep time is not
        // counted.
        startTime = SystemClock.uptimeMillis();
        // A zero delay runs the first tick as soon as the main thread's queue reaches it, so the
        // timer text appears immediately.
        handler.postDelayed(runnable, 0);

    }
    //Bookmark****************
    public  List<BookmarkMst> getBookmark(int selectedChNo, int queNo){
        // Each database helper here makes a fresh DatabaseHelper, runs createDataBase and
        // openDataBase, closes it, then queries through the same helper; setup errors are only
        // printed and the query still runs. Called with queNo 0 to refresh bookmarkMstList and
        // with a question number to test one question.
        db = new DatabaseHelper(MockTestActivity.this);
        try {
            db.createDataBase();
            db.openDataBase();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
        return db.getBookmark(MockTestActivity.this,selectedChNo,queNo);
    }

    /**
     * Loads the chapter's questions in the same way as getBookmark; onCreate uses the result as
     * the unshuffled test list.
     */
    public  List<QuestionsMst> getQuestionsByChapter(int selectedChNo){
        db = new DatabaseHelper(MockTestActivity.this);
        try {
            db.createDataBase();
            db.openDataBase();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
        return db.getQuestionsByChapter(MockTestActivity.this,selectedChNo);
    }

    /**
     * Removes the bookmark for the question at queCount, so it must run before queCount moves.
     */
    public void removeBookmark(){
        db = new DatabaseHelper(MockTestActivity.this);
        try {
            db.createDataBase();
            db.openDataBase();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
        db.removeBookmark(MockTestActivity.this,selectedChpNo,queList.get(queCount).getQue_no());
    }

    /**
     * Stores the given bookmark row; the returned list is not used by onClick.
     */
    public  List<BookmarkMst> addToBookmarkQue(BookmarkMst bookmarkMst){
        db = new DatabaseHelper(MockTestActivity.this);
        try {
            db.createDataBase();
            db.openDataBase();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
        return db.addToBookmarkQue(MockTestActivity.this,  bookmarkMst);
    }
//Bookmark************
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // The group hands over the checked button's id; onClick detaches this listener around
        // clearCheck and check, so only user picks are graded.
        RadioButton checkedRadioButton = radioGroup.findViewById(i);
        String checkedRadioButtonText = checkedRadioButton.getText().toString();
        // Grading compares the button text with the stored letter, ignoring case, so an option
        // labelled "b" matches answer "B"; the button text must therefore be the bare letter.
        boolean isCorrect = checkedRadioButtonText.equalsIgnoreCase(correctAnswer[queCount]);
        solImage.setVisibility(View.VISIBLE);
        solText.setVisibility(View.VISIBLE);
        if (isCorrect == true) {
            ((RadioButton) findViewById(i)).setTextColor(Color.GREEN);
            ++correctAnsCount;
            // qCountForHeader - 1 equals queCount, so this is the current question's que_no.
            submitedAns.put(qCountForHeader,true);
            submitedAnsWithQuNo.put(queList.get(qCountForHeader-1).getQue_no(),true);
        } else if (isCorrect == false){
            submitedAns.put(qCountForHeader,false);
            submitedAnsWithQuNo.put(queList.get(qCountForHeader-1).getQue_no(),false);
            ((RadioButton) findViewById(i)).setTextColor(Color.RED);
            //To check correct button
            if (correctAnswer[queCount].equalsIgnoreCase("A")) {
                ((RadioButton) findViewById(R.id.rdbA)).setTextColor(Color.GREEN);
            } else if (correctAnswer[queCount].equalsIgnoreCase("B")) {
                ((RadioButton) findViewById(R.id.rdbB)).setTextColor(Color.GREEN);
            } else if (correctAnswer[queCount].equalsIgnoreCase("C")) {
                ((RadioButton) findViewById(R.id.rdbC)).setTextColor(Color.GREEN);
            } else if (correctAnswer[queCount].equalsIgnoreCase("D")) {
                ((RadioButton) findViewById(R.id.rdbD)).setTextColor(Color.GREEN);
            }
            ++wrongAnsCount;
        }
        // Stored under the zero-based queCount; onClick uses this key to detect questions already
        // answered.
        submitedQue.put(queCount,checkedRadioButtonText);
        // Disabling every option locks the answer, so each question is graded once and the
        // counters cannot count it twice.
        for (int j = 0; j < radioAnsGroup.getChildCount(); j++) {
            radioAnsGroup.getChildAt(j).setEnabled(false);
        }
        // Submit appears once an answer exists; showResult needs at least one graded answer.
        subBtn.setVisibility(View.VISIBLE);
    }
    @Override
    public void onClick(View v) {
        //Workaround - If Que left == 1 then hide next button
        if (v.getId()==R.id.next && queCount==queList.size()-2){
            nextBtn.setVisibility(View.GONE);
        }
        int selectedId;
        List<BookmarkMst> list;
        //Bookmark****
        if (v.getId()==R.id.submit || v.getId()==R.id.addbook){
            if (v.getId()==R.id.addbook){
                // A new bookmark row records chapter name and number, the question's que_no and
                // its answer letter.
                if (isBooked==0){
                    imgBookMark.setImageDrawable(getResources().getDrawable(R.drawable.ic_baseline_bookmark));
                    BookmarkMst mst = new BookmarkMst();
                    mst.setChName(selectedChapterName);
                    mst.setChNo(selectedChpNo);
                    mst.setQueNo(queList.get(queCount).getQue_no());
                    mst.setCorrectAns(correctAnswer[queCount]);
                    addToBookmarkQue(mst);
                    isBooked=1;
                }else {
                    removeBookmark();
                    // After a removal bookmarkMstList is reloaded so it matches the database.
                    bookmarkMstList = getBookmark(selectedChpNo,0);
                    imgBookMark.setImageDrawable(getResources().getDrawable(R.drawable.ic_baseline_bookmark_border));
                    isBooked=0;
                }
            }
        }else{
            //Bookmark****
            if (v.getId()==R.id.next){
                // selectedId is the target index; the bookmark and answer state of the target are
                // restored before queCount moves.
                selectedId = queCount+1;
            }else {
                selectedId = queCount-1;
            }
            // Looks up the target question's bookmark so the icon matches the question being shown
            // next.
            list = getBookmark(selectedChpNo,queList.get(selectedId).getQue_no());
            //Bookmark**********
            bookmarkMstList = getBookmark(selectedChpNo,0);
            if (list!=null && !list.isEmpty() && list.get(0).getQueNo()==queList.get(selectedId).getQue_no()){
                isBooked=1;
                imgBookMark.setImageDrawable(getResources().getDrawable(R.drawable.ic_baseline_bookmark));
            }else{
                isBooked=0;
                imgBookMark.setImageDrawable(getResources().getDrawable(R.drawable.ic_baseline_bookmark_border));
            }
        //Bookmark**************

            if (!submitedQue.containsKey(selectedId)) {
                solImage.setVisibility(View.GONE);
                solText.setVisibility(View.GONE);
                for (int j = 0; j < radioAnsGroup.getChildCount(); j++) {
                    radioAnsGroup.getChildAt(j).setEnabled(true);
                    ((RadioButton) radioAnsGroup.getChildAt(j)).setTextColor(Color.BLACK);
                }
                // With the listener detached, clearCheck does not reach onCheckedChanged, which
                // would look up the view id -1 and grade nothing.
                radioAnsGroup.setOnCheckedChangeListener(null);
                radioAnsGroup.clearCheck();
                radioAnsGroup.setOnCheckedChangeListener(this);
            } else {
                // An answered target is redrawn as graded: the stored pick is checked, a wrong
                // pick turns red, the right letter turns green, and all options are disabled.
                solImage.setVisibility(View.VISIBLE);
                solText.setVisibility(View.VISIBLE);
                //Reset text color
                for (int j = 0; j < radioAnsGroup.getChildCount(); j++) {
                    ((RadioButton) radioAnsGroup.getChildAt(j)).setTextColor(Color.BLACK);
                }
                //Remove listener and disable to set checked on previous selected item
                radioAnsGroup.setOnCheckedChangeListener(null);
                System.err.println(selectedId);
                // The stored pick is the button text, so a letter from A to D selects the matching
                // radio button.
                if (submitedQue.get(selectedId).equalsIgnoreCase("A")){
                    radioAnsGroup.check(R.id.rdbA);
                    boolean isCorrect = correctAnswer[selectedId].equalsIgnoreCase(submitedQue.get(selectedId));
                    // Only a wrong pick is painted red here; a right pick turns green in the block
                    // that follows.
                    if (!isCorrect == true){
                        ((RadioButton)findViewById(R.id.rdbA)).setTextColor(Color.RED);
                    }
                }else if(submitedQue.get(selectedId).equalsIgnoreCase("B")){
                    radioAnsGroup.check(R.id.rdbB);
                    boolean isCorrect = correctAnswer[selectedId].equalsIgnoreCase(submitedQue.get(selectedId));
                    if (!isCorrect == true){
                        ((RadioButton)findViewById(R.id.rdbB)).setTextColor(Color.RED);
                    }
                }else if(submitedQue.get(selectedId).equalsIgnoreCase("C")){
                    radioAnsGroup.check(R.id.rdbC);
                    boolean isCorrect = correctAnswer[selectedId].equalsIgnoreCase(submitedQue.get(selectedId));
                    if (!isCorrect == true){
                        ((RadioButton)findViewById(R.id.rdbC)).setTextColor(Color.RED);
                    }
                }else if(submitedQue.get(selectedId).equalsIgnoreCase("D")){
                    radioAnsGroup.check(R.id.rdbD);
                    boolean isCorrect = correctAnswer[selectedId].equalsIgnoreCase(submitedQue.get(selectedId));
                    if (!isCorrect == true){
                        ((RadioButton)findViewById(R.id.rdbD)).setTextColor(Color.RED);
                    }
                }
                //Set green color
                if (correctAnswer[selectedId].equalsIgnoreCase("A")) {
                    ((RadioButton) findViewById(R.id.rdbA)).setTextColor(Color.GREEN);
                } else if (correctAnswer[selectedId].equalsIgnoreCase("B")) {
                    ((RadioButton) findViewById(R.id.rdbB)).setTextColor(Color.GREEN);
                } else if (correctAnswer[selectedId].equalsIgnoreCase("C")) {
                    ((RadioButton) findViewById(R.id.rdbC)).setTextColor(Color.GREEN);
                } else if (correctAnswer[selectedId].equalsIgnoreCase("D")) {
                    ((RadioButton) findViewById(R.id.rdbD)).setTextColor(Color.GREEN);
                }
                // Options stay disabled so a revisited question cannot be answered again.
                for (int j = 0; j < radioAnsGroup.getChildCount(); j++) {
                    radioAnsGroup.getChildAt(j).setEnabled(false);
                }
                //Set listener again
                radioAnsGroup.setOnCheckedChangeListener(this);
            }

            //Display question and options after submission of ans
            switch (v.getId()) {
                case R.id.next:
                    // queCount and qCountForHeader advance together before the new images load.
                    queCount = queCount + 1;
                    qCountForHeader = qCountForHeader + 1;
                    TextView countText = findViewById(R.id.questionnumber);
                    countText.setText(qCountForHeader + "/" + queList.size());
                    loadDataFromAsset(queList.get(queCount).getQue_no());

                    // After any forward move a previous question exists, so Previous is shown.
                    if (queCount > 0) {
                        prevBtn.setVisibility(View.VISIBLE);
                    }
                    break;
                case R.id.prev:
                    // Going back always leaves a later question, so Next is shown again.
                    nextBtn.setVisibility(View.VISIBLE);
                    qCountForHeader = qCountForHeader - 1;
                    TextView countNewText = findViewById(R.id.questionnumber);
                    countNewText.setText(qCountForHeader + "/" + queList.size());

                    queCount = queCount - 1;
                    loadDataFromAsset(queList.get(queCount).getQue_no());
                    // Back at index 0 there is nothing earlier, so Previous is hidden.
                    if (queCount == 0) {
                        prevBtn.setVisibility(View.GONE);
                    }
                    break;
            }
            // Records the position reached; showResult passes the largest as the furthest question
            // visited.
            qCountForAttendQ.add(qCountForHeader);
        }
        //Lastly check the condition for diff button
        if (v.getId()==R.id.submit){
            // The dialog cannot be dismissed outside its buttons; only "Yes" goes on to
            // showResult.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Display Result");
            builder.setMessage("Do you want to submit test?");
            builder.setCancelable(false);
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    showResult();
                }
            });
            builder.setNeutralButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    public void showResult() {
        //Retrieve last answered entry
        List<Map.Entry<Integer,Boolean>> entryList = new ArrayList<>(submitedAns.entrySet());
        // This is the final entry in HashMap iteration order, which the HashMap contract does not
        // tie to the order of answers. With no graded answer the list is empty and get(-1) throws.
        Map.Entry<Integer,Boolean> lastElement = entryList.get(entryList.size()-1);

        // Chapters divisible by 3 never show an interstitial: chapter 6 goes straight to the
        // result, while chapter 7 can show one.
        if (selectedChpNo%3!=0 && isGAds!=null && isGAds.equals("true")) {
            // With a loaded ad, the result opens only when the ad closes, and the return keeps the
            // fallback below from opening it a second time.
            if (interstitialAd != null && interstitialAd.isLoaded()) {
                interstitialAd.show();
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        // A new ad is requested on close so a later showResult has one ready.
                        AdRequest adRequest = new AdRequest.Builder()
                                .build();
                        interstitialAd.loadAd(adRequest);
                        Intent intent = new Intent(MockTestActivity.this, ResultActivity.class);
                        intent.putExtra("correctAns", correctAnsCount);
                        intent.putExtra("attemptedQue", submitedQue.size());
                        intent.putExtra("submitedQueWithAns", (Serializable) submitedQue);
                        intent.putExtra("wrongAns", wrongAnsCount);
                        intent.putExtra("wrongAns", wrongAnsCount);
                        intent.putExtra("queList", (Serializable) queList);
                        // The largest visited position: with positions 1 to 12 visited, 12 is
                        // sent.
                        intent.putExtra("qCountForAttendQ", Collections.max(qCountForAttendQ));
                        // Skipped equals total minus answered: 30 questions with 22 answered gives
                        // 8.
                        intent.putExtra("skippedQue", queList.size() - submitedQue.size());
                        intent.putExtra("totalQue", queList.size());
                        intent.putExtra("submitedAns", submitedAns);
                        intent.putExtra("submitedAnsWithQuNo", submitedAnsWithQuNo);
                        intent.putExtra("lastAttemptQue", lastElement.getKey());
                        intent.putExtra("chNo", selectedChpNo);
                        intent.putExtra("selectedChapterName", selectedChapterName);  //Bookmark
                        intent.putExtra("cardId",selectedCard);
                        // Sends the timer text as shown, in H:MM:SS form, not a number.
                        intent.putExtra("timeTaken",timerText.getText());
                        intent.putExtra("queForDialog",queForDialog);
                        startActivity(intent);
                    }
                });
                return;
            }
        }

        // The Audience Network path mirrors the AdMob one: show, then open the result when the ad
        // is dismissed.
        if (selectedChpNo%3!=0 && isGAds!=null && isGAds.equals("false")){
            if (fbinterstitialAd!=null && fbinterstitialAd.isAdLoaded()){
                fbinterstitialAd.show();
                // This listener replaces the one set in prepareFbInterstitial, so the dismissal
                // now opens the result.
                fbinterstitialAd.setAdListener(new com.facebook.ads.InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {
                        // Interstitial ad displayed callback
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // Interstitial dismissed callback
                        fbinterstitialAd.loadAd();
                        Intent intent = new Intent(MockTestActivity.this, ResultActivity.class);
                        intent.putExtra("correctAns",correctAnsCount);
                        intent.putExtra("queList",(Serializable) queList);
                        intent.putExtra("attemptedQue",submitedQue.size());
                        intent.putExtra("submitedQueWithAns",(Serializable) submitedQue);
                        intent.putExtra("wrongAns",wrongAnsCount);
                        intent.putExtra("qCountForAttendQ", Collections.max(qCountForAttendQ));
                        intent.putExtra("totalQue", queList.size());
                        intent.putExtra("skippedQue", queList.size()-submitedQue.size() );
                        intent.putExtra("submitedAns", submitedAns);
                        intent.putExtra("submitedAnsWithQuNo", submitedAnsWithQuNo);
                        intent.putExtra("lastAttemptQue", lastElement.getKey());
                        intent.putExtra("chNo", selectedChpNo);
                        intent.putExtra("selectedChapterName", selectedChapterName);  //Bookmark
                        intent.putExtra("cardId",selectedCard);
                        intent.putExtra("timeTaken",timerText.getText());
                        intent.putExtra("queForDialog",queForDialog);
                        startActivity(intent);
                    }

                    @Override
                    public void onError(Ad ad, com.facebook.ads.AdError adError) {
                        // Ad error callback
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Interstitial ad is loaded and ready to be displayed
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        // Ad clicked callback
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        // Ad impression logged callback
                    }
                });
                return;
            }
        }

        // Reached when no interstitial applies: chapter divisible by 3, ads not configured yet,
        // isGAds of another value, or no ad loaded.
        Intent intent = new Intent(this, ResultActivity.class);
        intent.putExtra("correctAns",correctAnsCount);
        intent.putExtra("attemptedQue",submitedQue.size());
        intent.putExtra("wrongAns",wrongAnsCount);
        intent.putExtra("submitedQueWithAns",(Serializable) submitedQue);
        intent.putExtra("qCountForAttendQ", Collections.max(qCountForAttendQ));
        intent.putExtra("skippedQue", queList.size()-submitedQue.size() );
        intent.putExtra("queList",(Serializable) queList);
        intent.putExtra("submitedAns", submitedAns);
        intent.putExtra("submitedAnsWithQuNo", submitedAnsWithQuNo);
        intent.putExtra("lastAttemptQue", lastElement.getKey());
        intent.putExtra("chNo", selectedChpNo);
        intent.putExtra("selectedChapterName", selectedChapterName);  //Bookmark
        intent.putExtra("cardId",selectedCard);
        intent.putExtra("timeTaken",timerText.getText());
        intent.putExtra("totalQue", queList.size());
        intent.putExtra("queForDialog",queForDialog);
        startActivity(intent);
    }

    public Runnable runnable = new Runnable() {
        public void run() {
            // Elapsed time is now minus startTime plus timeBuff, which is 0 in this code.
            millisecondTime = SystemClock.uptimeMillis() - startTime;
            updateTime = timeBuff + millisecondTime;
            // For example, 3,725,000 ms is 3725 s, giving 62 minutes, so hour 1, minutes 2 and
            // seconds 5, shown as "1:02:05".
            seconds = (int) (updateTime / 1000);
            minutes = seconds / 60;
            hour = minutes/60;
            minutes = minutes % 60;
            seconds = seconds % 60;
            timerText.setText(String.format("%01d", hour)+":"+String.format("%02d", minutes)+":"+String.format("%02d", seconds));
            // The display counts seconds, so it is updated once a second until onDestroy.
            handler.postDelayed(this, 1000);
        }

    };

    // Loads the question and solution images from assets
    public void loadDataFromAsset(int selectedId) {
        // Question images come from "<chapter>/<que_no>.PNG" and solutions from
        // "<chapter>/<chapter>/<que_no>.PNG": chapter 4, question 17 reads "4/17.PNG" and
        // "4/4/17.PNG". Both views are set only after both files open, so if either is missing the
        // previous question's images stay shown.
        try {
            // Load Question image
            InputStream inputStream = getAssets().open(selectedChpNo+"/" + selectedId + ".PNG");
            Drawable drawable = Drawable.createFromStream(inputStream, null);
            inputStream.close();
            //Load Solution
            InputStream solInputStream = getAssets().open(selectedChpNo + "/" + selectedChpNo + "/" + selectedId + ".PNG");
            Drawable solDrawable = Drawable.createFromStream(solInputStream, null);
            solInputStream.close();
            queImage.setImageDrawable(drawable);
            solImage.setImageDrawable(solDrawable);
        } catch (IOException e) {

        }
    }

    @Override
    public void onBackPressed() {
        // The timer keeps running while this dialog is open; "Cancel" returns to the test
        // unchanged.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Do you want to exit test?");
        builder.setCancelable(false);
        builder.setPositiveButton("Exit", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // "Exit" opens the list screen with the same cardId and finishes this activity, so
                // the test's state is dropped.
                Intent intent = new Intent(MockTestActivity.this,ListviewActivity.class);
                intent.putExtra("cardId",selectedCard);
                startActivity(intent);
                finish();
            }
        });
        builder.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int which) {
                dialog.cancel();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Each child under "AdNetwork" triggers onChildAdded; with several children the ad fields and
     * ad objects are replaced by the last one received.
     */
    private class AdNetworkChild implements ChildEventListener {
        @Override
        public void onChildAdded(DataSnapshot dataSnapshot, String s) {
            // Maps the child's fields onto AdsModel; a null value would make the getters below
            // throw.
            AdsModel adsModel = dataSnapshot.getValue(AdsModel.class);
            //Show Ads here
            SdkId = adsModel.getGsdkID();
            BannerId = adsModel.getGbannerID();
            FullscreenId = adsModel.getGfsID();

            FbBannerId = adsModel.getFbbannerID();
            FbFullscreenId = adsModel.getFbfsID();
            isGAds = adsModel.getIsGAds();

            // Only the exact string "true" selects AdMob; anything else prepares the Audience
            // Network banner and interstitial.
            if (isGAds!=null && isGAds.equals("true")) {
                prepareGBanner();
                prepareGInterstitial();
            }else{
                prepareFbBanner();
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
     * Creates a 50-dp Audience Network banner and adds it to the container on its first successful
     * load.
     */
    private void prepareFbBanner() {
        AudienceNetworkAds.initialize(this);
        fbAdView = new com.facebook.ads.AdView(this, FbBannerId, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        fbAdView.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {
                // Ad loaded callback; a refreshed banner loads again and is already shown.
                findViewById(R.id.banner_container).setVisibility(View.VISIBLE);
                // A view that already has a parent cannot be added again, so only the first load
                // attaches the banner.
                if (fbAdView.getParent()==null){
                    ((LinearLayout)findViewById(R.id.banner_container)).addView(fbAdView);
                }
            }

            @Override
            public void onAdClicked(com.facebook.ads.Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(com.facebook.ads.Ad ad) {
                // Ad impression logged callback
            }

            @Override
            public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError error) {

            }
        });

        // Request an ad
        fbAdView.loadAd();
    }

    private void prepareGBanner() {
        // Load an ad into the AdMob banner view.
        MobileAds.initialize(this, SdkId.toString());
        // The banner is a final local so the listener can capture it, and it is also stored in the
        // field for the pause, resume and destroy callbacks.
        final AdView adView = new AdView(this);
        this.adView = adView;
        adView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
        adView.setAdUnitId(BannerId);

        AdRequest adRequest = new AdRequest.Builder()
                .build();

        // This check is true whenever setAdSize above succeeded, so the request is sent.
        if (adView.getAdSize()!=null || adView.getAdUnitId()!=null){
            adView.loadAd(adRequest);
        }

        // The listener is attached after loadAd; a load finishing first would not reach
        // onAdLoaded, and the banner would stay unattached.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading; a refreshed banner loads again
                // and is already shown.
                findViewById(R.id.banner_container).setVisibility(View.VISIBLE);
                // As with the Audience Network banner, only the first load attaches the view to
                // the container.
                if (adView.getParent()==null){
                    ((LinearLayout)findViewById(R.id.banner_container)).addView(adView);
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
            }

            @Override
            public void onAdClicked() {
                // Code to be executed when the user clicks on an ad.
            }

            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when the user is about to return
                // to the app after tapping on an ad.
            }
        });

    }

    private void prepareGInterstitial() {
        MobileAds.initialize(this, SdkId.toString());
        // Loads the AdMob interstitial that showResult shows when isLoaded reports it ready.
        interstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        interstitialAd.setAdUnitId(FullscreenId.toString());
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    private void prepareFbInterstitial() {
        AudienceNetworkAds.initialize(this);
        // Loads the Audience Network interstitial; its listener here does nothing and is replaced
        // in showResult before the ad is shown.
        fbinterstitialAd = new InterstitialAd(this, FbFullscreenId);
        fbinterstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {
                // Interstitial ad displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
            }

            @Override
            public void onError(Ad ad, com.facebook.ads.AdError adError) {
                // Ad error callback
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        });
        fbinterstitialAd.loadAd();
    }

    @Override
    public void onPause() {
        // Only the AdMob banner is paused and resumed; the Audience Network banner is only
        // destroyed.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }


    /** Called before the activity is destroyed. */
    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        if (fbAdView != null) {
            fbAdView.destroy();
        }
        // Detaching the Firebase listener and the timer callbacks stops ad setup and timer ticks
        // from running after the activity is destroyed.
        databaseReference.removeEventListener(adNetworkChild);
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }
}
