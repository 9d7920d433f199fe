/*
 * Gives typed access to the views of the layout_empty_user_feedback layout: a ConstraintLayout
 * root holding a refresh button, a LinearLayoutCompat and two text views. Both inflate overloads
 * end in bind. bind looks up each child by id in a fixed order and builds the binding only when
 * all four are found. If one is absent, it throws, naming the first missing id.
 */
package cn.com.cynoro.iot.light.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.cynoro.iot.light.R;

public final class LayoutEmptyUserFeedbackBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btRefreshNow;

  @NonNull
  public final LinearLayoutCompat llEmpty;

  @NonNull
  public final TextView tvFeedbackProblem;

  @NonNull
  public final TextView tvNetworkErrorTips;

  private LayoutEmptyUserFeedbackBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btRefreshNow, @NonNull LinearLayoutCompat llEmpty,
      @NonNull TextView tvFeedbackProblem, @NonNull TextView tvNetworkErrorTips) {
    this.rootView = rootView;
    this.btRefreshNow = btRefreshNow;
    this.llEmpty = llEmpty;
    this.tvFeedbackProblem = tvFeedbackProblem;
    this.tvNetworkErrorTips = tvNetworkErrorTips;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEmptyUserFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is always inflated with attachToParent false, so the parent only supplies layout
   * params, and the root is added afterwards when asked. Passing true therefore requires a
   * non-null parent, because the root goes through parent.addView.
   */
  @NonNull
  public static LayoutEmptyUserFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_empty_user_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The lookup order decides which id gets reported, since id holds the last id tried when the
   * labeled block is left. For example, if both ll_empty and tv_network_error_tips are absent, the
   * exception names ll_empty.
   */
  @NonNull
  public static LayoutEmptyUserFeedbackBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.bt_refresh_now;
      AppCompatButton btRefreshNow = ViewBindings.findChildViewById(rootView, id);
      if (btRefreshNow == null) {
        break missingId;
      }

      id = R.id.ll_empty;
      LinearLayoutCompat llEmpty = ViewBindings.findChildViewById(rootView, id);
      if (llEmpty == null) {
        break missingId;
      }

      id = R.id.tv_feedback_problem;
      TextView tvFeedbackProblem = ViewBindings.findChildViewById(rootView, id);
      if (tvFeedbackProblem == null) {
        break missingId;
      }

      id = R.id.tv_network_error_tips;
      TextView tvNetworkErrorTips = ViewBindings.findChildViewById(rootView, id);
      if (tvNetworkErrorTips == null) {
        break missingId;
      }

      // The cast requires the given view to be the layout's ConstraintLayout root. Any other view
      // type throws ClassCastException here, even after all four lookups have passed.
      return new LayoutEmptyUserFeedbackBinding((ConstraintLayout) rootView, btRefreshNow, llEmpty,
          tvFeedbackProblem, tvNetworkErrorTips);
    }
    // getResourceName turns the numeric id back into its package:type/name form, so the message
    // shows a readable id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
