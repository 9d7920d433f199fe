package cn.com.cynoro.tool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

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
 *   LayoutBasepickerviewBinding binding = LayoutBasepickerviewBinding.inflate(inflater, container, false);
 *   View view = binding.getRoot();
 *
 *   // Or using bind (without inflate)
 *   LayoutBasepickerviewBinding binding = LayoutBasepickerviewBinding.bind(view);
 *   return view;
 * }
 * }
 * </pre>
 */
public final class LayoutBasepickerviewBinding implements ViewBinding {
  /**
   * Root of layout_basepickerview. It is also exposed as outmostContainer, so both fields always
   * hold the same FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout contentContainer;

  @NonNull
  public final FrameLayout outmostContainer;

  private LayoutBasepickerviewBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout contentContainer, @NonNull FrameLayout outmostContainer) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.outmostContainer = outmostContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates the layout without a parent and returns the binding.
   */
  public static LayoutBasepickerviewBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout with {@param parent}'s LayoutParams, adds it to {@param parent} if
   * {@param attachToParent} is set and returns the binding.
   */
  @NonNull
  public static LayoutBasepickerviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root instead of the parent. The parent
    // only supplies LayoutParams, and attaching is done separately below.
    View root = inflater.inflate(R.layout.layout_basepickerview, parent, false);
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
  public static LayoutBasepickerviewBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    // Only content_container is looked up. If it is absent, its resource name goes into the
    // NullPointerException below.
    validateRequiredViews:
    {
      id = R.id.content_container;
      FrameLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break validateRequiredViews;
      }

      // outmostContainer is the root itself, so rootView must be a FrameLayout or this cast throws
      // ClassCastException.
      FrameLayout outmostContainer = (FrameLayout) rootView;
      return new LayoutBasepickerviewBinding((FrameLayout) rootView, contentContainer,
          outmostContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
