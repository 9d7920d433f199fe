/*
 * Exposes the single button of dialog_add_device_guide as a final field and gives static entry
 * points that inflate that layout or attach to an existing root view. Each overload without a
 * component fetches DataBindingUtil's default component and forwards to its deprecated
 * Object-typed twin. The twin calls inflateInternal or bind with the fixed layout id and returns
 * the binding cast to this abstract type. A subclass sets btKnow through the protected
 * constructor.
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
 * Holds the button of R.layout.dialog_add_device_guide (AddDeviceGuideDialog).
 */
public abstract class DialogAddDeviceGuideBinding extends ViewDataBinding {
  @NonNull
  public final Button btKnow;

  /**
   * btKnow follows the three base arguments, and the subclass passes the bindings slot that holds
   * this button.
   */
  protected DialogAddDeviceGuideBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btKnow) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btKnow = btKnow;
  }

  @NonNull
  public static DialogAddDeviceGuideBinding inflate(@NonNull LayoutInflater inflater,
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
  public static DialogAddDeviceGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogAddDeviceGuideBinding>inflateInternal(inflater, R.layout.dialog_add_device_guide, root, attachToRoot, component);
  }

  @NonNull
  public static DialogAddDeviceGuideBinding inflate(@NonNull LayoutInflater inflater) {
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
  public static DialogAddDeviceGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogAddDeviceGuideBinding>inflateInternal(inflater, R.layout.dialog_add_device_guide, null, false, component);
  }

  public static DialogAddDeviceGuideBinding bind(@NonNull View view) {
    // The view must be the root inflated from dialog_add_device_guide.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static DialogAddDeviceGuideBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast is needed because the base bind returns the general ViewDataBinding type, not this
    // class.
    return (DialogAddDeviceGuideBinding)bind(component, view, R.layout.dialog_add_device_guide);
  }
}
