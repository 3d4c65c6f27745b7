/*
 * Stand-in for androidx.appcompat (Toolbar): the framework android.widget.Toolbar, inflated from
 * the app's layouts. Title, navigation icon and listener are the framework's.
 */
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Unlike androidx's Toolbar, which extends ViewGroup, this one is a framework Toolbar, so
 * Activity.setActionBar accepts it.
 */
public class Toolbar extends android.widget.Toolbar {

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
