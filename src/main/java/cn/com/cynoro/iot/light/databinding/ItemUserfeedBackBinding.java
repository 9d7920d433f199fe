/*
 * Binds the user feedback list item layout, exposing a nested ConstraintLayout for the problem
 * state, an arrow icon and four text views. The inflate overloads inflate the layout and pass the
 * root to bind, and bind also works on an existing view. bind resolves all six children by id in
 * field order. It throws with the resource name of the first one missing, so a constructed binding
 * always holds six non-null views.
 */
package cn.com.cynoro.iot.light.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.cynoro.iot.light.R;

public final class ItemUserfeedBackBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested container distinct from the root, found by its own id; the root is kept separately in
   * rootView.
   */
  @NonNull
  public final ConstraintLayout clProblemState;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final TextView tvCreateTime;

  @NonNull
  public final TextView tvProblemDesc;

  @NonNull
  public final TextView tvProblemState;

  @NonNull
  public final TextView tvProblemType;

  private ItemUserfeedBackBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clProblemState, @NonNull ImageView ivArrow,
      @NonNull TextView tvCreateTime, @NonNull TextView tvProblemDesc,
      @NonNull TextView tvProblemState, @NonNull TextView tvProblemType) {
    this.rootView = rootView;
    this.clProblemState = clProblemState;
    this.ivArrow = ivArrow;
    this.tvCreateTime = tvCreateTime;
    this.tvProblemDesc = tvProblemDesc;
    this.tvProblemState = tvProblemState;
    this.tvProblemType = tvProblemType;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUserfeedBackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUserfeedBackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching so the item root is returned, and it is added to
    // the parent only when attachToParent is true; that path needs a non-null parent.
    View root = inflater.inflate(R.layout.item_userfeed_back, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUserfeedBackBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // id is set before every lookup, so a break leaves it on the failed view; with
      // cl_problem_state and tv_create_time both absent, the error names cl_problem_state because
      // it is tried first.
      id = R.id.cl_problem_state;
      ConstraintLayout clProblemState = ViewBindings.findChildViewById(rootView, id);
      if (clProblemState == null) {
        break missingId;
      }

      id = R.id.iv_arrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.tv_create_time;
      TextView tvCreateTime = ViewBindings.findChildViewById(rootView, id);
      if (tvCreateTime == null) {
        break missingId;
      }

      id = R.id.tv_problem_desc;
      TextView tvProblemDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvProblemDesc == null) {
        break missingId;
      }

      id = R.id.tv_problem_state;
      TextView tvProblemState = ViewBindings.findChildViewById(rootView, id);
      if (tvProblemState == null) {
        break missingId;
      }

      id = R.id.tv_problem_type;
      TextView tvProblemType = ViewBindings.findChildViewById(rootView, id);
      if (tvProblemType == null) {
        break missingId;
      }

      // Every lookup succeeded by this point; the cast requires the layout's root to be a
      // ConstraintLayout.
      return new ItemUserfeedBackBinding((ConstraintLayout) rootView, clProblemState, ivArrow,
          tvCreateTime, tvProblemDesc, tvProblemState, tvProblemType);
    }
    // Resolving the numeric id to its resource name makes the message name the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
