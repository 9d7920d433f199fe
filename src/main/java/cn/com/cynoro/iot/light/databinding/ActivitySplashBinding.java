/*
 * Gives the splash screen a binding type with no view fields, only the root. The inflate overloads
 * differ in whether a parent and attach flag are given and whether a binding component is
 * supplied. The overloads without a component pass DataBindingUtil's default into the deprecated
 * ones, which call inflateInternal with R.layout.activity_splash. The bind pair follows the same
 * pattern and casts the binding it looks up for an existing view.
 */
package cn.com.cynoro.iot.light.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.com.cynoro.iot.light.R;

/**
 * Typed view references for activity_splash. The layout has no views with ids, so there are no
 * fields.
 */
public abstract class ActivitySplashBinding extends androidx.databinding.ViewDataBinding {
    /**
     * No view parameters: the layout has no views with ids.
     */
    protected ActivitySplashBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        // The local field count comes from the subclass, which passes 0.
        super(_bindingComponent, _root, _localFieldCount);
    }

    @NonNull
    public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot true, the inflated view is added to the given parent. With false, the
        // parent only supplies layout parameters.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // Every inflate path ends here, so the layout id is written in just this method and its
        // parentless sibling.
        return androidx.databinding.ViewDataBinding.<ActivitySplashBinding>inflateInternal(inflater, R.layout.activity_splash, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root element's own layout parameters are not applied.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // A null parent with attachToRoot false returns a detached view that the caller must add
        // itself.
        return androidx.databinding.ViewDataBinding.<ActivitySplashBinding>inflateInternal(inflater, R.layout.activity_splash, null, false, bindingComponent);
    }
    /**
     * The view must be the root of activity_splash. The result is cast to this type.
     */
    @NonNull
    public static ActivitySplashBinding bind(@NonNull View view) {
        // Looks up the binding for a view that already exists instead of inflating a new one.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivitySplashBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The cast assumes the binding found belongs to activity_splash. A binding for another
        // layout would throw ClassCastException here.
        return (ActivitySplashBinding)bind(bindingComponent, view, R.layout.activity_splash);
    }
}
