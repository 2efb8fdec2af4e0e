/*
 * Shows a product's introduction screen: banner images, name, prices, selected specs, the latest
 * comment and up to three recommended products, plus share, favorite and tab-switch actions. The
 * product arrives as a serialized argument in onCreate and must be set before onCreateView, which
 * reads its comment count; onStart then binds every view and starts the comment and recommendation
 * loads. Recommendations come from an AsyncTask whose result codes drive the UI, while adding a
 * favorite runs a BaseTask on a plain thread that reports back through a Handler bound to the main
 * thread. Sharing goes through a bottom popup whose icon views use their drawable ids as view ids,
 * so onClick can route them.
 */
package com.ixmeren.emall.app.android.fragment.product;

import static com.ixmeren.emall.app.android.view.TitleBarView.FILL_WRAP_PARAMS;
import static com.ixmeren.emall.app.android.view.TitleBarView.HORIZONTAL_LINE_PARAMS;
import static com.ixmeren.emall.app.android.view.TitleBarView.SIDE_BUTTON_PARAMS;
import static com.ixmeren.emall.app.android.view.TitleBarView.SPACE_L;
import static com.ixmeren.emall.app.android.view.TitleBarView.SPACE_LM;
import static com.ixmeren.emall.app.android.view.TitleBarView.SPACE_S;
import static com.ixmeren.emall.app.android.view.TitleBarView.WEIGHT_FILL_PARAMS;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixmeren.emall.app.android.AppConfig;
import com.ixmeren.emall.app.android.activity.LoginActivity;
import com.ixmeren.emall.app.android.activity.cart.CartActivity;
import com.ixmeren.emall.app.android.activity.product.ProductDetailActivity;
import com.ixmeren.emall.app.android.adapter.ImageViewPageAdapter;
import com.ixmeren.emall.app.android.callback.IntCallback;
import com.ixmeren.emall.app.android.callbackbeans.AddToFavoriteResult;
import com.ixmeren.emall.app.android.callbackbeans.Product;
import com.ixmeren.emall.app.android.callbackbeans.SuggestProduct;
import com.ixmeren.emall.app.android.http.HttpHelper;
import com.ixmeren.emall.app.android.http.RequestManager;
import com.ixmeren.emall.app.android.http.ResultHandler;
import com.ixmeren.emall.app.android.listener.LoadCallback;
import com.ixmeren.emall.app.android.listener.ViewPageChangeListener;
import com.ixmeren.emall.app.android.task.BaseTask;
import com.ixmeren.emall.app.android.utils.CacheUtil;
import com.ixmeren.emall.app.android.utils.ColorUtil;
import com.ixmeren.emall.app.android.utils.DateUtil;
import com.ixmeren.emall.app.android.utils.LogUtil;
import com.ixmeren.emall.app.android.utils.ToastUtil;
import com.ixmeren.emall.app.android.view.AddDelLayout;
import com.ixmeren.emall.app.android.view.CursorViewPager;
import com.ixmeren.emall.app.android.view.ProSkuDialogFragment;
import com.ixmeren.emall.app.android.view.PromptDialogFragment;
import com.ixmeren.emall.app.android.view.common.MyButton;
import com.ixmeren.emall.app.android.vo.ProdComments;
import com.ixmeren.emall.app.android.vo.PropSkuDto;
import com.ixmeren.emall.app.android.vo.PropValueSkuDto;
import com.ixmeren.emall.app.android.vo.RequestObject;
import com.ixmeren.emall.app.android.vo.SinglePropSkuDto;
import com.ixmeren.emall.app.android.vo.TransportPriceTip;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.a_2;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.io.File;
import java.lang.ref.WeakReference;
import java.net.SocketTimeoutException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;

public class ProductIntroductFragment extends Fragment implements View.OnClickListener, IntCallback {

    private final static String TAG = ProductIntroductFragment.class.getSimpleName();

    /**
     * Request codes for startActivityForResult; onActivityResult tells the two returning screens
     * apart by these values.
     */
    private final static int PAGE_REQUEST_CODE = 1;
    private final static int LOGIN_REQUEST_CODE = 2;

    private ProgressBar progressBase;
    private ProgressBar bottomProgressBar;
    private Context context;
    private CursorViewPager bannerPager;
    /**
     * Package-visible so other classes in the package can store a loaded comment; once set,
     * loadComments shows it instead of requesting again.
     */
    ProdComments.ProdComment prodComment;
    private TextView nameView, advNameView, priceView, marketPriceView, specView, detailView, shareView,
            favoriteView, serviceView, suggestTitleView, suggestName1View, suggestName2View,
            suggestName3View;
    private LinearLayout commentLayout;
    private LinearLayout commentItem;
    private LoadCallback commentListener = new ProductIntroductCallback(this);
    private View rootView;
    private RelativeLayout specLayout;
    private ImageView suggestImage1, suggestImage2, suggestImage3;
    private TextView suggestPrice1View, suggestPrice2View, suggestPrice3View;
    private List<SuggestProduct> suggestList;
    private SuggestLoadTask suggestTask;
    private ScrollView scrollView;
    private LinearLayout suggestContainer;
    /**
     * Pixel sizes computed once in onAttach from the screen metrics and reused when views are
     * bound.
     */
    private int screenWidth, bannerHeight, suggestImageSize, prodListWidth, matchWidth;
    ResultHandler commentLoader;
    private SocializeListeners.SnsPostListener shareListener = new ProductShareListener(this);
    Product product;
    /**
     * Banner position to show; starts at 1 because position 0 of the banner is a wrap-around copy
     * of the last image, and it is overwritten by a returned page index.
     */
    private int currentPage = 1;
    private boolean suggestLoaded = false;
    /**
     * Zero until a recommendation load succeeds; afterwards it holds the first recommended
     * product's id, which the next load uses as its query item.
     */
    private int suggestProId = 0;
    private PopupWindow sharePopup;
    /**
     * Fixed view id for the popup's cancel button; it has to stay distinct from the drawable ids
     * and layout ids handled in onClick's switch.
     */
    private final int CANCEL_ID = 293857;
    private String shareText = "我刚刚在商城上看到一个超赞的商品，快来围观哦~";
    int[] imageIds = new int[] { com.ixmeren.emall.app.android.R.drawable.share_friend, com.ixmeren.emall.app.android.R.drawable.share_wx, com.ixmeren.emall.app.android.R.drawable.share_sina,
            com.ixmeren.emall.app.android.R.drawable.share_more };
    String[] labels = new String[] { "", "", "", "" };
    /**
     * Cell width used by ShareGridAdapter, four large spacing units.
     */
    int shareItemWidth = SPACE_L * 4;

