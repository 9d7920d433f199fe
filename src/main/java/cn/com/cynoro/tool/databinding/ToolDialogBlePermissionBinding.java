/*
 * Declares the abstract data-binding class for the tool_dialog_ble_permission layout. It holds
 * final references to 19 views: four RelativeLayout, four ImageView, nine TextView and two plain
 * View instances. Callers get an instance through the static inflate or bind overloads, which pass
 * this layout's resource id to ViewDataBinding and return the concrete binding created for it. The
 * constructor only assigns views that the subclass has located, and the class declares no
 * variables or observable state of its own.
 */
package cn.com.cynoro.tool.databinding;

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

import cn.com.cynoro.tool.R;

public abstract class ToolDialogBlePermissionBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout clGps;

  @NonNull
  public final RelativeLayout clWifi;

  @NonNull
  public final ImageView ivBlePermission1;

  @NonNull
  public final ImageView ivGps;

  @NonNull
  public final ImageView ivImage3;

  @NonNull
  public final ImageView ivWifi;

  @NonNull
  public final RelativeLayout rlBle;

  @NonNull
  public final RelativeLayout rlPermissionTips;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tv2;

  @NonNull
  public final TextView tv3;

  @NonNull
  public final TextView tv4;

  @NonNull
  public final TextView tvBle;

  @NonNull
  public final TextView tvGps;

  @NonNull
  public final TextView tvTopLine;

  @NonNull
  public final TextView tvWifi;

  @NonNull
  public final TextView tvWifi3;

  /**
   * Typed as a plain View, so only View methods can be called on it without a cast.
   */
  @NonNull
  public final View vGpsBelowLine;

  @NonNull
  public final View vWifiBelowLine;

  /**
   * Parameters come in alphabetical order of field name, matching the field declarations. Several
   * of them share a type, so a subclass that swapped two arguments would still compile but would
   * store the wrong views.
   */
  protected ToolDialogBlePermissionBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RelativeLayout clGps, RelativeLayout clWifi,
      ImageView ivBlePermission1, ImageView ivGps, ImageView ivImage3, ImageView ivWifi,
      RelativeLayout rlBle, RelativeLayout rlPermissionTips, TextView tv1, TextView tv2, TextView tv3,
      TextView tv4, TextView tvBle, TextView tvGps, TextView tvTopLine, TextView tvWifi,
      TextView tvWifi3, View vGpsBelowLine, View vWifiBelowLine) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clGps = clGps;
    this.clWifi = clWifi;
    this.ivBlePermission1 = ivBlePermission1;
    this.ivGps = ivGps;
    this.ivImage3 = ivImage3;
    this.ivWifi = ivWifi;
    this.rlBle = rlBle;
    this.rlPermissionTips = rlPermissionTips;
    this.tv1 = tv1;
    this.tv2 = tv2;
    this.tv3 = tv3;
    this.tv4 = tv4;
    this.tvBle = tvBle;
    this.tvGps = tvGps;
    this.tvTopLine = tvTopLine;
    this.tvWifi = tvWifi;
    this.tvWifi3 = tvWifi3;
    this.vGpsBelowLine = vGpsBelowLine;
    this.vWifiBelowLine = vWifiBelowLine;
  }

  @NonNull
  public static ToolDialogBlePermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default component, so a component registered with
    // DataBindingUtil.setDefaultComponent reaches this binding.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  @NonNull
  public static ToolDialogBlePermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.tool_dialog_ble_permission, root, attachToRoot, component);
  }

  @NonNull
  public static ToolDialogBlePermissionBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root view is neither attached nor given layout params from a
    // container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  @NonNull
  public static ToolDialogBlePermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.tool_dialog_ble_permission, null, false, component);
  }

  public static ToolDialogBlePermissionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  public static ToolDialogBlePermissionBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view that has already been inflated from this layout, then casts the generic result
    // to this type.
    return (ToolDialogBlePermissionBinding)bind(component, view, R.layout.tool_dialog_ble_permission);
  }
}
