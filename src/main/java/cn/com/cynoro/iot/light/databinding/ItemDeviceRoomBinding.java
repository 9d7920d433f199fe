/*
 * Binds the item_device_room layout, whose LinearLayout root holds one required text view. inflate
 * hands the inflated root to bind. bind looks that view up by ID and either builds the binding or
 * throws with the resource name of the missing ID.
 */
package cn.com.cynoro.iot.light.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.cynoro.iot.light.R;

public final class ItemDeviceRoomBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvItemAddDeviceSuccessRoom;

  private ItemDeviceRoomBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvItemAddDeviceSuccessRoom) {
    this.rootView = rootView;
    this.tvItemAddDeviceSuccessRoom = tvItemAddDeviceSuccessRoom;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDeviceRoomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDeviceRoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater's attach flag is forced to false so it returns the layout root. The optional
    // parent only shapes layout params, and addView below attaches the root when asked.
    View root = inflater.inflate(R.layout.item_device_room, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDeviceRoomBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing child view.
    int id;
    missingId: {
      id = R.id.tv_item_add_device_success_room;
      TextView tvItemAddDeviceSuccessRoom = ViewBindings.findChildViewById(rootView, id);
      if (tvItemAddDeviceSuccessRoom == null) {
        break missingId;
      }

      // Casting the root means bind expects a LinearLayout root. Any other root type throws
      // ClassCastException after the child lookup succeeds.
      return new ItemDeviceRoomBinding((LinearLayout) rootView, tvItemAddDeviceSuccessRoom);
    }
    // Reached only through the break, with id holding the single lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
