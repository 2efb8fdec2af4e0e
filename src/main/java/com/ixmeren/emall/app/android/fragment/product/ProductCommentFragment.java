/*
 * Loads a product's comments page by page and shows them with nicknames masked. loadComments
 * builds the "/prod/getProCommentList" URL for the current page and runs a CommentLoadTask. The
 * task parses the "data" array into ProdComment objects, masks each nickname, and posts a Handler
 * message whose arg1 marks a refresh (1) or a load-more (2). The handler resets or extends the
 * shared comments list and advances currentPage after each non-empty page. It keeps the load-more
 * footer visible while fewer comments are shown than the "commsCount" argument. Both the refresh
 * button and the pull listener re-enter loadComments.
 */
package com.ixmeren.emall.app.android.fragment.product;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixmeren.emall.app.android.AppConfig;
import com.ixmeren.emall.app.android.R;
import com.ixmeren.emall.app.android.adapter.ProdCommentAdapter;
import com.ixmeren.emall.app.android.http.HttpHelper;
import com.ixmeren.emall.app.android.utils.ToastUtil;
import com.ixmeren.emall.app.android.view.PullListView;
import com.ixmeren.emall.app.android.vo.ProdComments.ProdComment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * 产品评论页
 *
 */
public class ProductCommentFragment extends Fragment implements View.OnClickListener {

	private List<ProdComment> comments;
	private Handler handler;
	/**
	 * Started in onCreateView and quit in onDestroyView.
	 */
	private HandlerThread handlerThread;
	private CommentLoadTask loadTask;
	private ProdCommentAdapter adapter;
	private PullListView listView;
	private TextView emptyView;
	private int proId;
	/**
	 * 上下文
	 */
	private Context context;
	private static final String TAG = ProductCommentFragment.class.getSimpleName();
	/**
	 * 当前页码
	 */
    private int currentPage = 1;
	private Button refreshButton;
	
	/** 评论条数 */
	public int commentsCount;
	
	/**
	 * 供列表监听调用的加载入口
	 */
	static void loadComments(ProductCommentFragment fragment, boolean refresh) {
		fragment.loadComments(refresh);
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Bundle args = this.getArguments();
		if (args != null) {
			// Missing keys read as 0, and loadComments then leaves a proId of 0 out of the URL.
			proId = args.getInt("proId");
			commentsCount = args.getInt("commsCount");
		}
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// The list is created here rather than in onCreate, so each new view starts empty. The
		// adapter and the handler share this instance.
		comments = new ArrayList<ProdComment>();
		handlerThread = new HandlerThread("mlw");
		handlerThread.start();
		View view = inflater.inflate(R.layout.frag_prod_comment,container, false);
		listView = (PullListView) view.findViewById(R.id.prod_detail_lv_comments);
		listView.setCacheColorHint(0);
		if(isAdded()) {
			listView.setDivider(new ColorDrawable(getResources().getColor(R.color.line_gray)));
		}
		listView.setDividerHeight(1);
		emptyView = (TextView) view.findViewById(R.id.prod_comments_tv_empty);
		refreshButton = (Button) view.findViewById(R.id.prod_comment_bt_refresh);
		refreshButton.setOnClickListener(this);
		initList();
		loadComments(true);
		return view;
	}
	
	/**
	 * 初始化评论列表
	 */
	private void initList() {
		// The handler is created on the UI thread during onCreateView, so its messages run there
		// and may touch views. It must exist before loadComments, because the task posts to it.
		handler = new CommentHandler(this);
		adapter = new ProdCommentAdapter(getActivity(), R.layout.prod_comment_item, comments);
		listView.setAdapter(adapter);
		listView.setRefreshListener(new ProductCommentPullListener(this));
	}

	/**
	 * 加载评论
	 * 
	 * @param refresh 是否为刷新
	 */
	private void loadComments(boolean refresh) {
		emptyView.setVisibility(View.GONE);
		// Example: proId 42 and page 3 give "/prod/getProCommentList?proId=42&currentPage=3". A
		// proId of 0 or less is left out, and a page below 1 is sent as 1.
		StringBuilder loadUrl = new StringBuilder(AppConfig.APP_HOST+ "/prod/getProCommentList?");
		if (proId > 0) {
			loadUrl.append("proId=").append(proId).append("&");
		}

		// A refresh always requests page 1. The handler clears the old list only when that page
		// comes back with comments.
		if(refresh){
			currentPage = 1;
		}
		loadUrl.append("currentPage=").append(currentPage > 0 ? currentPage : 1);
		// An AsyncTask runs only once, so a new one is made only when none exists or the last one
		// has finished. The refresh flag is fixed at creation. A request made while a task is
		// running is dropped with a toast, not queued.
		if (loadTask == null || AsyncTask.Status.FINISHED == loadTask.getStatus()) {
			loadTask = new CommentLoadTask(context, refresh);
		}
		if (loadTask.getStatus() == AsyncTask.Status.RUNNING) {
			ToastUtil.toastInCenter(context, "数据正在加载中，请稍后再试");
		} else {
			loadTask.execute(loadUrl.toString());
		}
	}

