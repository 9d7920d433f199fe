/*
 * Wraps one inflated item_device_manager row and keeps direct references to its check box, logo
 * image and two text views, so callers need no repeated lookups. Both inflate overloads end in
 * bind. bind resolves each child by ID in a fixed order and either builds the binding or throws,
 * naming the first ID it could not find. Every field is final, so the references are fixed at
 * construction.
 */
package cn.com.cynoro.iot.light.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.cynoro.iot.light.R;

public final class ItemDeviceManagerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox cb;

  /**
   * Not looked up by ID: bind assigns the root view itself, so clMain and getRoot() return the
   * same ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout clMain;

  @NonNull
  public final ImageView ivBleLogo;

  @NonNull
  public final TextView tvDeviceState;

  @NonNull
  public final TextView tvItemDeviceName;

  private ItemDeviceManagerBinding(@NonNull ConstraintLayout rootView, @NonNull CheckBox cb,
      @NonNull ConstraintLayout clMain, @NonNull ImageView ivBleLogo,
      @NonNull TextView tvDeviceState, @NonNull TextView tvItemDeviceName) {
    this.rootView = rootView;
    this.cb = cb;
    this.clMain = clMain;
    this.ivBleLogo = ivBleLogo;
    this.tvDeviceState = tvDeviceState;
    this.tvItemDeviceName = tvItemDeviceName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDeviceManagerBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's layout_ attributes in the XML have no container to build
    // layout params from, and the caller must attach getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDeviceManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false so the returned view is the layout root, not parent. A
    // non-null parent only supplies layout params, and attaching is done separately below.
    View root = inflater.inflate(R.layout.item_device_manager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDeviceManagerBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing child view.
    int id;
    missingId: {
      id = R.id.cb;
      CheckBox cb = ViewBindings.findChildViewById(rootView, id);
      if (cb == null) {
        break missingId;
      }

      // The root is cast here rather than searched for, after cb was found. A root that is not a
      // ConstraintLayout throws ClassCastException instead of the missing-view error.
      ConstraintLayout clMain = (ConstraintLayout) rootView;

      id = R.id.iv_ble_logo;
      ImageView ivBleLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivBleLogo == null) {
        break missingId;
      }

      id = R.id.tv_device_state;
      TextView tvDeviceState = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceState == null) {
        break missingId;
      }

      id = R.id.tv_item_device_name;
      TextView tvItemDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvItemDeviceName == null) {
        break missingId;
      }

      return new ItemDeviceManagerBinding((ConstraintLayout) rootView, cb, clMain, ivBleLogo,
          tvDeviceState, tvItemDeviceName);
    }
    // Example: if tv_device_state is absent, id still holds R.id.tv_device_state, so the message
    // ends with that ID's full package:id/tv_device_state resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
