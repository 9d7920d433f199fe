/*
 * Exposes the single RecyclerView of R.layout.fragment_choose_device as a typed field. Static
 * factories either inflate that layout or attach to an already inflated root, and each ends in
 * ViewDataBinding.inflateInternal or bind with that id.
 */
package cn.com.cynoro.iot.light.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.cynoro.iot.light.R;

/**
 * Holds the list of R.layout.fragment_choose_device (ChooseDeviceFragment).
 */
public abstract class FragmentChooseDeviceBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rvDevice;

  /**
   * Only stores the view; the subclass has to locate it.
   */
  protected FragmentChooseDeviceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView rvDevice) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvDevice = rvDevice;
  }

  @NonNull
  public static FragmentChooseDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default component, which is null unless one was set through
    // DataBindingUtil.setDefaultComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentChooseDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // A non-null root provides LayoutParams for the inflated view; with attachToRoot true, the
    // view is also added to root.
    return ViewDataBinding.<FragmentChooseDeviceBinding>inflateInternal(inflater, R.layout.fragment_choose_device, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentChooseDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentChooseDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // There is no parent, so the layout's root size attributes are not applied as LayoutParams.
    return ViewDataBinding.<FragmentChooseDeviceBinding>inflateInternal(inflater, R.layout.fragment_choose_device, null, false, component);
  }

  public static FragmentChooseDeviceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static FragmentChooseDeviceBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only when view is the root of a fragment_choose_device layout.
    return (FragmentChooseDeviceBinding)bind(component, view, R.layout.fragment_choose_device);
  }
}
