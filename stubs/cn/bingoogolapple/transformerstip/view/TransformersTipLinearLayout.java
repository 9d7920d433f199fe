// Stand-in for BGATransformersTip (cn.bingoogolapple.transformerstip, not served by Maven Central), with only the members this app calls.
package cn.bingoogolapple.transformerstip.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** The root of a tip's layout (a plain LinearLayout here; no arrow is drawn). */
public class TransformersTipLinearLayout extends LinearLayout {

    public TransformersTipLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
