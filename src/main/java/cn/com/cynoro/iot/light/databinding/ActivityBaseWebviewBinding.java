package cn.com.cynoro.iot.light.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.com.cynoro.iot.light.R;

/**
 * Typed view references for activity_base_webview. Every field is set once by the subclass from its
 * bindings array and never changes afterward.
 */
public abstract class ActivityBaseWebviewBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final cn.com.cynoro.iot.light.widget.EasyTitleBar baseWebTitleBar;
    @NonNull
    public final android.widget.FrameLayout flBaseWebContainer;
    @NonNull
    public final LayoutNotBleGpsPermissionTipsBinding layoutNotBleGpsPermissionTips;

    /**
     * Parameters are positional, in field-name order, and the subclass passes the matching slots. A
     * layout change means updating this list and the subclass together.
     */
    protected ActivityBaseWebviewBinding(Object _bindingComponent, View _root, int _localFieldCount
        , cn.com.cynoro.iot.light.widget.EasyTitleBar baseWebTitleBar
        , android.widget.FrameLayout flBaseWebContainer
        , LayoutNotBleGpsPermissionTipsBinding layoutNotBleGpsPermissionTips
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.baseWebTitleBar = baseWebTitleBar;
        this.flBaseWebContainer = flBaseWebContainer;
        this.layoutNotBleGpsPermissionTips = layoutNotBleGpsPermissionTips;
    }

    /**
     * Uses the default component. When attachToRoot is true, the inflated view is added to root.
     */
    @NonNull
    public static ActivityBaseWebviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityBaseWebviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return androidx.databinding.ViewDataBinding.<ActivityBaseWebviewBinding>inflateInternal(inflater, R.layout.activity_base_webview, root, attachToRoot, bindingComponent);
    }
    /**
     * With no parent, the root's layout_ attributes are ignored and the view is returned
     * unattached.
     */
    @NonNull
    public static ActivityBaseWebviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityBaseWebviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return androidx.databinding.ViewDataBinding.<ActivityBaseWebviewBinding>inflateInternal(inflater, R.layout.activity_base_webview, null, false, bindingComponent);
    }
    /**
     * The view must be the root of activity_base_webview. The result is cast to this type.
     */
    @NonNull
    public static ActivityBaseWebviewBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityBaseWebviewBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        return (ActivityBaseWebviewBinding)bind(bindingComponent, view, R.layout.activity_base_webview);
    }
}
