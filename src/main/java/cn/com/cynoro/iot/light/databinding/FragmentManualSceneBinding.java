/*
 * Exposes the single RecyclerView in fragment_manual_scene as a final field that is set once in
 * the constructor. The static factories either inflate R.layout.fragment_manual_scene or wrap a
 * root that is already inflated. Both routes reach ViewDataBinding with that layout id, which
 * chooses the concrete subclass. The shorter overloads add DataBindingUtil's default component and
 * delegate, so the deprecated overloads hold the real calls.
 */
package cn.com.cynoro.iot.light.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.cynoro.iot.light.R;

/**
 * Holds the list of R.layout.fragment_manual_scene (ManualSceneFragment).
 */
public abstract class FragmentManualSceneBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rvScene;

  /**
   * The subclass passes the list from slot 1 of its mapped array, and passes 0 as the count of
   * observed fields.
   */
  protected FragmentManualSceneBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView rvScene) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvScene = rvScene;
  }

  @NonNull
  public static FragmentManualSceneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root is used only for layout params; with true, the inflated layout
    // is also added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentManualSceneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and binds it, so the returned object is the concrete
    // subclass for fragment_manual_scene.
    return ViewDataBinding.<FragmentManualSceneBinding>inflateInternal(inflater, R.layout.fragment_manual_scene, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentManualSceneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentManualSceneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, layout_* attributes on the root are not applied at inflation time.
    return ViewDataBinding.<FragmentManualSceneBinding>inflateInternal(inflater, R.layout.fragment_manual_scene, null, false, component);
  }

  public static FragmentManualSceneBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static FragmentManualSceneBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be the root of an inflated fragment_manual_scene so the base call can build
    // the matching subclass for it.
    return (FragmentManualSceneBinding)bind(component, view, R.layout.fragment_manual_scene);
  }
}
