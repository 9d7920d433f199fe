/*
 * Exposes the close button, scene-task list and title of dialog_do_scene_task as public final
 * fields, and offers static ways to obtain them. Every inflate overload ends in
 * ViewDataBinding.inflateInternal with this layout, and every bind overload ends in
 * ViewDataBinding.bind. In both cases the library creates the concrete subclass, which finds the
 * views and hands them to the protected constructor. Overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent(), which is null unless the app has set one.
 */
package cn.com.cynoro.iot.light.databinding;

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

import cn.com.cynoro.iot.light.R;

/**
 * Holds the views of R.layout.dialog_do_scene_task (DoSceneTaskDialog).
 */
public abstract class DialogDoSceneTaskBinding extends ViewDataBinding {
  @NonNull
  public final Button btCloseDoScene;

  @NonNull
  public final RecyclerView rvSceneTask;

  @NonNull
  public final TextView tvTitle;

  /**
   * Receives views that the subclass has already found in the inflated tree. _localFieldCount is
   * how many observable fields the subclass watches; DialogDoSceneTaskBindingImpl passes 0.
   */
  protected DialogDoSceneTaskBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btCloseDoScene,
      RecyclerView rvSceneTask,
      TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btCloseDoScene = btCloseDoScene;
    this.rvSceneTask = rvSceneTask;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static DialogDoSceneTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true, the new view is added to root. When it is false, root only
    // supplies layout params for the layout's top element.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static DialogDoSceneTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogDoSceneTaskBinding>inflateInternal(inflater, R.layout.dialog_do_scene_task, root, attachToRoot, component);
  }

  @NonNull
  public static DialogDoSceneTaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static DialogDoSceneTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and false, the layout root's layout_* attributes have no parent to
    // resolve against, and the returned view stays detached.
    return ViewDataBinding.<DialogDoSceneTaskBinding>inflateInternal(inflater, R.layout.dialog_do_scene_task, null, false, component);
  }

  public static DialogDoSceneTaskBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static DialogDoSceneTaskBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Returns the binding already stored on view if there is one. Otherwise the library builds one
    // for dialog_do_scene_task from the existing tree.
    return (DialogDoSceneTaskBinding)bind(component, view, R.layout.dialog_do_scene_task);
  }
}
