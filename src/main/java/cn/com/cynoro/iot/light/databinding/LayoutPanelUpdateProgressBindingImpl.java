/*
 * Implements the progress-panel binding. The static sViewsWithIds table maps four view ids to
 * slots in the array filled by mapBindings, and slot 0 holds the LinearLayout root. Those slots
 * are handed to the base constructor in its parameter order. The layout has no variables or
 * observable fields, so binding work reduces to tracking one dirty flag.
 */
package cn.com.cynoro.iot.light.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import cn.com.cynoro.iot.light.R;

public class LayoutPanelUpdateProgressBindingImpl extends LayoutPanelUpdateProgressBinding {

    /**
     * sIncludes is null because no included layouts are mapped, which mapBindings accepts as
     * nothing to resolve.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The values are array indices in the mapBindings result. For example, bt_cancel_download
        // is stored at 4 and passed first to the base constructor as bindings[4].
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.circleProgressBar, 1);
        sViewsWithIds.put(R.id.iv_download_fail, 2);
        sViewsWithIds.put(R.id.bt_download_background, 3);
        sViewsWithIds.put(R.id.bt_cancel_download, 4);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public LayoutPanelUpdateProgressBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 5 sizes the array as one root slot plus the four mapped ids; a smaller number would
        // leave no slot for index 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private LayoutPanelUpdateProgressBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[4]
            , (android.widget.Button) bindings[3]
            , (com.qmuiteam.qmui.widget.QMUIProgressBar) bindings[1]
            , (android.widget.ImageView) bindings[2]
            );
        // Slot 0 is the layout root, which mapBindings places there without a table entry.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // setRootTag records this binding on the root view, so a later bind on that view finds the
        // existing binding.
        setRootTag(root);
        // invalidateAll leaves mDirtyFlags at 1, so hasPendingBindings reports true until
        // executeBindings clears it.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    /**
     * The all-ones start value makes hasPendingBindings true even before the constructor's
     * invalidateAll narrows it to 1.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
