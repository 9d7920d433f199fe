/*
 * Exposes final references to the views of activity_editor_groupdevice: two lists, a scroll
 * container, a tips label, a title bar and the binding of an included empty-list layout. Instances
 * come only from the static factories. inflate creates the view tree from
 * R.layout.activity_editor_groupdevice, and bind wraps a tree already inflated from it. Overloads
 * without a component argument obtain DataBindingUtil's default component and delegate to the
 * deprecated overloads, which do the work through ViewDataBinding. The subclass passes each
 * reference positionally to the protected constructor.
 */
package cn.com.cynoro.iot.light.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.com.cynoro.iot.light.R;

/**
 * Typed view references for activity_editor_groupdevice. Every field is set once by the subclass
 * from its bindings array and never changes afterward.
 */
public abstract class ActivityEditorGroupdeviceBinding extends androidx.databinding.ViewDataBinding {
    /**
     * This is the nested binding of an included layout, so its own fields give access to the views
     * inside that layout.
     */
    @NonNull
    public final LayoutDeviceListEmptyBinding deviceListEmpty;
    @NonNull
    public final cn.com.cynoro.iot.light.widget.EasyTitleBar editorGroupDeviceTitleBar;
    /**
     * nslContent, rvCanAdd and rvCanDelete are separate references, so the scroll container and
     * each of the two lists can be handled independently.
     */
    @NonNull
    public final androidx.core.widget.NestedScrollView nslContent;
    /**
     * This list and rvCanDelete are distinct RecyclerView instances, and each needs its own
     * adapter and layout manager.
     */
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvCanAdd;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvCanDelete;
    @NonNull
    public final android.widget.TextView tvAddGroupDeviceTips;

    /**
     * Parameters are positional, in field-name order, and the subclass passes the matching slots. A
     * layout change means updating this list and the subclass together.
     */
    protected ActivityEditorGroupdeviceBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LayoutDeviceListEmptyBinding deviceListEmpty
        , cn.com.cynoro.iot.light.widget.EasyTitleBar editorGroupDeviceTitleBar
        , androidx.core.widget.NestedScrollView nslContent
        , androidx.recyclerview.widget.RecyclerView rvCanAdd
        , androidx.recyclerview.widget.RecyclerView rvCanDelete
        , android.widget.TextView tvAddGroupDeviceTips
    ) {
        // The base state is set up first. Each field is then assigned once from the parameter in
        // the same position: six parameters for six fields.
        super(_bindingComponent, _root, _localFieldCount);
        this.deviceListEmpty = deviceListEmpty;
        this.editorGroupDeviceTitleBar = editorGroupDeviceTitleBar;
        this.nslContent = nslContent;
        this.rvCanAdd = rvCanAdd;
        this.rvCanDelete = rvCanDelete;
        this.tvAddGroupDeviceTips = tvAddGroupDeviceTips;
    }

    /**
     * attachToRoot decides whether the inflated tree is added to root. Otherwise root only
     * supplies layout parameters.
     */
    @NonNull
    public static ActivityEditorGroupdeviceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * The layout resource is named here, so changing which file backs this binding touches this
     * overload and the two-argument one below.
     */
    @NonNull
    @Deprecated
    public static ActivityEditorGroupdeviceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return androidx.databinding.ViewDataBinding.<ActivityEditorGroupdeviceBinding>inflateInternal(inflater, R.layout.activity_editor_groupdevice, root, attachToRoot, bindingComponent);
    }
    /**
     * This passes no parent, so the returned root is detached and has no parent-derived layout
     * parameters.
     */
    @NonNull
    public static ActivityEditorGroupdeviceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * This forwards a null parent and false for attaching, so the component is the only value that
     * varies.
     */
    @NonNull
    @Deprecated
    public static ActivityEditorGroupdeviceBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return androidx.databinding.ViewDataBinding.<ActivityEditorGroupdeviceBinding>inflateInternal(inflater, R.layout.activity_editor_groupdevice, null, false, bindingComponent);
    }
    /**
     * The view must be the root of activity_editor_groupdevice. The result is cast to this type.
     */
    @NonNull
    public static ActivityEditorGroupdeviceBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * ViewDataBinding.bind gets the layout id so it can build the matching binding, and the cast
     * to this abstract type relies on that id being correct.
     */
    @NonNull
    @Deprecated
    public static ActivityEditorGroupdeviceBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        return (ActivityEditorGroupdeviceBinding)bind(bindingComponent, view, R.layout.activity_editor_groupdevice);
    }
}
