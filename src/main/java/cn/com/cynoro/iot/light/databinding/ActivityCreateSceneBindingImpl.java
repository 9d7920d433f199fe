/*
 * Wires the inflated activity_create_scene views into typed fields. mapBindings walks the
 * hierarchy from root and fills a seven-slot array: the root in slot 0 and the six id-tagged views
 * in slots 1 to 6. The private constructor casts each slot to the superclass parameter that
 * expects it, then clears the root tag, registers the binding on the root and requests a first
 * pass. A single dirty-flag long, guarded by the instance lock, records whether a pass is still
 * due.
 */
package cn.com.cynoro.iot.light.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import cn.com.cynoro.iot.light.R;

/**
 * Binds the activity_create_scene layout. It has no variables, so executeBindings only clears the
 * dirty flag.
 */
public class ActivityCreateSceneBindingImpl extends ActivityCreateSceneBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // 6 ids fill slots 1 to 6, and slot 0 is the root. So mapBindings is called with size 7.
        sViewsWithIds = new SparseIntArray();
        // These slot numbers are the indexes the casts below rely on, from the title bar (1) to
        // the delete button (6).
        sViewsWithIds.put(R.id.title_bar, 1);
        sViewsWithIds.put(R.id.cl_scene_name, 2);
        sViewsWithIds.put(R.id.tv_scene_name, 3);
        sViewsWithIds.put(R.id.iv_device_add, 4);
        sViewsWithIds.put(R.id.rv_scene, 5);
        sViewsWithIds.put(R.id.bt_delete_scene, 6);
    }

    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityCreateSceneBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ActivityCreateSceneBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Parameters are in alphabetical field order, so the slots are read as 6, 2, 4, 5, 1, 3.
        // For example, btDeleteScene comes first but sits in the last slot, 6.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (android.widget.ImageView) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (cn.com.cynoro.iot.light.widget.EasyTitleBar) bindings[1]
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The root's tag is cleared before setRootTag stores this binding on the same view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any pass that was pending collapses into the single bit 0x1, and requestRebind
                // then schedules executeBindings.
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
        // There are no variables to assign, so every id is accepted and ignored.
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
            // The reset happens under the lock, so a concurrent invalidateAll either lands before
            // it and is cleared, or lands after it and leaves the flag set.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
