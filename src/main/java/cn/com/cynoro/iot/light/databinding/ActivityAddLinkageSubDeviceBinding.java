/*
 * Holds the add-sub-device screen's views as final fields and offers static ways to get its
 * binding. Every inflate overload ends in inflateInternal with the activity_add_linkage_sub_device
 * layout id, and bind asks for the binding of an existing view with that same id, casting the
 * result to this type. The overloads without a component pass DataBindingUtil's default one.
 */
package cn.com.cynoro.iot.light.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.com.cynoro.iot.light.R;

/**
 * Typed view references for activity_add_linkage_sub_device. Every field is set once by the
 * subclass from its bindings array and never changes afterward.
 */
public abstract class ActivityAddLinkageSubDeviceBinding extends androidx.databinding.ViewDataBinding {
    /**
     * Not a view but the binding of the included empty-result layout, built by the subclass from
     * that layout's root view, or null when slot 4 is empty.
     */
    @NonNull
    public final LayoutFindNoDeviceBinding findDeviceEmptyLayout;
    /**
     * Typed as a plain View, so a caller needs a cast for anything beyond the View methods.
     */
    @NonNull
    public final android.view.View rpvAddSubDevice;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvSubDevice;
    @NonNull
    public final cn.com.cynoro.iot.light.widget.EasyTitleBar titleBar;
    /**
     * Parameter order is by field name, not by layout slot: tvDeviceNotFound sits in slot 6 and
     * tvRefresh in slot 5.
     */
    @NonNull
    public final android.widget.TextView tvDeviceNotFound;
    @NonNull
    public final android.widget.TextView tvRefresh;

    /**
     * Parameters are positional, in field-name order, and the subclass passes the matching slots. A
     * layout change means updating this list and the subclass together.
     */
    protected ActivityAddLinkageSubDeviceBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LayoutFindNoDeviceBinding findDeviceEmptyLayout
        , android.view.View rpvAddSubDevice
        , androidx.recyclerview.widget.RecyclerView rvSubDevice
        , cn.com.cynoro.iot.light.widget.EasyTitleBar titleBar
        , android.widget.TextView tvDeviceNotFound
        , android.widget.TextView tvRefresh
    ) {
        // The base class stores the component and root before the final fields are set.
        super(_bindingComponent, _root, _localFieldCount);
        this.findDeviceEmptyLayout = findDeviceEmptyLayout;
        this.rpvAddSubDevice = rpvAddSubDevice;
        this.rvSubDevice = rvSubDevice;
        this.titleBar = titleBar;
        this.tvDeviceNotFound = tvDeviceNotFound;
        this.tvRefresh = tvRefresh;
    }

    @NonNull
    public static ActivityAddLinkageSubDeviceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityAddLinkageSubDeviceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // With attachToRoot false and a root given, the root only lends layout params to the new
        // view.
        return androidx.databinding.ViewDataBinding.<ActivityAddLinkageSubDeviceBinding>inflateInternal(inflater, R.layout.activity_add_linkage_sub_device, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityAddLinkageSubDeviceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityAddLinkageSubDeviceBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // With no parent, the top view's layout_ attributes have no parent to apply to and are
        // dropped.
        return androidx.databinding.ViewDataBinding.<ActivityAddLinkageSubDeviceBinding>inflateInternal(inflater, R.layout.activity_add_linkage_sub_device, null, false, bindingComponent);
    }
    /**
     * The view must be the root of activity_add_linkage_sub_device. The result is cast to this type.
     */
    @NonNull
    public static ActivityAddLinkageSubDeviceBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityAddLinkageSubDeviceBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The cast holds only when the view is the root of this layout.
        return (ActivityAddLinkageSubDeviceBinding)bind(bindingComponent, view, R.layout.activity_add_linkage_sub_device);
    }
}
