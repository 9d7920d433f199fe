/*
 * Binds the scene type item layout and exposes an arrow icon plus two text views. The inflate
 * overloads inflate the layout and pass the root to bind. bind looks up each child by id in order,
 * returning a binding only when all three exist and otherwise throwing with the name of the first
 * absent id.
 */
package cn.com.cynoro.iot.light.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.cynoro.iot.light.R;

public final class ItemSceneTypeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The arrow is typed as AppCompatImageView, so the view with this id in the layout must be that
   * class or a subclass, or the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final AppCompatImageView ivArrow;

  @NonNull
  public final TextView tvSceneType;

  @NonNull
  public final TextView tvSceneTypeValue;

  private ItemSceneTypeBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivArrow, @NonNull TextView tvSceneType,
      @NonNull TextView tvSceneTypeValue) {
    this.rootView = rootView;
    this.ivArrow = ivArrow;
    this.tvSceneType = tvSceneType;
    this.tvSceneTypeValue = tvSceneTypeValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSceneTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSceneTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching, and it is added to the parent only on request, so
    // bind always receives the item root.
    View root = inflater.inflate(R.layout.item_scene_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSceneTypeBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Order of lookups decides which id is reported: if both text views are missing, the error
      // names tv_scene_type.
      id = R.id.iv_arrow;
      AppCompatImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.tv_scene_type;
      TextView tvSceneType = ViewBindings.findChildViewById(rootView, id);
      if (tvSceneType == null) {
        break missingId;
      }

      id = R.id.tv_scene_type_value;
      TextView tvSceneTypeValue = ViewBindings.findChildViewById(rootView, id);
      if (tvSceneTypeValue == null) {
        break missingId;
      }

      // Only reached when every lookup succeeded; the root must be a ConstraintLayout for this
      // cast to hold.
      return new ItemSceneTypeBinding((ConstraintLayout) rootView, ivArrow, tvSceneType,
          tvSceneTypeValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
