/*
 * Binds R.layout.item_add_device_success_room, a LinearLayout holding a single text view, to typed
 * fields. Either inflate overload ends in bind, which throws with the resource name of
 * tv_item_add_device_success_room if that child is absent.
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

public final class ItemAddDeviceSuccessRoomBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvItemAddDeviceSuccessRoom;

    private ItemAddDeviceSuccessRoomBinding(@NonNull LinearLayout rootView,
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
    public static ItemAddDeviceSuccessRoomBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent means no parent layout params and no attachment.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemAddDeviceSuccessRoomBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only supplies layout params here; attaching is done by the addView below, which
        // needs parent to be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.item_add_device_success_room, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemAddDeviceSuccessRoomBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is missing.
        int id;
        missingId: {
            // With one required child the block has a single exit, so the error path can only ever
            // report this id.
            id = R.id.tv_item_add_device_success_room;
            TextView tvItemAddDeviceSuccessRoom = ViewBindings.findChildViewById(rootView, id);
            if (tvItemAddDeviceSuccessRoom == null) {
                break missingId;
            }

            // The cast requires the root to be a LinearLayout, otherwise it throws
            // ClassCastException.
            return new ItemAddDeviceSuccessRoomBinding((LinearLayout) rootView,
                    tvItemAddDeviceSuccessRoom);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
