/*
 * Inflates the manual scene item layout and binds its action icon, background, type icon,
 * description and name views to typed fields. inflate always ends in bind, which finds each child
 * by id in order and throws on the first one absent, naming it. The root must be a
 * ConstraintLayout and is also exposed as clMain.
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

public final class ItemManualSceneBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as the root: bind assigns it by cast, not by lookup.
   */
  @NonNull
  public final ConstraintLayout clMain;

  @NonNull
  public final AppCompatImageView ivDoTask;

  @NonNull
  public final AppCompatImageView ivSceneBg;

  @NonNull
  public final AppCompatImageView ivSceneType;

  @NonNull
  public final TextView tvSceneDes;

  @NonNull
  public final TextView tvSceneName;

  private ItemManualSceneBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clMain, @NonNull AppCompatImageView ivDoTask,
      @NonNull AppCompatImageView ivSceneBg, @NonNull AppCompatImageView ivSceneType,
      @NonNull TextView tvSceneDes, @NonNull TextView tvSceneName) {
    this.rootView = rootView;
    this.clMain = clMain;
    this.ivDoTask = ivDoTask;
    this.ivSceneBg = ivSceneBg;
    this.ivSceneType = ivSceneType;
    this.tvSceneDes = tvSceneDes;
    this.tvSceneName = tvSceneName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemManualSceneBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent and no attachment; the caller decides where the root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemManualSceneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so root is the item view itself whether or not a parent
    // was given.
    View root = inflater.inflate(R.layout.item_manual_scene, parent, false);
    // Calling with true and a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemManualSceneBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id so the error can name it.
    int id;
    missingId: {
      // This cast runs before id is first assigned. A root of another type therefore throws
      // ClassCastException and never reaches the missing-id message.
      ConstraintLayout cl_main = (ConstraintLayout) rootView;

      // Lookups run in this order, so when several views are absent the first in this sequence is
      // the one reported.
      id = R.id.iv_do_task;
      AppCompatImageView ivDoTask = ViewBindings.findChildViewById(rootView, id);
      if (ivDoTask == null) {
        break missingId;
      }

      id = R.id.iv_scene_bg;
      AppCompatImageView ivSceneBg = ViewBindings.findChildViewById(rootView, id);
      if (ivSceneBg == null) {
        break missingId;
      }

      id = R.id.iv_scene_type;
      AppCompatImageView ivSceneType = ViewBindings.findChildViewById(rootView, id);
      if (ivSceneType == null) {
        break missingId;
      }

      id = R.id.tv_scene_des;
      TextView tvSceneDes = ViewBindings.findChildViewById(rootView, id);
      if (tvSceneDes == null) {
        break missingId;
      }

      id = R.id.tv_scene_name;
      TextView tvSceneName = ViewBindings.findChildViewById(rootView, id);
      if (tvSceneName == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as clMain.
      return new ItemManualSceneBinding((ConstraintLayout) rootView, cl_main, ivDoTask, ivSceneBg,
          ivSceneType, tvSceneDes, tvSceneName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
