/*
 * Inflates the item_home_device_grid_ole layout and binds its status container, online-status
 * text, status dot and device name to typed fields. inflate hands the new view to bind. bind looks
 * up each view by id in order and throws on the first one missing, naming that id. The root must
 * be a FrameLayout.
 */
package cn.com.cynoro.iot.light.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.cynoro.iot.light.R;

public final class ItemHomeDeviceGridOleBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout flGridDeviceStatusContainer;

  @NonNull
  public final TextView gridDeviceOnlineStatus;

  /**
   * Typed as a plain View, so any widget with this id passes the lookup without a cast failure.
   */
  @NonNull
  public final View gridDeviceStatusDot;

  @NonNull
  public final TextView tvGridDeviceName;

  private ItemHomeDeviceGridOleBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout flGridDeviceStatusContainer,
      @NonNull TextView gridDeviceOnlineStatus, @NonNull View gridDeviceStatusDot,
      @NonNull TextView tvGridDeviceName) {
    this.rootView = rootView;
    this.flGridDeviceStatusContainer = flGridDeviceStatusContainer;
    this.gridDeviceOnlineStatus = gridDeviceOnlineStatus;
    this.gridDeviceStatusDot = gridDeviceStatusDot;
    this.tvGridDeviceName = tvGridDeviceName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeDeviceGridOleBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent-generated layout params until the caller
    // attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeDeviceGridOleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed here, so the returned view is the item root. A given parent only supplies
    // layout params, and attaching happens on the next line.
    View root = inflater.inflate(R.layout.item_home_device_grid_ole, parent, false);
    // A true flag needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeDeviceGridOleBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id so the error can name it.
    int id;
    missingId: {
      // Checked first: if this view and a later one are both absent, only
      // fl_grid_device_status_container is named.
      id = R.id.fl_grid_device_status_container;
      FrameLayout flGridDeviceStatusContainer = ViewBindings.findChildViewById(rootView, id);
      if (flGridDeviceStatusContainer == null) {
        break missingId;
      }

      id = R.id.grid_device_online_status;
      TextView gridDeviceOnlineStatus = ViewBindings.findChildViewById(rootView, id);
      if (gridDeviceOnlineStatus == null) {
        break missingId;
      }

      id = R.id.grid_device_status_dot;
      View gridDeviceStatusDot = ViewBindings.findChildViewById(rootView, id);
      if (gridDeviceStatusDot == null) {
        break missingId;
      }

      id = R.id.tv_grid_device_name;
      TextView tvGridDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvGridDeviceName == null) {
        break missingId;
      }

      // The root cast comes after all children are found. A layout whose root is not a FrameLayout
      // therefore fails here with ClassCastException.
      return new ItemHomeDeviceGridOleBinding((FrameLayout) rootView, flGridDeviceStatusContainer,
          gridDeviceOnlineStatus, gridDeviceStatusDot, tvGridDeviceName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
