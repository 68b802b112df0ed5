/*
 * Pulls the question list, the per-question results and the chosen answers out of the intent and
 * hands them, unchanged, to SolutionRecyclerViewAdapter in a one-column list.
 */
package com.qualetia.mtgneetchemistry;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the questions of the test just taken with the answers given, from the extras that
 * ResultActivity sends.
 */
public class SolutionActivity extends AppCompatActivity {

    public List<QuestionsMst> queList;
    HashMap<Integer, Boolean> submitedAns, submitedAnsWithQuNo;
    Map<Integer, String> submitedQueWithAns;
    int lastAttemptQue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_solution);
        setTitle(getIntent().getStringExtra("selectedChapterName"));

        // The casts rely on ResultActivity sending a List, a Map and two HashMaps; a HashMap extra
        // of another class fails here, while a wrong element type fails only when an element is
        // read.
        queList = (List<QuestionsMst>) getIntent().getSerializableExtra("queList");
        submitedQueWithAns = (Map<Integer, String>) getIntent().getSerializableExtra("submitedQueWithAns");
        // getExtras() returns null for an intent with no extras, so these two lines need the
        // extras bundle to exist.
        submitedAns = (HashMap<Integer, Boolean>) getIntent().getExtras().get("submitedAns");
        submitedAnsWithQuNo = (HashMap<Integer, Boolean>) getIntent().getExtras().get("submitedAnsWithQuNo");
        lastAttemptQue = getIntent().getIntExtra("lastAttemptQue", 0);

        RecyclerView recyclerView = findViewById(R.id.solrecycler);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        recyclerView.setAdapter(new SolutionRecyclerViewAdapter(this, queList, submitedAns, submitedAnsWithQuNo, submitedQueWithAns, lastAttemptQue, this));
    }
}
