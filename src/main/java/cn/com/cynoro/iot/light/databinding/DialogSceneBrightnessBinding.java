/*
 * Holds typed references to the twelve views of the dialog_scene_brightness layout, together with
 * the static entry points that create them. A caller either inflates the layout through an inflate
 * overload or wraps a view that already exists through bind. Each path ends in a ViewDataBinding
 * helper that receives the layout id and returns the concrete subclass. That subclass fills the
 * final fields once, through the protected constructor, so callers can read them after creation
 * without null checks.
 */
package cn.com.cynoro.iot.light.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.com.cynoro.iot.light.R;

@SuppressWarnings("unchecked")
public abstract class DialogSceneBrightnessBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatButton btCancel;

    @NonNull
    public final AppCompatButton btConfirm;

    @NonNull
    public final ConstraintLayout clBrightnessRange;

    @NonNull
    public final AppCompatImageView ivBrightnessAdd;

    @NonNull
    public final AppCompatImageView ivBrightnessDecrease;

    @NonNull
    public final LinearLayoutCompat llBrightness;

    @NonNull
    public final LinearLayoutCompat llButton;

    /**
     * This class adds no listener to the seek bar, the two image views or tvBrightness, so any
     * link between their values is made by the code that uses this binding.
     */
    @NonNull
    public final AppCompatSeekBar sbBrightness;

    @NonNull
    public final TextView tvBrightness;

    @NonNull
    public final TextView tvBrightnessEnd;

    @NonNull
    public final TextView tvBrightnessStart;

    @NonNull
    public final TextView tvTitle;

    /**
     * Receives every view already located by the subclass, in the order of these parameters.
     * _localFieldCount tells the base class how many observable fields to track. Java requires the
     * super call first, so the base class takes the root view before any field is set.
     */
    protected DialogSceneBrightnessBinding(Object _bindingComponent, View _root, int _localFieldCount,
            AppCompatButton btCancel, AppCompatButton btConfirm, ConstraintLayout clBrightnessRange,
            AppCompatImageView ivBrightnessAdd, AppCompatImageView ivBrightnessDecrease,
            LinearLayoutCompat llBrightness, LinearLayoutCompat llButton, AppCompatSeekBar sbBrightness,
            TextView tvBrightness, TextView tvBrightnessEnd, TextView tvBrightnessStart, TextView tvTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btCancel = btCancel;
        this.btConfirm = btConfirm;
        this.clBrightnessRange = clBrightnessRange;
        this.ivBrightnessAdd = ivBrightnessAdd;
        this.ivBrightnessDecrease = ivBrightnessDecrease;
        this.llBrightness = llBrightness;
        this.llButton = llButton;
        this.sbBrightness = sbBrightness;
        this.tvBrightness = tvBrightness;
        this.tvBrightnessEnd = tvBrightnessEnd;
        this.tvBrightnessStart = tvBrightnessStart;
        this.tvTitle = tvTitle;
    }

    @NonNull
    public static DialogSceneBrightnessBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        // Uses the default component so the caller need not supply one. With attachToRoot false,
        // root only supplies layout parameters; with true, the inflated view is also added to
        // root.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static DialogSceneBrightnessBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        // Inflates R.layout.dialog_scene_brightness. The explicit type argument lets the result
        // come back as this class without a cast at the call site.
        return ViewDataBinding.<DialogSceneBrightnessBinding>inflateInternal(inflater, R.layout.dialog_scene_brightness, root, attachToRoot, component);
    }

    @NonNull
    public static DialogSceneBrightnessBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the inflated tree is detached and gets no layout parameters from a
        // parent.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static DialogSceneBrightnessBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // A null root with attachToRoot false inflates a standalone view tree.
        return ViewDataBinding.<DialogSceneBrightnessBinding>inflateInternal(inflater, R.layout.dialog_scene_brightness, null, false, component);
    }

    public static DialogSceneBrightnessBinding bind(@NonNull View view) {
        // Wraps a view that was already inflated from this layout instead of inflating a new one.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static DialogSceneBrightnessBinding bind(@NonNull View view, @Nullable Object component) {
        // The base bind takes the component first and the layout id last, and returns a
        // ViewDataBinding; the cast narrows it to this class.
        return (DialogSceneBrightnessBinding)bind(component, view, R.layout.dialog_scene_brightness);
    }
}
