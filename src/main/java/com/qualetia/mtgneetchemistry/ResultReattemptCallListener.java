package com.qualetia.mtgneetchemistry;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import java.io.Serializable;

/**
 * Starts a new mock test for one chapter.
 */
public class ResultReattemptCallListener implements View.OnClickListener {

    private String chName;
    private int chNo;
    private Context mContext;
    private Activity activity;
    // A saved result is always a mock test's, so the test starts under the mock test card.
    Serializable selectedCard = 1;


    public ResultReattemptCallListener(String selectedName, int selectedNo, Context mContext, Activity activity) {
        this.chName = selectedName;
        this.chNo = selectedNo;
        this.mContext = mContext;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        Intent i = new Intent(activity, MockTestActivity.class);
        i.putExtra("selectedChapterName", chName);
        i.putExtra("selectedChapterNo", chNo);
        i.putExtra("cardId",selectedCard);
        // The chapter's question count sets the steps of the result's re-attempt picker.
        i.putExtra("queForDialog", new DatabaseHelper(activity).getQuestionsByChapter(activity, chNo).size());
        activity.startActivity(i);
    }
}
