/*
 * Wraps the toast layout inflated from R.layout.tool_layout_icon_toast, holding its FrameLayout
 * root and the TextView found under R.id.tv_icon_toast. Both inflate overloads lead into bind,
 * which does the single child lookup and builds the instance, so a binding exists only when the
 * text view was found.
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

public final class ToolLayoutIconToastBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextView tvIconToast;

    private ToolLayoutIconToastBinding(@NonNull FrameLayout rootView,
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
    public static ToolLayoutIconToastBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout params from a container and is not
        // attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ToolLayoutIconToastBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the root's layout params are generated from it. Attaching
        // is left to the explicit addView below, and bind runs on the same root either way.
        View root = inflater.inflate(R.layout.tool_layout_icon_toast, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ToolLayoutIconToastBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // A failed lookup breaks out of this block with id still holding the missing view's id, so
        // the code after the block can name that view in the exception.
        missingId: {
            id = R.id.tv_icon_toast;
            TextView tvIconToast = ViewBindings.findChildViewById(rootView, id);
            if (tvIconToast == null) {
                break missingId;
            }

            // The cast assumes the layout's root is a FrameLayout; any other root type would throw
            // ClassCastException here.
            return new ToolLayoutIconToastBinding((FrameLayout) rootView, tvIconToast);
        }
        // getResourceName turns the numeric id into its full resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
