/*
 * Fills the model dialog binding's fields from a slot table and runs a bind cycle with no
 * expressions. Eight ids take slots 1 to 8, mapBindings fills a nine-slot array with the root in
 * slot 0, and the private constructor casts each slot into the parent's parameter order. The dirty
 * flag is set by invalidateAll at the end of construction and cleared by executeBindings, which
 * updates no view.
 */
package cn.com.cynoro.iot.light.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.com.cynoro.iot.light.R;

public class DialogSceneModelBindingImpl extends DialogSceneModelBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The root has slot 0, so R.id.rg_on_off is slot 2 and rb_1 to rb_3 are slots 3 to 5.
        sViewsWithIds.put(R.id.tv_title, 1);
        sViewsWithIds.put(R.id.rg_on_off, 2);
        sViewsWithIds.put(R.id.rb_1, 3);
        sViewsWithIds.put(R.id.rb_2, 4);
        sViewsWithIds.put(R.id.rb_3, 5);
        sViewsWithIds.put(R.id.ll_button, 6);
        sViewsWithIds.put(R.id.bt_cancel, 7);
        sViewsWithIds.put(R.id.bt_confirm, 8);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public DialogSceneModelBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 is the root plus the eight ids in the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private DialogSceneModelBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Order follows the parent's parameters: slots 3, 4 and 5 become rb1, rb2 and rb3, and
        // slot 2 becomes rgOnOff. The 0 means no observable fields are tracked.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatButton) bindings[7]
            , (androidx.appcompat.widget.AppCompatButton) bindings[8]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[6]
            , (android.widget.RadioButton) bindings[3]
            , (android.widget.RadioButton) bindings[4]
            , (android.widget.RadioButton) bindings[5]
            , (android.widget.RadioGroup) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the tag used for mapping, tags the root with this binding, then queues the first
        // pass after the fields are set.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit marks a pending pass; it replaces the all-ones starting value.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Read under the same lock that invalidateAll and executeBindings use.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No id is handled and the result is always true.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only clears the flag; there is nothing to write to the views.
            mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so a change never causes a rebind.
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
