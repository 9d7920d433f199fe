/*
 * Builds a title bar from the tool_easy_titlebar layout: a title in the middle and a left and a
 * right slot, each showing either a text or an icon. The init block reads the tool_EasyTitleBar
 * attributes and passes them through the same public setters callers use later. It can also
 * restyle the status bar through ImmersionBar. Each setter that shows a side view hides the other
 * view in that slot and sends its clicks through DebounceHelper into onClick, which picks one of
 * the four listener fields by view id.
 */
package cn.com.cynoro.tool.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.databinding.DataBindingUtil

import cn.com.cynoro.tool.R
import cn.com.cynoro.tool.databinding.ToolEasyTitlebarBinding
import cn.com.cynoro.tool.utils.ContextUtil
import cn.com.cynoro.tool.utils.DebounceHelper

import com.gyf.immersionbar.ImmersionBar

/**
 * 标题栏控件
 */
class EasyTitleBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleAttr), View.OnClickListener {
    /**
     * Assigned first in init, because every setter below reads its views.
     */
    lateinit var binding: ToolEasyTitlebarBinding

    /**
     * Values of the tool_tb_status_bar_mode attribute; init compares against the raw numbers 0, 1
     * and 2, so these must keep their values.
     */
    companion object{
        /**
         * 状态栏模式，什么都不做
         */
        const val STATUS_BAR_MODE_NONE = 0

        /**
         * 状态栏模式，给状态栏设置浅色背景
         */
        const val STATUS_BAR_MODE_LIGHT_BG = 1

        /**
         * 状态栏模式，给状态栏设置深色背景
         */
        const val STATUS_BAR_MODE_DARK_BG = 2
    }


    /**
     * Read at click time in onClick, so a listener assigned after inflation still works; a null
     * left-icon listener means the click finishes the activity, while null for the others means
     * the click is ignored.
     */
    var onLeftTextClickListener: OnClickListener? = null
    var onLeftIconClickListener: OnClickListener? = null
    var onRightIconClickListener: OnClickListener? = null
    var onRightTextClickListener: OnClickListener? = null