	/**
	 * 加载评论任务
	 */
	class CommentLoadTask extends AsyncTask<String, Object, CommentResult> {

		/**
		 * 上下文
		 */
		private Context context;
		/**
		 * 是否为刷新
		 */
		private boolean refresh;

		public CommentLoadTask(Context context, boolean refresh) {
			this.context = context;
			this.refresh = refresh;
		}

		@Override
		protected CommentResult doInBackground(String... params) {
			return fetchComments(params);
		}

		@Override
		protected void onPostExecute(CommentResult result) {
			handleResult(result);
		}

		/**
		 * 获取产品评论信息
		 */
		protected CommentResult fetchComments(String... params) {
			CommentResult result = new CommentResult();
			// Only ConnectTimeoutException gives code 2. Any other exception gives 5, including a
			// socket timeout or bad JSON, and no network gives 3. A null body leaves comments null
			// with code 0, which handleResult reports as 5.
			if (HttpHelper.isNetworkAvailable(context)) {
				try {
					String content = HttpHelper.getResponseString(context,params[0]);
					if (content != null) {
						JsonParser jsonParser = new JsonParser();
						JsonObject rootObject = jsonParser.parse(content).getAsJsonObject();
						Gson gson = new Gson();
						JsonElement data = rootObject.get("data");
						// ProductCommentListType supplies the list type that Gson deserializes
						// "data" into.
						List<ProdComment> list = gson.fromJson(data,new ProductCommentListType(this).getType());
						result.comments = list;
					}
				} catch (ConnectTimeoutException e) {
					result.error = e;
					result.resultCode = 2;
				} catch (Exception e) {
					result.error = e;
					result.resultCode = 5;
				}
			} else {
				result.resultCode = 3;
			}
			return result;
		}

		/**
		 * 处理评论获取结果
		 */
		protected void handleResult(CommentResult result) {
			Message message = new Message();
			// arg1 tells the handler whether to clear the list (1) and whether to call
			// finishLoadMore after a failure (2).
			if(refresh){
				message.arg1 = 1;
			}else{
				message.arg1 = 2;
			}
			// 获取评论信息成功
			if (result.resultCode == 0) {
			   if(result.comments != null) {
				  if (result.comments.size() > 0) {
					List<ProdComment> newItems = new ArrayList<ProdComment>();
					for (ProdComment comment : result.comments) {
						String nickName = comment.getNickName();
						String commentStr = "";
						if (nickName != null && !TextUtils.isEmpty(nickName.trim())) {
							// Email-like names keep the first and last characters before the "@"
							// plus everything after it, so "tom@host" becomes "t***m@host". "x@"
							// splits to just ["x"] and gives "x***x@". "@host" has an empty first
							// part and gives "***@host".
							if (nickName.contains("@")) {
								String[] parts = nickName.split("@");
								StringBuilder prefix = new StringBuilder();
								String shortName = "";
								String suffix = "";
								if (!TextUtils.isEmpty(parts[0]) && parts[0].length() >= 1) {
									shortName = parts[0].substring(0, 1);
									suffix = parts[0].substring(parts[0].length() - 1);
								}
								prefix.append(shortName)
										.append("***")
										.append(suffix);
								commentStr = parts.length > 1 ? prefix.toString()
										+ "@" + parts[1] : prefix.toString()
										+ "@";
							} else {
								
								// All-digit names keep the first three and last four digits, so
								// "12345678901" becomes "123****8901". Short names overlap: "12"
								// becomes "12****12".
								if(isNumeric(nickName)){
									StringBuilder phoneNum = new StringBuilder();
									phoneNum.append(safeSubstring(nickName,0, 3))
											.append("****")
											.append(nickName.substring(nickName.length() - 4 < 0 ? 0: nickName.length() - 4));
									commentStr = phoneNum.toString();
								}else{
									// Other names keep their first and last characters, so "mike"
									// becomes "m***e" and "a" becomes "a***a".
									commentStr = nickName.substring(0, 1) + "***"
											+ nickName.substring(nickName.length() - 1);
								}
							}
						} else {
							// Null or whitespace-only names are shown as "***".
							commentStr = "***";
						}
						comment.setNickName(commentStr);
						newItems.add(comment);
					}
					
					message.what = 6;
					message.obj = newItems;
					handler.sendMessage(message);
				  }else{
					// 评论列表存在但为空
					if(comments.size() == 0) {
						message.what = 10;
						handler.sendMessage(message);
					} else {
						// 没有更多评论
						message.what = 8;
						handler.sendMessage(message);
					}
				}
			  }else{
					message.what = 5;
					handler.sendMessage(message);
			  }
			} else if (result.resultCode == 3) {
			   ToastUtil.toastInCenter(context, "网络不可用，请检查网络设置或稍后再试");
			   message.what = 3;
			   handler.sendMessage(message);
			} else if (result.resultCode == 2) {
			   ToastUtil.toastInCenter(context, "网络连接超时，请稍候再试");
			   message.what = 2;
			   handler.sendMessage(message);
			} else {
			   ToastUtil.toastInCenter(context, "服务器繁忙，请稍后再试");
			   message.what = 5;
			   handler.sendMessage(message);
			}
		}
	}

