/*
 * Holds five views of activity_group_device_setting as public final fields assigned once in the
 * constructor: a Button, the title bar, a RelativeLayout and two TextViews. Creation goes through
 * static factories: inflate builds a new tree and bind wraps an existing root. Each overload that
 * lacks a component fetches DataBindingUtil's default one before forwarding to the deprecated
 * overload that names R.layout.activity_group_device_setting.
 */
package cn.com.cynoro.iot.light.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.com.cynoro.iot.light.R;

/**
 * Typed view references for activity_group_device_setting. Every field is set once by the subclass
 * from its bindings array and never changes afterward.
 */
public abstract class ActivityGroupDeviceSettingBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final android.widget.Button btDelete;
    @NonNull
    public final cn.com.cynoro.iot.light.widget.EasyTitleBar groupSettingTitleBar;
    @NonNull
    public final android.widget.RelativeLayout rlSettingDeviceRoom;
    @NonNull
    public final android.widget.TextView tvGroupDeviceName;
    @NonNull
    public final android.widget.TextView tvRoomName;

    /**
     * Parameters are positional, in field-name order, and the subclass passes the matching slots. A
     * layout change means updating this list and the subclass together.
     */
    protected ActivityGroupDeviceSettingBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.Button btDelete
        , cn.com.cynoro.iot.light.widget.EasyTitleBar groupSettingTitleBar
        , android.widget.RelativeLayout rlSettingDeviceRoom
        , android.widget.TextView tvGroupDeviceName
        , android.widget.TextView tvRoomName
    ) {
        // ActivityGroupDeviceSettingBindingImpl passes 0 here, so no observable fields are
        // tracked.
        super(_bindingComponent, _root, _localFieldCount);
        // Parameters arrive in field-name order. To match it, the subclass maps slot 5 to btDelete
        // and slot 1 to groupSettingTitleBar.
        this.btDelete = btDelete;
        this.groupSettingTitleBar = groupSettingTitleBar;
        this.rlSettingDeviceRoom = rlSettingDeviceRoom;
        this.tvGroupDeviceName = tvGroupDeviceName;
        this.tvRoomName = tvRoomName;
    }

    @NonNull
    public static ActivityGroupDeviceSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot true, the tree is added to root. Otherwise root only supplies layout
        // params.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityGroupDeviceSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // inflateInternal inflates the layout and returns its binding, typed by the generic
        // argument.
        return androidx.databinding.ViewDataBinding.<ActivityGroupDeviceSettingBinding>inflateInternal(inflater, R.layout.activity_group_device_setting, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityGroupDeviceSettingBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates without a parent, so the returned root is unattached.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityGroupDeviceSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return androidx.databinding.ViewDataBinding.<ActivityGroupDeviceSettingBinding>inflateInternal(inflater, R.layout.activity_group_device_setting, null, false, bindingComponent);
    }
    /**
     * The view must be the root of activity_group_device_setting. The result is cast to this type.
     */
    @NonNull
    public static ActivityGroupDeviceSettingBinding bind(@NonNull View view) {
        // Forwards with the default component, which stays null unless it was set through
        // DataBindingUtil.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityGroupDeviceSettingBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // Passes this layout's id so the binding for activity_group_device_setting is produced.
        // The cast narrows the returned type.
        return (ActivityGroupDeviceSettingBinding)bind(bindingComponent, view, R.layout.activity_group_device_setting);
    }
}
