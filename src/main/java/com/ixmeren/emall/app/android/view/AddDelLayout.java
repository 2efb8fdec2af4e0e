/*
 * A quantity stepper that puts a decrease button, a numeric EditText and an increase button in one
 * row, each buttonSize tall. Clicks, focus changes and text edits go to QuantityClickListener,
 * SearchFocusListener and QuantityWatcher, each built with this layout, and a count reaches the
 * view through applyCount and setCount. setCount writes the count to the bound product before the
 * text, so the two stay in step. Call setMaxCountView before setProduct, because setProduct writes
 * the stock limit into that view.
 */
package com.ixmeren.emall.app.android.view;

import android.content.Context;
import android.os.Handler;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixmeren.emall.app.android.AppConfig;
import com.ixmeren.emall.app.android.R;
import com.ixmeren.emall.app.android.vo.SimpleActAndroidProVO;

import java.util.Timer;

/**
 * @Description 减 + 显示 + 加框体
 */
public class AddDelLayout extends RelativeLayout {

    /**
     * Computed once when the class loads, so AppConfig.screenLongSide must already hold the screen
     * size by then. Example: a long side of 1920 gives 96, while 800 gives 40, which is raised to
     * the floor of 50.
     */
    private static int buttonSize = AppConfig.screenLongSide / 20 >= 50 ? (AppConfig.screenLongSide / 20)
            : 50;

    /**
     * A single static instance that every AddDelLayout receives in its constructor, so a change to
     * it affects all of them.
     */
    private static LayoutParams buttonParams = new LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, buttonSize);

    /**
     * center edittext
     */
    private final int countInputId = 5001;
    /**
     * increase order count button
     */
    private final int increaseButtonId = 5002;
    /**
     * decrease order count button
     */
    private final int decreaseButtonId = 5003;
    /**
     * decrease button
     */
    TextView decreaseButton;
    TextView increaseButton;

    /**
     * count edit text
     */
    EditText countEditText;

    /**
     * max count of cart goods
     */
    int maxCount = 10;
    /**
     * Receives this layout. The timer and lastClickTime below belong to the same click handling
     * outside this class.
     */
    Handler repeatHandler = new AddDelLayoutHandler(this);
    private OnFocusChangeListener focusListener = new SearchFocusListener(this);

    public AddDelLayout(Context context) {
        this(context, null);
    }

    /**
     * Bound by setProduct. While it is null, setCount updates only the text.
     */
    SimpleActAndroidProVO product;
    TextView maxCountView;
    public interface OnBuyCountListener {
        public void onBuyCountChanged(SimpleActAndroidProVO product);
    }

    OnBuyCountListener onBuyCountListener;
    long lastClickTime = System.currentTimeMillis();
    Timer repeatTimer = new Timer();

    /**
     * load virtual view
     */
    public AddDelLayout(Context context, AttributeSet attrs) {
        // The listener fields are assigned by instance initializers, which run before this body
        // even though they are declared further down, so they are non-null here.
        super(context, attrs);

        setGravity(Gravity.CENTER);
        setLayoutParams(buttonParams);

        decreaseButton = new TextView(context);
        increaseButton = new TextView(context);
        countEditText = new EditText(context);

        decreaseButton
                .setBackgroundResource(R.drawable.adddel_d_n);
        increaseButton.setBackgroundResource(R.drawable.adddel_a_n);

        // The ids have to be set before the RIGHT_OF rules below read them through getId().
        countEditText.setId(countInputId);
        decreaseButton.setId(decreaseButtonId);
        increaseButton.setId(increaseButtonId);
        decreaseButton.setOnClickListener(clickListener);
        increaseButton.setOnClickListener(clickListener);

        countEditText.setBackgroundResource(R.drawable.adddelcenter);
        countEditText.setText("1");
        countEditText.setGravity(Gravity.CENTER);
        countEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        countEditText.setOnFocusChangeListener(focusListener);
        // The watcher is attached after setText("1"), so the initial text does not reach it.
        countEditText.addTextChangedListener(countTextWatcher);
        countEditText.setTextAppearance(context,
                android.R.style.TextAppearance_Small_Inverse);
        // Pulls the text slightly down. With buttonSize 96 the bottom padding is -3.
        countEditText.setPadding(0, 0, 0, -buttonSize / 30);

        LayoutParams decreaseButtonParams = new LayoutParams(
                buttonSize, buttonSize);
        // The field is a quarter wider than a button. For example, 96 gives 120.
        LayoutParams countEditTextParams = new LayoutParams(
                buttonSize * 5 / 4, buttonSize);
        LayoutParams increaseButtonParams = new LayoutParams(
                buttonSize, buttonSize);

        addView(decreaseButton, decreaseButtonParams);
        countEditTextParams.addRule(RelativeLayout.RIGHT_OF, decreaseButton
                .getId());
        addView(countEditText, countEditTextParams);
        increaseButtonParams.addRule(RelativeLayout.RIGHT_OF, countEditText
                .getId());
        addView(increaseButton, increaseButtonParams);

    }

    /**
     * Lets the count listeners update the count.
     */
    static void applyCount(AddDelLayout layout, int count) {
        // Gives the listener classes one entry point to the package-private setCount.
        layout.setCount(count);
    }

    /**
     * parse the entered count, 0 if it is empty or invalid
     */
    final int parseCount() {
        // An empty field, or digits outside the int range such as "99999999999", makes
        // Integer.valueOf throw; the exception is caught and 0 is returned.
        int count = 0;
        if (countEditText.getText().length() > 0) {
            try {
                count = Integer.valueOf(countEditText.getText().toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return count;
    }

    /**
     * The product is updated first. setText is skipped when the text already parses to count, so a
     * call made from a text-change callback with the value just typed does not reset the text. For
     * example, "01" parses to 1 and stays as typed.
     */
    void setCount(int count) {
        if (product != null) {
            product.setToBuyCount(count);
        }
        if (parseCount() != count) {
            countEditText.setText(count + "");
        }
    }

    public int getMaxCount() {
        return maxCount;
    }

    private void setMaxCount(int count) {
        maxCount = count;
    }


    public void setProduct(SimpleActAndroidProVO product) {
        this.product = product;

        // Stock is capped at 999. A stock of 1500 gives a limit of 999, and a stock of 3 gives 3.
        int maxlim = product.getSimpleProduct().getStock();
        if(maxlim>=999){
            maxlim = 999;
        }

        setMaxCount(maxlim);
        // Throws if setMaxCountView has not been called first.
        maxCountView.setText(String.format(getContext().getResources().getString(R.string._maxcanbuy), maxlim + ""));

        // A wanted count that is zero, negative or above the limit is replaced by the product's
        // getBuyCount value before it is shown.
        if(product.getToBuyCount() <= 0 || product.getToBuyCount() > maxlim){
            product.setToBuyCount(product.getBuyCount());
        }


        setCount(product.getToBuyCount());
    }

    /**
     * get EditText
     */
    public EditText getCountEditText() {
        return countEditText;
    }

    private TextWatcher countTextWatcher = new QuantityWatcher(this);

    /**
     * @Description normal count adjust listener
     */
    private OnClickListener clickListener = new QuantityClickListener(this);

    public void setMaxCountView(TextView maxCountView) {
        this.maxCountView = maxCountView;
    }

    public void setOnBuyCountListener(OnBuyCountListener onBuyCountListener) {
        this.onBuyCountListener = onBuyCountListener;
    }
}
