/*
 * Drives a mock test of chapter one under Robolectric and checks both what the screen shows and
 * the intents it sends: answering, paging, the timer, bookmarks, question ranges and submitting.
 * Each test starts its own activity through the Host helpers. Some tests then read the activity's
 * fields (correctAnswer, queList, the answer counts, handler and runnable) straight after clicks,
 * so those fields must stay reachable from the test package. The two static helpers find radio
 * options either by their label or through the group's checked id.
 */
package com.qualetia.mtgneetchemistry;

import static com.qualetia.mtgneetchemistry.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class MockTestActivityTest {

    /**
     * Walks the radio group's children in order and returns the first option whose label equals
     * the letter, or null if none matches. Every child is cast to RadioButton, so any other kind
     * of view in the group would throw ClassCastException.
     */
    static RadioButton option(MockTestActivity test, String letter) {
        RadioGroup group = test.findViewById(R.id.radioGroup);
        for (int i = 0; i < group.getChildCount(); i++) {
            RadioButton option = (RadioButton) group.getChildAt(i);
            if (option.getText().toString().equals(letter)) return option;
        }
        return null;
    }

    /**
     * When nothing is checked the group reports -1 (View.NO_ID), and findViewById gives null for
     * that id, so callers must make sure an answer was given first.
     */
    static RadioButton checked(MockTestActivity test) {
        return test.findViewById(((RadioGroup) test.findViewById(R.id.radioGroup)).getCheckedRadioButtonId());
    }

    @Test
    public void aMockTestMarksAnswersAtOnceAndSubmitsToTheResult() {
        // Chapter one at this index yields twelve questions, and the test opens on the first with
        // the timer at zero and Submit hidden until something is answered.
        MockTestActivity test = start(MockTestActivity.class, openChapter(1, 0));
        assertEquals("1/12", text(test, R.id.questionnumber));
        assertEquals("0:00:00", text(test, R.id.timertext));
        assertEquals(View.GONE, test.findViewById(R.id.submit).getVisibility());

        // An answer is marked the moment it is given: a right one turns green, the solution
        // appears, Submit appears and the chosen option is locked.
        answer(test, true);
        assertEquals(Color.GREEN, checked(test).getCurrentTextColor());
        assertEquals(View.VISIBLE, test.findViewById(R.id.solution).getVisibility());
        assertEquals(View.VISIBLE, test.findViewById(R.id.submit).getVisibility());
        assertFalse(checked(test).isEnabled());

        test.findViewById(R.id.next).performClick();
        assertEquals("2/12", text(test, R.id.questionnumber));
        assertEquals(View.GONE, test.findViewById(R.id.solution).getVisibility());
        // For a wrong answer the chosen option turns red and the right one, found through
        // correctAnswer[1] for the second question, turns green.
        answer(test, false);
        assertEquals(Color.RED, checked(test).getCurrentTextColor());
        assertEquals(Color.GREEN, option(test, test.correctAnswer[1]).getCurrentTextColor());

        test.findViewById(R.id.submit).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        Intent result = next(test);
        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        // One right and one wrong answer make two attempted, which leaves 12 - 2 = 10 skipped.
        assertEquals(1, result.getIntExtra("correctAns", 0));
        assertEquals(1, result.getIntExtra("wrongAns", 0));
        assertEquals(2, result.getIntExtra("attemptedQue", 0));
        assertEquals(10, result.getIntExtra("skippedQue", 0));
        assertEquals(12, result.getIntExtra("totalQue", 0));
        // Nothing here advances the paused clock, so the time taken reads 0:00:00.
        assertEquals("0:00:00", result.getCharSequenceExtra("timeTaken").toString());

        // Leaving through Back asks for confirmation, then returns to the chapter list for card 1
        // and finishes the test.
        test.onBackPressed();
        press(DialogInterface.BUTTON_POSITIVE);
        Intent list = next(test);
        assertEquals(ListviewActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(1, list.getSerializableExtra("cardId"));
        assertTrue(test.isFinishing());
    }

    @Test
    public void theTimerTicksEachSecondInHoursMinutesAndSecondsUntilTheTestCloses() {
        ActivityController<MockTestActivity> controller = Robolectric.buildActivity(MockTestActivity.class, openChapter(1, 0)).create();
        MockTestActivity test = controller.get();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // One tick, run by hand in place of onCreate's, posts the next one a second later.
        test.handler.removeCallbacks(test.runnable);
        test.runnable.run();
        // The tick reposts itself for exactly one second after the current uptime.
        assertEquals(SystemClock.uptimeMillis() + 1000, looper.getLastScheduledTaskTime().toMillis());
        // Each tick schedules the next, so idling 3725 seconds runs 3725 ticks: 3725 s = 1 h 2 min
        // 5 s, shown as 1:02:05.
        looper.idleFor(Duration.ofSeconds(3725));
        assertEquals("1:02:05", text(test, R.id.timertext));
        controller.destroy();
        // Destroying the activity must drop the pending tick, or the runnable would keep firing on
        // a dead screen.
        assertFalse(test.handler.hasCallbacks(test.runnable));
    }

    @Test
    public void aOneQuestionTestOffersNoNext() {
        Intent chapter = openChapter(1, 0);
        // This reduces chapter one to a single question before the activity reads it; the intent
        // is already built at this point.
        McqActivityTest.oneQuestionInChapterOne();
        MockTestActivity test = start(MockTestActivity.class, chapter);
        assertEquals("1/1", text(test, R.id.questionnumber));
        assertEquals(View.GONE, test.findViewById(R.id.next).getVisibility());
    }

    @Test
    public void prevAndNextRestoreTheGivenAnswers() {
        MockTestActivity test = start(MockTestActivity.class, openChapter(1, 0));
        answer(test, true);
        String first = checked(test).getText().toString();
        test.findViewById(R.id.next).performClick();
        answer(test, false);
        String second = checked(test).getText().toString();
        test.findViewById(R.id.next).performClick();
        // The third question was never answered, so nothing in its group is checked and its
        // options are still enabled.
        assertEquals(-1, ((RadioGroup) test.findViewById(R.id.radioGroup)).getCheckedRadioButtonId());
        assertTrue(option(test, "A").isEnabled());

        // Going back redraws the stored answer together with its colours and its lock, and the
        // correct option is green again.
        test.findViewById(R.id.prev).performClick();
        assertEquals(second, checked(test).getText().toString());
        assertEquals(Color.RED, checked(test).getCurrentTextColor());
        assertEquals(Color.GREEN, option(test, test.correctAnswer[1]).getCurrentTextColor());
        assertFalse(checked(test).isEnabled());
        test.findViewById(R.id.prev).performClick();
        assertEquals(first, checked(test).getText().toString());
        assertEquals(Color.GREEN, checked(test).getCurrentTextColor());
        assertEquals(View.VISIBLE, test.findViewById(R.id.solution).getVisibility());
        // Restoring scores nothing again.
        assertEquals(1, test.correctAnsCount);
        assertEquals(1, test.wrongAnsCount);
    }

    @Test
    public void theBookmarkIconAddsAndRemovesTheShownQuestion() {
        MockTestActivity test = start(MockTestActivity.class, openChapter(1, 0));
        // Bookmarks are looked up by chapter number and que_no, so the same question is found
        // again whatever shuffle order it appeared in.
        int queNo = test.queList.get(0).getQue_no();
        test.findViewById(R.id.addbook).performClick();
        assertEquals(R.drawable.ic_baseline_bookmark, McqActivityTest.icon(test.getWindow().getDecorView()));
        // A first tap stores one row and a second tap on the same question removes it, so the icon
        // toggles.
        assertEquals(1, test.getBookmark(1, queNo).size());
        test.findViewById(R.id.addbook).performClick();
        assertTrue(test.getBookmark(1, queNo).isEmpty());
    }

    @Test
    public void aRangeKeepsTheFirstQuestionsOfTheShuffledList() {
        // Index 3 of chapter one holds twenty questions ("All Questions" shows 1/20 below). A
        // range of "10" keeps the first ten of the shuffled list.
        MockTestActivity test = start(MockTestActivity.class, openChapter(1, 3).putExtra("selectedQueRange", "10"));
        assertEquals("1/10", text(test, R.id.questionnumber));
        // The chosen range is also kept in the global that later screens read.
        assertEquals(10, Global.selectedQueToPass);
        Set<Integer> numbers = new HashSet<>();
        for (int i = 0; i < 10; i++) {
            // correctAnswer must stay aligned with queList index by index, and the ten kept
            // questions must be distinct.
            assertEquals(test.queList.get(i).getAns(), test.correctAnswer[i]);
            numbers.add(test.queList.get(i).getQue_no());
        }
        assertEquals(10, numbers.size());
        assertEquals("1/20", text(start(MockTestActivity.class, openChapter(1, 3).putExtra("selectedQueRange", "All Questions")), R.id.questionnumber));
    }

    @Test
    public void theOpeningQuestionShowsItsOwnBookmark() {
        MockTestActivity test = start(MockTestActivity.class, openChapter(1, 0));
        // Bookmarks all twelve questions, clicking Next before each one except the first.
        for (int i = 0; i < 12; i++) {
            if (i > 0) test.findViewById(R.id.next).performClick();
            test.findViewById(R.id.addbook).performClick();
        }
        // The chapter's first bookmark row is this test's first question; the next test opens on another.
        int first = test.queList.get(0).getQue_no();
        // Restarts with the same intent until the shuffle puts a different question first. Its
        // bookmark icon must then reflect its own row and not the chapter's first one.
        do test = start(MockTestActivity.class, test.getIntent()); while (test.queList.get(0).getQue_no() == first);
        assertEquals(R.drawable.ic_baseline_bookmark, McqActivityTest.icon(test.getWindow().getDecorView()));
    }

    @Test
    public void bookmarkAndSubmitThenNoKeepNextBeforeTheLastQuestion() {
        MockTestActivity test = start(MockTestActivity.class, openChapter(1, 0));
        View next = test.findViewById(R.id.next);
        // Ten Next clicks move from 1/12 to 11/12, one short of the end.
        for (int i = 0; i < 10; i++) next.performClick();
        test.findViewById(R.id.addbook).performClick();
        answer(test, true);
        test.findViewById(R.id.submit).performClick();
        // Declining the submit dialog with the neutral button keeps the test open with Next still
        // shown. Only reaching 12/12 hides Next.
        press(DialogInterface.BUTTON_NEUTRAL);
        assertEquals(View.VISIBLE, next.getVisibility());
        next.performClick();
        assertEquals("12/12", text(test, R.id.questionnumber));
        assertEquals(View.GONE, next.getVisibility());
    }
}