    @Override
    public void onAttach(Activity activity) {
        // Dimensions derived from screen width, e.g. 720 px gives a banner 480 px high (2/3) and
        // recommendation images 336 px square (336/720 of the width); 1080 px gives 720 and 504.
        super.onAttach(activity);
        context = activity;
        screenWidth = CacheUtil.getScreenMetrics(activity)[0];
        bannerHeight = screenWidth * 2 / 3;
        suggestImageSize = screenWidth * 336 / 720;
        prodListWidth = CacheUtil.getProdWidthList1(activity);
        matchWidth = CacheUtil.getProdWidthMatch(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The product must be passed under the "PRODUCT" key; every later binding step reads from
        // this object.
        product = (Product) getArguments().getSerializable("PRODUCT");
        commentLoader = new ResultHandler(context, commentListener);
    }

    @Override
    public void onStart() {
        // Runs on every start, so views are rebound and both loads are retried each time the
        // fragment becomes visible; bindProduct relies on rootView from onCreateView.
        bindProduct(rootView);
        progressBase.setVisibility(View.GONE);
        scrollView.setVisibility(View.VISIBLE);
        loadComments();
        loadSuggestions();
        super.onStart();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Caches the views that later steps reuse; the product's total comment count is added to
        // the comment title in parentheses here, so product must already be set by onCreate.
        rootView = inflater.inflate(com.ixmeren.emall.app.android.R.layout.frag_prod_introduct, container, false);
        progressBase = (ProgressBar) rootView.findViewById(com.ixmeren.emall.app.android.R.id.prod_introduct_progress_base);
        bottomProgressBar = (ProgressBar) rootView.findViewById(com.ixmeren.emall.app.android.R.id.prod_introduct_pb_bottombar);
        suggestContainer = (LinearLayout) rootView.findViewById(com.ixmeren.emall.app.android.R.id.prod_introduct_ll_suggest_container);
        scrollView = (ScrollView) rootView.findViewById(com.ixmeren.emall.app.android.R.id.prod_introduct_scroll);
        specView = (TextView) rootView.findViewById(com.ixmeren.emall.app.android.R.id.product_spec_textview);
        commentLayout = (LinearLayout) rootView.findViewById(com.ixmeren.emall.app.android.R.id.prod_intro_comment);
        commentItem = (LinearLayout) rootView.findViewById(com.ixmeren.emall.app.android.R.id.prod_intro_comment_item);
        String commentTag = this.getResources().getString(com.ixmeren.emall.app.android.R.string._shoppingcomment) + "(" + product.getTotalCmtNum() + ")";
        ColorUtil.changeTextColor((TextView)commentLayout.findViewById(com.ixmeren.emall.app.android.R.id.fpi_comment_title),
                commentTag, 4, this.getResources().getColor(com.ixmeren.emall.app.android.R.color.text_discount_green));
        detailView = (TextView) rootView.findViewById(com.ixmeren.emall.app.android.R.id.prod_intro_detail);
        serviceView = (TextView) rootView.findViewById(com.ixmeren.emall.app.android.R.id.prod_intro_service);
        suggestTitleView = (TextView) rootView.findViewById(com.ixmeren.emall.app.android.R.id.prod_introduct_tv_suggest_title);
        suggestTitleView.setOnClickListener(new ProductIntroductClickListener(this));
        AddDelLayout addDel = (AddDelLayout) rootView.findViewById(com.ixmeren.emall.app.android.R.id.prod_add_del_amount);
        addDel.setMaxCountView((TextView) rootView.findViewById(com.ixmeren.emall.app.android.R.id.prod_max_warning));
        ((ProductDetailActivity) getActivity()).getAddToCartListener().setCountView(addDel.getCountEditText());
        return rootView;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result under PAGE_REQUEST_CODE with RESULT_CANCELED carries the page the user ended
        // on, defaulting to 1, and the banner scrolls there.
        if (requestCode == PAGE_REQUEST_CODE && resultCode == Activity.RESULT_CANCELED) {
            currentPage = data.getIntExtra("pageIndicator", 1);
            if (bannerPager != null) {
                bannerPager.setCurrentItem(currentPage, true);
            }
        }
        // After a successful login started from the favorite button, the favorite request is sent
        // without another tap.
        if (requestCode == LOGIN_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            addFavorite();
        }
    }

    private void loadComments() {
        // Requests the comment only when none is cached; otherwise it redisplays the cached one
        // with no network call.
        if (prodComment == null) {
            RequestManager.getInstance().loadProductComments(context, commentLoader, product.getProId() + "", 1, 1);
        } else {
            showComment(prodComment);
        }
    }

    /**
     * Fills the single comment row's nickname, rating, time and content, then makes the row
     * visible, which it is not until a comment exists.
     */
    void showComment(ProdComments.ProdComment prodComment) {
        ((TextView) commentLayout.findViewById(com.ixmeren.emall.app.android.R.id.prod_comms_item_tv_nickname)).setText(prodComment.getNickName());
        RatingBar bar = ((RatingBar) commentLayout.findViewById(com.ixmeren.emall.app.android.R.id.prod_comms_item_rb_score));
        bar.setRating(prodComment.getScore());
        ((TextView) commentLayout.findViewById(com.ixmeren.emall.app.android.R.id.prod_comms_item_tv_time)).setText(prodComment.getCommentTime());
        ((TextView) commentLayout.findViewById(com.ixmeren.emall.app.android.R.id.prod_comms_item_tv_content)).setText(prodComment.getContent());
        commentItem.setVisibility(View.VISIBLE);
    }

    private void bindProduct(View view) {
        // The banner is built first; the rest binds text fields and click listeners for share,
        // favorite, detail, comment and service.
        initBanner(view);

        nameView = (TextView) view.findViewById(com.ixmeren.emall.app.android.R.id.prod_introduct_tv_prod_name);
        nameView.setText(product.getProName());

        advNameView = (TextView) view.findViewById(com.ixmeren.emall.app.android.R.id.prod_introduct_tv_prod_advname);
        // An empty advertising name hides its line rather than leaving a blank row.
        if (!TextUtils.isEmpty(product.getAdvName())) {
            advNameView.setText(product.getAdvName());
        } else {
            advNameView.setVisibility(View.GONE);
        }

        // A non-zero sale time marks a presale; the tag then shows the formatted pre-send time.
        if (product.getSaleTime() != 0) {
            TextView presaleTag = (TextView) view.findViewById(com.ixmeren.emall.app.android.R.id.prod_introduct_presale_tag);
            presaleTag.setVisibility(View.VISIBLE);
            presaleTag.setText(String.format(getResources().getString(com.ixmeren.emall.app.android.R.string._presale_tag),
                    DateUtil.getDateTimeStr(product.getPreSendTime())));
        }

        priceView = (TextView) view.findViewById(com.ixmeren.emall.app.android.R.id.prod_introduct_tv_price);
        // Always two decimals, e.g. 12.5 becomes "12.50"; grouping separators follow the default
        // locale, so 1234.5 may become "1,234.50".
        NumberFormat numberFormat = NumberFormat.getInstance();
        numberFormat.setMaximumFractionDigits(2);
        numberFormat.setMinimumFractionDigits(2);
        ColorUtil.setStyleSpan(priceView, AppConfig.CURRENCY_SYMBOL + numberFormat.format(product.getMlwPrice().doubleValue()), 1, 0);
        marketPriceView = (TextView) view.findViewById(com.ixmeren.emall.app.android.R.id.prod_introduct_tv_marketprice);
        marketPriceView.setText(String.format(getResources().getString(com.ixmeren.emall.app.android.R.string._market_price),
                numberFormat.format(product.getMarketPrice().doubleValue())));
        // Strikes through the market price text so it reads as the old price next to the shop
        // price.
        marketPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        TransportPriceTip transportPriceTip = product.getTip();
        if (transportPriceTip == null) {
            transportPriceTip = new TransportPriceTip();
        }

        specLayout = (RelativeLayout) view.findViewById(com.ixmeren.emall.app.android.R.id.prod_introduct_rl_spec);

        // hasSpec is true when either spec list is non-empty, even if no value is marked selected;
        // in that case the spec row still shows with the default spec text.
        boolean hasSpec = false;
        List<PropSkuDto> propSkuList = product.getPropSkuDtoList();
        List<SinglePropSkuDto> singlePropSkuDtoList = product.getSinglePropSkuDtoList();
        StringBuilder specs = new StringBuilder();
        if (propSkuList != null && !propSkuList.isEmpty()) {
            hasSpec = true;
            for (PropSkuDto prop : propSkuList) {
                List<PropValueSkuDto> skuList = prop.getPvSkuList();
                if (skuList != null && !skuList.isEmpty()) {
                    for (PropValueSkuDto value : skuList) {
                        // Only values whose selected flag equals the string "1" are added to the
                        // summary; the same rule applies to single-property lists below.
                        if ("1".equals(value.getSelected())) {
                            specs.append(value.getPropValue());
                            specs.append("");
                        }
                    }
                }
            }
        }

        if (singlePropSkuDtoList != null && !singlePropSkuDtoList.isEmpty()) {
            hasSpec = true;
            for (SinglePropSkuDto single : singlePropSkuDtoList) {
                List<PropValueSkuDto> skuList = single.getPvSkuList();
                if (skuList != null && !skuList.isEmpty()) {
                    for (PropValueSkuDto value : skuList) {
                        if ("1".equals(value.getSelected())) {
                            specs.append(value.getPropValue());
                            specs.append("");
                        }
                    }
                }
            }
        }

        if (hasSpec) {
            specLayout.setVisibility(View.VISIBLE);
            specLayout.setOnClickListener(this);
            // A non-empty summary is shown in colored, formatted form; the isAdded check keeps
            // getResources from running while the fragment is detached.
            if (specs.length() > 0) {
                if (isAdded()) {
                    ColorUtil.changeTextColor(specView, "" + specs.substring(0, specs.length() - 1) + ")", 5,
                            getResources().getColor(com.ixmeren.emall.app.android.R.color.red_remind));
                }
            } else {
                specView.setText(com.ixmeren.emall.app.android.R.string._product_spec);
            }

        } else {
            specLayout.setVisibility(View.GONE);
        }

        shareView = (TextView) view.findViewById(com.ixmeren.emall.app.android.R.id.prod_introduct_iv_share);
        shareView.setOnClickListener(this);
        favoriteView = (TextView) view.findViewById(com.ixmeren.emall.app.android.R.id.prod_introduct_iv_favorite);
        favoriteView.setOnClickListener(this);
        detailView.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
        serviceView.setOnClickListener(this);
    }

    private void initBanner(View view) {
        // Pages are spaced by 1/45 of the short screen side, e.g. 16 px on a 720 px short side.
        int padding = AppConfig.screenShortSide / 45;
        bannerPager = (CursorViewPager) view.findViewById(com.ixmeren.emall.app.android.R.id.prod_introduct_banner);
        bannerPager.getLayoutParams().height = bannerHeight;
        bannerPager.setOffscreenPageLimit(1);
        int size = product.getImageUrls().size();
        bannerPager.setPageCount(size);
        bannerPager.setItemOffset(padding);
        bannerPager.setItemSpacing(padding);
        // Two extra pages wrap the real images; with 3 images size becomes 5, page 0 opens image
        // index 3 and page 4 opens index 1, while pages 1 to 3 keep their own index.
        size += 2;
        List<ImageView> imageViews = new ArrayList<ImageView>();
        for (int i = 0; i < size; i++) {
            Activity activity = getActivity();
            // Without an activity no ImageView can be created, so that page is skipped; if none
            // are created, no adapter or page listener is set.
            if (activity == null) {
                continue;
            }
            ImageView imageView = new ImageView(activity);
            imageView.setAdjustViewBounds(true);
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(screenWidth, bannerHeight);
            imageView.setLayoutParams(layoutParams);

            int index = i;
            if (i == 0) {
                index = size - 2;
            } else if (i == size - 1) {
                index = 1;
            }
            imageView.setOnClickListener(new ProductLargeImageClickListener(this, index));
            imageViews.add(imageView);
        }
        if (imageViews.size() > 0) {
            ImageViewPageAdapter adapter = new ImageViewPageAdapter(imageViews);
            bannerPager.setAdapter(adapter);
            bannerPager.setOnPageChangeListener(new ViewPageChangeListener(imageViews, this, product.getImageUrls(), bannerPager, true, matchWidth,
                    ImageView.ScaleType.CENTER_CROP));
        }
        // Scrolls to currentPage, which is 1 (the first real image) unless a returned page index
        // replaced it.
        bannerPager.setCurrentItem(currentPage, true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // 显示产品规格列表
        case com.ixmeren.emall.app.android.R.id.prod_introduct_rl_spec:
            showSpecDialog();
            break;
        case com.ixmeren.emall.app.android.R.id.prod_introduct_iv_share:
            showSharePopup();
            break;
        case com.ixmeren.emall.app.android.R.id.prod_introduct_iv_favorite:
            // Both a positive user id and the logged-in flag are required; otherwise the login
            // screen opens for a result and the favorite is added when it returns OK.
            if (AppConfig.getPassportResult().getUid() > 0 && AppConfig.isLoggedIn) {
                addFavorite();
            } else {
                Activity context = getActivity();
                if (context != null) {
                    startActivityForResult(new Intent(context, LoginActivity.class), LOGIN_REQUEST_CODE);
                }
            }
            break;
        case com.ixmeren.emall.app.android.R.id.iv_cart:
            Activity context = getActivity();
            if (context != null) {
                startActivity(new Intent(context, CartActivity.class));
            }
            break;
        // The detail, comment and service rows switch the host activity's tabs; these casts need
        // the host to be a ProductDetailActivity.
        case com.ixmeren.emall.app.android.R.id.prod_intro_detail:
            ((ProductDetailActivity) getActivity()).showTabFragment(com.ixmeren.emall.app.android.R.id.prod_tabs_tv_descp);
            break;
        case com.ixmeren.emall.app.android.R.id.prod_intro_comment:
            ((ProductDetailActivity) getActivity()).showTabFragment(com.ixmeren.emall.app.android.R.id.prod_tabs_tv_comm);
            break;
        case com.ixmeren.emall.app.android.R.id.prod_intro_service:
            ((ProductDetailActivity) getActivity()).showTabFragment(com.ixmeren.emall.app.android.R.id.prod_tabs_tv_service);
            break;

        // Suggestion image ids map to positions 0 to 2 in suggestList.
        case com.ixmeren.emall.app.android.R.id.prod_introduct_iv_suggest_01_img:
            openSuggestProduct(0);
            break;
        case com.ixmeren.emall.app.android.R.id.prod_introduct_iv_suggest_02_img:
            openSuggestProduct(1);
            break;
        case com.ixmeren.emall.app.android.R.id.prod_introduct_iv_suggest_03_img:
            openSuggestProduct(2);
            break;
        case com.ixmeren.emall.app.android.R.drawable.share_friend:
        case com.ixmeren.emall.app.android.R.drawable.share_wx:
        case com.ixmeren.emall.app.android.R.drawable.share_sina:
        case com.ixmeren.emall.app.android.R.drawable.share_more:
            share(v.getId());
            break;
        // The cancel button only closes the popup; it does not clear sharePopup.
        case CANCEL_ID:
            if(sharePopup != null && sharePopup.isShowing()) {
                sharePopup.dismiss();
            }
            break;
        default:
            break;
        }
    }

    private void share(int drawableId) {
        // Closes the share popup before handing off to the share channel.
        if(sharePopup != null && sharePopup.isShowing()) {
            sharePopup.dismiss();
        }
        UMSocialService mController = a_2.a("com.umeng.share.coo");
        // Image URLs are built by appending size suffixes to the first image URL, so the product
        // needs at least one image; e.g. a base ".../p1_" yields ".../p1_320x320.jpg" and
        // ".../p1_80x80.jpg".
        String imgUrl = product.getImageUrls().get(0) + "320x320.jpg";
        // Title is the product name directly followed by the currency symbol and price; shareUrl
        // links to the product page by id.
        String shareTitle = product.getProName() + AppConfig.CURRENCY_SYMBOL + product.getMlwPrice();
        String shareUrl = "http://www.shop.example/" + product.getProId() + ".html";
        UMImage shareImage = new UMImage(getActivity(), imgUrl);
        shareImage.c(product.getImageUrls().get(0) + "80x80.jpg");
        // Each branch fills a share-content object for one channel with title, text, image and
        // link, hands it to the controller, then posts with shareListener; the channel is chosen
        // by the drawable id of the tapped icon.
        switch (drawableId) {
        case com.ixmeren.emall.app.android.R.drawable.share_friend:
            com.umeng.socialize.weixin.a.a wxCircleHandler = new com.umeng.socialize.weixin.a.a(getActivity(), "");
            wxCircleHandler.d(true);
            wxCircleHandler.e();
            mController.a().a(wxCircleHandler);
            CircleShareContent circleMedia = new CircleShareContent();
            circleMedia.d(shareTitle);
            circleMedia.a(shareText);
            circleMedia.a(shareImage);
            circleMedia.b("http://www.shop.example/" + product.getProId() + ".html");
            mController.a(circleMedia);
            mController.a(context, com.umeng.socialize.bean.g.WEIXIN_CIRCLE, shareListener);
            break;
        case com.ixmeren.emall.app.android.R.drawable.share_wx:
            // 设置微信好友
            String appId = "";
            new com.umeng.socialize.weixin.a.a(getActivity(), appId).e();

            WeiXinShareContent weixinContent = new WeiXinShareContent();
            weixinContent.d(shareTitle);
            weixinContent.a(shareText);
            weixinContent.b("http://www.shop.example/" + product.getProId() + ".html");
            weixinContent.a(shareImage);
            mController.a(weixinContent);
            mController.a(context, com.umeng.socialize.bean.g.WEIXIN, shareListener);
            break;
        case com.ixmeren.emall.app.android.R.drawable.share_sina:
            // This channel gets one combined text: the share text, the title and a product link.
            SinaShareContent sinaShareContent = new SinaShareContent(shareImage);
            sinaShareContent.d(shareText + "  " + shareTitle + "\t http://www.shop.example/" + product.getProId()
                    + "");
            mController.a(sinaShareContent);
            mController.a().a(new com.umeng.socialize.sso.i());
            mController.a(context, com.umeng.socialize.bean.g.SINA, shareListener);
            break;
        case com.ixmeren.emall.app.android.R.drawable.share_more:
            String qqAppId = "";
            String qqAppKey = "";
            // 添加QQ支持
            com.umeng.socialize.sso.k qqSsoHandler = new com.umeng.socialize.sso.k(getActivity(), qqAppId, qqAppKey);
            qqSsoHandler.e();

            // 设置QQ分享内容
            QQShareContent qqShareContent = new QQShareContent();
            qqShareContent.d(shareTitle);
            qqShareContent.a(shareText);
            qqShareContent.a(shareImage);
            qqShareContent.b(shareUrl);
            mController.a(qqShareContent);
            // This branch also puts the text, title and link into a single combined string.
            mController.d(shareUrl);
            mController.a(com.umeng.socialize.bean.g.QQ, shareUrl);
            mController.a(shareImage);
            // 设置互动平台内容
            mController.a(shareText + "  " + shareTitle + "  " + shareUrl);
            mController.a((Activity) context, shareListener);
            break;
        default:
            break;
        }
    }

    private void showSpecDialog() {
        // Both spec lists are merged into one raw list, so the dialog receives PropSkuDto and
        // SinglePropSkuDto items mixed in that order.
        List specs = new ArrayList();
        List<PropSkuDto> propSkuList = product.getPropSkuDtoList();
        if (propSkuList != null) {
            specs.addAll(propSkuList);
        }
        List<SinglePropSkuDto> singlePropSkuDtoList = product.getSinglePropSkuDtoList();
        if (singlePropSkuDtoList != null) {
            specs.addAll(singlePropSkuDtoList);
        }

        if (specs != null && !specs.isEmpty()) {
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            // Any fragment already under the "dialog" tag, including a prompt from showPrompt, is
            // removed in the same transaction, so only one dialog is shown; addToBackStack lets
            // Back undo the show.
            Fragment prev = getFragmentManager().findFragmentByTag("dialog");
            if (prev != null) {
                ft.remove(prev);
            }
            ft.addToBackStack(null);
            FragmentActivity context = getActivity();
            if (context != null) {
                ProSkuDialogFragment specDlgFrag = ProSkuDialogFragment.newInstance(context, specs);
                specDlgFrag.show(ft, "dialog");
            }
        }
    }

    /**
     * Hides both the loading bar and the recommendation block; used on every failed or empty load.
     */
    public void hideSuggest() {
        bottomProgressBar.setVisibility(View.GONE);
        suggestContainer.setVisibility(View.GONE);
    }

    private void openSuggestProduct(int position) {
        // Taps before a successful load are ignored; after one, the tapped product opens in a new
        // ProductDetailActivity under the "proId" extra.
        if (suggestLoaded) {
            int proId = suggestList.get(position).getProId();
            Activity activity = getActivity();
            if (activity != null) {
                Intent i = new Intent(activity, ProductDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("proId", proId);
                i.putExtras(bundle);
                startActivity(i);
            }
        }
    }

    /**
     * Runs on the looper of the thread that created it, which is the main thread when addFavorite
     * is called from a click or activity result; the weak reference keeps a pending message from
     * holding the fragment.
     */
    static class FavoriteHandler extends Handler {
        WeakReference<ProductIntroductFragment> fragmentRef;

        public FavoriteHandler(ProductIntroductFragment fragment) {
            fragmentRef = new WeakReference<ProductIntroductFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {

            ProductIntroductFragment fragment = fragmentRef.get();
            // what 0 carries the result object; 1, 2 and 3 show a toast or a prompt, with 3 giving
            // the network-unavailable message.
            switch (msg.what) {
            case 0:
                Object obj = msg.obj;
                Context context = fragment.getActivity();
                // A missing activity, a missing result or a result of another type shows the
                // add-failed toast and stops.
                if (context == null || obj == null || !(obj instanceof AddToFavoriteResult)) {
                    ToastUtil.toast2_bottom(context, com.ixmeren.emall.app.android.R.string.err_add_failed);
                    return;
                }
                AddToFavoriteResult result = (AddToFavoriteResult) obj;
                // On success the favorite icon switches to its collected form; a "collect_exist"
                // message means the product was already a favorite and gets its own toast.
                if (result.isSuccess()) {
                    if (fragment.isAdded()) {
                        fragment.favoriteView.setCompoundDrawablesWithIntrinsicBounds(0, com.ixmeren.emall.app.android.R.drawable.bt_favorite_collected, 0, 0);
                    }
                    if (result.getMsg() != null && result.getMsg().equals("collect_exist")) {
                        ToastUtil.toast2_bottom(context, com.ixmeren.emall.app.android.R.string._myfavorite_already_added);
                    } else {
                        ToastUtil.toast2_bottom(context, com.ixmeren.emall.app.android.R.string._myfavorite_add_success);
                    }
                }
                break;
            case 1:
                ToastUtil.toast2_bottom(fragment.context, "");
                break;
            case 2:
                fragment.showPrompt("");
                break;
            case 3:
                fragment.showPrompt("网络不可用，请检查网络设置或稍后再试");
                break;
            default:
                break;
            }

        }
    }

    /**
     * Same weak-reference pattern; what 0 carries a File to share, and a null file or codes 1 and
     * 3 show a toast instead.
     */
    static class ShareHandler extends Handler {
        WeakReference<ProductIntroductFragment> fragmentRef;

        public ShareHandler(ProductIntroductFragment fragment) {
            fragmentRef = new WeakReference<ProductIntroductFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            ProductIntroductFragment fragment = fragmentRef.get();
            switch (msg.what) {
            case 0:
                File p = (File) msg.obj;
                if (p != null) {
                    fragment.shareFile(p);
                } else {
                    ToastUtil.toast2_bottom(fragment.getActivity(), "");
                }
                break;
            case 1:
                ToastUtil.toast2_bottom(fragment.getActivity(), "");
                break;
            case 3:
                ToastUtil.toast2_bottom(fragment.getActivity(), "网络不可用，请检查网络设置或稍后再试");
                break;
            default:
                break;
            }

        }
    }

    private void shareFile(File file) {
        Uri uri = Uri.fromFile(file);
        Intent share = new Intent(Intent.ACTION_SEND, null);
        share.setType("image/*");
        share.putExtra(Intent.EXTRA_STREAM, uri);

        StringBuilder sb = new StringBuilder();
        sb.append(product.getProName());
        sb.append("");
        sb.append(product.getProId());
        sb.append(".html");

        share.putExtra(Intent.EXTRA_TEXT, sb.toString());
        if (isAdded()) {
            startActivity(share);
        }

    }

    private void addFavorite() {
        Map<String, String> params = new HashMap<String, String>();
        // The only parameter is the product id as a string, sent by GET to the add-favorite
        // endpoint.
        params.put("proId", String.valueOf(product.getProId()));
        FragmentActivity context = getActivity();
        if (context != null) {
            RequestObject reqObj = new RequestObject(context, AppConfig.BASE_URL + "/user/collect/addFavoritePro", params, RequestManager.METHOD_GET);
            Runnable task = new BaseTask(reqObj, AddToFavoriteResult.class, new FavoriteHandler(this));
            // The task runs on a new thread so the request stays off the main thread; its outcome
            // reaches FavoriteHandler.
            new Thread(task).start();
        }
    }

    private void showSharePopup() {
        // Builds the popup top to bottom: a divider, the title, a row of the four share icons, a
        // spaced line and the cancel button.
        LinearLayout lay = new LinearLayout(context);
        lay.setOrientation(LinearLayout.VERTICAL);
        lay.setGravity(Gravity.CENTER_HORIZONTAL);
        lay.setBackgroundColor(Color.WHITE);

        TextView titleView = new TextView(context);
        titleView.setText(com.ixmeren.emall.app.android.R.string._share);
        titleView.setTextSize(20);
        titleView.setTextColor(getResources().getColor(com.ixmeren.emall.app.android.R.color.text_title_color));
        titleView.setPadding(0, SPACE_L, 0, SPACE_LM);
        titleView.setGravity(Gravity.CENTER);

        LinearLayout gridView = new LinearLayout(context);
        gridView.setOrientation(LinearLayout.HORIZONTAL);
        // Icons share the row's width equally, each capped at 1/7 of the short screen side, e.g.
        // about 102 px on 720 px.
        for (int i = 0; i < imageIds.length; i++) {
            ImageView imageView = new ImageView(context);
            imageView.setImageResource(imageIds[i]);
            // 以图片资源id作为点击时区分分享渠道的view id
            imageView.setId(imageIds[i]);
            imageView.setOnClickListener(this);
            imageView.setMaxHeight(AppConfig.screenShortSide / 7);
            gridView.addView(imageView, WEIGHT_FILL_PARAMS);
        }
        View line = new View(context);
        line.setBackgroundColor(getResources().getColor(com.ixmeren.emall.app.android.R.color.bg_record_gray));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
        line.setLayoutParams(lp);
        // Margins are set after setLayoutParams but on the same params object, so they still apply
        // to line.
        lp.setMargins(SPACE_S, SPACE_S, SPACE_S, SPACE_S);

        MyButton cancelButton = new MyButton(context);
        cancelButton.setText(android.R.string.cancel);
        cancelButton.setTextSize(18);
        cancelButton.setId(CANCEL_ID);
        cancelButton.setBackgroundResource(com.ixmeren.emall.app.android.R.drawable.btn_blue);
        cancelButton.setOnClickListener(this);
        cancelButton.setPadding(SPACE_S, SPACE_S, SPACE_S, SPACE_S);

        View line2 = new View(context);
        line2.setBackgroundColor(getResources().getColor(com.ixmeren.emall.app.android.R.color.bg_record_gray));
        line2.setLayoutParams(HORIZONTAL_LINE_PARAMS);
        lay.addView(line2);
        lay.addView(titleView, FILL_WRAP_PARAMS);
        lay.addView(gridView, FILL_WRAP_PARAMS);
        lay.addView(line);
        lay.addView(cancelButton, SIDE_BUTTON_PARAMS);

        sharePopup = new PopupWindow(lay, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // A focusable popup with a background drawable closes on an outside touch or Back; the
        // anchor view here only supplies the window for placement at the bottom.
        sharePopup.setFocusable(true);
        sharePopup.setBackgroundDrawable(new BitmapDrawable());
        sharePopup.showAtLocation(line, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onCode(int result) {
        // Moves the banner to one less than the received value.
        bannerPager.setCurrentPosition(result - 1);
    }

    /**
     * 弹出对话框
     */
    public void showPrompt(String message) {
        // The prompt is created with a ProductIntroductFinishTask, and it is shown under the
        // "dialog" tag through the activity's fragment manager.
        PromptDialogFragment fragment = PromptDialogFragment.newInstance("", message, new ProductIntroductFinishTask(
                this));
        fragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        // If showing the dialog throws, the same message appears as a centered toast instead,
        // provided an activity is still attached.
        try {
            FragmentActivity activity = getActivity();
            if(activity != null) {
                FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
                fragment.show(ft, "dialog");
            }
        } catch (Exception e) {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                ToastUtil.toastInCenter(activity, message);
            }
        }
    }

    final void loadSuggestions() {
        FragmentActivity activity = getActivity();
        // Uses the first previous recommendation when one exists, otherwise the current product;
        // e.g. id 123 gives RECOMMEND_URL + "?item=123&size=4". Four are asked for but at most
        // three are shown.
        int proId = suggestProId;
        if (proId == 0) {
            proId = product.getProId();
        }
        if (activity != null) {
            suggestTask = new SuggestLoadTask(activity);
            if (suggestTask.getStatus() != AsyncTask.Status.RUNNING) {
                new SuggestLoadTask(activity).execute(AppConfig.RECOMMEND_URL + "?item=" + proId + "&size=4");
            }
        }
    }

    /**
     * code stays 0 on success; 2 means a connect or socket timeout, 3 no network, 5 another error,
     * and 10 an empty or missing product list.
     */
    class SuggestResult {
        int code;
        Exception exception;
        List<SuggestProduct> products;
    }

    class SuggestLoadTask extends AsyncTask<String, Integer, SuggestResult> {
        private Context context;

        public SuggestLoadTask(Context context) {
            this.context = context;
        }

        @Override
        protected SuggestResult doInBackground(String... params) {
            return fetchSuggestions(params);
        }

        protected SuggestResult fetchSuggestions(String... params) {
            SuggestResult result = new SuggestResult();
            // Network availability is checked first, so offline runs return code 3 without a
            // request.
            if (HttpHelper.isNetworkAvailable(context)) {
                try {
                    String jsonStr = HttpHelper.getResponseString(context, params[0]);
                    // A null response leaves code 0 with no products, which handleResult treats as
                    // a failure because products is null.
                    if (jsonStr != null) {
                        JsonParser parser = new JsonParser();
                        JsonObject jsonObj = parser.parse(jsonStr).getAsJsonObject();
                        Gson gson = new Gson();
                        // Only the "productList" member of the response object is parsed, through
                        // the type token from SuggestProductListType.
                        result.products = gson.fromJson(jsonObj.get("productList"), new SuggestProductListType(this)
                                .getType());

                        if (result.products == null || result.products.isEmpty()) {
                            result.code = 10;
                        }
                    }
                } catch (ConnectTimeoutException ex) {
                    result.code = 2;
                    result.exception = ex;
                } catch (SocketTimeoutException ex) {
                    result.code = 2;
                    result.exception = ex;
                } catch (Exception e) {
                    result.code = 5;
                    result.exception = e;
                    // Other failures, parse errors included, are reported through LogUtil when an
                    // activity is still attached.
                    FragmentActivity activity = getActivity();
                    if (activity != null) {
                        LogUtil.reportError(activity, e, TAG + " parseJson error");
                    }
                }
            } else {
                result.code = 3;
            }
            return result;
        }

        @Override
        protected void onPostExecute(SuggestResult result) {
            // Runs on the main thread, so handleResult may touch views directly.
            handleResult(result);
        }

        protected void handleResult(SuggestResult result) {
            // With code 0 and non-null products the list is non-empty, since an empty list would
            // have set code 10, so get(0) has an element.
            if (result.code == 0 && result.products != null) {
                suggestList = result.products;
                // Stored so the next loadSuggestions asks for products related to this first
                // recommendation.
                suggestProId = result.products.get(0).getProId();
                bindSuggest(rootView);

                bottomProgressBar.setVisibility(View.GONE);
                suggestContainer.setVisibility(View.VISIBLE);
                // Set last; openSuggestProduct ignores taps until this is true.
                suggestLoaded = true;
            } else if (result.code == 2) {
                hideSuggest();
                if (getActivity() != null) {
                    ToastUtil.toastInCenter(getActivity(), "");
                }
            } else if (result.code == 3) {
                hideSuggest();
                if (getActivity() != null) {
                    ToastUtil.toastInCenter(getActivity(), "网络不可用，请检查网络设置或稍后再试");
                }
            } else if (result.code == 10) {
                hideSuggest();
            } else {
                hideSuggest();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the call in onPause using the same TAG.
        com.umeng.a.b_2.a(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        com.umeng.a.b_2.b(TAG);
    }

    private void bindSuggest(View view) {
        suggestImage1 = (ImageView) view.findViewById(com.ixmeren.emall.app.android.R.id.prod_introduct_iv_suggest_01_img);
        // One LayoutParams object, sized to suggestImageSize square, is shared by all three
        // suggestion images.
        ViewGroup.LayoutParams layoutParams = suggestImage1.getLayoutParams();
        layoutParams.width = suggestImageSize;
        layoutParams.height = suggestImageSize;
        // Returns after sizing the first image when there is no list; a null first entry also
        // stops before any slot is bound.
        if (suggestList == null) {
            return;
        }
        if (suggestList.size() >= 1) {
            SuggestProduct suggestProduct = suggestList.get(0);
            if (suggestProduct == null) {
                return;
            }
            // Image URL is the default image URI plus a square size suffix, e.g. width 240 gives
            // "...240x240.jpg".
            ImageLoader.getInstance().displayImage(suggestProduct.getDefaultImageUri() + prodListWidth + "x" + prodListWidth + ".jpg", suggestImage1);
            suggestImage1.setLayoutParams(layoutParams);
            suggestImage1.setOnClickListener(this);
            suggestName1View = (TextView) view.findViewById(com.ixmeren.emall.app.android.R.id.prod_introduct_tv_suggest_01_name);
            suggestName1View.setText(suggestProduct.getProName());
            suggestPrice1View = (TextView) view.findViewById(com.ixmeren.emall.app.android.R.id.prod_introduct_tv_suggest_01_price);
            suggestPrice1View.setText(AppConfig.CURRENCY_SYMBOL + suggestProduct.getSpPrice());
        } else {
            suggestImage1.setVisibility(View.GONE);
        }
        // Slots 2 and 3 are bound, and get click listeners, only when the list has that many
        // items, so onClick only receives taps for positions that exist.
        if (suggestList.size() >= 2) {
            SuggestProduct suggestProduct2 = suggestList.get(1);
            suggestImage2 = (ImageView) view.findViewById(com.ixmeren.emall.app.android.R.id.prod_introduct_iv_suggest_02_img);
            ImageLoader.getInstance().displayImage(suggestProduct2.getDefaultImageUri() + prodListWidth + "x" + prodListWidth + ".jpg", suggestImage2);
            suggestImage2.setLayoutParams(layoutParams);
            suggestImage2.setOnClickListener(this);
            suggestName2View = (TextView) view.findViewById(com.ixmeren.emall.app.android.R.id.prod_introduct_tv_suggest_02_name);
            suggestName2View.setText(suggestProduct2.getProName());
            suggestPrice2View = (TextView) view.findViewById(com.ixmeren.emall.app.android.R.id.prod_introduct_tv_suggest_02_price);
            suggestPrice2View.setText(AppConfig.CURRENCY_SYMBOL + suggestProduct2.getSpPrice());
        }
        if (suggestList.size() >= 3) {
            SuggestProduct suggestProduct3 = suggestList.get(2);
            suggestImage3 = (ImageView) view.findViewById(com.ixmeren.emall.app.android.R.id.prod_introduct_iv_suggest_03_img);
            ImageLoader.getInstance().displayImage(suggestProduct3.getDefaultImageUri() + prodListWidth + "x" + prodListWidth + ".jpg", suggestImage3);
            suggestImage3.setLayoutParams(layoutParams);
            suggestImage3.setOnClickListener(this);
            suggestName3View = (TextView) view.findViewById(com.ixmeren.emall.app.android.R.id.prod_introduct_tv_suggest_03_name);
            suggestName3View.setText(suggestProduct3.getProName());
            suggestPrice3View = (TextView) view.findViewById(com.ixmeren.emall.app.android.R.id.prod_introduct_tv_suggest_03_price);
            suggestPrice3View.setText(AppConfig.CURRENCY_SYMBOL + suggestProduct3.getSpPrice());
        }
    }

    /**
     * Adapter over the same four share icons and labels; getView creates a holder-tagged cell on
     * first use and reuses convertView afterwards.
     */
    public class ShareGridAdapter extends BaseAdapter {

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ShareViewHolder holder;
            View conView;
            if (convertView == null) {
                LinearLayout layout = new LinearLayout(context);
                conView = layout;
                layout.setOrientation(LinearLayout.VERTICAL);
                holder = new ShareViewHolder();
                holder.icon = new ImageView(context);
                holder.label = new TextView(context);
                // Each icon cell is shareItemWidth wide and 50 px high.
                AbsListView.LayoutParams ll = new AbsListView.LayoutParams(shareItemWidth, 50);
                holder.icon.setLayoutParams(ll);

                layout.setTag(holder);
            } else {
                conView = convertView;
                holder = (ShareViewHolder) conView.getTag();
            }

            holder.icon.setImageResource(imageIds[position]);
            holder.label.setText(labels[position]);

            return conView;
        }

        @Override
        public final int getCount() {
            return imageIds.length;
        }

        @Override
        public final Object getItem(int position) {
            return labels[position];
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }

    }

    /**
     * Holds a share cell's icon and label so reused cells skip creating them again.
     */
    private class ShareViewHolder {
        public ImageView icon;
        public TextView label;
    }
}
