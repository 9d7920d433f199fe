/*
 * Gives typed, final access to the views of the tool_dialog_request_permission layout: a title and
 * its description, a permission name and its description, and cancel and confirm buttons.
 * Overloads that omit a component supply DataBindingUtil.getDefaultComponent() and delegate to the
 * component-taking forms. Those hand R.layout.tool_dialog_request_permission to ViewDataBinding,
 * which builds the concrete subclass or attaches one to an existing view. The subclass's
 * constructor fills each field once, so the fields can be read as soon as inflate or bind returns.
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

import cn.com.cynoro.tool.R;

/**
 * Binding base for tool_dialog_request_permission. Instances come from the inflate and bind
 * methods, which resolve the concrete class through ViewDataBinding.
 */
public abstract class ToolDialogRequestPermissionBinding extends ViewDataBinding {
  @NonNull
  public final Button btCancel;

  @NonNull
  public final Button btConfirm;

  @NonNull
  public final TextView tvPermissionName;

  @NonNull
  public final TextView tvPermissionNameDesc;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTitleDesc;

  /**
   * Parameters are stored as given; the subclass passes its located views in this order and 0 as
   * the observed field count.
   */
  protected ToolDialogRequestPermissionBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btCancel, Button btConfirm, TextView tvPermissionName,
      TextView tvPermissionNameDesc, TextView tvTitle, TextView tvTitleDesc) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btCancel = btCancel;
    this.btConfirm = btConfirm;
    this.tvPermissionName = tvPermissionName;
    this.tvPermissionNameDesc = tvPermissionNameDesc;
    this.tvTitle = tvTitle;
    this.tvTitleDesc = tvTitleDesc;
  }

  /**
   * attachToRoot true adds the tree to root; false keeps it detached, with root, possibly null,
   * only shaping its layout parameters.
   */
  @NonNull
  public static ToolDialogRequestPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  @NonNull
  public static ToolDialogRequestPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.tool_dialog_request_permission, root, attachToRoot, component);
  }

  @NonNull
  public static ToolDialogRequestPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null parent and no attachment, using the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  @NonNull
  public static ToolDialogRequestPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Detached form: null parent, no attachment.
    return ViewDataBinding.inflateInternal(inflater, R.layout.tool_dialog_request_permission, null, false, component);
  }

  /**
   * Wraps a view already inflated from this layout instead of creating a new tree.
   */
  public static ToolDialogRequestPermissionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  public static ToolDialogRequestPermissionBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Cast needed because the base bind returns ViewDataBinding.
    return (ToolDialogRequestPermissionBinding)bind(component, view, R.layout.tool_dialog_request_permission);
  }
}
