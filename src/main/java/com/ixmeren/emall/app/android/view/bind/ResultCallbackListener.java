/*
 * Reacts to each reply that RegisterView's shared ResultHandler delivers, picking the branch by
 * the runtime type of getData(). Successful results advance the registration chain: availability
 * check, SMS send, code check, then registration, which logs the user in and closes the
 * LoginActivity. Failed results show the server's message when present, else a busy message;
 * Fail2Do handles requests that failed outright.
 */
package com.ixmeren.emall.app.android.view.bind;

import android.app.Activity;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.ixmeren.emall.app.android.R;
import com.ixmeren.emall.app.android.AppConfig;
import com.ixmeren.emall.app.android.InstallationId;
import com.ixmeren.emall.app.android.activity.LoginActivity;
import com.ixmeren.emall.app.android.callbackbeans.MessCodeCheckResult;
import com.ixmeren.emall.app.android.callbackbeans.MessCodeResult;
import com.ixmeren.emall.app.android.callbackbeans.PassportResult;
import com.ixmeren.emall.app.android.listener.LoadCallback;
import com.ixmeren.emall.app.android.utils.DES;
import com.ixmeren.emall.app.android.utils.TimeCount;
import com.ixmeren.emall.app.android.utils.ToastUtil;
import com.ixmeren.emall.app.android.utils.UserUtil;
import com.ixmeren.emall.app.android.vo.RegStatusResult;

class ResultCallbackListener implements LoadCallback {
  final RegisterView owner;
  ResultCallbackListener(RegisterView view) {
    owner = view;
  }

  @Override
  public void OK2Do() {
    // Loading is cleared for every reply, including a null one.
    owner.setLoading(false);
    // A null result shows the busy message and then matches none of the instanceof branches below,
    // so nothing else happens.
    if(owner.responseHandler.getData() == null){
      ToastUtil.toastInCenter(owner.context, owner.getResources().getString(R.string.err_server_busy));
    }
    //注册接口请求结果处理
    if(owner.responseHandler.getData() instanceof PassportResult) {
      PassportResult result = (PassportResult) owner.responseHandler.getData();
      // Success path: stores the passport result, marks the app logged in, saves credentials to
      // preferences, refreshes the login key and cookie, then closes the LoginActivity.
      if (result.isSuccess()) {
        AppConfig.setPassportResult(result);
        AppConfig.isLoggedIn = true;
        // Mode 0 preferences named "settings" get the save flag, loginType 4000 and the account
        // text as typed.
        SharedPreferences setting = owner.context.getSharedPreferences("settings", 0);
        SharedPreferences.Editor editor = setting.edit();
        editor.putBoolean("save", true);
        editor.putInt("loginType", 4000);
        editor.putString("name", owner.accountEdit.getText().toString());
        try {
          // The password is stored encrypted with a key derived from the trimmed account and
          // installation id; if this throws, the commit below still saves the other entries
          // without a password.
          String realKey = DES.getwordbyte(owner.accountEdit.getText().toString().trim(), InstallationId.getInstallationId(owner.context));
          editor.putString("password", DES.encryptDES(owner.passwordEdit.getText().toString(), realKey));
        } catch (Exception e) {
          Log.e("Register", e.getLocalizedMessage());
        } catch (Error e) {
          Log.e("Register", e.getLocalizedMessage());
        }
        editor.commit();

        AppConfig.isLoggedIn = true;
        ToastUtil.toastInCenter(owner.context, R.string.register_success);
        UserUtil.freshLoginKey(owner.accountEdit.getText().toString().trim(),
            owner.passwordEdit.getText().toString().trim(), 4000,
            null,
            null);
        // Afterwards the activity's mode is set to -1 and RESULT_OK recorded before finish, so the
        // caller receives a success result.
        UserUtil.CheckHaveUserCookie(owner.context);
        ((LoginActivity) owner.context).mode = -1;
        ((LoginActivity) owner.context).setResult(Activity.RESULT_OK);
        ((LoginActivity) owner.context).finish();
      } else {
        if (!TextUtils.isEmpty(result.getReason())) {
          // Rewrites two wordings in the server's reason, every occurrence, before showing it; an
          // empty reason falls back to err_server_busy.
          if(result.getReason().contains("帐号")){
            result.setReason(result.getReason().replaceAll("帐号", "账号"));
          }
          if(result.getReason().contains("登陆")){
            result.setReason(result.getReason().replaceAll("登陆", "登录"));
          }
          ToastUtil.toastInCenter(owner.context, result.getReason());
        } else {
          ToastUtil.toastInCenter(owner.context, R.string.err_server_busy);
        }
      }
    }
    //注册手机号可用性验证结果处理
    else if (owner.responseHandler.getData() instanceof RegStatusResult) {
      RegStatusResult registerStatusResult = (RegStatusResult) owner.responseHandler.getData();
      // Availability check passed, so the SMS code is requested at once; otherwise the errDetail
      // commonMsg is shown and the code button re-enabled for a retry.
      if(registerStatusResult.isSuccessFlag()) {
        owner.requestSmsCode();
      } else {
        ToastUtil.toastInCenter(owner.context, (String) registerStatusResult.getErrDetail().get("commonMsg"));
        owner.getCodeButton.setEnabled(true);
      }
    }
    //获取短信验证码接口请求结果处理
    else if (owner.responseHandler.getData() instanceof MessCodeResult) {
      MessCodeResult verifyCodeResult = (MessCodeResult) owner.responseHandler.getData();
      if (verifyCodeResult.isSuccessFlag()) {
        ToastUtil.toastInCenter(owner.context, R.string.verify_code_sent);
        new TimeCount(owner.getCodeButton, 120 * 1000, 1 * 1000).start();//120秒倒计时，期间按钮不可点击
        owner.getCodeButton.setEnabled(false);
      } else {
        // Send refused: the server's commonMsg is shown when present, otherwise a fixed busy
        // message.
        if (!TextUtils.isEmpty(verifyCodeResult.getCommonMsg())) {
          ToastUtil.toastInCenter(owner.context, verifyCodeResult.getCommonMsg());
        } else {
          ToastUtil.toastInCenter(owner.context, "服务器繁忙，请稍后再试");
        }
      }
    }
    //短信验证码校验结果处理，校验通过后提交注册
    else if (owner.responseHandler.getData() instanceof MessCodeCheckResult) {
      MessCodeCheckResult mobileVerifyCodeCheckResult = (MessCodeCheckResult) owner.responseHandler.getData();
      // Code accepted by the server, so registration is submitted immediately with the current
      // field values.
      if (mobileVerifyCodeCheckResult.isSuccessFlag()) {
        owner.submitRegister();
      } else {
        if (!TextUtils.isEmpty(mobileVerifyCodeCheckResult.getCommonMsg())) {
          // That exact server message is replaced by the local err_verify_failed_bad_code string;
          // any other message is shown as received.
          if ("验证失败".equals(mobileVerifyCodeCheckResult.getCommonMsg())) {
            ToastUtil.toastInCenter(owner.context, R.string.err_verify_failed_bad_code);
          } else {
            ToastUtil.toastInCenter(owner.context, mobileVerifyCodeCheckResult.getCommonMsg());
          }
        } else {
          ToastUtil.toastInCenter(owner.context, "服务器繁忙，请稍后再试");
        }
      }
    }
  }

  @Override
  public void Fail2Do() {
    // Request failed outright: loading is cleared and the generic busy message shown, whichever
    // step was running.
    owner.setLoading(false);
    ToastUtil.toastInCenter(owner.context, owner.getResources().getString(R.string.err_server_busy));
  }
}
