/*
 * Binds item_do_scene_task: a ConstraintLayout root with two AppCompatImageViews and three text
 * views. inflate delegates to bind. bind resolves iv_device, iv_tips, tv_device_name,
 * tv_do_scene_timeout and tv_scene_desc in that order and either returns a binding holding all
 * five plus the root or throws, naming the first absent ID.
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

public final class ItemDoSceneTaskBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as AppCompatImageView, so the view found under iv_device must be that class or a
   * subclass. Otherwise the implicit cast in bind throws ClassCastException.
   */
  @NonNull
  public final AppCompatImageView ivDevice;

  @NonNull
  public final AppCompatImageView ivTips;

  @NonNull
  public final TextView tvDeviceName;

  @NonNull
  public final TextView tvDoSceneTimeout;

  @NonNull
  public final TextView tvSceneDesc;

  private ItemDoSceneTaskBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivDevice, @NonNull AppCompatImageView ivTips,
      @NonNull TextView tvDeviceName, @NonNull TextView tvDoSceneTimeout,
      @NonNull TextView tvSceneDesc) {
    this.rootView = rootView;
    this.ivDevice = ivDevice;
    this.ivTips = ivTips;
    this.tvDeviceName = tvDeviceName;
    this.tvDoSceneTimeout = tvDoSceneTimeout;
    this.tvSceneDesc = tvSceneDesc;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDoSceneTaskBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attach, so the root gets no
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDoSceneTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is fixed at false for the inflater so the root view comes back. A given parent only
    // informs layout params until addView below.
    View root = inflater.inflate(R.layout.item_do_scene_task, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDoSceneTaskBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing child view.
    int id;
    missingId: {
      // Example trace: if only tv_do_scene_timeout is missing, the first three lookups succeed, id
      // becomes R.id.tv_do_scene_timeout, and tv_scene_desc is never searched.
      id = R.id.iv_device;
      AppCompatImageView ivDevice = ViewBindings.findChildViewById(rootView, id);
      if (ivDevice == null) {
        break missingId;
      }

      id = R.id.iv_tips;
      AppCompatImageView ivTips = ViewBindings.findChildViewById(rootView, id);
      if (ivTips == null) {
        break missingId;
      }

      id = R.id.tv_device_name;
      TextView tvDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceName == null) {
        break missingId;
      }

      id = R.id.tv_do_scene_timeout;
      TextView tvDoSceneTimeout = ViewBindings.findChildViewById(rootView, id);
      if (tvDoSceneTimeout == null) {
        break missingId;
      }

      id = R.id.tv_scene_desc;
      TextView tvSceneDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvSceneDesc == null) {
        break missingId;
      }

      // The root is cast only after all five children are found, so missing children are always
      // reported ahead of a wrong root type.
      return new ItemDoSceneTaskBinding((ConstraintLayout) rootView, ivDevice, ivTips, tvDeviceName, tvDoSceneTimeout, tvSceneDesc);
    }
    // id still holds the last ID assigned before the break, which is the one whose lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
