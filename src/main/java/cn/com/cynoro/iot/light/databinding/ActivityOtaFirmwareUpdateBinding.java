/*
 * Declares the eleven view references of activity_ota_firmware_update and the static factories
 * that inflate that layout or find the binding of an existing root. Each factory without a
 * component argument supplies DataBindingUtil's default component and forwards to its deprecated
 * counterpart. That counterpart calls inflateInternal or ViewDataBinding.bind with this layout's
 * id. The fields cover a button, a title bar, an image, two LinearLayouts, a ProgressBar and five
 * TextViews.
 */
package cn.com.cynoro.iot.light.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.com.cynoro.iot.light.R;

/**
 * Typed view references for activity_ota_firmware_update. Every field is set once by the subclass
 * from its bindings array and never changes afterward.
 */
public abstract class ActivityOtaFirmwareUpdateBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final android.widget.Button btUpdate;
    @NonNull
    public final cn.com.cynoro.iot.light.widget.EasyTitleBar deviceSettingTitleBar;
    @NonNull
    public final android.widget.ImageView ivDeviceKeepPowerOnTips;
    /**
     * llNewVersion and llNotNewVersion share a type, so only their slot numbers in the subclass
     * tell them apart.
     */
    @NonNull
    public final android.widget.LinearLayout llNewVersion;
    @NonNull
    public final android.widget.LinearLayout llNotNewVersion;
    @NonNull
    public final android.widget.ProgressBar pbOta;
    @NonNull
    public final android.widget.TextView tvContent;
    @NonNull
    public final android.widget.TextView tvOtaProgress;
    @NonNull
    public final android.widget.TextView tvTitle;
    @NonNull
    public final android.widget.TextView tvUpdateContent;
    @NonNull
    public final android.widget.TextView tvVersionContent;

    /**
     * Parameters are positional, in field-name order, and the subclass passes the matching slots. A
     * layout change means updating this list and the subclass together.
     */
    protected ActivityOtaFirmwareUpdateBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.Button btUpdate
        , cn.com.cynoro.iot.light.widget.EasyTitleBar deviceSettingTitleBar
        , android.widget.ImageView ivDeviceKeepPowerOnTips
        , android.widget.LinearLayout llNewVersion
        , android.widget.LinearLayout llNotNewVersion
        , android.widget.ProgressBar pbOta
        , android.widget.TextView tvContent
        , android.widget.TextView tvOtaProgress
        , android.widget.TextView tvTitle
        , android.widget.TextView tvUpdateContent
        , android.widget.TextView tvVersionContent
    ) {
        // Five adjacent TextView parameters and two adjacent LinearLayout parameters share types.
        // Passing them in the wrong order still compiles and only shows up as the wrong view at
        // run time.
        super(_bindingComponent, _root, _localFieldCount);
        this.btUpdate = btUpdate;
        this.deviceSettingTitleBar = deviceSettingTitleBar;
        this.ivDeviceKeepPowerOnTips = ivDeviceKeepPowerOnTips;
        this.llNewVersion = llNewVersion;
        this.llNotNewVersion = llNotNewVersion;
        this.pbOta = pbOta;
        this.tvContent = tvContent;
        this.tvOtaProgress = tvOtaProgress;
        this.tvTitle = tvTitle;
        this.tvUpdateContent = tvUpdateContent;
        this.tvVersionContent = tvVersionContent;
    }

    @NonNull
    public static ActivityOtaFirmwareUpdateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component so callers need not pass one, and the deprecated overload
        // does the inflating.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityOtaFirmwareUpdateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // With attachToRoot true the inflated tree is added to root. With false, root is used only
        // for the top view's layout params.
        return androidx.databinding.ViewDataBinding.<ActivityOtaFirmwareUpdateBinding>inflateInternal(inflater, R.layout.activity_ota_firmware_update, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityOtaFirmwareUpdateBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityOtaFirmwareUpdateBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // No parent is given, so the returned tree is detached and its top view gets no parent
        // layout params.
        return androidx.databinding.ViewDataBinding.<ActivityOtaFirmwareUpdateBinding>inflateInternal(inflater, R.layout.activity_ota_firmware_update, null, false, bindingComponent);
    }
    /**
     * The view must be the root of activity_ota_firmware_update. The result is cast to this type.
     */
    @NonNull
    public static ActivityOtaFirmwareUpdateBinding bind(@NonNull View view) {
        // Same delegation as inflate: the default component, then the deprecated overload.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityOtaFirmwareUpdateBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The cast throws ClassCastException if the binding found for the view belongs to another
        // layout's type.
        return (ActivityOtaFirmwareUpdateBinding)bind(bindingComponent, view, R.layout.activity_ota_firmware_update);
    }
}
