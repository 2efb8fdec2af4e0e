/*
 * Builds a titled screen that lists an order's logistics logs, newest first, through a mark bar
 * whose adapter calls createLogItem for each row. Each row shows the log content, its creation
 * time and who made the entry. When the content contains http, a link URL and copy text are parsed
 * from it. The row's click handler writes them into the shared url and copyText fields just before
 * calling the link listener, because building later rows overwrites those fields.
 */
package com.ixmeren.emall.app.android.view.pay;

import android.content.Context;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixmeren.emall.app.android.R;
import com.ixmeren.emall.app.android.callbackbeans.mlwbeans.OrdLog;
import com.ixmeren.emall.app.android.utils.DateUtil;
import com.ixmeren.emall.app.android.view.TitleBarView;
import com.ixmeren.emall.app.android.view.TwoSideLayout;
import com.ixmeren.emall.app.android.view.common.MarkBarView;

/**
 * 显示订单物流跟踪视图
 * 
 */
public class OrderTraceView extends TitleBarView {
	
	Context context;
	// 物流信息
	OrdLog[] logs;
	// 返回按钮监听器
	private View.OnClickListener backClickListener = new TraceBackClickListener(this);

	private View.OnClickListener linkClickListener = new LinkClickListener(this);

	String url;

	String copyText;
	
	/**
	 * 显示订单物流跟踪视图
	 * 
	 * @param context
	 *            上下文
	 * @param logs
	 *            物流数据
	 */
	public OrderTraceView(Context context, OrdLog[] logs) {
		super(context, 2);
		this.context = context;
		this.logs = logs;
		headerLayout.setBackgroundResource(R.drawable.corner_headred);
		setTitleResource(R.string._ordertrace);
		setLeftButton(0, R.drawable.title_top_back, backClickListener);
		initView();
	}

	private void initView() {
		MarkBarView markBar = new MarkBarView(context);
		markBar.setAdapter(new TraceLogAdapter(this));
		contentLayout.addView(markBar, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT));
	}

	/**
	 * The first flag marks the newest row, which is drawn in the reminder color.
	 */
	final View createLogItem(OrdLog log, boolean first) {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView topText = new TextView(context);
		topText.setMovementMethod(ScrollingMovementMethod.getInstance());
		if (log.getContent() != null && log.getContent().contains("http")) {
			topText.setText(Html.fromHtml(log.getContent()));
			// 从内容中提取链接地址及链接文字
			url = log.getContent();
			if (url != null) {
				// Example: for content <a href='http:A' >B</a>, url becomes http:A' >B</a> and
				// copyText becomes B</a>, then B after the cut at <. Cutting url at the first
				// quote leaves http:A.
				url = url.substring(url.indexOf("http"));
				// When the content has no " >", copyText keeps whatever value the previous row
				// left in it.
				if (url.contains(" >")) {
					copyText = url.substring(url.indexOf(" >") + 2);
					if (url.contains("<")) {
						copyText = copyText.substring(0, copyText.indexOf("<"));
					}
				}
				if (url.contains("'")) {
					url = url.substring(0, url.indexOf("'"));
				}
			}
			final String rowUrl = url;
			final String rowCopyText = copyText;
			topText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					OrderTraceView.this.url = rowUrl;
					OrderTraceView.this.copyText = rowCopyText;
					linkClickListener.onClick(v);
				}
			});
		} else {
			topText.setText(log.getContent());
		}
		topText.setTextAppearance(context, android.R.style.TextAppearance_Medium_Inverse);
		if (first)
			topText.setTextColor(getResources().getColor(R.color.red_remind));

		TextView leftBottom = new TextView(context);
		leftBottom.setText(DateUtil.getDateTimeStr(log.getCreateTime()));
		TextView rightBottom = new TextView(context);
		rightBottom.setText(translateOperator(log.getOpteratorType()));

		TwoSideLayout sLayout = new TwoSideLayout(context);
		sLayout.leftPane.addView(leftBottom);
		sLayout.rightPane.addView(rightBottom);

		layout.addView(topText);
		layout.addView(sLayout);
		return layout;
	}

	/**
	 * US maps to the user label. Every other type, including null, gives the system label.
	 */
	private String translateOperator(String type) {
		if ("US".equals(type)) {
			return "用户";
		} else if ("AD".equals(type) || "SY".equals(type))
			return "系统";
		return "系统";
	}
}
