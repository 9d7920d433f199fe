/*
 * Wraps the update-progress panel inflated from R.layout.tool_layout_panel_update_progress: a
 * LinearLayout root holding two buttons, a CircleProgress ring and an ImageView. The inflate
 * overloads inflate the layout and hand the root to bind, which looks up the four children in
 * order and stops at the first missing one. Callers reach the views through the public final
 * fields; nothing here sets listeners or progress values.
 */
package cn.com.cynoro.tool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.cynoro.tool.R;

import com.github.ring.CircleProgress;

public final class ToolLayoutPanelUpdateProgressBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btCancelDownload;

    @NonNull
    public final Button btDownloadBackground;

    @NonNull
    public final CircleProgress circleProgressBar;

    @NonNull
    public final ImageView ivDownloadFail;

    private ToolLayoutPanelUpdateProgressBinding(@NonNull LinearLayout rootView,
            @NonNull Button btCancelDownload, @NonNull Button btDownloadBackground,
            @NonNull CircleProgress circleProgressBar, @NonNull ImageView ivDownloadFail) {
        this.rootView = rootView;
        this.btCancelDownload = btCancelDownload;
        this.btDownloadBackground = btDownloadBackground;
        this.circleProgressBar = circleProgressBar;
        this.ivDownloadFail = ivDownloadFail;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ToolLayoutPanelUpdateProgressBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ToolLayoutPanelUpdateProgressBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // As in the other inflate paths, the inflater uses parent only for layout params. The view
        // is attached afterwards, and only when attachToParent is true.
        View root = inflater.inflate(R.layout.tool_layout_panel_update_progress, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ToolLayoutPanelUpdateProgressBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // Lookups run in field order: cancel button, background-download button, progress ring,
        // fail icon. id is overwritten before each lookup, so a break leaves it holding the first
        // id that was not found. For example, if the ring is missing, id equals
        // R.id.circleProgressBar even though both buttons were found.
        missingId: {
            id = R.id.bt_cancel_download;
            Button btCancelDownload = ViewBindings.findChildViewById(rootView, id);
            if (btCancelDownload == null) {
                break missingId;
            }

            id = R.id.bt_download_background;
            Button btDownloadBackground = ViewBindings.findChildViewById(rootView, id);
            if (btDownloadBackground == null) {
                break missingId;
            }

            id = R.id.circleProgressBar;
            // findChildViewById is generic, so the CircleProgress type comes from this assignment.
            // A view of another type under this id would fail with ClassCastException rather than
            // with the missing-view exception.
            CircleProgress circleProgressBar = ViewBindings.findChildViewById(rootView, id);
            if (circleProgressBar == null) {
                break missingId;
            }

            id = R.id.iv_download_fail;
            ImageView ivDownloadFail = ViewBindings.findChildViewById(rootView, id);
            if (ivDownloadFail == null) {
                break missingId;
            }

            // Reaching this line means all four lookups returned non-null views, which matches the
            // @NonNull fields; the root must be a LinearLayout for the cast to succeed.
            return new ToolLayoutPanelUpdateProgressBinding((LinearLayout) rootView,
                    btCancelDownload, btDownloadBackground, circleProgressBar, ivDownloadFail);
        }
        // Reached only through a break, with id naming the first view that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
