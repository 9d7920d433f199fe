/*
 * Gives typed access to the fragment_home views: three icons, two greeting texts, a default
 * weather panel, a tab strip, a pager, and two included layouts that are exposed as their own
 * bindings. The constructor fills the final fields once. The static factories either inflate
 * R.layout.fragment_home or wrap a root that was already inflated. Each factory reaches
 * ViewDataBinding with that layout id, and the base class uses the id to choose the concrete
 * subclass. The short overloads forward to the deprecated ones with DataBindingUtil's default
 * component, so both kinds of caller follow one path.
 */
package cn.com.cynoro.iot.light.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import cn.com.cynoro.iot.light.R;

import com.google.android.material.tabs.TabLayout;

/**
 * Holds the views of R.layout.fragment_home (PanelFragment). The two included layouts are
 * view-binding layouts, so their fields are bound from the include roots.
 */
public abstract class FragmentHomeBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivAddDevice;

  @NonNull
  public final ImageView ivDeviceManager;

  @NonNull
  public final ImageView ivTime;

  /**
   * Holds the included tips layout as a separate binding; the views inside it are reached through
   * that binding's fields, not through this class.
   */
  @NonNull
  public final LayoutNotBleGpsPermissionTipsBinding layoutNotBleGpsPermissionTips;

  /**
   * Holds the included weather layout the same way, as its own binding rather than as a plain
   * view.
   */
  @NonNull
  public final HomeLayoutWeatherBinding layoutWeather;

  @NonNull
  public final RelativeLayout rlDefaultWeather;

  @NonNull
  public final TabLayout tabRoom;

  @NonNull
  public final TextView tvGreet;

  @NonNull
  public final TextView tvHi;

  @NonNull
  public final ViewPager2 vpHome;

  /**
   * Parameters follow field-name order. The subclass takes each one from a different slot of its
   * mapped array; for example ivAddDevice comes from slot 7, not slot 1. _localFieldCount is the
   * number of observed fields, which is 0 here.
   */
  protected FragmentHomeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivAddDevice,
      ImageView ivDeviceManager,
      ImageView ivTime,
      LayoutNotBleGpsPermissionTipsBinding layoutNotBleGpsPermissionTips,
      HomeLayoutWeatherBinding layoutWeather,
      RelativeLayout rlDefaultWeather,
      TabLayout tabRoom,
      TextView tvGreet,
      TextView tvHi,
      ViewPager2 vpHome) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivAddDevice = ivAddDevice;
    this.ivDeviceManager = ivDeviceManager;
    this.ivTime = ivTime;
    this.layoutNotBleGpsPermissionTips = layoutNotBleGpsPermissionTips;
    this.layoutWeather = layoutWeather;
    this.rlDefaultWeather = rlDefaultWeather;
    this.tabRoom = tabRoom;
    this.tvGreet = tvGreet;
    this.tvHi = tvHi;
    this.vpHome = vpHome;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot true adds the inflated root to root. With false, root only provides layout
    // params for the new root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The concrete binding type comes from the layout id passed here, so the generic type and
    // R.layout.fragment_home must match.
    return ViewDataBinding.<FragmentHomeBinding>inflateInternal(inflater, R.layout.fragment_home, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the root's layout_* attributes stay unused until it is placed in
    // a container.
    return ViewDataBinding.<FragmentHomeBinding>inflateInternal(inflater, R.layout.fragment_home, null, false, component);
  }

  public static FragmentHomeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static FragmentHomeBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be the root of an inflated fragment_home, or the cast has nothing valid to act
    // on.
    return (FragmentHomeBinding)bind(component, view, R.layout.fragment_home);
  }
}
