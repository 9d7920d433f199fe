/*
 * Inflates the home device grid item layout and keeps typed references to its child views, so
 * callers can set names, states, download progress and the switch without further lookups. Both
 * inflate overloads end in bind. bind looks up each required child by id in a fixed order and
 * returns one holder whose fields never change. The first child it cannot find stops the lookup
 * and raises an exception naming that id. The root must be a ConstraintLayout, and llMain is that
 * same root.
 */
package cn.com.cynoro.iot.light.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.cynoro.iot.light.R;

public final class ItemHomeDeviceGridBinding implements ViewBinding {
  /**
   * Returned by getRoot(); bind passes the same object in as llMain.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btSwitch;

  @NonNull
  public final TextView gridDeviceOnlineStatus;

  @NonNull
  public final ImageView ivBle;

  @NonNull
  public final ImageView ivDownloadFinished;

  @NonNull
  public final ImageView ivGridDeviceIcon;

  @NonNull
  public final LinearLayoutCompat llDeviceState;

  /**
   * Not looked up by id: bind assigns the root itself, so llMain and getRoot() are one view.
   */
  @NonNull
  public final ConstraintLayout llMain;

  @NonNull
  public final ProgressBar pbDownload;

  @NonNull
  public final RelativeLayout rlDownload;

  @NonNull
  public final RelativeLayout rlGroupDevice;

  @NonNull
  public final TextView tvCurrentProgress;

  @NonNull
  public final TextView tvDeviceState;

  @NonNull
  public final TextView tvDeviceStateLine;

  @NonNull
  public final TextView tvGridDeviceName;

  @NonNull
  public final TextView tvRoomName;

  /**
   * Private, so an instance only comes from bind, after every view has been found non-null.
   */
  private ItemHomeDeviceGridBinding(@NonNull ConstraintLayout rootView, @NonNull Button btSwitch,
      @NonNull TextView gridDeviceOnlineStatus, @NonNull ImageView ivBle,
      @NonNull ImageView ivDownloadFinished, @NonNull ImageView ivGridDeviceIcon,
      @NonNull LinearLayoutCompat llDeviceState, @NonNull ConstraintLayout llMain,
      @NonNull ProgressBar pbDownload, @NonNull RelativeLayout rlDownload,
      @NonNull RelativeLayout rlGroupDevice, @NonNull TextView tvCurrentProgress,
      @NonNull TextView tvDeviceState, @NonNull TextView tvDeviceStateLine,
      @NonNull TextView tvGridDeviceName, @NonNull TextView tvRoomName) {
    this.rootView = rootView;
    this.btSwitch = btSwitch;
    this.gridDeviceOnlineStatus = gridDeviceOnlineStatus;
    this.ivBle = ivBle;
    this.ivDownloadFinished = ivDownloadFinished;
    this.ivGridDeviceIcon = ivGridDeviceIcon;
    this.llDeviceState = llDeviceState;
    this.llMain = llMain;
    this.pbDownload = pbDownload;
    this.rlDownload = rlDownload;
    this.rlGroupDevice = rlGroupDevice;
    this.tvCurrentProgress = tvCurrentProgress;
    this.tvDeviceState = tvDeviceState;
    this.tvDeviceStateLine = tvDeviceStateLine;
    this.tvGridDeviceName = tvGridDeviceName;
    this.tvRoomName = tvRoomName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent the inflater builds no layout params for the item root until the caller
   * attaches it somewhere.
   */
  @NonNull
  public static ItemHomeDeviceGridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing attachToParent as true requires a non-null parent, because parent.addView is called on
   * it directly.
   */
  @NonNull
  public static ItemHomeDeviceGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false, even when attaching, so the inflater returns the item's own root rather
    // than the parent. A given parent still supplies the root's layout params.
    View root = inflater.inflate(R.layout.item_home_device_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The view must be a ConstraintLayout. A lookup that finds the wrong widget type fails with
   * ClassCastException at its assignment, not with the missing-view error.
   */
  @NonNull
  public static ItemHomeDeviceGridBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id so the error can name it.
    int id;
    missingId: {
      // id is set before each lookup. For example, if bt_switch and grid_device_online_status are
      // found but iv_ble is not, the break leaves id holding R.id.iv_ble for the message.
      id = R.id.bt_switch;
      Button btSwitch = ViewBindings.findChildViewById(rootView, id);
      if (btSwitch == null) {
        break missingId;
      }

      id = R.id.grid_device_online_status;
      TextView gridDeviceOnlineStatus = ViewBindings.findChildViewById(rootView, id);
      if (gridDeviceOnlineStatus == null) {
        break missingId;
      }

      id = R.id.iv_ble;
      ImageView ivBle = ViewBindings.findChildViewById(rootView, id);
      if (ivBle == null) {
        break missingId;
      }

      id = R.id.iv_download_finished;
      ImageView ivDownloadFinished = ViewBindings.findChildViewById(rootView, id);
      if (ivDownloadFinished == null) {
        break missingId;
      }

      id = R.id.iv_grid_device_icon;
      ImageView ivGridDeviceIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivGridDeviceIcon == null) {
        break missingId;
      }

      id = R.id.ll_device_state;
      LinearLayoutCompat llDeviceState = ViewBindings.findChildViewById(rootView, id);
      if (llDeviceState == null) {
        break missingId;
      }

      // Taken by cast rather than by lookup, so no missing-id check applies to it.
      ConstraintLayout ll_main = (ConstraintLayout) rootView;

      id = R.id.pb_download;
      ProgressBar pbDownload = ViewBindings.findChildViewById(rootView, id);
      if (pbDownload == null) {
        break missingId;
      }

      id = R.id.rl_download;
      RelativeLayout rlDownload = ViewBindings.findChildViewById(rootView, id);
      if (rlDownload == null) {
        break missingId;
      }

      id = R.id.rl_group_device;
      RelativeLayout rlGroupDevice = ViewBindings.findChildViewById(rootView, id);
      if (rlGroupDevice == null) {
        break missingId;
      }

      id = R.id.tv_current_progress;
      TextView tvCurrentProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentProgress == null) {
        break missingId;
      }

      id = R.id.tv_device_state;
      TextView tvDeviceState = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceState == null) {
        break missingId;
      }

      id = R.id.tv_device_state_line;
      TextView tvDeviceStateLine = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceStateLine == null) {
        break missingId;
      }

      id = R.id.tv_grid_device_name;
      TextView tvGridDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvGridDeviceName == null) {
        break missingId;
      }

      id = R.id.tv_room_name;
      TextView tvRoomName = ViewBindings.findChildViewById(rootView, id);
      if (tvRoomName == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null, which is what allows all fields to be
      // @NonNull.
      return new ItemHomeDeviceGridBinding((ConstraintLayout) rootView, btSwitch,
          gridDeviceOnlineStatus, ivBle, ivDownloadFinished, ivGridDeviceIcon, llDeviceState,
          ll_main, pbDownload, rlDownload, rlGroupDevice, tvCurrentProgress, tvDeviceState,
          tvDeviceStateLine, tvGridDeviceName, tvRoomName);
    }
    // Reached only through a break; getResourceName turns the int id into its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    // bind throws instead of returning null, so a layout/binding mismatch fails at bind time
    // rather than later on a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
