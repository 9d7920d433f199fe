/*
 * Binds the layout_virtual_pavilion layout. Its LinearLayout root is exposed both as the root and
 * as llMainVirtualPavilion, next to a button and an inner LinearLayout found by id. The inflate
 * overloads inflate unattached, optionally add the root to the parent, then call bind. bind throws
 * NullPointerException naming the first child id it cannot find.
 */
package cn.com.cynoro.iot.light.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.cynoro.iot.light.R;

public final class LayoutVirtualPavilionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btToView;

  @NonNull
  public final LinearLayout llMainVirtualPavilion;

  @NonNull
  public final LinearLayout llVirtualPavilion;

  private LayoutVirtualPavilionBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btToView, @NonNull LinearLayout llMainVirtualPavilion,
      @NonNull LinearLayout llVirtualPavilion) {
    this.rootView = rootView;
    this.btToView = btToView;
    this.llMainVirtualPavilion = llMainVirtualPavilion;
    this.llVirtualPavilion = llVirtualPavilion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutVirtualPavilionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutVirtualPavilionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A true attachToParent requires a non-null parent, since attaching is done through
    // parent.addView.
    View root = inflater.inflate(R.layout.layout_virtual_pavilion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The order is bt_to_view, then ll_virtual_pavilion. If both are absent, the message names
   * bt_to_view.
   */
  @NonNull
  public static LayoutVirtualPavilionBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.bt_to_view;
      AppCompatButton btToView = ViewBindings.findChildViewById(rootView, id);
      if (btToView == null) {
        break missingId;
      }

      // The root is reused as llMainVirtualPavilion, so it needs no lookup. id still holds
      // bt_to_view at this point, which keeps the next failure report correct once id is
      // reassigned.
      LinearLayout llMainVirtualPavilion = (LinearLayout) rootView;

      id = R.id.ll_virtual_pavilion;
      LinearLayout llVirtualPavilion = ViewBindings.findChildViewById(rootView, id);
      if (llVirtualPavilion == null) {
        break missingId;
      }

      return new LayoutVirtualPavilionBinding((LinearLayout) rootView, btToView,
          llMainVirtualPavilion, llVirtualPavilion);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
