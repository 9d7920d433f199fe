package cn.com.cynoro.tool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.cynoro.tool.R;

/**
 * A view Binding object for a layout XML file.
 *
 * <p>This class contains references to the views in a layout XML file, allowing you to write
 * type-safe code instead of using {@link android.view.View#findViewById(int) findViewById}.
 *
 * <p>The most effective way to get a Binding is using one of the provided static methods. In
 * many cases, the class provides inflate method(s). When dealing with
 * Fragments, it may be convenient to use {@code bind} method instead. The following code
 * demonstrates two ways to get references to views
 *
 * <p><pre>
 * {@code
 * public View onCreateView(
 *    LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
 *   // Using Inflate
 *   IncludePickerviewTopbarBinding binding = IncludePickerviewTopbarBinding.inflate(inflater, container, false);
 *   View view = binding.getRoot();
 *
 *   // Or using bind (without inflate)
 *   IncludePickerviewTopbarBinding binding = IncludePickerviewTopbarBinding.bind(view);
 *   return view;
 * }
 * }
 * </pre>
 */
public final class IncludePickerviewTopbarBinding implements ViewBinding {
  /**
   * Root of include_pickerview_topbar. The same view is also exposed as rvTopbar, so both fields
   * always hold one RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final RelativeLayout rvTopbar;

  @NonNull
  public final TextView tvTitle;

  private IncludePickerviewTopbarBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnCancel, @NonNull Button btnSubmit, @NonNull RelativeLayout rvTopbar,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnSubmit = btnSubmit;
    this.rvTopbar = rvTopbar;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates the layout without a parent and returns the binding.
   */
  public static IncludePickerviewTopbarBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout with {@param parent}'s LayoutParams, adds it to {@param parent} if
   * {@param attachToParent} is set and returns the binding.
   */
  @NonNull
  public static IncludePickerviewTopbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the new layout root rather than the parent, which
    // is what bind needs. The parent still supplies LayoutParams, and attaching happens separately
    // below.
    View root = inflater.inflate(R.layout.include_pickerview_topbar, parent, false);
    // attachToParent may only be true with a non-null parent, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds an existing layout XML file to the views inside.
   */
  @NonNull
  public static IncludePickerviewTopbarBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    // Each step stores its id before the lookup, so a break reports the first missing view in this
    // order.
    validateRequiredViews:
    {
      id = R.id.btnCancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break validateRequiredViews;
      }

      id = R.id.btnSubmit;
      Button btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break validateRequiredViews;
      }

      // There is no lookup here because the root itself is rvTopbar. A root that is not a
      // RelativeLayout fails with ClassCastException, not the missing-view error.
      RelativeLayout rvTopbar = (RelativeLayout) rootView;

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break validateRequiredViews;
      }

      return new IncludePickerviewTopbarBinding((RelativeLayout) rootView, btnCancel, btnSubmit,
          rvTopbar, tvTitle);
    }
    // This is reached only by a break. The message carries the resource name of the missing id,
    // not its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
