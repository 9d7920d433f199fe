/*
 * Declares the typed handles for the layout dialog_common_center and the static factories for it.
 * The handles cover the title, message text, message stub, close icon, two button labels, the
 * button row and its divider. The inflate overloads end in inflateInternal with that layout id,
 * and the bind overloads in ViewDataBinding.bind with it. Those without a component pass
 * DataBindingUtil.getDefaultComponent(). A subclass resolves the views and passes them through the
 * protected constructor into public final fields that then stay fixed.
 */
package cn.com.cynoro.iot.light.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import cn.com.cynoro.iot.light.R;

/**
 * Holds the views of R.layout.dialog_common_center (CommonCenterDialog, TestCommonCenterDialog). The
 * message stub is a ViewStubProxy: a custom layout inflated into it is bound as a child binding.
 */
public abstract class DialogCommonCenterBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout commonCenterDialogBtnLayout;

  /**
   * Typed as a plain View, so callers get no widget-specific methods on it.
   */
  @NonNull
  public final View commonCenterDialogBtnLayoutDivider;

  /**
   * Holds the ViewStub through a proxy. Once a custom layout is inflated into it, the proxy
   * exposes the inflated root and its binding. tvCommonCenterDialogMsg is a separate, plain text
   * view.
   */
  @NonNull
  public final ViewStubProxy commonCenterDialogMsgStub;

  @NonNull
  public final ImageView ivCommonCenterDialogClose;

  @NonNull
  public final TextView tvCommonCenterDialogLeft;

  @NonNull
  public final TextView tvCommonCenterDialogMsg;

  @NonNull
  public final TextView tvCommonCenterDialogRight;

  @NonNull
  public final TextView tvCommonCenterDialogTitle;

  /**
   * View parameters follow alphabetical field order, not slot order; _localFieldCount is handed to
   * ViewDataBinding as the number of observed fields.
   */
  protected DialogCommonCenterBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout commonCenterDialogBtnLayout,
      View commonCenterDialogBtnLayoutDivider,
      ViewStubProxy commonCenterDialogMsgStub,
      ImageView ivCommonCenterDialogClose,
      TextView tvCommonCenterDialogLeft,
      TextView tvCommonCenterDialogMsg,
      TextView tvCommonCenterDialogRight,
      TextView tvCommonCenterDialogTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.commonCenterDialogBtnLayout = commonCenterDialogBtnLayout;
    this.commonCenterDialogBtnLayoutDivider = commonCenterDialogBtnLayoutDivider;
    this.commonCenterDialogMsgStub = commonCenterDialogMsgStub;
    this.ivCommonCenterDialogClose = ivCommonCenterDialogClose;
    this.tvCommonCenterDialogLeft = tvCommonCenterDialogLeft;
    this.tvCommonCenterDialogMsg = tvCommonCenterDialogMsg;
    this.tvCommonCenterDialogRight = tvCommonCenterDialogRight;
    this.tvCommonCenterDialogTitle = tvCommonCenterDialogTitle;
  }

  @NonNull
  public static DialogCommonCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Shorthand that supplies DataBindingUtil.getDefaultComponent() as the component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static DialogCommonCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogCommonCenterBinding>inflateInternal(inflater, R.layout.dialog_common_center, root, attachToRoot, component);
  }

  @NonNull
  public static DialogCommonCenterBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is returned unattached and its XML layout_* attributes are not
    // resolved against a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static DialogCommonCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogCommonCenterBinding>inflateInternal(inflater, R.layout.dialog_common_center, null, false, component);
  }

  /**
   * Expects the root view of a layout already inflated from dialog_common_center.
   */
  public static DialogCommonCenterBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static DialogCommonCenterBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (DialogCommonCenterBinding)bind(component, view, R.layout.dialog_common_center);
  }
}
