/*
 * Declares a data-binding class for the app update progress layout, with fields for a progress bar
 * and two text views. A concrete subclass such as LayoutAppUpdateProgressBindingImpl fills these
 * fields through the protected constructor. The static inflate and bind overloads lack a component
 * parameter and pass DataBindingUtil's default component on to the overloads that take one. Those
 * overloads call ViewDataBinding helpers that create the concrete binding for this layout id.
 */
package cn.com.cynoro.iot.light.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.com.cynoro.iot.light.R;

public abstract class LayoutAppUpdateProgressBinding extends ViewDataBinding {
  @NonNull
  public final ProgressBar appUpdateDownProgress;

  @NonNull
  public final TextView tvAppUpdateDownProgress;

  @NonNull
  public final TextView tvAppUpdateDownProgressVersion;

  /**
   * The count is forwarded to ViewDataBinding, which sizes its observed-field tracking from it;
   * the subclass shown passes 0.
   */
  protected LayoutAppUpdateProgressBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ProgressBar appUpdateDownProgress, TextView tvAppUpdateDownProgress,
      TextView tvAppUpdateDownProgressVersion) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appUpdateDownProgress = appUpdateDownProgress;
    this.tvAppUpdateDownProgress = tvAppUpdateDownProgress;
    this.tvAppUpdateDownProgressVersion = tvAppUpdateDownProgressVersion;
  }

  @NonNull
  public static LayoutAppUpdateProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component is null unless the app has set one through
    // DataBindingUtil.setDefaultComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static LayoutAppUpdateProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates this layout and returns the binding created for it, honoring root
    // and attachToRoot.
    return ViewDataBinding.<LayoutAppUpdateProgressBinding>inflateInternal(inflater, R.layout.layout_app_update_progress, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutAppUpdateProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static LayoutAppUpdateProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller adds the returned root to a
    // hierarchy itself.
    return ViewDataBinding.<LayoutAppUpdateProgressBinding>inflateInternal(inflater, R.layout.layout_app_update_progress, null, false, component);
  }

  public static LayoutAppUpdateProgressBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static LayoutAppUpdateProgressBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The static ViewDataBinding.bind resolves the binding class for this layout id, and the cast
    // narrows its result to this type.
    return (LayoutAppUpdateProgressBinding)bind(component, view, R.layout.layout_app_update_progress);
  }
}
