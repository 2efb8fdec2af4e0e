/*
 * Receives every result delivered to UcenterView's shared taskResultHolder and branches on its
 * class. User info fills the profile numbers and starts a head download. A profile update shows
 * the new head image, and a logout triggers a fresh state check. Both callbacks first clear the
 * loading indicator that saveUserInfo turns on.
 */
package com.ixmeren.emall.app.android.view.ucenter;

import android.text.TextUtils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.ixmeren.emall.app.android.R;
import com.ixmeren.emall.app.android.AppConfig;
import com.ixmeren.emall.app.android.callbackbeans.UserInfoResult;
import com.ixmeren.emall.app.android.listener.LoadCallback;
import com.ixmeren.emall.app.android.utils.CookieUtil;
import com.ixmeren.emall.app.android.utils.ToastUtil;
import com.ixmeren.emall.app.android.vo.LogoutResult;
import com.ixmeren.emall.app.android.vo.UpdateInfoResult;

class UserInfoTaskListener implements LoadCallback {
    final UcenterView owner;

    UserInfoTaskListener(UcenterView o) {
        owner = o;
    }

    public void OK2Do() {
        owner.setLoading(false);
        if (owner.taskResultHolder.getData() != null) {
            if (owner.taskResultHolder.getData() instanceof UserInfoResult) {
                UserInfoResult resultData = (UserInfoResult) owner.taskResultHolder.getData();
                // An empty nickname leaves AppConfig and the shown values untouched.
                if (!TextUtils.isEmpty(resultData.getNickName())) {
                    AppConfig.setUserInfo(resultData);
                    AppConfig.getPassportResult().setNickName(resultData.getNickName());
                    owner.walletValueView.setText(resultData.getWalletAmount() + "");
                    owner.giftcardValueView.setText(resultData.getCardAmount() + "");
                    owner.couponValueView.setText(resultData.getTicketCount() + "");
                    // Index 1 is the row built with the u_comment icon, so the pending comment
                    // count appears as its subtitle.
                    owner.menuItems.get(1).setSubtitle(resultData.getWaitCommentCount() + "");
                    owner.menuAdapter.notifyDataSetChanged();
                    owner.refreshUserView();
                }
                // Runs even when the nickname check above failed, using whatever user info
                // AppConfig already holds.
                if (AppConfig.getUserInfo() != null && AppConfig.getUserInfo().getHeadUri() != null) {
                    owner.headUrl = AppConfig.getUserInfo().getHeadUri();
                    owner.downloadHeadImage();
                }
            } else if (owner.taskResultHolder.getData() instanceof UpdateInfoResult) {
                UpdateInfoResult resultData = (UpdateInfoResult) owner.taskResultHolder
                        .getData();
                if (resultData.isSuccess()) {
                    if (owner.headUrl != null) {
                        // Evicts the current head address from both image caches, so a later
                        // download of that address is fetched again instead of served from cache.
                        MemoryCacheUtils.removeFromCache(owner.headUrl, ImageLoader.getInstance().getMemoryCache());
                        DiskCacheUtils.removeFromCache(owner.headUrl, ImageLoader.getInstance().getDiskCache());
                    }
                    // A null or undecodable headFile makes setHeadImage fall back to downloading
                    // from headUrl.
                    owner.setHeadImage(owner.headFile);
                } else {
                    ToastUtil.toastInCenter(owner.context, resultData.getMsg());
                }
            } else if (owner.taskResultHolder.getData() instanceof LogoutResult) {
                ToastUtil.toastInCenter(owner.context,
                        R.string.logout_successed);
                // Setting the flag makes refreshUserView send a new user info request right away
                // and then clear the flag.
                owner.setNeedRefresh(true);
                owner.refreshUserView();
            }
        }

    }

    public void Fail2Do() {
        owner.setLoading(false);
        if (owner.taskResultHolder.getData() instanceof LogoutResult) {
            // A failed logout still empties the cookie store, as onOKClick already did on confirm.
            CookieUtil.getCookies().clear();
        }
    }
}
