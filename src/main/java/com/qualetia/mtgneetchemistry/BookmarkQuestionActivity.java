/*
 * Lists the user's bookmarked questions and puts an interstitial ad in front of leaving the
 * screen. onCreate subscribes to the "AdNetwork" node in the Firebase Realtime Database. Each
 * child that arrives stores ad ids and a network flag in shared fields and starts loading either a
 * Google or a Facebook interstitial. getBookmark reads bookmarks through DatabaseHelper and shows
 * either the list or an empty message. Back presses, including the toolbar's up arrow, show a
 * loaded ad and open MainActivity once it closes, or go straight to MainActivity when no ad is
 * ready.
 */
package com.qualetia.mtgneetchemistry;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.FirebaseApp;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.ArrayList;
import java.util.List;

public class BookmarkQuestionActivity  extends AppCompatActivity {
    private Toolbar toolbar;
    DatabaseHelper db;
    public RecyclerView recyclerView;
    public TextView emptyText;
    /**
     * Only one of the two interstitials is created per child, chosen by isGAds, so the other may
     * stay null.
     */
    private InterstitialAd fbinterstitialAd;
    com.google.android.gms.ads.InterstitialAd interstitialAd;
    FirebaseDatabase firebaseDatabase;
    DatabaseReference databaseReference;
    ChildEventListener adNetworkChild;
    /**
     * Set by AdNetworkChild from the database and null until the first child arrives;
     * onBackPressed treats a null isGAds as no ad.
     */
    public String FullscreenId,FbFullscreenId, SdkId,isGAds;
    List<BookmarkMst> bookmarkMstList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookmark_question);
        FirebaseApp.initializeApp(this);
        firebaseDatabase = FirebaseDatabase.getInstance();
        databaseReference = firebaseDatabase.getReference("AdNetwork");
        // The listener fires once per existing child and again for each added one, so several
        // children each overwrite the ids and prepare a fresh interstitial. onDestroy removes it.
        adNetworkChild = databaseReference.addChildEventListener(new AdNetworkChild());
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The up arrow reaches onOptionsItemSelected, which routes it through onBackPressed.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        recyclerView = findViewById(R.id.bqrecycler);
        emptyText=findViewById(R.id.bqempty);
        bookmarkMstList = new ArrayList<>();
        getBookmark();
    }

    /**
     * Rebuilds the list from scratch each call, so it can run again after a bookmark is removed;
     * the result of DatabaseHelper.getBookmark replaces the list rather than adding to it.
     */
    public void getBookmark(){
        bookmarkMstList.clear();
        db = new DatabaseHelper(this);

        try {
            // Errors from createDataBase or openDataBase are only printed, and the method still
            // goes on to the query.
            db.createDataBase();
            db.openDataBase();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            db.close();
        }
        bookmarkMstList=db.getBookmark(this,0,0);
        // Only an empty list shows the message; a list with items, or a null result, takes the
        // else branch and gets a fresh adapter.
        if (bookmarkMstList!=null && bookmarkMstList.isEmpty()) {
            emptyText.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyText.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            // The activity is passed twice, once as context and once as the activity that
            // BookmarkRemoveListener hands to the database helper.
            BookmarkRecyclerViewAdapter myAdapter = new BookmarkRecyclerViewAdapter(this, bookmarkMstList,this);
            // A one-column grid, so each bookmark row spans the full width.
            recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
            recyclerView.setHasFixedSize(true);
            recyclerView.setAdapter(myAdapter);
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();
        return true;
    }
    @Override
    public void onBackPressed(){
        // show a loaded interstitial first; the main screen opens once it is dismissed
        if (isGAds != null) {
            // Only the exact strings "true" and "false" pick a network; any other value falls
            // through to gotoMainActivity.
            if (isGAds.equals("true")) {
                if (interstitialAd != null && interstitialAd.isLoaded()) {

                    interstitialAd.show();
                    // The close listener is attached right after show(), so navigation waits for
                    // onAdClosed instead of happening here.
                    interstitialAd.setAdListener(new AdListener() {

                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            gotoMainActivity();
                        }
                    });
                    // Returning here keeps the gotoMainActivity call at the end from running while
                    // the ad is on screen.
                    return;
                }
            } else if (isGAds.equals("false")) {
                if (fbinterstitialAd != null && fbinterstitialAd.isAdLoaded()) {
                    fbinterstitialAd.show();
                    // Replaces the empty listener set in prepareFbInterstitial, so dismissing the
                    // ad now leads to MainActivity.
                    fbinterstitialAd.setAdListener(new InterstitialAdListener() {
                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            gotoMainActivity();
                        }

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
                    });
                    return;
                }
            }
        }
        // Reached when the flag is unset or unrecognised, or when the chosen ad has not finished
        // loading.
        gotoMainActivity();
    }
    /**
     * Needs SdkId and FullscreenId already set, which is why it runs from onChildAdded after they
     * are assigned; loading is asynchronous, and isLoaded() in onBackPressed reports when it is
     * done.
     */
    private void prepareGInterstitial() {
        MobileAds.initialize(this, SdkId.toString());
        interstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        interstitialAd.setAdUnitId(FullscreenId.toString());
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    /**
     * Every callback here is empty; loading only makes isAdLoaded() true later for onBackPressed.
     */
    private void prepareFbInterstitial() {
        fbinterstitialAd = new InterstitialAd(this, FbFullscreenId);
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
            public void onInterstitialDismissed(Ad ad) {

            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });

        fbinterstitialAd.loadAd();
    }
    /**
     * Only onChildAdded acts; changes, removals, moves and cancellation are ignored, so editing an
     * existing child does not update the ids held here.
     */
    private class AdNetworkChild implements ChildEventListener {
        @Override
        public void onChildAdded(@NonNull DataSnapshot dataSnapshot, @Nullable String s) {

            // Maps the child onto AdsModel and copies its getters' values into the activity's
            // fields as they are.
            AdsModel adsModel = dataSnapshot.getValue(AdsModel.class);
            SdkId = adsModel.getGsdkID();
            FullscreenId = adsModel.getGfsID();
            FbFullscreenId = adsModel.getFbfsID();
            isGAds = adsModel.getIsGAds();
            // A null flag or any value other than "true" loads the Facebook ad, whereas
            // onBackPressed shows that ad only when the flag is exactly "false".
            if (isGAds != null && isGAds.equals("true")) {
                prepareGInterstitial();
            } else {
                prepareFbInterstitial();
            }
        }

        @Override
        public void onChildChanged(@NonNull DataSnapshot dataSnapshot, @Nullable String s) {

        }

        @Override
        public void onChildRemoved(@NonNull DataSnapshot dataSnapshot) {

        }

        @Override
        public void onChildMoved(@NonNull DataSnapshot dataSnapshot, @Nullable String s) {

        }

        @Override
        public void onCancelled(@NonNull DatabaseError databaseError) {

        }
    }
    @Override
    protected void onDestroy() {
        // Detaches the listener so that database callbacks stop reaching this activity once it is
        // destroyed.
        databaseReference.removeEventListener(adNetworkChild);
        super.onDestroy();
    }
    /**
     * Starts MainActivity and finishes this activity, so pressing back from there does not return
     * here.
     */
    public void   gotoMainActivity(){      // calling  intent
        Intent main = new Intent(this, MainActivity.class);
        startActivity(main);
        finish();
    }
}
