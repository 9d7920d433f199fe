/*
 * Exposes the six views of a title bar layout as typed fields, with static factories that inflate
 * R.layout.easy_titlebar or attach to an already inflated root. The three-argument and
 * one-argument inflate overloads, and the one-argument bind, pass
 * DataBindingUtil.getDefaultComponent() to their deprecated counterparts. Those counterparts reach
 * ViewDataBinding.inflateInternal or bind with the layout id.
 */
package cn.com.cynoro.iot.light.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.com.cynoro.iot.light.R;

/**
 * Holds the views of R.layout.easy_titlebar, which EasyTitleBar inflates into itself.
 */
public abstract class EasyTitlebarBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivTitleBarLeft;

  @NonNull
  public final ImageView ivTitleBarRight;

  /**
   * This is a plain View, not a widget subclass, so only generic View methods apply to it.
   */
  @NonNull
  public final View titleBarDivider;

  @NonNull
  public final TextView tvTitleBarLeft;

  @NonNull
  public final TextView tvTitleBarRight;

  @NonNull
  public final TextView tvTitleBarTitle;

  /**
   * Views must be passed in this order. The two ImageViews and three TextViews share types, so a
   * swap would compile and mis-assign fields.
   */
  protected EasyTitlebarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivTitleBarLeft,
      ImageView ivTitleBarRight,
      View titleBarDivider,
      TextView tvTitleBarLeft,
      TextView tvTitleBarRight,
      TextView tvTitleBarTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivTitleBarLeft = ivTitleBarLeft;
    this.ivTitleBarRight = ivTitleBarRight;
    this.titleBarDivider = titleBarDivider;
    this.tvTitleBarLeft = tvTitleBarLeft;
    this.tvTitleBarRight = tvTitleBarRight;
    this.tvTitleBarTitle = tvTitleBarTitle;
  }

  @NonNull
  public static EasyTitlebarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static EasyTitlebarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With a non-null root, its LayoutParams are applied to the inflated root view whether or not
    // attachToRoot is true.
    return ViewDataBinding.<EasyTitlebarBinding>inflateInternal(inflater, R.layout.easy_titlebar, root, attachToRoot, component);
  }

  @NonNull
  public static EasyTitlebarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static EasyTitlebarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the layout's root size attributes are not turned into LayoutParams.
    return ViewDataBinding.<EasyTitlebarBinding>inflateInternal(inflater, R.layout.easy_titlebar, null, false, component);
  }

  public static EasyTitlebarBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static EasyTitlebarBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only when view is the root of an easy_titlebar layout.
    return (EasyTitlebarBinding)bind(component, view, R.layout.easy_titlebar);
  }
}
