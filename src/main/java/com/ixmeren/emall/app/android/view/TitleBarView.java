/*
 * Builds a screen shell as a RelativeLayout with an optional header, a content area and an
 * optional footer, chosen by the layout mode passed to the constructor. The header is split into
 * left, center and right areas, which setLeftButton, setTitle and setRightButton fill. Static
 * spacings, sizes and shared LayoutParams are derived from AppConfig screen sizes when the class
 * loads and are reused by other views. setupLayout fills AppConfig's screen sizes from display
 * metrics if they are still unset.
 */
package com.ixmeren.emall.app.android.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixmeren.emall.app.android.AppConfig;
import com.ixmeren.emall.app.android.R;
import com.ixmeren.emall.app.android.view.common.MyButton;

/**
 * This class defines the methods common to title-bar widgets.
 * <p/>
 */
public class TitleBarView extends RelativeLayout {

    /**
     * MODE_NONE and MODE_DEFAULT both pass every check in setupLayout, so either builds the
     * header, content and footer.
     */
    public final static int MODE_NONE = -1;
    public static final int MODE_DEFAULT = 0;
    public static final int MODE_ONE = 1;


    /**
     * Ids let RelativeLayout rules and click handlers refer to the header areas and buttons.
     * setupLayout's BELOW and ABOVE rules use HEADER_ID and FOOTER_ID.
     */
    public final static int LEFT_AREA_ID = 10003,
            RIGHT_AREA_ID = 10004, LEFT_BUTTON_ID = 10005, RIGHT_BUTTON_ID = 10006;
    private final static int HEADER_ID = 10000, CONTENT_ID = 10001, FOOTER_ID = 10002;
    /**
     * MODE_NO_HEADER has the same value as MODE_ONE, so passing either skips the header.
     */
    public static final int MODE_NO_HEADER = MODE_ONE;
    public static final int MODE_NO_FOOTER = 2;

    public RelativeLayout contentLayout;
    public LinearLayout headerLayout;
    public LinearLayout footerLayout;
    public RelativeLayout leftArea, centerArea, rightArea;
    ProgressBar progressBar;
    private TextView titleText;


    /**
     * 按屏幕宽度比例计算的间距
     */
    public final static int SPACE_XXL = AppConfig.screenShortSide / 10;

    /**
     * Each spacing is the short side divided by a fixed factor, read once when the class loads.
     * With a 1080-pixel short side, SPACE_S is 21, SPACE_XXS is 10 and SPACE_MICRO is 4.
     */
    public final static int SPACE_XL = AppConfig.screenShortSide / 16;
    public final static int SPACE_L = AppConfig.screenShortSide / 25;
    public final static int SPACE_LM = AppConfig.screenShortSide / 20;
    public final static int SPACE_M = AppConfig.screenShortSide / 40;
    public final static int SPACE_S = AppConfig.screenShortSide / 50;
    public final static int SPACE_XS = AppConfig.screenShortSide / 80;

    public final static int SPACE_XXS = AppConfig.screenShortSide / 100;
    public final static int SPACE_XXXS = AppConfig.screenShortSide / 160;
    public final static int SPACE_MICRO = AppConfig.screenShortSide / 266;
    public final static int SPACE_TINY = AppConfig.screenShortSide / 400;
    /**
     * Floored at 1 so the smallest spacing never rounds down to zero. Example: a 480-pixel short
     * side gives 0, which is raised to 1.
     */
    public final static int SPACE_MIN = Math.max(1, AppConfig.screenShortSide / 800);

    /**
     * Padding of list rows and spacing between items, from the spacings above.
     */
    public final static int PADDING_HORIZONTAL = SPACE_L, PADDING_VERTICAL = SPACE_M, ITEM_SPACING = SPACE_S;

    /**
     * Drops both the header and the footer, leaving only the content area.
     */
    public static final int MODE_BODY_ONLY = 3;


    public TitleBarView(Context context) {
        this(context, MODE_DEFAULT);
    }


    public TitleBarView(Context context, int layoutMode) {
        super(context);
        setupLayout(layoutMode);
    }


    private void setupLayout(int layoutMode) {

        // Reads the display metrics only while the long side is still unset, taking width as the
        // short side and height as the long side. This path requires the context to be an Activity
        // for the cast.
        if (AppConfig.screenLongSide <= 0) {
            DisplayMetrics dm = ((Activity) getContext()).getResources()
                    .getDisplayMetrics();
            AppConfig.screenShortSide = dm.widthPixels;
            AppConfig.screenLongSide = dm.heightPixels;
        }
        if (layoutMode != MODE_NO_HEADER && layoutMode != MODE_BODY_ONLY) {
            headerLayout = new LinearLayout(getContext());
            headerLayout.setBackgroundResource(R.drawable.corner_headred);
            headerLayout.setId(HEADER_ID);
            // The header is a thirteenth of the long side in height, for example 147 pixels on a
            // 1920-pixel screen.
            LayoutParams baLp = new LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    (AppConfig.screenLongSide / 13));
            baLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);

