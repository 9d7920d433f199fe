/*
 * Binds R.layout.home_popup, whose root is a TransformersTipLinearLayout, to two LinearLayout
 * children for device management and room management. The inflate overloads inflate the layout and
 * pass its root to bind. bind requires both children and otherwise throws with the resource name
 * of the first one missing.
 */
package cn.com.cynoro.iot.light.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.bingoogolapple.transformerstip.view.TransformersTipLinearLayout;
import cn.com.cynoro.iot.light.R;

public final class HomePopupBinding implements ViewBinding {
    @NonNull
    private final TransformersTipLinearLayout rootView;

    @NonNull
    public final LinearLayout homePopupDeviceManage;

    @NonNull
    public final LinearLayout homePopupRoomManage;

    /**
     * Called only from bind, once both children have been found.
     */
    private HomePopupBinding(@NonNull TransformersTipLinearLayout rootView,
            @NonNull LinearLayout homePopupDeviceManage,
            @NonNull LinearLayout homePopupRoomManage) {
        this.rootView = rootView;
        this.homePopupDeviceManage = homePopupDeviceManage;
        this.homePopupRoomManage = homePopupRoomManage;
    }

    @Override
    @NonNull
    public TransformersTipLinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static HomePopupBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HomePopupBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates against parent without attaching, so layout params come from parent; a true
        // attachToParent with a null parent fails at addView.
        View root = inflater.inflate(R.layout.home_popup, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HomePopupBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is missing.
        int id;
        missingId: {
            // The device entry is checked first, so if both children are missing the error names
            // home_popup_device_manage.
            id = R.id.home_popup_device_manage;
            LinearLayout homePopupDeviceManage = ViewBindings.findChildViewById(rootView, id);
            if (homePopupDeviceManage == null) {
                break missingId;
            }

            id = R.id.home_popup_room_manage;
            LinearLayout homePopupRoomManage = ViewBindings.findChildViewById(rootView, id);
            if (homePopupRoomManage == null) {
                break missingId;
            }

            // The cast requires the layout root to be a TransformersTipLinearLayout; any other
            // root type fails with ClassCastException after both lookups have succeeded.
            return new HomePopupBinding((TransformersTipLinearLayout) rootView,
                    homePopupDeviceManage, homePopupRoomManage);
        }
        // Converts the id of the failing lookup into its resource name for the error message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
