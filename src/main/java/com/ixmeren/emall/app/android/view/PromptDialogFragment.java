/*
 * Shows a one-button prompt dialog whose title, message, button text, colors, gravity and padding
 * come from fields set by the static newInstance overloads. onCreateView inflates the layout and
 * applies each styling field only when it differs from its unset marker: -1 for text appearances,
 * and 0 for colors, gravity and padding. The title falls back to "提示" when empty. Clicking the OK
 * button runs okAction, if one was given, and then dismisses the dialog.
 */
package com.ixmeren.emall.app.android.view;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixmeren.emall.app.android.R;

/**
 * 提示框
 */
public class PromptDialogFragment extends DialogFragment implements android.view.View.OnClickListener {
    /**
     * title is replaced by "提示" in onCreateView when null or empty, and okText replaces the button
     * label only when non-empty.
     */
    private String title, message, okText;
    private Runnable okAction;
    /**
     * -1 means no text appearance is applied, while 0 in the color fields keeps the layout's own
     * color.
     */
    private int titleAppearance = -1;
    private int titleBackground = 0;
    private int titleColor = 0;
    private int titleLineColor = 0;
	private int messageAppearance = -1;
	private int messageBackground = 0;
	private int messageColor = 0;
	/**
	 * 0 keeps the layout's gravity; any other value goes to setGravity.
	 */
	private int messageGravity = 0;
	private int okBackground = 0;
	private int okColor = 0;
	private TextView titleView, messageView;
	private Button okButton;
	private View titleLine;
	/**
	 * A positive paddingAll overrides all four sides, and padding is applied to the OK button only
	 * if some side is positive.
	 */
	private int paddingAll, paddingBottom, paddingLeft, paddingRight, paddingTop;

	/**
	 * Uses the default title and leaves all styling at its unset markers.
	 */
	public static PromptDialogFragment newInstance(String message, Runnable okAction) {
		String title = "提示";
		PromptDialogFragment fragment = new PromptDialogFragment();
		fragment.title = title;
		fragment.message = message;
		fragment.okAction = okAction;
		return fragment;
	}
	
	/**
	 * 自定义确定按钮背景颜色和字体颜色
	 * @param message
	 * @param okAction
	 * @param okBackground
	 * @param okColor
	 * @return
	 */
	public static PromptDialogFragment newInstance(String message, Runnable okAction, int okBackground, int okColor) {
		String title = "提示";
		PromptDialogFragment fragment = new PromptDialogFragment();
		fragment.title = title;
		fragment.message = message;
		fragment.okAction = okAction;
		fragment.okBackground = okBackground;
		fragment.okColor = okColor;
		return fragment;
	}
	
	/**
	 * 自定义message内容字体颜色
	 * @param message
	 * @param messageColor
	 * @param okAction
	 * @param okBackground
	 * @param okColor
	 * @return
	 */
	public static PromptDialogFragment newInstance(String message, int messageColor, Runnable okAction, int okBackground, int okColor) {
		// No title is set here, so onCreateView shows the default "提示".
		PromptDialogFragment fragment = new PromptDialogFragment();
		fragment.message = message;
		fragment.messageColor = messageColor;
		fragment.okAction = okAction;
		fragment.okBackground = okBackground;
		fragment.okColor = okColor;
		return fragment;
	}
	
	/**
	 * 自定义message内容字体对齐方式、字体颜色
	 * @param message
	 * @param messageGravity
	 * @param messageColor
	 * @param okAction
	 * @param okBackground
	 * @param okColor
	 * @return
	 */
	public static PromptDialogFragment newInstance(String message, int messageGravity, int messageColor, Runnable okAction, int okBackground, int okColor) {
		// messageGravity takes a Gravity value; the title again falls back to the default.
		PromptDialogFragment fragment = new PromptDialogFragment();
		fragment.message = message;
		fragment.messageGravity = messageGravity;
		fragment.messageColor = messageColor;
		fragment.okAction = okAction;
		fragment.okBackground = okBackground;
		fragment.okColor = okColor;
		return fragment;
	}
	
	/**
	 * 自定义message内容背景颜色、字体颜色、字体样式
	 * @param message
	 * @param messageGravity
	 * @param messageBackground
	 * @param messageColor
	 * @param messageAppearance
	 * @param okAction
	 * @param okBackground
	 * @param okColor
	 * @return
	 */
	public static PromptDialogFragment newInstance(String message, int messageGravity, int messageBackground, int messageColor, int messageAppearance, Runnable okAction, int okBackground, int okColor) {
		// messageAppearance is a text appearance resource; it is applied before the message color,
		// so an explicit color wins.
		PromptDialogFragment fragment = new PromptDialogFragment();
		fragment.message = message;
		fragment.messageGravity = messageGravity;
		fragment.messageBackground = messageBackground;
		fragment.messageColor = messageColor;
		fragment.messageAppearance = messageAppearance;
		fragment.okAction = okAction;
		fragment.okBackground = okBackground;
		fragment.okColor = okColor;
		return fragment;
	}
	
