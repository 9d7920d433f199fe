/*
 * Wraps the toast layout from R.layout.tool_layout_tv_toast, whose TextView uses the id
 * R.id.tv_icon_toast, so the field is named tvIconToast. Both inflate overloads end in bind, which
 * finds that view under the FrameLayout root or throws an exception naming the missing id.
 */
package cn.com.cynoro.tool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.cynoro.tool.R;

public final class ToolLayoutTvToastBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextView tvIconToast;

    private ToolLayoutTvToastBinding(@NonNull FrameLayout rootView,
            @NonNull TextView tvIconToast) {
        this.rootView = rootView;
        this.tvIconToast = tvIconToast;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ToolLayoutTvToastBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ToolLayoutTvToastBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params only; the root is added to it afterwards when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.tool_layout_tv_toast, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ToolLayoutTvToastBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        missingId: {
            // The lookup uses the same id name as the icon toast layout, but it searches inside
            // this layout's root.
            id = R.id.tv_icon_toast;
            TextView tvIconToast = ViewBindings.findChildViewById(rootView, id);
            if (tvIconToast == null) {
                break missingId;
            }

            // The root must be a FrameLayout for this cast to succeed.
            return new ToolLayoutTvToastBinding((FrameLayout) rootView, tvIconToast);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
