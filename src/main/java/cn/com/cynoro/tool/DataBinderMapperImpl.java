/*
 * Maps layout resource ids and view tags to the generated binding classes for this module's ten
 * layouts. getDataBinder first turns a layout id into a local index through
 * INTERNAL_LAYOUT_ID_LOOKUP. The root view's tag must then equal the expected "layout/<name>_0"
 * string before the matching binding is built. getLayoutId does the reverse lookup from tag to
 * resource id through InnerLayoutIdLookup. Adding a layout therefore needs a constant, a lookup
 * entry, a switch case and a tag entry, all kept in step.
 */
package cn.com.cynoro.tool;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.com.cynoro.tool.databinding.ToolDialogBindingCommonCenterBindingImpl;
import cn.com.cynoro.tool.databinding.ToolDialogBlePermissionBindingImpl;
import cn.com.cynoro.tool.databinding.ToolDialogBottomCommonListBindingImpl;
import cn.com.cynoro.tool.databinding.ToolDialogChooseListItemBindingImpl;
import cn.com.cynoro.tool.databinding.ToolDialogCommonCenterBindingImpl;
import cn.com.cynoro.tool.databinding.ToolDialogCommonPermissionTipBindingImpl;
import cn.com.cynoro.tool.databinding.ToolDialogPageLoadingBindingImpl;
import cn.com.cynoro.tool.databinding.ToolDialogPercentLoadingBindingImpl;
import cn.com.cynoro.tool.databinding.ToolDialogRequestPermissionBindingImpl;
import cn.com.cynoro.tool.databinding.ToolEasyTitlebarBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local indices start at 1 because SparseIntArray.get returns 0 for a missing key, and
   * getDataBinder treats 0 as a layout this mapper does not know.
   */
  private static final int LAYOUT_TOOLDIALOGBINDINGCOMMONCENTER = 1;

  private static final int LAYOUT_TOOLDIALOGBLEPERMISSION = 2;

  private static final int LAYOUT_TOOLDIALOGBOTTOMCOMMONLIST = 3;

  private static final int LAYOUT_TOOLDIALOGCHOOSELISTITEM = 4;

  private static final int LAYOUT_TOOLDIALOGCOMMONCENTER = 5;

  private static final int LAYOUT_TOOLDIALOGCOMMONPERMISSIONTIP = 6;

  private static final int LAYOUT_TOOLDIALOGPAGELOADING = 7;

  private static final int LAYOUT_TOOLDIALOGPERCENTLOADING = 8;

  private static final int LAYOUT_TOOLDIALOGREQUESTPERMISSION = 9;

  private static final int LAYOUT_TOOLEASYTITLEBAR = 10;

  /**
   * A capacity of 10 matches the ten layouts registered in the static block; it is only an initial
   * size, not a limit.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(10);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tool_dialog_binding_common_center, LAYOUT_TOOLDIALOGBINDINGCOMMONCENTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tool_dialog_ble_permission, LAYOUT_TOOLDIALOGBLEPERMISSION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tool_dialog_bottom_common_list, LAYOUT_TOOLDIALOGBOTTOMCOMMONLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tool_dialog_choose_list_item, LAYOUT_TOOLDIALOGCHOOSELISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tool_dialog_common_center, LAYOUT_TOOLDIALOGCOMMONCENTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tool_dialog_common_permission_tip, LAYOUT_TOOLDIALOGCOMMONPERMISSIONTIP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tool_dialog_page_loading, LAYOUT_TOOLDIALOGPAGELOADING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tool_dialog_percent_loading, LAYOUT_TOOLDIALOGPERCENTLOADING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tool_dialog_request_permission, LAYOUT_TOOLDIALOGREQUESTPERMISSION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tool_easy_titlebar, LAYOUT_TOOLEASYTITLEBAR);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: R.layout.tool_easy_titlebar maps to 10 and reaches the last case; any unregistered
    // resource id maps to 0 and falls through to return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A null tag on a known layout throws instead of returning null, so a view without a tag
      // fails at once.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_TOOLDIALOGBINDINGCOMMONCENTER: {
          // Each case accepts only the _0 tag string; any other tag for a known layout throws
          // IllegalArgumentException, which includes the tag received.
          if("layout/tool_dialog_binding_common_center_0".equals(tag)) {
            return new ToolDialogBindingCommonCenterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for tool_dialog_binding_common_center is invalid. Received: " + tag);
        }
        case  LAYOUT_TOOLDIALOGBLEPERMISSION: {
          if("layout/tool_dialog_ble_permission_0".equals(tag)) {
            return new ToolDialogBlePermissionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for tool_dialog_ble_permission is invalid. Received: " + tag);
        }
        case  LAYOUT_TOOLDIALOGBOTTOMCOMMONLIST: {
          if("layout/tool_dialog_bottom_common_list_0".equals(tag)) {
            return new ToolDialogBottomCommonListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for tool_dialog_bottom_common_list is invalid. Received: " + tag);
        }
        case  LAYOUT_TOOLDIALOGCHOOSELISTITEM: {
          if("layout/tool_dialog_choose_list_item_0".equals(tag)) {
            return new ToolDialogChooseListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for tool_dialog_choose_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_TOOLDIALOGCOMMONCENTER: {
          if("layout/tool_dialog_common_center_0".equals(tag)) {
            return new ToolDialogCommonCenterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for tool_dialog_common_center is invalid. Received: " + tag);
        }
        case  LAYOUT_TOOLDIALOGCOMMONPERMISSIONTIP: {
          if("layout/tool_dialog_common_permission_tip_0".equals(tag)) {
            return new ToolDialogCommonPermissionTipBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for tool_dialog_common_permission_tip is invalid. Received: " + tag);
        }
        case  LAYOUT_TOOLDIALOGPAGELOADING: {
          if("layout/tool_dialog_page_loading_0".equals(tag)) {
            return new ToolDialogPageLoadingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for tool_dialog_page_loading is invalid. Received: " + tag);
        }
        case  LAYOUT_TOOLDIALOGPERCENTLOADING: {
          if("layout/tool_dialog_percent_loading_0".equals(tag)) {
            return new ToolDialogPercentLoadingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for tool_dialog_percent_loading is invalid. Received: " + tag);
        }
        case  LAYOUT_TOOLDIALOGREQUESTPERMISSION: {
          if("layout/tool_dialog_request_permission_0".equals(tag)) {
            return new ToolDialogRequestPermissionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for tool_dialog_request_permission is invalid. Received: " + tag);
        }
        case  LAYOUT_TOOLEASYTITLEBAR: {
          if("layout/tool_easy_titlebar_0".equals(tag)) {
            return new ToolEasyTitlebarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for tool_easy_titlebar is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids that are absent from INTERNAL_LAYOUT_ID_LOOKUP.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup is done.
    if(views == null || views.length == 0) {
      return null;
    }
    // This overload never builds a binding: for a known layout it only checks that the first view
    // has a tag (throwing if not), then returns null as for an unknown layout.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 without a map lookup, the same value returned for an unknown tag.
    if (tag == null) {
      return 0;
    }
    // get returns null for an unknown tag, and the check below turns that into 0 instead of
    // unboxing null into a NullPointerException.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Returns "_all" for id 0 and null for any other id, since 0 is the only BR id registered.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // A capacity of 1 fits the single dependency added, the mapper from the data-binding base
    // adapters library.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Nested holder classes are initialised only when one of their static fields is first read, so
   * these tables are built on the first call that uses them.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  /**
   * Reverse of INTERNAL_LAYOUT_ID_LOOKUP: it maps the tag string straight to the resource id,
   * skipping the local index.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(10);

    static {
      sKeys.put("layout/tool_dialog_binding_common_center_0", R.layout.tool_dialog_binding_common_center);
      sKeys.put("layout/tool_dialog_ble_permission_0", R.layout.tool_dialog_ble_permission);
      sKeys.put("layout/tool_dialog_bottom_common_list_0", R.layout.tool_dialog_bottom_common_list);
      sKeys.put("layout/tool_dialog_choose_list_item_0", R.layout.tool_dialog_choose_list_item);
      sKeys.put("layout/tool_dialog_common_center_0", R.layout.tool_dialog_common_center);
      sKeys.put("layout/tool_dialog_common_permission_tip_0", R.layout.tool_dialog_common_permission_tip);
      sKeys.put("layout/tool_dialog_page_loading_0", R.layout.tool_dialog_page_loading);
      sKeys.put("layout/tool_dialog_percent_loading_0", R.layout.tool_dialog_percent_loading);
      sKeys.put("layout/tool_dialog_request_permission_0", R.layout.tool_dialog_request_permission);
      sKeys.put("layout/tool_easy_titlebar_0", R.layout.tool_easy_titlebar);
    }
  }
}
