/*
 * Binds the common centered dialog layout: mapBindings fills nine slots and the eight named views
 * are cast into the parent's fields. The message ViewStub is wrapped in a ViewStubProxy tied back
 * to this binding. A dirty flag drives rebinding: executeBindings clears it and then runs pending
 * bindings of the child binding made when the stub was inflated, if one exists. With no variables
 * or observed fields, there is nothing else to evaluate.
 */
package cn.com.cynoro.iot.light.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import cn.com.cynoro.iot.light.R;

public class DialogCommonCenterBindingImpl extends DialogCommonCenterBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_common_center_dialog_title, 1);
        sViewsWithIds.put(R.id.iv_common_center_dialog_close, 2);
        sViewsWithIds.put(R.id.tv_common_center_dialog_msg, 3);
        sViewsWithIds.put(R.id.common_center_dialog_msg_stub, 4);
        sViewsWithIds.put(R.id.common_center_dialog_btn_layout_divider, 5);
        sViewsWithIds.put(R.id.common_center_dialog_btn_layout, 6);
        sViewsWithIds.put(R.id.tv_common_center_dialog_left, 7);
        // Eight ids plus the root at slot 0 give the nine slots requested below.
        sViewsWithIds.put(R.id.tv_common_center_dialog_right, 8);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public DialogCommonCenterBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private DialogCommonCenterBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's field order, not slot order. For example,
        // commonCenterDialogBtnLayout comes from slot 6 and its divider from slot 5, because those
        // numbers were given to their ids above.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[6]
            , (android.view.View) bindings[5]
            , new ViewStubProxy((android.view.ViewStub) bindings[4])
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[1]
            );
        // Needs super() to have stored the proxy first. It links any layout later inflated into
        // the stub to this binding, so that its child binding can be found and run from
        // executeBindings.
        this.commonCenterDialogMsgStub.setContainingBinding(this);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // Null before the stub is inflated; in that case executeBindings only clears the flag.
        if (commonCenterDialogMsgStub.getBinding() != null) {
            executeBindingsOn(commonCenterDialogMsgStub.getBinding());
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
