/*
 * Inflates the room device setting item layout and binds its operation area, device and operation
 * icons, info group and name, state and room texts to typed fields. inflate always hands the new
 * view to bind. bind looks up each child by id in a fixed order and throws on the first one
 * absent, naming that id. Otherwise it returns one holder whose fields never change. The root must
 * be a ConstraintLayout.
 */
package cn.com.cynoro.iot.light.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.cynoro.iot.light.R;

public final class ItemRoomDeviceSettingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Looked up as a descendant by id, so it is a different view from the root even though both are
   * ConstraintLayouts.
   */
  @NonNull
  public final ConstraintLayout clOperation;

  @NonNull
  public final ImageView ivDevice;

  @NonNull
  public final ImageView ivOperation;

  @NonNull
  public final LinearLayoutCompat llDeviceInfo;

  @NonNull
  public final TextView tvDeviceName;

  @NonNull
  public final TextView tvDeviceState;

  @NonNull
  public final TextView tvRoomName;

  /**
   * Private, so instances exist only after bind has found every child.
   */
  private ItemRoomDeviceSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clOperation, @NonNull ImageView ivDevice,
      @NonNull ImageView ivOperation, @NonNull LinearLayoutCompat llDeviceInfo,
      @NonNull TextView tvDeviceName, @NonNull TextView tvDeviceState,
      @NonNull TextView tvRoomName) {
    this.rootView = rootView;
    this.clOperation = clOperation;
    this.ivDevice = ivDevice;
    this.ivOperation = ivOperation;
    this.llDeviceInfo = llDeviceInfo;
    this.tvDeviceName = tvDeviceName;
    this.tvDeviceState = tvDeviceState;
    this.tvRoomName = tvRoomName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRoomDeviceSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attachment; the caller places the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRoomDeviceSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached, so root is the item view itself. A given parent only supplies
    // its layout params.
    View root = inflater.inflate(R.layout.item_room_device_setting, parent, false);
    // A true flag needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRoomDeviceSettingBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id so the error can name it.
    int id;
    missingId: {
      // Checked first, so if cl_operation and any later view are both absent, only cl_operation is
      // named in the exception.
      id = R.id.cl_operation;
      ConstraintLayout clOperation = ViewBindings.findChildViewById(rootView, id);
      if (clOperation == null) {
        break missingId;
      }

      id = R.id.iv_device;
      ImageView ivDevice = ViewBindings.findChildViewById(rootView, id);
      if (ivDevice == null) {
        break missingId;
      }

      id = R.id.iv_operation;
      ImageView ivOperation = ViewBindings.findChildViewById(rootView, id);
      if (ivOperation == null) {
        break missingId;
      }

      id = R.id.ll_device_info;
      // A view under ll_device_info that is not a LinearLayoutCompat fails with ClassCastException
      // here, not with the missing-view message.
      LinearLayoutCompat llDeviceInfo = ViewBindings.findChildViewById(rootView, id);
      if (llDeviceInfo == null) {
        break missingId;
      }

      id = R.id.tv_device_name;
      TextView tvDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceName == null) {
        break missingId;
      }

      id = R.id.tv_device_state;
      TextView tvDeviceState = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceState == null) {
        break missingId;
      }

      id = R.id.tv_room_name;
      TextView tvRoomName = ViewBindings.findChildViewById(rootView, id);
      if (tvRoomName == null) {
        break missingId;
      }

      // The root cast runs after all lookups succeed, so a root of the wrong type throws
      // ClassCastException at this point.
      return new ItemRoomDeviceSettingBinding((ConstraintLayout) rootView, clOperation, ivDevice,
          ivOperation, llDeviceInfo, tvDeviceName, tvDeviceState, tvRoomName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
