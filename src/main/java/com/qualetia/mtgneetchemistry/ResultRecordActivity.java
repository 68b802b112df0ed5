/*
 * Shows the saved test results: getResultHistory prepares the database, reads the rows and either
 * shows the empty text or rebuilds the one-column list with a fresh adapter. Because a delete
 * calls getResultHistory again, each call replaces the adapter rather than updating the old one.
 */
package com.qualetia.mtgneetchemistry;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Lists the saved test results; each row can be deleted or re-attempted.
 */
public class ResultRecordActivity extends AppCompatActivity {
    DatabaseHelper db;
    public RecyclerView recyclerView;
    public TextView emptyText;
    List<ResultHistoryMst> resultHistoryMstList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result_record);
        recyclerView = findViewById(R.id.trrecycler);
        emptyText = findViewById(R.id.trempty);
        getResultHistory();
    }

    /**
     * Also called by DatabaseHelper.removeResultHistory after a delete, to refresh the list.
     */
    public void getResultHistory() {
        db = new DatabaseHelper(this);
        try {
            db.createDataBase();
            db.openDataBase();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            db.close();
        }
        resultHistoryMstList = db.getResultHistory(this);
        // The empty text shows only for a non-null, empty list; a null result takes the list
        // branch.
        if (resultHistoryMstList != null && resultHistoryMstList.isEmpty()) {
            emptyText.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyText.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
            // The activity is passed both as context and as activity, so a row's remove action can
            // call back into getResultHistory.
            recyclerView.setAdapter(new ResultHistoryRecyclerViewAdapter(this, resultHistoryMstList, this));
        }
    }
}
