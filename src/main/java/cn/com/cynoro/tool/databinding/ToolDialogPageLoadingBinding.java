/*
 * Gives typed access to the tool_dialog_page_loading layout, whose one identified view is the
 * progress image held in ivProgress. Overloads without a component add
 * DataBindingUtil.getDefaultComponent() and delegate to the component-taking versions. Those pass
 * the layout id to ViewDataBinding, which creates the concrete subclass or attaches one to an
 * existing view, and that subclass's constructor sets ivProgress once.
 */
package cn.com.cynoro.tool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.com.cynoro.tool.R;

/**
 * Binding base for tool_dialog_page_loading. Instances come from the inflate and bind methods,
 * which resolve the concrete class through ViewDataBinding.
 */
public abstract class ToolDialogPageLoadingBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivProgress;

  /**
   * _localFieldCount is passed to ViewDataBinding as the number of observed fields; the subclass
   * uses 0.
   */
  protected ToolDialogPageLoadingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivProgress) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivProgress = ivProgress;
  }

  /**
   * attachToRoot true adds the new tree to root; false leaves it detached, with root, possibly
   * null, only shaping its layout parameters.
   */
  @NonNull
  public static ToolDialogPageLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  @NonNull
  public static ToolDialogPageLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.tool_dialog_page_loading, root, attachToRoot, component);
  }

  @NonNull
  public static ToolDialogPageLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  @NonNull
  public static ToolDialogPageLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attachment: the tree is returned detached.
    return ViewDataBinding.inflateInternal(inflater, R.layout.tool_dialog_page_loading, null, false, component);
  }

  public static ToolDialogPageLoadingBinding bind(@NonNull View view) {
    // Wraps an existing view of this layout using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  public static ToolDialogPageLoadingBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Cast required since the base bind returns ViewDataBinding.
    return (ToolDialogPageLoadingBinding)bind(component, view, R.layout.tool_dialog_page_loading);
  }
}
