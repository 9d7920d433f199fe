/*
 * Finds the 31 listed views of the device setting screen in one pass over the root and hands them,
 * cast to their field types, to ActivityDeviceSettingBinding. mapBindings fills a 32-slot array
 * using the id table from the static block. The private constructor reads slots 0 through 31 and
 * then flags the binding dirty. No variable or observable field is bound, so a rebind only clears
 * the flag.
 */
package cn.com.cynoro.iot.light.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import cn.com.cynoro.iot.light.R;

public class ActivityDeviceSettingBindingImpl extends ActivityDeviceSettingBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots run from 1 to 31 without gaps, and slot 0 is the root, giving the array size of 32
        // below. Changing a number here without changing the matching cast would put a view into
        // the wrong field, or fail the cast.
        sViewsWithIds.put(R.id.device_setting_title_bar, 1);
        sViewsWithIds.put(R.id.ll_setting_device_name, 2);
        sViewsWithIds.put(R.id.tv_setting_device_name, 3);
        sViewsWithIds.put(R.id.iv_editor, 4);
        sViewsWithIds.put(R.id.ll_setting_device_room, 5);
        sViewsWithIds.put(R.id.tv_setting_device_room, 6);
        sViewsWithIds.put(R.id.tv_room_name, 7);
        sViewsWithIds.put(R.id.iv_room_arrow, 8);
        sViewsWithIds.put(R.id.ll_device_info, 9);
        sViewsWithIds.put(R.id.tv_device_id, 10);
        sViewsWithIds.put(R.id.tv_device_id_content, 11);
        sViewsWithIds.put(R.id.rl_product_desc, 12);
        sViewsWithIds.put(R.id.tv_product_desc, 13);
        sViewsWithIds.put(R.id.rl_share_code, 14);
        sViewsWithIds.put(R.id.tv_share_code, 15);
        sViewsWithIds.put(R.id.tv_line_one, 16);
        sViewsWithIds.put(R.id.tv_mac, 17);
        sViewsWithIds.put(R.id.tv_mac_content, 18);
        sViewsWithIds.put(R.id.tv_line_two, 19);
        sViewsWithIds.put(R.id.rl_mesh_address, 20);
        sViewsWithIds.put(R.id.tv_mesh_address, 21);
        sViewsWithIds.put(R.id.tv_line_three, 22);
        sViewsWithIds.put(R.id.rl_product_id, 23);
        sViewsWithIds.put(R.id.tv_product_id, 24);
        sViewsWithIds.put(R.id.tv_line_four, 25);
        sViewsWithIds.put(R.id.rl_new_version_update, 26);
        sViewsWithIds.put(R.id.tv_version_content, 27);
        sViewsWithIds.put(R.id.tv_new_version_dot, 28);
        sViewsWithIds.put(R.id.iv_right, 29);
        sViewsWithIds.put(R.id.bt_create_group, 30);
        sViewsWithIds.put(R.id.bt_delete, 31);
    }

    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityDeviceSettingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 32 is the slot count: the root plus the 31 ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 32, sIncludes, sViewsWithIds));
    }
    private ActivityDeviceSettingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, so the slots come out of sequence. For
        // example, btCreateGroup takes bindings[30] (bt_create_group) and tvRoomName takes
        // bindings[7] (tv_room_name). A local field count of 0 means nothing is observed.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[30]
            , (android.widget.Button) bindings[31]
            , (cn.com.cynoro.iot.light.widget.EasyTitleBar) bindings[1]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[29]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.RelativeLayout) bindings[20]
            , (android.widget.RelativeLayout) bindings[26]
            , (android.widget.RelativeLayout) bindings[12]
            , (android.widget.RelativeLayout) bindings[23]
            , (android.widget.RelativeLayout) bindings[14]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[27]
            );
        // Slot 0 is the root LinearLayout. Its layout tag is cleared, then setRootTag stores this
        // binding on the root so it can be found from the view.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Leaves mDirtyFlags at 1 and requests a rebind, so hasPendingBindings is true right after
        // construction.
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
        // Reports true from construction, or from any invalidateAll, until executeBindings clears
        // the flag. The lock matches the other accesses to mDirtyFlags.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Ignores both the id and the value and reports success for any id.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Never reports a change, which agrees with the zero observed fields passed to the base.
        return false;
    }

    @Override
    protected void executeBindings() {
        // No view is written; clearing the flags is the entire rebind.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
