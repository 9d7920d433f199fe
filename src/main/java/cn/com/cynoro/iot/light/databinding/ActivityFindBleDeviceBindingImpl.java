/*
 * Maps the activity_find_ble_device view tree into the typed fields of its parent binding class.
 * The public constructor has mapBindings walk the root and fill a 13-slot array, placing each view
 * by the static id table. The private constructor casts each slot, wraps the two included layouts
 * in their own bindings, then tags the root and marks it dirty. Afterward the only shared state is
 * mDirtyFlags, guarded by synchronized blocks: invalidateAll sets it, hasPendingBindings reads it,
 * and executeBindings zeroes it.
 */
package cn.com.cynoro.iot.light.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import cn.com.cynoro.iot.light.R;

/**
 * Binds the activity_find_ble_device layout. It has no variables, so executeBindings only clears
 * the dirty flag.
 */
public class ActivityFindBleDeviceBindingImpl extends ActivityFindBleDeviceBinding {

    /**
     * Null because the included layouts in slots 2 and 8 are collected as plain views and wrapped
     * by their own bind calls in the constructor.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // 12 ids fill slots 1 to 12, and slot 0 is the root. So mapBindings is called with size 13.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.find_device_title_bar, 1);
        sViewsWithIds.put(R.id.not_ble_gps_permission_tips, 2);
        sViewsWithIds.put(R.id.ll_search_title, 3);
        sViewsWithIds.put(R.id.iv_add_progres, 4);
        sViewsWithIds.put(R.id.tv_scan_device_count, 5);
        sViewsWithIds.put(R.id.tv_refresh, 6);
        sViewsWithIds.put(R.id.rpv, 7);
        sViewsWithIds.put(R.id.find_device_empty_layout, 8);
        sViewsWithIds.put(R.id.rv_find_ble_device, 9);
        sViewsWithIds.put(R.id.tv_device_not_found, 10);
        sViewsWithIds.put(R.id.tv_add_all, 11);
        sViewsWithIds.put(R.id.tv_finished_add, 12);
    }

    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityFindBleDeviceBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    /**
     * Each included layout is bound only when its slot is non-null, so a missing include gives a
     * null field rather than a failed bind.
     */
    private ActivityFindBleDeviceBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts must match the slot numbers above and the parent constructor's order.
        super(bindingComponent, root, 0
            , bindings[8] != null ? LayoutFindNoDeviceBinding.bind((android.view.View) bindings[8]) : null
            , (cn.com.cynoro.iot.light.widget.EasyTitleBar) bindings[1]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.LinearLayout) bindings[3]
            , bindings[2] != null ? LayoutNotBleGpsPermissionTipsBinding.bind((android.view.View) bindings[2]) : null
            , (android.view.View) bindings[7]
            , (androidx.recyclerview.widget.RecyclerView) bindings[9]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            );
        // Slot 0 is the root, so the layout's root must stay a LinearLayout or this cast fails.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Tags the root with this binding so a later bind on the same view finds it.
        setRootTag(root);
        // Sets the dirty bit and requests a rebind, so executeBindings runs once after
        // construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit is enough with no variables; any nonzero value counts as pending.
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
        // Accepts any id and value, stores nothing, and reports true.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because the constructor registers zero local fields, so no observable
        // change can trigger a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // From here hasPendingBindings returns false until invalidateAll runs again.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
