/*
 * Builds the user feedback page. It has a grid of five feedback types, an order row used only by
 * the order-related types 1 to 3, a content box and a contact box. The send button runs
 * checkAndSubmit, which validates the inputs, fills contact and then calls submitFeedback.
 * submitFeedback posts the form on a background thread through BaseTask. ResultHandler passes the
 * result to FeedbackResultCallback, which clears the loading state. orderIds holds the chosen
 * order per type; it is shared with OrderSelectListener and the listeners read its state.
 */
package com.ixmeren.emall.app.android.view.ucenter;

import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixmeren.emall.app.android.AppConfig;
import com.ixmeren.emall.app.android.R;
import com.ixmeren.emall.app.android.callbackbeans.UpdateResult;
import com.ixmeren.emall.app.android.http.RequestManager;
import com.ixmeren.emall.app.android.http.ResultHandler;
import com.ixmeren.emall.app.android.listener.LoadCallback;
import com.ixmeren.emall.app.android.task.BaseTask;
import com.ixmeren.emall.app.android.utils.CheckUtil;
import com.ixmeren.emall.app.android.utils.ColorUtil;
import com.ixmeren.emall.app.android.utils.ToastUtil;
import com.ixmeren.emall.app.android.view.SelectGridLayout;
import com.ixmeren.emall.app.android.view.TitleBarView;
import com.ixmeren.emall.app.android.view.TwoSideLayout;
import com.ixmeren.emall.app.android.vo.ChoiceOrderIdEntity;
import com.ixmeren.emall.app.android.vo.RequestObject;

import java.util.HashMap;

/**
 * 用户反馈页面
 * 
 * 
 */
public class FeedbackView extends TitleBarView {

	/**
	 * 投诉选择控件
	 */
	SelectGridLayout typePicker;
	/**
	 * 投诉订单选择
	 */
	TwoSideLayout orderRow;
	/**
	 * 反馈内容
	 */
	private EditText contentInput;
	/**
	 * 联系方式
	 */
	private EditText contactInput;
	/**
	 * 发送请求
	 */

	ResultHandler requestController;

	/**
	 * Used as the view id of orderRow.
	 */
	final int orderRowId = 1900;
	protected int selectedType;

	/**
	 * 填写的联系方式
	 */
	private String contact;
	/**
	 * The code reads order ids from this object by picker index (1 to 3). The constructor argument
	 * 5 matches the five entries in the icon arrays.
	 */
	protected ChoiceOrderIdEntity orderIds = new ChoiceOrderIdEntity(5);
	private TextView orderText;
	private String orderTitle;

	/**
	 * Indexed by the position in R.array.feedback_type inside buildLayout, so that array must have
	 * no more than five entries, or buildLayout throws ArrayIndexOutOfBoundsException.
	 */
	int[] normalIcons = { R.drawable.fb_mobile_n, R.drawable.fb_order_n,
			R.drawable.fb_logisties_n, R.drawable.fb_super_n,
			R.drawable.fb_other_n };
	int[] selectedIcons = { R.drawable.fb_mobile_p, R.drawable.fb_order_p,
			R.drawable.fb_logisties_p, R.drawable.fb_super_p,
			R.drawable.fb_other_p };

	/**
	 * Type labels are drawn 3 units larger than AppConfig.baseTextSize.
	 */
	private float textSize=AppConfig.baseTextSize + 3.0F;
	Context context;

	/**
	 * These listener initializers run before the constructor body. They only store this, so the
	 * fields they later read (context, typePicker, orderRow) are set by the time a click happens.
	 */
	private View.OnClickListener backClickListener = new FeedbackBackListener(this);

	private View.OnClickListener submitClickListener = new FeedbackSubmitListener(this);

	View.OnClickListener orderRowClickListener = new OrderSelectListener(this);

	private SelectGridLayout.OnSelectListener typeChangeListener = new FeedbackTypeChangeListener(this);

	/**
	 * Must exist before the constructor creates requestController, which receives it.
	 */
	LoadCallback resultCallback = new FeedbackResultCallback(this);
	
	/**
	 * Maps the picker index to the server's complaintsType. Index 1 sends "1" and index 3 sends
	 * "3", while both index 0 and index 4 send "4".
	 */
	String[] complaintTypes = { "4", "1", "2","3","4" };

