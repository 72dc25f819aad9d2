// Stand-in for the TeX view io.github.kexanie.library.MathView, which no registry here serves:
// a TextView that shows the TeX text it is given as it is, without typesetting it.
package io.github.kexanie.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Shows TeX raw; the real view typesets it.
 */
public class MathView extends TextView {

    public MathView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
