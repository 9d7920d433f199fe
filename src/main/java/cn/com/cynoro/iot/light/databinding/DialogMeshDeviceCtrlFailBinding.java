/*
 * Exposes the cancel button and close icon of dialog_mesh_device_ctrl_fail, and supplies static
 * inflate and bind helpers. The inflate overloads reach ViewDataBinding.inflateInternal with this
 * layout, and the bind overloads reach ViewDataBinding.bind. From there the library builds the
 * concrete subclass, which finds both views and passes them into the protected constructor.
 * Overloads lacking a component argument use DataBindingUtil.getDefaultComponent(), null when none
 * has been set.
 */
package cn.com.cynoro.iot.light.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.com.cynoro.iot.light.R;

/**
 * Holds the views of R.layout.dialog_mesh_device_ctrl_fail (ControllerDeviceFailDialog).
 */
public abstract class DialogMeshDeviceCtrlFailBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btCancel;

  @NonNull
  public final AppCompatImageView ivClose;

  /**
   * Takes views already located by the subclass. _localFieldCount is the number of observed
   * fields; DialogMeshDeviceCtrlFailBindingImpl passes 0.
   */
  protected DialogMeshDeviceCtrlFailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton btCancel,
      AppCompatImageView ivClose) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btCancel = btCancel;
    this.ivClose = ivClose;
  }

  @NonNull
  public static DialogMeshDeviceCtrlFailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true, the view is added to root. With false, root is used only for layout
    // params of the layout's top element.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static DialogMeshDeviceCtrlFailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogMeshDeviceCtrlFailBinding>inflateInternal(inflater, R.layout.dialog_mesh_device_ctrl_fail, root, attachToRoot, component);
  }

  @NonNull
  public static DialogMeshDeviceCtrlFailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static DialogMeshDeviceCtrlFailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes no parent and false, so the layout root's layout_* attributes are left unresolved and
    // the view is not attached anywhere.
    return ViewDataBinding.<DialogMeshDeviceCtrlFailBinding>inflateInternal(inflater, R.layout.dialog_mesh_device_ctrl_fail, null, false, component);
  }

  public static DialogMeshDeviceCtrlFailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static DialogMeshDeviceCtrlFailBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Returns any binding already stored on view. Otherwise the library creates a new binding for
    // dialog_mesh_device_ctrl_fail from the view tree.
    return (DialogMeshDeviceCtrlFailBinding)bind(component, view, R.layout.dialog_mesh_device_ctrl_fail);
  }
}
