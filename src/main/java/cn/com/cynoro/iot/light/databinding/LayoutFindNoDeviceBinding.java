/*
 * Binds the layout_find_no_device layout, whose LinearLayout root holds an image view, and exposes
 * both as final fields. The inflate overloads inflate without attaching, optionally add the root
 * to the parent, then call bind. bind looks up only the image by id and throws
 * NullPointerException with its resource name when it is absent.
 */
package cn.com.cynoro.iot.light.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.cynoro.iot.light.R;

public final class LayoutFindNoDeviceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivEmpty;

  @NonNull
  public final LinearLayout llFindNoDevice;

  private LayoutFindNoDeviceBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivEmpty,
      @NonNull LinearLayout llFindNoDevice) {
    this.rootView = rootView;
    this.ivEmpty = ivEmpty;
    this.llFindNoDevice = llFindNoDevice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFindNoDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFindNoDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent, because the root is added with parent.addView
    // rather than by the inflater.
    View root = inflater.inflate(R.layout.layout_find_no_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Only iv_empty is searched for, so a thrown exception can only name that id.
   */
  @NonNull
  public static LayoutFindNoDeviceBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.iv_empty;
      ImageView ivEmpty = ViewBindings.findChildViewById(rootView, id);
      if (ivEmpty == null) {
        break missingId;
      }

      // llFindNoDevice is the root itself rather than a child. It needs no lookup and cannot be
      // missing, and it refers to the same LinearLayout that getRoot returns.
      LinearLayout llFindNoDevice = (LinearLayout) rootView;

      return new LayoutFindNoDeviceBinding((LinearLayout) rootView, ivEmpty, llFindNoDevice);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
