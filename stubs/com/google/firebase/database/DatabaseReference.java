// Stand-in for the Firebase Realtime Database client: a node of the JSON tree that
// FirebaseDatabase names.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class DatabaseReference {
    private final String path;
    private final Set<ChildEventListener> listeners = new HashSet<>();

    DatabaseReference(String path) {
        this.path = path;
    }

    /**
     * Reads the tree now and, as the real client does, delivers each child of this node to
     * onChildAdded on the main thread after this call returns, unless it is removed by then. An
     * unreadable tree is reported to onCancelled; a missing node has no children.
     */
    public ChildEventListener addChildEventListener(final ChildEventListener listener) {
        listeners.add(listener);
        Handler main = new Handler(Looper.getMainLooper());
        try {
            String file = System.getProperty("firebase.database.file", "stubs/firebase-database.json");
            Object node = new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
            for (String key : path.split("/")) {
                node = node instanceof JSONObject ? ((JSONObject) node).opt(key) : null;
            }
            if (node instanceof JSONObject) {
                String previous = null;
                for (Iterator<String> keys = ((JSONObject) node).keys(); keys.hasNext(); ) {
                    final String key = keys.next();
                    final String previousKey = previous;
                    final DataSnapshot child = new DataSnapshot(((JSONObject) node).get(key));
                    main.post(() -> {
                        if (listeners.contains(listener)) listener.onChildAdded(child, previousKey);
                    });
                    previous = key;
                }
            }
        } catch (Exception e) {
            final DatabaseError error = new DatabaseError(e.toString());
            main.post(() -> {
                if (listeners.contains(listener)) listener.onCancelled(error);
            });
        }
        return listener;
    }

    public void removeEventListener(ChildEventListener listener) {
        listeners.remove(listener);
    }
}
