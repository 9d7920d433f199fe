/*
 * Exposes fifteen views of an about-screen layout as typed fields: two check boxes, a switch,
 * three RelativeLayout rows, a ConstraintLayout, an ImageView and seven TextViews. Static
 * factories either inflate R.layout.fragment_about or attach to a root that is already inflated.
 * Overloads without a component argument pass DataBindingUtil.getDefaultComponent() on to the
 * deprecated ones, which reach ViewDataBinding.inflateInternal or bind.
 */
package cn.com.cynoro.iot.light.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.com.cynoro.iot.light.R;

/**
 * Holds the views of R.layout.fragment_about (AboutFragment).
 */
public abstract class FragmentAboutBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox cbDark;

  @NonNull
  public final CheckBox cbNormal;

  @NonNull
  public final ConstraintLayout clThree;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final RelativeLayout rlHelpCenter;

  @NonNull
  public final RelativeLayout rlPrivacyPolicy;

  @NonNull
  public final RelativeLayout rlUserAgreement;

  @NonNull
  public final Switch shChoose;

  @NonNull
  public final TextView tvCopyDeviceId;

  @NonNull
  public final TextView tvDeviceId;

  @NonNull
  public final TextView tvManualSelection;

  @NonNull
  public final TextView tvNewMsg;

  @NonNull
  public final TextView tvNewVersionDot;

  @NonNull
  public final TextView tvShareApp;

  @NonNull
  public final TextView tvVersion;

  /**
   * Parameters come in alphabetical field order, which differs from the slot order the Impl uses.
   * With seven TextViews in a row, a swapped argument would compile and be easy to miss.
   */
  protected FragmentAboutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox cbDark,
      CheckBox cbNormal,
      ConstraintLayout clThree,
      ImageView ivLogo,
      RelativeLayout rlHelpCenter,
      RelativeLayout rlPrivacyPolicy,
      RelativeLayout rlUserAgreement,
      Switch shChoose,
      TextView tvCopyDeviceId,
      TextView tvDeviceId,
      TextView tvManualSelection,
      TextView tvNewMsg,
      TextView tvNewVersionDot,
      TextView tvShareApp,
      TextView tvVersion) {
    // _localFieldCount tells the base class how many observed fields to track; the Impl passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.cbDark = cbDark;
    this.cbNormal = cbNormal;
    this.clThree = clThree;
    this.ivLogo = ivLogo;
    this.rlHelpCenter = rlHelpCenter;
    this.rlPrivacyPolicy = rlPrivacyPolicy;
    this.rlUserAgreement = rlUserAgreement;
    this.shChoose = shChoose;
    this.tvCopyDeviceId = tvCopyDeviceId;
    this.tvDeviceId = tvDeviceId;
    this.tvManualSelection = tvManualSelection;
    this.tvNewMsg = tvNewMsg;
    this.tvNewVersionDot = tvNewVersionDot;
    this.tvShareApp = tvShareApp;
    this.tvVersion = tvVersion;
  }

  @NonNull
  public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component, which is null unless one was installed through
    // DataBindingUtil.setDefaultComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // A non-null root lends LayoutParams to the inflated view, and attachToRoot true also adds the
    // view to root.
    return ViewDataBinding.<FragmentAboutBinding>inflateInternal(inflater, R.layout.fragment_about, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the layout's root size attributes are not turned into
    // LayoutParams.
    return ViewDataBinding.<FragmentAboutBinding>inflateInternal(inflater, R.layout.fragment_about, null, false, component);
  }

  public static FragmentAboutBinding bind(@NonNull View view) {
    // Looks up the default component on each call, so a component installed later is picked up.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static FragmentAboutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only when view is the root of a fragment_about layout.
    return (FragmentAboutBinding)bind(component, view, R.layout.fragment_about);
  }
}
