// Stand-in for Firebase Realtime Database's Query: a location in the in-memory tree of
// FirebaseDatabase; a single-value read answers on the main looper with the data it finds then.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

public class Query {

    final String path;

    Query(String path) {
        this.path = path;
    }

    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        final String failure = FirebaseDatabase.takeReadFailure();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (failure != null) {
                    listener.onCancelled(new DatabaseError(failure));
                } else {
                    listener.onDataChange(new DataSnapshot(new DatabaseReference(path), FirebaseDatabase.read(path)));
                }
            }
        });
    }
}
