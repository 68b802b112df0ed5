/*
 * Shows a password-protected PDF from the app's assets and restores the last page read for the
 * card id passed in the intent. onCreate loads the document at the saved page, onPageChanged
 * tracks the page and titles the screen, and onStop writes the page back to this activity's
 * preferences. The menu offers a jump-to-page dialog and a fullscreen mode that the back key
 * undoes. A banner ad is chosen from the Firebase "AdNetwork" node: Google Mobile Ads when isGAds
 * is "true", Audience Network otherwise, and is added to banner_container after it loads.
 */
package com.qualetia.mtgneetchemistry;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.FirebaseApp;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.io.Serializable;

public class EquationsActivity extends AppCompatActivity implements OnPageChangeListener {
    final Context context = this;
    private final String TAG = MainActivity.class.getSimpleName();
    PDFView equation;
    /**
     * Card id from the intent, used only in the preference key so each card keeps its own page.
     */
    Integer pageTrack = 0;
    Serializable selectedCard;

    /**
     * Fullscreen only hides the action bar.
     */
    public boolean isFullscreen;
    /**
     * Zero-based page the viewer opens at, then kept current by onPageChanged.
     */
    private int pageNumber = 0;
    private int savedPage;

    DatabaseReference databaseReference;
    ChildEventListener adNetworkChild;
    FirebaseDatabase firebaseDatabase;

