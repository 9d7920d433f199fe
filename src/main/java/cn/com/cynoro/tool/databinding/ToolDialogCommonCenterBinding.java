/*
 * Gives typed, final access to the views of the tool_dialog_common_center layout, and the static
 * ways to obtain such an object. Every inflate or bind overload that omits a component passes
 * DataBindingUtil.getDefaultComponent() on to its component-taking twin. That twin hands
 * R.layout.tool_dialog_common_center to ViewDataBinding, which creates the concrete subclass, and
 * the subclass's constructor fills the fields below once. Callers then reach the dialog's title,
 * message, close icon, content frame and buttons through these fields instead of looking views up
 * by id.
 */
package cn.com.cynoro.tool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import cn.com.cynoro.tool.R;

/**
 * Binding base for tool_dialog_common_center. Instances come from the inflate and bind methods,
 * which resolve the concrete class through ViewDataBinding.
 */
public abstract class ToolDialogCommonCenterBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout commonCenterDialogBtnLayout;

  @NonNull
  public final View commonCenterDialogBtnLayoutDivider;

  /**
   * Held as a proxy, not a view, because a ViewStub is replaced by its content when it inflates;
   * that content or its binding is reached through the proxy afterwards.
   */
  @NonNull
  public final ViewStubProxy commonCenterDialogMsgStub;

  @NonNull
  public final FrameLayout frContent;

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
   * Subclasses pass in the views they located in the inflated tree, and each is stored once and
   * never changes afterwards. _localFieldCount goes to ViewDataBinding as the number of observed
   * fields it tracks.
   */
  protected ToolDialogCommonCenterBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout commonCenterDialogBtnLayout,
      View commonCenterDialogBtnLayoutDivider, ViewStubProxy commonCenterDialogMsgStub,
      FrameLayout frContent, ImageView ivCommonCenterDialogClose, TextView tvCommonCenterDialogLeft,
      TextView tvCommonCenterDialogMsg, TextView tvCommonCenterDialogRight,
      TextView tvCommonCenterDialogTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.commonCenterDialogBtnLayout = commonCenterDialogBtnLayout;
    this.commonCenterDialogBtnLayoutDivider = commonCenterDialogBtnLayoutDivider;
    this.commonCenterDialogMsgStub = commonCenterDialogMsgStub;
    this.frContent = frContent;
    this.ivCommonCenterDialogClose = ivCommonCenterDialogClose;
    this.tvCommonCenterDialogLeft = tvCommonCenterDialogLeft;
    this.tvCommonCenterDialogMsg = tvCommonCenterDialogMsg;
    this.tvCommonCenterDialogRight = tvCommonCenterDialogRight;
    this.tvCommonCenterDialogTitle = tvCommonCenterDialogTitle;
  }

  /**
   * With attachToRoot true the new tree is added to root; with false, root, which may be null,
   * only informs the inflated root's layout parameters.
   */
  @NonNull
  public static ToolDialogCommonCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  @NonNull
  public static ToolDialogCommonCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.tool_dialog_common_center, root, attachToRoot, component);
  }

  @NonNull
  public static ToolDialogCommonCenterBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and attachToRoot false, which is what the component overload
    // below does.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  @NonNull
  public static ToolDialogCommonCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.tool_dialog_common_center, null, false, component);
  }

  /**
   * Wraps a view already inflated from this layout instead of inflating a new one.
   */
  public static ToolDialogCommonCenterBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  public static ToolDialogCommonCenterBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The base bind returns ViewDataBinding, so the result is cast to this layout's type.
    return (ToolDialogCommonCenterBinding)bind(component, view, R.layout.tool_dialog_common_center);
  }
}
