package cn.com.cynoro.tool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.cynoro.tool.R;

import com.contrarywind.view.WheelView;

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
 *   PickerviewOptionsBinding binding = PickerviewOptionsBinding.inflate(inflater, container, false);
 *   View view = binding.getRoot();
 *
 *   // Or using bind (without inflate)
 *   PickerviewOptionsBinding binding = PickerviewOptionsBinding.bind(view);
 *   return view;
 * }
 * }
 * </pre>
 */
public final class PickerviewOptionsBinding implements ViewBinding {
  /**
   * Root of pickerview_options. optionspicker is found among the root's descendants, so it is
   * never the root itself, unlike the root-named views in other layouts.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The three wheels options1 to options3 must all exist in the layout, or bind throws.
   */
  @NonNull
  public final WheelView options1;

  @NonNull
  public final WheelView options2;

  @NonNull
  public final WheelView options3;

  @NonNull
  public final LinearLayout optionspicker;

  private PickerviewOptionsBinding(@NonNull LinearLayout rootView, @NonNull WheelView options1,
      @NonNull WheelView options2, @NonNull WheelView options3,
      @NonNull LinearLayout optionspicker) {
    this.rootView = rootView;
    this.options1 = options1;
    this.options2 = options2;
    this.options3 = options3;
    this.optionspicker = optionspicker;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates the layout without a parent and returns the binding.
   */
  public static PickerviewOptionsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout with {@param parent}'s LayoutParams, adds it to {@param parent} if
   * {@param attachToParent} is set and returns the binding.
   */
  @NonNull
  public static PickerviewOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root, which bind needs, while the
    // parent still supplies LayoutParams.
    View root = inflater.inflate(R.layout.pickerview_options, parent, false);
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
  public static PickerviewOptionsBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    // Each step stores its id before the lookup, so the error names the first missing view in the
    // order options1, options2, options3, optionspicker.
    validateRequiredViews:
    {
      id = R.id.options1;
      WheelView options1 = ViewBindings.findChildViewById(rootView, id);
      if (options1 == null) {
        break validateRequiredViews;
      }

      id = R.id.options2;
      WheelView options2 = ViewBindings.findChildViewById(rootView, id);
      if (options2 == null) {
        break validateRequiredViews;
      }

      id = R.id.options3;
      WheelView options3 = ViewBindings.findChildViewById(rootView, id);
      if (options3 == null) {
        break validateRequiredViews;
      }

      id = R.id.optionspicker;
      LinearLayout optionspicker = ViewBindings.findChildViewById(rootView, id);
      if (optionspicker == null) {
        break validateRequiredViews;
      }

      // The root's type is first checked here. A root that is not a LinearLayout passes every
      // lookup and only then throws ClassCastException.
      return new PickerviewOptionsBinding((LinearLayout) rootView, options1, options2, options3,
          optionspicker);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
