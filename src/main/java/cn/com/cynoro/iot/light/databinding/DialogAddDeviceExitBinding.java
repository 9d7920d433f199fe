/*
 * Exposes the two buttons of dialog_add_device_exit as final fields and gives static entry points
 * that either inflate that layout or attach to an already inflated root. The overloads without a
 * component fetch DataBindingUtil's default component and forward to the deprecated Object-typed
 * overloads. Those call ViewDataBinding.inflateInternal or bind with the fixed layout id, and the
 * result is cast to this abstract type. The concrete subclass fills the fields through the
 * protected constructor.
 */
package cn.com.cynoro.iot.light.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.com.cynoro.iot.light.R;

/**
 * Holds the two buttons of R.layout.dialog_add_device_exit (AddDeviceExitDialog).
 */
public abstract class DialogAddDeviceExitBinding extends ViewDataBinding {
  @NonNull
  public final Button btCancel;

  @NonNull
  public final Button btFinishedAdd;

  /**
   * Both buttons follow the base arguments in field-name order, and the subclass passes its
   * bindings slots 1 and 2 here. Both parameters are Button, so reordering them without the
   * subclass compiles and silently swaps the buttons.
   */
  protected DialogAddDeviceExitBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btCancel,
      Button btFinishedAdd) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btCancel = btCancel;
    this.btFinishedAdd = btFinishedAdd;
  }

  @NonNull
  public static DialogAddDeviceExitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated view is added to root; with false, root only supplies
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static DialogAddDeviceExitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogAddDeviceExitBinding>inflateInternal(inflater, R.layout.dialog_add_device_exit, root, attachToRoot, component);
  }

  @NonNull
  public static DialogAddDeviceExitBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the view comes back unattached and the root's layout_ attributes are
    // ignored.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static DialogAddDeviceExitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogAddDeviceExitBinding>inflateInternal(inflater, R.layout.dialog_add_device_exit, null, false, component);
  }

  public static DialogAddDeviceExitBinding bind(@NonNull View view) {
    // The view must be the root inflated from dialog_add_device_exit.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static DialogAddDeviceExitBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast is needed because the base bind returns the general ViewDataBinding type.
    return (DialogAddDeviceExitBinding)bind(component, view, R.layout.dialog_add_device_exit);
  }
}
