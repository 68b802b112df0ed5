/*
 * Builds the launcher: fills lstCard with four cards and shows them in a two-column grid through
 * CardRecyclerViewAdapter, and serves the options menu. The order of the add calls fixes each
 * card's position, which the class comment gives as its id, so reordering them changes which
 * screen a card leads to. Night mode lives only in the static isNightMode, which the menu both
 * shows and flips.
 */
package com.qualetia.mtgneetchemistry;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher: shows the cards, whose positions are their ids (0 chapter-wise MCQ, 1 mock test,
 * 2 answers, 3 equations), and a menu with the bookmarks, the test history and night mode.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Static, so both PDF viewers read it when they open.
     */
    public static boolean isNightMode;
    List<CarditemModel> lstCard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        lstCard = new ArrayList<>();
        lstCard.add(new CarditemModel("Chapter-wise MCQ", "Practice each chapter's questions", R.drawable.card_mcq));
        lstCard.add(new CarditemModel("Mock Test", "Timed tests with results", R.drawable.card_mocktest));
        lstCard.add(new CarditemModel("Answers", "Answer pages of each chapter", R.drawable.card_answers));
        lstCard.add(new CarditemModel("Equations", "Chemical equations", R.drawable.card_equations));

        RecyclerView myrv = findViewById(R.id.recyclerview_id);
        myrv.setLayoutManager(new GridLayoutManager(this, 2));
        myrv.setAdapter(new CardRecyclerViewAdapter(this, lstCard));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // The menu is inflated anew each time it is built, so its check mark is copied from the
        // static flag rather than kept in the menu.
        menu.findItem(R.id.night_mode).setChecked(isNightMode);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.bookmarks:
                startActivity(new Intent(this, BookmarkQuestionActivity.class));
                break;
            case R.id.history:
                startActivity(new Intent(this, ResultRecordActivity.class));
                break;
            case R.id.night_mode:
                // Only the flag changes; viewers already open keep their mode, and those opened
                // later read the new value.
                isNightMode = !isNightMode;
                item.setChecked(isNightMode);
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
