package cn.com.cynoro.iot.light.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.com.cynoro.iot.light.R;

/**
 * Typed view references for activity_picture_preview. Every field is set once by the subclass from
 * its bindings array and never changes afterward.
 */
public abstract class ActivityPicturePreviewBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final cn.com.cynoro.iot.light.widget.EasyTitleBar titleBar;
    @NonNull
    public final androidx.viewpager2.widget.ViewPager2 vpPicturePreview;

    /**
     * Parameters are positional, in field-name order, and the subclass passes the matching slots. A
     * layout change means updating this list and the subclass together.
     */
    protected ActivityPicturePreviewBinding(Object _bindingComponent, View _root, int _localFieldCount
        , cn.com.cynoro.iot.light.widget.EasyTitleBar titleBar
        , androidx.viewpager2.widget.ViewPager2 vpPicturePreview
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleBar = titleBar;
        this.vpPicturePreview = vpPicturePreview;
    }

    /**
     * Uses the default component. When attachToRoot is true, the inflated view is added to root.
     */
    @NonNull
    public static ActivityPicturePreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityPicturePreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return androidx.databinding.ViewDataBinding.<ActivityPicturePreviewBinding>inflateInternal(inflater, R.layout.activity_picture_preview, root, attachToRoot, bindingComponent);
    }
    /**
     * With no parent, the root's layout_ attributes are ignored and the view is returned
     * unattached.
     */
    @NonNull
    public static ActivityPicturePreviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityPicturePreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return androidx.databinding.ViewDataBinding.<ActivityPicturePreviewBinding>inflateInternal(inflater, R.layout.activity_picture_preview, null, false, bindingComponent);
    }
    /**
     * The view must be the root of activity_picture_preview. The result is cast to this type.
     */
    @NonNull
    public static ActivityPicturePreviewBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityPicturePreviewBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        return (ActivityPicturePreviewBinding)bind(bindingComponent, view, R.layout.activity_picture_preview);
    }
}
