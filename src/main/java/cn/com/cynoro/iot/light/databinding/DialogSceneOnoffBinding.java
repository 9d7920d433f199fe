/*
 * Exposes the cancel and confirm buttons, the radio group and the title of dialog_scene_onoff as
 * public final fields. Static inflate overloads reach ViewDataBinding.inflateInternal with this
 * layout, and bind overloads reach ViewDataBinding.bind. Either way the library builds the
 * concrete subclass, which finds the four views and passes them to the protected constructor.
 * Overloads lacking a component use DataBindingUtil.getDefaultComponent(), which is null unless
 * the app registered one.
 */
package cn.com.cynoro.iot.light.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.com.cynoro.iot.light.R;

/**
 * Holds the views of R.layout.dialog_scene_onoff (SceneOnOffDialog). The radio buttons are added to
 * rgOnOff at run time.
 */
public abstract class DialogSceneOnoffBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btCancel;

  @NonNull
  public final AppCompatButton btConfirm;

  @NonNull
  public final RadioGroup rgOnOff;

  @NonNull
  public final TextView tvTitle;

  /**
   * Accepts the four views found by the subclass. _localFieldCount is the observed-field count;
   * DialogSceneOnoffBindingImpl passes 0.
   */
  protected DialogSceneOnoffBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton btCancel,
      AppCompatButton btConfirm,
      RadioGroup rgOnOff,
      TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btCancel = btCancel;
    this.btConfirm = btConfirm;
    this.rgOnOff = rgOnOff;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static DialogSceneOnoffBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // If attachToRoot is true, the inflated view is added to root. If it is false, root only
    // supplies layout params and the caller attaches the view.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static DialogSceneOnoffBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogSceneOnoffBinding>inflateInternal(inflater, R.layout.dialog_scene_onoff, root, attachToRoot, component);
  }

  @NonNull
  public static DialogSceneOnoffBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static DialogSceneOnoffBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so layout_* attributes on the ConstraintLayout root are not resolved
    // until the view is placed in a container.
    return ViewDataBinding.<DialogSceneOnoffBinding>inflateInternal(inflater, R.layout.dialog_scene_onoff, null, false, component);
  }

  public static DialogSceneOnoffBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static DialogSceneOnoffBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Reuses a binding already stored on view. Otherwise the library creates a dialog_scene_onoff
    // binding from the view's tree.
    return (DialogSceneOnoffBinding)bind(component, view, R.layout.dialog_scene_onoff);
  }
}
