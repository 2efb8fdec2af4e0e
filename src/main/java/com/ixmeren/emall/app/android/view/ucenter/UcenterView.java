/*
 * Builds the user center screen inside a scroll view. It holds a header with head image, nickname
 * and login or register buttons, then a row of wallet, gift card and coupon values, a menu list, a
 * service row and a logout button. Clicks from the small listener classes in this package all
 * funnel into setupLayout, which opens the matching activity. User info, profile update and logout
 * requests all report through one ResultHandler, taskResultHolder, whose callback
 * UserInfoTaskListener branches on the result type and writes back into this view's
 * package-visible fields. The shown head bitmap is shared with HeadDownloadTask through headBitmap
 * and currentHeadBitmap.
 */
package com.ixmeren.emall.app.android.view.ucenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixmeren.emall.app.android.AppConfig;
import com.ixmeren.emall.app.android.R;
import com.ixmeren.emall.app.android.activity.BrowseRecordActivity;
import com.ixmeren.emall.app.android.activity.LoginActivity;
import com.ixmeren.emall.app.android.activity.SettingsActivity;
import com.ixmeren.emall.app.android.activity.order.OrderListActivity;
import com.ixmeren.emall.app.android.activity.ucenter.AccountManageActivity;
import com.ixmeren.emall.app.android.activity.ucenter.GuideRegisterActivity;
import com.ixmeren.emall.app.android.activity.ucenter.MyFavoriteActivity;
import com.ixmeren.emall.app.android.activity.ucenter.UcenterAppendActivity;
import com.ixmeren.emall.app.android.callbackbeans.UserInfoResult;
import com.ixmeren.emall.app.android.http.RequestManager;
import com.ixmeren.emall.app.android.http.ResultHandler;
import com.ixmeren.emall.app.android.listener.CallPhoneClickListener;
import com.ixmeren.emall.app.android.listener.LoadCallback;
import com.ixmeren.emall.app.android.task.BaseTask;
import com.ixmeren.emall.app.android.utils.BitmapUtil;
import com.ixmeren.emall.app.android.utils.DensityUtil;
import com.ixmeren.emall.app.android.utils.ImageUtil;
import com.ixmeren.emall.app.android.view.ConfirmDialog;
import com.ixmeren.emall.app.android.view.TitleBarView;
import com.ixmeren.emall.app.android.vo.RequestObject;
import com.ixmeren.emall.app.android.vo.UpdateInfoResult;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UcenterView extends TitleBarView {

	/**
	 * Request code for the settings activity, also used as a setupLayout case, so it must differ
	 * from every resource id handled there.
	 */
	public static final int SETTINGS_REQUEST_CODE = 97;
	/**
	 * 是否需要加载数据时，请求用户信息接口
	 */
	private static boolean needRefresh = false;

    /**
     * Filled with the wallet amount, gift card amount and ticket count when a user info result
     * arrives.
     */
    TextView walletValueView, couponValueView, giftcardValueView;

	/**
	 * Holds the newest head bitmap, written by HeadDownloadTask on a background thread and by
	 * setHeadImage.
	 */
	Bitmap headBitmap;

	private Button goLoginButton;
	private Button goRegisterButton;
    private TextView nickNameView;
    private ImageView mobileIconView;
    private TextView bindMobileView;
    private LinearLayout midLayout;

    String headUrl;
	/**
	 * Keeps its last value between refreshUserView calls. Logout resets it to empty, and
	 * saveUserInfo sends it as the nickname.
	 */
	String nickName = "";
    Context context;
	/**
	 * Stays null until an upload succeeds.
	 */
	File headFile = null;
	LinearLayout.LayoutParams headLayoutParams = new LinearLayout.LayoutParams(
			ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    /**
     * headSize is the target width given to ImageUtil.setWidthFor for every head bitmap;
     * headMargin pads the menu list.
     */
    int headSize, headMargin;
    /**
     * Last head bitmap actually shown, put back when a download returns nothing; it starts as the
     * rounded default head.
     */
    Bitmap currentHeadBitmap;

	private Button logoutButton;
	ImageView headIconView;
	/**
	 * Paired by index with the ucenter_otherlistnames titles; these drawable ids also serve as
	 * menu case values in setupLayout.
	 */
	private final int[] menuIconIds = {R.drawable.order_all,
			R.drawable.u_comment,
			R.drawable.u_manage, R.drawable.u_myfavorite,
			R.drawable.u_history };

	private View.OnClickListener headClickListener;
	private View.OnClickListener viewClickListener = new ViewClickListener(this);

	/**
	 * Backing data for menuAdapter, filled once in buildMenuList.
	 */
	List<MenuItem2> menuItems = new ArrayList<UcenterView.MenuItem2>();
	/**
	 * One handler is shared by the user info, profile update and logout requests, so its data is
	 * whichever result arrived last.
	 */
	ResultHandler taskResultHolder;
	/**
	 * 加载用户信息的接口回调
	 */
	private LoadCallback taskListener = new UserInfoTaskListener(this);
	BaseAdapter menuAdapter = new MenuAdapter(this);

	/**
	 * @param headClickListener
	 *            点击头像事件
	 */
	public UcenterView(Context context,
                       View.OnClickListener headClickListener, ImageView headIconView) {
        super(context, 2);
        this.context = context;
        // The passed view is detached from any parent here. buildHeaderView later overwrites this
        // field with the head_icon from the inflated header, so the default head below is set on
        // that inflated view.
        this.headIconView = headIconView;
		this.headClickListener = headClickListener;
		headSize = 80;
        headLayoutParams.setMargins(SPACE_S, 0, 0, 0);
        // Must be set before buildContent, whose menu list uses it as padding.
        headMargin = SPACE_S;

        if(this.headIconView.getParent() != null){
            ((ViewGroup)this.headIconView.getParent()).removeView(this.headIconView);
        }

		headerLayout.setBackgroundResource(R.drawable.corner_headred);
		setTitleResource(R.string._ucenter_title);
		setRightButton(0, R.drawable.set,
				new SettingsClickListener(this));
		// Created before buildContent, because buildContent ends in updateLoginState and
		// refreshUserView, which can already send a user info request through this handler.
		taskResultHolder = new ResultHandler(context, taskListener);
        setBackgroundResource(R.drawable.background);
        buildContent();

        currentHeadBitmap = ImageUtil.setWidthFor(this.headIconView, ImageUtil.toRoundBitmap(BitmapUtil.getBitmap(context.getResources()
                .openRawResource(R.drawable.default_head))), headSize);

        this.headIconView.setImageBitmap(currentHeadBitmap);
        // refreshUserView also runs inside buildContent, so a logged-in user with no cached info
        // can trigger more than one user info request during construction.
        requestUserInfo();
        refreshUserView();

    }

    private void buildContent(){
        ScrollView scrollView = new ScrollView(context);
        LinearLayout frameLayout = new LinearLayout(getContext());
        frameLayout.setOrientation(LinearLayout.VERTICAL);
        frameLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        frameLayout.addView(buildHeaderView());
        frameLayout.addView(buildMidView());
        // The menu list is added before the service row and the logout button, so those follow it
        // on screen.
        frameLayout.addView(buildMenuList(), WRAP_PARAMS);
        scrollView.addView(frameLayout);
        contentLayout.addView(scrollView);

        TextView customView = (TextView) LayoutInflater.from(context).inflate(R.layout.service_item, null);
        customView.setOnClickListener(new CallPhoneClickListener());
        LinearLayout.LayoutParams tempParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        // The margins are raw pixels, 30 above and 30 below.
        tempParams.setMargins(0, 30, 0, 30);
        frameLayout.addView(customView, tempParams);

        logoutButton = new Button(context);
        logoutButton.setText(R.string._logout);
        logoutButton.setTextColor(getResources().getColor(android.R.color.white));
        logoutButton.setTextSize(18);
        logoutButton.setBackgroundResource(R.drawable.texture_background_blue);
        logoutButton.setOnClickListener(new LogoutClickListener(this));

        // Width is the short screen side less 100 px, and height is one fifteenth of the long
        // side. On a 1080 by 1920 screen that gives 980 by 128 px.
        LinearLayout.LayoutParams tempParams1 = new LinearLayout.LayoutParams(AppConfig.screenShortSide - 100,AppConfig.screenLongSide/15);
        tempParams1.setMargins(0, 0, 0, 30);
        frameLayout.addView(logoutButton, tempParams1);
        contentLayout.setBackgroundResource(R.drawable.background);
        // Needs the buttons and midLayout built above, since it toggles their visibility.
        updateLoginState();
    }

    /**
     * Called through LogoutClickListener; confirming runs LogoutConfirmListener.onOKClick.
     */
    final void showLogoutDialog() {
		ConfirmDialog dialog =new ConfirmDialog(context);
        dialog.setListener(new LogoutConfirmListener(this));
        dialog.setMessage("确定要注销当前账号吗？");
        dialog.messageView.setGravity(Gravity.CENTER);
        dialog.show();
    }

	/**
	 * Switches the header between logged-in and logged-out views from AppConfig.isLoggedIn, then
	 * refreshes the nickname and mobile binding text.
	 */
	public void updateLoginState() {
		if (AppConfig.isLoggedIn) {
            goRegisterButton.setVisibility(View.GONE);
            goLoginButton.setVisibility(View.GONE);
            bindMobileView.setVisibility(View.VISIBLE);
            mobileIconView.setVisibility(View.VISIBLE);
            logoutButton.setVisibility(View.VISIBLE);
            midLayout.setVisibility(View.VISIBLE);
		} else {
            goRegisterButton.setVisibility(View.VISIBLE);
            goLoginButton.setVisibility(View.VISIBLE);
            bindMobileView.setVisibility(View.GONE);
            mobileIconView.setVisibility(View.GONE);
            // INVISIBLE rather than GONE hides the button but keeps its space in the layout.
            logoutButton.setVisibility(View.INVISIBLE);
            midLayout.setVisibility(View.GONE);
		}
        refreshUserView();
	}

	private View buildHeaderView() {
		LinearLayout headerLayout = new LinearLayout(getContext());
		headerLayout.setBackgroundResource(R.drawable.headlayback);
		headerLayout.setOrientation(LinearLayout.HORIZONTAL);
		// Height is one sixth of the long screen side, for example 320 px on a 1920 px tall
		// screen.
		headerLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppConfig.screenLongSide / 6));

		LayoutInflater.from(context).inflate(R.layout.u_center_login, headerLayout);
		// Replaces the image view given to the constructor; all later head updates go to this
		// inflated view.
		headIconView = (ImageView) headerLayout.findViewById(R.id.head_icon);
		headIconView.setOnClickListener(headClickListener);
		nickNameView = (TextView) headerLayout.findViewById(R.id.nick_name);
		// A tap on the nickname goes through setupLayout with R.id.nick_name.
		nickNameView.setClickable(true);
		nickNameView.setOnClickListener(viewClickListener);

		goRegisterButton = (Button) headerLayout.findViewById(R.id.go_register);
		goRegisterButton.setOnClickListener(viewClickListener);
		goLoginButton = (Button) headerLayout.findViewById(R.id.go_login);
		goLoginButton.setOnClickListener(viewClickListener);

		bindMobileView = (TextView) headerLayout.findViewById(R.id.bind_mobile);
		mobileIconView = (ImageView) headerLayout.findViewById(R.id.mobile_icon);
		return headerLayout;
	}

    private View buildMidView(){
        // Inflated without a parent and added by buildContent; updateLoginState hides it when
        // logged out.
        midLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.ucenter_mid_layout, null);
        midLayout.findViewById(R.id.uml_wallet).setOnClickListener(viewClickListener);
        walletValueView = (TextView) midLayout.findViewById(R.id.uml_wallet_value);
        midLayout.findViewById(R.id.uml_giftcard).setOnClickListener(viewClickListener);
        giftcardValueView = (TextView) midLayout.findViewById(R.id.uml_giftcard_value);
        midLayout.findViewById(R.id.uml_coupon).setOnClickListener(viewClickListener);
        couponValueView = (TextView) midLayout.findViewById(R.id.uml_coupon_value);
        return midLayout;
    }

    private View buildMenuList() {
        ListView menuView = new ListView(context);
        menuView.setBackgroundResource(R.drawable.corner_white);
        menuView.setPadding(0, headMargin, 0, headMargin);
        String[] menuTitles = context.getResources().getStringArray(
                R.array.ucenter_otherlistnames);
        // Each title is paired with menuIconIds at the same index, so the string array must have
        // no more than five entries. Subtitles start empty until user info fills one.
        for (int i = 0; i < menuTitles.length; i++) {
            menuItems.add(new MenuItem2(menuIconIds[i], menuTitles[i], ""));
        }
        // A zero cache color hint keeps the list's own background showing while it scrolls.
        menuView.setCacheColorHint(0);
        menuView.setAdapter(menuAdapter);
        menuView.setDivider(getResources().getDrawable(R.drawable.list_divider));
        menuView.setDividerHeight(1);

        menuView.setOnItemClickListener(new MenuItemClickListener(this));
        LinearLayout menuLayoutWrapper = new LinearLayout(context);
        // Nested in the outer ScrollView, the list gets a fixed height of 250 dp converted to
        // pixels.
        menuLayoutWrapper.addView(menuView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 250)));
        menuLayoutWrapper.setPadding(0, headMargin, 0, headMargin);
        return menuLayoutWrapper;
    }

	/**
	 * 获取用户接口的请求数据
	 */
	private void requestUserInfo() {
		// Sends an empty parameter map. The result comes back through taskResultHolder to
		// UserInfoTaskListener.OK2Do.
		HashMap<String, String> params = new HashMap<String, String>();
		String serverUrl = AppConfig.APP_HOST + "/user/getUserInfo";
		RequestObject requestObj = new RequestObject(context, serverUrl,
				params, RequestManager.METHOD_POST);
		BaseTask task = new BaseTask(requestObj, UserInfoResult.class,
				taskResultHolder);
		// Each call starts its own plain thread, so repeated calls can overlap.
		Thread taskThread = new Thread(task);
		taskThread.start();
	}

	/**
	 * Decodes the file, rounds it, scales it to headSize and shows it. Any failure, including a
	 * null file, falls back to downloading from headUrl.
	 */
	protected void setHeadImage(File file) {
		try {
			headBitmap = ImageUtil.setWidthFor(headIconView, ImageUtil.toRoundBitmap(ImageUtil.convertToBitmap(file.getAbsolutePath())), headSize);
			headIconView.setImageBitmap(headBitmap);
			currentHeadBitmap = headBitmap;
		} catch (Exception e) {
			e.printStackTrace();
			downloadHeadImage();
		}

	}

	/**
	 * Each call starts a new HeadDownloadTask, whose result lands in headIconView on the main
	 * thread.
	 */
	final void downloadHeadImage() {
		new HeadDownloadTask(this).execute();
	}


	/**
	 * The file is given to the task and also passed as its execute argument; a success continues
	 * in saveUserInfo.
	 */
	public void uploadHead(File file) {
		new HeadUploadTask(this, file).execute(file);
	}

	/**
	 * Posts the uid, the new image address and the current nickName to update the profile, and
	 * shows loading until UserInfoTaskListener clears it. It reads the uid, so
	 * AppConfig.getPassportResult() must be set.
	 */
	protected void saveUserInfo(String headUri) {
		HashMap<String, String> params = new HashMap<String, String>();
		String serverUrl = AppConfig.APP_HOST + "/user/updateUserInfo";
		params.put("uid", AppConfig.getPassportResult().getUid()+"");
		params.put("imageUrl", headUri);
		params.put("nickName", nickName);
		RequestObject requestObj = new RequestObject(context, serverUrl,
				params, RequestManager.METHOD_POST);
		BaseTask task = new BaseTask(requestObj, UpdateInfoResult.class,
				taskResultHolder);
		Thread taskThread = new Thread(task);
		taskThread.start();
		setLoading(true);
	}

	/**
	 * 根据点击的视图 id 或菜单图标打开对应页面
	 */
	final void setupLayout(int index) {
		// Cases mix view ids, menu icon drawable ids and SETTINGS_REQUEST_CODE. An id not listed
		// matches no case and opens nothing.
		Intent intentObj = new Intent();
		switch (index) {
		case SETTINGS_REQUEST_CODE:
			intentObj.setClass(context, SettingsActivity.class);
			((FragmentActivity) context).startActivityForResult(intentObj,
					SETTINGS_REQUEST_CODE);
			break;
		case R.id.nick_name:
		case R.id.uml_wallet:
        case R.id.uml_coupon:
            case R.id.uml_giftcard:
		case R.drawable.u_comment:
			// Nickname, wallet, coupon, gift card and the comment menu row all open
			// UcenterAppendActivity, told apart by the index extra, which carries the tapped id
			// itself.
			intentObj.setClass(context, UcenterAppendActivity.class);
			intentObj.putExtra("index", index);
			context.startActivity(intentObj);
			break;
		case R.drawable.u_manage:
			intentObj.setClass(context, AccountManageActivity.class);
			context.startActivity(intentObj);
			break;
		case R.id.bind_mobile:
			intentObj.setClass(context, GuideRegisterActivity.class);
			context.startActivity(intentObj);
			break;
		case R.drawable.u_myfavorite:
			Intent newIntent = new Intent(context, MyFavoriteActivity.class);
			context.startActivity(newIntent);
			break;
		case R.drawable.u_history:
			intentObj.setClass(context, BrowseRecordActivity.class);
			((Activity)context).startActivity(intentObj);
			break;
		case R.drawable.order_all:
			Intent intent = new Intent(context, OrderListActivity.class);
			intent.putExtra("index", 2);
			context.startActivity(intent);
			break;
		case R.id.go_register:
			intentObj.setClass(context, LoginActivity.class);
			// The register button also opens LoginActivity, marked by targetview 1; the plain
			// login button sends no extra.
			intentObj.putExtra("targetview", 1);
			context.startActivity(intentObj);
			break;
		case R.id.go_login:
			intentObj.setClass(context, LoginActivity.class);
			context.startActivity(intentObj);
			break;
		}
	}

	/**
	 * Picks the shown name in this order: passport nickname, cached user info nickname, passport
	 * user name, then the welcome string. A name kept from an earlier call survives when the
	 * passport nickname is empty, since later steps only fill an empty nickName. For example, with
	 * the passport nickname empty, nickName empty and a user info nickname of abc, the result is
	 * abc.
	 */
	public void refreshUserView() {
		if (!TextUtils.isEmpty(AppConfig.getPassportResult().getNickName())) {
			nickName = AppConfig.getPassportResult().getNickName();
		}
		if (AppConfig.getUserInfo() != null && TextUtils.isEmpty(nickName) && !TextUtils.isEmpty(AppConfig.getUserInfo().getNickName())) {
			nickName = AppConfig.getUserInfo().getNickName();
		}

		if (TextUtils.isEmpty(nickName) && !TextUtils.isEmpty(AppConfig.getPassportResult().getUserName())) {
			nickName = AppConfig.getPassportResult().getUserName();
		}
		// The chosen name is parsed as HTML, so markup or entities in it are rendered rather than
		// shown as typed.
		nickNameView.setText(Html.fromHtml(nickName != null && !TextUtils.isEmpty(nickName) ? nickName : getResources().getString(R.string.welcome)));

		UserInfoResult userInfo = AppConfig.getUserInfo();
		// A user who is logged in but has no cached user info sets the flag, so the block at the
		// end requests that info.
		if (userInfo == null && AppConfig.isLoggedIn) {
			needRefresh = true;
		}

		// A mobileActive of 1 shows the bound text and removes the click. Any other value, or no
		// user info, offers binding through setupLayout with R.id.bind_mobile.
		if (userInfo != null && userInfo.getMobileActive() == 1) {
			bindMobileView.setText(R.string.bound_mobile);
			bindMobileView.setOnClickListener(null);
		} else {
			bindMobileView.setText(R.string.go_bind_mobile);
			bindMobileView.setOnClickListener(viewClickListener);
		}

		// The flag is static, so a setNeedRefresh call is acted on by the next refreshUserView of
		// any instance; it is cleared once the request is sent.
		if (needRefresh) {
			requestUserInfo();
			needRefresh = false;
		}
	}

	public static void setNeedRefresh(boolean flag) {
		needRefresh = flag;
	}

	/**
	 * Menu row data: an icon resource, a title and a subtitle, which UserInfoTaskListener updates
	 * for the comment row.
	 */
	class MenuItem2 {
		private int iconRes;
		private String title;
		private String subtitle;

		public MenuItem2(int iconRes, String title, String subtitle) {
			this.iconRes = iconRes;
			this.title = title;
			this.subtitle = subtitle;
		}

		public int getIconRes() {
			return iconRes;
		}

		public String getTitle() {
			return title;
		}

		public String getSubtitle() {
			return subtitle;
		}

		public void setSubtitle(String subtitle) {
			this.subtitle = subtitle;
		}
	}

}
