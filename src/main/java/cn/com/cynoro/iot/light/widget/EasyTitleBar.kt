/*
 * A title bar view inflates a layout with a centred title, a divider, and a left and a right slot
 * that each hold a text view and an icon view. The init block reads styled attributes, pushes them
 * through the public setters, and falls back to a tinted back arrow on the left when the XML gives
 * neither a left drawable nor left text. When a status bar mode is set, it also styles the host
 * activity's status bar through ImmersionBar. In each slot, showing the text hides the icon and
 * showing the icon hides the text. Taps on either slot arrive in onClick, which dispatches by view
 * id to the listener stored for that slot.
 */
package cn.com.cynoro.iot.light.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.annotation.ColorInt
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.databinding.DataBindingUtil

import cn.com.cynoro.iot.light.R
import cn.com.cynoro.iot.light.databinding.EasyTitlebarBinding
import cn.com.cynoro.iot.light.utils.ContextUtils
import cn.com.cynoro.iot.light.utils.TKDoubleTapHelper

import com.gyf.immersionbar.ImmersionBar

class EasyTitleBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr, defStyleAttr), View.OnClickListener {
    /**
     * Values of the title_bar_status_bar_mode attribute; any non-zero value runs the ImmersionBar
     * setup, but only 1 and 2 choose a font colour.
     */
    companion object {
        const val STATUS_BAR_MODE_NONE = 0
        const val STATUS_BAR_MODE_LIGHT_BG = 1
        const val STATUS_BAR_MODE_DARK_BG = 2
    }

    /**
     * Assigned first in init, because every setter below reads views through it.
     */
    lateinit var binding: EasyTitlebarBinding
    /**
     * Read only by onClick for the left text; when it is null, tapping the left text does nothing.
     */
    var onLeftTextClickListener: OnClickListener? = null
    private var onLeftIconClickListener: OnClickListener? = null
    private var onRightIconClickListener: OnClickListener? = null
    private var onRightTextClickListener: OnClickListener? = null

    init {
        // attachToRoot is true, so the inflated views become children of this FrameLayout.
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.easy_titlebar, this, true)
        val typeArray = context.obtainStyledAttributes(attrs, R.styleable.EasyTitleBar, defStyleAttr, 0)

        val primaryColor = typeArray.getColor(
            R.styleable.EasyTitleBar_titlebar_primaryColor,
            ContextCompat.getColor(context, R.color.textColorPrimary)
        )
        val leftTextColor = typeArray.getColor(
            R.styleable.EasyTitleBar_titlebar_leftTextColor,
            ContextCompat.getColor(context, R.color.textColorTitleSide)
        )
        val rightTextColor = typeArray.getColor(
            R.styleable.EasyTitleBar_titlebar_rightTextColor,
            ContextCompat.getColor(context, R.color.textColorTitleSide)
        )
        val bgColor = typeArray.getColor(R.styleable.EasyTitleBar_titlebar_bgColor, ContextCompat.getColor(context, R.color.white))
        val showDivider = typeArray.getBoolean(R.styleable.EasyTitleBar_titlebar_showDivider, true)
        val titleText = typeArray.getString(R.styleable.EasyTitleBar_titlebar_title)
        val leftText = typeArray.getString(R.styleable.EasyTitleBar_titlebar_left_text)
        val rightText = typeArray.getString(R.styleable.EasyTitleBar_titlebar_right_text)
        val leftDrawable = typeArray.getDrawable(R.styleable.EasyTitleBar_titlebar_leftDrawable)
        val rightDrawable = typeArray.getDrawable(R.styleable.EasyTitleBar_titlebar_rightDrawable)
        val stateBarMode = typeArray.getInt(R.styleable.EasyTitleBar_title_bar_status_bar_mode, STATUS_BAR_MODE_NONE)

        // Text setters run before drawable setters, so a drawable wins a slot. For example,
        // right_text "Save" plus a rightDrawable first shows the text, then setRightDrawable hides
        // it and shows the icon.
        setBackgroundColor(bgColor)
        setPrimaryColor(primaryColor)
        setLeftTextColor(leftTextColor)
        setRightTextColor(rightTextColor)
        setTitle(titleText)
        setLeftText(leftText)
        setRightText(rightText)
        setRightDrawable(rightDrawable)

        // Checks hasValue rather than the drawable itself. With no left attributes, the tinted
        // back arrow appears. With only left text, the else branch passes null, which hides the
        // icon and keeps the text.
        if (!typeArray.hasValue(R.styleable.EasyTitleBar_titlebar_leftDrawable) && TextUtils.isEmpty(leftText)) {
            val backDrawable = ContextCompat.getDrawable(context, R.mipmap.ic_back_left_black)?.let {
                // Wrapping and mutating gives this view its own drawable state, so the tint does
                // not alter other users of the same resource.
                DrawableCompat.wrap(it).mutate()
            }
            if (backDrawable != null) {
                DrawableCompat.setTint(backDrawable, primaryColor)
                setLeftDrawable(backDrawable)
            }
        } else {
            setLeftDrawable(leftDrawable)
        }

