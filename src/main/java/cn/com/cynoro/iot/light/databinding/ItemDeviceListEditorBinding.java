/*
 * Binds R.layout.item_device_list_editor, rooted at a ConstraintLayout, to a recognize button, two
 * images, a nested RecyclerView of rooms and two text views for name and MAC. Both inflate
 * overloads produce the tree and call bind. bind looks up the six children in a fixed order and
 * calls the private constructor only when every lookup succeeds. A missing child ends the lookups
 * at once and throws with that child's resource name.
 */
package cn.com.cynoro.iot.light.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.cynoro.iot.light.R;

public final class ItemDeviceListEditorBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatButton btRecognize;

    @NonNull
    public final ImageView ivBle;

    @NonNull
    public final ImageView ivEditor;

    /**
     * The nested list view itself; bind finds it by rv_rooms but configures nothing on it.
     */
    @NonNull
    public final RecyclerView rvRooms;

    @NonNull
    public final TextView tvItemDeviceMac;

    @NonNull
    public final TextView tvItemDeviceName;

    /**
     * Private, so that every instance comes through bind's checks.
     */
    private ItemDeviceListEditorBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatButton btRecognize, @NonNull ImageView ivBle,
            @NonNull ImageView ivEditor, @NonNull RecyclerView rvRooms,
            @NonNull TextView tvItemDeviceMac, @NonNull TextView tvItemDeviceName) {
        this.rootView = rootView;
        this.btRecognize = btRecognize;
        this.ivBle = ivBle;
        this.ivEditor = ivEditor;
        this.rvRooms = rvRooms;
        this.tvItemDeviceMac = tvItemDeviceMac;
        this.tvItemDeviceName = tvItemDeviceName;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemDeviceListEditorBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attachment.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemDeviceListEditorBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Layout params come from parent while the view stays detached until the addView below,
        // which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.item_device_list_editor, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemDeviceListEditorBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is missing.
        int id;
        missingId: {
            // bt_recognize is checked first, so when several children are missing the error names
            // it.
            id = R.id.bt_recognize;
            AppCompatButton btRecognize = ViewBindings.findChildViewById(rootView, id);
            if (btRecognize == null) {
                break missingId;
            }

            id = R.id.iv_ble;
            ImageView ivBle = ViewBindings.findChildViewById(rootView, id);
            if (ivBle == null) {
                break missingId;
            }

            id = R.id.iv_editor;
            ImageView ivEditor = ViewBindings.findChildViewById(rootView, id);
            if (ivEditor == null) {
                break missingId;
            }

            id = R.id.rv_rooms;
            // rv_rooms must resolve to a RecyclerView; a view of a different class under that id
            // throws ClassCastException on assignment instead of the missing-view error.
            RecyclerView rvRooms = ViewBindings.findChildViewById(rootView, id);
            if (rvRooms == null) {
                break missingId;
            }

            id = R.id.tv_item_device_mac;
            TextView tvItemDeviceMac = ViewBindings.findChildViewById(rootView, id);
            if (tvItemDeviceMac == null) {
                break missingId;
            }

            id = R.id.tv_item_device_name;
            TextView tvItemDeviceName = ViewBindings.findChildViewById(rootView, id);
            if (tvItemDeviceName == null) {
                break missingId;
            }

            // Reached only when all six lookups returned non-null; the cast requires a
            // ConstraintLayout root.
            return new ItemDeviceListEditorBinding((ConstraintLayout) rootView, btRecognize, ivBle,
                    ivEditor, rvRooms, tvItemDeviceMac, tvItemDeviceName);
        }
        // id holds the id of the lookup that failed, which getResourceName turns into a readable
        // name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
