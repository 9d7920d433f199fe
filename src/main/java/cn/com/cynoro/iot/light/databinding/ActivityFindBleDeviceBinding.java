/*
 * Gives typed access to twelve parts of activity_find_ble_device. Two of them are nested bindings
 * for included layouts (findDeviceEmptyLayout and notBleGpsPermissionTips), and rpv is held only
 * as a plain View. The fields are final and set in one positional constructor. Static inflate and
 * bind overloads resolve DataBindingUtil's default component and forward to deprecated overloads,
 * which hand R.layout.activity_find_ble_device to ViewDataBinding and return the resulting
 * binding.
 */
package cn.com.cynoro.iot.light.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.com.cynoro.iot.light.R;

/**
 * Typed view references for activity_find_ble_device. Every field is set once by the subclass from
 * its bindings array and never changes afterward.
 */
public abstract class ActivityFindBleDeviceBinding extends androidx.databinding.ViewDataBinding {
    /**
     * Reach the views of this included layout through this binding's own fields.
     */
    @NonNull
    public final LayoutFindNoDeviceBinding findDeviceEmptyLayout;
    @NonNull
    public final cn.com.cynoro.iot.light.widget.EasyTitleBar findDeviceTitleBar;
    @NonNull
    public final android.widget.ImageView ivAddProgres;
    @NonNull
    public final android.widget.LinearLayout llSearchTitle;
    @NonNull
    public final LayoutNotBleGpsPermissionTipsBinding notBleGpsPermissionTips;
    /**
     * Typed as View, so callers must cast it to use any subclass methods.
     */
    @NonNull
    public final android.view.View rpv;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvFindBleDevice;
    @NonNull
    public final android.widget.TextView tvAddAll;
    @NonNull
    public final android.widget.TextView tvDeviceNotFound;
    @NonNull
    public final android.widget.TextView tvFinishedAdd;
    @NonNull
    public final android.widget.TextView tvRefresh;
    @NonNull
    public final android.widget.TextView tvScanDeviceCount;

    /**
     * Parameters are positional, in field-name order, and the subclass passes the matching slots. A
     * layout change means updating this list and the subclass together.
     */
    protected ActivityFindBleDeviceBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LayoutFindNoDeviceBinding findDeviceEmptyLayout
        , cn.com.cynoro.iot.light.widget.EasyTitleBar findDeviceTitleBar
        , android.widget.ImageView ivAddProgres
        , android.widget.LinearLayout llSearchTitle
        , LayoutNotBleGpsPermissionTipsBinding notBleGpsPermissionTips
        , android.view.View rpv
        , androidx.recyclerview.widget.RecyclerView rvFindBleDevice
        , android.widget.TextView tvAddAll
        , android.widget.TextView tvDeviceNotFound
        , android.widget.TextView tvFinishedAdd
        , android.widget.TextView tvRefresh
        , android.widget.TextView tvScanDeviceCount
    ) {
        // The local field count is passed straight to ViewDataBinding, which sizes its
        // observable-field tracking from it.
        super(_bindingComponent, _root, _localFieldCount);
        this.findDeviceEmptyLayout = findDeviceEmptyLayout;
        this.findDeviceTitleBar = findDeviceTitleBar;
        this.ivAddProgres = ivAddProgres;
        this.llSearchTitle = llSearchTitle;
        this.notBleGpsPermissionTips = notBleGpsPermissionTips;
        this.rpv = rpv;
        this.rvFindBleDevice = rvFindBleDevice;
        this.tvAddAll = tvAddAll;
        this.tvDeviceNotFound = tvDeviceNotFound;
        this.tvFinishedAdd = tvFinishedAdd;
        this.tvRefresh = tvRefresh;
        this.tvScanDeviceCount = tvScanDeviceCount;
    }

    @NonNull
    public static ActivityFindBleDeviceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Forwards with DataBindingUtil's default component. attachToRoot decides whether the new
        // tree is added to root.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityFindBleDeviceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return androidx.databinding.ViewDataBinding.<ActivityFindBleDeviceBinding>inflateInternal(inflater, R.layout.activity_find_ble_device, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityFindBleDeviceBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root is returned detached and without parent layout
        // params.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityFindBleDeviceBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Takes the same path as the four-argument form, with root null and attachToRoot false.
        return androidx.databinding.ViewDataBinding.<ActivityFindBleDeviceBinding>inflateInternal(inflater, R.layout.activity_find_ble_device, null, false, bindingComponent);
    }
    /**
     * The view must be the root of activity_find_ble_device. The result is cast to this type.
     */
    @NonNull
    public static ActivityFindBleDeviceBinding bind(@NonNull View view) {
        // Looks up the default component, then takes the same path as the two-argument bind.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityFindBleDeviceBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // ViewDataBinding.bind returns a generic binding for the layout id, and the cast narrows
        // it to this type.
        return (ActivityFindBleDeviceBinding)bind(bindingComponent, view, R.layout.activity_find_ble_device);
    }
}
