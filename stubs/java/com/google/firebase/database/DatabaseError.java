// Stand-in for Firebase Realtime Database's DatabaseError: the message of a failed read, made
// only by FirebaseDatabase.failNextReadForTest.
package com.google.firebase.database;

public class DatabaseError {

    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "DatabaseError: " + message;
    }
}
