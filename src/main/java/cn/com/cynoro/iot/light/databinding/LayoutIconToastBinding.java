/*
 * Binds the layout_icon_toast layout, a FrameLayout root with a single TextView. The inflate
 * overloads inflate unattached, optionally add the root to the parent, then call bind. bind
 * resolves tv_icon_toast and throws NullPointerException naming that id when the view is missing.
 */
package cn.com.cynoro.iot.light.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.cynoro.iot.light.R;

public final class LayoutIconToastBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tvIconToast;

  private LayoutIconToastBinding(@NonNull FrameLayout rootView, @NonNull TextView tvIconToast) {
    this.rootView = rootView;
    this.tvIconToast = tvIconToast;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutIconToastBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutIconToastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, the parent must not be null, because the root is added through
    // parent.addView.
    View root = inflater.inflate(R.layout.layout_icon_toast, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Only one child is required, so a failure here always reports tv_icon_toast.
   */
  @NonNull
  public static LayoutIconToastBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.tv_icon_toast;
      TextView tvIconToast = ViewBindings.findChildViewById(rootView, id);
      if (tvIconToast == null) {
        break missingId;
      }

      // The cast requires rootView to be a FrameLayout, and it is checked only after the text view
      // lookup succeeds.
      return new LayoutIconToastBinding((FrameLayout) rootView, tvIconToast);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
