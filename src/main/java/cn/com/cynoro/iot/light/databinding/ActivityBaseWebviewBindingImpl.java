/*
 * Wires the inflated activity_base_webview views into typed fields, including the binding of one
 * nested layout. mapBindings fills a four-slot array with the root and three id-tagged views. The
 * private constructor casts those slots into the superclass's positional parameters and wraps slot
 * 2 in its own binding. The constructor ends by forcing a first pass through invalidateAll. The
 * dirty-flag word is the only mutable state and is read and written under the instance lock.
 */
package cn.com.cynoro.iot.light.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import cn.com.cynoro.iot.light.R;

/**
 * Binds the activity_base_webview layout. It has no variables, so executeBindings only clears the
 * dirty flag.
 */
public class ActivityBaseWebviewBindingImpl extends ActivityBaseWebviewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // 3 ids fill slots 1 to 3, and slot 0 is the root. So mapBindings is called with size 4.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.base_web_title_bar, 1);
        // This id belongs to an included layout. Its root view lands in slot 2 like any other
        // view, and the constructor, not mapBindings, turns it into a nested binding object.
        sViewsWithIds.put(R.id.layout_not_ble_gps_permission_tips, 2);
        sViewsWithIds.put(R.id.fl_base_web_container, 3);
    }

    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityBaseWebviewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ActivityBaseWebviewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order is title bar (slot 1), container (slot 3), then the include (slot 2). When
        // slot 2 is null, null is passed, so the nested binding field is then null. Otherwise
        // LayoutNotBleGpsPermissionTipsBinding.bind builds it from that view.
        super(bindingComponent, root, 0
            , (cn.com.cynoro.iot.light.widget.EasyTitleBar) bindings[1]
            , (android.widget.FrameLayout) bindings[3]
            , bindings[2] != null ? LayoutNotBleGpsPermissionTipsBinding.bind((android.view.View) bindings[2]) : null
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clearing the tag on the root layout removes the marker that mapBindings used to locate
        // it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting 0x1 makes hasPendingBindings report true until executeBindings next
                // runs.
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
        // With no observed fields, no change can trigger a rebind, so false is always returned.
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
