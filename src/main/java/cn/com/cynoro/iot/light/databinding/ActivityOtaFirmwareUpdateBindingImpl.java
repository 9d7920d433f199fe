/*
 * Turns the inflated activity_ota_firmware_update view tree into typed fields. The static table
 * gives each view id a slot, and the public constructor has mapBindings fill an array of those
 * slots. The private constructor casts each slot and passes it to the parent, then tags the root
 * and marks the binding dirty. The one dirty flag is shared state: invalidateAll sets it and asks
 * for a rebind, executeBindings clears it, and hasPendingBindings reports whether it is still set.
 */
package cn.com.cynoro.iot.light.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import cn.com.cynoro.iot.light.R;

/**
 * Binds the activity_ota_firmware_update layout. It has no variables, so executeBindings only
 * clears the dirty flag.
 */
public class ActivityOtaFirmwareUpdateBindingImpl extends ActivityOtaFirmwareUpdateBinding {

    /**
     * Null here means mapBindings maps no included layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // 11 ids fill slots 1 to 11, and slot 0 is the root. So mapBindings is called with size 12.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.device_setting_title_bar, 1);
        sViewsWithIds.put(R.id.ll_not_new_version, 2);
        sViewsWithIds.put(R.id.tv_version_content, 3);
        sViewsWithIds.put(R.id.ll_new_version, 4);
        sViewsWithIds.put(R.id.tv_title, 5);
        sViewsWithIds.put(R.id.tv_content, 6);
        sViewsWithIds.put(R.id.tv_update_content, 7);
        sViewsWithIds.put(R.id.iv_device_keep_power_on_tips, 8);
        sViewsWithIds.put(R.id.pb_ota, 9);
        sViewsWithIds.put(R.id.tv_ota_progress, 10);
        sViewsWithIds.put(R.id.bt_update, 11);
    }

    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityOtaFirmwareUpdateBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 12 must stay one above the highest slot in sViewsWithIds (bt_update at 11), or
        // mapBindings has no slot for that view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ActivityOtaFirmwareUpdateBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts must match the slot numbers above and the parent constructor's order.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[11]
            , (cn.com.cynoro.iot.light.widget.EasyTitleBar) bindings[1]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.ProgressBar) bindings[9]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[3]
            );
        // Slot 0 holds the root view itself, which has no id entry in the table.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Tags the root with this binding so a later bind on the same view finds it.
        setRootTag(root);
        // This runs last, after every field is assigned, so the first pending rebind sees a
        // complete binding.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit is enough because no variables exist. The field's all-ones start value
                // becomes 0x1 here during construction.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // This is true from construction until executeBindings has run once.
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
        // No observable fields exist, so a field change never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The clear is made under the same lock that hasPendingBindings reads through.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
