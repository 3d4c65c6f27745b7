/*
 * Stand-in for androidx.recyclerview (LinearLayoutManager): holds the orientation (0 horizontal,
 * 1 vertical, as LinearLayout's) and the reverse flag that the RecyclerView stand-in lays its
 * rows out by. Only the constructor the app calls.
 */
package androidx.recyclerview.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    final int orientation;
    final boolean reverseLayout;

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        // Any orientation value is stored; the library throws IllegalArgumentException for
        // anything but 0 or 1.
        this.orientation = orientation;
        this.reverseLayout = reverseLayout;
    }
}
