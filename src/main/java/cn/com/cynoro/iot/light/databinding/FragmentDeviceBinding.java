/*
 * Gives code typed access to the views in R.layout.fragment_device through an abstract holder
 * whose final fields are set once, in the constructor, and never change. The static factories
 * either inflate the layout or wrap a root that is already inflated. Every path ends in a
 * ViewDataBinding base call that receives R.layout.fragment_device; that id picks the concrete
 * subclass, which maps the view tree and passes the views back up to this constructor. The
 * non-deprecated overloads only add DataBindingUtil's default component and forward to the
 * deprecated ones, so a change in behaviour belongs in those.
 */
package cn.com.cynoro.iot.light.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.cynoro.iot.light.R;

/**
 * Holds the views of R.layout.fragment_device (DeviceFragment). The three included layouts are
 * view-binding layouts, so their fields are bound from the include roots.
 */
public abstract class FragmentDeviceBinding extends ViewDataBinding {
  @NonNull
  public final LayoutVirtualPavilionBinding bottomVirtualPavilion;

  @NonNull
  public final LayoutHomeNoDeviceBinding homeDevicesEmpty;

  @NonNull
  public final RecyclerView rvHomeDevices;

  @NonNull
  public final CheckBox testKeTing;

  @NonNull
  public final LayoutVirtualPavilionBinding topVirtualPavilion;

  /**
   * The views arrive in field-name order, not in layout order, and the subclass picks each one
   * from its mapped array by index. _localFieldCount is the number of observable fields the base
   * class watches for changes; the subclass passes 0 because this layout observes nothing.
   */
  protected FragmentDeviceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LayoutVirtualPavilionBinding bottomVirtualPavilion,
      LayoutHomeNoDeviceBinding homeDevicesEmpty,
      RecyclerView rvHomeDevices,
      CheckBox testKeTing,
      LayoutVirtualPavilionBinding topVirtualPavilion) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomVirtualPavilion = bottomVirtualPavilion;
    this.homeDevicesEmpty = homeDevicesEmpty;
    this.rvHomeDevices = rvHomeDevices;
    this.testKeTing = testKeTing;
    this.topVirtualPavilion = topVirtualPavilion;
  }

  @NonNull
  public static FragmentDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot true adds the new root to root, as LayoutInflater does. With false, root only
    // supplies the layout params that the root's XML attributes resolve against.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout id and binds the result through the given component, so
    // the object returned is the subclass chosen for fragment_device.
    return ViewDataBinding.<FragmentDeviceBinding>inflateInternal(inflater, R.layout.fragment_device, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes no parent and false, so layout_* attributes on the root are not applied until the
    // caller adds it to a container.
    return ViewDataBinding.<FragmentDeviceBinding>inflateInternal(inflater, R.layout.fragment_device, null, false, component);
  }

  public static FragmentDeviceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static FragmentDeviceBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be the root of an inflated fragment_device. The cast holds because the base
    // call picks the subclass from that same layout id.
    return (FragmentDeviceBinding)bind(component, view, R.layout.fragment_device);
  }
}
