// Stand-in for Firebase Realtime Database's DatabaseException: thrown for a bad path or a value
// that cannot be converted to the asked type.
package com.google.firebase.database;

public class DatabaseException extends RuntimeException {

    public DatabaseException(String message) {
        super(message);
    }
}
