/*
 * Robolectric checks of the chapter-wise practice screen: paging through chapter 1's twelve
 * questions, the back confirmation, the bookmark icon that follows the shown question, how
 * getBookmark filters by chapter and question with 0 matching any, and a chapter cut to one
 * question. Bookmarks persist in the database, so a reopened screen in the same test sees those
 * made before.
 */
package com.qualetia.mtgneetchemistry;

import static com.qualetia.mtgneetchemistry.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class McqActivityTest {

    static int icon(View screen) {
        // The resource id the bookmark icon's drawable came from, so tests can tell the filled
        // icon from the outline one.
        return shadowOf(((ImageView) screen.findViewById(R.id.addbook)).getDrawable()).getCreatedFromResId();
    }

    /** Leaves chapter 1 with its first question only. */
    static void oneQuestionInChapterOne() {
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        // Sets status to 0 for chapter 1's questions after the first, which the screen then leaves
        // out.
        db.getWritableDatabase().execSQL("UPDATE table_questions SET status = 0 WHERE ch_no = ? AND que_no > ?", new Object[]{1, 1});
        db.close();
    }

    @Test
    public void practiceShowsAChapterOneQuestionAtATime() {
        McqActivity mcq = start(McqActivity.class, openChapter(0, 0));
        View next = mcq.findViewById(R.id.next), prev = mcq.findViewById(R.id.prev);
        assertEquals("Some Basic Concepts of Chemistry", text(mcq, R.id.chapterName));
        assertEquals("1/12", text(mcq, R.id.questionnumber));
        assertNotNull(((ImageView) mcq.findViewById(R.id.question)).getDrawable());
        assertNotNull(((ImageView) mcq.findViewById(R.id.solution)).getDrawable());
        assertEquals(View.GONE, prev.getVisibility());

        next.performClick();
        assertEquals("2/12", text(mcq, R.id.questionnumber));
        assertEquals(View.VISIBLE, prev.getVisibility());
        prev.performClick();
        assertEquals("1/12", text(mcq, R.id.questionnumber));
        assertEquals(View.GONE, prev.getVisibility());
        // Eleven more taps from 1/12 reach 12/12, where next hides.
        for (int i = 1; i < 12; i++) next.performClick();
        assertEquals("12/12", text(mcq, R.id.questionnumber));
        assertEquals(View.GONE, next.getVisibility());

        mcq.onBackPressed();
        // Back asks first: the neutral button keeps the screen, the positive one finishes it.
        press(DialogInterface.BUTTON_NEUTRAL);
        assertFalse(mcq.isFinishing());
        mcq.onBackPressed();
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(mcq.isFinishing());
    }

    @Test
    public void theBookmarkIconAddsAndRemovesTheShownQuestion() {
        McqActivity mcq = start(McqActivity.class, openChapter(0, 0));
        View screen = mcq.getWindow().getDecorView(), bookmark = mcq.findViewById(R.id.addbook);
        assertEquals(R.drawable.ic_baseline_bookmark_border, icon(screen));
        bookmark.performClick();
        assertEquals(R.drawable.ic_baseline_bookmark, icon(screen));
        assertEquals(1, mcq.getBookmark(1, 1).size());
        // The stored bookmark is chapter 1, question 1, with the answer the screen holds for that
        // question.
        assertEquals(mcq.correctAnswer[0], mcq.getBookmark(1, 1).get(0).getCorrectAns());

        mcq.findViewById(R.id.next).performClick();
        // The icon follows the shown question: question 2 has no bookmark, question 1 still has
        // one.
        assertEquals(R.drawable.ic_baseline_bookmark_border, icon(screen));
        mcq.findViewById(R.id.prev).performClick();
        assertEquals(R.drawable.ic_baseline_bookmark, icon(screen));

        // A second tap on the same question removes its bookmark and restores the outline icon.
        bookmark.performClick();
        assertEquals(R.drawable.ic_baseline_bookmark_border, icon(screen));
        assertTrue(mcq.getBookmark(1, 1).isEmpty());
        // A new visit shows the state stored for the first question.
        bookmark.performClick();
        assertEquals(R.drawable.ic_baseline_bookmark, icon(start(McqActivity.class, mcq.getIntent()).getWindow().getDecorView()));
    }

    @Test
    public void bookmarksAreFilteredByChapterAndQuestion() {
        McqActivity mcq = start(McqActivity.class, openChapter(0, 0));
        for (int[] q : new int[][]{{1, 1}, {1, 2}, {2, 1}}) {
            BookmarkMst bookmark = new BookmarkMst();
            bookmark.setChNo(q[0]);
            bookmark.setQueNo(q[1]);
            bookmark.setCorrectAns("A");
            mcq.addToBookmarkQue(bookmark);
        }
        // 0 matches any: (0, 0) gives all three, (1, 0) the two of chapter 1, (2, 1) the one of
        // chapter 2, and (1, 2) only question 2 of chapter 1.
        assertEquals(3, mcq.getBookmark(0, 0).size());
        assertEquals(2, mcq.getBookmark(1, 0).size());
        assertEquals(1, mcq.getBookmark(2, 1).size());
        assertEquals(2, mcq.getBookmark(1, 2).get(0).getQueNo());
        // Chapter 2 has no question 2 bookmarked, so the filter returns an empty list.
        assertTrue(mcq.getBookmark(2, 2).isEmpty());
    }

    @Test
    public void aReopenedChapterShowsTheFirstQuestionsOwnBookmark() {
        McqActivity mcq = start(McqActivity.class, openChapter(0, 0));
        View next = mcq.findViewById(R.id.next), prev = mcq.findViewById(R.id.prev), bookmark = mcq.findViewById(R.id.addbook);
        next.performClick();
        next.performClick();
        bookmark.performClick();
        prev.performClick();
        prev.performClick();
        // Question 3 is bookmarked, then question 1; the reopened screen must show question 1's
        // own filled icon, and tapping it removes question 1's bookmark.
        bookmark.performClick();
        McqActivity again = start(McqActivity.class, mcq.getIntent());
        assertEquals(R.drawable.ic_baseline_bookmark, icon(again.getWindow().getDecorView()));
        again.findViewById(R.id.addbook).performClick();
        assertTrue(again.getBookmark(1, 1).isEmpty());
    }

    @Test
    public void onlyNextHidesNextBeforeTheLastQuestion() {
        McqActivity mcq = start(McqActivity.class, openChapter(0, 0));
        View next = mcq.findViewById(R.id.next);
        for (int i = 0; i < 10; i++) next.performClick();
        mcq.findViewById(R.id.addbook).performClick();
        // Bookmarking at 11/12 leaves next shown; only moving to 12/12 hides it.
        assertEquals(View.VISIBLE, next.getVisibility());
        next.performClick();
        assertEquals("12/12", text(mcq, R.id.questionnumber));
        assertEquals(View.GONE, next.getVisibility());
    }

    @Test
    public void aOneQuestionChapterOffersNoNext() {
        Intent chapter = openChapter(0, 0);
        // The intent was made while the chapter listed 12 questions, so the 1/1 below comes from
        // the questions loaded, not from queForDialog.
        oneQuestionInChapterOne();
        McqActivity mcq = start(McqActivity.class, chapter);
        assertEquals("1/1", text(mcq, R.id.questionnumber));
        assertEquals(View.GONE, mcq.findViewById(R.id.next).getVisibility());
    }
}
