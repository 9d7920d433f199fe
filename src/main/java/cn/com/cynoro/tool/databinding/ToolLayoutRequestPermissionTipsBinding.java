/*
 * Wraps the permission-tips layout from R.layout.tool_layout_request_permission_tips. Its root
 * LinearLayout is also exposed as llPermissionTips, next to the TextView under
 * R.id.tv_permission_tips. bind needs only one child lookup, since the root itself serves as the
 * second view; the inflate overloads inflate the layout and pass the root to bind.
 */
package cn.com.cynoro.tool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.cynoro.tool.R;

public final class ToolLayoutRequestPermissionTipsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Same object as rootView; bind takes it from the root itself rather than finding it by id.
     */
    @NonNull
    public final LinearLayout llPermissionTips;

    @NonNull
    public final TextView tvPermissionTips;

    private ToolLayoutRequestPermissionTipsBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout llPermissionTips, @NonNull TextView tvPermissionTips) {
        this.rootView = rootView;
        this.llPermissionTips = llPermissionTips;
        this.tvPermissionTips = tvPermissionTips;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ToolLayoutRequestPermissionTipsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ToolLayoutRequestPermissionTipsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only for layout params here; attaching happens below when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.tool_layout_request_permission_tips, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ToolLayoutRequestPermissionTipsBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        LinearLayout llPermissionTips = (LinearLayout) rootView;

        int id;
        // Only the text view can be missing; in that case id holds R.id.tv_permission_tips when
        // the exception is built.
        missingId: {
            id = R.id.tv_permission_tips;
            TextView tvPermissionTips = ViewBindings.findChildViewById(rootView, id);
            if (tvPermissionTips == null) {
                break missingId;
            }

            return new ToolLayoutRequestPermissionTipsBinding((LinearLayout) rootView,
                    llPermissionTips, tvPermissionTips);
        }
        // The resource name of the missing id goes into the NullPointerException message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
