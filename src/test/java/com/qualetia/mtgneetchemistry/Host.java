package com.qualetia.mtgneetchemistry;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

/**
 * Does the host's part for the tests: starts screens as Android would, runs what the main thread
 * has queued, and reads what a screen shows.
 */
class Host {

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** The next screen that the activity started, once the main thread has run. */
    static Intent next(Activity activity) {
        idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Taps a card on the main screen, then a chapter in its list; returns what the list starts. */
    static Intent openChapter(int card, int chapterPosition) {
        MainActivity main = start(MainActivity.class, null);
        row(main.findViewById(R.id.recyclerview_id), card).findViewById(R.id.cardview_id).performClick();
        ListviewActivity list = start(ListviewActivity.class, next(main));
        ListView chapters = list.findViewById(R.id.listview);
        chapters.performItemClick(null, chapterPosition, 0);
        return next(list);
    }

    /** A row of a list, made and bound by the list's own adapter. */
    static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** Presses a button of the dialog last shown; the dialog runs its listener from the main thread. */
    static void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle();
    }

    /** Picks the right answer of the shown question, or a wrong one. */
    static void answer(MockTestActivity test, boolean right) {
        for (int id : new int[]{R.id.rdbA, R.id.rdbB, R.id.rdbC, R.id.rdbD}) {
            RadioButton option = test.findViewById(id);
            if (option.getText().toString().equals(test.correctAnswer[test.queCount]) == right) {
                option.performClick();
                return;
            }
        }
    }

    /** Takes a mock test of the chapter at that place in the list, as the next method does. */
    static Intent takeTest(int chapterPosition) {
        return takeTest(start(MockTestActivity.class, openChapter(1, chapterPosition)));
    }

    /**
     * Answers the first question right, the second wrong, skips the rest; returns what submitting
     * the test starts.
     */
    static Intent takeTest(MockTestActivity test) {
        answer(test, true);
        test.findViewById(R.id.next).performClick();
        answer(test, false);
        test.findViewById(R.id.submit).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        return next(test);
    }

    /** Types a page number into the jump-to-page dialog of a PDF screen and presses JUMP. */
    static void jumpTo(Activity activity, String page) {
        shadowOf(activity).clickMenuItem(R.id.jump);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.userInputDialog)).setText(page);
        press(DialogInterface.BUTTON_POSITIVE);
    }

    /** Points the Firebase stand-in at a tree whose one "AdNetwork" child has the given isGAds. */
    static void adNetwork(String isGAds) throws Exception {
        File tree = File.createTempFile("firebase", ".json");
        tree.deleteOnExit();
        Files.write(tree.toPath(), ("{\"AdNetwork\":{\"ads\":{\"gsdkID\":\"sdk\",\"gbannerID\":\"banner\",\"gfsID\":\"fs\","
                + "\"fbbannerID\":\"fbbanner\",\"fbfsID\":\"fbfs\",\"isGAds\":\"" + isGAds + "\"}}}").getBytes());
        System.setProperty("firebase.database.file", tree.getPath());
    }
}
