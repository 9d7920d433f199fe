/*
 * Declares typed, immutable references to the six id-tagged views of activity_create_scene, plus
 * static factories. The inflate overloads turn the layout resource into an instance of this type,
 * and the bind overloads attach one to a view that has already been inflated. The overloads
 * without a component argument look up DataBindingUtil's default component and delegate to the
 * deprecated overloads, which do the work through ViewDataBinding. The concrete subclass supplies
 * the view instances through the protected constructor.
 */
package cn.com.cynoro.iot.light.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.com.cynoro.iot.light.R;

/**
 * Typed view references for activity_create_scene. Every field is set once by the subclass from its
 * bindings array and never changes afterward.
 */
public abstract class ActivityCreateSceneBinding extends androidx.databinding.ViewDataBinding {
    /**
     * This is a plain Button, not a CheckBox, so it carries no checked state.
     */
    @NonNull
    public final android.widget.Button btDeleteScene;
    /**
     * The container is exposed separately from tvSceneName, so code can handle the whole row apart
     * from the text inside it.
     */
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout clSceneName;
    @NonNull
    public final android.widget.ImageView ivDeviceAdd;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvScene;
    @NonNull
    public final cn.com.cynoro.iot.light.widget.EasyTitleBar titleBar;
    @NonNull
    public final android.widget.TextView tvSceneName;

    /**
     * Parameters are positional, in field-name order, and the subclass passes the matching slots. A
     * layout change means updating this list and the subclass together.
     */
    protected ActivityCreateSceneBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.Button btDeleteScene
        , androidx.constraintlayout.widget.ConstraintLayout clSceneName
        , android.widget.ImageView ivDeviceAdd
        , androidx.recyclerview.widget.RecyclerView rvScene
        , cn.com.cynoro.iot.light.widget.EasyTitleBar titleBar
        , android.widget.TextView tvSceneName
    ) {
        // The superclass is set up before any field is assigned, and each field is final, so these
        // six references stay fixed for the binding's lifetime.
        super(_bindingComponent, _root, _localFieldCount);
        this.btDeleteScene = btDeleteScene;
        this.clSceneName = clSceneName;
        this.ivDeviceAdd = ivDeviceAdd;
        this.rvScene = rvScene;
        this.titleBar = titleBar;
        this.tvSceneName = tvSceneName;
    }

    /**
     * With attachToRoot false, root is used only to generate layout parameters for the new view
     * and the view is not added to it.
     */
    @NonNull
    public static ActivityCreateSceneBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Every inflate path funnels here or into the two-argument deprecated form, and both name
     * R.layout.activity_create_scene explicitly.
     */
    @NonNull
    @Deprecated
    public static ActivityCreateSceneBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return androidx.databinding.ViewDataBinding.<ActivityCreateSceneBinding>inflateInternal(inflater, R.layout.activity_create_scene, root, attachToRoot, bindingComponent);
    }
    /**
     * This passes a null parent, so the root's layout attributes have no container to resolve
     * against until the caller adds the view somewhere.
     */
    @NonNull
    public static ActivityCreateSceneBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * The null parent and the false attach flag are fixed here, so this overload can never attach
     * the new view.
     */
    @NonNull
    @Deprecated
    public static ActivityCreateSceneBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return androidx.databinding.ViewDataBinding.<ActivityCreateSceneBinding>inflateInternal(inflater, R.layout.activity_create_scene, null, false, bindingComponent);
    }
    /**
     * The view must be the root of activity_create_scene. The result is cast to this type.
     */
    @NonNull
    public static ActivityCreateSceneBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * The layout id is passed so that the returned binding is built for activity_create_scene,
     * which is what makes the cast below valid.
     */
    @NonNull
    @Deprecated
    public static ActivityCreateSceneBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        return (ActivityCreateSceneBinding)bind(bindingComponent, view, R.layout.activity_create_scene);
    }
}
