/*
 * Builds the concrete fragment_home binding. mapBindings walks the inflated tree once and fills an
 * 11-slot array; the parent fields are taken from that array, and a single dirty flag then drives
 * rebinding. No variables or expressions are bound, so invalidateAll only schedules a pass, and
 * executeBindings only clears the flag that hasPendingBindings reads.
 */
package cn.com.cynoro.iot.light.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import cn.com.cynoro.iot.light.R;

public class FragmentHomeBindingImpl extends FragmentHomeBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Maps each view id to an array slot, with slot 0 kept for the root. The ten ids use slots
        // 1 to 10, so mapBindings is asked for 11 entries. For example, R.id.vp_home takes slot
        // 10, and bindings[10] becomes vpHome.
        sViewsWithIds.put(R.id.tv_hi, 1);
        sViewsWithIds.put(R.id.tv_greet, 2);
        sViewsWithIds.put(R.id.iv_time, 3);
        sViewsWithIds.put(R.id.layout_weather, 4);
        sViewsWithIds.put(R.id.rl_default_weather, 5);
        sViewsWithIds.put(R.id.iv_device_manager, 6);
        sViewsWithIds.put(R.id.iv_add_device, 7);
        sViewsWithIds.put(R.id.layout_not_ble_gps_permission_tips, 8);
        sViewsWithIds.put(R.id.tab_room, 9);
        sViewsWithIds.put(R.id.vp_home, 10);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentHomeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private FragmentHomeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Entries are read in parent-parameter order, not slot order. The two include roots are
        // wrapped with their own bind methods, and a missing include gives null instead of a
        // binding.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[3]
            , bindings[8] != null ? LayoutNotBleGpsPermissionTipsBinding.bind((android.view.View) bindings[8]) : null
            , bindings[4] != null ? HomeLayoutWeatherBinding.bind((android.view.View) bindings[4]) : null
            , (android.widget.RelativeLayout) bindings[5]
            , (com.google.android.material.tabs.TabLayout) bindings[9]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (androidx.viewpager2.widget.ViewPager2) bindings[10]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Records this binding on the root view, so the library can find the binding from that
        // view later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets the one dirty bit under the lock before requestRebind schedules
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
        // Returns true for any variableId without keeping the value, since the layout declares no
        // variables.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // This is the whole rebind pass: with no expressions to apply, it only clears mDirtyFlags.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
