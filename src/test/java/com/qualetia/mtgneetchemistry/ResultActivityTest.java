/*
 * Checks the result screen built from a finished test: the score fields, the pie chart, the
 * per-question grid, the saved history row and the close action. It also covers re-attempting
 * through a number picker that plays a sound at each step, the solution list, and saving only once
 * when the screen is recreated. takeTest(0) gives a twelve-question run with one right, one wrong
 * and ten skipped, which the assertions below restate. takeTest(3) gives a twenty-question
 * chapter. background reads a grid row's solid fill colour.
 */
package com.qualetia.mtgneetchemistry;

import static com.qualetia.mtgneetchemistry.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ResultActivityTest {

    /**
     * Works only for rows whose background is a plain ColorDrawable. Any other drawable throws
     * ClassCastException.
     */
    static int background(View row) {
        return ((ColorDrawable) row.getBackground()).getColor();
    }

    @Test
    public void theResultShowsTheScoreChartAndGridAndIsSaved() {
        ResultActivity result = start(ResultActivity.class, takeTest(0));
        assertEquals("3.0", text(result, R.id.correctAnsScore));
        assertEquals("1", text(result, R.id.correctAns));
        assertEquals("1", text(result, R.id.wrongAns));
        // The attemptedQue view holds a score ("8.0") rather than a count; the attempted count of
        // 2 only appears in the saved row below.
        assertEquals("8.0", text(result, R.id.attemptedQue));
        assertEquals("10", text(result, R.id.skippedQue));
        assertEquals("0:00:00", text(result, R.id.takentime));

        PieData pie = ((PieChart) result.findViewById(R.id.chart)).getData();
        // Three slices, the third holding the ten skipped questions. Slice colours come from
        // piecolorsarray in order.
        assertEquals(3, pie.getEntryCount());
        assertEquals(10f, pie.getEntry(2).getValue(), 0);
        assertEquals(result.getResources().getIntArray(R.array.piecolorsarray)[1], pie.getColor(1));

        RecyclerView grid = result.findViewById(R.id.questionrecycle);
        // One grid cell per question, coloured by outcome: question 1 right, question 2 wrong,
        // question 3 skipped.
        assertEquals(12, grid.getAdapter().getItemCount());
        assertEquals("1", text(row(grid, 0), R.id.questionnoresult));
        assertEquals(Color.parseColor("#839e2e"), background(row(grid, 0)));
        assertEquals(Color.parseColor("#c65b39"), background(row(grid, 1)));
        assertEquals(Color.parseColor("#c3c3c3"), background(row(grid, 2)));

        List<ResultHistoryMst> history = new DatabaseHelper(result).getResultHistory(result);
        assertEquals(1, history.size());
        ResultHistoryMst saved = history.get(0);
        // The saved fields are compared in this order: correct, incorrect, skipped, attempted and
        // chapter number.
        assertEquals(Arrays.asList(1, 1, 10, 2, 1), Arrays.asList(saved.getCorrect(), saved.getIncorrect(),
                saved.getSkipped(), saved.getAttempted_question(), saved.getChapter_no()));
        assertEquals("0:00:00", saved.getTime_taken());

        result.findViewById(R.id.closeResult).performClick();
        Intent list = next(result);
        assertEquals(ListviewActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(1, list.getSerializableExtra("cardId"));
    }

    @Test
    public void reAttemptPicksHowManyQuestionsWithASoundAtEachStep() {
        List<DataSource> played = new ArrayList<>();
        // Every sound the screen prepares is recorded and reported as 100 ms long with no
        // preparation delay. The create listener collects each player's shadow so its state can be
        // checked later.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(100, 0);
        });
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        ResultActivity result = start(ResultActivity.class, takeTest(3));
        result.findViewById(R.id.reAttemptId).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        NumberPicker picker = dialog.findViewById(R.id.numberPicker1);
        // A twenty-question chapter gives the steps 10 and 20 and then "All Questions", so the
        // largest index is 2.
        assertEquals(2, picker.getMaxValue());
        assertEquals(Arrays.asList("10", "20", "All Questions"), Arrays.asList(picker.getDisplayedValues()));
        // The picker's callback is called directly; one step plays exactly one sound.
        result.onValueChange(picker, 0, 1);
        assertEquals(1, played.size());
        // The step's sound is released once it has played.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());

        // Index 0 is "10". The re-attempt intent carries that range along with the chapter's full
        // count of 20, and the new test opens at 1/10.
        picker.setValue(0);
        dialog.findViewById(R.id.btnSet).performClick();
        Intent again = next(result);
        assertEquals("10", again.getStringExtra("selectedQueRange"));
        assertEquals(20, again.getIntExtra("queForDialog", 0));
        assertEquals("1/10", text(start(MockTestActivity.class, again), R.id.questionnumber));
    }

    @Test
    public void theLargestPickerIndexIsAllQuestions() {
        ResultActivity result = start(ResultActivity.class, takeTest(0).putExtra("queForDialog", 35));
        // With 35 questions the steps run 10, 20, 30 and end with "All Questions" in place of a
        // partial step.
        assertArrayEquals(new String[]{"10", "20", "30", "All Questions"}, result.getArrayWithSteps(10, 35, 10));
        result.findViewById(R.id.reAttemptId).performClick();
        NumberPicker picker = ShadowDialog.getLatestDialog().findViewById(R.id.numberPicker1);
        assertEquals("All Questions", picker.getDisplayedValues()[picker.getMaxValue()]);
    }

    @Test
    public void solutionsShowRightWrongAndSkippedAnswers() {
        ResultActivity result = start(ResultActivity.class, takeTest(0));
        result.findViewById(R.id.solutionId).performClick();
        SolutionActivity solutions = start(SolutionActivity.class, next(result));
        RecyclerView list = solutions.findViewById(R.id.solrecycler);
        assertEquals(12, list.getAdapter().getItemCount());
        TextView right = row(list, 0).findViewById(R.id.correctAnser), wrong = row(list, 1).findViewById(R.id.correctAnser),
                skipped = row(list, 2).findViewById(R.id.correctAnser);
        // Right and wrong rows quote the submitted answer in brackets and differ only in colour.
        // Skipped rows show a fixed sentence in teal.
        assertEquals("Your Answer: [" + result.submitedQueWithAns.get(0) + "]", right.getText().toString());
        assertEquals(solutions.getColor(R.color.darkgreen), right.getCurrentTextColor());
        assertEquals("Your Answer: [" + result.submitedQueWithAns.get(1) + "]", wrong.getText().toString());
        assertEquals(solutions.getColor(R.color.red), wrong.getCurrentTextColor());
        assertEquals("You skipped this question.", skipped.getText().toString());
        assertEquals(solutions.getColor(R.color.androidteal), skipped.getCurrentTextColor());
        // Rows are numbered from 1, so the third row reads Question#3, and it carries a solution
        // image.
        assertEquals("Question#3", text(row(list, 2), R.id.chapterno));
        assertNotNull(((ImageView) row(list, 2).findViewById(R.id.imgSol)).getDrawable());
    }

    @Test
    public void solutionsListTheirOwnTestAfterAnotherWasOpened() {
        // After a ten-question test is opened from the re-attempt dialog, the first result's
        // solutions must still list its own twenty questions.
        ResultActivity first = start(ResultActivity.class, takeTest(3));
        first.findViewById(R.id.reAttemptId).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((NumberPicker) dialog.findViewById(R.id.numberPicker1)).setValue(0);
        dialog.findViewById(R.id.btnSet).performClick();
        start(MockTestActivity.class, next(first));
        first.findViewById(R.id.solutionId).performClick();
        RecyclerView list = start(SolutionActivity.class, next(first)).findViewById(R.id.solrecycler);
        assertEquals(20, list.getAdapter().getItemCount());
    }

    @Test
    public void aTurnedResultScreenIsSavedOnce() {
        // Recreating the activity, as a screen turn does, must not save a second history row.
        ResultActivity result = Robolectric.buildActivity(ResultActivity.class, takeTest(0)).setup().recreate().get();
        assertEquals(1, new DatabaseHelper(result).getResultHistory(result).size());
    }
}
