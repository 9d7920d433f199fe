/*
 * Resolves Android data binding classes for this module's layouts. getDataBinder turns a layout
 * resource id into a small local number through INTERNAL_LAYOUT_ID_LOOKUP, checks the root view's
 * tag against the one string expected for that layout, and constructs the matching binding class.
 * getLayoutId goes the other way, from a tag string to the resource id, through the lazily built
 * InnerLayoutIdLookup, and convertBrIdToString reads InnerBrLookup. collectDependencies returns
 * two more mappers for layouts outside this package. All tables are static and filled once in
 * static initializers, and nothing in this class writes to them later, so the constants, the id
 * table, the switch cases and the tag map have to be kept in agreement by hand.
 */
package cn.com.cynoro.iot.light;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.com.cynoro.iot.light.databinding.ActivityAboutBindingImpl;
import cn.com.cynoro.iot.light.databinding.ActivityAddLinkageSubDeviceBindingImpl;
import cn.com.cynoro.iot.light.databinding.ActivityAddRoomBindingImpl;
import cn.com.cynoro.iot.light.databinding.ActivityBaseWebviewBindingImpl;
import cn.com.cynoro.iot.light.databinding.ActivityChooseDeviceBindingImpl;
import cn.com.cynoro.iot.light.databinding.ActivityCreateSceneBindingImpl;
import cn.com.cynoro.iot.light.databinding.ActivityDeviceManagerBindingImpl;
import cn.com.cynoro.iot.light.databinding.ActivityDeviceSettingBindingImpl;
import cn.com.cynoro.iot.light.databinding.ActivityDeviceSettingRoomBindingImpl;
import cn.com.cynoro.iot.light.databinding.ActivityEditorDeviceListBindingImpl;
import cn.com.cynoro.iot.light.databinding.ActivityEditorGroupdeviceBindingImpl;
import cn.com.cynoro.iot.light.databinding.ActivityFeedbackDetailsBindingImpl;
import cn.com.cynoro.iot.light.databinding.ActivityFeedbackProblemBindingImpl;
import cn.com.cynoro.iot.light.databinding.ActivityFindBleDeviceBindingImpl;
import cn.com.cynoro.iot.light.databinding.ActivityGroupDeviceManagerBindingImpl;
import cn.com.cynoro.iot.light.databinding.ActivityGroupDeviceSettingBindingImpl;
import cn.com.cynoro.iot.light.databinding.ActivityHelperCenterBindingImpl;
import cn.com.cynoro.iot.light.databinding.ActivityMainBindingImpl;
import cn.com.cynoro.iot.light.databinding.ActivityMapSelectBindingImpl;
import cn.com.cynoro.iot.light.databinding.ActivityOneClickProvisioningBindingImpl;
import cn.com.cynoro.iot.light.databinding.ActivityOtaFirmwareUpdateBindingImpl;
import cn.com.cynoro.iot.light.databinding.ActivityPicturePreviewBindingImpl;
import cn.com.cynoro.iot.light.databinding.ActivityProductDescBindingImpl;
import cn.com.cynoro.iot.light.databinding.ActivityQmuiBindingImpl;
import cn.com.cynoro.iot.light.databinding.ActivityQuestionBindingImpl;
import cn.com.cynoro.iot.light.databinding.ActivityRoomManagerBindingImpl;
import cn.com.cynoro.iot.light.databinding.ActivityRoomSettingsBindingImpl;
import cn.com.cynoro.iot.light.databinding.ActivitySaveSceneExceptionBindingImpl;
import cn.com.cynoro.iot.light.databinding.ActivityScanBindingImpl;
import cn.com.cynoro.iot.light.databinding.ActivitySplashBindingImpl;
import cn.com.cynoro.iot.light.databinding.ActivityTestNewBindingImpl;
import cn.com.cynoro.iot.light.databinding.ActivityUserFeedbackBindingImpl;
import cn.com.cynoro.iot.light.databinding.DialogAddDeviceExitBindingImpl;
import cn.com.cynoro.iot.light.databinding.DialogAddDeviceGuideBindingImpl;
import cn.com.cynoro.iot.light.databinding.DialogBindingCommonCenterBindingImpl;
import cn.com.cynoro.iot.light.databinding.DialogBlePermissionBindingImpl;
import cn.com.cynoro.iot.light.databinding.DialogChooseProblemTypeBindingImpl;
import cn.com.cynoro.iot.light.databinding.DialogCommonCenterBindingImpl;
import cn.com.cynoro.iot.light.databinding.DialogConnectingDeviceBindingImpl;
import cn.com.cynoro.iot.light.databinding.DialogDoSceneTaskBindingImpl;
import cn.com.cynoro.iot.light.databinding.DialogEditDeviceNameBindingImpl;
import cn.com.cynoro.iot.light.databinding.DialogMeshDeviceCtrlFailBindingImpl;
import cn.com.cynoro.iot.light.databinding.DialogOtaUpgradeBindingImpl;
import cn.com.cynoro.iot.light.databinding.DialogPageLoadingBindingImpl;
import cn.com.cynoro.iot.light.databinding.DialogSceneBrightnessBindingImpl;
import cn.com.cynoro.iot.light.databinding.DialogSceneColorPickerBindingImpl;
import cn.com.cynoro.iot.light.databinding.DialogSceneCountdownBindingImpl;
import cn.com.cynoro.iot.light.databinding.DialogSceneModelBindingImpl;
import cn.com.cynoro.iot.light.databinding.DialogSceneOnoffBindingImpl;
import cn.com.cynoro.iot.light.databinding.DialogThemeCommonCenterBindingImpl;
import cn.com.cynoro.iot.light.databinding.DialogUserPrivacyContentBindingImpl;
import cn.com.cynoro.iot.light.databinding.EasyTitlebarBindingImpl;
import cn.com.cynoro.iot.light.databinding.FragmentAboutBindingImpl;
import cn.com.cynoro.iot.light.databinding.FragmentChooseDeviceBindingImpl;
import cn.com.cynoro.iot.light.databinding.FragmentDeviceBindingImpl;
import cn.com.cynoro.iot.light.databinding.FragmentHomeBindingImpl;
import cn.com.cynoro.iot.light.databinding.FragmentManualSceneBindingImpl;
import cn.com.cynoro.iot.light.databinding.FragmentPicturePreviewBindingImpl;
import cn.com.cynoro.iot.light.databinding.FragmentSceneBindingImpl;
import cn.com.cynoro.iot.light.databinding.LayoutAppUpdateProgressBindingImpl;
import cn.com.cynoro.iot.light.databinding.LayoutPanelUpdateProgressBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements the androidx DataBinderMapper contract with no instance state, only the static
 * tables, so any number of instances behave identically and one can be shared.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local layout numbers run from 1 to 61 with no gaps. Zero is left unused because
   * SparseIntArray.get returns 0 for a key it does not hold, and getDataBinder reads 0 as "not a
   * layout of this module".
   */
  private static final int LAYOUT_ACTIVITYABOUT = 1;

  /**
   * Each constant appears in two places: as the value stored against a resource id in the static
   * block, and as a case label in getDataBinder. If a constant is stored but has no case, the
   * switch falls through to null. If it has a case but is never stored, that case is never
   * reached.
   */
  private static final int LAYOUT_ACTIVITYADDLINKAGESUBDEVICE = 2;

  private static final int LAYOUT_ACTIVITYADDROOM = 3;

  private static final int LAYOUT_ACTIVITYBASEWEBVIEW = 4;

  private static final int LAYOUT_ACTIVITYCHOOSEDEVICE = 5;

  private static final int LAYOUT_ACTIVITYCREATESCENE = 6;

  /**
   * Each constant name is the layout name upper-cased with its underscores removed; for example,
   * activity_device_manager becomes LAYOUT_ACTIVITYDEVICEMANAGER.
   */
  private static final int LAYOUT_ACTIVITYDEVICEMANAGER = 7;

  private static final int LAYOUT_ACTIVITYDEVICESETTING = 8;

  private static final int LAYOUT_ACTIVITYDEVICESETTINGROOM = 9;

  private static final int LAYOUT_ACTIVITYEDITORDEVICELIST = 10;

  private static final int LAYOUT_ACTIVITYEDITORGROUPDEVICE = 11;

  private static final int LAYOUT_ACTIVITYFEEDBACKDETAILS = 12;

  private static final int LAYOUT_ACTIVITYFEEDBACKPROBLEM = 13;

  private static final int LAYOUT_ACTIVITYFINDBLEDEVICE = 14;

  private static final int LAYOUT_ACTIVITYGROUPDEVICEMANAGER = 15;

  private static final int LAYOUT_ACTIVITYGROUPDEVICESETTING = 16;

  private static final int LAYOUT_ACTIVITYHELPERCENTER = 17;

  /**
   * Values must stay distinct. Two constants with the same value would put duplicate case labels
   * in the switch below, and Java rejects that at compile time.
   */
  private static final int LAYOUT_ACTIVITYMAIN = 18;

  private static final int LAYOUT_ACTIVITYMAPSELECT = 19;

  private static final int LAYOUT_ACTIVITYONECLICKPROVISIONING = 20;

  private static final int LAYOUT_ACTIVITYOTAFIRMWAREUPDATE = 21;

  private static final int LAYOUT_ACTIVITYPICTUREPREVIEW = 22;

  private static final int LAYOUT_ACTIVITYPRODUCTDESC = 23;

  private static final int LAYOUT_ACTIVITYQMUI = 24;

  private static final int LAYOUT_ACTIVITYQUESTION = 25;

  private static final int LAYOUT_ACTIVITYROOMMANAGER = 26;

  private static final int LAYOUT_ACTIVITYROOMSETTINGS = 27;

  private static final int LAYOUT_ACTIVITYSAVESCENEEXCEPTION = 28;

  private static final int LAYOUT_ACTIVITYSCAN = 29;

  private static final int LAYOUT_ACTIVITYSPLASH = 30;

  private static final int LAYOUT_ACTIVITYTESTNEW = 31;

  private static final int LAYOUT_ACTIVITYUSERFEEDBACK = 32;

  /**
   * Numbers follow the alphabetical order of the layout names: activity_, then dialog_, easy_,
   * fragment_ and layout_. The static block, the switch and the tag map use the same order, so the
   * four lists can be checked against each other entry by entry.
   */
  private static final int LAYOUT_DIALOGADDDEVICEEXIT = 33;

  private static final int LAYOUT_DIALOGADDDEVICEGUIDE = 34;

  private static final int LAYOUT_DIALOGBINDINGCOMMONCENTER = 35;

  private static final int LAYOUT_DIALOGBLEPERMISSION = 36;

  private static final int LAYOUT_DIALOGCHOOSEPROBLEMTYPE = 37;

  private static final int LAYOUT_DIALOGCOMMONCENTER = 38;

  private static final int LAYOUT_DIALOGCONNECTINGDEVICE = 39;

  private static final int LAYOUT_DIALOGDOSCENETASK = 40;

  private static final int LAYOUT_DIALOGEDITDEVICENAME = 41;

  private static final int LAYOUT_DIALOGMESHDEVICECTRLFAIL = 42;

  private static final int LAYOUT_DIALOGOTAUPGRADE = 43;

  private static final int LAYOUT_DIALOGPAGELOADING = 44;

  private static final int LAYOUT_DIALOGSCENEBRIGHTNESS = 45;

  private static final int LAYOUT_DIALOGSCENECOLORPICKER = 46;

  private static final int LAYOUT_DIALOGSCENECOUNTDOWN = 47;

  private static final int LAYOUT_DIALOGSCENEMODEL = 48;

  private static final int LAYOUT_DIALOGSCENEONOFF = 49;

  private static final int LAYOUT_DIALOGTHEMECOMMONCENTER = 50;

  private static final int LAYOUT_DIALOGUSERPRIVACYCONTENT = 51;

  /**
   * This name has no activity_, dialog_ or fragment_ prefix, but the mapper treats it like every
   * other layout; only the resource id and the tag string matter.
   */
  private static final int LAYOUT_EASYTITLEBAR = 52;

  private static final int LAYOUT_FRAGMENTABOUT = 53;

  private static final int LAYOUT_FRAGMENTCHOOSEDEVICE = 54;

  private static final int LAYOUT_FRAGMENTDEVICE = 55;

  private static final int LAYOUT_FRAGMENTHOME = 56;

  private static final int LAYOUT_FRAGMENTMANUALSCENE = 57;

  private static final int LAYOUT_FRAGMENTPICTUREPREVIEW = 58;

  private static final int LAYOUT_FRAGMENTSCENE = 59;

  private static final int LAYOUT_LAYOUTAPPUPDATEPROGRESS = 60;

  /**
   * 61 is both the highest number and the number of layouts, and it is the initial capacity passed
   * to both lookup tables.
   */
  private static final int LAYOUT_LAYOUTPANELUPDATEPROGRESS = 61;

  /**
   * Maps an R.layout resource id to its local number. SparseIntArray keeps its keys sorted and
   * searches them by binary search, so finding one of 61 keys takes about six comparisons (2^6 =
   * 64). A capacity of 61 means the static block never has to grow the array.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(61);

  static {
    // Runs once, when the class is initialized and before any of its methods can run, so
    // getDataBinder never sees a partly filled table. A new data-binding layout needs a line here,
    // a constant above, a case in getDataBinder and a tag entry in InnerLayoutIdLookup.
    INTERNAL_LAYOUT_ID_LOOKUP.put(cn.com.cynoro.iot.light.R.layout.activity_about, LAYOUT_ACTIVITYABOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(cn.com.cynoro.iot.light.R.layout.activity_add_linkage_sub_device, LAYOUT_ACTIVITYADDLINKAGESUBDEVICE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(cn.com.cynoro.iot.light.R.layout.activity_add_room, LAYOUT_ACTIVITYADDROOM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(cn.com.cynoro.iot.light.R.layout.activity_base_webview, LAYOUT_ACTIVITYBASEWEBVIEW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(cn.com.cynoro.iot.light.R.layout.activity_choose_device, LAYOUT_ACTIVITYCHOOSEDEVICE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(cn.com.cynoro.iot.light.R.layout.activity_create_scene, LAYOUT_ACTIVITYCREATESCENE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(cn.com.cynoro.iot.light.R.layout.activity_device_manager, LAYOUT_ACTIVITYDEVICEMANAGER);
        // activity_device_setting and activity_device_setting_room are separate resources with
        // separate ids, so they get separate numbers, 8 and 9. Shared name prefixes play no part
        // in the lookup.
        INTERNAL_LAYOUT_ID_LOOKUP.put(cn.com.cynoro.iot.light.R.layout.activity_device_setting, LAYOUT_ACTIVITYDEVICESETTING);
        INTERNAL_LAYOUT_ID_LOOKUP.put(cn.com.cynoro.iot.light.R.layout.activity_device_setting_room, LAYOUT_ACTIVITYDEVICESETTINGROOM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(cn.com.cynoro.iot.light.R.layout.activity_editor_device_list, LAYOUT_ACTIVITYEDITORDEVICELIST);
        INTERNAL_LAYOUT_ID_LOOKUP.put(cn.com.cynoro.iot.light.R.layout.activity_editor_groupdevice, LAYOUT_ACTIVITYEDITORGROUPDEVICE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(cn.com.cynoro.iot.light.R.layout.activity_feedback_details, LAYOUT_ACTIVITYFEEDBACKDETAILS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(cn.com.cynoro.iot.light.R.layout.activity_feedback_problem, LAYOUT_ACTIVITYFEEDBACKPROBLEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(cn.com.cynoro.iot.light.R.layout.activity_find_ble_device, LAYOUT_ACTIVITYFINDBLEDEVICE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(cn.com.cynoro.iot.light.R.layout.activity_group_device_manager, LAYOUT_ACTIVITYGROUPDEVICEMANAGER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(cn.com.cynoro.iot.light.R.layout.activity_group_device_setting, LAYOUT_ACTIVITYGROUPDEVICESETTING);
        INTERNAL_LAYOUT_ID_LOOKUP.put(cn.com.cynoro.iot.light.R.layout.activity_helper_center, LAYOUT_ACTIVITYHELPERCENTER);
        // Example: for a view inflated from activity_main, getDataBinder looks up
        // R.layout.activity_main here, gets 18 and switches to the LAYOUT_ACTIVITYMAIN case.
        INTERNAL_LAYOUT_ID_LOOKUP.put(cn.com.cynoro.iot.light.R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
        INTERNAL_LAYOUT_ID_LOOKUP.put(cn.com.cynoro.iot.light.R.layout.activity_map_select, LAYOUT_ACTIVITYMAPSELECT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(cn.com.cynoro.iot.light.R.layout.activity_one_click_provisioning, LAYOUT_ACTIVITYONECLICKPROVISIONING);
        INTERNAL_LAYOUT_ID_LOOKUP.put(cn.com.cynoro.iot.light.R.layout.activity_ota_firmware_update, LAYOUT_ACTIVITYOTAFIRMWAREUPDATE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(cn.com.cynoro.iot.light.R.layout.activity_picture_preview, LAYOUT_ACTIVITYPICTUREPREVIEW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(cn.com.cynoro.iot.light.R.layout.activity_product_desc, LAYOUT_ACTIVITYPRODUCTDESC);
        INTERNAL_LAYOUT_ID_LOOKUP.put(cn.com.cynoro.iot.light.R.layout.activity_qmui, LAYOUT_ACTIVITYQMUI);
        INTERNAL_LAYOUT_ID_LOOKUP.put(cn.com.cynoro.iot.light.R.layout.activity_question, LAYOUT_ACTIVITYQUESTION);
        INTERNAL_LAYOUT_ID_LOOKUP.put(cn.com.cynoro.iot.light.R.layout.activity_room_manager, LAYOUT_ACTIVITYROOMMANAGER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(cn.com.cynoro.iot.light.R.layout.activity_room_settings, LAYOUT_ACTIVITYROOMSETTINGS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(cn.com.cynoro.iot.light.R.layout.activity_save_scene_exception, LAYOUT_ACTIVITYSAVESCENEEXCEPTION);
        INTERNAL_LAYOUT_ID_LOOKUP.put(cn.com.cynoro.iot.light.R.layout.activity_scan, LAYOUT_ACTIVITYSCAN);
        INTERNAL_LAYOUT_ID_LOOKUP.put(cn.com.cynoro.iot.light.R.layout.activity_splash, LAYOUT_ACTIVITYSPLASH);
        INTERNAL_LAYOUT_ID_LOOKUP.put(cn.com.cynoro.iot.light.R.layout.activity_test_new, LAYOUT_ACTIVITYTESTNEW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(cn.com.cynoro.iot.light.R.layout.activity_user_feedback, LAYOUT_ACTIVITYUSERFEEDBACK);
        // The dialog_ entries follow the same rule as the activity_ ones. Without its put, a
        // dialog layout would fall back to 0 in getDataBinder and get null instead of a binding or
        // an exception.
        INTERNAL_LAYOUT_ID_LOOKUP.put(cn.com.cynoro.iot.light.R.layout.dialog_add_device_exit, LAYOUT_DIALOGADDDEVICEEXIT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(cn.com.cynoro.iot.light.R.layout.dialog_add_device_guide, LAYOUT_DIALOGADDDEVICEGUIDE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(cn.com.cynoro.iot.light.R.layout.dialog_binding_common_center, LAYOUT_DIALOGBINDINGCOMMONCENTER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(cn.com.cynoro.iot.light.R.layout.dialog_ble_permission, LAYOUT_DIALOGBLEPERMISSION);
        INTERNAL_LAYOUT_ID_LOOKUP.put(cn.com.cynoro.iot.light.R.layout.dialog_choose_problem_type, LAYOUT_DIALOGCHOOSEPROBLEMTYPE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(cn.com.cynoro.iot.light.R.layout.dialog_common_center, LAYOUT_DIALOGCOMMONCENTER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(cn.com.cynoro.iot.light.R.layout.dialog_connecting_device, LAYOUT_DIALOGCONNECTINGDEVICE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(cn.com.cynoro.iot.light.R.layout.dialog_do_scene_task, LAYOUT_DIALOGDOSCENETASK);
        INTERNAL_LAYOUT_ID_LOOKUP.put(cn.com.cynoro.iot.light.R.layout.dialog_edit_device_name, LAYOUT_DIALOGEDITDEVICENAME);
        INTERNAL_LAYOUT_ID_LOOKUP.put(cn.com.cynoro.iot.light.R.layout.dialog_mesh_device_ctrl_fail, LAYOUT_DIALOGMESHDEVICECTRLFAIL);
        INTERNAL_LAYOUT_ID_LOOKUP.put(cn.com.cynoro.iot.light.R.layout.dialog_ota_upgrade, LAYOUT_DIALOGOTAUPGRADE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(cn.com.cynoro.iot.light.R.layout.dialog_page_loading, LAYOUT_DIALOGPAGELOADING);
        INTERNAL_LAYOUT_ID_LOOKUP.put(cn.com.cynoro.iot.light.R.layout.dialog_scene_brightness, LAYOUT_DIALOGSCENEBRIGHTNESS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(cn.com.cynoro.iot.light.R.layout.dialog_scene_color_picker, LAYOUT_DIALOGSCENECOLORPICKER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(cn.com.cynoro.iot.light.R.layout.dialog_scene_countdown, LAYOUT_DIALOGSCENECOUNTDOWN);
        INTERNAL_LAYOUT_ID_LOOKUP.put(cn.com.cynoro.iot.light.R.layout.dialog_scene_model, LAYOUT_DIALOGSCENEMODEL);
        INTERNAL_LAYOUT_ID_LOOKUP.put(cn.com.cynoro.iot.light.R.layout.dialog_scene_onoff, LAYOUT_DIALOGSCENEONOFF);
        INTERNAL_LAYOUT_ID_LOOKUP.put(cn.com.cynoro.iot.light.R.layout.dialog_theme_common_center, LAYOUT_DIALOGTHEMECOMMONCENTER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(cn.com.cynoro.iot.light.R.layout.dialog_user_privacy_content, LAYOUT_DIALOGUSERPRIVACYCONTENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(cn.com.cynoro.iot.light.R.layout.easy_titlebar, LAYOUT_EASYTITLEBAR);
        INTERNAL_LAYOUT_ID_LOOKUP.put(cn.com.cynoro.iot.light.R.layout.fragment_about, LAYOUT_FRAGMENTABOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(cn.com.cynoro.iot.light.R.layout.fragment_choose_device, LAYOUT_FRAGMENTCHOOSEDEVICE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(cn.com.cynoro.iot.light.R.layout.fragment_device, LAYOUT_FRAGMENTDEVICE);
        // fragment_ layouts are looked up the same way; R.layout.fragment_home yields 56.
        INTERNAL_LAYOUT_ID_LOOKUP.put(cn.com.cynoro.iot.light.R.layout.fragment_home, LAYOUT_FRAGMENTHOME);
        INTERNAL_LAYOUT_ID_LOOKUP.put(cn.com.cynoro.iot.light.R.layout.fragment_manual_scene, LAYOUT_FRAGMENTMANUALSCENE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(cn.com.cynoro.iot.light.R.layout.fragment_picture_preview, LAYOUT_FRAGMENTPICTUREPREVIEW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(cn.com.cynoro.iot.light.R.layout.fragment_scene, LAYOUT_FRAGMENTSCENE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(cn.com.cynoro.iot.light.R.layout.layout_app_update_progress, LAYOUT_LAYOUTAPPUPDATEPROGRESS);
        // After this put the table holds 61 entries, one per constant, which matches the capacity
        // given when it was created.
        INTERNAL_LAYOUT_ID_LOOKUP.put(cn.com.cynoro.iot.light.R.layout.layout_panel_update_progress, LAYOUT_LAYOUTPANELUPDATEPROGRESS);
  }

  /**
   * Builds the binding for a layout whose root is a single view. The result is non-null only when
   * layoutId belongs to this module and the root's tag is exactly the expected string. An unknown
   * id gives null; a known id with a missing or wrong tag throws.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Gives 0 for any id not in the table, such as a layout from another module. Because no
    // constant is 0, the next test separates known ids from unknown ones.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only known layouts reach the tag check. For an unknown id the view's tag is never read and
    // the method goes straight to return null, so views from other modules are not rejected here.
    if(localizedLayoutId > 0) {
      // The tag is read as a plain Object and compared from the String literal's side with equals.
      // A tag that is not a String therefore fails to match and reaches its case's
      // IllegalArgumentException instead of causing a ClassCastException.
      final Object tag = view.getTag();
      // The null check is done once for all cases, so a missing tag gets this separate message
      // instead of the per-layout "invalid tag" message.
      if(tag == null) {
        // A known layout with an untagged root is treated as an error, not a miss. The caller gets
        // an unchecked RuntimeException, never null.
        throw new RuntimeException("view must have a tag");
      }
      // Every case either returns a new binding or throws, so for a number from 1 to 61 control
      // never leaves the switch normally.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYABOUT: {
          // Example: a view inflated for activity_about and tagged layout/activity_about_0
          // produces ActivityAboutBindingImpl. Any other tag, even one that belongs to a different
          // known layout, goes to the throw below.
          if ("layout/activity_about_0".equals(tag)) {
            // A new binding object is created on every call and nothing is cached, so two calls
            // with the same view return two distinct objects.
            return new ActivityAboutBindingImpl(component, view);
          }
          // String concatenation calls the tag's toString(), so the message shows both the layout
          // name and the value actually set on the root view.
          throw new IllegalArgumentException("The tag for activity_about is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYADDLINKAGESUBDEVICE: {
          if ("layout/activity_add_linkage_sub_device_0".equals(tag)) {
            return new ActivityAddLinkageSubDeviceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_add_linkage_sub_device is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYADDROOM: {
          if ("layout/activity_add_room_0".equals(tag)) {
            return new ActivityAddRoomBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_add_room is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYBASEWEBVIEW: {
          if ("layout/activity_base_webview_0".equals(tag)) {
            return new ActivityBaseWebviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_base_webview is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCHOOSEDEVICE: {
          if ("layout/activity_choose_device_0".equals(tag)) {
            return new ActivityChooseDeviceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_choose_device is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCREATESCENE: {
          if ("layout/activity_create_scene_0".equals(tag)) {
            return new ActivityCreateSceneBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_create_scene is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYDEVICEMANAGER: {
          if ("layout/activity_device_manager_0".equals(tag)) {
            return new ActivityDeviceManagerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_device_manager is invalid. Received: " + tag);
        }
        // The tag strings for activity_device_setting and activity_device_setting_room differ only
        // by a suffix, but equals compares the whole string, so a root from the room layout can
        // never match this case.
        case  LAYOUT_ACTIVITYDEVICESETTING: {
          if ("layout/activity_device_setting_0".equals(tag)) {
            return new ActivityDeviceSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_device_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYDEVICESETTINGROOM: {
          if ("layout/activity_device_setting_room_0".equals(tag)) {
            return new ActivityDeviceSettingRoomBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_device_setting_room is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYEDITORDEVICELIST: {
          if ("layout/activity_editor_device_list_0".equals(tag)) {
            return new ActivityEditorDeviceListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_editor_device_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYEDITORGROUPDEVICE: {
          if ("layout/activity_editor_groupdevice_0".equals(tag)) {
            return new ActivityEditorGroupdeviceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_editor_groupdevice is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFEEDBACKDETAILS: {
          if ("layout/activity_feedback_details_0".equals(tag)) {
            return new ActivityFeedbackDetailsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_feedback_details is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFEEDBACKPROBLEM: {
          if ("layout/activity_feedback_problem_0".equals(tag)) {
            return new ActivityFeedbackProblemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_feedback_problem is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFINDBLEDEVICE: {
          if ("layout/activity_find_ble_device_0".equals(tag)) {
            return new ActivityFindBleDeviceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_find_ble_device is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYGROUPDEVICEMANAGER: {
          if ("layout/activity_group_device_manager_0".equals(tag)) {
            return new ActivityGroupDeviceManagerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_group_device_manager is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYGROUPDEVICESETTING: {
          if ("layout/activity_group_device_setting_0".equals(tag)) {
            return new ActivityGroupDeviceSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_group_device_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYHELPERCENTER: {
          if ("layout/activity_helper_center_0".equals(tag)) {
            return new ActivityHelperCenterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_helper_center is invalid. Received: " + tag);
        }
        // Reached for local number 18. The tag must be exactly layout/activity_main_0, because
        // equals compares character by character with no trimming and no case folding.
        case  LAYOUT_ACTIVITYMAIN: {
          if ("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMAPSELECT: {
          if ("layout/activity_map_select_0".equals(tag)) {
            return new ActivityMapSelectBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_map_select is invalid. Received: " + tag);
        }
        // As in every case, the constructor receives the DataBindingComponent passed to this
        // method; the method hands it on without checking it.
        case  LAYOUT_ACTIVITYONECLICKPROVISIONING: {
          if ("layout/activity_one_click_provisioning_0".equals(tag)) {
            return new ActivityOneClickProvisioningBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_one_click_provisioning is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYOTAFIRMWAREUPDATE: {
          if ("layout/activity_ota_firmware_update_0".equals(tag)) {
            return new ActivityOtaFirmwareUpdateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_ota_firmware_update is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPICTUREPREVIEW: {
          if ("layout/activity_picture_preview_0".equals(tag)) {
            return new ActivityPicturePreviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_picture_preview is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPRODUCTDESC: {
          if ("layout/activity_product_desc_0".equals(tag)) {
            return new ActivityProductDescBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_product_desc is invalid. Received: " + tag);
        }
        // For this case to be reachable and to succeed, the same layout name has to appear in
        // three places: the tag literal here, the R.layout field in the static block, and the
        // InnerLayoutIdLookup entry.
        case  LAYOUT_ACTIVITYQMUI: {
          if ("layout/activity_qmui_0".equals(tag)) {
            return new ActivityQmuiBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_qmui is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYQUESTION: {
          if ("layout/activity_question_0".equals(tag)) {
            return new ActivityQuestionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_question is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYROOMMANAGER: {
          if ("layout/activity_room_manager_0".equals(tag)) {
            return new ActivityRoomManagerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_room_manager is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYROOMSETTINGS: {
          if ("layout/activity_room_settings_0".equals(tag)) {
            return new ActivityRoomSettingsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_room_settings is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSAVESCENEEXCEPTION: {
          if ("layout/activity_save_scene_exception_0".equals(tag)) {
            return new ActivitySaveSceneExceptionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_save_scene_exception is invalid. Received: " + tag);
        }
        // The view goes to the constructor unchanged; the tag comparison above is the only check
        // this mapper makes on it.
        case  LAYOUT_ACTIVITYSCAN: {
          if ("layout/activity_scan_0".equals(tag)) {
            return new ActivityScanBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_scan is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSPLASH: {
          if ("layout/activity_splash_0".equals(tag)) {
            return new ActivitySplashBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_splash is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYTESTNEW: {
          if ("layout/activity_test_new_0".equals(tag)) {
            return new ActivityTestNewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_test_new is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYUSERFEEDBACK: {
          if ("layout/activity_user_feedback_0".equals(tag)) {
            return new ActivityUserFeedbackBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_user_feedback is invalid. Received: " + tag);
        }
        // Dialog layouts use the same single-root path. The mapper does not tell dialogs,
        // activities or fragments apart, only resource ids and tags.
        case  LAYOUT_DIALOGADDDEVICEEXIT: {
          if ("layout/dialog_add_device_exit_0".equals(tag)) {
            return new DialogAddDeviceExitBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_add_device_exit is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGADDDEVICEGUIDE: {
          if ("layout/dialog_add_device_guide_0".equals(tag)) {
            return new DialogAddDeviceGuideBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_add_device_guide is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGBINDINGCOMMONCENTER: {
          if ("layout/dialog_binding_common_center_0".equals(tag)) {
            return new DialogBindingCommonCenterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_binding_common_center is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGBLEPERMISSION: {
          if ("layout/dialog_ble_permission_0".equals(tag)) {
            return new DialogBlePermissionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_ble_permission is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGCHOOSEPROBLEMTYPE: {
          if ("layout/dialog_choose_problem_type_0".equals(tag)) {
            return new DialogChooseProblemTypeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_choose_problem_type is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGCOMMONCENTER: {
          if ("layout/dialog_common_center_0".equals(tag)) {
            return new DialogCommonCenterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_common_center is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGCONNECTINGDEVICE: {
          if ("layout/dialog_connecting_device_0".equals(tag)) {
            return new DialogConnectingDeviceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_connecting_device is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGDOSCENETASK: {
          if ("layout/dialog_do_scene_task_0".equals(tag)) {
            return new DialogDoSceneTaskBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_do_scene_task is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGEDITDEVICENAME: {
          if ("layout/dialog_edit_device_name_0".equals(tag)) {
            return new DialogEditDeviceNameBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_edit_device_name is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGMESHDEVICECTRLFAIL: {
          if ("layout/dialog_mesh_device_ctrl_fail_0".equals(tag)) {
            return new DialogMeshDeviceCtrlFailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_mesh_device_ctrl_fail is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGOTAUPGRADE: {
          if ("layout/dialog_ota_upgrade_0".equals(tag)) {
            return new DialogOtaUpgradeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_ota_upgrade is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGPAGELOADING: {
          if ("layout/dialog_page_loading_0".equals(tag)) {
            return new DialogPageLoadingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_page_loading is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGSCENEBRIGHTNESS: {
          if ("layout/dialog_scene_brightness_0".equals(tag)) {
            return new DialogSceneBrightnessBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_scene_brightness is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGSCENECOLORPICKER: {
          if ("layout/dialog_scene_color_picker_0".equals(tag)) {
            return new DialogSceneColorPickerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_scene_color_picker is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGSCENECOUNTDOWN: {
          if ("layout/dialog_scene_countdown_0".equals(tag)) {
            return new DialogSceneCountdownBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_scene_countdown is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGSCENEMODEL: {
          if ("layout/dialog_scene_model_0".equals(tag)) {
            return new DialogSceneModelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_scene_model is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGSCENEONOFF: {
          if ("layout/dialog_scene_onoff_0".equals(tag)) {
            return new DialogSceneOnoffBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_scene_onoff is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGTHEMECOMMONCENTER: {
          if ("layout/dialog_theme_common_center_0".equals(tag)) {
            return new DialogThemeCommonCenterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_theme_common_center is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGUSERPRIVACYCONTENT: {
          if ("layout/dialog_user_privacy_content_0".equals(tag)) {
            return new DialogUserPrivacyContentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_user_privacy_content is invalid. Received: " + tag);
        }
        // The tag checked here, layout/easy_titlebar_0, is also the key InnerLayoutIdLookup uses.
        // Calling getLayoutId on this tag and passing the result to getDataBinder therefore leads
        // back to this case.
        case  LAYOUT_EASYTITLEBAR: {
          if ("layout/easy_titlebar_0".equals(tag)) {
            return new EasyTitlebarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for easy_titlebar is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTABOUT: {
          if ("layout/fragment_about_0".equals(tag)) {
            return new FragmentAboutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_about is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCHOOSEDEVICE: {
          if ("layout/fragment_choose_device_0".equals(tag)) {
            return new FragmentChooseDeviceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_choose_device is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDEVICE: {
          if ("layout/fragment_device_0".equals(tag)) {
            return new FragmentDeviceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_device is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHOME: {
          if ("layout/fragment_home_0".equals(tag)) {
            return new FragmentHomeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMANUALSCENE: {
          if ("layout/fragment_manual_scene_0".equals(tag)) {
            return new FragmentManualSceneBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_manual_scene is invalid. Received: " + tag);
        }
        // activity_picture_preview and fragment_picture_preview are two layouts with different ids
        // and tags. A view inflated from one but passed with the other's id fails the tag check
        // and throws.
        case  LAYOUT_FRAGMENTPICTUREPREVIEW: {
          if ("layout/fragment_picture_preview_0".equals(tag)) {
            return new FragmentPicturePreviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_picture_preview is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSCENE: {
          if ("layout/fragment_scene_0".equals(tag)) {
            return new FragmentSceneBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_scene is invalid. Received: " + tag);
        }
        // The word "layout" appears twice because every tag starts with the common prefix
        // "layout/" and this resource's own name also begins with layout_.
        case  LAYOUT_LAYOUTAPPUPDATEPROGRESS: {
          if ("layout/layout_app_update_progress_0".equals(tag)) {
            return new LayoutAppUpdateProgressBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_app_update_progress is invalid. Received: " + tag);
        }
        // Highest local number, 61. A layout added after it needs number 62, a put in the static
        // block, a case here and a tag entry in InnerLayoutIdLookup.
        case  LAYOUT_LAYOUTPANELUPDATEPROGRESS: {
          if ("layout/layout_panel_update_progress_0".equals(tag)) {
            return new LayoutPanelUpdateProgressBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_panel_update_progress is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the lookup gave 0, that is, for an unknown layout id. Null tells the
    // caller that this mapper has no binding for that layout.
    return null;
  }

  /**
   * Overload for layouts whose root is several views, passed as an array; only the first view's
   * tag is checked. Because the switch has no cases, this method never returns a binding. It
   * returns null for a null or empty array, an unknown id, or a tagged first view, and throws only
   * when a known layout's first view has no tag.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Guards views[0] below. Without it, an empty array would throw ArrayIndexOutOfBoundsException
    // and a null array would throw NullPointerException.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same id-to-number lookup as the single-view method; 0 again means the layout is not one of
    // the 61 handled here.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // For an unknown id the array's elements are never read, so their tags do not matter.
    if(localizedLayoutId > 0) {
      // Only the first element is inspected; tags on the other views in the array are ignored.
      final Object tag = views[0].getTag();
      // As in the single-view method, a known layout whose first root has no tag is an error.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The switch has no case labels, so every local number falls through to the return below.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  /**
   * Reverse of the lookup in getDataBinder: maps a root view's tag string to its R.layout id. For
   * example, layout/fragment_home_0 returns R.layout.fragment_home, and a tag from another
   * module's layout returns 0.
   */
  @Override
  public int getLayoutId(String tag) {
    // Null is answered with 0 before the map is read, so a null tag never causes
    // InnerLayoutIdLookup to be initialized.
    if (tag == null) {
      return 0;
    }
    // The first access to InnerLayoutIdLookup.sKeys triggers that nested class's initializer,
    // which fills its 61 entries. Under Java's class-initialization rules this runs only once,
    // even if several threads call this method at the same time.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // A missing key yields a null Integer, which would throw NullPointerException if unboxed, so
    // it is turned into 0 first. 0 is never a valid Android resource id, so it works as the "not
    // found" value.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Turns a numeric binding-property id into its name. Id 0 gives "_all". Any other id gives the
   * SparseArray's result for a missing key, null, which is returned unchanged.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // This is the only use of InnerBrLookup, so its one-entry table is built here on the first
    // call and not when the outer class loads.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Returns a new ArrayList on each call, so a caller that changes the list does not affect later
   * calls.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 2 matches the two mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    // New mapper instances are constructed on every call rather than shared between calls.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    // This comes from the cn.com.cynoro.tool package, so layouts declared there are resolved by
    // that mapper and not by this class.
    result.add(new cn.com.cynoro.tool.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder class whose static initializer runs only on first access, which happens only from
   * convertBrIdToString.
   */
  private static class InnerBrLookup {
    /**
     * Capacity 1 matches the single entry put below.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      // Id 0 is the only entry, so every other id is unknown to this mapper.
      sKeys.put(0, "_all");
    }
  }

  /**
   * Holds the tag-to-resource-id table used by getLayoutId. Because it is a separate nested class,
   * the 61 string keys are created only if getLayoutId is called, not when getDataBinder first
   * loads the outer class.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Keys are the tag strings checked in the getDataBinder cases; values are R.layout ids.
     * Together with INTERNAL_LAYOUT_ID_LOOKUP and the switch, this completes the round trip from
     * tag to id to local number and back to the case that checks that tag.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(61);

    static {
      // Example: getLayoutId("layout/activity_about_0") returns R.layout.activity_about. Passing
      // that id to getDataBinder gives local number 1 and the LAYOUT_ACTIVITYABOUT case, which
      // accepts exactly this tag.
      sKeys.put("layout/activity_about_0", cn.com.cynoro.iot.light.R.layout.activity_about);
      sKeys.put("layout/activity_add_linkage_sub_device_0", cn.com.cynoro.iot.light.R.layout.activity_add_linkage_sub_device);
      sKeys.put("layout/activity_add_room_0", cn.com.cynoro.iot.light.R.layout.activity_add_room);
      sKeys.put("layout/activity_base_webview_0", cn.com.cynoro.iot.light.R.layout.activity_base_webview);
      sKeys.put("layout/activity_choose_device_0", cn.com.cynoro.iot.light.R.layout.activity_choose_device);
      sKeys.put("layout/activity_create_scene_0", cn.com.cynoro.iot.light.R.layout.activity_create_scene);
      sKeys.put("layout/activity_device_manager_0", cn.com.cynoro.iot.light.R.layout.activity_device_manager);
      sKeys.put("layout/activity_device_setting_0", cn.com.cynoro.iot.light.R.layout.activity_device_setting);
      sKeys.put("layout/activity_device_setting_room_0", cn.com.cynoro.iot.light.R.layout.activity_device_setting_room);
      sKeys.put("layout/activity_editor_device_list_0", cn.com.cynoro.iot.light.R.layout.activity_editor_device_list);
      sKeys.put("layout/activity_editor_groupdevice_0", cn.com.cynoro.iot.light.R.layout.activity_editor_groupdevice);
      sKeys.put("layout/activity_feedback_details_0", cn.com.cynoro.iot.light.R.layout.activity_feedback_details);
      sKeys.put("layout/activity_feedback_problem_0", cn.com.cynoro.iot.light.R.layout.activity_feedback_problem);
      sKeys.put("layout/activity_find_ble_device_0", cn.com.cynoro.iot.light.R.layout.activity_find_ble_device);
      sKeys.put("layout/activity_group_device_manager_0", cn.com.cynoro.iot.light.R.layout.activity_group_device_manager);
      sKeys.put("layout/activity_group_device_setting_0", cn.com.cynoro.iot.light.R.layout.activity_group_device_setting);
      sKeys.put("layout/activity_helper_center_0", cn.com.cynoro.iot.light.R.layout.activity_helper_center);
      // HashMap.put replaces the value of an existing key, so a repeated tag would keep only its
      // last resource id. Each of the 61 tags appears once.
      sKeys.put("layout/activity_main_0", cn.com.cynoro.iot.light.R.layout.activity_main);
      sKeys.put("layout/activity_map_select_0", cn.com.cynoro.iot.light.R.layout.activity_map_select);
      sKeys.put("layout/activity_one_click_provisioning_0", cn.com.cynoro.iot.light.R.layout.activity_one_click_provisioning);
      sKeys.put("layout/activity_ota_firmware_update_0", cn.com.cynoro.iot.light.R.layout.activity_ota_firmware_update);
      sKeys.put("layout/activity_picture_preview_0", cn.com.cynoro.iot.light.R.layout.activity_picture_preview);
      sKeys.put("layout/activity_product_desc_0", cn.com.cynoro.iot.light.R.layout.activity_product_desc);
      sKeys.put("layout/activity_qmui_0", cn.com.cynoro.iot.light.R.layout.activity_qmui);
      sKeys.put("layout/activity_question_0", cn.com.cynoro.iot.light.R.layout.activity_question);
      sKeys.put("layout/activity_room_manager_0", cn.com.cynoro.iot.light.R.layout.activity_room_manager);
      sKeys.put("layout/activity_room_settings_0", cn.com.cynoro.iot.light.R.layout.activity_room_settings);
      sKeys.put("layout/activity_save_scene_exception_0", cn.com.cynoro.iot.light.R.layout.activity_save_scene_exception);
      sKeys.put("layout/activity_scan_0", cn.com.cynoro.iot.light.R.layout.activity_scan);
      sKeys.put("layout/activity_splash_0", cn.com.cynoro.iot.light.R.layout.activity_splash);
      sKeys.put("layout/activity_test_new_0", cn.com.cynoro.iot.light.R.layout.activity_test_new);
      sKeys.put("layout/activity_user_feedback_0", cn.com.cynoro.iot.light.R.layout.activity_user_feedback);
      sKeys.put("layout/dialog_add_device_exit_0", cn.com.cynoro.iot.light.R.layout.dialog_add_device_exit);
      sKeys.put("layout/dialog_add_device_guide_0", cn.com.cynoro.iot.light.R.layout.dialog_add_device_guide);
      sKeys.put("layout/dialog_binding_common_center_0", cn.com.cynoro.iot.light.R.layout.dialog_binding_common_center);
      sKeys.put("layout/dialog_ble_permission_0", cn.com.cynoro.iot.light.R.layout.dialog_ble_permission);
      sKeys.put("layout/dialog_choose_problem_type_0", cn.com.cynoro.iot.light.R.layout.dialog_choose_problem_type);
      sKeys.put("layout/dialog_common_center_0", cn.com.cynoro.iot.light.R.layout.dialog_common_center);
      sKeys.put("layout/dialog_connecting_device_0", cn.com.cynoro.iot.light.R.layout.dialog_connecting_device);
      sKeys.put("layout/dialog_do_scene_task_0", cn.com.cynoro.iot.light.R.layout.dialog_do_scene_task);
      sKeys.put("layout/dialog_edit_device_name_0", cn.com.cynoro.iot.light.R.layout.dialog_edit_device_name);
      sKeys.put("layout/dialog_mesh_device_ctrl_fail_0", cn.com.cynoro.iot.light.R.layout.dialog_mesh_device_ctrl_fail);
      sKeys.put("layout/dialog_ota_upgrade_0", cn.com.cynoro.iot.light.R.layout.dialog_ota_upgrade);
      sKeys.put("layout/dialog_page_loading_0", cn.com.cynoro.iot.light.R.layout.dialog_page_loading);
      sKeys.put("layout/dialog_scene_brightness_0", cn.com.cynoro.iot.light.R.layout.dialog_scene_brightness);
      sKeys.put("layout/dialog_scene_color_picker_0", cn.com.cynoro.iot.light.R.layout.dialog_scene_color_picker);
      sKeys.put("layout/dialog_scene_countdown_0", cn.com.cynoro.iot.light.R.layout.dialog_scene_countdown);
      sKeys.put("layout/dialog_scene_model_0", cn.com.cynoro.iot.light.R.layout.dialog_scene_model);
      sKeys.put("layout/dialog_scene_onoff_0", cn.com.cynoro.iot.light.R.layout.dialog_scene_onoff);
      sKeys.put("layout/dialog_theme_common_center_0", cn.com.cynoro.iot.light.R.layout.dialog_theme_common_center);
      sKeys.put("layout/dialog_user_privacy_content_0", cn.com.cynoro.iot.light.R.layout.dialog_user_privacy_content);
      sKeys.put("layout/easy_titlebar_0", cn.com.cynoro.iot.light.R.layout.easy_titlebar);
      sKeys.put("layout/fragment_about_0", cn.com.cynoro.iot.light.R.layout.fragment_about);
      sKeys.put("layout/fragment_choose_device_0", cn.com.cynoro.iot.light.R.layout.fragment_choose_device);
      sKeys.put("layout/fragment_device_0", cn.com.cynoro.iot.light.R.layout.fragment_device);
      sKeys.put("layout/fragment_home_0", cn.com.cynoro.iot.light.R.layout.fragment_home);
      sKeys.put("layout/fragment_manual_scene_0", cn.com.cynoro.iot.light.R.layout.fragment_manual_scene);
      sKeys.put("layout/fragment_picture_preview_0", cn.com.cynoro.iot.light.R.layout.fragment_picture_preview);
      sKeys.put("layout/fragment_scene_0", cn.com.cynoro.iot.light.R.layout.fragment_scene);
      sKeys.put("layout/layout_app_update_progress_0", cn.com.cynoro.iot.light.R.layout.layout_app_update_progress);
      // After this entry the map holds 61 keys, one for each local layout number.
      sKeys.put("layout/layout_panel_update_progress_0", cn.com.cynoro.iot.light.R.layout.layout_panel_update_progress);
    }
  }
}
