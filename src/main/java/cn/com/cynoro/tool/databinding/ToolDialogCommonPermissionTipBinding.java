/*
 * Exposes the tool_dialog_common_permission_tip layout as a binding that carries no view fields,
 * only its root, reachable through the inherited getRoot(). Overloads without a component supply
 * DataBindingUtil.getDefaultComponent() and delegate to the component-taking versions. Those pass
 * the layout id to ViewDataBinding, which creates the concrete subclass or attaches one to an
 * existing view.
 */
package cn.com.cynoro.tool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.com.cynoro.tool.R;

/**
 * Binding base for tool_dialog_common_permission_tip. Instances come from the inflate and bind
 * methods, which resolve the concrete class through ViewDataBinding.
 */
public abstract class ToolDialogCommonPermissionTipBinding extends ViewDataBinding {
  /**
   * Stores nothing itself; the subclass passes 0 as the observed field count.
   */
  protected ToolDialogCommonPermissionTipBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * attachToRoot true adds the new tree to root; false keeps it detached, with root only shaping
   * its layout parameters.
   */
  @NonNull
  public static ToolDialogCommonPermissionTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  @NonNull
  public static ToolDialogCommonPermissionTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.tool_dialog_common_permission_tip, root, attachToRoot, component);
  }

  @NonNull
  public static ToolDialogCommonPermissionTipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  @NonNull
  public static ToolDialogCommonPermissionTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The no-parent form: the tree is created detached, and no parent is used for its layout
    // parameters.
    return ViewDataBinding.inflateInternal(inflater, R.layout.tool_dialog_common_permission_tip, null, false, component);
  }

  /**
   * Wraps a view inflated earlier from this layout rather than creating another tree.
   */
  public static ToolDialogCommonPermissionTipBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  public static ToolDialogCommonPermissionTipBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Cast needed because the base bind returns ViewDataBinding.
    return (ToolDialogCommonPermissionTipBinding)bind(component, view, R.layout.tool_dialog_common_permission_tip);
  }
}
