/*
 * Binds the layout_not_ble_gps_permission_tips layout. Its FrameLayout root is exposed both as the
 * root and as flBlePermissionTips, and six children are found by id. The inflate overloads inflate
 * unattached, optionally add the root to the parent, then call bind. bind needs every one of the
 * six children and throws NullPointerException naming the first id it fails to find.
 */
package cn.com.cynoro.iot.light.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.cynoro.iot.light.R;

public final class LayoutNotBleGpsPermissionTipsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout flBlePermissionTips;

  @NonNull
  public final ImageView ivBleHint;

  @NonNull
  public final ImageView ivRight;

  @NonNull
  public final LinearLayout llRight;

  @NonNull
  public final RelativeLayout rlPermissionTips;

  @NonNull
  public final TextView tvPermissionTips;

  @NonNull
  public final TextView tvRight;

  private LayoutNotBleGpsPermissionTipsBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout flBlePermissionTips, @NonNull ImageView ivBleHint,
      @NonNull ImageView ivRight, @NonNull LinearLayout llRight,
      @NonNull RelativeLayout rlPermissionTips, @NonNull TextView tvPermissionTips,
      @NonNull TextView tvRight) {
    this.rootView = rootView;
    this.flBlePermissionTips = flBlePermissionTips;
    this.ivBleHint = ivBleHint;
    this.ivRight = ivRight;
    this.llRight = llRight;
    this.rlPermissionTips = rlPermissionTips;
    this.tvPermissionTips = tvPermissionTips;
    this.tvRight = tvRight;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNotBleGpsPermissionTipsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNotBleGpsPermissionTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, the parent must be non-null, since the root is attached through
    // parent.addView.
    View root = inflater.inflate(R.layout.layout_not_ble_gps_permission_tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * id tracks the lookup in progress, so the order below decides the reported id. For example, if
   * iv_right and tv_permission_tips are both missing, bind stops at iv_right and the message names
   * it.
   */
  @NonNull
  public static LayoutNotBleGpsPermissionTipsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The root is reused as flBlePermissionTips, so this field never triggers the missing-view
      // exception. The cast still requires rootView to be a FrameLayout.
      FrameLayout flBlePermissionTips = (FrameLayout) rootView;

      id = R.id.iv_ble_hint;
      ImageView ivBleHint = ViewBindings.findChildViewById(rootView, id);
      if (ivBleHint == null) {
        break missingId;
      }

      id = R.id.iv_right;
      ImageView ivRight = ViewBindings.findChildViewById(rootView, id);
      if (ivRight == null) {
        break missingId;
      }

      // The views are found through ViewBindings.findChildViewById, which searches the root's
      // descendants by id. tv_right and iv_right are therefore not required to sit directly inside
      // ll_right.
      id = R.id.ll_right;
      LinearLayout llRight = ViewBindings.findChildViewById(rootView, id);
      if (llRight == null) {
        break missingId;
      }

      id = R.id.rl_permission_tips;
      RelativeLayout rlPermissionTips = ViewBindings.findChildViewById(rootView, id);
      if (rlPermissionTips == null) {
        break missingId;
      }

      id = R.id.tv_permission_tips;
      TextView tvPermissionTips = ViewBindings.findChildViewById(rootView, id);
      if (tvPermissionTips == null) {
        break missingId;
      }

      id = R.id.tv_right;
      TextView tvRight = ViewBindings.findChildViewById(rootView, id);
      if (tvRight == null) {
        break missingId;
      }

      // rootView and flBlePermissionTips refer to the same FrameLayout, so getRoot and the field
      // return one object.
      return new LayoutNotBleGpsPermissionTipsBinding((FrameLayout) rootView,
          flBlePermissionTips, ivBleHint, ivRight, llRight, rlPermissionTips, tvPermissionTips,
          tvRight);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
