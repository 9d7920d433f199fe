/*
 * Binds the item_dialog layout: a LinearLayout holding seven check boxes, two switches and a time
 * picker. bind looks up all ten children in the order cb_1 to cb_7, then sw_cron, sw_light and
 * tp_time. The first null result leaves the labeled block with its ID, which becomes a resource
 * name in the thrown NullPointerException. The root is cast and the binding built only when all
 * ten are found.
 */
package cn.com.cynoro.iot.light.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.cynoro.iot.light.R;

public final class ItemDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * cb1 to cb7 map one-to-one onto IDs cb_1 to cb_7. The binding attaches no other meaning to
   * their numbering.
   */
  @NonNull
  public final CheckBox cb1;

  @NonNull
  public final CheckBox cb2;

  @NonNull
  public final CheckBox cb3;

  @NonNull
  public final CheckBox cb4;

  @NonNull
  public final CheckBox cb5;

  @NonNull
  public final CheckBox cb6;

  @NonNull
  public final CheckBox cb7;

  /**
   * Declared as the framework android.widget.Switch. If the view under sw_cron is of an unrelated
   * class, the implicit cast when bind assigns it throws ClassCastException.
   */
  @NonNull
  public final Switch swCron;

  @NonNull
  public final Switch swLight;

  /**
   * The view under tp_time must be a TimePicker or a subclass for the assignment in bind to
   * succeed.
   */
  @NonNull
  public final TimePicker tpTime;

  private ItemDialogBinding(@NonNull LinearLayout rootView, @NonNull CheckBox cb1,
      @NonNull CheckBox cb2, @NonNull CheckBox cb3, @NonNull CheckBox cb4, @NonNull CheckBox cb5,
      @NonNull CheckBox cb6, @NonNull CheckBox cb7, @NonNull Switch swCron, @NonNull Switch swLight,
      @NonNull TimePicker tpTime) {
    this.rootView = rootView;
    this.cb1 = cb1;
    this.cb2 = cb2;
    this.cb3 = cb3;
    this.cb4 = cb4;
    this.cb5 = cb5;
    this.cb6 = cb6;
    this.cb7 = cb7;
    this.swCron = swCron;
    this.swLight = swLight;
    this.tpTime = tpTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and leaves attaching getRoot() to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so the layout root is always returned. The separate
    // addView performs the attach only when requested.
    View root = inflater.inflate(R.layout.item_dialog, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, since addView is called on it
      // without a check.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing child view.
    int id;
    missingId: {
      id = R.id.cb_1;
      // Example trace: if cb_1 and cb_2 exist but cb_3 does not, the break below that lookup
      // leaves id equal to R.id.cb_3, and none of the later seven lookups run.
      CheckBox cb1 = ViewBindings.findChildViewById(rootView, id);
      if (cb1 == null) {
        break missingId;
      }

      id = R.id.cb_2;
      CheckBox cb2 = ViewBindings.findChildViewById(rootView, id);
      if (cb2 == null) {
        break missingId;
      }

      id = R.id.cb_3;
      CheckBox cb3 = ViewBindings.findChildViewById(rootView, id);
      if (cb3 == null) {
        break missingId;
      }

      id = R.id.cb_4;
      CheckBox cb4 = ViewBindings.findChildViewById(rootView, id);
      if (cb4 == null) {
        break missingId;
      }

      id = R.id.cb_5;
      CheckBox cb5 = ViewBindings.findChildViewById(rootView, id);
      if (cb5 == null) {
        break missingId;
      }

      id = R.id.cb_6;
      CheckBox cb6 = ViewBindings.findChildViewById(rootView, id);
      if (cb6 == null) {
        break missingId;
      }

      id = R.id.cb_7;
      CheckBox cb7 = ViewBindings.findChildViewById(rootView, id);
      if (cb7 == null) {
        break missingId;
      }

      id = R.id.sw_cron;
      Switch swCron = ViewBindings.findChildViewById(rootView, id);
      if (swCron == null) {
        break missingId;
      }

      id = R.id.sw_light;
      Switch swLight = ViewBindings.findChildViewById(rootView, id);
      if (swLight == null) {
        break missingId;
      }

      id = R.id.tp_time;
      TimePicker tpTime = ViewBindings.findChildViewById(rootView, id);
      if (tpTime == null) {
        break missingId;
      }

      // Argument order must match the private constructor's parameter order, because several
      // parameters share a type and would be silently swapped.
      return new ItemDialogBinding((LinearLayout) rootView, cb1, cb2, cb3, cb4, cb5, cb6, cb7,
          swCron, swLight, tpTime);
    }
    // Resolves the numeric ID into its package:id/name form so the exception message identifies
    // the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