    init {
        // attachToRoot true adds the layout's views as children of this FrameLayout.
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(context), R.layout.tool_easy_titlebar, this, true
        )
        // Must stay open until the hasValue check below; it is recycled only at the end of init.
        val typedArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.tool_EasyTitleBar,
            defStyleAttr, 0
        )
        val primaryColor = typedArray.getColor(
            R.styleable.tool_EasyTitleBar_tool_tb_primary_color,
            ContextCompat.getColor(context, R.color.tool_textColorPrimary)
        )
        val leftTextColor = typedArray.getColor(
            R.styleable.tool_EasyTitleBar_tool_tb_left_text_color,
            ContextCompat.getColor(context, R.color.tool_textColorTitleSide)
        )
        val rightTextColor = typedArray.getColor(
            R.styleable.tool_EasyTitleBar_tool_tb_right_text_color,
            ContextCompat.getColor(context, R.color.tool_textColorTitleSide)
        )
        val bgColor = typedArray.getColor(
            R.styleable.tool_EasyTitleBar_tool_tb_bg_color,
            ContextCompat.getColor(context, R.color.white)
        )
        val isShowDivider =
            typedArray.getBoolean(R.styleable.tool_EasyTitleBar_tool_tb_show_divider, true)
        val titleText = typedArray.getString(R.styleable.tool_EasyTitleBar_tool_tb_title_text)
        val leftText = typedArray.getString(R.styleable.tool_EasyTitleBar_tool_tb_left_text)
        val rightText = typedArray.getString(R.styleable.tool_EasyTitleBar_tool_tb_right_text)
        val leftImg = typedArray.getDrawable(R.styleable.tool_EasyTitleBar_tool_tb_left_img)
        val rightIcon = typedArray.getDrawable(R.styleable.tool_EasyTitleBar_tool_tb_right_img)
        var statusBarMode = typedArray.getInt(R.styleable.tool_EasyTitleBar_tool_tb_status_bar_mode, STATUS_BAR_MODE_NONE)

        // Order matters because a later setter for a slot can hide what an earlier one showed:
        // with both a right text and a right image given, setRightDrawable runs last and only the
        // image stays visible.
        setBackgroundColor(bgColor)
        setPrimaryColor(primaryColor)
        setLeftTextColor(leftTextColor)
        setRightTextColor(rightTextColor)
        setTitle(titleText)
        setLeftText(leftText)
        setRightText(rightText)
        setRightDrawable(rightIcon)
        // The default back icon is used only when neither a left image nor a left text is given;
        // otherwise setLeftDrawable(leftImg) runs, showing the image and hiding the text when both
        // are set, or hiding the icon and keeping the text when only text is set.
        if (!typedArray.hasValue(R.styleable.tool_EasyTitleBar_tool_tb_left_img) && TextUtils.isEmpty(leftText)){
            //使用默认图标
            var back: Drawable? = ContextCompat.getDrawable(context, R.mipmap.tool_ic_back_left_black)
            // mutate gives this instance its own state, so tinting it with the title color leaves
            // other drawables from the same resource unchanged.
            back = if (back != null) DrawableCompat.wrap(back).mutate() else null
            if (back != null){
                DrawableCompat.setTint(back, primaryColor)
                setLeftDrawable(back)
            }
        }else {
            setLeftDrawable(leftImg)
        }

        // Needs an Activity behind the context, and the status bar is untouched if none is found;
        // mode 1 asks for dark status bar text, mode 2 for light text, and both paint the status
        // bar in the bar's background color.
        if (statusBarMode != 0){
            val activity = ContextUtil.getActivity(context)
            if (activity != null) {
                val immersionBar = ImmersionBar.with(activity)
                when(statusBarMode){
                    1 -> immersionBar.statusBarDarkFont(true)
                    2 -> immersionBar.statusBarDarkFont(false)
                }
                immersionBar
                    .statusBarColorInt(bgColor)
                    .fitsSystemWindows(true)
                    .init()
            }
        }

        if (isShowDivider) {
            binding.titleBarDivider.visibility = VISIBLE
        } else {
            binding.titleBarDivider.visibility = GONE
        }

        typedArray.recycle()
    }

    fun setTitle(@StringRes title:Int){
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
     * Null or empty text hides the left text; showing text hides the left icon, but hiding the
     * text does not bring the icon back, so call setLeftDrawable afterwards if needed.
     */
    fun setLeftText(text: String?) {
        binding.tvTitleBarLeft.text = text
        if (TextUtils.isEmpty(text)) {
            binding.tvTitleBarLeft.visibility = GONE
        } else {
            binding.tvTitleBarLeft.visibility = VISIBLE
            binding.ivTitleBarLeft.visibility = GONE
            DebounceHelper.click(binding.tvTitleBarLeft, 1L){
                this.onClick(binding.tvTitleBarLeft)
            }
        }
    }

    /**
     * Works like setLeftText for the right slot, and its clicks reach onRightTextClickListener.
     */
    fun setRightText(text: String?) {
        binding.tvTitleBarRight.text = text
        if (TextUtils.isEmpty(text)) {
            binding.tvTitleBarRight.visibility = GONE
        } else {
            binding.tvTitleBarRight.visibility = VISIBLE
            binding.ivTitleBarRight.visibility = GONE
            DebounceHelper.click(binding.tvTitleBarRight, 1L){
                this.onClick(binding.tvTitleBarRight)
            }
        }
    }

    fun getTitleTv(): TextView{
        return binding.tvTitleBarTitle
    }

    /**
     * A null drawable hides the icon without showing the left text again.
     */
    fun setLeftDrawable(drawable: Drawable?) {
        binding.ivTitleBarLeft.setImageDrawable(drawable)
        if (drawable == null) {
            binding.ivTitleBarLeft.visibility = GONE
        } else {
            binding.ivTitleBarLeft.visibility = VISIBLE
            binding.tvTitleBarLeft.visibility = GONE
            DebounceHelper.click(binding.ivTitleBarLeft, 1L){
                this.onClick(binding.ivTitleBarLeft)
            }
        }
    }

    fun setRightDrawable(drawable: Drawable?){
        binding.ivTitleBarRight.setImageDrawable(drawable)
        if (drawable == null){
            binding.ivTitleBarRight.visibility = GONE
        }else {
            binding.ivTitleBarRight.visibility = VISIBLE
            binding.tvTitleBarRight.visibility = GONE
            DebounceHelper.click(binding.ivTitleBarRight, 1L){
                this.onClick(binding.ivTitleBarRight)
            }
        }
    }


    /**
     * Dispatches by the ids in the title bar layout, so they must match it; a click from any other
     * view has no effect.
     */
    override fun onClick(v: View?){
        when(v?.id){
            R.id.iv_title_bar_left -> {
                if (onLeftIconClickListener != null){
                    onLeftIconClickListener?.onClick(v)
                }else {
                    // Without a listener, the left icon finishes the Activity found from the
                    // clicked view's context, or does nothing if there is none.
                    ContextUtil.getActivity(v!!.context)?.finish()
                }
            }

            R.id.tv_title_bar_left -> {
                onLeftTextClickListener?.onClick(v)
            }

            R.id.iv_title_bar_right -> {
                onRightIconClickListener?.onClick(v)
            }

            R.id.tv_title_bar_right -> {
                onRightTextClickListener?.onClick(v)
            }
        }
    }
}
