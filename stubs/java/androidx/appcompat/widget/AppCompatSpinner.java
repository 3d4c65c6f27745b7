/*
 * Stand-in for androidx.appcompat (AppCompatSpinner): the framework android.widget.Spinner, which
 * the platform already tints.
 */
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

public class AppCompatSpinner extends Spinner {

    /**
     * Appcompat also offers further constructors besides this one.
     */
    public AppCompatSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
