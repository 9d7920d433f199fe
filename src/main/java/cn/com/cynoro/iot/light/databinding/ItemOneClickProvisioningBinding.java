/*
 * Inflates the one-click provisioning item layout and binds its progress indicator, icon, device
 * info group, add area and its texts to typed fields. inflate hands the new view to bind. bind
 * finds each child by id in a fixed order and returns the holder only when all are present.
 * Otherwise it throws on the first missing id, naming it. The root must be a ConstraintLayout.
 */
package cn.com.cynoro.iot.light.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.cynoro.iot.light.R;

public final class ItemOneClickProvisioningBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found as a ProgressBar. If the view under iv_add_ing is another type, bind fails with
   * ClassCastException at the assignment rather than with the missing-view message.
   */
  @NonNull
  public final ProgressBar ivAddIng;

  @NonNull
  public final AppCompatImageView ivBle;

  @NonNull
  public final LinearLayout llDeviceInfo;

  /**
   * A ConstraintLayout found among the root's descendants; it is a different view from the root.
   */
  @NonNull
  public final ConstraintLayout rlAdd;

  @NonNull
  public final TextView tvAddDevice;

  @NonNull
  public final TextView tvAddFail;

  @NonNull
  public final TextView tvItemDeviceMac;

  @NonNull
  public final TextView tvItemDeviceName;

  /**
   * Private, so instances come only from bind once every child has been found non-null.
   */
  private ItemOneClickProvisioningBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar ivAddIng, @NonNull AppCompatImageView ivBle,
      @NonNull LinearLayout llDeviceInfo, @NonNull ConstraintLayout rlAdd,
      @NonNull TextView tvAddDevice, @NonNull TextView tvAddFail, @NonNull TextView tvItemDeviceMac,
      @NonNull TextView tvItemDeviceName) {
    this.rootView = rootView;
    this.ivAddIng = ivAddIng;
    this.ivBle = ivBle;
    this.llDeviceInfo = llDeviceInfo;
    this.rlAdd = rlAdd;
    this.tvAddDevice = tvAddDevice;
    this.tvAddFail = tvAddFail;
    this.tvItemDeviceMac = tvItemDeviceMac;
    this.tvItemDeviceName = tvItemDeviceName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOneClickProvisioningBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, leaving placement to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOneClickProvisioningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is always passed, so the inflater returns the item root. A given parent only supplies
    // the root's layout params.
    View root = inflater.inflate(R.layout.item_one_click_provisioning, parent, false);
    // Attaching by hand needs a non-null parent; a true flag with null fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOneClickProvisioningBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id so the error can name it.
    int id;
    missingId: {
      // id is assigned before each lookup. If iv_add_ing and iv_ble are found but ll_device_info
      // is not, id holds R.id.ll_device_info when the break happens.
      id = R.id.iv_add_ing;
      ProgressBar ivAddIng = ViewBindings.findChildViewById(rootView, id);
      if (ivAddIng == null) {
        break missingId;
      }

      id = R.id.iv_ble;
      AppCompatImageView ivBle = ViewBindings.findChildViewById(rootView, id);
      if (ivBle == null) {
        break missingId;
      }

      id = R.id.ll_device_info;
      LinearLayout llDeviceInfo = ViewBindings.findChildViewById(rootView, id);
      if (llDeviceInfo == null) {
        break missingId;
      }

      id = R.id.rl_add;
      ConstraintLayout rlAdd = ViewBindings.findChildViewById(rootView, id);
      if (rlAdd == null) {
        break missingId;
      }

      id = R.id.tv_add_device;
      TextView tvAddDevice = ViewBindings.findChildViewById(rootView, id);
      if (tvAddDevice == null) {
        break missingId;
      }

      id = R.id.tv_add_fail;
      TextView tvAddFail = ViewBindings.findChildViewById(rootView, id);
      if (tvAddFail == null) {
        break missingId;
      }

      id = R.id.tv_item_device_mac;
      TextView tvItemDeviceMac = ViewBindings.findChildViewById(rootView, id);
      if (tvItemDeviceMac == null) {
        break missingId;
      }

      id = R.id.tv_item_device_name;
      TextView tvItemDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvItemDeviceName == null) {
        break missingId;
      }

      // The root cast happens last, so a non-ConstraintLayout root fails only after every child
      // lookup succeeds.
      return new ItemOneClickProvisioningBinding((ConstraintLayout) rootView, ivAddIng, ivBle,
          llDeviceInfo, rlAdd, tvAddDevice, tvAddFail, tvItemDeviceMac, tvItemDeviceName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
