/*
 * Binds R.layout.item_choose_img_foot, rooted at a ConstraintLayout, to an image, a
 * LinearLayoutCompat and an add label. inflate passes the tree to bind. bind checks the three
 * children in the order iv_choose, ll_foot, tv_add and builds the binding only when all three are
 * present; otherwise it throws with the first missing name.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.cynoro.iot.light.R;

public final class ItemChooseImgFootBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView ivChoose;

    @NonNull
    public final LinearLayoutCompat llFoot;

    @NonNull
    public final TextView tvAdd;

    /**
     * Private, because bind makes sure all three views are non-null before calling it.
     */
    private ItemChooseImgFootBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageView ivChoose, @NonNull LinearLayoutCompat llFoot,
            @NonNull TextView tvAdd) {
        this.rootView = rootView;
        this.ivChoose = ivChoose;
        this.llFoot = llFoot;
        this.tvAdd = tvAdd;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemChooseImgFootBinding inflate(@NonNull LayoutInflater inflater) {
        // Shortcut for inflating with no parent and no attachment.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemChooseImgFootBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false makes the inflater return the layout root itself, so
        // bind receives the root in both cases. Attaching then happens by hand, and a true flag
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.item_choose_img_foot, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemChooseImgFootBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is missing.
        int id;
        missingId: {
            id = R.id.iv_choose;
            AppCompatImageView ivChoose = ViewBindings.findChildViewById(rootView, id);
            if (ivChoose == null) {
                break missingId;
            }

            id = R.id.ll_foot;
            // ll_foot must resolve to a LinearLayoutCompat; another view class under this id
            // throws ClassCastException on assignment rather than the missing-view error.
            LinearLayoutCompat llFoot = ViewBindings.findChildViewById(rootView, id);
            if (llFoot == null) {
                break missingId;
            }

            id = R.id.tv_add;
            TextView tvAdd = ViewBindings.findChildViewById(rootView, id);
            if (tvAdd == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout for this cast.
            return new ItemChooseImgFootBinding((ConstraintLayout) rootView, ivChoose, llFoot,
                    tvAdd);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
