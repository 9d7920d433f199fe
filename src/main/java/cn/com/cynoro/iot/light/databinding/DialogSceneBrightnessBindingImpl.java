/*
 * Supplies the concrete view mapping for the brightness dialog binding. A static table gives each
 * view id an array slot, the public constructor collects the views into an array of that size, and
 * the private constructor passes the slots to the parent in its parameter order. Because nothing
 * is bound, the dirty flag only goes from set to cleared. The constructor calls invalidateAll,
 * which sets one bit and requests a rebind, and executeBindings later clears that bit without
 * touching any view.
 */
package cn.com.cynoro.iot.light.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.com.cynoro.iot.light.R;

public class DialogSceneBrightnessBindingImpl extends DialogSceneBrightnessBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is kept for the root view, so the ids take slots 1 to 12. For example,
        // R.id.sb_brightness goes to slot 6, which the private constructor passes on as
        // sbBrightness.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_title, 1);
        sViewsWithIds.put(R.id.ll_brightness, 2);
        sViewsWithIds.put(R.id.iv_brightness_decrease, 3);
        sViewsWithIds.put(R.id.tv_brightness, 4);
        sViewsWithIds.put(R.id.iv_brightness_add, 5);
        sViewsWithIds.put(R.id.sb_brightness, 6);
        sViewsWithIds.put(R.id.cl_brightness_range, 7);
        sViewsWithIds.put(R.id.tv_brightness_start, 8);
        sViewsWithIds.put(R.id.tv_brightness_end, 9);
        sViewsWithIds.put(R.id.ll_button, 10);
        sViewsWithIds.put(R.id.bt_cancel, 11);
        sViewsWithIds.put(R.id.bt_confirm, 12);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public DialogSceneBrightnessBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 is the array size: the root in slot 0 plus the twelve mapped ids. The views must be
        // found before the final fields can be filled, which is why this constructor delegates.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private DialogSceneBrightnessBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order follows the parent's parameter list, not the slot numbers. btCancel comes
        // from slot 11, btConfirm from slot 12 and tvTitle from slot 1. The 0 means no observable
        // fields are tracked.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatButton) bindings[11]
            , (androidx.appcompat.widget.AppCompatButton) bindings[12]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[2]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[10]
            , (androidx.appcompat.widget.AppCompatSeekBar) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's tag now that mapping is done. setRootTag then stores this binding on
        // the root so a later bind on the same view can find it, and invalidateAll schedules the
        // first pass.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit is enough because nothing else is tracked; any nonzero value means
                // a pass is pending.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reads the flags under the same lock that invalidateAll and executeBindings use to
            // write them.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Nothing is stored for any id, and the result is always true.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only resets the flags. There are no expressions, so no view is updated here.
            mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so a field change never triggers a rebind.
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
