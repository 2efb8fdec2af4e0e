/*
 * Receives the result of the feedback submission from ResultHandler. Both paths first clear the
 * loading state. On a successful UpdateResult it shows a thank-you toast and pops the fragment
 * back stack. On failure it shows a message chosen by the feedback type.
 */
package com.ixmeren.emall.app.android.view.ucenter;

import android.support.v4.app.FragmentActivity;

import com.ixmeren.emall.app.android.callbackbeans.UpdateResult;
import com.ixmeren.emall.app.android.listener.LoadCallback;
import com.ixmeren.emall.app.android.utils.ToastUtil;

class FeedbackResultCallback implements LoadCallback{
	final FeedbackView owner;
	FeedbackResultCallback(FeedbackView owner){
		this.owner=owner;
	}
	@Override
	public void OK2Do() {
		owner.setLoading(false);
		// A null response or a response of another type is ignored silently after loading is
		// cleared, and no toast is shown.
		if (owner.requestController.getData() == null
				|| !(owner.requestController.getData() instanceof UpdateResult)) {
			return;
		}
		UpdateResult result = (UpdateResult) owner.requestController.getData();
		if (result.isSuccess()) {// 提交成功
			ToastUtil.toastInCenter(owner.context, "反馈成功！感谢您帮助我们做得更好！");
			((FragmentActivity) owner.context).getSupportFragmentManager().popBackStack();
		} else {// 提交失败
			// The index is read from the picker when the response arrives, not when the request
			// was sent. Types 1 to 3 are order-bound, so their failure message also mentions a
			// complaint already filed for that order.
			int index = owner.typePicker.getSelectedIndex();
			if (index==1|| index==2||index==3) {
				ToastUtil.toastInCenter(owner.context,
						"提交反馈失败,该订单已经提交过投诉或建议，如未提交，请稍后再试");
			} else {
				ToastUtil.toastInCenter(owner.context, "提交反馈失败,请稍后再试");
			}
		}

	}

	@Override
	public void Fail2Do() {// 提交失败
		owner.setLoading(false);
	}
}
