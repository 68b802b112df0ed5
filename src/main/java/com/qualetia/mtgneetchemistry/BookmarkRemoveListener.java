/*
 * Click handler for a bookmark row's remove icon: it prepares the database through DatabaseHelper,
 * then asks it to remove the bookmark with the stored id, passing the activity along.
 */
package com.qualetia.mtgneetchemistry;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public class BookmarkRemoveListener implements View.OnClickListener {
    /**
     * Row id of the bookmark, fixed when the listener is created.
     */
    public final int id;
    private Context mContext;
    DatabaseHelper db;
    private Activity activity;

    public BookmarkRemoveListener(Context mContext, Activity activity, int id) {
        this.id =id;
        this.mContext = mContext;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        db = new DatabaseHelper(mContext);
        // Setup failures are only printed, and the removal is still attempted.
        try {
            db.createDataBase();
            db.openDataBase();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            db.close();
        }
       db.removeBookmarkForActivity(activity, this.id);

    }
}
