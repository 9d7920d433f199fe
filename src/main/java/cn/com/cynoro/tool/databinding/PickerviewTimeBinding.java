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
 *   PickerviewTimeBinding binding = PickerviewTimeBinding.inflate(inflater, container, false);
 *   View view = binding.getRoot();
 *
 *   // Or using bind (without inflate)
 *   PickerviewTimeBinding binding = PickerviewTimeBinding.bind(view);
 *   return view;
 * }
 * }
 * </pre>
 */
public final class PickerviewTimeBinding implements ViewBinding {
  /**
   * Root of pickerview_time. timepicker is looked up below it, so it is a separate view, never
   * this root.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * All seven views are required. Fields are ordered alphabetically, not as year, month, day.
   */
  @NonNull
  public final WheelView day;

  @NonNull
  public final WheelView hour;

  @NonNull
  public final WheelView min;

  @NonNull
  public final WheelView month;

  @NonNull
  public final WheelView second;

  @NonNull
  public final LinearLayout timepicker;

  @NonNull
  public final WheelView year;

  /**
   * Parameters follow the same alphabetical order: day, hour, min, month, second, timepicker,
   * year. Positional arguments must match it, since six share the WheelView type.
   */
  private PickerviewTimeBinding(@NonNull LinearLayout rootView, @NonNull WheelView day,
      @NonNull WheelView hour, @NonNull WheelView min, @NonNull WheelView month,
      @NonNull WheelView second, @NonNull LinearLayout timepicker, @NonNull WheelView year) {
    this.rootView = rootView;
    this.day = day;
    this.hour = hour;
    this.min = min;
    this.month = month;
    this.second = second;
    this.timepicker = timepicker;
    this.year = year;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates the layout without a parent and returns the binding.
   */
  public static PickerviewTimeBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout with {@param parent}'s LayoutParams, adds it to {@param parent} if
   * {@param attachToParent} is set and returns the binding.
   */
  @NonNull
  public static PickerviewTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root, which bind needs, while the
    // parent still supplies LayoutParams.
    View root = inflater.inflate(R.layout.pickerview_time, parent, false);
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
  public static PickerviewTimeBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    // Lookups run alphabetically. If both month and year are missing, the error names month
    // because it is checked first.
    validateRequiredViews:
    {
      id = R.id.day;
      WheelView day = ViewBindings.findChildViewById(rootView, id);
      if (day == null) {
        break validateRequiredViews;
      }

      id = R.id.hour;
      WheelView hour = ViewBindings.findChildViewById(rootView, id);
      if (hour == null) {
        break validateRequiredViews;
      }

      id = R.id.min;
      WheelView min = ViewBindings.findChildViewById(rootView, id);
      if (min == null) {
        break validateRequiredViews;
      }

      id = R.id.month;
      WheelView month = ViewBindings.findChildViewById(rootView, id);
      if (month == null) {
        break validateRequiredViews;
      }

      id = R.id.second;
      WheelView second = ViewBindings.findChildViewById(rootView, id);
      if (second == null) {
        break validateRequiredViews;
      }

      id = R.id.timepicker;
      LinearLayout timepicker = ViewBindings.findChildViewById(rootView, id);
      if (timepicker == null) {
        break validateRequiredViews;
      }

      id = R.id.year;
      WheelView year = ViewBindings.findChildViewById(rootView, id);
      if (year == null) {
        break validateRequiredViews;
      }

      // A root that is not a LinearLayout passes all seven lookups and only then throws
      // ClassCastException.
      return new PickerviewTimeBinding((LinearLayout) rootView, day, hour, min, month, second,
          timepicker, year);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
