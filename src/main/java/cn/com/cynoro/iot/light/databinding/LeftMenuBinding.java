/*
 * Binds the left_menu layout, exposing only its LinearLayout root with no child view fields. The
 * inflate overloads inflate unattached, optionally add the root to the parent, and call bind. bind
 * requires no children, only a non-null view that can be cast to LinearLayout.
 */
package cn.com.cynoro.iot.light.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.com.cynoro.iot.light.R;

public final class LeftMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private LeftMenuBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LeftMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LeftMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, the parent must be non-null, because the root is added with
    // parent.addView.
    View root = inflater.inflate(R.layout.left_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LeftMenuBinding bind(@NonNull View rootView) {
    // With no child ids to check, this null test is bind's only failure path apart from the cast.
    // Its message is the parameter name rather than a resource name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new LeftMenuBinding((LinearLayout) rootView);
  }
}
