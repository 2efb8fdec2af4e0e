/*
 * Builds the about-us page under a red title bar. The page is a fixed body of text in which the
 * four section headings are shown in bold, placed in a scrolling area. Pressing the back button
 * goes to AboutUsBackListener, which reads context from this view.
 */
package com.ixmeren.emall.app.android.view.ucenter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixmeren.emall.app.android.R;
import com.ixmeren.emall.app.android.utils.ColorUtil;
import com.ixmeren.emall.app.android.view.TitleBarView;

/**
 * 关于我们页面
 * 
 */
public class AboutUsView extends TitleBarView {

	Context context;
	private String aboutText = "悦购网（www.shop.example）是星辰示例股份有限公司旗下以销售东南亚及中国广西特色商品的B2C网购商城，为消费者提供如特色食品、工艺品、珠宝配饰和日用百货等优质商品。\n\n公司介绍\n星辰示例股份有限公司成立于2012年，注册资本人民币一个亿，总部设在资源富饶的广西南宁，公司将立足广西，辐射东盟，全力打造电子商务、互联网文化产业及绿色实体经济。\n\n网站使命\n积极促进中国与东盟贸易方式的改善，努力成为中国与东盟贸易的最大电子商务平台，打造永不落幕的东盟贸易博览会。\n\n服务宗旨\n100%正品、源头采购、7天退货、15天换货。\n\n品牌理念\n东南亚有好东西，好东西在悦购网。\n";
	private String title;
	/**
	 * This initializer runs before the constructor assigns context. That is harmless only because
	 * the listener keeps a reference to this view and reads context later, when it is clicked.
	 */
	private View.OnClickListener backListener = new AboutUsBackListener(this);

	public AboutUsView(Context context, String title) {
		super(context, 2);
		this.context = context;
		this.headerLayout
				.setBackgroundResource(R.drawable.corner_headred);
		this.title = title;
		setLeftButton(0, R.drawable.title_top_back, backListener);
		buildContent();
	}

	private void buildContent() {
		TextView aboutUs = new TextView(context);
		aboutUs.setTextAppearance(getContext(),
				android.R.style.TextAppearance_Medium_Inverse);
		setTitleResource(R.string._about_us);
		String[] styleText = { "公司介绍", "网站使命", "服务宗旨", "品牌理念" };
		// 每个小标题的起止位置，用于加粗显示
		int[][] styles = new int[styleText.length][2];
		for (int j = 0; j < styleText.length; j++) {
			// indexOf returns the first match, so every heading must appear in aboutText, and must
			// not appear earlier in the body, for the correct range to be found.
			styles[j][0] = aboutText.indexOf(styleText[j]);
			styles[j][1] = aboutText.indexOf(styleText[j])
					+ styleText[j].length();
		}

		// ColorUtil applies the bold style to each [start, end) range and sets the styled text on
		// aboutUs.
		ColorUtil.setStyleSpan(aboutUs, aboutText, styles,Typeface.BOLD);

		aboutUs.setPadding(10, 5, 10, 5);

		// A ScrollView accepts one child, so the single TextView is wrapped here so that long text
		// can scroll within contentLayout.
		ScrollView scorllView = new ScrollView(context);
		scorllView.addView(aboutUs);
		contentLayout.addView(scorllView);
		contentLayout.setBackgroundColor(Color.WHITE);
	}

}
