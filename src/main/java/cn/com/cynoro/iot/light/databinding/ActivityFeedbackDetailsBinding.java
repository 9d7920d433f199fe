/*
 * Holds the eight views of activity_feedback_details as public final fields and offers static
 * factories that produce an instance. The inflate overloads without a component argument forward
 * to their deprecated counterparts with DataBindingUtil's default component. Those counterparts
 * call inflateInternal with R.layout.activity_feedback_details, which inflates the layout and
 * returns its binding. The bind overloads wrap an already-inflated root in the same two steps, and
 * the constructor only stores the views and passes the local field count on to ViewDataBinding.
 */
package cn.com.cynoro.iot.light.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.com.cynoro.iot.light.R;

/**
 * Typed view references for activity_feedback_details. Every field is set once by the subclass from
 * its bindings array and never changes afterward.
 */
public abstract class ActivityFeedbackDetailsBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvFeedbackImg;
    @NonNull
    public final cn.com.cynoro.iot.light.widget.EasyTitleBar titleBar;
    @NonNull
    public final android.widget.TextView tvContactInformation;
    @NonNull
    public final android.widget.TextView tvCreateTime;
    @NonNull
    public final android.widget.TextView tvProblemDesc;
    @NonNull
    public final android.widget.TextView tvProblemState;
    @NonNull
    public final android.widget.TextView tvProblemStateContent;
    @NonNull
    public final android.widget.TextView tvProblemType;

    /**
     * Parameters are positional, in field-name order, and the subclass passes the matching slots. A
     * layout change means updating this list and the subclass together.
     */
    protected ActivityFeedbackDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.recyclerview.widget.RecyclerView rvFeedbackImg
        , cn.com.cynoro.iot.light.widget.EasyTitleBar titleBar
        , android.widget.TextView tvContactInformation
        , android.widget.TextView tvCreateTime
        , android.widget.TextView tvProblemDesc
        , android.widget.TextView tvProblemState
        , android.widget.TextView tvProblemStateContent
        , android.widget.TextView tvProblemType
    ) {
        // ViewDataBinding sizes its tracking of observable fields from this count.
        super(_bindingComponent, _root, _localFieldCount);
        this.rvFeedbackImg = rvFeedbackImg;
        this.titleBar = titleBar;
        this.tvContactInformation = tvContactInformation;
        this.tvCreateTime = tvCreateTime;
        this.tvProblemDesc = tvProblemDesc;
        this.tvProblemState = tvProblemState;
        this.tvProblemStateContent = tvProblemStateContent;
        this.tvProblemType = tvProblemType;
    }

    @NonNull
    public static ActivityFeedbackDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default component, which is null unless one was set through
        // DataBindingUtil.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityFeedbackDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // When attachToRoot is true the inflated tree is added to root. Either way, a non-null
        // root supplies the layout params for the new root view.
        return androidx.databinding.ViewDataBinding.<ActivityFeedbackDetailsBinding>inflateInternal(inflater, R.layout.activity_feedback_details, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityFeedbackDetailsBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the returned root is detached and carries no parent layout
        // params.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityFeedbackDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Same detached inflation as above, with an explicit component instead of the default one.
        return androidx.databinding.ViewDataBinding.<ActivityFeedbackDetailsBinding>inflateInternal(inflater, R.layout.activity_feedback_details, null, false, bindingComponent);
    }
    /**
     * The view must be the root of activity_feedback_details. The result is cast to this type.
     */
    @NonNull
    public static ActivityFeedbackDetailsBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityFeedbackDetailsBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // Delegates to ViewDataBinding.bind with this layout's id, which resolves the binding for
        // that layout and view. The cast narrows the generic result.
        return (ActivityFeedbackDetailsBinding)bind(bindingComponent, view, R.layout.activity_feedback_details);
    }
}
