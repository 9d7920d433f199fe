/*
 * Exposes the eight views of the dialog_scene_model layout as final fields, including the radio
 * group rgOnOff and three radio buttons, rb1 to rb3. The inflate overloads create the tree from
 * R.layout.dialog_scene_model, and bind wraps one that already exists. Both routes end in a
 * ViewDataBinding helper that returns the subclass, which fills the fields once through the
 * protected constructor. This class reads no checked state; the caller asks the views directly.
 */
package cn.com.cynoro.iot.light.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.com.cynoro.iot.light.R;

@SuppressWarnings("unchecked")
public abstract class DialogSceneModelBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatButton btCancel;

    @NonNull
    public final AppCompatButton btConfirm;

    @NonNull
    public final LinearLayoutCompat llButton;

    /**
     * rb1, rb2 and rb3 are separate fields; the code here does not tie any of them to rgOnOff.
     */
    @NonNull
    public final RadioButton rb1;

    @NonNull
    public final RadioButton rb2;

    @NonNull
    public final RadioButton rb3;

    @NonNull
    public final RadioGroup rgOnOff;

    @NonNull
    public final TextView tvTitle;

    /**
     * The subclass supplies views already found, in parameter order. Java requires super first, so
     * the root is registered before the fields are set.
     */
    protected DialogSceneModelBinding(Object _bindingComponent, View _root, int _localFieldCount,
            AppCompatButton btCancel, AppCompatButton btConfirm, LinearLayoutCompat llButton, RadioButton rb1,
            RadioButton rb2, RadioButton rb3, RadioGroup rgOnOff, TextView tvTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btCancel = btCancel;
        this.btConfirm = btConfirm;
        this.llButton = llButton;
        this.rb1 = rb1;
        this.rb2 = rb2;
        this.rb3 = rb3;
        this.rgOnOff = rgOnOff;
        this.tvTitle = tvTitle;
    }

    @NonNull
    public static DialogSceneModelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        // Supplies the default component. attachToRoot true also adds the view to root; false only
        // borrows root's layout parameters.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static DialogSceneModelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        // The type argument returns this class for R.layout.dialog_scene_model.
        return ViewDataBinding.<DialogSceneModelBinding>inflateInternal(inflater, R.layout.dialog_scene_model, root, attachToRoot, component);
    }

    @NonNull
    public static DialogSceneModelBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the tree is detached.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static DialogSceneModelBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Null root and attachToRoot false keep the tree out of any parent.
        return ViewDataBinding.<DialogSceneModelBinding>inflateInternal(inflater, R.layout.dialog_scene_model, null, false, component);
    }

    public static DialogSceneModelBinding bind(@NonNull View view) {
        // For a view already inflated from this layout.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static DialogSceneModelBinding bind(@NonNull View view, @Nullable Object component) {
        // Narrows the base bind's result for this layout id to this class.
        return (DialogSceneModelBinding)bind(component, view, R.layout.dialog_scene_model);
    }
}
