/*
 * Collects the views of the layout behind ToolDialogBlePermissionBinding, by id and by the root's
 * tag, and hands them to the base constructor. The layout binds no variables or expressions, so
 * the dirty-flag cycle only marks and clears: invalidateAll sets a flag and asks for a rebind, and
 * executeBindings clears it without touching any view.
 */
package cn.com.cynoro.tool.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import cn.com.cynoro.tool.R;

public class ToolDialogBlePermissionBindingImpl extends ToolDialogBlePermissionBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. Slot 0 is the root, which
        // mapBindings finds by its tag, hence 20 slots for 19 ids.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rl_permission_tips, 1);
        sViewsWithIds.put(R.id.iv_ble_permission1, 2);
        sViewsWithIds.put(R.id.tv1, 3);
        sViewsWithIds.put(R.id.tv2, 4);
        sViewsWithIds.put(R.id.tv_top_line, 5);
        sViewsWithIds.put(R.id.rl_ble, 6);
        sViewsWithIds.put(R.id.iv_image3, 7);
        sViewsWithIds.put(R.id.tv3, 8);
        sViewsWithIds.put(R.id.tv_ble, 9);
        sViewsWithIds.put(R.id.v_wifi_below_line, 10);
        sViewsWithIds.put(R.id.cl_gps, 11);
        sViewsWithIds.put(R.id.iv_gps, 12);
        sViewsWithIds.put(R.id.tv4, 13);
        sViewsWithIds.put(R.id.tv_gps, 14);
        sViewsWithIds.put(R.id.v_gps_below_line, 15);
        sViewsWithIds.put(R.id.cl_wifi, 16);
        sViewsWithIds.put(R.id.iv_wifi, 17);
        sViewsWithIds.put(R.id.tv_wifi3, 18);
        sViewsWithIds.put(R.id.tv_wifi, 19);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ToolDialogBlePermissionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree once and fills the array by the slots in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private ToolDialogBlePermissionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts tie slots to view types: bindings[11] is the R.id.cl_gps view, cast to
        // RelativeLayout. If the layout changes a view's class, construction fails with
        // ClassCastException, and the argument order must match the base constructor's parameters.
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[11]
            , (android.widget.RelativeLayout) bindings[16]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.RelativeLayout) bindings[6]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[18]
            , (android.view.View) bindings[15]
            , (android.view.View) bindings[10]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The root's tag has served mapBindings and is cleared.
        this.mboundView0.setTag(null);
        // Stores this binding on the root so later lookups of the view return it.
        setRootTag(root);
        // Field initializers run before this body, so the all-ones start of mDirtyFlags is
        // replaced here by one pending rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The lock keeps the flag consistent between threads that invalidate it and check
                // it.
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
            // Stores nothing and returns true whatever the id.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are bound, so no change triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only clears the flag, since there are no expressions to write to views.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
