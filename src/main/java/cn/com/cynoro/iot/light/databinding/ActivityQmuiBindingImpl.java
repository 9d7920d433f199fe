/*
 * Builds the activity_qmui binding: the group list view found by id is cast into the base class
 * field, and the root LinearLayout is kept privately. mDirtyFlags holds a single bit under the
 * instance lock. invalidateAll sets it and asks for a rebind, and the rebind pass zeroes it, after
 * which hasPendingBindings returns false.
 */
package cn.com.cynoro.iot.light.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import cn.com.cynoro.iot.light.R;

/**
 * Binds the activity_qmui layout. It has no variables, so executeBindings only clears the dirty
 * flag.
 */
public class ActivityQmuiBindingImpl extends ActivityQmuiBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // 1 id fills slot 1, and slot 0 is the root. So mapBindings is called with size 2.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.group_list_view, 1);
    }

    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityQmuiBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ActivityQmuiBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A localFieldCount of 0 matches onFieldChange returning false: the binding registers no
        // observable fields.
        super(bindingComponent, root, 0
            , (com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // requestRebind runs outside the synchronized block, so the lock is held only while the
        // flag is written.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                // Any nonzero value, including the single 0x1 bit, counts as pending.
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for any variableId and stores nothing.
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
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
