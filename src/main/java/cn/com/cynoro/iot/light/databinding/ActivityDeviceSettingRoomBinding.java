/*
 * Exposes the two views of the activity_device_setting_room layout, a RecyclerView and a title
 * bar, and the static factories that create the binding. Overloads without a component use
 * DataBindingUtil's default one and forward to their deprecated versions. Those versions pass
 * R.layout.activity_device_setting_room to the ViewDataBinding base, which builds the concrete
 * subclass that supplies these views.
 */
package cn.com.cynoro.iot.light.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.com.cynoro.iot.light.R;

public abstract class ActivityDeviceSettingRoomBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvDevice;
    @NonNull
    public final cn.com.cynoro.iot.light.widget.EasyTitleBar titleBar;

    /**
     * Views arrive in field order, rvDevice then titleBar, and are stored without checks.
     */
    protected ActivityDeviceSettingRoomBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.recyclerview.widget.RecyclerView rvDevice
        , cn.com.cynoro.iot.light.widget.EasyTitleBar titleBar
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rvDevice = rvDevice;
        this.titleBar = titleBar;
    }

    @NonNull
    public static ActivityDeviceSettingRoomBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityDeviceSettingRoomBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // With a null root, layout parameters from the layout's top element are not applied.
        return androidx.databinding.ViewDataBinding.<ActivityDeviceSettingRoomBinding>inflateInternal(inflater, R.layout.activity_device_setting_room, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityDeviceSettingRoomBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityDeviceSettingRoomBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Inflates with no parent and no attach; the caller must place getRoot() into a hierarchy.
        return androidx.databinding.ViewDataBinding.<ActivityDeviceSettingRoomBinding>inflateInternal(inflater, R.layout.activity_device_setting_room, null, false, bindingComponent);
    }
    @NonNull
    public static ActivityDeviceSettingRoomBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityDeviceSettingRoomBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The cast assumes the view was inflated from activity_device_setting_room.
        return (ActivityDeviceSettingRoomBinding)bind(bindingComponent, view, R.layout.activity_device_setting_room);
    }
}
