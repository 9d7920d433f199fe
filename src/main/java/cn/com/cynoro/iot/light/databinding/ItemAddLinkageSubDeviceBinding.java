/*
 * Binds R.layout.item_add_linkage_sub_device, rooted at a ConstraintLayout, to two images, a
 * RelativeLayout and four text views that describe one device row. inflate builds the tree and
 * delegates to bind. bind finds the seven children in a fixed order and only then runs the private
 * constructor, so a binding exists only when every field is non-null. A failure stops at the first
 * missing child and throws with that child's resource name.
 */
package cn.com.cynoro.iot.light.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.cynoro.iot.light.R;

public final class ItemAddLinkageSubDeviceBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView ivAddIng;

    @NonNull
    public final ImageView ivDevice;

    @NonNull
    public final RelativeLayout rlAdd;

    @NonNull
    public final TextView tvAddDevice;

    @NonNull
    public final TextView tvDeviceName;

    @NonNull
    public final TextView tvDeviceState;

    @NonNull
    public final TextView tvItemDeviceMac;

    /**
     * Private, so that bind's checks cannot be skipped.
     */
    private ItemAddLinkageSubDeviceBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView ivAddIng, @NonNull ImageView ivDevice,
            @NonNull RelativeLayout rlAdd, @NonNull TextView tvAddDevice,
            @NonNull TextView tvDeviceName, @NonNull TextView tvDeviceState,
            @NonNull TextView tvItemDeviceMac) {
        this.rootView = rootView;
        this.ivAddIng = ivAddIng;
        this.ivDevice = ivDevice;
        this.rlAdd = rlAdd;
        this.tvAddDevice = tvAddDevice;
        this.tvDeviceName = tvDeviceName;
        this.tvDeviceState = tvDeviceState;
        this.tvItemDeviceMac = tvItemDeviceMac;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemAddLinkageSubDeviceBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent and no attachment.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemAddLinkageSubDeviceBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Layout params come from parent when one is given, but the view is attached only by the
        // explicit addView below; a true flag with a null parent throws there.
        View root = inflater.inflate(R.layout.item_add_linkage_sub_device, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemAddLinkageSubDeviceBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is missing.
        int id;
        missingId: {
            // Order matters for error reporting: iv_add_ing is tried first, so a row missing both
            // images reports iv_add_ing.
            id = R.id.iv_add_ing;
            ImageView ivAddIng = ViewBindings.findChildViewById(rootView, id);
            if (ivAddIng == null) {
                break missingId;
            }

            id = R.id.iv_device;
            ImageView ivDevice = ViewBindings.findChildViewById(rootView, id);
            if (ivDevice == null) {
                break missingId;
            }

            // The generic result is assigned to RelativeLayout, so a view of another class under
            // rl_add throws ClassCastException here instead of the missing-view error.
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

            // This is the last check; reaching the return below means all seven lookups succeeded.
            id = R.id.tv_item_device_mac;
            TextView tvItemDeviceMac = ViewBindings.findChildViewById(rootView, id);
            if (tvItemDeviceMac == null) {
                break missingId;
            }

            return new ItemAddLinkageSubDeviceBinding((ConstraintLayout) rootView, ivAddIng,
                    ivDevice, rlAdd, tvAddDevice, tvDeviceName, tvDeviceState, tvItemDeviceMac);
        }
        // id still holds the value set just before the failing lookup, so the message names that
        // view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
