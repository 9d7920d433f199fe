/*
 * Exposes the single ImageView in fragment_picture_preview as a final field that is set once in
 * the constructor. The static factories either inflate R.layout.fragment_picture_preview or wrap a
 * root that is already inflated. Each route passes the layout id to ViewDataBinding, which picks
 * the concrete subclass for it. The non-deprecated overloads only add DataBindingUtil's default
 * component and forward the call.
 */
package cn.com.cynoro.iot.light.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.com.cynoro.iot.light.R;

/**
 * Holds the image view of R.layout.fragment_picture_preview (PicturePreviewFragment).
 */
public abstract class FragmentPicturePreviewBinding extends ViewDataBinding {
  @NonNull
  public final ImageView photoView;

  /**
   * The subclass supplies the image view from slot 1 of its mapped array, and 0 as the count of
   * observed fields.
   */
  protected FragmentPicturePreviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView photoView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.photoView = photoView;
  }

  @NonNull
  public static FragmentPicturePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot decides whether the inflated root is also added to root, or whether root only
    // supplies layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentPicturePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The generic type and R.layout.fragment_picture_preview must name the same layout for the
    // returned binding to be of this type.
    return ViewDataBinding.<FragmentPicturePreviewBinding>inflateInternal(inflater, R.layout.fragment_picture_preview, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentPicturePreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentPicturePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the root's layout_* attributes apply only once a container adds
    // it.
    return ViewDataBinding.<FragmentPicturePreviewBinding>inflateInternal(inflater, R.layout.fragment_picture_preview, null, false, component);
  }

  public static FragmentPicturePreviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static FragmentPicturePreviewBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be the root of an inflated fragment_picture_preview; the base call creates the
    // subclass chosen by that layout id.
    return (FragmentPicturePreviewBinding)bind(component, view, R.layout.fragment_picture_preview);
  }
}
