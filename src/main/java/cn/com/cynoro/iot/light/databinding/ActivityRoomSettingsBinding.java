/*
 * Declares the typed view fields for activity_room_settings and the static entry points that
 * create them. Each inflate overload ends in ViewDataBinding.inflateInternal with this layout id,
 * and each bind overload ends in ViewDataBinding.bind. The overloads without a component argument
 * fill in the default component from DataBindingUtil. The constructor only forwards the binding
 * component, root and observed-field count to the superclass and stores the four views.
 */
package cn.com.cynoro.iot.light.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.com.cynoro.iot.light.R;

/**
 * Typed view references for activity_room_settings. Every field is set once by the subclass from
 * its bindings array and never changes afterward.
 */
public abstract class ActivityRoomSettingsBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvNotInRoomDevice;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvRoomDevice;
    @NonNull
    public final cn.com.cynoro.iot.light.widget.EasyTitleBar titleBar;
    @NonNull
    public final android.widget.TextView tvRoomName;

    /**
     * Parameters are positional, in field-name order, and the subclass passes the matching slots. A
     * layout change means updating this list and the subclass together.
     */
    protected ActivityRoomSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.recyclerview.widget.RecyclerView rvNotInRoomDevice
        , androidx.recyclerview.widget.RecyclerView rvRoomDevice
        , cn.com.cynoro.iot.light.widget.EasyTitleBar titleBar
        , android.widget.TextView tvRoomName
    ) {
        // _localFieldCount is passed through unchanged; the subclass decides how many observable
        // fields it tracks.
        super(_bindingComponent, _root, _localFieldCount);
        this.rvNotInRoomDevice = rvNotInRoomDevice;
        this.rvRoomDevice = rvRoomDevice;
        this.titleBar = titleBar;
        this.tvRoomName = tvRoomName;
    }

    @NonNull
    public static ActivityRoomSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // getDefaultComponent returns whatever component was set on DataBindingUtil, or null if
        // none was.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityRoomSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // With attachToRoot true, the inflated view is added to root; with false, root only
        // supplies layout parameters.
        return androidx.databinding.ViewDataBinding.<ActivityRoomSettingsBinding>inflateInternal(inflater, R.layout.activity_room_settings, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityRoomSettingsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityRoomSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // A null parent and false mean the returned root view has no parent, so the caller must
        // add it to a container.
        return androidx.databinding.ViewDataBinding.<ActivityRoomSettingsBinding>inflateInternal(inflater, R.layout.activity_room_settings, null, false, bindingComponent);
    }
    /**
     * The view must be the root of activity_room_settings. The result is cast to this type.
     */
    @NonNull
    public static ActivityRoomSettingsBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityRoomSettingsBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The cast fails with ClassCastException if the binding made for this view is not an
        // ActivityRoomSettingsBinding.
        return (ActivityRoomSettingsBinding)bind(bindingComponent, view, R.layout.activity_room_settings);
    }
}
