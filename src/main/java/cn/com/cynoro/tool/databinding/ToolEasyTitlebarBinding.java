/*
 * Gives typed, final access to the views of the tool_easy_titlebar layout: left and right images
 * and texts, a title text and a divider view. Overloads without a component add
 * DataBindingUtil.getDefaultComponent() and forward to the component-taking forms. Those hand
 * R.layout.tool_easy_titlebar to ViewDataBinding, which creates the concrete subclass or wraps an
 * existing view. The subclass's constructor fills each field once, so they can be read any time
 * after inflate or bind returns.
 */
package cn.com.cynoro.tool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.com.cynoro.tool.R;

/**
 * Binding base for tool_easy_titlebar. Instances come from the inflate and bind methods, which
 * resolve the concrete class through ViewDataBinding.
 */
public abstract class ToolEasyTitlebarBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivTitleBarLeft;

  @NonNull
  public final ImageView ivTitleBarRight;

  /**
   * Typed as a plain View; the subclass fills it from slot 6 with a View cast.
   */
  @NonNull
  public final View titleBarDivider;

  @NonNull
  public final TextView tvTitleBarLeft;

  @NonNull
  public final TextView tvTitleBarRight;

  @NonNull
  public final TextView tvTitleBarTitle;

  /**
   * Stores the views in the order the subclass passes them, with 0 observed fields.
   */
  protected ToolEasyTitlebarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivTitleBarLeft, ImageView ivTitleBarRight, View titleBarDivider,
      TextView tvTitleBarLeft, TextView tvTitleBarRight, TextView tvTitleBarTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivTitleBarLeft = ivTitleBarLeft;
    this.ivTitleBarRight = ivTitleBarRight;
    this.titleBarDivider = titleBarDivider;
    this.tvTitleBarLeft = tvTitleBarLeft;
    this.tvTitleBarRight = tvTitleBarRight;
    this.tvTitleBarTitle = tvTitleBarTitle;
  }

  /**
   * attachToRoot true adds the tree to root; false leaves it detached, with root, possibly null,
   * only shaping layout parameters.
   */
  @NonNull
  public static ToolEasyTitlebarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  @NonNull
  public static ToolEasyTitlebarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.tool_easy_titlebar, root, attachToRoot, component);
  }

  @NonNull
  public static ToolEasyTitlebarBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and no attachment, using the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  @NonNull
  public static ToolEasyTitlebarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Detached form: null parent, no attachment.
    return ViewDataBinding.inflateInternal(inflater, R.layout.tool_easy_titlebar, null, false, component);
  }

  /**
   * Wraps a view already inflated from this layout.
   */
  public static ToolEasyTitlebarBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  public static ToolEasyTitlebarBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Cast needed because the base bind returns ViewDataBinding.
    return (ToolEasyTitlebarBinding)bind(component, view, R.layout.tool_easy_titlebar);
  }
}
