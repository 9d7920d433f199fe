/*
 * Builds the concrete binding for fragment_device. It maps the inflated tree into an array indexed
 * by slot, passes the matching entries to the parent constructor, and then tracks a single dirty
 * flag. The layout declares no variables or expressions, so a rebind has nothing to write to the
 * views and only clears the flag. invalidateAll, hasPendingBindings and executeBindings share
 * mDirtyFlags under this object's lock.
 */
package cn.com.cynoro.iot.light.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import cn.com.cynoro.iot.light.R;

public class FragmentDeviceBindingImpl extends FragmentDeviceBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the array that mapBindings returns. Slot 0 is the root,
        // so the ids use slots 1 to 5 and the array needs 6 entries. For example,
        // R.id.bottom_virtual_pavilion takes slot 4, so bindings[4] becomes bottomVirtualPavilion.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.top_virtual_pavilion, 1);
        sViewsWithIds.put(R.id.home_devices_empty, 2);
        sViewsWithIds.put(R.id.rv_home_devices, 3);
        sViewsWithIds.put(R.id.bottom_virtual_pavilion, 4);
        sViewsWithIds.put(R.id.test_ke_ting, 5);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentDeviceBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentDeviceBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // When an include root is missing from the tree, that field gets null rather than a
        // wrapped binding. The plain views are cast straight from their slots.
        super(bindingComponent, root, 0
            , bindings[4] != null ? LayoutVirtualPavilionBinding.bind((android.view.View) bindings[4]) : null
            , bindings[2] != null ? LayoutHomeNoDeviceBinding.bind((android.view.View) bindings[2]) : null
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (android.widget.CheckBox) bindings[5]
            , bindings[1] != null ? LayoutVirtualPavilionBinding.bind((android.view.View) bindings[1]) : null
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view, so the data-binding library can later find the
        // binding from that view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Marks a rebind as pending. requestRebind then asks the base class to schedule
                // executeBindings.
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
        // Returns true for any id and stores nothing, because the layout has no variables to hold.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Runs when a scheduled rebind fires. With nothing to set, it only resets the flag, so
     * hasPendingBindings returns false until the next invalidateAll.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
