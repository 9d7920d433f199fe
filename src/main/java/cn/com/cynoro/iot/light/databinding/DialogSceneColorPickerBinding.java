/*
 * Exposes the five views of the dialog_scene_color_picker layout as final fields and provides the
 * static ways to obtain them. The inflate overloads build a new view tree from
 * R.layout.dialog_scene_color_picker, and bind wraps a tree that already exists. Both paths go
 * through ViewDataBinding helpers, which return the concrete subclass that fills the fields once
 * through the protected constructor.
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
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.com.cynoro.iot.light.R;

import com.skydoves.colorpickerview.ColorPickerView;

@SuppressWarnings("unchecked")
public abstract class DialogSceneColorPickerBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatButton btCancel;

    @NonNull
    public final AppCompatButton btConfirm;

    /**
     * The ColorPickerView is handed over as it was inflated; this class neither reads nor sets its
     * color.
     */
    @NonNull
    public final ColorPickerView colorPickerView;

    @NonNull
    public final LinearLayoutCompat llButton;

    @NonNull
    public final TextView tvTitle;

    /**
     * The views arrive already found by the subclass, in parameter order. The super call must come
     * first in Java, so the base class holds the root view before these assignments run.
     */
    protected DialogSceneColorPickerBinding(Object _bindingComponent, View _root, int _localFieldCount,
            AppCompatButton btCancel, AppCompatButton btConfirm, ColorPickerView colorPickerView,
            LinearLayoutCompat llButton, TextView tvTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btCancel = btCancel;
        this.btConfirm = btConfirm;
        this.colorPickerView = colorPickerView;
        this.llButton = llButton;
        this.tvTitle = tvTitle;
    }

    @NonNull
    public static DialogSceneColorPickerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        // The three-argument form fills in the default component. When attachToRoot is true, the
        // inflated view is also added to root rather than only taking its layout parameters.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static DialogSceneColorPickerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        // The type argument makes inflateInternal return this class directly for this layout id.
        return ViewDataBinding.<DialogSceneColorPickerBinding>inflateInternal(inflater, R.layout.dialog_scene_color_picker, root, attachToRoot, component);
    }

    @NonNull
    public static DialogSceneColorPickerBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent, giving a detached view tree.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static DialogSceneColorPickerBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // A null root and attachToRoot false mean the tree is not added to any parent.
        return ViewDataBinding.<DialogSceneColorPickerBinding>inflateInternal(inflater, R.layout.dialog_scene_color_picker, null, false, component);
    }

    public static DialogSceneColorPickerBinding bind(@NonNull View view) {
        // Used when the layout is already inflated and only the typed references are needed.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static DialogSceneColorPickerBinding bind(@NonNull View view, @Nullable Object component) {
        // Narrows the ViewDataBinding that the base bind returns for this layout id.
        return (DialogSceneColorPickerBinding)bind(component, view, R.layout.dialog_scene_color_picker);
    }
}
