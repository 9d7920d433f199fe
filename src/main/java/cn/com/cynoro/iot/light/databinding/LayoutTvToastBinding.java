/*
 * Binds the layout_tv_toast layout, a FrameLayout root with one TextView. The inflate overloads
 * inflate unattached, optionally add the root to the parent, and call bind. bind looks up the text
 * view by the tv_icon_toast id and throws NullPointerException naming that id when it is absent.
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

public final class LayoutTvToastBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tvIconToast;

  private LayoutTvToastBinding(@NonNull FrameLayout rootView, @NonNull TextView tvIconToast) {
    this.rootView = rootView;
    this.tvIconToast = tvIconToast;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTvToastBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTvToastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent, because the root is attached with
    // parent.addView.
    View root = inflater.inflate(R.layout.layout_tv_toast, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The lookup id is tv_icon_toast, the same one LayoutIconToastBinding uses, so it is the only id
   * a failure can name.
   */
  @NonNull
  public static LayoutTvToastBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.tv_icon_toast;
      TextView tvIconToast = ViewBindings.findChildViewById(rootView, id);
      if (tvIconToast == null) {
        break missingId;
      }

      // The cast requires rootView to be a FrameLayout.
      return new LayoutTvToastBinding((FrameLayout) rootView, tvIconToast);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
