package cn.com.cynoro.iot.light.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.com.cynoro.iot.light.R;

/**
 * Holds the rotating icon of R.layout.dialog_connecting_device, the layout that ConnectingDeviceDialog
 * inflates into the dialog_common_center message stub.
 */
public abstract class DialogConnectingDeviceBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivBleConnecting;

  protected DialogConnectingDeviceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivBleConnecting) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBleConnecting = ivBleConnecting;
  }

  @NonNull
  public static DialogConnectingDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static DialogConnectingDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogConnectingDeviceBinding>inflateInternal(inflater, R.layout.dialog_connecting_device, root, attachToRoot, component);
  }

  @NonNull
  public static DialogConnectingDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static DialogConnectingDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogConnectingDeviceBinding>inflateInternal(inflater, R.layout.dialog_connecting_device, null, false, component);
  }

  public static DialogConnectingDeviceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static DialogConnectingDeviceBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (DialogConnectingDeviceBinding)bind(component, view, R.layout.dialog_connecting_device);
  }
}
