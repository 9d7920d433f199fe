/*
 * Holds final, typed references to the views of activity_device_manager, and to the binding of one
 * included layout, for code driving that screen. A subclass built from the layout supplies every
 * reference through the positional constructor, after which the fields never change. The static
 * inflate overloads create the view tree and binding in one step, and the bind overloads wrap a
 * tree that is already inflated. Overloads without a component argument fill in DataBindingUtil's
 * default component and delegate to the deprecated variants, which pass the layout id to
 * ViewDataBinding.
 */
package cn.com.cynoro.iot.light.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.com.cynoro.iot.light.R;

/**
 * Typed view references for activity_device_manager. Every field is set once by the subclass from
 * its bindings array and never changes afterward.
 */
public abstract class ActivityDeviceManagerBinding extends androidx.databinding.ViewDataBinding {
    /**
     * Despite the bt prefix, this is a CheckBox, so it carries checked state and is not a plain
     * button.
     */
    @NonNull
    public final android.widget.CheckBox btCreateDeviceGroup;
    /**
     * cbDeleteAll, clDeleteAll and tvDeleteAll are three separate handles, so the box, its
     * container and its label can each be changed on their own.
     */
    @NonNull
    public final android.widget.CheckBox cbDeleteAll;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout clDeleteAll;
    /**
     * This field holds the included layout's own binding object, not a View, so its inner views
     * are reached through it.
     */
    @NonNull
    public final LayoutDeviceListEmptyBinding deviceListEmpty;
    @NonNull
    public final cn.com.cynoro.iot.light.widget.EasyTitleBar deviceManagerTitleBar;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvFindBleDevice;
    @NonNull
    public final android.widget.TextView tvDeleteAll;

    /**
     * Parameters are positional, in field-name order, and the subclass passes the matching slots. A
     * layout change means updating this list and the subclass together.
     */
    protected ActivityDeviceManagerBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.CheckBox btCreateDeviceGroup
        , android.widget.CheckBox cbDeleteAll
        , androidx.constraintlayout.widget.ConstraintLayout clDeleteAll
        , LayoutDeviceListEmptyBinding deviceListEmpty
        , cn.com.cynoro.iot.light.widget.EasyTitleBar deviceManagerTitleBar
        , androidx.recyclerview.widget.RecyclerView rvFindBleDevice
        , android.widget.TextView tvDeleteAll
    ) {
        // The superclass is set up before any field is assigned. The seven parameters map one to
        // one onto the fields, in the same order.
        super(_bindingComponent, _root, _localFieldCount);
        this.btCreateDeviceGroup = btCreateDeviceGroup;
        this.cbDeleteAll = cbDeleteAll;
        this.clDeleteAll = clDeleteAll;
        // This is stored exactly as received, so it is null whenever the subclass passes null for
        // the include.
        this.deviceListEmpty = deviceListEmpty;
        this.deviceManagerTitleBar = deviceManagerTitleBar;
        this.rvFindBleDevice = rvFindBleDevice;
        this.tvDeleteAll = tvDeleteAll;
    }

    /**
     * The parent is used for layout parameters, and the view is added to it only when attachToRoot
     * is true.
     */
    @NonNull
    public static ActivityDeviceManagerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * This overload and the two-argument deprecated one are the only places that name
     * R.layout.activity_device_manager for inflation.
     */
    @NonNull
    @Deprecated
    public static ActivityDeviceManagerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return androidx.databinding.ViewDataBinding.<ActivityDeviceManagerBinding>inflateInternal(inflater, R.layout.activity_device_manager, root, attachToRoot, bindingComponent);
    }
    /**
     * This inflates with no parent and does not attach, so the caller must add the returned root
     * to a container itself.
     */
    @NonNull
    public static ActivityDeviceManagerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * The parent and attach flag are fixed to null and false here, regardless of which component
     * is passed.
     */
    @NonNull
    @Deprecated
    public static ActivityDeviceManagerBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return androidx.databinding.ViewDataBinding.<ActivityDeviceManagerBinding>inflateInternal(inflater, R.layout.activity_device_manager, null, false, bindingComponent);
    }
    /**
     * The view must be the root of activity_device_manager. The result is cast to this type.
     */
    @NonNull
    public static ActivityDeviceManagerBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityDeviceManagerBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The layout id tells ViewDataBinding which binding to build for the view, and the cast
        // assumes that id matches this class.
        return (ActivityDeviceManagerBinding)bind(bindingComponent, view, R.layout.activity_device_manager);
    }
}
