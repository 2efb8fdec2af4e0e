/*
 * Handles the nickname update reply, counting only a non-null UpdateInfoResult that reports
 * success. The new text then becomes the page's saved nickname and the passport's nickname, the
 * user centre is flagged to refresh, and the page closes. Anything else, or a failed request,
 * shows a failure toast.
 */
package com.ixmeren.emall.app.android.view.ucenter;

import com.ixmeren.emall.app.android.AppConfig;
import com.ixmeren.emall.app.android.listener.LoadCallback;
import com.ixmeren.emall.app.android.utils.ToastUtil;
import com.ixmeren.emall.app.android.vo.UpdateInfoResult;

/**  
 * 更新回调  
 */
class NicknameUpdateCallback implements LoadCallback {
    final NicknameEditPage page;

    NicknameUpdateCallback(NicknameEditPage page) {
        this.page = page;
    }

    @Override
    public void OK2Do() {
        page.setLoading(false);
        if (page.updateTask.getData() == null || !(page.updateTask.getData() instanceof UpdateInfoResult)
                || !((UpdateInfoResult) page.updateTask.getData()).isSuccess()) {
            ToastUtil.toastInCenter(page.context, "修改昵称失败");
        } else {
            ToastUtil.toastInCenter(page.context, "修改昵称成功");
            UcenterView.setNeedRefresh(true);
            // Trimmed the same way as the value that was sent.
            page.nickname = page.nicknameInput.getText().toString().trim();
            AppConfig.getPassportResult().setNickName(page.nickname);
            page.backListener.onClick(null);
        }
    }

    @Override
    public void Fail2Do() {
        page.setLoading(false);
        ToastUtil.toastInCenter(page.context, "修改昵称失败");
    }
}
