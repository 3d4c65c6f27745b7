/*
 * Stand-in for androidx.appcompat (AppCompatCheckedTextView): the framework android.widget.CheckedTextView, which
 * the platform already tints.
 */
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckedTextView;

public class AppCompatCheckedTextView extends CheckedTextView {

    /**
     * Appcompat also offers one- and three-argument constructors.
     */
    public AppCompatCheckedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
