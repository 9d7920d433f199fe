/*
 * Binds the scene list item layout, whose root is a LinearLayoutCompat holding two icons, a nested
 * RecyclerView and four text views. Callers get an instance from an inflate overload, which
 * inflates and then calls bind, or from bind on an existing view. bind resolves all seven children
 * by id in a fixed order and stops at the first that is absent, reporting its resource name in a
 * NullPointerException. The constructor is private, so every instance has passed that check and
 * every public field is non-null.
 */
package cn.com.cynoro.iot.light.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.cynoro.iot.light.R;

public final class ItemSceneListBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatImageView ivDeleteScene;

  @NonNull
  public final AppCompatImageView ivDeviceLogo;

  /**
   * The nested list is exposed as found; nothing in this binding sets its adapter or layout
   * manager.
   */
  @NonNull
  public final RecyclerView rvSceneType;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvDeviceName;

  @NonNull
  public final TextView tvDeviceState;

  @NonNull
  public final TextView tvRoomName;

  private ItemSceneListBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatImageView ivDeleteScene, @NonNull AppCompatImageView ivDeviceLogo,
      @NonNull RecyclerView rvSceneType, @NonNull TextView tvDesc,
      @NonNull TextView tvDeviceName, @NonNull TextView tvDeviceState,
      @NonNull TextView tvRoomName) {
    this.rootView = rootView;
    this.ivDeleteScene = ivDeleteScene;
    this.ivDeviceLogo = ivDeviceLogo;
    this.rvSceneType = rvSceneType;
    this.tvDesc = tvDesc;
    this.tvDeviceName = tvDeviceName;
    this.tvDeviceState = tvDeviceState;
    this.tvRoomName = tvRoomName;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSceneListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSceneListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but attachToRoot false lets the parent supply layout params while
    // the item root is still returned.
    View root = inflater.inflate(R.layout.item_scene_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSceneListBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Each lookup overwrites id before searching, which is what lets the code after the block
      // report the right view; if only tv_desc is absent, the error names tv_desc after three
      // successful lookups.
      id = R.id.iv_delete_scene;
      AppCompatImageView ivDeleteScene = ViewBindings.findChildViewById(rootView, id);
      if (ivDeleteScene == null) {
        break missingId;
      }

      id = R.id.iv_device_logo;
      AppCompatImageView ivDeviceLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceLogo == null) {
        break missingId;
      }

      id = R.id.rv_scene_type;
      RecyclerView rvSceneType = ViewBindings.findChildViewById(rootView, id);
      if (rvSceneType == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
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

      // The cast assumes the root is a LinearLayoutCompat; any other root type throws
      // ClassCastException even when all seven children are present.
      return new ItemSceneListBinding((LinearLayoutCompat) rootView, ivDeleteScene, ivDeviceLogo,
          rvSceneType, tvDesc, tvDeviceName, tvDeviceState, tvRoomName);
    }
    // The numeric id is turned into its full resource name so the exception says which layout id
    // is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
