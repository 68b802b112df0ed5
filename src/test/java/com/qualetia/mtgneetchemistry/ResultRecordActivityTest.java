/*
 * Saves one result, then opens the history list to check how a row is shown and what its two
 * buttons do. Re-attempting opens the chapter's mock test, and removing the last row swaps the
 * list for the empty view. A second test checks that a re-attempt started from the history keeps
 * the picker steps of a twenty-question chapter.
 */
package com.qualetia.mtgneetchemistry;

import static com.qualetia.mtgneetchemistry.Host.*;
import static org.junit.Assert.*;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.NumberPicker;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class ResultRecordActivityTest {

    @Test
    public void theHistoryListsSavedResultsToReattemptOrDelete() {
        start(ResultActivity.class, takeTest(0));
        // The history screen is opened with no intent; it reads what was saved by the line above.
        ResultRecordActivity history = start(ResultRecordActivity.class, null);
        RecyclerView list = history.findViewById(R.id.trrecycler);
        assertEquals(View.GONE, history.findViewById(R.id.trempty).getVisibility());
        View row = row(list, 0);
        assertEquals("TEST#1 | Some Basic Concepts of Chemistry", text(row, R.id.testSrno));
        // The date column shows today's date in day-month-year form.
        assertEquals(new SimpleDateFormat("dd-MM-yyyy").format(new Date()), text(row, R.id.dateOfTest));
        assertEquals("0:00:00", text(row, R.id.timeTaken));
        assertEquals("12", text(row, R.id.totalquestions));
        assertEquals("2", text(row, R.id.attemptedQue));
        // The score column pairs the two score values of the result screen, here 3.0 out of 8.0.
        assertEquals("3.0 / 8.0", text(row, R.id.scoreId));

        // Re-attempting from a history row opens the full chapter, twelve questions, and Back
        // still leads to card 1.
        row.findViewById(R.id.reAttemptTR).performClick();
        Intent again = next(history);
        assertEquals(MockTestActivity.class.getName(), again.getComponent().getClassName());
        assertEquals(1, again.getIntExtra("selectedChapterNo", 0));
        MockTestActivity test = start(MockTestActivity.class, again);
        assertEquals("Some Basic Concepts of Chemistry", text(test, R.id.chapterName));
        assertEquals("1/12", text(test, R.id.questionnumber));
        test.onBackPressed();
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, next(test).getSerializableExtra("cardId"));

        // Deleting the only row hides the list and shows the empty message.
        row.findViewById(R.id.removeTR).performClick();
        assertEquals(View.VISIBLE, history.findViewById(R.id.trempty).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void reAttemptFromTheHistoryKeepsThePickersSteps() {
        start(ResultActivity.class, takeTest(3));
        ResultRecordActivity history = start(ResultRecordActivity.class, null);
        row(history.findViewById(R.id.trrecycler), 0).findViewById(R.id.reAttemptTR).performClick();
        // The test reached through the history is finished in turn, and its result's picker must
        // still step 10, 20 and All Questions.
        start(ResultActivity.class, takeTest(start(MockTestActivity.class, next(history)))).findViewById(R.id.reAttemptId).performClick();
        NumberPicker picker = ShadowDialog.getLatestDialog().findViewById(R.id.numberPicker1);
        assertEquals(Arrays.asList("10", "20", "All Questions"), Arrays.asList(picker.getDisplayedValues()));
    }
}
