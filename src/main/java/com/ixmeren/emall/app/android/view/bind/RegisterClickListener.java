/*
 * Routes clicks on the registration form by view id: sending an SMS code, redrawing the captcha,
 * opening the agreement, submitting, and switching between mobile and email registration.
 */
package com.ixmeren.emall.app.android.view.bind;

import android.text.InputType;
import android.view.View;

import com.ixmeren.emall.app.android.R;
import com.ixmeren.emall.app.android.activity.LoginActivity;

class RegisterClickListener implements View.OnClickListener {
  final RegisterView owner;
  RegisterClickListener(RegisterView view) {
    owner = view;
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
    case R.id.get_verify_code_for_mobile_register:
      owner.getCodeButton.setEnabled(false);//发送验证码前，禁止点击
      // Loading is shown before sendVerifyCode, which clears it and re-enables the button itself
      // when the number is rejected.
      owner.setLoading(true);
      owner.sendVerifyCode();
      break;
    case R.id.verify_code_for_email_register:
      // Tapping the captcha draws a fresh bitmap from the shared generator that submitForm checks
      // against.
      owner.captchaImage.setImageBitmap(owner.captchaGenerator.createBitmap());
      break;
    case R.id.act_register_agreement_hint:
      ((LoginActivity) owner.context).showView(new ProtocolView(owner.context));
      owner.agreementShown = false;
      break;
    case R.id.act_register_bt_register:
      owner.submitForm();
      break;
    case R.id.register_mode:
      // Each tap flips the mode and reconfigures the account field, code button and captcha image
      // to match.
      owner.mobileMode = !owner.mobileMode;
      if(owner.mobileMode) {
        owner.modeText.setText(R.string._register_by_email);
        owner.getCodeButton.setVisibility(View.VISIBLE);
        owner.captchaImage.setVisibility(View.GONE);
        owner.accountEdit.setHint(R.string._reg_mobile);
        owner.accountEdit.setInputType(InputType.TYPE_CLASS_PHONE);
      } else {
        owner.modeText.setText(R.string._register_by_mobile);
        owner.getCodeButton.setVisibility(View.GONE);
        owner.captchaImage.setVisibility(View.VISIBLE);
        owner.accountEdit.setHint(R.string._email);
        owner.accountEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        owner.accountEdit.addTextChangedListener(new EmailAutoCompleteWatcher(owner.accountEdit));
        // The captcha is drawn only the first time email mode is shown; later switches keep the
        // existing image.
        if(owner.captchaImage.getDrawable() == null) {
          owner.captchaImage.setImageBitmap(owner.captchaGenerator.createBitmap());
        }
      }
      break;
    }
  }
}
