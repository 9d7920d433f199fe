/*
 * Declares the cancel and save text views and the WheelView of the layout
 * dialog_choose_problem_type, plus static factories for the binding. Every inflate path ends in
 * inflateInternal with that layout id, and every bind path in ViewDataBinding.bind with it.
 * Overloads lacking a component use DataBindingUtil.getDefaultComponent(). The subclass supplies
 * the view handles once, through the protected constructor, and they never change afterwards.
 */
package cn.com.cynoro.iot.light.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.com.cynoro.iot.light.R;

import com.contrarywind.view.WheelView;

/**
 * Holds the views of R.layout.dialog_choose_problem_type, including the WheelView
 * (ChooseProblemTypeDialog).
 */
public abstract class DialogChooseProblemTypeBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvSave;

  /**
   * Typed as the com.contrarywind WheelView, so the subclass's cast of the mapped view throws
   * ClassCastException if the layout holds a different class at that id.
   */
  @NonNull
  public final WheelView wvProblemType;

  /**
   * _localFieldCount goes to ViewDataBinding as the number of observed fields; the view parameters
   * must arrive in the field order shown.
   */
  protected DialogChooseProblemTypeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvCancel,
      TextView tvSave,
      WheelView wvProblemType) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvCancel = tvCancel;
    this.tvSave = tvSave;
    this.wvProblemType = wvProblemType;
  }

  @NonNull
  public static DialogChooseProblemTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static DialogChooseProblemTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogChooseProblemTypeBinding>inflateInternal(inflater, R.layout.dialog_choose_problem_type, root, attachToRoot, component);
  }

  @NonNull
  public static DialogChooseProblemTypeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root comes back unattached and its XML layout_* attributes
    // are not resolved.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static DialogChooseProblemTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogChooseProblemTypeBinding>inflateInternal(inflater, R.layout.dialog_choose_problem_type, null, false, component);
  }

  /**
   * Takes the root of a layout already inflated from dialog_choose_problem_type.
   */
  public static DialogChooseProblemTypeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static DialogChooseProblemTypeBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (DialogChooseProblemTypeBinding)bind(component, view, R.layout.dialog_choose_problem_type);
  }
}
