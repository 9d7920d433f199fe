package cn.com.cynoro.iot.light.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.com.cynoro.iot.light.R;

/**
 * Typed view references for activity_add_room. Every field is set once by the subclass from its
 * bindings array and never changes afterward.
 */
public abstract class ActivityAddRoomBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final android.widget.EditText etRoomName;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvRecommendRoom;
    @NonNull
    public final cn.com.cynoro.iot.light.widget.EasyTitleBar titleBar;

    /**
     * Parameters are positional, in field-name order, and the subclass passes the matching slots. A
     * layout change means updating this list and the subclass together.
     */
    protected ActivityAddRoomBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.EditText etRoomName
        , androidx.recyclerview.widget.RecyclerView rvRecommendRoom
        , cn.com.cynoro.iot.light.widget.EasyTitleBar titleBar
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.etRoomName = etRoomName;
        this.rvRecommendRoom = rvRecommendRoom;
        this.titleBar = titleBar;
    }

    /**
     * Uses the default component. When attachToRoot is true, the inflated view is added to root.
     */
    @NonNull
    public static ActivityAddRoomBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityAddRoomBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return androidx.databinding.ViewDataBinding.<ActivityAddRoomBinding>inflateInternal(inflater, R.layout.activity_add_room, root, attachToRoot, bindingComponent);
    }
    /**
     * With no parent, the root's layout_ attributes are ignored and the view is returned
     * unattached.
     */
    @NonNull
    public static ActivityAddRoomBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityAddRoomBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return androidx.databinding.ViewDataBinding.<ActivityAddRoomBinding>inflateInternal(inflater, R.layout.activity_add_room, null, false, bindingComponent);
    }
    /**
     * The view must be the root of activity_add_room. The result is cast to this type.
     */
    @NonNull
    public static ActivityAddRoomBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityAddRoomBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        return (ActivityAddRoomBinding)bind(bindingComponent, view, R.layout.activity_add_room);
    }
}
