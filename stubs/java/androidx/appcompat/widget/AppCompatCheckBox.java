/*
 * Stand-in for androidx.appcompat (AppCompatCheckBox): the framework android.widget.CheckBox, which
 * the platform already tints.
 */
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

public class AppCompatCheckBox extends CheckBox {

    /**
     * Appcompat also offers one- and three-argument constructors.
     */
    public AppCompatCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
