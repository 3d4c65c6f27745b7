/*
 * Stand-in for androidx.core (ResourcesCompat): loads the drawable through the framework
 * Resources. Only the member the app calls.
 */
package androidx.core.content.res;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public final class ResourcesCompat {

    public static Drawable getDrawable(Resources res, int id, Resources.Theme theme) {
        return res.getDrawable(id, theme);
    }
}
