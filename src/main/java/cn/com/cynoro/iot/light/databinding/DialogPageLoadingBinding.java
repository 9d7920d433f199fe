/*
 * Gives typed access to the tip text and progress text of dialog_page_loading. Static inflate
 * overloads end in ViewDataBinding.inflateInternal with this layout, and bind overloads end in
 * ViewDataBinding.bind. The library then creates the concrete subclass, which finds both views and
 * hands them to the protected constructor. Overloads without a component pass
 * DataBindingUtil.getDefaultComponent(), which is null until one is set.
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
 * Holds the two text views of R.layout.dialog_page_loading (LoadingDialog).
 */
public abstract class DialogPageLoadingBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvLoadingTips;

  @NonNull
  public final TextView tvProgressBt;

  /**
   * Keeps the views located by the subclass. _localFieldCount counts observed fields;
   * DialogPageLoadingBindingImpl supplies 0.
   */
  protected DialogPageLoadingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvLoadingTips,
      TextView tvProgressBt) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvLoadingTips = tvLoadingTips;
    this.tvProgressBt = tvProgressBt;
  }

  @NonNull
  public static DialogPageLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot true adds the new view to root. false uses root only to build layout params for
    // the layout's top element.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static DialogPageLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogPageLoadingBinding>inflateInternal(inflater, R.layout.dialog_page_loading, root, attachToRoot, component);
  }

  @NonNull
  public static DialogPageLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static DialogPageLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with false leaves the root's layout_* attributes unresolved and the view
    // unattached.
    return ViewDataBinding.<DialogPageLoadingBinding>inflateInternal(inflater, R.layout.dialog_page_loading, null, false, component);
  }

  public static DialogPageLoadingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static DialogPageLoadingBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Returns the binding already on view if present. Otherwise the library builds one for
    // dialog_page_loading from the existing children.
    return (DialogPageLoadingBinding)bind(component, view, R.layout.dialog_page_loading);
  }
}
