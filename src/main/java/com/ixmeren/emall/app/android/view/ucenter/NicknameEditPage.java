/*
 * Shows the signed-in user's username and an editable nickname field, prefilled from the passport
 * result, with a hint listing forbidden characters. Saving starts from the title bar's right
 * button through NicknameSaveListener, which validates input and calls saveNickname. That method
 * posts the trimmed nickname on a background thread, and NicknameUpdateCallback reads the reply
 * from updateTask. nickname holds the last saved value, which the save listener compares against
 * to skip unchanged input.
 */
package com.ixmeren.emall.app.android.view.ucenter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.ixmeren.emall.app.android.AppConfig;
import com.ixmeren.emall.app.android.R;
import com.ixmeren.emall.app.android.http.RequestManager;
import com.ixmeren.emall.app.android.http.ResultHandler;
import com.ixmeren.emall.app.android.listener.LoadCallback;
import com.ixmeren.emall.app.android.task.BaseTask;
import com.ixmeren.emall.app.android.utils.CacheUtil;
import com.ixmeren.emall.app.android.view.TitleBarView;
import com.ixmeren.emall.app.android.view.common.ClearEditText;
import com.ixmeren.emall.app.android.view.common.MyButton;
import com.ixmeren.emall.app.android.vo.RequestObject;
import com.ixmeren.emall.app.android.vo.UpdateInfoResult;

import java.util.HashMap;

/**
 * 用户信息编辑页面，显示用户名并可修改昵称
 */
public class NicknameEditPage extends TitleBarView {
	Context context;

	ClearEditText nicknameInput;
	ResultHandler updateTask;

	/**
	 * Default only; the constructor replaces it with a fiftieth of the screen width.
	 */
	private int padding = 60;

	String nickname = "";

	/**
	 * Package-visible because the save listener and update callback call it directly to leave the
	 * page.
	 */
	View.OnClickListener backListener = new NicknameBackListener(this);
	private View.OnClickListener saveListener = new NicknameSaveListener(this);
	LoadCallback updateCallback = new NicknameUpdateCallback(this);

	/**
	 * 检查昵称是否包含特殊字符 '&{}[]|
	 */
	protected boolean containsSpecialChars(String nickname) {
		boolean result = false;
		if (nickname.contains("'") || nickname.contains("&") || nickname.contains("{") || nickname.contains("}") || nickname.contains("[")
				|| nickname.contains("]") || nickname.contains("|")) {
			result = true;
		}
		return result;
	}

    /**
     * 构造昵称修改界面
     * 
     * @param context
     *            父activity
     */
    public NicknameEditPage(Context context) {
        super(context);
        this.context = context;
        // The value is decoded with Html.fromHtml wherever it is shown or compared, and null is
        // turned into an empty string.
        nickname = TextUtils.isEmpty(AppConfig.getPassportResult().getNickName()) ? 
        		AppConfig.getPassportResult().getNickName() : AppConfig.getPassportResult().getNickName();
        		nickname = nickname == null ? "" : nickname;
		
				// For example, a 1080-pixel-wide screen gives 21 pixels of side padding.
				padding = CacheUtil.getScreenWidth(context) / 50;
		headerLayout.setBackgroundResource(R.drawable.corner_headred);
		setTitleResource(R.string._editnickname);
		setLeftButton(0, R.drawable.title_top_back, backListener);
		// The right title button is the visible save control; the in-page save button is hidden.
		setRightButton(android.R.string.ok, R.drawable.btn_round_corner, saveListener);
		updateTask = new ResultHandler(context, updateCallback);
		buildLayout();
    }

