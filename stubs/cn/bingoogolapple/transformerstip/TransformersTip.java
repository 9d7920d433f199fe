// Stand-in for BGATransformersTip (cn.bingoogolapple.transformerstip, not served by Maven Central), with only the members this app calls.
package cn.bingoogolapple.transformerstip;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A popup with the given layout shown under its anchor, end edges aligned, moved by the offsets.
 * The layout is inflated and handed to initView on the first show(). The stand-in always places
 * the tip so (the tip gravity is kept, not read) and dims nothing behind it (the app turns dimming
 * off).
 */
public abstract class TransformersTip extends PopupWindow {
    private final View anchor;
    private final int layoutId;
    private int tipGravity;
    private int offsetXDp;
    private int offsetYDp;

    public TransformersTip(View anchor, int layoutId) {
        super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.anchor = anchor;
        this.layoutId = layoutId;
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(true);
    }

    protected abstract void initView(View contentView);

    public TransformersTip setTipGravity(int tipGravity) {
        this.tipGravity = tipGravity;
        return this;
    }

    public TransformersTip setTipOffsetXDp(int offsetXDp) {
        this.offsetXDp = offsetXDp;
        return this;
    }

    public TransformersTip setTipOffsetYDp(int offsetYDp) {
        this.offsetYDp = offsetYDp;
        return this;
    }

    public TransformersTip setBackgroundDimEnabled(boolean backgroundDimEnabled) {
        return this;
    }

    public TransformersTip setDismissOnTouchOutside(boolean dismissOnTouchOutside) {
        setOutsideTouchable(dismissOnTouchOutside);
        setFocusable(dismissOnTouchOutside);
        return this;
    }

    public void show() {
        if (getContentView() == null) {
            View contentView = LayoutInflater.from(anchor.getContext()).inflate(layoutId, null);
            setContentView(contentView);
            initView(contentView);
        }
        float density = anchor.getResources().getDisplayMetrics().density;
        showAsDropDown(anchor, Math.round(offsetXDp * density), Math.round(offsetYDp * density), Gravity.END);
    }

    public void dismissTip() {
        dismiss();
    }
}
