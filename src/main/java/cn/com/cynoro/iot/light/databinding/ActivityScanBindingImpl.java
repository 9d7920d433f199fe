/*
 * Builds the typed view holder for the QR scan screen, which has a surface preview, a viewfinder
 * overlay, a title bar and a permission hint, all under a FrameLayout root. mapBindings places
 * each id's view in its slot. The private constructor then reorders the slots into the base
 * class's parameter order before the single dirty flag is raised and a rebind is queued.
 */
package cn.com.cynoro.iot.light.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import cn.com.cynoro.iot.light.R;

/**
 * Binds the activity_scan layout. It has no variables, so executeBindings only clears the dirty
 * flag.
 */
public class ActivityScanBindingImpl extends ActivityScanBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // 4 ids fill slots 1 to 4, and slot 0 is the root. So mapBindings is called with size 5.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.preview_view, 1);
        sViewsWithIds.put(R.id.viewfinder_view, 2);
        sViewsWithIds.put(R.id.qr_title_bar, 3);
        sViewsWithIds.put(R.id.ll_permission_tips, 4);
    }

    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public ActivityScanBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Slots run 0 to 4, with preview_view at 1 and ll_permission_tips at 4, so the array needs
        // 5 entries.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ActivityScanBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The parameter order differs from slot order. For example, llPermissionTips comes first
        // but is slot 4, and previewView second is slot 1. Each cast checks the type, so a
        // mismatched slot fails at construction instead of later.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[4]
            , (android.view.SurfaceView) bindings[1]
            , (cn.com.cynoro.iot.light.widget.EasyTitleBar) bindings[3]
            , (cn.com.cynoro.iot.light.widget.core.view.ViewfinderView) bindings[2]
            );
        // Unlike the other screens here, this root is a FrameLayout, so the preview and overlay
        // can stack.
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Queues executeBindings rather than running it inline, so the constructor returns before
        // any binding pass.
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
        // No observable fields were registered (the local field count is 0), so there is nothing
        // to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the whole binding pass. The views get their content from
            // elsewhere, not through this method.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
