/*
 * Loads a product's description images and shows them as a list. onCreateView sets up the adapter,
 * the handler and the pull listener, then starts an AsyncTask. The task requests
 * "/prod/getProDetail", reads the "data" array of the JSON reply as strings, and records the
 * outcome as a result code. Back on the UI thread, the task turns that code into a Handler
 * message. The handler then refills the list the adapter shares, shows the empty state, or opens a
 * prompt dialog. The image width chosen on attach is passed to the adapter.
 */
package com.ixmeren.emall.app.android.fragment.product;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixmeren.emall.app.android.AppConfig;
import com.ixmeren.emall.app.android.MLWApplication;
import com.ixmeren.emall.app.android.R;
import com.ixmeren.emall.app.android.adapter.ProdDescAdapter;
import com.ixmeren.emall.app.android.http.HttpHelper;
import com.ixmeren.emall.app.android.utils.ToastUtil;
import com.ixmeren.emall.app.android.view.PromptDialogFragment;
import com.ixmeren.emall.app.android.view.PullListView;

import java.lang.ref.WeakReference;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * 产品描述页
 */
public class ProdDescFragment extends Fragment {

	private List<String> descImageUrls;
	private ProdDescAdapter adapter;
	private Handler handler;
	private int imageWidth;
	private ProgressBar progressBar;
	private PullListView listView;
	private TextView emptyView;
	private ProdDescLoadTask loadTask;
	private static final String TAG = ProdDescFragment.class.getSimpleName();
	private int proId;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		// 初始化图片宽度
		initImageWidth(activity);
	}

	/**
	 * 初始化图片宽度
	 */
	private void initImageWidth(Context context) {
		// When the application object is non-null, its detailImageHeight value is used as the
		// width. Otherwise the width is bucketed from the screen's short side: a short side of 720
		// falls in the 541 to 768 range and gives 640, and anything above 768 gives 800.
		MLWApplication application = (MLWApplication) context
				.getApplicationContext();
		if (null != application) {
			imageWidth = application.detailImageHeight;
		} else {
			// AppConfig.screenShortSide is a shared static cache where 0 means unset. The first
			// caller to reach this line fills it with the display width in pixels, and later
			// callers reuse that value.
			if (0 == AppConfig.screenShortSide) {
				AppConfig.screenShortSide = context.getResources()
						.getDisplayMetrics().widthPixels;
			}
			int shortSide = AppConfig.screenShortSide;
			if (shortSide <= 360) {
				imageWidth = 320;
			} else if (shortSide <= 540) {
				imageWidth = 480;
			} else if (shortSide <= 768) {
				imageWidth = 640;
			} else if (shortSide <= 960) {
				imageWidth = 800;
			} else {
				imageWidth = 800;
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// getArguments() must be non-null here. Without a "proId" argument, -1 is kept and sent as
		// is in the request URL.
		proId = getArguments().getInt("proId", -1);
		descImageUrls = new ArrayList<String>();
		loadTask = new ProdDescLoadTask(getActivity());
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saveInstanceState) {
		View view = inflater.inflate(R.layout.frag_prod_desc,container, false);
		
	    progressBar = (ProgressBar) view.findViewById(R.id.prod_desc_progress);
		emptyView = (TextView)view.findViewById(R.id.prod_desc_empty);
		listView = (PullListView) view.findViewById(R.id.prod_desc_lv);
		// A cache colour hint of 0 stops the list painting an opaque colour behind its items while
		// scrolling.
		listView.setCacheColorHint(0);
		if(isAdded()) {
			listView.setDivider(new ColorDrawable(getResources().getColor(R.color.line_gray)));
		}
		listView.setDivider(null);
		// setupList creates the handler that the load task reports to, so it has to run before
		// loadDetail.
		setupList();
		loadDetail();
		return view;
	}
	
	private void setupList() {
		handler = new ProdDescHandler(this);
		// The adapter holds the same descImageUrls list that the handler later clears and refills,
		// so notifyDataSetChanged is enough to show new images.
		adapter = new ProdDescAdapter(getActivity(), R.layout.prod_desc_item,descImageUrls, imageWidth);
		listView.setAdapter(adapter);
		listView.setRefreshListener(new ProdDescPullListener(this));
	}

	@Override
	public void onStop() {
		super.onStop();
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

	/**
	 * 显示空白状态
	 */
	private void showEmptyState() {
		emptyView.setText("无");
		progressBar.setVisibility(View.GONE);
	}
	
	/**
	 * 加载产品描述
	 */
	final void loadDetail(){
         if(loadTask.getStatus() != AsyncTask.Status.RUNNING){
        	 // For proId 42 the request is APP_HOST + "/prod/getProDetail?proId=42".
        	 StringBuilder url = new StringBuilder(AppConfig.APP_HOST+"/prod/getProDetail?");
        	 url.append("proId=").append(proId).append("");
        	 new ProdDescLoadTask(getActivity()).execute(url.toString());
         }
	}

	/**
	 * 获取产品详情，返回描述图片url
	 */
	class ProdDescLoadTask extends AsyncTask<String, Object, ProdDescResult> {

		private Context context;

		public ProdDescLoadTask(Context context) {
			this.context = context;
		}

		@Override
		protected ProdDescResult doInBackground(String... params) {
			// resultCode starts at 0, which handleResult reads as success. 2 means a connect or
			// socket timeout, 3 means no network, and 5 means any other failure, a malformed reply
			// included.
			ProdDescResult result = new ProdDescResult();
			if (HttpHelper.isNetworkAvailable(context)) {
				try {
					String content = HttpHelper.getResponseString(context,params[0]);
					// A null body leaves images null with code 0, which handleResult turns into
					// the empty state.
					if (null != content) {
						JsonParser	jsonParser = new JsonParser();
						JsonObject rootObject = jsonParser.parse(content).getAsJsonObject();
						Gson gson = new Gson();
						// The "data" member is deserialized into the images list using the type
						// supplied by ProdDescStringListType.
						result.images = gson.fromJson(rootObject.get("data"),new ProdDescStringListType(this).getType());
					}
				}catch (ConnectTimeoutException e) {
					result.resultCode = 2; // 连接超时
					result.error = e;
				} catch (SocketTimeoutException e) {
					result.resultCode = 2; // 连接超时
					result.error = e;
				} catch (Exception e) {
					result.resultCode = 5; // 服务器繁忙
					result.error = e;
				}
			} else {
				result.resultCode = 3;// 网络不可用
			}
			return result;
		}

		@Override
		protected void onPostExecute(ProdDescResult result) {
			// 执行ui刷新
			handleResult(result);
		}

		/**
		 * 将获取的图片url发送给UIhandler进行处理
		 * @param result 产品描述结果
		 */
		protected void handleResult(ProdDescResult result) {
			// 获取图片列表成功
			if (result.resultCode == 0) {
				// The message codes are 10 for a missing or empty list and 6 for a message
				// carrying the URLs. Failures send 2 or 5 to match their code, and any code other
				// than 0, 2 or 5 is shown as no network (3).
				if (null == result.images || result.images.size() <= 0) {
					// 该产品缺少描述、显示无
					handler.sendEmptyMessage(10);
				} else {
					List<String> imageUrls = new ArrayList<String>();
					for (String url : result.images) {
						// replaceAll treats "comp.jpg" as a regex whose dot matches any character,
						// and strips every match, so "x/1comp.jpg" becomes "x/1".
						imageUrls.add(url.replaceAll("comp.jpg",""));
					}
					Message message = new Message();
					message.what = 6;
					message.obj = imageUrls;
					handler.sendMessage(message);
				}
			} else if (result.resultCode == 2) {
				// 网络连接超时
				handler.sendEmptyMessage(2);
			} else if (result.resultCode == 5) {
				// 服务器繁忙
				handler.sendEmptyMessage(5);
			} else {
				// 网络不可用
				handler.sendEmptyMessage(3);
			}
		}
	}

	/**
	 * 图片信息内部类
	 */
	class ProdDescResult {
		/**
		 * 图片集合
		 */
		List<String> images;
		int resultCode;
		Exception error;
	}
	
	/**
	 * 产品描述Handler，执行ui操作
	 */
	static class ProdDescHandler extends Handler {

		/**
		 * 弱对象引用
		 */
		WeakReference<ProdDescFragment> fragmentRef;

		public ProdDescHandler(ProdDescFragment fragment) {
			// A weak reference lets the fragment be collected while messages for it are still
			// queued.
			this.fragmentRef = new WeakReference<ProdDescFragment>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ProdDescFragment fragment = fragmentRef.get();
			switch (msg.what) {
			case 2:
				fragment.showRetryPrompt("网络连接超时，请稍候再试");
				break;
			case 3:
				fragment.showErrorPrompt("网络不可用，请检查网络设置或稍后再试");
				break;
			case 5:
				fragment.showErrorPrompt("服务器繁忙，请稍后再试");
				break;
			case 6:
				// New URLs replace the old ones rather than being appended: the list is cleared,
				// refilled and redrawn. The progress bar is then hidden, the list shown and its
				// footer hidden.
				fragment.descImageUrls.clear();
				List<String> images = (List<String>) msg.obj;
				if (null != images) {
					fragment.descImageUrls.addAll(images);
				}
				fragment.progressBar.setVisibility(View.GONE);
				fragment.adapter.notifyDataSetChanged();
				fragment.listView.setVisibility(View.VISIBLE);
				fragment.listView.setFooterVisible(false);
				break;
			case 10:
				// 该产品缺少描述、显示无
				fragment.showEmptyState();
				break;
			}

			// Messages sent from this file never set arg1, so it stays 0 and updateData(null,
			// null) runs after every message.
			if (msg.what != 6 && msg.arg1 == 2) {
				fragment.listView.finishLoadMore();
            }else{
            	fragment.listView.updateData(null,null);
            }
		}
	}
	
	/**
	 * 展示提示对话框
	 */
	public void showRetryPrompt(String msg) {
		// The dialog's callback is a ProdDescReloadTask bound to this fragment. If show throws,
		// the same message is shown as a centred toast instead.
		PromptDialogFragment dialog = PromptDialogFragment.newInstance("友情提示",msg, new ProdDescReloadTask(this));
		dialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
		try {
			dialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "dialog");
		} catch (Exception e) {
				   ToastUtil.toastInCenter(getActivity(), msg);
		}
	}
	
	/**
	 * 展示提示对话框
	 */
	public void showErrorPrompt(String msg) {
		// Works like showRetryPrompt, but the callback is a ProdDescFinishTask. It is used for the
		// no-network and server-busy cases.
		PromptDialogFragment dialog = PromptDialogFragment.newInstance("友情提示",msg, new ProdDescFinishTask(this));
		dialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
		try {
			dialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "dialog");
		} catch (Exception e) {
				   ToastUtil.toastInCenter(getActivity(), msg);
		}
	}

}
