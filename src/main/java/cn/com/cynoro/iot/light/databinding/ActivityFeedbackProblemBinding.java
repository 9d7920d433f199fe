/*
 * Exposes seven views of activity_feedback_problem as public final fields, set in the constructor
 * and never reassigned: a check box, three edit fields, a RecyclerView and two text views.
 * Instances come from static factories. Each inflate or bind overload without a component looks up
 * DataBindingUtil's default component and forwards to a deprecated overload, which calls into
 * ViewDataBinding with R.layout.activity_feedback_problem. ActivityFeedbackProblemBindingImpl
 * fills the constructor from its slot array.
 */
package cn.com.cynoro.iot.light.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.com.cynoro.iot.light.R;

/**
 * Typed view references for activity_feedback_problem. Every field is set once by the subclass from
 * its bindings array and never changes afterward.
 */
public abstract class ActivityFeedbackProblemBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final android.widget.CheckBox cbSubmit;
    @NonNull
    public final android.widget.EditText etChooseProblemType;
    @NonNull
    public final android.widget.EditText etContactInformation;
    @NonNull
    public final android.widget.EditText etProblemDesc;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvProblemImg;
    @NonNull
    public final android.widget.TextView tvProblemDescContentLen;
    @NonNull
    public final android.widget.TextView tvProblemImgCount;

    /**
     * Parameters are positional, in field-name order, and the subclass passes the matching slots. A
     * layout change means updating this list and the subclass together.
     */
    protected ActivityFeedbackProblemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.CheckBox cbSubmit
        , android.widget.EditText etChooseProblemType
        , android.widget.EditText etContactInformation
        , android.widget.EditText etProblemDesc
        , androidx.recyclerview.widget.RecyclerView rvProblemImg
        , android.widget.TextView tvProblemDescContentLen
        , android.widget.TextView tvProblemImgCount
    ) {
        // The count is forwarded unchanged. ActivityFeedbackProblemBindingImpl passes 0 because it
        // observes no fields.
        super(_bindingComponent, _root, _localFieldCount);
        this.cbSubmit = cbSubmit;
        this.etChooseProblemType = etChooseProblemType;
        this.etContactInformation = etContactInformation;
        this.etProblemDesc = etProblemDesc;
        this.rvProblemImg = rvProblemImg;
        this.tvProblemDescContentLen = tvProblemDescContentLen;
        this.tvProblemImgCount = tvProblemImgCount;
    }

    @NonNull
    public static ActivityFeedbackProblemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The three-argument form chooses attachment. A non-null root also supplies the layout
        // params used to inflate the root view.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityFeedbackProblemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // inflateInternal inflates R.layout.activity_feedback_problem through the inflater and
        // returns the binding created for it, typed by the explicit generic argument.
        return androidx.databinding.ViewDataBinding.<ActivityFeedbackProblemBinding>inflateInternal(inflater, R.layout.activity_feedback_problem, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityFeedbackProblemBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root comes back unattached and must be added to a container
        // by the caller.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityFeedbackProblemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return androidx.databinding.ViewDataBinding.<ActivityFeedbackProblemBinding>inflateInternal(inflater, R.layout.activity_feedback_problem, null, false, bindingComponent);
    }
    /**
     * The view must be the root of activity_feedback_problem. The result is cast to this type.
     */
    @NonNull
    public static ActivityFeedbackProblemBinding bind(@NonNull View view) {
        // Passes whatever default component DataBindingUtil holds, which may be null.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityFeedbackProblemBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The cast holds only when the view's layout is activity_feedback_problem, which is why
        // the root of that layout is required.
        return (ActivityFeedbackProblemBinding)bind(bindingComponent, view, R.layout.activity_feedback_problem);
    }
}