	private void buildLayout() {
		TableLayout infoTable = new TableLayout(context);
		// Column 1 may shrink, so a long username or the input does not push the table past the
		// screen width.
		infoTable.setColumnShrinkable(1, true);
		TableRow usernameRow = new TableRow(context);
		TableRow nicknameRow = new TableRow(context);
		TableRow hintRow = new TableRow(context);
		TextView usernameTabel = new TextView(context);
		TextView usernameInfo = new TextView(context);
		TextView nicknameTabel = new TextView(context);
		nicknameInput = new ClearEditText(context);
		TextView padRow = new TextView(context);
		TextView hintInfo = new TextView(context);

		usernameTabel.setTextAppearance(context, android.R.style.TextAppearance_Medium_Inverse);
		usernameInfo.setTextAppearance(context, android.R.style.TextAppearance_Medium_Inverse);
		nicknameTabel.setTextAppearance(context, android.R.style.TextAppearance_Medium_Inverse);
		nicknameInput.setTextAppearance(context, android.R.style.TextAppearance_Medium_Inverse);
		nicknameInput.setBackgroundResource(R.drawable.corner_white);
		
		// Caps input at 20 characters; the save listener also enforces a 2 to 20 byte limit, which
		// is stricter for Chinese text.
		InputFilter[] filters = {new InputFilter.LengthFilter(20)};
		nicknameInput.setFilters(filters);
		
		usernameRow.addView(usernameTabel);
		usernameRow.addView(usernameInfo);
		nicknameRow.addView(nicknameTabel);
		nicknameRow.addView(nicknameInput);
		// Vertical padding is a 160th of the long screen side, e.g. 1920 gives 12.
		nicknameRow.setPadding(0, AppConfig.screenLongSide/160, 0, AppConfig.screenLongSide/160);
		hintRow.addView(padRow);
		hintRow.addView(hintInfo);

		infoTable.addView(usernameRow);
		infoTable.addView(nicknameRow);
		infoTable.addView(hintRow);

		usernameTabel.setText(R.string._username);
		nicknameTabel.setText(R.string._nickname);
		// Invisible rather than gone, so the empty first cell keeps its width and the hint lines
		// up under the input column.
		padRow.setVisibility(TextView.INVISIBLE);
		usernameInfo.setText("" + AppConfig.getUserInfo().getUserName());
		nicknameInput.setText(Html.fromHtml(nickname));

		hintInfo.setText(String.format(getContext().getResources().getString(R.string._nameHint), "'&{}[]|"));
		hintInfo.setTextColor(Color.RED);

		MyButton saveButton = new MyButton(context);
		saveButton.setText(R.string._save);
		saveButton.setOnClickListener(saveListener);
		saveButton.setBackgroundResource(com.ixmeren.emall.app.android.R.drawable.btn_round_corner);

		LinearLayout saveButtonLayout = new LinearLayout(context);
		saveButtonLayout.setGravity(Gravity.CENTER);
		saveButtonLayout.setPadding(padding, 3, padding, 3);
		saveButtonLayout.addView(saveButton);

		// INVISIBLE still reserves the button's space in the layout.
		saveButtonLayout.setVisibility(View.INVISIBLE); // 保存按钮隐藏，由标题栏右侧按钮保存

		LinearLayout infoLayout = new LinearLayout(context);
		infoLayout.setOrientation(LinearLayout.VERTICAL);
		infoLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		infoLayout.setPadding(padding, padding, padding, 1);
		infoLayout.addView(infoTable);
		infoLayout.addView(saveButtonLayout);

		contentLayout.addView(infoLayout);
		contentLayout.setBackgroundColor(context.getResources().getColor(R.color.ucenter_bg_color));
	}

	/**
	 * Sends the uid and the trimmed text; NicknameSaveListener validates before calling this, so
	 * no check is repeated here.
	 */
	protected void saveNickname() {
		HashMap<String, String> params = new HashMap<String, String>();
		String url = AppConfig.APP_HOST + "/user/updateUserInfo";
		params.put("uid", "" + AppConfig.getPassportResult().getUid());
		params.put("nickName", nicknameInput.getText().toString().trim());
		RequestObject reqObject = new RequestObject(context, url, params, RequestManager.METHOD_POST);
		BaseTask commitTask = new BaseTask(reqObject, UpdateInfoResult.class, updateTask);
		new Thread(commitTask).start();
		setLoading(true);
	}
}
