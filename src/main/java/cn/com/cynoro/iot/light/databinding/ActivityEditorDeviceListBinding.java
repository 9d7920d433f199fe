/*
 * Holds the title bar, the device RecyclerView and the save TextView of the
 * activity_editor_device_list layout, with static factories for the binding. Each overload without
 * a component fetches DataBindingUtil's default one and forwards to a deprecated twin. That twin
 * passes R.layout.activity_editor_device_list to the ViewDataBinding base, which builds the
 * concrete subclass and supplies the views.
 */
package cn.com.cynoro.iot.light.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.com.cynoro.iot.light.R;

public abstract class ActivityEditorDeviceListBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final cn.com.cynoro.iot.light.widget.EasyTitleBar findDeviceTitleBar;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvBleDevice;
    @NonNull
    public final android.widget.TextView tvSave;

    /**
     * Views are taken in field order: title bar, RecyclerView, then save text. They are stored as
     * given, with no null check.
     */
    protected ActivityEditorDeviceListBinding(Object _bindingComponent, View _root, int _localFieldCount
        , cn.com.cynoro.iot.light.widget.EasyTitleBar findDeviceTitleBar
        , androidx.recyclerview.widget.RecyclerView rvBleDevice
        , android.widget.TextView tvSave
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.findDeviceTitleBar = findDeviceTitleBar;
        this.rvBleDevice = rvBleDevice;
        this.tvSave = tvSave;
    }

    @NonNull
    public static ActivityEditorDeviceListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityEditorDeviceListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // attachToRoot true adds the inflated tree to root. A null root leaves out layout
        // parameters from the layout's top element.
        return androidx.databinding.ViewDataBinding.<ActivityEditorDeviceListBinding>inflateInternal(inflater, R.layout.activity_editor_device_list, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityEditorDeviceListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityEditorDeviceListBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // No parent and no attach, so the caller adds getRoot() to a hierarchy itself.
        return androidx.databinding.ViewDataBinding.<ActivityEditorDeviceListBinding>inflateInternal(inflater, R.layout.activity_editor_device_list, null, false, bindingComponent);
    }
    @NonNull
    public static ActivityEditorDeviceListBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityEditorDeviceListBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The cast assumes the view came from activity_editor_device_list; the base matches it by
        // that layout id.
        return (ActivityEditorDeviceListBinding)bind(bindingComponent, view, R.layout.activity_editor_device_list);
    }
}
