/*
 * Declares the abstract data-binding class for the tool_dialog_binding_common_center layout. It
 * holds one final reference per view with an id, and every static inflate and bind overload ends
 * in ViewDataBinding.inflateInternal or ViewDataBinding.bind with this layout's resource id. Those
 * helpers return the concrete subclass created for the layout, and this constructor only stores
 * references that the subclass has already found in the view tree. Overloads without a component
 * argument pass DataBindingUtil.getDefaultComponent(), which stays null unless a default component
 * has been set.
 */
package cn.com.cynoro.tool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import cn.com.cynoro.tool.R;
import cn.com.cynoro.tool.widget.EasyTitleBar;

public abstract class ToolDialogBindingCommonCenterBinding extends ViewDataBinding {
  @NonNull
  public final Button btLeft;

  @NonNull
  public final Button btRight;

  @NonNull
  public final LinearLayout commonCenterDialogBtnLayout;

  /**
   * Wraps the message ViewStub rather than holding the stub itself, so the inflated view and its
   * binding can still be reached after the stub replaces itself in the hierarchy.
   */
  @NonNull
  public final ViewStubProxy commonCenterDialogMsgStub;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final LinearLayoutCompat llCommonCenterDialogMsgStub;

  @NonNull
  public final EasyTitleBar titleBar;

  @NonNull
  public final TextView tvTitle;

  /**
   * Assigns the views in the order they are passed. _localFieldCount is the number of observable
   * fields the subclass tracks, and it goes straight to ViewDataBinding.
   */
  protected ToolDialogBindingCommonCenterBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btLeft, Button btRight,
      LinearLayout commonCenterDialogBtnLayout, ViewStubProxy commonCenterDialogMsgStub,
      AppCompatImageView ivClose, LinearLayoutCompat llCommonCenterDialogMsgStub,
      EasyTitleBar titleBar, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btLeft = btLeft;
    this.btRight = btRight;
    this.commonCenterDialogBtnLayout = commonCenterDialogBtnLayout;
    this.commonCenterDialogMsgStub = commonCenterDialogMsgStub;
    this.ivClose = ivClose;
    this.llCommonCenterDialogMsgStub = llCommonCenterDialogMsgStub;
    this.titleBar = titleBar;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static ToolDialogBindingCommonCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The inflated layout is added to root only when attachToRoot is true; a non-null root still
    // supplies layout params when it is not attached.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  @NonNull
  public static ToolDialogBindingCommonCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.tool_dialog_binding_common_center, root, attachToRoot, component);
  }

  @NonNull
  public static ToolDialogBindingCommonCenterBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root view gets no layout params from a
    // container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  @NonNull
  public static ToolDialogBindingCommonCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.tool_dialog_binding_common_center, null, false, component);
  }

  public static ToolDialogBindingCommonCenterBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  public static ToolDialogBindingCommonCenterBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Passing the layout id makes ViewDataBinding build this layout's binding around the given
    // view, and the generic result is then cast back to this type.
    return (ToolDialogBindingCommonCenterBinding)bind(component, view, R.layout.tool_dialog_binding_common_center);
  }
}