	public FeedbackView(Context context) {
		super(context, 2);
		this.context = context;
		this.headerLayout
				.setBackgroundResource(R.drawable.corner_headred);
		// orderTitle is loaded before buildLayout and used later by refreshOrderText as the label
		// prefix and as the offset where the red colouring starts.
		this.orderTitle = getResources().getString(R.string._choiceOrder);
		setTitleResource(R.string._suggestions);
		this.setLeftButton(0, R.drawable.title_top_back,
				backClickListener);
		this.setRightButton(R.string._send, R.drawable.btn_round_corner, submitClickListener);
        // Created before buildLayout so that requestController is never null once the view can be
        // clicked.
        requestController = new ResultHandler(context,resultCallback);
		buildLayout();
	}

	private void buildLayout() {
        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
		TextView feedbackType = new TextView(context);
		TextView feedbackContacttext = new TextView(context);
		TextView contacttext = new TextView(context);
		orderText = new TextView(context);
		feedbackType.setText(R.string._feedbacktype);
		feedbackContacttext.setText(R.string._feedbackcontent);
		contacttext.setText(R.string._contacttype);
		orderText.setText(R.string._choiceOrder);
		feedbackType.setTextAppearance(context,
				android.R.style.TextAppearance_Medium_Inverse);
		feedbackContacttext.setTextAppearance(context,
				android.R.style.TextAppearance_Medium_Inverse);
		contacttext.setTextAppearance(context,
				android.R.style.TextAppearance_Medium_Inverse);
		orderText.setTextAppearance(context,
				android.R.style.TextAppearance_Medium_Inverse);
		contentInput = new EditText(context);
		contactInput = new EditText(context);
		contentInput.setMinLines(4);
		contentInput.setGravity(Gravity.TOP);
		// Content is capped at 300 characters. checkAndSubmit also requires at least 8 non-blank
		// characters.
		contentInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(300) });
		contentInput.setBackgroundResource(R.drawable.corner_white);
		contactInput.setHint("请输入手机号或邮箱");
		contactInput.setBackgroundResource(R.drawable.corner_white);
		typePicker = new SelectGridLayout(context);
		String[] types=getResources().getStringArray(R.array.feedback_type);

		for (int i = 0; i < types.length; i++) {
			// The type items are built from the string array. The unselected and selected
			// drawables are taken from the icon arrays at the same index.
			SelectGridLayout.TabItem item = new SelectGridLayout.TabItem(null, types[i],Color.BLACK);
			item.normalTextColor = Color.BLACK;
			item.selectedTextColor = context.getResources().getColor(
					R.color.feedback_red);
			item.normalBackground = getResources().getDrawable(normalIcons[i]);
			item.imageBackground = getResources().getDrawable(selectedIcons[i]);
			item.normalTextSize = textSize;// 与字体设置同步
			typePicker.addItem(item);
		}
		// Three columns place the five types in two rows. rebuild is called only after every item
		// has been added.
		typePicker.setColumns(3);
		typePicker.rebuild(0);

		typePicker.setOnSelectListener(typeChangeListener);
		ImageView orderIcon = new ImageView(context);
		orderIcon.setBackgroundResource(R.drawable.rightpoint);
		orderRow = new TwoSideLayout(context);
		orderRow.leftPane.addView(orderText);
		orderRow.rightPane.addView(orderIcon);
		orderRow.setId(orderRowId);
		orderRow.setOnClickListener(orderRowClickListener);
		container.addView(feedbackType);
        container.addView(typePicker, FILL_WRAP_PARAMS);
		container.addView(orderRow);
		// Hidden at first, because only types 1 to 3 need an order. FeedbackTypeChangeListener
		// shows it again when one of those types is chosen.
		orderRow.setVisibility(View.GONE);
		container.addView(feedbackContacttext);
		container.addView(contentInput);
		container.addView(contacttext);
		container.addView(contactInput);
        ScrollView scrollView = new ScrollView(context);
		scrollView.addView(container);
        // Padding is applied to both the ScrollView and its container, so the total inset is twice
        // SPACE_S.
        scrollView.setPadding(SPACE_S, SPACE_S, SPACE_S, SPACE_S);
        container.setPadding(SPACE_S, SPACE_S, SPACE_S, SPACE_S);
        contentLayout.addView(scrollView, FILL_WRAP_PARAMS);
		this.contentLayout.setBackgroundColor(context.getResources().getColor(R.color.ucenter_bg_color));
	}

	/**
	 * 设置订单
	 */
	public void refreshOrderText() {
		// This only acts when the current type is 1 to 3. The label becomes orderTitle followed by
		// the stored id. When the id is not empty, the text from offset orderTitle.length() is
		// coloured red, so for a 4-character title only characters from index 4 onwards change
		// colour.
		int dataIndex=typePicker.getSelectedIndex();
		if (dataIndex==1|| dataIndex==2||dataIndex==3) {
			orderText.setText(orderTitle + orderIds.getOrderId(dataIndex));
			if(!TextUtils.isEmpty(orderIds.getOrderId(dataIndex))){
				ColorUtil.changeTextColor(orderText, orderTitle
					+ orderIds.getOrderId(dataIndex), orderTitle.length(),
					getResources().getColor(R.color.feedback_red));
			}
		}
	}

	/**
	 * 订单验证
	 */

	final void checkAndSubmit() {
		// Checks run in this order: order chosen, content length, then contact format. The first
		// failure shows a toast and stops the submission.
		int index=typePicker.getSelectedIndex();
		if ((TextUtils.isEmpty(orderIds.getOrderId(index))) && (index==1|| index==2||index==3)) {
			ToastUtil.toastInCenter(context, "未选择订单信息，如不能选择订单信息，请选择做其他反馈类型");
			return;
		}
		// contact is trimmed and stored in the field here because submitFeedback reads the field.
		// Calling submitFeedback without this method sends a null or stale contact.
		contact = contactInput.getText().toString().trim();
		// Trimming means that whitespace-only content counts as empty. For example, "  abc  " is
		// only 3 characters and is rejected.
		if (contentInput.getText().toString().trim().length() < 8) {
			ToastUtil.toastInCenter(context, "请输入至少8个字符的反馈内容");
			contentInput.requestFocus();
			return;
		}
		// A filled-in contact must be an email address or a mobile number. A blank contact is
		// replaced by the fixed address below.
		if (contact.length() > 0) {
			if (!(CheckUtil.isEmail(contact) || CheckUtil.isMobileNO(contact))) {
				ToastUtil.toastInCenter(context, "请填写正确的联系方式\n输入手机号或邮箱地址");
				contactInput.requestFocus();
				return;
			}
		} else {// 未填写时使用默认邮箱
			if (contact.length() == 0){
				contact = "android@default.com";
			}
		}
		submitFeedback();
	}

	/**
	 * 提交反馈
	 */
	public void submitFeedback() {
		// The form is posted to APP_HOST plus the complaints path. The response is parsed as
		// UpdateResult.
		HashMap<String, String> params = new HashMap<String, String>();
		String url = AppConfig.APP_HOST
				+ "/user/order/complaints-add-do";
		params.put("complaintsType", complaintTypes[typePicker.getSelectedIndex()]);
		String content = contentInput.getText().toString().trim();

		// Only type 0 feedback has the platform tag put in front of its content.
		if (typePicker.getSelectedIndex() == 0) {
			content = "[安卓端]" + content;
		}
		// orderId is sent only for the order-bound types 1 to 3, for which checkAndSubmit has
		// already made sure an id is present.
		if (typePicker.getSelectedIndex()==1|| typePicker.getSelectedIndex()==2||typePicker.getSelectedIndex()==3) {

			params.put("orderId",
					orderIds.getOrderId(typePicker.getSelectedIndex()));
		}
		params.put("content", content);
		params.put("J_contact", contact);
		RequestObject request = new RequestObject(context, url, params,
				RequestManager.METHOD_POST);
		request.setCallbackParam("data");
		BaseTask task = new BaseTask(request, UpdateResult.class,
				requestController);
		// Loading is turned on before the thread starts. FeedbackResultCallback turns it off on
		// both success and failure.
		this.setLoading(true);
		new Thread(task).start();
	}

}
