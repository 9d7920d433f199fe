/*
 * Binds the layout_main_bottom layout: a RelativeLayout root holding an add-device image and three
 * tab text views (home, mine and scene). The inflate overloads inflate without attaching,
 * optionally add the root to the parent, and pass it to bind. bind resolves the four children in a
 * fixed order and throws NullPointerException naming the first absent id.
 */
package cn.com.cynoro.iot.light.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.cynoro.iot.light.R;

public final class LayoutMainBottomBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivAddDevice;

  @NonNull
  public final TextView tvHomeTab;

  @NonNull
  public final TextView tvMineTab;

  @NonNull
  public final TextView tvSceneTab;

  private LayoutMainBottomBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivAddDevice,
      @NonNull TextView tvHomeTab, @NonNull TextView tvMineTab, @NonNull TextView tvSceneTab) {
    this.rootView = rootView;
    this.ivAddDevice = ivAddDevice;
    this.tvHomeTab = tvHomeTab;
    this.tvMineTab = tvMineTab;
    this.tvSceneTab = tvSceneTab;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMainBottomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMainBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent, because attaching happens through
    // parent.addView.
    View root = inflater.inflate(R.layout.layout_main_bottom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The lookup order is iv_add_device, tv_home_tab, tv_mine_tab, tv_scene_tab, and id keeps the
   * last one tried. For example, with tv_home_tab and tv_scene_tab both absent, the message names
   * tv_home_tab.
   */
  @NonNull
  public static LayoutMainBottomBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.iv_add_device;
      ImageView ivAddDevice = ViewBindings.findChildViewById(rootView, id);
      if (ivAddDevice == null) {
        break missingId;
      }

      id = R.id.tv_home_tab;
      TextView tvHomeTab = ViewBindings.findChildViewById(rootView, id);
      if (tvHomeTab == null) {
        break missingId;
      }

      id = R.id.tv_mine_tab;
      TextView tvMineTab = ViewBindings.findChildViewById(rootView, id);
      if (tvMineTab == null) {
        break missingId;
      }

      id = R.id.tv_scene_tab;
      TextView tvSceneTab = ViewBindings.findChildViewById(rootView, id);
      if (tvSceneTab == null) {
        break missingId;
      }

      // rootView must be a RelativeLayout, or this cast throws ClassCastException after every
      // lookup has passed.
      return new LayoutMainBottomBinding((RelativeLayout) rootView, ivAddDevice, tvHomeTab, tvMineTab,
          tvSceneTab);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
