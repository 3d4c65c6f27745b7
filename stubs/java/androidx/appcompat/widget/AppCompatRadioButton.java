/*
 * Stand-in for androidx.appcompat (AppCompatRadioButton): the framework android.widget.RadioButton, which
 * the platform already tints.
 */
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

public class AppCompatRadioButton extends RadioButton {

    /**
     * Appcompat also offers one- and three-argument constructors.
     */
    public AppCompatRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
