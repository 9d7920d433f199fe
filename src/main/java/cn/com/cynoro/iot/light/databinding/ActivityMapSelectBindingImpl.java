/*
 * Wraps an inflated activity_map_select tree: mapBindings collects the root and six views with ids
 * into a seven-slot array, and the private constructor casts each slot and passes it to the base
 * class by position. mDirtyFlags is its only changing state. invalidateAll sets it to 1,
 * executeBindings clears it, and hasPendingBindings reads it.
 */
package cn.com.cynoro.iot.light.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import cn.com.cynoro.iot.light.R;

/**
 * Binds the activity_map_select layout. It has no variables, so executeBindings only clears the
 * dirty flag.
 */
public class ActivityMapSelectBindingImpl extends ActivityMapSelectBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // 6 ids fill slots 1 to 6, and slot 0 is the root. So mapBindings is called with size 7.
        sViewsWithIds = new SparseIntArray();
        // Slot numbers differ from the base constructor's parameter order, so the constructor
        // below picks slots 3, 2, 1, 5, 4, 6 in turn.
        sViewsWithIds.put(R.id.map_select_title_bar, 1);
        sViewsWithIds.put(R.id.ll_edit_root, 2);
        sViewsWithIds.put(R.id.et_map_select, 3);
        sViewsWithIds.put(R.id.rv_map_select_search_tips, 4);
        sViewsWithIds.put(R.id.map_view, 5);
        sViewsWithIds.put(R.id.tv_cur_location_bubble, 6);
    }

    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityMapSelectBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ActivityMapSelectBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A cast throws ClassCastException if the view with one of these ids has another class. An
        // id absent from the layout leaves its slot null.
        super(bindingComponent, root, 0
            , (cn.com.cynoro.tool.widget.ClearEditText) bindings[3]
            , (android.widget.LinearLayout) bindings[2]
            , (cn.com.cynoro.iot.light.widget.EasyTitleBar) bindings[1]
            , (com.amap.api.maps2d.MapView) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (android.widget.TextView) bindings[6]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0 is used: with no variables or observed fields, one bit is enough to
                // mark that a rebind is due.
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
            // The lock makes this 64-bit write atomic with respect to invalidateAll and
            // hasPendingBindings. Java does not guarantee that for a plain long.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
