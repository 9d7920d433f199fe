package cn.com.cynoro.iot.light.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.com.cynoro.iot.light.R;

/**
 * Typed view references for activity_scan. Every field is set once by the subclass from its
 * bindings array and never changes afterward.
 */
public abstract class ActivityScanBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final android.widget.LinearLayout llPermissionTips;
    @NonNull
    public final android.view.SurfaceView previewView;
    @NonNull
    public final cn.com.cynoro.iot.light.widget.EasyTitleBar qrTitleBar;
    @NonNull
    public final cn.com.cynoro.iot.light.widget.core.view.ViewfinderView viewfinderView;

    /**
     * Parameters are positional, in field-name order, and the subclass passes the matching slots. A
     * layout change means updating this list and the subclass together.
     */
    protected ActivityScanBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.LinearLayout llPermissionTips
        , android.view.SurfaceView previewView
        , cn.com.cynoro.iot.light.widget.EasyTitleBar qrTitleBar
        , cn.com.cynoro.iot.light.widget.core.view.ViewfinderView viewfinderView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.llPermissionTips = llPermissionTips;
        this.previewView = previewView;
        this.qrTitleBar = qrTitleBar;
        this.viewfinderView = viewfinderView;
    }

    /**
     * Uses the default component. When attachToRoot is true, the inflated view is added to root.
     */
    @NonNull
    public static ActivityScanBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityScanBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return androidx.databinding.ViewDataBinding.<ActivityScanBinding>inflateInternal(inflater, R.layout.activity_scan, root, attachToRoot, bindingComponent);
    }
    /**
     * With no parent, the root's layout_ attributes are ignored and the view is returned
     * unattached.
     */
    @NonNull
    public static ActivityScanBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityScanBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return androidx.databinding.ViewDataBinding.<ActivityScanBinding>inflateInternal(inflater, R.layout.activity_scan, null, false, bindingComponent);
    }
    /**
     * The view must be the root of activity_scan. The result is cast to this type.
     */
    @NonNull
    public static ActivityScanBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityScanBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        return (ActivityScanBinding)bind(bindingComponent, view, R.layout.activity_scan);
    }
}
