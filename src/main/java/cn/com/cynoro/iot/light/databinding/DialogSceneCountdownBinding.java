/*
 * Exposes the nine views of the dialog_scene_countdown layout, including two WheelView pickers
 * named hour and min with their labels. A caller gets an instance either by inflating
 * R.layout.dialog_scene_countdown through an inflate overload or by wrapping an existing tree with
 * bind. Both go through ViewDataBinding helpers that return the subclass, which sets every final
 * field once through the protected constructor. This class reads no value from the wheels; turning
 * a wheel position into a time is left to the caller.
 */
package cn.com.cynoro.iot.light.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.com.cynoro.iot.light.R;

import com.contrarywind.view.WheelView;

@SuppressWarnings("unchecked")
public abstract class DialogSceneCountdownBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatButton btCancel;

    @NonNull
    public final AppCompatButton btConfirm;

    /**
     * hour and min are both WheelView instances and are held separately, so code that reads the
     * chosen time must query each one.
     */
    @NonNull
    public final WheelView hour;

    @NonNull
    public final LinearLayoutCompat llButton;

    /**
     * Typed as ConstraintLayout despite its ll prefix; code that casts or replaces it must use
     * this type.
     */
    @NonNull
    public final ConstraintLayout llTime;

    @NonNull
    public final WheelView min;

    @NonNull
    public final TextView tvHour;

    @NonNull
    public final TextView tvMin;

    @NonNull
    public final TextView tvTitle;

    /**
     * Views arrive already found by the subclass, in this parameter order. The super call has to
     * run first in Java, so the base class owns the root before these fields are assigned.
     */
    protected DialogSceneCountdownBinding(Object _bindingComponent, View _root, int _localFieldCount,
            AppCompatButton btCancel, AppCompatButton btConfirm, WheelView hour, LinearLayoutCompat llButton,
            ConstraintLayout llTime, WheelView min, TextView tvHour, TextView tvMin, TextView tvTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btCancel = btCancel;
        this.btConfirm = btConfirm;
        this.hour = hour;
        this.llButton = llButton;
        this.llTime = llTime;
        this.min = min;
        this.tvHour = tvHour;
        this.tvMin = tvMin;
        this.tvTitle = tvTitle;
    }

    @NonNull
    public static DialogSceneCountdownBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        // Adds the default component. attachToRoot true also inserts the view into root; false
        // only uses root for layout parameters.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static DialogSceneCountdownBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        // The type argument returns this class for R.layout.dialog_scene_countdown without a cast
        // at the call site.
        return ViewDataBinding.<DialogSceneCountdownBinding>inflateInternal(inflater, R.layout.dialog_scene_countdown, root, attachToRoot, component);
    }

    @NonNull
    public static DialogSceneCountdownBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is passed, so the result is a detached tree.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static DialogSceneCountdownBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // A null root with attachToRoot false inflates without adding the tree to a parent.
        return ViewDataBinding.<DialogSceneCountdownBinding>inflateInternal(inflater, R.layout.dialog_scene_countdown, null, false, component);
    }

    public static DialogSceneCountdownBinding bind(@NonNull View view) {
        // Wraps a view already inflated from this layout.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static DialogSceneCountdownBinding bind(@NonNull View view, @Nullable Object component) {
        // Narrows the ViewDataBinding returned by the base bind for this layout id.
        return (DialogSceneCountdownBinding)bind(component, view, R.layout.dialog_scene_countdown);
    }
}
