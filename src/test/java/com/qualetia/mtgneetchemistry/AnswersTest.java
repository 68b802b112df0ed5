/*
 * Robolectric checks of the answers PDF screen: its page range per chapter, the "Answers,
 * page/total" title, the jump dialog, the page kept per chapter, full screen and the page
 * bookmarks that BookmarkPagesActivity lists.
 */
package com.qualetia.mtgneetchemistry;

import static com.qualetia.mtgneetchemistry.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.github.barteksc.pdfviewer.PDFView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class AnswersTest {

    @Test
    public void answersShowTheChaptersPagesAndRememberTheLastOne() {
        Intent chapter = openChapter(2, 0);
        ActivityController<Answers> controller = Robolectric.buildActivity(Answers.class, chapter).setup();
        Answers answers = controller.get();
        PDFView pdf = answers.findViewById(R.id.pdfHint);
        assertEquals("Answers, 1/4", answers.getTitle().toString());
        // Chapter position 0 shows four pages: viewer page 0 is document page 6 and viewer page 3
        // is document page 9.
        assertEquals(6, pdf.getDocumentPage(0));
        assertEquals(9, pdf.getDocumentPage(3));

        jumpTo(answers, "3");
        assertEquals("Answers, 3/4", answers.getTitle().toString());
        // A blank entry and 99999999999, beyond the int range, both leave the page at 3.
        jumpTo(answers, "");
        assertEquals("Answers, 3/4", answers.getTitle().toString());
        jumpTo(answers, "99999999999");
        assertEquals("Answers, 3/4", answers.getTitle().toString());
        controller.pause().stop();
        // After stop, a new screen for the same chapter opens at page 3, while position 1 opens at
        // page 1, so the page is kept per chapter.
        assertEquals("Answers, 3/4", start(Answers.class, chapter).getTitle().toString());
        assertEquals("Answers, 1/4", start(Answers.class, openChapter(2, 1)).getTitle().toString());

        shadowOf(answers).clickMenuItem(R.id.fullscreen_mode);
        assertFalse(answers.getSupportActionBar().isShowing());
        // The first back only leaves full screen; the second finishes.
        answers.onBackPressed();
        assertTrue(answers.getSupportActionBar().isShowing());
        assertFalse(answers.isFinishing());
        answers.onBackPressed();
        assertTrue(answers.isFinishing());
    }

    @Test
    public void anUnknownChapterHasNoPages() {
        // Position 30 has no page range, and the screen loads an empty document instead of
        // failing.
        Answers answers = start(Answers.class, new Intent().putExtra("selectedId", 30).putExtra("cardId", 2));
        assertEquals(0, ((PDFView) answers.findViewById(R.id.pdfHint)).getPageCount());
    }

    @Test
    public void aBookmarkedPageIsListedAndReopened() {
        ActivityController<Answers> controller = Robolectric.buildActivity(Answers.class, openChapter(2, 0)).setup();
        Answers answers = controller.get();
        jumpTo(answers, "2");
        shadowOf(answers).clickMenuItem(R.id.bookmark_page);
        // A second bookmark of page 2 adds nothing: the list below holds one entry.
        shadowOf(answers).clickMenuItem(R.id.bookmark_page);
        shadowOf(answers).clickMenuItem(R.id.bookmarked_pages);
        Intent pages = next(answers);
        assertEquals(1, ((ArrayList<?>) pages.getSerializableExtra("all")).size());
        assertEquals(0, pages.getIntExtra("chapter", -1));
        assertEquals(2, pages.getIntExtra("field", -1));

        BookmarkPagesActivity list = start(BookmarkPagesActivity.class, pages);
        RecyclerView grid = list.findViewById(R.id.bqrecycler);
        assertEquals("2", text(row(grid, 0), R.id.pageno));
        jumpTo(answers, "4");
        // Tapping a bookmark closes the list; on resume the answers screen goes to page 2 though
        // it had been moved to 4.
        row(grid, 0).performClick();
        assertTrue(list.isFinishing());
        controller.pause().resume();
        assertEquals("Answers, 2/4", answers.getTitle().toString());
        jumpTo(answers, "4");
        // A later resume keeps page 4 and prefpageno is gone, so a picked page is applied once.
        controller.pause().resume();
        assertEquals("Answers, 4/4", answers.getTitle().toString());
        assertFalse(answers.getSharedPreferences("mysession", Context.MODE_PRIVATE).contains("prefpageno"));

        // Delete removes the row from the list, and getdata(2, 0) then returns no rows.
        row(grid, 0).findViewById(R.id.delete).performClick();
        assertEquals(0, grid.getAdapter().getItemCount());
        assertEquals(0, new BookmarkPage(answers).getdata(2, 0).getCount());
    }
}
