/*
 * Abstract binding for the tool_dialog_bottom_common_list layout, holding its two buttons,
 * RecyclerView and two text views as final non-null fields. Each inflate or bind variant without a
 * component delegates to the deprecated one that takes it, supplying DataBindingUtil's default
 * component.
 */
package cn.com.cynoro.tool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.cynoro.tool.R;

/**
 * Binding base for tool_dialog_bottom_common_list. Instances come from the inflate and bind
 * methods, which resolve the concrete class through ViewDataBinding.
 */
public abstract class ToolDialogBottomCommonListBinding extends ViewDataBinding {
  @NonNull
  public final Button btCancel;

  @NonNull
  public final Button btConfirm;

  @NonNull
  public final RecyclerView rvContent;

  @NonNull
  public final TextView tvTips;

  @NonNull
  public final TextView tvTitle;

  /**
   * Called by a subclass with the views it mapped. The fields are final, so each reference is
   * fixed for the binding's life.
   */
  protected ToolDialogBottomCommonListBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btCancel, Button btConfirm, RecyclerView rvContent,
      TextView tvTips, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btCancel = btCancel;
    this.btConfirm = btConfirm;
    this.rvContent = rvContent;
    this.tvTips = tvTips;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static ToolDialogBottomCommonListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default DataBindingComponent from DataBindingUtil, which is null unless one was
    // set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  @NonNull
  public static ToolDialogBottomCommonListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout into root, attaching only when attachToRoot is true, and
    // returns the binding of the inflated root view.
    return ViewDataBinding.inflateInternal(inflater, R.layout.tool_dialog_bottom_common_list, root, attachToRoot, component);
  }

  @NonNull
  public static ToolDialogBottomCommonListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, via the next overload.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  @NonNull
  public static ToolDialogBottomCommonListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.tool_dialog_bottom_common_list, null, false, component);
  }

  /**
   * Binds to a view already inflated from this layout, using the default component.
   */
  public static ToolDialogBottomCommonListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  public static ToolDialogBottomCommonListBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast narrows the ViewDataBinding that the layout id resolves to.
    return (ToolDialogBottomCommonListBinding)bind(component, view, R.layout.tool_dialog_bottom_common_list);
  }
}