            leftArea = new RelativeLayout(getContext());
            leftArea.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            centerArea = new RelativeLayout(getContext());
            centerArea.setGravity(Gravity.CENTER);
            rightArea = new RelativeLayout(getContext());
            rightArea.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            // The left and right areas share this one params object with weight 2, while the
            // center has weight 1. A weight change made through either side's params therefore
            // applies to both sides.
            LinearLayout.LayoutParams weightsLp = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1);
            weightsLp.weight = 2;
            headerLayout.addView(leftArea, weightsLp);
            headerLayout.addView(centerArea, WEIGHT_FILL_PARAMS);
            headerLayout.addView(rightArea, weightsLp);

            addView(headerLayout, baLp);
        }


        contentLayout = new RelativeLayout(getContext());
        contentLayout.setId(CONTENT_ID);
        LayoutParams clLp = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Content sits below the header only when a header is built, and above the footer only
        // when a footer is built. The footer is added later, which works because RelativeLayout
        // resolves its rules at layout time.
        if (layoutMode != MODE_NO_HEADER && layoutMode != MODE_BODY_ONLY) {
            clLp.addRule(RelativeLayout.BELOW, HEADER_ID);
        }

        if (layoutMode != MODE_NO_FOOTER && layoutMode != MODE_BODY_ONLY) {
            clLp.addRule(RelativeLayout.ABOVE, FOOTER_ID);
        }

        addView(contentLayout, clLp);


        if (layoutMode != MODE_NO_FOOTER && layoutMode != MODE_BODY_ONLY) {
            footerLayout = new LinearLayout(getContext());
            footerLayout.setId(FOOTER_ID);
            // The footer is a tenth of the long side in height, for example 192 pixels on a
            // 1920-pixel screen.
            int fter_height = AppConfig.screenLongSide / 10;
            LayoutParams footerLp = new RelativeLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, fter_height);
            footerLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            addView(footerLayout, footerLp);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    public void setLoading(boolean loading) {
        // The progress bar is created once and reused across calls.
        if (progressBar == null) {
            progressBar = new ProgressBar(getContext());
        }
        // Removing the bar first keeps repeated calls with true from adding it twice; removing a
        // view that is not a child does nothing.
        contentLayout.removeView(progressBar);

        if (loading) {
            contentLayout.addView(progressBar, CENTER_PARAMS);
        }
    }

    protected void setTitle(final String title) {
        // The title TextView is created and styled only on the first call. Later calls just
        // replace the text.
        if (titleText == null) {
            titleText = new TextView(getContext());
            titleText.setTextAppearance(getContext(), android.R.style.TextAppearance_Large);
            titleText.setTextColor(Color.WHITE);
            titleText.setSingleLine(true);
            titleText.setEllipsize(TextUtils.TruncateAt.END);
        }

        // Clearing the center first keeps exactly one title view there. This method and the button
        // setters need the header, because the areas stay null in modes without one.
        centerArea.removeAllViews();
        centerArea.addView(titleText);
        titleText.setText(title);

    }

    protected void setTitleColor(final int colorId) {
        // setTitle must have run first. The argument is applied directly as a color value.
        titleText.setTextColor(colorId);
    }

    public void setTitleResource(int titleResource) {
        setTitle(getContext().getResources().getString(titleResource));
    }

    /**
     * 设置按钮
     */
    public void setRightButton(int textResource, int bgResource,
                               final OnClickListener clickListener) {
        // A text resource of 0 means no text, which selects the image-button branch.
        if (textResource == 0) {
            setRightButton(null, bgResource, clickListener);
        } else {
            setRightButton(getContext().getResources().getString(textResource),
                    bgResource, clickListener);
        }
    }

    /**
     * @param btnTxt        if null, load src image
     * @param resID         if 0, keep original(display none if no default)
     */
    public void setRightButton(String btnTxt, int resID, final OnClickListener clickListener) {

        // Default right padding; labels longer than two characters replace it below.
        rightArea.setPadding(0, 0, SPACE_S, 0);
        rightArea.removeAllViews();
        if (btnTxt != null) {
            Button button = new Button(getContext());
            button.setText(btnTxt);
            button.setSingleLine();
            button.setEllipsize(TextUtils.TruncateAt.END);
            button.setTextSize(19);
            button.setTextColor(Color.WHITE);
            button.setPadding(SPACE_M, SPACE_XXXS, SPACE_M, SPACE_XXXS);
            button.setId(RIGHT_BUTTON_ID);
            button.setOnClickListener(clickListener);

            // Labels of three characters get tighter padding and a right-area weight of 1.7.
            // Labels of four or more also get 17-sized text and a weight of 1.5. Because the
            // params are shared, the left area's weight changes too. The right padding becomes
            // SPACE_S divided by the length, for example 21 / 4 = 5. The cast holds because
            // rightArea's parent is the header LinearLayout.
            if (btnTxt != null && btnTxt.length() > 2) {
                if (btnTxt.length() > 3) {
                    button.setTextSize(17);
                    button.setPadding(SPACE_XS, SPACE_XXXS, SPACE_XS, SPACE_XXXS);
                    ((android.widget.LinearLayout.LayoutParams) rightArea.getLayoutParams()).weight = 1.5f;
                } else {
                    button.setPadding(SPACE_S, SPACE_XXXS, SPACE_S, SPACE_XXXS);
                    ((android.widget.LinearLayout.LayoutParams) rightArea.getLayoutParams()).weight = 1.7f;
                }
                rightArea.setPadding(0, 0, SPACE_S / btnTxt.length(), 0);

            }

            // A resID of 0 keeps the button's default background.
            if (resID != 0) button.setBackgroundResource(resID);// new button
            rightArea.addView(button);
        } else {
            // Null text builds a clickable image instead, its height capped at a twenty-second of
            // the long side.
            ImageView iv = new ImageView(getContext());
            iv.setAdjustViewBounds(true);
            iv.setId(RIGHT_BUTTON_ID);
            iv.setOnClickListener(clickListener);
            iv.setMaxHeight(AppConfig.screenLongSide / 22);
            if (resID != 0) iv.setImageResource(resID);//new image
            rightArea.addView(iv);
        }

        rightArea.setId(RIGHT_AREA_ID);
        // The whole right area also gets the listener, so taps beside the button fire it too.
        rightArea.setOnClickListener(clickListener);

    }

    /**
     * Add button to left of title-bar according to parameters
     *
     * @param bgResource    if 0, keep original(display none if no orginal)
     */
    public void setLeftButton(int textResource, int bgResource,
                              final OnClickListener clickListener) {
        // A text resource of 0 passes null text, leaving the button without a label.
        if (textResource == 0) {
            setLeftButton(null, bgResource, clickListener);
        } else {
            setLeftButton(getContext().getResources().getString(textResource),
                    bgResource, clickListener);
        }
    }

    /**
     * Add Left button to title-bar according to parameters
     */
    public void setLeftButton(String btnTxt, int btnResource,
                              final OnClickListener clickListener) {

        Button button;
        // The left button is always a MyButton; text and background are applied only when given.
        button = new MyButton(getContext());
        if (btnTxt != null) {
            button.setText(btnTxt);
        }

        if (btnResource != 0) {
            button.setBackgroundResource(btnResource);// new button
        }

        button.setId(LEFT_BUTTON_ID);
        button.setOnClickListener(clickListener);

        leftArea.setId(LEFT_AREA_ID);
        // Both the button and its area get the listener, which widens the tappable region.
        leftArea.setOnClickListener(clickListener);

        leftArea.removeAllViews();
        leftArea.addView(button, LEFT_BUTTON_PARAMS);
    }

    /**
     * A square with the header's height on each side, a thirteenth of the long side.
     */
    public final static RelativeLayout.LayoutParams LEFT_BUTTON_PARAMS = new RelativeLayout.LayoutParams(
            AppConfig.screenLongSide / 13, AppConfig.screenLongSide / 13);

    public final static RelativeLayout.LayoutParams SIDE_BUTTON_PARAMS = new RelativeLayout.LayoutParams(
            AppConfig.screenShortSide / 4, AppConfig.screenLongSide / 15);


    public final static RelativeLayout.LayoutParams TITLE_PARAMS = new RelativeLayout.LayoutParams(
            AppConfig.screenShortSide - 100, AppConfig.screenLongSide / 15);

    /**
     * Each static params object here is one shared instance, so a rule or margin added to it
     * applies wherever it is used.
     */
    public final static RelativeLayout.LayoutParams WRAP_PARAMS = new RelativeLayout.LayoutParams(
            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    public final static RelativeLayout.LayoutParams WRAP_FILL_PARAMS = new RelativeLayout.LayoutParams(
            LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    public final static RelativeLayout.LayoutParams FILL_WRAP_PARAMS = new RelativeLayout.LayoutParams(
            LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);


    public final static RelativeLayout.LayoutParams FILL_PARAMS = new RelativeLayout.LayoutParams(
            LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

    /**
     * Gets the CENTER_IN_PARENT rule in the static block, so children added with it are centered
     * in a RelativeLayout parent.
     */
    public final static RelativeLayout.LayoutParams CENTER_PARAMS = new RelativeLayout.LayoutParams(
            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

    public final static LinearLayout.LayoutParams WEIGHT_FILL_PARAMS = new LinearLayout.LayoutParams(
            LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1);
    public final static LinearLayout.LayoutParams WEIGHT_FILL_WRAP_PARAMS = new LinearLayout.LayoutParams(
            LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1);
    public final static LinearLayout.LayoutParams HEAVY_WEIGHT_PARAMS = new LinearLayout.LayoutParams(
            LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 7);
    public final static LinearLayout.LayoutParams LIGHT_WEIGHT_PARAMS = new LinearLayout.LayoutParams(
            LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 3);

    /**
     * A vertical page of sections: a list above a footer, each section padded by SECTION_PADDING.
     */
    public final static int SECTION_PADDING = SPACE_L;
    public final static LinearLayout.LayoutParams LIST_PARAMS = new LinearLayout.LayoutParams(
            LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    public final static LinearLayout.LayoutParams FOOTER_PARAMS = new LinearLayout.LayoutParams(
            LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

    /**
     * These shared params are assigned in the static block below.
     */
    public static ViewGroup.LayoutParams HORIZONTAL_LINE_PARAMS;
    public static ViewGroup.LayoutParams VERTICAL_LINE_PARAMS;

    public static LinearLayout.LayoutParams MARGINED_PARAMS;

    public static String IMAGE_SIZE_SUFFIX;

    public static int ICON_SIZE;
    public static ViewGroup.LayoutParams ICON_PARAMS;

    public static int RIGHT_ICON_SIZE;
    public static ViewGroup.LayoutParams RIGHT_ICON_PARAMS;

    static {
        // Static blocks run in source order after the field initializers above them, so
        // CENTER_PARAMS already exists here.
        CENTER_PARAMS.addRule(RelativeLayout.CENTER_IN_PARENT);
        HORIZONTAL_LINE_PARAMS = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, 1);
        VERTICAL_LINE_PARAMS = new RelativeLayout.LayoutParams(1,
                LayoutParams.MATCH_PARENT);

        MARGINED_PARAMS = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // These margins are a fixed 10 pixels and are not scaled by screen size.
        MARGINED_PARAMS.setMargins(10, 10, 10, 10);

        int MIN_ICON_SIZE = 70;
        // Icons are 70 pixels when a fifth of the short side is under 70. Otherwise they are a
        // quarter of the short side minus SPACE_MICRO; for example, 1080 gives 270 - 4 = 266.
        ICON_SIZE = (AppConfig.screenShortSide / 5 < MIN_ICON_SIZE) ? MIN_ICON_SIZE : (AppConfig.screenShortSide / 4 - SPACE_MICRO);
        ICON_PARAMS = new ViewGroup.LayoutParams(ICON_SIZE, ICON_SIZE);
        // Right icons use the same floor of 70, checked against a sixth of the short side.
        // Otherwise they are that sixth minus SPACE_MICRO; for example, 1080 gives 180 - 4 = 176.
        RIGHT_ICON_SIZE = (AppConfig.screenShortSide / 6 < MIN_ICON_SIZE) ? MIN_ICON_SIZE
                : (AppConfig.screenShortSide / 6 - SPACE_MICRO);
        RIGHT_ICON_PARAMS = new RelativeLayout.LayoutParams(RIGHT_ICON_SIZE, RIGHT_ICON_SIZE);

    }

    /**
     * Applies the shared right-icon size and a SPACE_MICRO padding on every side.
     */
    public static void applyRightIconStyle(ImageView iconView) {
        iconView.setLayoutParams(RIGHT_ICON_PARAMS);
        iconView.setPadding(SPACE_MICRO, SPACE_MICRO, SPACE_MICRO, SPACE_MICRO);
    }

    /**
     * Applies the shared square icon size with aspect-preserving, centered scaling.
     */
    public static void applyIconStyle(ImageView iconView) {
        iconView.setScaleType(ScaleType.FIT_CENTER);
        iconView.setAdjustViewBounds(true);
        iconView.setLayoutParams(ICON_PARAMS);
    }


    static {
        int srceenDensityDpi = AppConfig.screenShortSide;
        String imageName;

        // A diagonal over 5.6 or a short side over 800 selects the 160x160 suffix. Otherwise a
        // diagonal under 4 gets 100x100, and any other screen gets 120x120. RecordAdapter appends
        // the result to image URLs.
        if (AppConfig.screenDiagonalDp > 5.6 || srceenDensityDpi > 800) {
            imageName = "160x160.jpg";
            IMAGE_SIZE_SUFFIX = imageName;
        } else {
            imageName = (AppConfig.screenDiagonalDp < 4) ? "100x100.jpg" : "120x120.jpg";
        }

        IMAGE_SIZE_SUFFIX = imageName;

    }

}
