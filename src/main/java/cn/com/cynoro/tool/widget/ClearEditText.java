/*
 * Extends an EditText with a right-side clear icon that shows only while the field has focus and
 * holds text, and that empties the field when tapped. The view registers itself as its own focus
 * listener and text watcher: onFocusChange and onTextChanged toggle the icon, and onTouchEvent
 * hit-tests taps against the icon's area. A focus listener passed to setOuterFocusChangeListener
 * runs after the icon update, and an OnClearClickListener can veto clearing.
 */
package cn.com.cynoro.tool.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

import androidx.appcompat.widget.AppCompatEditText;

import cn.com.cynoro.tool.R;

public class ClearEditText extends AppCompatEditText implements View.OnFocusChangeListener, TextWatcher {

    private Context context;
    private Drawable mClearDrawable;
    private View.OnFocusChangeListener outerFocusChangeListener;
    //当前 edit 是否获得焦点
    private boolean hasFocus;
    private OnClearClickListener onClearClickListener;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {

        //当输入框里面内容不为空的时候显示删除图标，否则隐藏

        // 获取EditText的DrawableRight,结果可能为空

        mClearDrawable = getCompoundDrawables()[2];

        // A right drawable set in XML is reused as the icon; otherwise a default mipmap is loaded.
        if (mClearDrawable == null) {
            //如果为空,DrawableRight就设置默认图标
            mClearDrawable = getResources().getDrawable(R.mipmap.tool_ic_edit_clear);
        }

        // Bounds must be set here, because setCompoundDrawables draws with the drawable's existing
        // bounds rather than its intrinsic size.
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
        //默认设置隐藏图标
        setClearIconVisible(false);
        //设置焦点改变的监听
        super.setOnFocusChangeListener(this);
        //设置输入框里面内容发生改变的监听
        addTextChangedListener(this);
    }


    /**
     * onTouch 效果
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mClearDrawable != null) {

            if (event.getAction() == MotionEvent.ACTION_UP) {
                int x = (int) event.getX();
                // The tap must fall between the inner edge of the right compound padding and the
                // plain right padding, which is the icon column. While the icon is hidden, these
                // edges coincide and no tap matches.
                boolean touchable = x > (getWidth() - getTotalPaddingRight()) && (x < ((getWidth() - getPaddingRight())));

                int drawableHeight = mClearDrawable.getBounds().height();
                int y = (int) event.getY();

                // The vertical band is centred on the view. With a height of 100 and a 40-pixel
                // icon, distance is 30, so only 30 < y < 70 counts.
                int distance = (getHeight() - drawableHeight) / 2;
                boolean heightTouchable = y > distance && y < (distance + drawableHeight);

                if (touchable && heightTouchable) {
                    if(onClearClickListener != null) {
                        // A listener that returns true keeps the text; if it returns false, or if
                        // there is no listener, the field is cleared.
                        if(!onClearClickListener.onClearClick()) {
                            this.setText("");
                        }
                    } else {
                        this.setText("");
                    }
                }
            }

        }

        // The event always reaches super, so focus and cursor handling still occur on an icon tap.
        return super.onTouchEvent(event);
    }

    /**
     * 设置右侧删除按钮的可见性
     */

    private void setClearIconVisible(boolean visible) {
        Drawable right = visible ? mClearDrawable : null;
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }


    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        // The focus state is cached so that onTextChanged can skip icon updates while the field is
        // unfocused, for example when text is set in code.
        this.hasFocus = hasFocus;

        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }


        if (outerFocusChangeListener != null) {
            outerFocusChangeListener.onFocusChange(v, hasFocus);
        }
    }


    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (hasFocus) {
            setClearIconVisible(s.length() > 0);
        }
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * 设置晃动动画
     */
    public void setShakeAnimation() {
        this.startAnimation(shakeAnimation(5));
    }

    /**
     * 晃动动画
     *
     * @param counts 震动次数，1秒完成
     */
    public static Animation shakeAnimation(int counts) {
        // CycleInterpolator(counts) turns this 10-pixel shift into a number of sine swings equal
        // to counts, between -10 and +10, within the 1000 ms.
        Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
        translateAnimation.setInterpolator(new CycleInterpolator(counts));
        translateAnimation.setDuration(1000);
        return translateAnimation;
    }


    public interface OnClearClickListener {
        boolean onClearClick();
    }

    public void setOnClearClickListener(OnClearClickListener onClearClickListener) {
        this.onClearClickListener = onClearClickListener;
    }

    public void setOuterFocusChangeListener(View.OnFocusChangeListener outerFocusChangeListener) {
        this.outerFocusChangeListener = outerFocusChangeListener;
    }
}
