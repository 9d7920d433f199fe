/*
 * Declares the typed view handles for the layout dialog_binding_common_center and the static entry
 * points that create a binding for it. Every inflate overload ends in inflateInternal with that
 * layout id, and every bind overload ends in ViewDataBinding.bind with the same id. Overloads
 * without a component fill in DataBindingUtil.getDefaultComponent(). A concrete subclass resolves
 * the views, casts them and passes them to the protected constructor, which stores them in the
 * public final fields.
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
import androidx.databinding.ViewStubProxy;

import cn.com.cynoro.iot.light.R;

/**
 * Holds the views of R.layout.dialog_binding_common_center (BindingCommonCenterDialog). The message
 * stub is a ViewStubProxy: the caller's layout is inflated into it and bound as a child binding.
 */
public abstract class DialogBindingCommonCenterBinding extends ViewDataBinding {
  @NonNull
  public final Button btLeft;

  @NonNull
  public final Button btRight;

  @NonNull
  public final LinearLayout commonCenterDialogBtnLayout;

  /**
   * Wraps the ViewStub rather than the message view, because the stub is replaced when it
   * inflates; callers reach the inflated view and its child binding through the proxy.
   */
  @NonNull
  public final ViewStubProxy commonCenterDialogMsgStub;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextView tvTitle;

  /**
   * _localFieldCount is the number of observed fields and goes straight to ViewDataBinding. The
   * view arguments come in alphabetical order of field name, not layout order, and a subclass must
   * pass them in exactly this order.
   */
  protected DialogBindingCommonCenterBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btLeft,
      Button btRight,
      LinearLayout commonCenterDialogBtnLayout,
      ViewStubProxy commonCenterDialogMsgStub,
      ImageView ivClose,
      TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btLeft = btLeft;
    this.btRight = btRight;
    this.commonCenterDialogBtnLayout = commonCenterDialogBtnLayout;
    this.commonCenterDialogMsgStub = commonCenterDialogMsgStub;
    this.ivClose = ivClose;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static DialogBindingCommonCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static DialogBindingCommonCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogBindingCommonCenterBinding>inflateInternal(inflater, R.layout.dialog_binding_common_center, root, attachToRoot, component);
  }

  @NonNull
  public static DialogBindingCommonCenterBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root comes back unattached and its XML layout_* attributes are not
    // resolved against a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static DialogBindingCommonCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogBindingCommonCenterBinding>inflateInternal(inflater, R.layout.dialog_binding_common_center, null, false, component);
  }

  /**
   * Wraps a view that was already inflated from dialog_binding_common_center; the view must be
   * that layout's root.
   */
  public static DialogBindingCommonCenterBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static DialogBindingCommonCenterBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (DialogBindingCommonCenterBinding)bind(component, view, R.layout.dialog_binding_common_center);
  }
}
