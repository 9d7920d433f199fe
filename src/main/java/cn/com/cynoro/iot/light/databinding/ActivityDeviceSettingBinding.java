/*
 * Holds typed references to the views of the activity_device_setting layout and provides the
 * static ways to inflate that layout or attach to a view already inflated from it. Each overload
 * without a component argument fetches DataBindingUtil's default component and forwards to its
 * deprecated twin. That twin passes R.layout.activity_device_setting to the ViewDataBinding base.
 * The base builds a concrete subclass, which calls the protected constructor with views it has
 * already located. Callers then read the public final fields; nothing in this class writes to a
 * view.
 */
package cn.com.cynoro.iot.light.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.com.cynoro.iot.light.R;

public abstract class ActivityDeviceSettingBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final android.widget.Button btCreateGroup;
    @NonNull
    public final android.widget.Button btDelete;
    @NonNull
    public final cn.com.cynoro.iot.light.widget.EasyTitleBar deviceSettingTitleBar;
    @NonNull
    public final android.widget.ImageView ivEditor;
    @NonNull
    public final android.widget.ImageView ivRight;
    @NonNull
    public final android.widget.ImageView ivRoomArrow;
    /**
     * Field types are fixed here, so the subclass casts each slot to the same class. If the
     * inflated view is of another class, that cast throws ClassCastException; this applies, for
     * example, to llDeviceInfo as a LinearLayout beside the RelativeLayout fields.
     */
    @NonNull
    public final android.widget.LinearLayout llDeviceInfo;
    @NonNull
    public final android.widget.RelativeLayout llSettingDeviceName;
    @NonNull
    public final android.widget.RelativeLayout llSettingDeviceRoom;
    @NonNull
    public final android.widget.RelativeLayout rlMeshAddress;
    @NonNull
    public final android.widget.RelativeLayout rlNewVersionUpdate;
    @NonNull
    public final android.widget.RelativeLayout rlProductDesc;
    @NonNull
    public final android.widget.RelativeLayout rlProductId;
    @NonNull
    public final android.widget.RelativeLayout rlShareCode;
    @NonNull
    public final android.widget.TextView tvDeviceId;
    @NonNull
    public final android.widget.TextView tvDeviceIdContent;
    @NonNull
    public final android.widget.TextView tvLineFour;
    @NonNull
    public final android.widget.TextView tvLineOne;
    @NonNull
    public final android.widget.TextView tvLineThree;
    @NonNull
    public final android.widget.TextView tvLineTwo;
    @NonNull
    public final android.widget.TextView tvMac;
    @NonNull
    public final android.widget.TextView tvMacContent;
    @NonNull
    public final android.widget.TextView tvMeshAddress;
    @NonNull
    public final android.widget.TextView tvNewVersionDot;
    @NonNull
    public final android.widget.TextView tvProductDesc;
    @NonNull
    public final android.widget.TextView tvProductId;
    @NonNull
    public final android.widget.TextView tvRoomName;
    @NonNull
    public final android.widget.TextView tvSettingDeviceName;
    @NonNull
    public final android.widget.TextView tvSettingDeviceRoom;
    @NonNull
    public final android.widget.TextView tvShareCode;
    @NonNull
    public final android.widget.TextView tvVersionContent;

    /**
     * Views arrive in the same order as the fields above. _localFieldCount tells the base how many
     * observable fields to watch, and the concrete subclass passes 0.
     */
    protected ActivityDeviceSettingBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.Button btCreateGroup
        , android.widget.Button btDelete
        , cn.com.cynoro.iot.light.widget.EasyTitleBar deviceSettingTitleBar
        , android.widget.ImageView ivEditor
        , android.widget.ImageView ivRight
        , android.widget.ImageView ivRoomArrow
        , android.widget.LinearLayout llDeviceInfo
        , android.widget.RelativeLayout llSettingDeviceName
        , android.widget.RelativeLayout llSettingDeviceRoom
        , android.widget.RelativeLayout rlMeshAddress
        , android.widget.RelativeLayout rlNewVersionUpdate
        , android.widget.RelativeLayout rlProductDesc
        , android.widget.RelativeLayout rlProductId
        , android.widget.RelativeLayout rlShareCode
        , android.widget.TextView tvDeviceId
        , android.widget.TextView tvDeviceIdContent
        , android.widget.TextView tvLineFour
        , android.widget.TextView tvLineOne
        , android.widget.TextView tvLineThree
        , android.widget.TextView tvLineTwo
        , android.widget.TextView tvMac
        , android.widget.TextView tvMacContent
        , android.widget.TextView tvMeshAddress
        , android.widget.TextView tvNewVersionDot
        , android.widget.TextView tvProductDesc
        , android.widget.TextView tvProductId
        , android.widget.TextView tvRoomName
        , android.widget.TextView tvSettingDeviceName
        , android.widget.TextView tvSettingDeviceRoom
        , android.widget.TextView tvShareCode
        , android.widget.TextView tvVersionContent
    ) {
        // The base must be initialised first; the assignments below only copy references into the
        // final fields.
        super(_bindingComponent, _root, _localFieldCount);
        this.btCreateGroup = btCreateGroup;
        this.btDelete = btDelete;
        this.deviceSettingTitleBar = deviceSettingTitleBar;
        this.ivEditor = ivEditor;
        this.ivRight = ivRight;
        this.ivRoomArrow = ivRoomArrow;
        this.llDeviceInfo = llDeviceInfo;
        this.llSettingDeviceName = llSettingDeviceName;
        this.llSettingDeviceRoom = llSettingDeviceRoom;
        this.rlMeshAddress = rlMeshAddress;
        this.rlNewVersionUpdate = rlNewVersionUpdate;
        this.rlProductDesc = rlProductDesc;
        this.rlProductId = rlProductId;
        this.rlShareCode = rlShareCode;
        this.tvDeviceId = tvDeviceId;
        this.tvDeviceIdContent = tvDeviceIdContent;
        this.tvLineFour = tvLineFour;
        this.tvLineOne = tvLineOne;
        this.tvLineThree = tvLineThree;
        this.tvLineTwo = tvLineTwo;
        this.tvMac = tvMac;
        this.tvMacContent = tvMacContent;
        this.tvMeshAddress = tvMeshAddress;
        this.tvNewVersionDot = tvNewVersionDot;
        this.tvProductDesc = tvProductDesc;
        this.tvProductId = tvProductId;
        this.tvRoomName = tvRoomName;
        this.tvSettingDeviceName = tvSettingDeviceName;
        this.tvSettingDeviceRoom = tvSettingDeviceRoom;
        this.tvShareCode = tvShareCode;
        this.tvVersionContent = tvVersionContent;
    }

    @NonNull
    public static ActivityDeviceSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Forwards with DataBindingUtil's process-wide default component, so callers need not
        // supply one.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityDeviceSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // With attachToRoot true, the inflated tree is added to root. With a null root, layout
        // parameters from the layout's top element are not applied, as with a plain LayoutInflater
        // call.
        return androidx.databinding.ViewDataBinding.<ActivityDeviceSettingBinding>inflateInternal(inflater, R.layout.activity_device_setting, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityDeviceSettingBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the three-argument form, with no parent and the default component.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityDeviceSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Inflates with no parent and without attaching. The caller must add getRoot() to a view
        // hierarchy itself.
        return androidx.databinding.ViewDataBinding.<ActivityDeviceSettingBinding>inflateInternal(inflater, R.layout.activity_device_setting, null, false, bindingComponent);
    }
    @NonNull
    public static ActivityDeviceSettingBinding bind(@NonNull View view) {
        // Forwards with the default component to the deprecated two-argument bind.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityDeviceSettingBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The base matches the view against this layout id and returns the matching subclass. The
        // cast assumes the view was inflated from activity_device_setting.
        return (ActivityDeviceSettingBinding)bind(bindingComponent, view, R.layout.activity_device_setting);
    }
}
