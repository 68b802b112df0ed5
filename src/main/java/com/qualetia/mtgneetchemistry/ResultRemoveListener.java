package com.qualetia.mtgneetchemistry;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/**
 * Deletes one saved test result by database id when its remove icon is tapped.
 */
public class ResultRemoveListener implements View.OnClickListener {
    public final int id;
    private Context mContext;
    DatabaseHelper db;
    private Activity activity;

    public ResultRemoveListener(int id, Context mContext, Activity activity) {
        this.id = id;
        this.mContext = mContext;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        db = new DatabaseHelper(mContext);
        try {
            db.createDataBase();
            db.openDataBase();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            db.close();
        }
        // Refreshes the list through ResultRecordActivity.getResultHistory once deleted.
        db.removeResultHistory(activity, this.id);
    }
}