	class CommentResult {
		List<ProdComment> comments;
		int resultCode;
		Exception error;
	}
	
	static class CommentHandler extends Handler {

		WeakReference<ProductCommentFragment> fragmentRef;

		public CommentHandler(ProductCommentFragment fragment) {
			this.fragmentRef = new WeakReference<ProductCommentFragment>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ProductCommentFragment fragment = fragmentRef.get();
			switch (msg.what) {
			case 2:
				// 网络连接超时
				fragment.listView.setVisibility(View.VISIBLE);
				fragment.refreshButton.setVisibility(View.VISIBLE);
				fragment.emptyView.setVisibility(View.GONE);
				break;
			case 3:
				// 网络不可用
				fragment.listView.setVisibility(View.VISIBLE);
				fragment.refreshButton.setVisibility(View.VISIBLE);
				fragment.emptyView.setVisibility(View.GONE);
				break;
			case 6:
				// 刷新评论
				fragment.refreshButton.setVisibility(View.GONE);
				// Only a refresh page clears the list, and a load-more page is appended.
				// currentPage then advances, so the next load-more asks for the following page.
				if (msg.arg1 == 1) {
					// 刷新
					fragment.comments.clear();
				}
				List<ProdComment> newItems = (List<ProdComment>) msg.obj;
				if (null != newItems) {
					fragment.comments.addAll(newItems);
				}
				fragment.adapter.notifyDataSetChanged();
				fragment.listView.setVisibility(View.VISIBLE);
				fragment.currentPage ++;
				// For example, with commentsCount 25 and pages of 10, the footer stays after 10
				// and 20 items. It hides once 25 or more are loaded.
				if(fragment.comments.size() < fragment.commentsCount){
					fragment.listView.setFooterVisible(true);
				}else{
					fragment.listView.setFooterVisible(false);
				}
				break;
			case 8:
				// 没有更多评论
				fragment.refreshButton.setVisibility(View.VISIBLE);
				fragment.emptyView.setVisibility(View.GONE);
				fragment.listView.setFooterVisible(false);
				if (null != fragment.getActivity()) {
                       ToastUtil.toastInCenter(fragment.getActivity(),R.string._load_complete);
				}
				break;
			case 10:
				// 显示暂无评论
				fragment.refreshButton.setVisibility(View.GONE);
				fragment.emptyView.setVisibility(View.VISIBLE);
				break;
			}

			// After a load-more (arg1 2) whose message is anything but 6, the list only ends its
			// load-more state. In every other case, any refresh included, updateData(null, null)
			// runs.
			if (msg.what !=6  && msg.arg1 == 2 ) {
				fragment.listView.finishLoadMore();
            }else{
            	fragment.listView.updateData(null,null);
            }
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		if (handlerThread != null) {
			// Stops the thread started in onCreateView, so each new view gets a new thread.
			handlerThread.quit();
			handlerThread = null;
		}
		super.onDestroyView();
	}

	@Override
	public void onResume() {
		super.onResume();
		com.umeng.a.b_2.a(TAG);
	}

	@Override
	public void onPause() {
		super.onPause();
		com.umeng.a.b_2.b(TAG);
	}

	@Override
	public void onClick(View v) {
		loadComments(true);
	}

	/**
	 * 判断字符串是否全为数字
	 */
	private boolean isNumeric(String str) {
		// The whole string must be digits, so neither "12a" nor "" matches.
		Pattern pattern = Pattern.compile("\\d+");
		Matcher isNum = pattern.matcher(str);
		if (isNum.matches()) {
			return true;
		}
		return false;
	}
	
	/**
	 * 截取子串，长度不足时截取到末尾，空串返回""
	 */
	private String safeSubstring(final String data, final int start, final int end){
		if(TextUtils.isEmpty(data)){
			return "";
		}else{
			// With start 0 and end 3, "12345" gives "123" and "12" gives "12". The callers here
			// always pass a start of 0.
			if(data.length() >= end){
				return data.substring(start,end);
			}else{
				return data.substring(start);
			}
		}
	}

}
