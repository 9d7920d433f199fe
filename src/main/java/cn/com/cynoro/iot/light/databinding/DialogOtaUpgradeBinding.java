/*
 * Holds the two buttons, tip image, button row, content and title of dialog_ota_upgrade, and
 * offers static ways to create or find the binding. Inflate overloads go through
 * ViewDataBinding.inflateInternal with this layout, and bind overloads go through
 * ViewDataBinding.bind. The library then makes the concrete subclass, which finds the six views
 * and passes them to the protected constructor. Where no component is given,
 * DataBindingUtil.getDefaultComponent() is used; it is null unless the app set one.
 */
package cn.com.cynoro.iot.light.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.com.cynoro.iot.light.R;

/**
 * Holds the views of R.layout.dialog_ota_upgrade (OTAUpgradeDialog).
 */
public abstract class DialogOtaUpgradeBinding extends ViewDataBinding {
  @NonNull
  public final Button btLeft;

  @NonNull
  public final Button btRight;

  @NonNull
  public final ImageView ivTips;

  @NonNull
  public final LinearLayout llButton;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvTitle;

  /**
   * Receives the six views the subclass found in the tree. _localFieldCount is the count of
   * observed fields; DialogOtaUpgradeBindingImpl passes 0.
   */
  protected DialogOtaUpgradeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btLeft,
      Button btRight,
      ImageView ivTips,
      LinearLayout llButton,
      TextView tvContent,
      TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btLeft = btLeft;
    this.btRight = btRight;
    this.ivTips = ivTips;
    this.llButton = llButton;
    this.tvContent = tvContent;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static DialogOtaUpgradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true, the inflated view becomes a child of root. With false, root only
    // provides layout params and the view is returned detached.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static DialogOtaUpgradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogOtaUpgradeBinding>inflateInternal(inflater, R.layout.dialog_ota_upgrade, root, attachToRoot, component);
  }

  @NonNull
  public static DialogOtaUpgradeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static DialogOtaUpgradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the top element's layout_* attributes are not resolved until
    // the caller adds the view to a container.
    return ViewDataBinding.<DialogOtaUpgradeBinding>inflateInternal(inflater, R.layout.dialog_ota_upgrade, null, false, component);
  }

  public static DialogOtaUpgradeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static DialogOtaUpgradeBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Gives back an existing binding on view when present. Otherwise the library creates a
    // dialog_ota_upgrade binding over the view's children.
    return (DialogOtaUpgradeBinding)bind(component, view, R.layout.dialog_ota_upgrade);
  }
}
