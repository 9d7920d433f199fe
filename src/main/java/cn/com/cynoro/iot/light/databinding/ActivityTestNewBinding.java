package cn.com.cynoro.iot.light.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.com.cynoro.iot.light.R;

/**
 * Typed view references for activity_test_new. Every field is set once by the subclass from its
 * bindings array and never changes afterward.
 */
public abstract class ActivityTestNewBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final android.widget.Button queryVersion;
    @NonNull
    public final android.widget.Button startUpdate;
    @NonNull
    public final android.widget.Button stopOta;
    @NonNull
    public final android.widget.TextView tvProgress;
    @NonNull
    public final android.widget.Button unbind;

    /**
     * Parameters are positional, in field-name order, and the subclass passes the matching slots. A
     * layout change means updating this list and the subclass together.
     */
    protected ActivityTestNewBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.Button queryVersion
        , android.widget.Button startUpdate
        , android.widget.Button stopOta
        , android.widget.TextView tvProgress
        , android.widget.Button unbind
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.queryVersion = queryVersion;
        this.startUpdate = startUpdate;
        this.stopOta = stopOta;
        this.tvProgress = tvProgress;
        this.unbind = unbind;
    }

    /**
     * Uses the default component. When attachToRoot is true, the inflated view is added to root.
     */
    @NonNull
    public static ActivityTestNewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityTestNewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return androidx.databinding.ViewDataBinding.<ActivityTestNewBinding>inflateInternal(inflater, R.layout.activity_test_new, root, attachToRoot, bindingComponent);
    }
    /**
     * With no parent, the root's layout_ attributes are ignored and the view is returned
     * unattached.
     */
    @NonNull
    public static ActivityTestNewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityTestNewBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return androidx.databinding.ViewDataBinding.<ActivityTestNewBinding>inflateInternal(inflater, R.layout.activity_test_new, null, false, bindingComponent);
    }
    /**
     * The view must be the root of activity_test_new. The result is cast to this type.
     */
    @NonNull
    public static ActivityTestNewBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityTestNewBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        return (ActivityTestNewBinding)bind(bindingComponent, view, R.layout.activity_test_new);
    }
}
