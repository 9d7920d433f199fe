/*
 * Abstract binding for tool_dialog_choose_list_item, exposing its cancel button and RecyclerView.
 * Each inflate or bind variant without a component delegates to the deprecated one that takes it,
 * supplying DataBindingUtil's default component, and those pass this layout's id on.
 */
package cn.com.cynoro.tool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.cynoro.tool.R;

/**
 * Binding base for tool_dialog_choose_list_item. Instances come from the inflate and bind methods,
 * which resolve the concrete class through ViewDataBinding.
 */
public abstract class ToolDialogChooseListItemBinding extends ViewDataBinding {
  @NonNull
  public final Button btCancel;

  @NonNull
  public final RecyclerView rvContent;

  /**
   * Subclasses pass the views they mapped, and both fields are final and marked non-null.
   */
  protected ToolDialogChooseListItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btCancel, RecyclerView rvContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btCancel = btCancel;
    this.rvContent = rvContent;
  }

  @NonNull
  public static ToolDialogChooseListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component, which is null unless one was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  @NonNull
  public static ToolDialogChooseListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Attaches the inflated view to root only when attachToRoot is true, and root may be null.
    return ViewDataBinding.inflateInternal(inflater, R.layout.tool_dialog_choose_list_item, root, attachToRoot, component);
  }

  @NonNull
  public static ToolDialogChooseListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  @NonNull
  public static ToolDialogChooseListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attaching, so the view is returned detached.
    return ViewDataBinding.inflateInternal(inflater, R.layout.tool_dialog_choose_list_item, null, false, component);
  }

  /**
   * For a view already inflated from this layout.
   */
  public static ToolDialogChooseListItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  public static ToolDialogChooseListItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Passing the layout id makes the lookup use this layout's binding.
    return (ToolDialogChooseListItemBinding)bind(component, view, R.layout.tool_dialog_choose_list_item);
  }
}
