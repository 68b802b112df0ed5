/*
 * Shows one chapter's multiple-choice questions as question and solution image pairs, lets the
 * user step back and forth through them, and toggles a bookmark on the current one. onCreate reads
 * the chapter from the launching Intent, loads its questions and answers through DatabaseHelper,
 * and shows the first question. onClick then moves the shared index queCount; for each question it
 * lands on, it looks up the bookmark state, redraws the header and loads both images from assets.
 * A Firebase child listener reads ad ids and builds either a Google or an Audience Network banner,
 * and onDestroy frees those banners and detaches the listener.
 */
package com.qualetia.mtgneetchemistry;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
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
import java.util.HashSet;
import java.util.List;

public class McqActivity extends AppCompatActivity implements View.OnClickListener {


    ImageView queImage, solImage, imgBookMark;

    /**
     * queCount is the zero-based index into queList of the question on screen, and qCountForHeader
     * is the one-based number in the header; every navigation moves both together, so
     * qCountForHeader stays queCount + 1. isBooked is 1 when the current question has a stored
     * bookmark, else 0, and it decides whether a bookmark click adds or removes one.
     */
    int queCount = 0, qCountForHeader = 1, isBooked = 0;
    public List<QuestionsMst> queList;
    public List<BookmarkMst> bookmarkMstList;
    /**
     * correctAnswer[i] holds the answer of queList.get(i); it is filled once in onCreate, so both
     * share the same indices.
     */
    String correctAnswer[];
    private String selectedChapterName;
    int selectedChpNo;
    Button nextBtn, prevBtn;
    Serializable selectedCard;
    DatabaseHelper db;
    /**
     * One-based question numbers that have been shown: onCreate adds the first and each navigation
     * click adds the number it lands on, with duplicates collapsing in the set.
     */
    HashSet<Integer> qCountForAttendQ = new HashSet<Integer>();
    AdView adView;
    /**
     * AdNetworkChild fills these from the Firebase ad config before either banner is built; isGAds
     * equal to "true" selects the Google banner.
     */
    public String SdkId, BannerId, FbBannerId,isGAds;
    FirebaseDatabase firebaseDatabase;
    DatabaseReference databaseReference;
    ChildEventListener adNetworkChild;
    private com.facebook.ads.AdView fbAdView;
    private InterstitialAd fbinterstitialAd;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mcq);
        FirebaseApp.initializeApp(this);
        firebaseDatabase = FirebaseDatabase.getInstance();
        databaseReference=firebaseDatabase.getReference("AdNetwork");
        // Ad unit ids come from the "AdNetwork" node; each child delivered to AdNetworkChild picks
        // and loads a banner. onDestroy removes the listener.
        adNetworkChild = databaseReference.addChildEventListener(new AdNetworkChild());


        queImage = findViewById(R.id.question);
        solImage = findViewById(R.id.solution);
        imgBookMark = findViewById(R.id.addbook);
        nextBtn = findViewById(R.id.next);
        nextBtn.setOnClickListener(this);
        prevBtn = findViewById(R.id.prev);
        prevBtn.setOnClickListener(this);
        prevBtn.setVisibility(View.GONE);
        imgBookMark.setOnClickListener(this);

        // Chapter name, number and card come from the launching Intent, and a missing chapter
        // number defaults to 0.
        selectedChapterName = getIntent().getStringExtra("selectedChapterName");
        selectedChpNo = getIntent().getIntExtra("selectedChapterNo",0);
        selectedCard = getIntent().getSerializableExtra("cardId");
        qCountForAttendQ.add(1);
        TextView topicName = findViewById(R.id.chapterName);
        topicName.setText("" + selectedChapterName);


        // The code below indexes question 0 directly, so the chapter must have at least one
        // question.
        queList = getQuestionsByChapter(selectedChpNo);
        TextView queNo = findViewById(R.id.questionnumber);
        // The header shows position over total, such as 1/25 at the start.
        queNo.setText(qCountForHeader + "/" + queList.size());
        // A chapter of one question has no Next: no click reaches the second-to-last index.
        if (queList.size() == 1)
            nextBtn.setVisibility(View.GONE);
        correctAnswer = new String[queList.size()];

        for (int i = 0; i < queList.size(); i++)
            correctAnswer[i] = queList.get(i).getAns();

        // bookmarkMstList is read here with question number 0 and is read again after each
        // navigation or removal; the current question's state comes from the separate lookup
        // below.
        bookmarkMstList = getBookmark(selectedChpNo, 0);
        // The first question itself is looked up, as onClick does for the question it moves to.
        List<BookmarkMst> bkMstCurrent = getBookmark(selectedChpNo, queList.get(0).getQue_no());
        // A question counts as bookmarked only when the lookup returns at least one row whose
        // first entry has the same question number; a null or empty result marks it unbooked.
        if (bkMstCurrent != null && !bkMstCurrent.isEmpty() && bkMstCurrent.get(0).getQueNo() == queList.get(0).getQue_no()) {
            isBooked = 1;
            imgBookMark.setImageDrawable(this.getResources().getDrawable(R.drawable.ic_baseline_bookmark));
        } else {
            isBooked = 0;
            imgBookMark.setImageDrawable(this.getResources().getDrawable(R.drawable.ic_baseline_bookmark_border));
        }

        // Images are keyed by the question's own que_no, not by its index in the list.
        loadDataFromAsset(queList.get(0).getQue_no());

    }

    /**
     * Each database method here builds a fresh DatabaseHelper, runs createDataBase and
     * openDataBase, closes it in finally, and then calls the helper's matching method with this
     * activity as context; exceptions from setup are printed and the call still runs.
     */
    public List<BookmarkMst> getBookmark(int ch_no, int que_no) {
        db = new DatabaseHelper(this);
        try {
            db.createDataBase();
            db.openDataBase();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
        return db.getBookmark(this, ch_no, que_no);
    }

    /**
     * Deletes the bookmark for the question at queCount in the selected chapter, so queCount must
     * point at the question on screen when this is called.
     */
    public void removeBookmark() {
        db = new DatabaseHelper(this);
        try {
            db.createDataBase();
            db.openDataBase();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
        db.removeBookmark(this, selectedChpNo, queList.get(queCount).getQue_no());
    }

    /**
     * Stores bm through the helper; onClick ignores the returned list.
     */
    public List<BookmarkMst> addToBookmarkQue(BookmarkMst bm) {
        db = new DatabaseHelper(this);
        try {
            db.createDataBase();
            db.openDataBase();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
        return db.addToBookmarkQue(this, bm);
    }

    public List<QuestionsMst> getQuestionsByChapter(int chNo) {
        db = new DatabaseHelper(this);
        try {
            db.createDataBase();
            db.openDataBase();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
        return db.getQuestionsByChapter(this, chNo);
    }

    /**
     * Loads the question image from <chapter>/<queNo>.PNG and the solution from
     * <chapter>/<chapter>/<queNo>.PNG; for chapter 3, question 12 that is 3/12.PNG and 3/3/12.PNG.
     * Both views are set only after both files open, so when either file is missing the
     * IOException leaves the previous images on screen.
     */
    public void loadDataFromAsset(int queNo) {
        try {
            // Solution images sit in a subfolder named after the chapter number
            InputStream queStream = getAssets().open(selectedChpNo + "/" + queNo + ".PNG");
            Drawable queDrawable = Drawable.createFromStream(queStream, null);
            queStream.close();
            InputStream solStream = getAssets().open(selectedChpNo + "/" + selectedChpNo + "/" + queNo + ".PNG");
            Drawable solDrawable = Drawable.createFromStream(solStream, null);
            solStream.close();
            queImage.setImageDrawable(queDrawable);
            solImage.setImageDrawable(solDrawable);

        } catch (IOException e) {
        }
    }


    /**
     * A click on the bookmark icon toggles the stored bookmark; every other click is handled as
     * navigation, where Next moves one forward and any other view moves one back.
     */
    @Override
    public void onClick(View v) {

        // Only a Next click from the second-to-last index hides Next: with 10 questions, a Next
        // step from index 8 lands on index 9, the last one.
        if (v.getId() == R.id.next && queCount == queList.size() - 2)
            nextBtn.setVisibility(View.GONE);

        if (v.getId() == R.id.submit || v.getId() == R.id.addbook) {
            if (v.getId() == R.id.addbook) {
                // The value of isBooked decides the direction: 0 builds a BookmarkMst from the
                // current chapter, question number and answer and saves it; 1 removes the bookmark
                // and reloads bookmarkMstList.
                if (isBooked == 0) {
                    imgBookMark.setImageDrawable(this.getResources().getDrawable(R.drawable.ic_baseline_bookmark));
                    BookmarkMst bm = new BookmarkMst();
                    bm.setChName(selectedChapterName);
                    bm.setChNo(selectedChpNo);
                    bm.setQueNo(queList.get(queCount).getQue_no());
                    bm.setCorrectAns(correctAnswer[queCount]);
                    addToBookmarkQue(bm);
                    isBooked = 1;
                } else {
                    removeBookmark();
                    bookmarkMstList = getBookmark(selectedChpNo, 0);
                    imgBookMark.setImageDrawable(this.getResources().getDrawable(R.drawable.ic_baseline_bookmark_border));
                    isBooked = 0;
                }
            }
        } else {

            // i is the index about to be shown and is computed before queCount changes, so its
            // bookmark state is looked up first; with queCount 4, Next gives 5 and Prev gives 3.
            int i = 0;
            if (v.getId() == R.id.next)
                i = queCount + 1;
            else
                i = queCount - 1;

            List<BookmarkMst> bkMstCurrent = getBookmark(selectedChpNo, queList.get(i).getQue_no());
            bookmarkMstList = getBookmark(selectedChpNo, 0);
            if (bkMstCurrent != null && !bkMstCurrent.isEmpty() && bkMstCurrent.get(0).getQueNo() == queList.get(i).getQue_no()) {
                isBooked = 1;
                imgBookMark.setImageDrawable(this.getResources().getDrawable(R.drawable.ic_baseline_bookmark));
            } else {
                isBooked = 0;
                imgBookMark.setImageDrawable(this.getResources().getDrawable(R.drawable.ic_baseline_bookmark_border));
            }
            switch (v.getId()) {
                case R.id.next:

                    queCount++;
                    qCountForHeader++;
                    TextView queNoHeaderNext = findViewById(R.id.questionnumber);
                    queNoHeaderNext.setText(qCountForHeader + "/" + queList.size());
                    loadDataFromAsset(queList.get(queCount).getQue_no());
                    // After the increment queCount is at least 1, so Prev is shown again.
                    if (queCount > 0) {
                        prevBtn.setVisibility(View.VISIBLE);
                    }
                    break;
                case R.id.prev:
                    // Moving back always leaves at least one question ahead, so Next is shown
                    // again.
                    nextBtn.setVisibility(View.VISIBLE);
                    qCountForHeader--;
                    TextView queNoHeaderPrev = findViewById(R.id.questionnumber);
                    queNoHeaderPrev.setText(qCountForHeader + "/" + queList.size());
                    queCount--;
                    loadDataFromAsset(queList.get(queCount).getQue_no());
                    // Prev is hidden once index 0 is reached, so navigation never takes queCount
                    // below 0.
                    if (queCount == 0) {
                        prevBtn.setVisibility(View.GONE);
                    }
                    break;
            }
            qCountForAttendQ.add(qCountForHeader);
        }
    }

    /**
     * Asks for confirmation before leaving. The dialog can't be dismissed by back or by an outside
     * touch, so only Exit finishes the activity, and Cancel just closes the dialog.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Do you want to exit?");
        builder.setCancelable(false);
        builder.setPositiveButton("Exit", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                McqActivity.this.finish();
            }
        });
        builder.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    /**
     * Builds a 50dp-high Audience Network banner for FbBannerId and starts loading it; the
     * container becomes visible and receives the view only after a load succeeds.
     */
    private void prepareFbBanner() {
        AudienceNetworkAds.initialize(this);
        fbAdView = new com.facebook.ads.AdView(this,FbBannerId , com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        AdListener adListener = new AdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                // Ad loaded callback; a refreshed banner loads again and is already shown.
                findViewById(R.id.banner_container).setVisibility(View.VISIBLE);
                if (fbAdView.getParent() == null)
                    ((LinearLayout) findViewById(R.id.banner_container)).addView(fbAdView);
            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        };
        fbAdView.setAdListener(adListener);
        fbAdView.loadAd();
    }

    /**
     * Builds a Google banner from SdkId and BannerId, which AdNetworkChild sets first, and keeps
     * it in adView so that onPause, onResume and onDestroy can reach it.
     */
    private void prepareGBanner() {
        MobileAds.initialize(this, SdkId.toString());
        AdView mAdView = new AdView(this);
        adView = mAdView;
        mAdView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
        mAdView.setAdUnitId(BannerId);
        AdRequest adRequest = new AdRequest.Builder().build();
        if (mAdView.getAdSize() != null || mAdView.getAdUnitId() != null)
            mAdView.loadAd(adRequest);
        mAdView.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                findViewById(R.id.banner_container).setVisibility(View.VISIBLE);
                // A later load finds the view already in the container, so it is added only the
                // first time.
                if (mAdView.getParent() == null)
                    ((LinearLayout) findViewById(R.id.banner_container)).addView(mAdView);
            }

            @Override
            public void onAdFailedToLoad(int i) {

            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdClosed() {

            }
        });
    }

    /**
     * The Google banner is paused before the base call here and resumed after it in onResume.
     */
    @Override
    public void onPause() {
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

    /**
     * Frees whichever banners were created and detaches the Firebase listener, so no ad config
     * arrives after the activity is gone.
     */
    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        if (fbAdView != null) {
            fbAdView.destroy();
        }
        databaseReference.removeEventListener(adNetworkChild);
        super.onDestroy();
    }
    /**
     * Called once for each child under AdNetwork, including children already there when the
     * listener is attached; each call overwrites the four ad fields and builds a new banner. An
     * isGAds of "true" picks Google, and any other value or null picks Audience Network.
     */
    private class AdNetworkChild implements ChildEventListener {

        @Override
        public void onChildAdded(DataSnapshot dataSnapshot, String s) {

            // Firebase maps the child's fields onto AdsModel by property name.
            AdsModel adConfig = dataSnapshot.getValue(AdsModel.class);
            SdkId = adConfig.getGsdkID();
            BannerId = adConfig.getGbannerID();
            FbBannerId = adConfig.getFbbannerID();
            isGAds=adConfig.getIsGAds();

            if (isGAds != null) {
                if (isGAds.equals("true")) {
                    prepareGBanner();
                } else{
                    prepareFbBanner();
                }
            } else{
                prepareFbBanner();
            }

        }

        /**
         * Changes, removals and moves of the ad config are ignored, so an edited child takes
         * effect only when the listener is attached again in a new onCreate.
         */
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
}
