/*
 * Stand-in for androidx.core (ContextCompat): loads the drawable through the framework Context.
 * Only the member the app calls.
 */
package androidx.core.content;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class ContextCompat {

    public static Drawable getDrawable(Context context, int id) {
        return context.getDrawable(id);
    }
}
