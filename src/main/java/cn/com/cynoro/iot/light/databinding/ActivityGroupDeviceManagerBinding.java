package cn.com.cynoro.iot.light.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.com.cynoro.iot.light.R;

/**
 * Typed view references for activity_group_device_manager. Every field is set once by the subclass
 * from its bindings array and never changes afterward.
 */
public abstract class ActivityGroupDeviceManagerBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final cn.com.cynoro.iot.light.widget.EasyTitleBar groupDeviceManagerTitleBar;
    @NonNull
    public final android.widget.LinearLayout llAllowAddDevice;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvList;

    /**
     * Parameters are positional, in field-name order, and the subclass passes the matching slots. A
     * layout change means updating this list and the subclass together.
     */
    protected ActivityGroupDeviceManagerBinding(Object _bindingComponent, View _root, int _localFieldCount
        , cn.com.cynoro.iot.light.widget.EasyTitleBar groupDeviceManagerTitleBar
        , android.widget.LinearLayout llAllowAddDevice
        , androidx.recyclerview.widget.RecyclerView rvList
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.groupDeviceManagerTitleBar = groupDeviceManagerTitleBar;
        this.llAllowAddDevice = llAllowAddDevice;
        this.rvList = rvList;
    }

    /**
     * Uses the default component. When attachToRoot is true, the inflated view is added to root.
     */
    @NonNull
    public static ActivityGroupDeviceManagerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityGroupDeviceManagerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return androidx.databinding.ViewDataBinding.<ActivityGroupDeviceManagerBinding>inflateInternal(inflater, R.layout.activity_group_device_manager, root, attachToRoot, bindingComponent);
    }
    /**
     * With no parent, the root's layout_ attributes are ignored and the view is returned
     * unattached.
     */
    @NonNull
    public static ActivityGroupDeviceManagerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityGroupDeviceManagerBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return androidx.databinding.ViewDataBinding.<ActivityGroupDeviceManagerBinding>inflateInternal(inflater, R.layout.activity_group_device_manager, null, false, bindingComponent);
    }
    /**
     * The view must be the root of activity_group_device_manager. The result is cast to this type.
     */
    @NonNull
    public static ActivityGroupDeviceManagerBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityGroupDeviceManagerBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        return (ActivityGroupDeviceManagerBinding)bind(bindingComponent, view, R.layout.activity_group_device_manager);
    }
}
