/*
 * Binds the views of R.layout.home_layout_weather to typed fields: a Lottie animation, a weather
 * logo, a ConstraintLayout group and six text views for location, temperature and PM readings.
 * Both inflate overloads end in bind. bind looks up each child by id in a fixed order and
 * constructs the object only when all nine lookups succeed. The root LinearLayout is exposed
 * twice: privately as rootView behind getRoot, and publicly as rlHomeWeatherContainer. All fields
 * are final, so a binding describes one inflated view tree, and a new tree needs a new bind call.
 */
package cn.com.cynoro.iot.light.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.cynoro.iot.light.R;

import com.airbnb.lottie.LottieAnimationView;

public final class HomeLayoutWeatherBinding implements ViewBinding {
    /**
     * Same object as rlHomeWeatherContainer, because bind passes the one root view into both
     * constructor slots.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LottieAnimationView homeAnimation;

    @NonNull
    public final ImageView ivWeatherLogo;

    /**
     * Not looked up by id: bind casts the root view itself to fill this field, so it is the outer
     * container rather than a child.
     */
    @NonNull
    public final LinearLayout rlHomeWeatherContainer;

    @NonNull
    public final ConstraintLayout rlHomeWeatherHasAddress;

    @NonNull
    public final TextView tvLocationAddress;

    @NonNull
    public final TextView tvOutdoorTemperatureUnit;

    @NonNull
    public final TextView tvPmLevel;

    @NonNull
    public final TextView tvPmVal;

    @NonNull
    public final TextView tvTemperatureTag;

    @NonNull
    public final TextView tvTemperatureVal;

    private HomeLayoutWeatherBinding(@NonNull LinearLayout rootView,
            @NonNull LottieAnimationView homeAnimation, @NonNull ImageView ivWeatherLogo,
            @NonNull LinearLayout rlHomeWeatherContainer,
            @NonNull ConstraintLayout rlHomeWeatherHasAddress,
            @NonNull TextView tvLocationAddress, @NonNull TextView tvOutdoorTemperatureUnit,
            @NonNull TextView tvPmLevel, @NonNull TextView tvPmVal,
            @NonNull TextView tvTemperatureTag, @NonNull TextView tvTemperatureVal) {
        this.rootView = rootView;
        this.homeAnimation = homeAnimation;
        this.ivWeatherLogo = ivWeatherLogo;
        this.rlHomeWeatherContainer = rlHomeWeatherContainer;
        this.rlHomeWeatherHasAddress = rlHomeWeatherHasAddress;
        this.tvLocationAddress = tvLocationAddress;
        this.tvOutdoorTemperatureUnit = tvOutdoorTemperatureUnit;
        this.tvPmLevel = tvPmLevel;
        this.tvPmVal = tvPmVal;
        this.tvTemperatureTag = tvTemperatureTag;
        this.tvTemperatureVal = tvTemperatureVal;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static HomeLayoutWeatherBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root gets no parent-derived layout params and is not
        // attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HomeLayoutWeatherBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent while forcing attach to false lets the inflater build layout params from
        // parent and still return the layout root rather than parent, so bind gets the same root
        // either way. Attaching is then done by hand, and a true attachToParent with a null parent
        // throws at addView.
        View root = inflater.inflate(R.layout.home_layout_weather, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HomeLayoutWeatherBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is missing.
        int id;
        missingId: {
            // Each lookup overwrites id before searching, so when one fails id still holds that
            // view's id. Example: if home_animation is found but iv_weather_logo is not, the
            // second break fires with id equal to R.id.iv_weather_logo, and the later ids are
            // never tried.
            id = R.id.home_animation;
            LottieAnimationView homeAnimation = ViewBindings.findChildViewById(rootView, id);
            if (homeAnimation == null) {
                break missingId;
            }

            id = R.id.iv_weather_logo;
            ImageView ivWeatherLogo = ViewBindings.findChildViewById(rootView, id);
            if (ivWeatherLogo == null) {
                break missingId;
            }

            // This cast happens before the remaining lookups, so a root that is not a LinearLayout
            // fails here with ClassCastException rather than with the missing-view error.
            LinearLayout rlHomeWeatherContainer = (LinearLayout) rootView;

            id = R.id.rl_home_weather_has_address;
            ConstraintLayout rlHomeWeatherHasAddress = ViewBindings.findChildViewById(rootView, id);
            if (rlHomeWeatherHasAddress == null) {
                break missingId;
            }

            id = R.id.tv_location_address;
            TextView tvLocationAddress = ViewBindings.findChildViewById(rootView, id);
            if (tvLocationAddress == null) {
                break missingId;
            }

            id = R.id.tv_outdoor_temperature_unit;
            TextView tvOutdoorTemperatureUnit = ViewBindings.findChildViewById(rootView, id);
            if (tvOutdoorTemperatureUnit == null) {
                break missingId;
            }

            id = R.id.tv_pm_level;
            TextView tvPmLevel = ViewBindings.findChildViewById(rootView, id);
            if (tvPmLevel == null) {
                break missingId;
            }

            id = R.id.tv_pm_val;
            TextView tvPmVal = ViewBindings.findChildViewById(rootView, id);
            if (tvPmVal == null) {
                break missingId;
            }

            id = R.id.tv_temperature_tag;
            TextView tvTemperatureTag = ViewBindings.findChildViewById(rootView, id);
            if (tvTemperatureTag == null) {
                break missingId;
            }

            id = R.id.tv_temperature_val;
            TextView tvTemperatureVal = ViewBindings.findChildViewById(rootView, id);
            if (tvTemperatureVal == null) {
                break missingId;
            }

            // The root is cast again for rootView; both casts apply to the same object.
            return new HomeLayoutWeatherBinding((LinearLayout) rootView, homeAnimation, ivWeatherLogo,
                    rlHomeWeatherContainer, rlHomeWeatherHasAddress, tvLocationAddress,
                    tvOutdoorTemperatureUnit, tvPmLevel, tvPmVal, tvTemperatureTag, tvTemperatureVal);
        }
        // getResourceName turns the int id into its readable package:type/entry name, for example
        // one ending in id/tv_pm_val when that lookup failed, so the error names the view rather
        // than a raw number.
        String missingId = rootView.getResources().getResourceName(id);
        // Reports the layout mismatch as a NullPointerException, matching the null that the
        // failing lookup returned.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
