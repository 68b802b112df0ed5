/*
 * Robolectric checks of which ad network each screen uses and of whether the result screen waits
 * for an interstitial. Host.adNetwork writes a config file whose isGAds picks the network: with no
 * file set, Google banners show and the result waits on chapter 1; "false" gives Audience Network
 * banners and the same wait; "True" gives Audience Network banners with no wait.
 */
package com.qualetia.mtgneetchemistry;

import static com.qualetia.mtgneetchemistry.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @After
    public void shippedSettings() {
        // Clears the file set by adNetwork so the next test runs with the default settings.
        System.clearProperty("firebase.database.file");
    }

    static View banner(android.app.Activity activity) {
        LinearLayout container = activity.findViewById(R.id.banner_container);
        assertEquals(View.VISIBLE, container.getVisibility());
        // Exactly one child, so a banner added twice, as on a refresh, fails here.
        assertEquals(1, container.getChildCount());
        return container.getChildAt(0);
    }

    /** Whether submitting a test waits for an interstitial to close before showing the result. */
    static boolean resultWaitsForAnAd(int chapterPosition) {
        MockTestActivity test = start(MockTestActivity.class, openChapter(1, chapterPosition));
        answer(test, true);
        test.showResult();
        // Nothing started yet means the result is held back; next then runs the main thread and
        // the result must appear. Position 0 is chapter 1, so it waits; position 2 is chapter 3,
        // so it does not.
        boolean waited = shadowOf(test).peekNextStartedActivity() == null;
        assertEquals(ResultActivity.class.getName(), next(test).getComponent().getClassName());
        return waited;
    }

    @Test
    public void googleAdsShowBannersAndInterstitials() {
        assertTrue(banner(start(McqActivity.class, openChapter(0, 0))) instanceof com.google.android.gms.ads.AdView);
        assertTrue(banner(start(Answers.class, openChapter(2, 0))) instanceof com.google.android.gms.ads.AdView);
        assertTrue(resultWaitsForAnAd(0));
        // Chapters whose number is a multiple of 3 go straight to the result.
        assertFalse(resultWaitsForAnAd(2));
    }

    @Test
    public void falseSelectsAudienceNetwork() throws Exception {
        adNetwork("false");
        assertTrue(banner(start(McqActivity.class, openChapter(0, 0))) instanceof com.facebook.ads.AdView);
        assertTrue(banner(start(EquationsActivity.class, next(start(ListviewActivity.class,
                new android.content.Intent().putExtra("cardId", 3))))) instanceof com.facebook.ads.AdView);
        assertTrue(resultWaitsForAnAd(0));
        ResultActivity result = start(ResultActivity.class, takeTest(0));
        result.findViewById(R.id.solutionId).performClick();
        // With Audience Network the solutions button also waits: nothing starts on the click, and
        // SolutionActivity appears only once the main thread has run.
        assertNull(shadowOf(result).peekNextStartedActivity());
        assertEquals(SolutionActivity.class.getName(), next(result).getComponent().getClassName());
    }

    @Test
    public void anyOtherValueShowsNoInterstitial() throws Exception {
        adNetwork("True");
        assertTrue(banner(start(McqActivity.class, openChapter(0, 0))) instanceof com.facebook.ads.AdView);
        assertFalse(resultWaitsForAnAd(0));
        BookmarkQuestionActivity bookmarks = start(BookmarkQuestionActivity.class, null);
        bookmarks.onBackPressed();
        // Back from the bookmarks starts its next screen at once, with no ad in between.
        assertNotNull(shadowOf(bookmarks).peekNextStartedActivity());
    }

    @Test
    public void aRefreshedBannerStaysShownOnce() {
        for (android.app.Activity screen : new android.app.Activity[]{start(Answers.class, openChapter(2, 0)),
                start(EquationsActivity.class, new Intent().putExtra("cardId", 3))}) {
            ((com.google.android.gms.ads.AdView) banner(screen)).loadAd(new AdRequest.Builder().build());
            // Reloads a shown Google banner and lets the load finish; banner then checks the
            // container still holds one view.
            idle();
            banner(screen);
        }
    }

    @Test
    public void aClosedScreenBuildsNoBanner() {
        ActivityController<Answers> answers = Robolectric.buildActivity(Answers.class, openChapter(2, 0)).create().start().resume();
        answers.pause().stop().destroy();
        // The screen is destroyed before queued main-thread work runs, so this pins that a pending
        // banner is not added to a closed screen.
        idle();
        assertEquals(0, ((LinearLayout) answers.get().findViewById(R.id.banner_container)).getChildCount());
    }
}