        if (stateBarMode != STATUS_BAR_MODE_NONE) {
            // When the context does not resolve to an activity, the status bar mode is silently
            // ignored.
            val activity = ContextUtils.getActivity(context)
            if (activity != null) {
                val barConfig = ImmersionBar.with(activity)
                when (stateBarMode) {
                    STATUS_BAR_MODE_LIGHT_BG -> barConfig.statusBarDarkFont(true)
                    STATUS_BAR_MODE_DARK_BG -> barConfig.statusBarDarkFont(false)
                    else -> {
                    }
                }
                // The status bar takes the title bar's background colour, and fitsSystemWindows
                // keeps the content below it.
                barConfig.statusBarColorInt(bgColor)
                    .fitsSystemWindows(true).init()
            }
        }


        // The divider defaults to visible when the attribute is absent.
        if (showDivider) {
            binding.titleBarDivider.visibility = View.VISIBLE
        } else {
            binding.titleBarDivider.visibility = View.GONE
        }

        // The TypedArray is recycled only after every attribute read above, since reading after
        // recycle is not allowed.
        typeArray.recycle()
    }

    val titleTv get() = binding.tvTitleBarTitle

    fun setOnLeftIconClickListener(listener: OnClickListener?) {
        onLeftIconClickListener = listener
    }

    fun setOnRightIconClickListener(listener: OnClickListener?) {
        onRightIconClickListener = listener
    }

    fun setOnRightTextClickListener(listener: OnClickListener?) {
        onRightTextClickListener = listener
    }

    fun getRightImageView() = binding.ivTitleBarRight

    fun setTitle(@StringRes title: Int) {
        setTitle(context.getString(title))
    }

    fun setTitle(title: String?) {
        binding.tvTitleBarTitle.text = title
    }

    fun setPrimaryColor(@ColorInt color: Int) {
        binding.tvTitleBarTitle.setTextColor(color)
    }

    fun setLeftTextColor(@ColorInt color: Int) {
        binding.tvTitleBarLeft.setTextColor(color)
    }

    fun setRightTextColor(@ColorInt color: Int) {
        binding.tvTitleBarRight.setTextColor(color)
    }

    /**
     * An empty or null text hides only the text view and leaves the icon's visibility as it was.
     * Unlike the other slots, the left text registers this class directly as its click listener.
     */
    fun setLeftText(text: String?) {
        binding.tvTitleBarLeft.text = text
        if (TextUtils.isEmpty(text)) {
            binding.tvTitleBarLeft.visibility = View.GONE
        } else {
            binding.tvTitleBarLeft.visibility = View.VISIBLE
            binding.ivTitleBarLeft.visibility = View.GONE
            binding.tvTitleBarLeft.setOnClickListener(this)
        }
    }

    fun setRightText(text: String?) {
        binding.tvTitleBarRight.text = text
        if (TextUtils.isEmpty(text)) {
            binding.tvTitleBarRight.visibility = View.GONE
        } else {
            binding.tvTitleBarRight.visibility = View.VISIBLE
            binding.ivTitleBarRight.visibility = View.GONE
            // The right text routes taps to onClick through TKDoubleTapHelper.click rather than
            // setOnClickListener, and it registers again on every non-empty call.
            TKDoubleTapHelper.click(binding.tvTitleBarRight, 1L) { onClick(binding.tvTitleBarRight) }
        }
    }

    fun setLeftDrawable(drawable: Drawable?) {
        binding.ivTitleBarLeft.setImageDrawable(drawable)
        if (drawable == null) {
            binding.ivTitleBarLeft.visibility = View.GONE
        } else {
            binding.ivTitleBarLeft.visibility = View.VISIBLE
            binding.tvTitleBarLeft.visibility = View.GONE
            // The left icon's tap also goes through TKDoubleTapHelper into onClick, which finishes
            // the activity unless a left icon listener is set.
            TKDoubleTapHelper.click(binding.ivTitleBarLeft, 1L) { onClick(binding.ivTitleBarLeft) }
        }
    }

    fun setRightDrawable(drawable: Drawable?) {
        binding.ivTitleBarRight.setImageDrawable(drawable)
        if (drawable == null) {
            binding.ivTitleBarRight.visibility = View.GONE
        } else {
            binding.ivTitleBarRight.visibility = View.VISIBLE
            binding.tvTitleBarRight.visibility = View.GONE
            TKDoubleTapHelper.click(binding.ivTitleBarRight, 1L) { onClick(binding.ivTitleBarRight) }
        }
    }

    /**
     * The view ids map one-to-one to the four slots; any other view falls into the empty else
     * branch.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_title_bar_left -> {
                // A custom listener replaces the default finish completely; it does not run
                // alongside it.
                if (onLeftIconClickListener != null) {
                    onLeftIconClickListener?.onClick(v)
                } else {
                    // Without a custom handler the left icon acts as "back"
                    ContextUtils.getActivity(v!!.context)?.finish()
                }
            }
            R.id.tv_title_bar_left -> {
                // Unlike the left icon, the left text has no default action without a listener.
                if (onLeftTextClickListener != null) {
                    onLeftTextClickListener?.onClick(v)
                }
            }
            R.id.iv_title_bar_right -> {
                if (onRightIconClickListener != null) {
                    onRightIconClickListener?.onClick(v)
                }
            }
            R.id.tv_title_bar_right -> {
                if (onRightTextClickListener != null) {
                    onRightTextClickListener?.onClick(v)
                }
            }
            else -> {
            }
        }
    }
}
