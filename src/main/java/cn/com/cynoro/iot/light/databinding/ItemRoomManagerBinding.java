/*
 * Holds typed references to the delete icon, arrow icon and two text views of the room-manager
 * list item layout. Each inflate overload inflates that layout and hands the root to bind, and
 * bind can also be called directly on an already inflated view. bind looks up every child by id
 * and throws with the resource name of the first one missing. A layout edit that drops or renames
 * an id therefore fails at bind time rather than as a later null dereference.
 */
package cn.com.cynoro.iot.light.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.cynoro.iot.light.R;

public final class ItemRoomManagerBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the given view to ConstraintLayout, so a layout whose root has
   * another type fails with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivDeleteRoom;

  @NonNull
  public final ImageView ivRightArrow;

  @NonNull
  public final TextView tvDeviceCount;

  @NonNull
  public final TextView tvRoomName;

  private ItemRoomManagerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivDeleteRoom, @NonNull ImageView ivRightArrow,
      @NonNull TextView tvDeviceCount, @NonNull TextView tvRoomName) {
    this.rootView = rootView;
    this.ivDeleteRoom = ivDeleteRoom;
    this.ivRightArrow = ivRightArrow;
    this.tvDeviceCount = tvDeviceCount;
    this.tvRoomName = tvRoomName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRoomManagerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no layout params from a container and is not attached, so the
    // caller must add it to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRoomManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, because LayoutInflater would then return the parent instead of the
    // item root; attaching happens separately below so bind always receives the item root.
    View root = inflater.inflate(R.layout.item_room_manager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRoomManagerBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // id is reassigned before each lookup, so after a break it still holds the failed id; if
      // tv_device_count is absent, the two icons are found and the error names tv_device_count.
      id = R.id.iv_delete_room;
      ImageView ivDeleteRoom = ViewBindings.findChildViewById(rootView, id);
      if (ivDeleteRoom == null) {
        break missingId;
      }

      id = R.id.iv_right_arrow;
      ImageView ivRightArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivRightArrow == null) {
        break missingId;
      }

      id = R.id.tv_device_count;
      TextView tvDeviceCount = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceCount == null) {
        break missingId;
      }

      id = R.id.tv_room_name;
      TextView tvRoomName = ViewBindings.findChildViewById(rootView, id);
      if (tvRoomName == null) {
        break missingId;
      }

      return new ItemRoomManagerBinding((ConstraintLayout) rootView, ivDeleteRoom, ivRightArrow,
          tvDeviceCount, tvRoomName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
