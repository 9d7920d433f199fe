/*
 * Inflates the product instruction item layout and binds its single text view, throwing with the
 * view's resource name if it is missing.
 */
package cn.com.cynoro.iot.light.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.cynoro.iot.light.R;

public final class ItemProductInstructionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvInstallExplain;

  private ItemProductInstructionBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvInstallExplain) {
    this.rootView = rootView;
    this.tvInstallExplain = tvInstallExplain;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProductInstructionBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root has no parent-generated layout params until the caller
    // attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProductInstructionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is the item root; a true flag then requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_product_instruction, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * With one view there is no labelled block: a failed lookup throws immediately.
   */
  @NonNull
  public static ItemProductInstructionBinding bind(@NonNull View rootView) {
    int id = R.id.tv_install_explain;
    TextView tvInstallExplain = ViewBindings.findChildViewById(rootView, id);
    if (tvInstallExplain == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root must be a ConstraintLayout; any other type throws ClassCastException here.
    return new ItemProductInstructionBinding((ConstraintLayout) rootView, tvInstallExplain);
  }
}
