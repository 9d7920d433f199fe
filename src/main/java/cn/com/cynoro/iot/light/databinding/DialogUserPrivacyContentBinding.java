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
 * Holds the link text of R.layout.dialog_user_privacy_content, the layout that SplashActivity
 * inflates into the dialog_common_center message stub.
 */
public abstract class DialogUserPrivacyContentBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvPrivacyLink;

  protected DialogUserPrivacyContentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvPrivacyLink) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvPrivacyLink = tvPrivacyLink;
  }

  @NonNull
  public static DialogUserPrivacyContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static DialogUserPrivacyContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogUserPrivacyContentBinding>inflateInternal(inflater, R.layout.dialog_user_privacy_content, root, attachToRoot, component);
  }

  @NonNull
  public static DialogUserPrivacyContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static DialogUserPrivacyContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogUserPrivacyContentBinding>inflateInternal(inflater, R.layout.dialog_user_privacy_content, null, false, component);
  }

  public static DialogUserPrivacyContentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static DialogUserPrivacyContentBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (DialogUserPrivacyContentBinding)bind(component, view, R.layout.dialog_user_privacy_content);
  }
}
