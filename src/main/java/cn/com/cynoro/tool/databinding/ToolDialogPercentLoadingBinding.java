/*
 * Exposes the tool_dialog_percent_loading layout as a binding with no view fields, so its content
 * is reached only through the inherited getRoot(). Overloads without a component add
 * DataBindingUtil.getDefaultComponent() and forward to the component-taking versions. Those hand
 * the layout id to ViewDataBinding, which builds the concrete subclass or wraps an existing view.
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
 * Binding base for tool_dialog_percent_loading. Instances come from the inflate and bind methods,
 * which resolve the concrete class through ViewDataBinding.
 */
public abstract class ToolDialogPercentLoadingBinding extends ViewDataBinding {
  /**
   * Keeps no views; the subclass passes 0 observed fields.
   */
  protected ToolDialogPercentLoadingBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * With attachToRoot true the tree joins root; with false, root, possibly null, only informs
   * layout parameters.
   */
  @NonNull
  public static ToolDialogPercentLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  @NonNull
  public static ToolDialogPercentLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.tool_dialog_percent_loading, root, attachToRoot, component);
  }

  @NonNull
  public static ToolDialogPercentLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  @NonNull
  public static ToolDialogPercentLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The detached form: no parent and no attachment.
    return ViewDataBinding.inflateInternal(inflater, R.layout.tool_dialog_percent_loading, null, false, component);
  }

  public static ToolDialogPercentLoadingBinding bind(@NonNull View view) {
    // Wraps a view inflated earlier from this layout rather than inflating another.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  public static ToolDialogPercentLoadingBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Cast needed since the base bind returns ViewDataBinding.
    return (ToolDialogPercentLoadingBinding)bind(component, view, R.layout.tool_dialog_percent_loading);
  }
}