    /**
     * Filled from the AdsModel in onChildAdded; isGAds decides which banner is built.
     */
    public String SdkId, BannerId, FbBannerId, isGAds;
    /**
     * Kept as a field so onDestroy can destroy the Audience Network banner; it stays null when the
     * Google path runs.
     */
    private AdView fbAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_equations);
        FirebaseApp.initializeApp(EquationsActivity.this);
        firebaseDatabase = FirebaseDatabase.getInstance();

        databaseReference = firebaseDatabase.getReference("AdNetwork");
        // onChildAdded runs once for each child under "AdNetwork", so several children would each
        // build a banner. onDestroy removes the listener.
        adNetworkChild = databaseReference.addChildEventListener(new AdNetworkChild());

        SharedPreferences pref = getPreferences(Context.MODE_PRIVATE);
        selectedCard = getIntent().getSerializableExtra("cardId");

        // The "cardId" extra must hold an Integer or this cast throws; a missing extra gives null,
        // making the key "retrievedPagenull".
        pageTrack = (Integer) selectedCard;
        // E.g. card 3 reads "retrievedPage3"; a card never opened before starts at page 0.
        savedPage = pref.getInt("retrievedPage" + pageTrack, 0);
        pageNumber = savedPage;
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        equation = findViewById(R.id.pdfEquations);
        // The password comes from a string resource, defaultPage opens at the saved page, and
        // onPageChange routes page changes to this activity. Night mode follows MainActivity's
        // static flag at load time.
        equation.fromAsset("cgs.pdf")
                .defaultPage(pageNumber)
                .onPageChange(this)
                .password(getString(R.string.doc_2))
                .fitEachPage(true)
                .nightMode(MainActivity.isNightMode)
                .scrollHandle(new DefaultScrollHandle(this))
                .load();

    }

    @Override
    public void onPageChanged(int page, int pageCount) {
        pageNumber = page;
        // page is zero-based, so the first of 12 pages shows "Equations, 1/12".
        setTitle(String.format("%s, %s/%s", "Equations", page + 1, pageCount));
    }

    @Override
    protected void onStop() {

        super.onStop();
        SharedPreferences pref = getPreferences(Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();

        // Saved in onStop, so the page is stored whenever the screen stops being visible; apply
        // writes asynchronously.
        savedPage = equation.getCurrentPage();
        editor.putInt("retrievedPage" + pageTrack, savedPage);
        editor.apply();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_answers, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow acts like the back key; it is hidden in fullscreen, so it always leads back
        // to MainActivity.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }


        switch (item.getItemId()) {
            case R.id.jump:

                LayoutInflater layoutInflaterAndroid = LayoutInflater.from(context);
                // The layout is inflated with no parent, and the EditText is looked up inside it
                // only when JUMP is pressed, so the typed text is read at that moment.
                final View mView = layoutInflaterAndroid.inflate(R.layout.jumpto_input_dialog_box, null);
                AlertDialog.Builder alertDialogBuilderUserInput = new AlertDialog.Builder(context);
                alertDialogBuilderUserInput.setView(mView);

                // With setCancelable(false), tapping outside or pressing back does not dismiss the
                // dialog; only JUMP or Cancel closes it.
                alertDialogBuilderUserInput
                        .setCancelable(false)
                        .setPositiveButton("JUMP", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogBox, int id) {
                                EditText userInputDialog = mView.findViewById(R.id.userInputDialog);

                                String finalString = userInputDialog.getText().toString();

                                if (finalString != null && !finalString.equals("")) {
                                    // The user types a 1-based page number; typing "7" jumps to
                                    // index 6. Empty input, or a number too long for an int, is
                                    // ignored.
                                    try {
                                        int jumpTo = Integer.parseInt(finalString) - 1;
                                        equation.jumpTo(jumpTo, true);
                                    } catch (NumberFormatException ignored) {
                                    }
                                }
                            }
                        })

                        .setNegativeButton("Cancel",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialogBox, int id) {
                                        dialogBox.cancel();
                                    }
                                });

                AlertDialog alertDialogAndroid = alertDialogBuilderUserInput.create();
                alertDialogAndroid.show();
                break;
            case R.id.fullscreen_mode:
                // Only the action bar is hidden; isFullscreen lets onBackPressed bring it back.
                getSupportActionBar().hide();
                isFullscreen = true;
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back from fullscreen only restores the action bar; a second back starts MainActivity and
        // finishes this activity rather than returning to whatever was below it.
        if (isFullscreen) {
            isFullscreen = false;
            getSupportActionBar().show();
        } else {
            startActivity(new Intent(EquationsActivity.this, MainActivity.class));
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        if (fbAdView != null) {
            fbAdView.destroy();
        }
        // Removing the listener stops later onChildAdded callbacks from building banners for a
        // destroyed activity.
        databaseReference.removeEventListener(adNetworkChild);
        super.onDestroy();
    }

    private class AdNetworkChild implements ChildEventListener {
        @Override
        public void onChildAdded(DataSnapshot dataSnapshot, String s) {
            // Each child is read as an AdsModel; only onChildAdded acts, so edits made to a child
            // after it arrives do not change the banner.
            AdsModel model = dataSnapshot.getValue(AdsModel.class);
            SdkId = model.getGsdkID();
            BannerId = model.getGbannerID();
            FbBannerId = model.getFbbannerID();
            isGAds = model.getIsGAds();
            // Only the exact string "true" selects the Google banner; null, "false" or any other
            // value selects Audience Network.
            if(isGAds!=null && isGAds.equals("true")){
                prepareGBanner();
            }else{
                prepareFbBanner();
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

    private void prepareGBanner() {
        // SdkId must be non-null here because toString is called on it before the view is built.
        MobileAds.initialize(EquationsActivity.this, SdkId.toString());
        final com.google.android.gms.ads.AdView mAdView = new com.google.android.gms.ads.AdView(this);
        mAdView.setAdSize(AdSize.BANNER);
        mAdView.setAdUnitId(BannerId);
        AdRequest adRequest = new AdRequest.Builder().build();

        // loadAd is skipped only when both size and unit id are null; the size was set to BANNER
        // just above, so the request is sent.
        if (mAdView.getAdSize() == null && mAdView.getAdUnitId() == null) {

        } else {
            mAdView.loadAd(adRequest);
        }

        // The banner is added to banner_container and made visible only after it loads, once: a
        // refreshed banner loads again and is already there. A failed load adds nothing.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                findViewById(R.id.banner_container).setVisibility(View.VISIBLE);
                if (mAdView.getParent() == null)
                    ((LinearLayout) findViewById(R.id.banner_container)).addView(mAdView);
            }

            @Override
            public void onAdClicked() {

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

    private void prepareFbBanner() {
        // Initializes Audience Network before each banner; the view uses the unit id from Firebase
        // at the 50dp banner height.
        AudienceNetworkAds.initialize(EquationsActivity.this);
        fbAdView = new AdView(this, FbBannerId, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        // The listener is registered before loadAd so the loaded callback can add the view; an
        // error leaves the container unchanged.
        fbAdView.setAdListener(new com.facebook.ads.AdListener() {

            @Override
            public void onError(Ad ad, AdError adError) {
                // Banner failed to load
            }


            @Override
            public void onAdLoaded(Ad ad) {
                findViewById(R.id.banner_container).setVisibility(View.VISIBLE);
                // The parent check keeps a reloaded banner from being added to the container a
                // second time.
                if (fbAdView.getParent() == null)
                    ((LinearLayout) findViewById(R.id.banner_container)).addView(fbAdView);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        fbAdView.loadAd();
    }
}
