package cn.com.cynoro.iot.light.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.com.cynoro.iot.light.R;

/**
 * Typed view references for activity_one_click_provisioning. Every field is set once by the
 * subclass from its bindings array and never changes afterward.
 */
public abstract class ActivityOneClickProvisioningBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvAddDevice;
    @NonNull
    public final cn.com.cynoro.iot.light.widget.EasyTitleBar titleBar;
    @NonNull
    public final android.widget.TextView tvFinishedAdd;

    /**
     * Parameters are positional, in field-name order, and the subclass passes the matching slots. A
     * layout change means updating this list and the subclass together.
     */
    protected ActivityOneClickProvisioningBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.recyclerview.widget.RecyclerView rvAddDevice
        , cn.com.cynoro.iot.light.widget.EasyTitleBar titleBar
        , android.widget.TextView tvFinishedAdd
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rvAddDevice = rvAddDevice;
        this.titleBar = titleBar;
        this.tvFinishedAdd = tvFinishedAdd;
    }

    /**
     * Uses the default component. When attachToRoot is true, the inflated view is added to root.
     */
    @NonNull
    public static ActivityOneClickProvisioningBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityOneClickProvisioningBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return androidx.databinding.ViewDataBinding.<ActivityOneClickProvisioningBinding>inflateInternal(inflater, R.layout.activity_one_click_provisioning, root, attachToRoot, bindingComponent);
    }
    /**
     * With no parent, the root's layout_ attributes are ignored and the view is returned
     * unattached.
     */
    @NonNull
    public static ActivityOneClickProvisioningBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityOneClickProvisioningBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return androidx.databinding.ViewDataBinding.<ActivityOneClickProvisioningBinding>inflateInternal(inflater, R.layout.activity_one_click_provisioning, null, false, bindingComponent);
    }
    /**
     * The view must be the root of activity_one_click_provisioning. The result is cast to this type.
     */
    @NonNull
    public static ActivityOneClickProvisioningBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityOneClickProvisioningBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        return (ActivityOneClickProvisioningBinding)bind(bindingComponent, view, R.layout.activity_one_click_provisioning);
    }
}
