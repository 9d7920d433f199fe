/*
 * Declares the data-binding view holder for layout_panel_update_progress, with typed fields for
 * two buttons, a QMUIProgressBar and a failure image. The static inflate and bind methods go
 * through ViewDataBinding, which picks the concrete implementation class for the layout. The
 * overloads without a component fill in DataBindingUtil.getDefaultComponent() and forward to the
 * deprecated overloads that take one.
 */
package cn.com.cynoro.iot.light.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.com.cynoro.iot.light.R;

import com.qmuiteam.qmui.widget.QMUIProgressBar;

public abstract class LayoutPanelUpdateProgressBinding extends ViewDataBinding {
  @NonNull
  public final Button btCancelDownload;

  @NonNull
  public final Button btDownloadBackground;

  @NonNull
  public final QMUIProgressBar circleProgressBar;

  @NonNull
  public final ImageView ivDownloadFail;

  /**
   * _localFieldCount is passed straight to ViewDataBinding. The four views arrive already resolved
   * from the subclass, so this constructor only stores them.
   */
  protected LayoutPanelUpdateProgressBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btCancelDownload, Button btDownloadBackground,
      QMUIProgressBar circleProgressBar, ImageView ivDownloadFail) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btCancelDownload = btCancelDownload;
    this.btDownloadBackground = btDownloadBackground;
    this.circleProgressBar = circleProgressBar;
    this.ivDownloadFail = ivDownloadFail;
  }

  /**
   * attachToRoot is forwarded to inflateInternal, so a true value needs a non-null root.
   */
  @NonNull
  public static LayoutPanelUpdateProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutPanelUpdateProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and returns the binding that data binding created for
    // it, cast to this type.
    return ViewDataBinding.<LayoutPanelUpdateProgressBinding>inflateInternal(inflater, R.layout.layout_panel_update_progress, root, attachToRoot, component);
  }

  /**
   * This overload never attaches: it passes the default component and reaches inflateInternal with
   * a null root and false.
   */
  @NonNull
  public static LayoutPanelUpdateProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutPanelUpdateProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutPanelUpdateProgressBinding>inflateInternal(inflater, R.layout.layout_panel_update_progress, null, false, component);
  }

  @NonNull
  public static LayoutPanelUpdateProgressBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutPanelUpdateProgressBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The static ViewDataBinding.bind call looks up the binding for this layout id on the given
    // view. The cast to this abstract type holds only when the view came from
    // layout_panel_update_progress.
    return (LayoutPanelUpdateProgressBinding)bind(component, view, R.layout.layout_panel_update_progress);
  }
}
