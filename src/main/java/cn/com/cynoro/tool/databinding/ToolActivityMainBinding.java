package cn.com.cynoro.tool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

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
 *   ToolActivityMainBinding binding = ToolActivityMainBinding.inflate(inflater, container, false);
 *   View view = binding.getRoot();
 *
 *   // Or using bind (without inflate)
 *   ToolActivityMainBinding binding = ToolActivityMainBinding.bind(view);
 *   return view;
 * }
 * }
 * </pre>
 */
public final class ToolActivityMainBinding implements ViewBinding {
  /**
   * The root is the only field, and no child views are looked up for this layout.
   */
  @NonNull
  private final RelativeLayout rootView;

  private ToolActivityMainBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates the layout without a parent and returns the binding.
   */
  public static ToolActivityMainBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout with {@param parent}'s LayoutParams, adds it to {@param parent} if
   * {@param attachToParent} is set and returns the binding.
   */
  @NonNull
  public static ToolActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root instead of the parent. The parent
    // only supplies LayoutParams.
    View root = inflater.inflate(R.layout.tool_activity_main, parent, false);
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
  public static ToolActivityMainBinding bind(@NonNull View rootView) {

    // @NonNull is not checked at run time, so a null rootView is rejected here with the parameter
    // name instead of failing later.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any non-null RelativeLayout is accepted. Another view type throws ClassCastException.
    return new ToolActivityMainBinding((RelativeLayout) rootView);
  }
}
