/*
 * Gives typed access to the name field, the tip text and the limit text of
 * dialog_edit_device_name, plus static entry points. Every inflate overload runs
 * ViewDataBinding.inflateInternal with this layout id, and every bind overload runs
 * ViewDataBinding.bind. The library then creates the concrete subclass, which finds the three
 * views and passes them to the protected constructor. Overloads that take no component use
 * DataBindingUtil.getDefaultComponent(), which is null unless one was set.
 */
package cn.com.cynoro.iot.light.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.com.cynoro.iot.light.R;

/**
 * Holds the views of R.layout.dialog_edit_device_name, the layout that EditDeviceNameDialog inflates
 * into the dialog_common_center message stub.
 */
public abstract class DialogEditDeviceNameBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatEditText etEditDeviceName;

  @NonNull
  public final TextView tvTips;

  @NonNull
  public final TextView tvTipsLimit;

  /**
   * Stores views already found by the subclass. _localFieldCount counts the observable fields to
   * watch; DialogEditDeviceNameBindingImpl supplies 0.
   */
  protected DialogEditDeviceNameBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatEditText etEditDeviceName,
      TextView tvTips,
      TextView tvTipsLimit) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etEditDeviceName = etEditDeviceName;
    this.tvTips = tvTips;
    this.tvTipsLimit = tvTipsLimit;
  }

  @NonNull
  public static DialogEditDeviceNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // If attachToRoot is true, the inflated view is added to root. If it is false, root only
    // supplies layout params and the view is returned unattached.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static DialogEditDeviceNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogEditDeviceNameBinding>inflateInternal(inflater, R.layout.dialog_edit_device_name, root, attachToRoot, component);
  }

  @NonNull
  public static DialogEditDeviceNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static DialogEditDeviceNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so layout_* attributes on the layout root are not resolved and the
    // caller must attach the view itself.
    return ViewDataBinding.<DialogEditDeviceNameBinding>inflateInternal(inflater, R.layout.dialog_edit_device_name, null, false, component);
  }

  public static DialogEditDeviceNameBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static DialogEditDeviceNameBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Reuses the binding already attached to view when one exists. Otherwise the library creates a
    // binding for dialog_edit_device_name over the view's current children.
    return (DialogEditDeviceNameBinding)bind(component, view, R.layout.dialog_edit_device_name);
  }
}
