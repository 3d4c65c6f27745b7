/*
 * Stand-in for androidx.appcompat (AppCompatEditText): the framework android.widget.EditText, which
 * the platform already tints.
 */
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class AppCompatEditText extends EditText {

    /**
     * Appcompat also offers one- and three-argument constructors.
     */
    public AppCompatEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
