/*
 * Shows the answer pages of one chapter from a bundled PDF, remembers the last page read in each
 * chapter, and shows a banner ad chosen from settings in Firebase. onCreate maps the chapter index
 * from the intent to a page range, opens the PDF at the saved page and starts listening to
 * "AdNetwork". Each child delivered there builds either a Google or a Facebook banner. The menu
 * can jump to a page, store or list page bookmarks in the BookmarkPage database, and hide the
 * action bar. A page chosen in the bookmark list comes back through the "prefpageno" session
 * entry, which onResume consumes.
 */
package com.qualetia.mtgneetchemistry;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.FirebaseApp;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.io.Serializable;

/**
 * Registered as the PDF view's page listener, so the title and pageNumber follow the page on
 * screen.
 */
public class Answers extends AppCompatActivity implements OnPageChangeListener {

    PDFView hint;
    final Context c = this;
    /**
     * Both come from the intent as Serializable and are later cast to Integer. selectedBook is the
     * chapter index, and selectedCard is stored as the bookmark's field.
     */
    Serializable selectedBook, selectedCard;
    private final String TAG = MainActivity.class.getSimpleName();
    private int savedPage;
    /**
     * The chapter index. It keys both the saved-page preference and the bookmark rows.
     */
    Integer pageTrack = 0;
    public boolean isFullscreen;
    /**
     * Starts at the saved page and then follows onPageChanged.
     */
    private int pageNumber = 0;
    AdView adView;
    private com.facebook.ads.AdView fbAdView;
    FirebaseDatabase firebaseDatabase;
    DatabaseReference databaseReference;
    ChildEventListener adNetworkChild;

