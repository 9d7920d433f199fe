/*
 * Turns an inflated activity_feedback_problem tree into a typed binding. mapBindings walks the
 * tree, puts the root in slot 0 and puts each view listed in sViewsWithIds in its slot, and the
 * private constructor casts those slots into the superclass fields. The root LinearLayout is kept
 * as mboundView0. Binding state is one long dirty flag locked on this instance: invalidateAll sets
 * it to 1 and requests a rebind, executeBindings resets it to 0, and hasPendingBindings reads it.
 */
package cn.com.cynoro.iot.light.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import cn.com.cynoro.iot.light.R;

/**
 * Binds the activity_feedback_problem layout. It has no variables, so executeBindings only clears
 * the dirty flag.
 */
public class ActivityFeedbackProblemBindingImpl extends ActivityFeedbackProblemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // 7 ids fill slots 1 to 7, and slot 0 is the root. So mapBindings is called with size 8.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.et_choose_problem_type, 1);
        sViewsWithIds.put(R.id.et_problem_desc, 2);
        sViewsWithIds.put(R.id.tv_problem_desc_content_len, 3);
        sViewsWithIds.put(R.id.rv_problem_img, 4);
        sViewsWithIds.put(R.id.tv_problem_img_count, 5);
        sViewsWithIds.put(R.id.et_contact_information, 6);
        sViewsWithIds.put(R.id.cb_submit, 7);
    }

    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityFeedbackProblemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ActivityFeedbackProblemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are reordered to match the superclass parameter list: cb_submit from slot 7 is
        // passed first, and et_choose_problem_type from slot 1 second. The 0 means no observable
        // fields are tracked.
        super(bindingComponent, root, 0
            , (android.widget.CheckBox) bindings[7]
            , (android.widget.EditText) bindings[1]
            , (android.widget.EditText) bindings[6]
            , (android.widget.EditText) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[5]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Schedules the first executeBindings. Until it runs, hasPendingBindings returns true.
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
        // Any id is reported as set, though the value is dropped.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields, a change never marks the binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
