// Stand-in for the Firebase Realtime Database client. Its "server" is a JSON file: by default
// stubs/firebase-database.json, or the file that the system property firebase.database.file names.
package com.google.firebase.database;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(path);
    }
}
