/*
 * Declares the six view references of activity_map_select and the static entry points that create
 * a binding for it or find one for an existing view. Each inflate overload without a component
 * argument fills in DataBindingUtil's default component and forwards to the deprecated overload,
 * which calls inflateInternal with this layout's id. bind works the same way through
 * ViewDataBinding.bind. The fields hold an edit field, its root row, a title bar, a map view, a
 * RecyclerView of search tips and a TextView.
 */
package cn.com.cynoro.iot.light.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.com.cynoro.iot.light.R;

/**
 * Typed view references for activity_map_select. Every field is set once by the subclass from its
 * bindings array and never changes afterward.
 */
public abstract class ActivityMapSelectBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final cn.com.cynoro.tool.widget.ClearEditText etMapSelect;
    @NonNull
    public final android.widget.LinearLayout llEditRoot;
    /**
     * EasyTitleBar comes from this app's widget package and ClearEditText from
     * cn.com.cynoro.tool.widget. Both are cast from plain views found by id, so the layout must
     * declare those exact classes.
     */
    @NonNull
    public final cn.com.cynoro.iot.light.widget.EasyTitleBar mapSelectTitleBar;
    @NonNull
    public final com.amap.api.maps2d.MapView mapView;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvMapSelectSearchTips;
    @NonNull
    public final android.widget.TextView tvCurLocationBubble;

    /**
     * Parameters are positional, in field-name order, and the subclass passes the matching slots. A
     * layout change means updating this list and the subclass together.
     */
    protected ActivityMapSelectBinding(Object _bindingComponent, View _root, int _localFieldCount
        , cn.com.cynoro.tool.widget.ClearEditText etMapSelect
        , android.widget.LinearLayout llEditRoot
        , cn.com.cynoro.iot.light.widget.EasyTitleBar mapSelectTitleBar
        , com.amap.api.maps2d.MapView mapView
        , androidx.recyclerview.widget.RecyclerView rvMapSelectSearchTips
        , android.widget.TextView tvCurLocationBubble
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.etMapSelect = etMapSelect;
        this.llEditRoot = llEditRoot;
        this.mapSelectTitleBar = mapSelectTitleBar;
        this.mapView = mapView;
        this.rvMapSelectSearchTips = rvMapSelectSearchTips;
        this.tvCurLocationBubble = tvCurLocationBubble;
    }

    @NonNull
    public static ActivityMapSelectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityMapSelectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // With attachToRoot true the inflated tree is added to root. With false, root only
        // supplies layout params for the tree's top view.
        return androidx.databinding.ViewDataBinding.<ActivityMapSelectBinding>inflateInternal(inflater, R.layout.activity_map_select, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityMapSelectBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityMapSelectBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Null root and false: the view is returned detached, and the inflater has no parent to
        // build the top view's layout params from.
        return androidx.databinding.ViewDataBinding.<ActivityMapSelectBinding>inflateInternal(inflater, R.layout.activity_map_select, null, false, bindingComponent);
    }
    /**
     * The view must be the root of activity_map_select. The result is cast to this type.
     */
    @NonNull
    public static ActivityMapSelectBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityMapSelectBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // If the binding found for the view is of another type, the cast throws
        // ClassCastException.
        return (ActivityMapSelectBinding)bind(bindingComponent, view, R.layout.activity_map_select);
    }
}
