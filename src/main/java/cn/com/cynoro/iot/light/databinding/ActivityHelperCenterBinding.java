package cn.com.cynoro.iot.light.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.com.cynoro.iot.light.R;

/**
 * Typed view references for activity_helper_center. Every field is set once by the subclass from
 * its bindings array and never changes afterward.
 */
public abstract class ActivityHelperCenterBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout clSubmitLog;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout clUserFeedback;
    @NonNull
    public final android.widget.TextView tvNewMsg;

    /**
     * Parameters are positional, in field-name order, and the subclass passes the matching slots. A
     * layout change means updating this list and the subclass together.
     */
    protected ActivityHelperCenterBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.constraintlayout.widget.ConstraintLayout clSubmitLog
        , androidx.constraintlayout.widget.ConstraintLayout clUserFeedback
        , android.widget.TextView tvNewMsg
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.clSubmitLog = clSubmitLog;
        this.clUserFeedback = clUserFeedback;
        this.tvNewMsg = tvNewMsg;
    }

    /**
     * Uses the default component. When attachToRoot is true, the inflated view is added to root.
     */
    @NonNull
    public static ActivityHelperCenterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityHelperCenterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return androidx.databinding.ViewDataBinding.<ActivityHelperCenterBinding>inflateInternal(inflater, R.layout.activity_helper_center, root, attachToRoot, bindingComponent);
    }
    /**
     * With no parent, the root's layout_ attributes are ignored and the view is returned
     * unattached.
     */
    @NonNull
    public static ActivityHelperCenterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityHelperCenterBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return androidx.databinding.ViewDataBinding.<ActivityHelperCenterBinding>inflateInternal(inflater, R.layout.activity_helper_center, null, false, bindingComponent);
    }
    /**
     * The view must be the root of activity_helper_center. The result is cast to this type.
     */
    @NonNull
    public static ActivityHelperCenterBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityHelperCenterBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        return (ActivityHelperCenterBinding)bind(bindingComponent, view, R.layout.activity_helper_center);
    }
}
