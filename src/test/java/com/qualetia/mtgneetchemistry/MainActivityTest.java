/*
 * Robolectric checks of the launcher and the chapter list: the four cards in order, the extras
 * each card's chapter screen receives, the equations card's redirect, the bookmark and history
 * menu entries, and night mode reaching both PDF viewers. Each test starts from MainActivity as a
 * user would, using Host to run queued main-thread work before reading started intents.
 */
package com.qualetia.mtgneetchemistry;

import static com.qualetia.mtgneetchemistry.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.barteksc.pdfviewer.PDFView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @After
    public void dayMode() {
        // isNightMode is static, so it is reset here to keep one test's toggle out of the next.
        MainActivity.isNightMode = false;
    }

    @Test
    public void launcherShowsTheFourCards() {
        MainActivity main = start(MainActivity.class, null);
        RecyclerView cards = main.findViewById(R.id.recyclerview_id);
        assertEquals(4, cards.getAdapter().getItemCount());
        assertEquals("Chapter-wise MCQ", text(row(cards, 0), R.id.icon_title_id));
        assertEquals("Mock Test", text(row(cards, 1), R.id.icon_title_id));
        assertEquals("Answers", text(row(cards, 2), R.id.icon_title_id));
        assertEquals("Equations", text(row(cards, 3), R.id.icon_title_id));
    }

    @Test
    public void aCardListsTheChaptersAndOpensItsScreenForTheTappedOne() {
        MainActivity main = start(MainActivity.class, null);
        row(main.findViewById(R.id.recyclerview_id), 1).findViewById(R.id.cardview_id).performClick();
        ListviewActivity list = start(ListviewActivity.class, next(main));
        assertEquals("Mock Test", list.getTitle().toString());
        ListView chapters = list.findViewById(R.id.listview);
        assertEquals(4, chapters.getAdapter().getCount());
        // Rows read "number. name", so position 1 is chapter 2.
        assertEquals("2. Structure of Atom", chapters.getAdapter().getItem(1));
        int[] counts = new int[4];
        for (int i = 0; i < 4; i++) counts[i] = list.chapterList.get(i).getQue_no();
        // Each chapter's que_no holds its question count: 12, 15, 10 and 20 for the four chapters.
        assertArrayEquals(new int[]{12, 15, 10, 20}, counts);

        // Tapping position 1 sends chapter 2's number, name and count of 15 to the mock test.
        chapters.performItemClick(null, 1, 1);
        Intent test = next(list);
        assertEquals(MockTestActivity.class.getName(), test.getComponent().getClassName());
        assertEquals(2, test.getIntExtra("selectedChapterNo", 0));
        assertEquals("Structure of Atom", test.getStringExtra("selectedChapterName"));
        assertEquals(15, test.getIntExtra("queForDialog", 0));
        // The id is compared as a boxed Integer, which getSerializableExtra returns for an int
        // extra.
        assertEquals(1, test.getSerializableExtra("cardId"));

        assertEquals(McqActivity.class.getName(), openChapter(0, 0).getComponent().getClassName());
        Intent answers = openChapter(2, 3);
        assertEquals(Answers.class.getName(), answers.getComponent().getClassName());
        // The answers screen gets the list position, 3, not chapter number 4.
        assertEquals(3, answers.getSerializableExtra("selectedId"));
    }

    @Test
    public void theEquationsCardOpensTheEquationsAtOnce() {
        MainActivity main = start(MainActivity.class, null);
        row(main.findViewById(R.id.recyclerview_id), 3).findViewById(R.id.cardview_id).performClick();
        ListviewActivity list = start(ListviewActivity.class, next(main));
        Intent equations = next(list);
        assertEquals(EquationsActivity.class.getName(), equations.getComponent().getClassName());
        assertEquals(3, equations.getSerializableExtra("cardId"));
        // The list finishes itself after forwarding, so it does not stay beneath the equations
        // screen.
        assertTrue(list.isFinishing());
    }

    @Test
    public void theMenuOpensTheBookmarksAndTheHistory() {
        MainActivity main = start(MainActivity.class, null);
        shadowOf(main).clickMenuItem(R.id.bookmarks);
        assertEquals(BookmarkQuestionActivity.class.getName(), next(main).getComponent().getClassName());
        shadowOf(main).clickMenuItem(R.id.history);
        assertEquals(ResultRecordActivity.class.getName(), next(main).getComponent().getClassName());
    }

    @Test
    public void nightModeIsFollowedByBothPdfViewers() {
        MainActivity main = start(MainActivity.class, null);
        shadowOf(main).clickMenuItem(R.id.night_mode);
        assertTrue(MainActivity.isNightMode);
        // Viewers opened after the toggle read the static flag; the second toggle is checked on a
        // new answers screen only.
        PDFView answers = start(Answers.class, openChapter(2, 0)).findViewById(R.id.pdfHint);
        assertTrue(answers.isNightMode());
        PDFView equations = start(EquationsActivity.class, new Intent().putExtra("cardId", 3)).findViewById(R.id.pdfEquations);
        assertTrue(equations.isNightMode());

        shadowOf(main).clickMenuItem(R.id.night_mode);
        assertFalse(MainActivity.isNightMode);
        assertFalse(((PDFView) start(Answers.class, openChapter(2, 0)).findViewById(R.id.pdfHint)).isNightMode());
    }
}
