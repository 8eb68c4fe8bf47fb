/*
 * Stand-in for the Firebase Realtime Database client (com.google.firebase:firebase-database, which
 * no registry here serves). The database is a JSON document read from the file that the system
 * property firebase.database.file names; with no such property it stays silent, as offline.
 */
package com.google.firebase.database;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference("");
    }
}
