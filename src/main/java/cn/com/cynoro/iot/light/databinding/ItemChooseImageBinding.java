/*
 * Binds R.layout.item_choose_image, a ConstraintLayout with two AppCompatImageView children for a
 * close control and an image. The inflate overloads inflate the layout and hand the root to bind,
 * which fails on the first of the two children that is not found.
 */
package cn.com.cynoro.iot.light.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.cynoro.iot.light.R;

public final class ItemChooseImageBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView ivClose;

    @NonNull
    public final AppCompatImageView ivProblem;

    /**
     * Called only from bind, with both images already found.
     */
    private ItemChooseImageBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageView ivClose, @NonNull AppCompatImageView ivProblem) {
        this.rootView = rootView;
        this.ivClose = ivClose;
        this.ivProblem = ivProblem;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemChooseImageBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached, with no parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemChooseImageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent supplies layout params only; attaching is left to the addView below, which needs
        // a non-null parent.
        View root = inflater.inflate(R.layout.item_choose_image, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemChooseImageBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is missing.
        int id;
        missingId: {
            // iv_close is checked before iv_problem, so it is the one named when both are absent.
            id = R.id.iv_close;
            AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
            if (ivClose == null) {
                break missingId;
            }

            id = R.id.iv_problem;
            AppCompatImageView ivProblem = ViewBindings.findChildViewById(rootView, id);
            if (ivProblem == null) {
                break missingId;
            }

            // The cast requires the root to be a ConstraintLayout.
            return new ItemChooseImageBinding((ConstraintLayout) rootView, ivClose, ivProblem);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
