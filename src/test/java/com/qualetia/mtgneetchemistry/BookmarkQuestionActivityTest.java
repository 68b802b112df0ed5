/*
 * Checks the question bookmark list end to end: a bookmark made on the first MCQ question appears
 * with its chapter name, answer and images, removing it swaps in the empty text and clears the
 * store, and back returns to the launcher.
 */
package com.qualetia.mtgneetchemistry;

import static com.qualetia.mtgneetchemistry.Host.*;
import static org.junit.Assert.*;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BookmarkQuestionActivityTest {

    @Test
    public void bookmarkedQuestionsAreListedAndRemoved() {
        McqActivity mcq = start(McqActivity.class, openChapter(0, 0));
        mcq.findViewById(R.id.addbook).performClick();

        BookmarkQuestionActivity bookmarks = start(BookmarkQuestionActivity.class, null);
        RecyclerView list = bookmarks.findViewById(R.id.bqrecycler);
        assertEquals(View.GONE, bookmarks.findViewById(R.id.bqempty).getVisibility());
        assertEquals(1, list.getAdapter().getItemCount());
        View row = row(list, 0);
        assertEquals("Some Basic Concepts of Chemistry", text(row, R.id.chapterno));
        // The answer shows in brackets, taken from the MCQ screen's correctAnswer for question 1.
        assertEquals("Correct Answer: [" + mcq.correctAnswer[0] + "]", text(row, R.id.correctAnser));
        assertNotNull(((ImageView) row.findViewById(R.id.imgBr)).getDrawable());
        assertNotNull(((ImageView) row.findViewById(R.id.imgSol)).getDrawable());

        row.findViewById(R.id.removeBr).performClick();
        assertEquals(View.VISIBLE, bookmarks.findViewById(R.id.bqempty).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
        // getBookmark(0, 0) matches every bookmark, so this checks the store is empty.
        assertTrue(mcq.getBookmark(0, 0).isEmpty());

        bookmarks.onBackPressed();
        // Back starts MainActivity explicitly besides finishing.
        assertEquals(MainActivity.class.getName(), next(bookmarks).getComponent().getClassName());
        assertTrue(bookmarks.isFinishing());
    }
}