    /**
     * Set by AdNetworkChild and null until the first child arrives.
     */
    public String SdkId, BannerId, FullscreenId, FbBannerId, FbFullscreenId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answers);

        // The ad ids arrive later through AdNetworkChild, so no banner is built until the first
        // "AdNetwork" child is delivered. onDestroy removes the listener.
        FirebaseApp.initializeApp(this);
        firebaseDatabase = FirebaseDatabase.getInstance();
        databaseReference = firebaseDatabase.getReference("AdNetwork");
        adNetworkChild = databaseReference.addChildEventListener(new AdNetworkChild());

        SharedPreferences preferences = getPreferences(MODE_PRIVATE);
        selectedBook = this.getIntent().getSerializableExtra("selectedId");
        selectedCard = this.getIntent().getSerializableExtra("cardId");
        // The intent must carry an Integer "selectedId", because selectedBook is dereferenced in
        // the chain below.
        pageTrack = (Integer) selectedBook;

        // The key is per chapter: chapter 3 reads "retrievedPage3". A chapter never opened gets 0,
        // its first page.
        savedPage = preferences.getInt("retrievedPage" + pageTrack, 0);
        pageNumber = savedPage;

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Page range [start, end) of the answers for the selected chapter
        int start = 0, end = 0;
        // equals compares against boxed Integers, so only an Integer from 0 to 29 matches. Any
        // other value leaves start and end at 0.
        if (selectedBook.equals(0)) {
            start = 6;
            end = 10;
        } else if (selectedBook.equals(1)) {
            start = 14;
            end = 18;
        } else if (selectedBook.equals(2)) {
            start = 21;
            end = 24;
        } else if (selectedBook.equals(3)) {
            start = 31;
            end = 39;
        } else if (selectedBook.equals(4)) {
            start = 42;
            end = 46;
        } else if (selectedBook.equals(5)) {
            start = 51;
            end = 56;
        } else if (selectedBook.equals(6)) {
            start = 64;
            end = 73;
        } else if (selectedBook.equals(7)) {
            start = 75;
            end = 76;
        } else if (selectedBook.equals(8)) {
            start = 77;
            end = 79;
        } else if (selectedBook.equals(9)) {
            start = 82;
            end = 85;
        } else if (selectedBook.equals(10)) {
            start = 87;
            end = 89;
        } else if (selectedBook.equals(11)) {
            start = 95;
            end = 99;
        } else if (selectedBook.equals(12)) {
            start = 106;
            end = 113;
        } else if (selectedBook.equals(13)) {
            start = 114;
            end = 115;
        } else if (selectedBook.equals(14)) {
            start = 118;
            end = 122;
        } else if (selectedBook.equals(15)) {
            start = 126;
            end = 131;
        } else if (selectedBook.equals(16)) {
            start = 136;
            end = 141;
        } else if (selectedBook.equals(17)) {
            start = 146;
            end = 151;
        } else if (selectedBook.equals(18)) {
            start = 153;
            end = 155;
        } else if (selectedBook.equals(19)) {
            start = 157;
            end = 158;
        } else if (selectedBook.equals(20)) {
            start = 163;
            end = 168;
        } else if (selectedBook.equals(21)) {
            start = 173;
            end = 177;
        } else if (selectedBook.equals(22)) {
            start = 182;
            end = 189;
        } else if (selectedBook.equals(23)) {
            start = 194;
            end = 198;
        } else if (selectedBook.equals(24)) {
            start = 203;
            end = 209;
        } else if (selectedBook.equals(25)) {
            start = 217;
            end = 224;
        } else if (selectedBook.equals(26)) {
            start = 229;
            end = 233;
        } else if (selectedBook.equals(27)) {
            start = 237;
            end = 241;
        } else if (selectedBook.equals(28)) {
            start = 244;
            end = 246;
        } else if (selectedBook.equals(29)) {
            start = 247;
            end = 249;
        }
        // For chapter 3 this gives 39 - 31 = 8 entries, the indexes 31 to 38. With no match the
        // array is empty.
        int[] pages = new int[end - start];
        int j = 0;
        for (int i = start; i < end; i++) {
            pages[j] = i;
            j += 1;
        }


        hint = findViewById(R.id.pdfHint);
        // The pages filter limits the viewer to that range, and defaultPage opens at the page
        // saved for this chapter. The password comes from a string resource, and nightMode copies
        // MainActivity's static flag at load time.
        hint.fromAsset("neet2020.pdf").defaultPage(pageNumber).
                onPageChange(this).
                password(getString(R.string.doc_1)).pages(pages).
                nightMode(MainActivity.isNightMode).
                scrollHandle(new DefaultScrollHandle(this)).load();
    }

    @Override
    public void onPageChanged(int page, int pageCount) {
        pageNumber = page;
        // The title is one-based, so page 0 shows as "Answers, 1/…".
        setTitle(String.format("%s, %s/%s", "Answers", page + 1, pageCount));
    }


    /**
     * Reads SdkId and BannerId, so it only runs after AdNetworkChild has assigned them.
     */
    private void prepareGBanner() {
        MobileAds.initialize(this, SdkId);

        AdView mAdView = new AdView(this);
        // Kept in the field so that onPause, onResume and onDestroy reach the banner. Each added
        // child builds a new banner, and the field then holds only the newest one.
        adView = mAdView;
        mAdView.setAdSize(AdSize.BANNER);
        mAdView.setAdUnitId(BannerId);
        AdRequest adRequest = new AdRequest.Builder().build();

        if (mAdView.getAdSize() != null || mAdView.getAdUnitId() != null) {
            mAdView.loadAd(adRequest);
        }

        // The banner container stays hidden until an ad actually loads. Only then is the view
        // added to it, once: a refreshed banner loads again and is already there.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                findViewById(R.id.banner_container).setVisibility(View.VISIBLE);
                if (mAdView.getParent() == null)
                    ((LinearLayout) findViewById(R.id.banner_container)).addView(mAdView);
            }

            // A failed load leaves the container hidden and adds no view.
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
     * The Facebook path, taken whenever isGAds is anything other than "true". It uses FbBannerId
     * from AdNetworkChild.
     */
    private void prepareFbBanner() {
        AudienceNetworkAds.initialize(this);
        // Uses the Facebook banner id delivered by AdNetworkChild, with the 50 dp banner height.
        fbAdView = new com.facebook.ads.AdView(this, FbBannerId, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        fbAdView.setAdListener(new com.facebook.ads.AdListener() {
            // Errors are ignored, so the container simply stays hidden.
            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Same rule as the Google banner: show the container, then add the view only if it
                // has no parent yet.
                findViewById(R.id.banner_container).setVisibility(View.VISIBLE);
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

    /**
     * Firebase calls onChildAdded once for each existing child after registration and again for
     * each child added later. Every call copies the ids into the activity and builds a banner.
     */
    private class AdNetworkChild implements ChildEventListener {

        @Override
        public void onChildAdded(@NonNull DataSnapshot snapshot, @Nullable String previousChildName) {
            // Firebase maps the child's values onto AdsModel through its setters. A value missing
            // from the child leaves that id null.
            final AdsModel model = snapshot.getValue(AdsModel.class);

            //Set Ids
            SdkId = model.getGsdkID();
            BannerId = model.getGbannerID();
            FullscreenId = model.getGfsID();
            FbBannerId = model.getFbbannerID();
            FbFullscreenId = model.getFbfsID();

            String value = model.getIsGAds();

            // Because of the null test, a child without the flag falls through to Facebook instead
            // of throwing.
            if (value != null && value.equals("true")) {
                prepareGBanner();
            } else {
                prepareFbBanner(); //fb
            }
        }

        /**
         * Edits to a child are ignored, so changed ids take effect only when the screen is created
         * again.
         */
        @Override
        public void onChildChanged(@NonNull DataSnapshot snapshot, @Nullable String previousChildName) {

        }

        @Override
        public void onChildRemoved(@NonNull DataSnapshot snapshot) {
        }

        @Override
        public void onChildMoved(@NonNull DataSnapshot snapshot, @Nullable String previousChildName) {

        }

        /**
         * A cancelled read builds no banner.
         */
        @Override
        public void onCancelled(@NonNull DatabaseError error) {

        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Saving in onStop keeps the page when the screen is left. For example, leaving chapter 3
        // on page 5 stores 5 under "retrievedPage3", which the next onCreate passes to
        // defaultPage.
        SharedPreferences preferences = getPreferences(MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Read from the viewer itself rather than from pageNumber.
        savedPage = hint.getCurrentPage();
        editor.putInt("retrievedPage" + pageTrack, savedPage);
        editor.apply();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Both menus go into the same bar: the answer actions and the bookmark actions.
        getMenuInflater().inflate(R.menu.menu_answers, menu);
        getMenuInflater().inflate(R.menu.menu_bookmark_page, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes the screen. The switch has no case for it, so the call still reaches
        // super.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        switch (item.getItemId()) {
            case R.id.jump:
                LayoutInflater li = LayoutInflater.from(c);
                final View mView = li.inflate(R.layout.jumpto_input_dialog_box, null);
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                        c);
                alertDialogBuilder.setView(mView);
                // Not cancelable, so the dialog closes only through its two buttons.
                alertDialogBuilder
                        .setCancelable(false)
                        .setPositiveButton("JUMP",
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        // The input lives in the inflated dialog layout, so it is
                                        // looked up in mView and not in the activity.
                                        EditText userInput = mView.findViewById(R.id.userInputDialog);
                                        String strSearch = userInput.getText().toString();
                                        if ((strSearch != null) && (!strSearch.equals(""))) {
                                            // The dialog takes a one-based page number, so
                                            // entering 1 jumps to index 0. Text that is not an
                                            // int, such as a number too long for one, is ignored.
                                            try {
                                                int userInt = Integer.parseInt(strSearch) - 1;
                                                hint.jumpTo(userInt, true);
                                            } catch (NumberFormatException ignored) {
                                            }
                                        }
                                    }
                                })

                        .setNegativeButton("Cancel",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
                break;
            case R.id.bookmark_page:
                bookmarkPage();
                break;
            case R.id.bookmarked_pages:
                openBookmarkedPages();
                break;
            case R.id.fullscreen_mode:
                // The next Back press restores the bar instead of closing the screen.
                getSupportActionBar().hide();
                isFullscreen = true;
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        // adView is null until a Google banner has been built.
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
        // A page picked in BookmarkPagesActivity is shown once on return.
        SharedPreferences session = getSharedPreferences("mysession", MODE_PRIVATE);
        if (session.contains("prefpageno")) {
            // Jumps without animation. The entry is removed right away, so a later resume keeps
            // the reader's current page.
            hint.jumpTo(session.getInt("prefpageno", 0), false);
            session.edit().remove("prefpageno").apply();
        }
    }

    /**
     * Stores the page shown under an id of its own, unless this chapter's page is stored already.
     */
    public void bookmarkPage() {
        // Bookmarks are keyed by field (selectedCard), chapter (pageTrack) and page. view returns
        // the rows that match all three.
        BookmarkPage bookmarkPage = new BookmarkPage(this);
        Cursor cursor = bookmarkPage.view((Integer) selectedCard, pageTrack, hint.getCurrentPage());
        if (cursor.getCount() == 0) {
            // The id is the current time in milliseconds cast to int, which keeps only the low 32
            // bits and can be negative. BookmarkPagesActivity deletes by this id.
            bookmarkPage.insert((int) System.currentTimeMillis(), (Integer) selectedCard, pageTrack, hint.getCurrentPage());
            Toast.makeText(this, "Page bookmarked.", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "Page already bookmarked.", Toast.LENGTH_SHORT).show();
        }
        // The cursor from view is owned here and is closed once its count has been read.
        cursor.close();
    }

    public void openBookmarkedPages() {
        Intent intent = new Intent(this, BookmarkPagesActivity.class);
        // The bookmarks travel as a serialized ArrayList in "all". The chapter and field go along
        // so that the list screen can reload from the database.
        intent.putExtra("all", new BookmarkPage(this).getPages((Integer) selectedCard, pageTrack));
        intent.putExtra("chapter", pageTrack);
        intent.putExtra("field", (Integer) selectedCard);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        if (fbAdView != null) {
            fbAdView.destroy();
        }
        // Removing the listener stops Firebase from calling back into the destroyed activity and
        // building banners for it.
        databaseReference.removeEventListener(adNetworkChild);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (isFullscreen) {
            isFullscreen = false;
            getSupportActionBar().show();
        } else {
            // Calls finish directly instead of the default Back handling.
            super.finish();
        }
    }
}
