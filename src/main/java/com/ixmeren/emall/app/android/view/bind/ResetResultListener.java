/*
 * Handles replies for ForgotPasswordView's resultLoader, choosing by data type: a MessCodeResult
 * answers a code request and a SimplestResult answers code verification. Both callbacks clear
 * loading first, and Fail2Do does nothing more.
 */
package com.ixmeren.emall.app.android.view.bind;

import android.text.TextUtils;

import com.ixmeren.emall.app.android.callbackbeans.MessCodeResult;
import com.ixmeren.emall.app.android.callbackbeans.SimplestResult;
import com.ixmeren.emall.app.android.listener.LoadCallback;
import com.ixmeren.emall.app.android.utils.TimeCount;
import com.ixmeren.emall.app.android.utils.ToastUtil;

/**
 * 验证码验证结果
 */
class ResetResultListener implements LoadCallback {
	final ForgotPasswordView forgotView;

	ResetResultListener(ForgotPasswordView forgotView){
		this.forgotView = forgotView;
	}

	@Override
	public void OK2Do() {
		forgotView.setLoading(false);
		if (forgotView.resultLoader.getData() != null) {
			if(forgotView.resultLoader.getData() instanceof MessCodeResult){
				MessCodeResult messCodeResult = (MessCodeResult) forgotView.resultLoader.getData();
				if (messCodeResult.isSuccessFlag()) {
					ToastUtil.toastInCenter(forgotView.context, "验证码已发送到您的手机，请注意查收");
					// The timer is stored on the view so a later failed verification can stop it;
					// 120000 ms over 1000 ms ticks is 120 steps.
					forgotView.countDownTimer = new TimeCount(forgotView.codeButton, 120000L, 1000L);
					forgotView.countDownTimer.start();
					forgotView.codeButton.setEnabled(false);
				} else {
					// A failed send with an empty message shows no toast at all.
					if(!TextUtils.isEmpty(messCodeResult.getCommonMsg())){
						ToastUtil.toastInCenter(forgotView.context, messCodeResult.getCommonMsg()+"\n请稍后再试");
					}
				}
			}else if(forgotView.resultLoader.getData() instanceof SimplestResult){
				SimplestResult mobileResultResult =(SimplestResult)forgotView.resultLoader.getData();
				// Java matches cases regardless of their order: 0 shows the success dialog, -1, -2
				// and -3 get their own messages, and default handles every other code, ending the
				// countdown by calling onFinish and then cancel.
				switch(mobileResultResult.getCode()){
				case 0:
					forgotView.showResetSuccess();
					break;
				default:
					ToastUtil.toastInCenter(forgotView.context, "校验失败，请重新获取验证码或稍后再试");
					if (forgotView.countDownTimer != null) {
						forgotView.countDownTimer.onFinish();
						forgotView.countDownTimer.cancel();
					}
					break;
				case -1:
					ToastUtil.toastInCenter(forgotView.context, "校验码验证失败，请重新获取验证码");
					break;
				case -2:
					ToastUtil.toastInCenter(forgotView.context, "用户不存在，请重新进行验证");
					break;
				case -3:
					ToastUtil.toastInCenter(forgotView.context, "生成随机密码失败，请稍后再试");
					break;
				}
			}
		} else {
			// Null data shows a generic server-busy toast.
			ToastUtil.toastInCenter(forgotView.context, "服务器繁忙，请稍后再试");
		}
	}

	@Override
	public void Fail2Do() {
		forgotView.setLoading(false);
	}

}
