/*
 * An autocomplete text field that shows a clear icon at its right end while it has focus and holds
 * text, and empties itself when that icon is tapped. The icon is shown and hidden by swapping the
 * right compound drawable between the icon and null, so the touch handler's null check also means
 * "icon shown". The view registers itself for focus and text-change callbacks. A flag records that
 * the text became empty while focused; callers read it and reset it. A static helper builds a
 * horizontal shake animation.
 */
package com.ixmeren.emall.app.android.view.common;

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
import android.widget.AutoCompleteTextView;

import com.ixmeren.emall.app.android.R;

/**
 * 可以清除输入内容的Edittext
 */
public class ClearEditText extends AutoCompleteTextView implements TextWatcher, View.OnFocusChangeListener {
    private Drawable clearIcon;  // 编辑框内的取消图标
    private boolean focused;  // 文本框是否处于焦点状态
    /**
     * Only onTextChanged sets this to true, and nothing here resets it, so callers must clear it
     * through setTextCleared.
     */
    private boolean textCleared = false;  // 文本框的内容是否被清空过

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.autoCompleteTextViewStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Index 2 of getCompoundDrawables is the right drawable, so an icon set in the layout is
        // used before the default resource.
        clearIcon = getCompoundDrawables()[2];   // 取得取消图标
        if (clearIcon == null) {
            clearIcon = getResources().getDrawable(R.drawable.bt_cancel);
        }
        // setCompoundDrawables draws with the bounds as given, so the icon needs its intrinsic
        // bounds set once here to be visible.
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());   // 设置图标的位置
        setCompoundDrawablePadding(15);
        setClearIconVisible(false);  // 默认设置为不显示
        // The view listens to its own focus, so a later setOnFocusChangeListener call from outside
        // would replace this listener and stop the icon from toggling on focus.
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (getCompoundDrawables()[2] != null) {  // 取消图标是否显示
                // The tap counts only inside the strip between the start of the total right
                // padding and the plain right padding, which holds the icon and its drawable
                // padding. For example, with width 400, total right padding 60 and right padding
                // 10, x must lie between 340 and 390.
                boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight()) && (event.getX() < ((getWidth() - getPaddingRight())));
                if (touchable) {
                    // Clearing the text triggers onTextChanged, which hides the icon and sets
                    // textCleared while focused; the event is still passed on to super.
                    this.setText("");
                }
            }
        }
        return super.onTouchEvent(event);
    }

    public void onFocusChange(View v, boolean hasFocus) {   // 自定义文本框的得焦事件与失焦事件
        this.focused = hasFocus;

        if (hasFocus) {
            // On gaining focus the icon reflects the current text, because changes made while
            // unfocused do not toggle it.
            setClearIconVisible(getText().length() > 0);  // 文本不为空则显示删除按钮
        } else {
            setClearIconVisible(false);
        }
    }

    protected void setClearIconVisible(boolean visible) {// 设置取消图标是否显示
        Drawable icon = visible ? clearIcon : null;
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], icon, getCompoundDrawables()[3]);
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Text changes made while unfocused, such as a programmatic setText, change neither the
        // icon nor the cleared flag.
        if (focused) {
            setClearIconVisible(s.length() > 0);
            if (s.length() == 0) {
                textCleared = true;
            }
        }
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    public void afterTextChanged(Editable e) {}

    public void startShakeAnimation() {
        // setAnimation only attaches the animation to the view, unlike startAnimation.
        this.setAnimation(createShakeAnimation(5));
    }

    public static Animation createShakeAnimation(int counts) {
        // CycleInterpolator maps time to a sine of counts full cycles, so the 0 to 10 px
        // translation swings between -10 and +10 px counts times over 1000 ms.
        Animation shake = new TranslateAnimation(0, 10, 0, 0);
        shake.setInterpolator(new CycleInterpolator(counts));
        shake.setDuration(1000);
        return shake;
    }

    public boolean isTextCleared() {
        return textCleared;
    }

    public void setTextCleared(boolean cleared) {
        this.textCleared = cleared;
    }
}
