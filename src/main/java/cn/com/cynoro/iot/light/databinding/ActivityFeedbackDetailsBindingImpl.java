/*
 * Turns the activity_feedback_details view tree into the typed fields of its parent class and
 * tracks one dirty flag. The public constructor runs mapBindings over sViewsWithIds, which fills a
 * nine-slot array of views. The private constructor casts those slots into the parent's fields,
 * tags the root and marks the binding dirty. invalidateAll sets the flag and asks for a rebind,
 * hasPendingBindings reads it, and executeBindings resets it to zero.
 */
package cn.com.cynoro.iot.light.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import cn.com.cynoro.iot.light.R;

/**
 * Binds the activity_feedback_details layout. It has no variables, so executeBindings only clears
 * the dirty flag.
 */
public class ActivityFeedbackDetailsBindingImpl extends ActivityFeedbackDetailsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // 8 ids fill slots 1 to 8, and slot 0 is the root. So mapBindings is called with size 9.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_bar, 1);
        sViewsWithIds.put(R.id.tv_problem_type, 2);
        sViewsWithIds.put(R.id.tv_problem_state, 3);
        sViewsWithIds.put(R.id.tv_problem_state_content, 4);
        sViewsWithIds.put(R.id.tv_problem_desc, 5);
        sViewsWithIds.put(R.id.tv_contact_information, 6);
        sViewsWithIds.put(R.id.tv_create_time, 7);
        sViewsWithIds.put(R.id.rv_feedback_img, 8);
    }

    @NonNull
    private final android.widget.LinearLayout mboundView0;

    /**
     * The root must be the layout's LinearLayout, or the cast of slot 0 below throws
     * ClassCastException.
     */
    public ActivityFeedbackDetailsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ActivityFeedbackDetailsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts must match the slot numbers above and the parent constructor's order.
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[8]
            , (cn.com.cynoro.iot.light.widget.EasyTitleBar) bindings[1]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears any tag left on the root view, so the tag that setRootTag stores next is the only
        // one.
        this.mboundView0.setTag(null);
        // Tags the root with this binding so a later bind on the same view finds it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The field starts as all ones, and this narrows it to the single bit 1, which
                // hasPendingBindings reports as pending.
                mDirtyFlags = 0x1L;
        }
        // Schedules a binding pass that ends in executeBindings, which sets the flag back to 0.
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
        // Returns true for any id, so every variable looks accepted even though nothing is stored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed here, so no field change can trigger a rebind.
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
