/*
 * Binds item_find_ble_device: a RelativeLayout root containing three images, a nested
 * RelativeLayout, a LinearLayout and four text views. Both inflate overloads end in bind. bind
 * performs nine lookups by ID in a fixed order. The first null result exits the labeled block with
 * that ID and leads to a NullPointerException naming it. Only when all nine are found is the root
 * cast and the immutable binding created.
 */
package cn.com.cynoro.iot.light.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.cynoro.iot.light.R;

public final class ItemFindBleDeviceBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivAddIng;

  @NonNull
  public final ImageView ivBle;

  @NonNull
  public final ImageView ivEditor;

  /**
   * A LinearLayout found by ID below the root. It is held as a container view, and its own
   * children are not bound here.
   */
  @NonNull
  public final LinearLayout llDeviceInfo;

  /**
   * A RelativeLayout found by ID, distinct from rootView even though both have the same type. Do
   * not confuse it with getRoot().
   */
  @NonNull
  public final RelativeLayout rlAdd;

  @NonNull
  public final TextView tvAddDevice;

  /**
   * Bound from tv_add_fail. The binding only holds it and sets no text or visibility.
   */
  @NonNull
  public final TextView tvAddFail;

  @NonNull
  public final TextView tvItemDeviceMac;

  @NonNull
  public final TextView tvItemDeviceName;

  private ItemFindBleDeviceBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivAddIng,
      @NonNull ImageView ivBle, @NonNull ImageView ivEditor, @NonNull LinearLayout llDeviceInfo,
      @NonNull RelativeLayout rlAdd, @NonNull TextView tvAddDevice, @NonNull TextView tvAddFail,
      @NonNull TextView tvItemDeviceMac, @NonNull TextView tvItemDeviceName) {
    this.rootView = rootView;
    this.ivAddIng = ivAddIng;
    this.ivBle = ivBle;
    this.ivEditor = ivEditor;
    this.llDeviceInfo = llDeviceInfo;
    this.rlAdd = rlAdd;
    this.tvAddDevice = tvAddDevice;
    this.tvAddFail = tvAddFail;
    this.tvItemDeviceMac = tvItemDeviceMac;
    this.tvItemDeviceName = tvItemDeviceName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFindBleDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so layout_ attributes on the XML root get no parent to build params
    // from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFindBleDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the layout root is returned. parent only provides layout
    // params, and addView below attaches it if asked.
    View root = inflater.inflate(R.layout.item_find_ble_device, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFindBleDeviceBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing child view.
    int id;
    missingId: {
      // Example trace: if iv_add_ing and iv_ble exist but iv_editor does not, id is left at
      // R.id.iv_editor, and the remaining six lookups never run.
      id = R.id.iv_add_ing;
      ImageView ivAddIng = ViewBindings.findChildViewById(rootView, id);
      if (ivAddIng == null) {
        break missingId;
      }

      id = R.id.iv_ble;
      ImageView ivBle = ViewBindings.findChildViewById(rootView, id);
      if (ivBle == null) {
        break missingId;
      }

      id = R.id.iv_editor;
      ImageView ivEditor = ViewBindings.findChildViewById(rootView, id);
      if (ivEditor == null) {
        break missingId;
      }

      id = R.id.ll_device_info;
      // The found view must be a LinearLayout or a subclass, otherwise the implicit cast at this
      // assignment throws ClassCastException.
      LinearLayout llDeviceInfo = ViewBindings.findChildViewById(rootView, id);
      if (llDeviceInfo == null) {
        break missingId;
      }

      id = R.id.rl_add;
      RelativeLayout rlAdd = ViewBindings.findChildViewById(rootView, id);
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

      // Ten arguments in constructor order. Several share ImageView or TextView types, so a
      // reordering would compile and silently swap views.
      return new ItemFindBleDeviceBinding((RelativeLayout) rootView, ivAddIng, ivBle, ivEditor,
          llDeviceInfo, rlAdd, tvAddDevice, tvAddFail, tvItemDeviceMac, tvItemDeviceName);
    }
    // Turns the failing numeric ID into its package:id/name form for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
