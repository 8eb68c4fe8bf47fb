/*
 * Stand-in for the Firebase Realtime Database client: a path in the JSON document that
 * FirebaseDatabase names. A listener gets the value at that path on the main looper, unless it
 * is removed before then.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class DatabaseReference {
    private final String path;
    private final Handler handler = new Handler(Looper.getMainLooper());

    DatabaseReference(String path) {
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(path.isEmpty() ? pathString : path + "/" + pathString);
    }

    /**
     * One read is delivered per listener, from the file as it is when the posted task runs, and
     * never again, unlike Firebase, which calls a value listener again on every change; objects
     * also arrive as JSONObject, where Firebase gives a Map.
     */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        String file = System.getProperty("firebase.database.file");
        if (file == null) {
            return listener;
        }
        handler.postAtTime(() -> {
            Object value;
            try {
                value = new JSONTokener(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8)).nextValue();
                for (String key : path.split("/")) {
                    if (!key.isEmpty()) {
                        value = value instanceof JSONObject ? ((JSONObject) value).opt(key) : null;
                    }
                }
            } catch (IOException | JSONException e) {
                listener.onCancelled(new DatabaseError(e.toString()));
                return;
            }
            listener.onDataChange(new DataSnapshot(value == JSONObject.NULL ? null : value));
        }, listener, SystemClock.uptimeMillis());
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        handler.removeCallbacksAndMessages(listener);
    }
}
