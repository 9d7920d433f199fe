package cn.com.cynoro.iot.light.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.com.cynoro.iot.light.R;

/**
 * Typed view references for activity_user_feedback. Every field is set once by the subclass from
 * its bindings array and never changes afterward.
 */
public abstract class ActivityUserFeedbackBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvUserFeedback;
    @NonNull
    public final cn.com.cynoro.iot.light.widget.EasyTitleBar titleBar;

    /**
     * Parameters are positional, in field-name order, and the subclass passes the matching slots. A
     * layout change means updating this list and the subclass together.
     */
    protected ActivityUserFeedbackBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.recyclerview.widget.RecyclerView rvUserFeedback
        , cn.com.cynoro.iot.light.widget.EasyTitleBar titleBar
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rvUserFeedback = rvUserFeedback;
        this.titleBar = titleBar;
    }

    /**
     * Uses the default component. When attachToRoot is true, the inflated view is added to root.
     */
    @NonNull
    public static ActivityUserFeedbackBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityUserFeedbackBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return androidx.databinding.ViewDataBinding.<ActivityUserFeedbackBinding>inflateInternal(inflater, R.layout.activity_user_feedback, root, attachToRoot, bindingComponent);
    }
    /**
     * With no parent, the root's layout_ attributes are ignored and the view is returned
     * unattached.
     */
    @NonNull
    public static ActivityUserFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityUserFeedbackBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return androidx.databinding.ViewDataBinding.<ActivityUserFeedbackBinding>inflateInternal(inflater, R.layout.activity_user_feedback, null, false, bindingComponent);
    }
    /**
     * The view must be the root of activity_user_feedback. The result is cast to this type.
     */
    @NonNull
    public static ActivityUserFeedbackBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityUserFeedbackBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        return (ActivityUserFeedbackBinding)bind(bindingComponent, view, R.layout.activity_user_feedback);
    }
}
