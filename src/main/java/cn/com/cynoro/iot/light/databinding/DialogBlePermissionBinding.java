/*
 * Declares the three text views of the layout dialog_ble_permission and the static ways to obtain
 * a binding for it. The inflate overloads call inflateInternal with that layout id, and the bind
 * overloads call ViewDataBinding.bind with it. Those without a component argument supply
 * DataBindingUtil.getDefaultComponent(). The subclass casts the mapped views and passes them to
 * the protected constructor, which fixes them in the public final fields.
 */
package cn.com.cynoro.iot.light.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.com.cynoro.iot.light.R;

/**
 * Holds the views of R.layout.dialog_ble_permission (BlePermissionDialog).
 */
public abstract class DialogBlePermissionBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvBle;

  @NonNull
  public final TextView tvGps;

  @NonNull
  public final TextView tvTopLine;

  /**
   * A subclass must pass views in this parameter order, which is alphabetical by field name and
   * unrelated to the slot numbers used in the mapping; _localFieldCount goes to ViewDataBinding
   * unchanged.
   */
  protected DialogBlePermissionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvBle,
      TextView tvGps,
      TextView tvTopLine) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvBle = tvBle;
    this.tvGps = tvGps;
    this.tvTopLine = tvTopLine;
  }

  @NonNull
  public static DialogBlePermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static DialogBlePermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogBlePermissionBinding>inflateInternal(inflater, R.layout.dialog_ble_permission, root, attachToRoot, component);
  }

  @NonNull
  public static DialogBlePermissionBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is returned unattached and its XML layout_* attributes are
    // not applied against a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static DialogBlePermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogBlePermissionBinding>inflateInternal(inflater, R.layout.dialog_ble_permission, null, false, component);
  }

  /**
   * Expects the root view of a layout already inflated from dialog_ble_permission.
   */
  public static DialogBlePermissionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static DialogBlePermissionBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (DialogBlePermissionBinding)bind(component, view, R.layout.dialog_ble_permission);
  }
}
