/*
 * Binds the layout_home_no_device layout: a LinearLayout root, exposed both as the root and as
 * llDeviceEmpty, plus one TextView found by id. The inflate overloads inflate unattached, add the
 * root to the parent when requested, and hand it to bind. bind throws NullPointerException naming
 * the text view's id if that view is absent.
 */
package cn.com.cynoro.iot.light.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.cynoro.iot.light.R;

public final class LayoutHomeNoDeviceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llDeviceEmpty;

  @NonNull
  public final TextView tvNoDeviceAdd;

  private LayoutHomeNoDeviceBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llDeviceEmpty, @NonNull TextView tvNoDeviceAdd) {
    this.rootView = rootView;
    this.llDeviceEmpty = llDeviceEmpty;
    this.tvNoDeviceAdd = tvNoDeviceAdd;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHomeNoDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHomeNoDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A true attachToParent requires a non-null parent, since the root is attached through
    // parent.addView.
    View root = inflater.inflate(R.layout.layout_home_no_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout, because it is cast twice without a type check.
   */
  @NonNull
  public static LayoutHomeNoDeviceBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The root doubles as llDeviceEmpty, so no lookup is made for it. The only id the exception
      // can report is tv_no_device_add.
      LinearLayout llDeviceEmpty = (LinearLayout) rootView;

      id = R.id.tv_no_device_add;
      TextView tvNoDeviceAdd = ViewBindings.findChildViewById(rootView, id);
      if (tvNoDeviceAdd == null) {
        break missingId;
      }

      return new LayoutHomeNoDeviceBinding((LinearLayout) rootView, llDeviceEmpty, tvNoDeviceAdd);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
