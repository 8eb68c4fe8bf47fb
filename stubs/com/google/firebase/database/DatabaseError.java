/*
 * Stand-in for the Firebase Realtime Database client: why a read was cancelled.
 */
package com.google.firebase.database;

public class DatabaseError {
    private final String details;

    DatabaseError(String details) {
        this.details = details;
    }

    public String getDetails() {
        return details;
    }
}