	/**
	 * 自定义message内容背景颜色、字体颜色
	 * @param message
	 * @param messageGravity
	 * @param messageBackground
	 * @param messageColor
	 * @param okAction
	 * @param okBackground
	 * @param okColor
	 * @return
	 */
	public static PromptDialogFragment newInstance(String message, int messageGravity, int messageBackground, int messageColor, Runnable okAction, int okBackground, int okColor) {
		// Same as the eight-argument form, except that messageAppearance stays -1.
		PromptDialogFragment fragment = new PromptDialogFragment();
		fragment.message = message;
		fragment.messageGravity = messageGravity;
		fragment.messageBackground = messageBackground;
		fragment.messageColor = messageColor;
		fragment.okAction = okAction;
		fragment.okBackground = okBackground;
		fragment.okColor = okColor;
		return fragment;
	}
	
	/**
	 * 自定义message内容背景颜色、字体颜色、字体样式
	 * @param message
	 * @param messageGravity
	 * @param messageBackground
	 * @param messageColor
	 * @param messageAppearance
	 * @param okAction
	 * @param okBackground
	 * @param okColor
	 * @return
	 */
	public static PromptDialogFragment newInstance(String message, int messageGravity, int messageBackground, int messageColor, int messageAppearance, Runnable okAction, Runnable cancelAction, int okBackground, int okColor) {
		// Stores the message styling and the OK button colors; the title falls back to the
		// default.
		PromptDialogFragment fragment = new PromptDialogFragment();
		fragment.message = message;
		fragment.messageGravity = messageGravity;
		fragment.messageBackground = messageBackground;
		fragment.messageColor = messageColor;
		fragment.messageAppearance = messageAppearance;
		fragment.okAction = okAction;
		fragment.okBackground = okBackground;
		fragment.okColor = okColor;
		return fragment;
	}
	
	/**
	 * 修改titleTextView
	 * @param title
	 * @param okAction
	 * @return
	 */
	public static PromptDialogFragment newInstance(String title, String message, Runnable okAction) {
		// This is the only factory that takes a custom title; a null or empty title still shows
		// "提示".
		PromptDialogFragment fragment = new PromptDialogFragment();
		fragment.title = title;
		fragment.message = message;
		fragment.okAction = okAction;
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Message, styling and OK action live only in fields, which a dialog that the system
		// re-creates lacks, so such a dialog is closed rather than shown empty.
		if (savedInstanceState != null) {
			dismiss();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.prompt_dialog, container, false);
		
		titleView = (TextView) layout.findViewById(R.id.prompt_dialog_title);
		titleLine = layout.findViewById(R.id.prompt_dialog_title_line);
		if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        } else {
        	titleView.setText("提示");
        }
		if (titleAppearance != -1) {
			// Applied before the title background and color, so explicit colors override the
			// appearance's colors.
			titleView.setTextAppearance(getActivity(), titleAppearance);
		}
		if (titleBackground != 0) {
			titleView.setBackgroundColor(titleBackground);
		}
		if (titleColor != 0) {
			titleView.setTextColor(titleColor);
		}
		if (titleLineColor != 0) {
			titleLine.setBackgroundColor(titleLineColor);
		}
		
		messageView = (TextView) layout.findViewById(R.id.prompt_dilog_message);
		messageView.setText(message);
		if (messageAppearance != -1) {
			messageView.setTextAppearance(getActivity(), messageAppearance);
		}
		if (messageBackground != 0) {
			messageView.setBackgroundColor(messageBackground);
		}
		if (messageColor != 0) {
			messageView.setTextColor(messageColor);
		}
		if (messageGravity != 0) {
			messageView.setGravity(messageGravity);
		}
		
		okButton = (Button) layout.findViewById(R.id.prompt_dialog_bt_ok);
		if (!TextUtils.isEmpty(okText)) {
			okButton.setText(okText);
		}
		if (okBackground != 0) {
			okButton.setBackgroundColor(okBackground);
		}
		if (okColor != 0) {
			okButton.setTextColor(okColor);
		}
		okButton.setOnClickListener(this);
		
		// A positive paddingAll overwrites each side; for example, 10 gives 10 px on all four
		// sides.
		if (paddingAll > 0) {
			paddingBottom = paddingAll;
			paddingLeft = paddingAll;
			paddingRight = paddingAll;
			paddingTop = paddingAll;
		}
		// When every side is zero, the button keeps the padding from the layout.
		if (paddingBottom > 0 || paddingLeft > 0 || paddingRight > 0 || paddingTop > 0) {
			okButton.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
		}
		
		return layout;
	}

	@Override
	public void onClick(View view) {
		// Only the OK button registers this listener; a null okAction just closes the dialog.
		switch (view.getId()) {
		case R.id.prompt_dialog_bt_ok:
			if (okAction != null) {
                okAction.run();
            }
			dismiss();
			break;
		}
	}
}
