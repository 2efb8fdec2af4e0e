/*
 * Validates the edited nickname before saving. Unchanged text just leaves the page. Otherwise the
 * length, counted in GB2312 bytes or in characters if that encoding fails, must be 2 to 20 and the
 * text must pass the special-character check.
 */
package com.ixmeren.emall.app.android.view.ucenter;

import android.text.Html;
import android.view.View;

import com.ixmeren.emall.app.android.utils.ToastUtil;

/**  
 * 保存监听  
 */
class NicknameSaveListener implements View.OnClickListener {
    final NicknameEditPage page;

    NicknameSaveListener(NicknameEditPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        String nicknameInputStr = page.nicknameInput.getText().toString().trim();
        int nameInputLength = 0;
        try {
            // Chinese characters count two bytes and ASCII one, so two Chinese characters give 4
            // and pass while "a" gives 1 and fails.
            nameInputLength = nicknameInputStr.getBytes("gb2312").length;
        } catch (Exception e) {
            nameInputLength = nicknameInputStr.length();
        }
        if (nicknameInputStr.equals(Html.fromHtml(page.nickname).toString())) {
            page.backListener.onClick(null);
        } else if (nameInputLength < 2 || nameInputLength > 20) {
            ToastUtil.toastInCenter(page.context, "请输入2~20个字符的昵称");
        } else if (page.containsSpecialChars(nicknameInputStr)) {
            ToastUtil.toastInCenter(page.context, "昵称不能包含如下特殊字符：\n（'&{}[]|）");
        } else {
            page.saveNickname();
        }
    }
}
