/*
 * Binds the empty-state layout shown for a device list, exposing an image, the root RelativeLayout
 * and two text views. The inflate overloads inflate the layout and pass the root to bind, which
 * looks up the image and both texts by id. bind throws with the resource name of the first one it
 * cannot find. The root serves both as getRoot and as rlEmpty, so those two references always
 * point at the same view.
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

public final class LayoutDeviceListEmptyBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivEmpty;

  /**
   * The same object as rootView, not a separate child, because bind takes it from the root rather
   * than looking it up.
   */
  @NonNull
  public final RelativeLayout rlEmpty;

  @NonNull
  public final TextView tvNoDeviceAdd;

  @NonNull
  public final TextView tvNoEquipment;

  private LayoutDeviceListEmptyBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivEmpty, @NonNull RelativeLayout rlEmpty,
      @NonNull TextView tvNoDeviceAdd, @NonNull TextView tvNoEquipment) {
    this.rootView = rootView;
    this.ivEmpty = ivEmpty;
    this.rlEmpty = rlEmpty;
    this.tvNoDeviceAdd = tvNoDeviceAdd;
    this.tvNoEquipment = tvNoEquipment;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDeviceListEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDeviceListEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching and added to the parent only when requested, so
    // bind receives the RelativeLayout root itself.
    View root = inflater.inflate(R.layout.layout_device_list_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDeviceListEmptyBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.iv_empty;
      ImageView ivEmpty = ViewBindings.findChildViewById(rootView, id);
      if (ivEmpty == null) {
        break missingId;
      }

      // The root carries this id, so no child search is needed; id keeps the previous value
      // because this step cannot fail except by a ClassCastException on a non-RelativeLayout root.
      RelativeLayout rlEmpty = (RelativeLayout) rootView;

      // Lookups resume after the root step; if only tv_no_equipment is absent, the image and
      // tv_no_device_add are found first and the error names tv_no_equipment.
      id = R.id.tv_no_device_add;
      TextView tvNoDeviceAdd = ViewBindings.findChildViewById(rootView, id);
      if (tvNoDeviceAdd == null) {
        break missingId;
      }

      id = R.id.tv_no_equipment;
      TextView tvNoEquipment = ViewBindings.findChildViewById(rootView, id);
      if (tvNoEquipment == null) {
        break missingId;
      }

      return new LayoutDeviceListEmptyBinding((RelativeLayout) rootView, ivEmpty, rlEmpty,
          tvNoDeviceAdd, tvNoEquipment);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
