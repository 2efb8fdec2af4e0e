/*
 * Receives the outcome of posting a comment from CommentPage. On success it toasts, flags the user
 * center and the comment list for refresh, hides the keyboard and pops the fragment back stack. On
 * rejection it toasts the forbidden words, or a general message when none are listed.
 */
package com.ixmeren.emall.app.android.view.ucenter;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.inputmethod.InputMethodManager;

import com.ixmeren.emall.app.android.callbackbeans.UpCommentResult;
import com.ixmeren.emall.app.android.listener.LoadCallback;
import com.ixmeren.emall.app.android.utils.ToastUtil;

class CommentSubmitListener implements LoadCallback {

    final CommentPage owner;

    CommentSubmitListener(CommentPage commentPage) {
        this.owner = commentPage;

    }

    @Override
    public void OK2Do() {
        // The loading state is cleared first, whatever the response holds.
        owner.setLoading(false);
        // Only an UpCommentResult held by the page's commentLoader is handled; any other data
        // leaves the page unchanged apart from the loading state.
        if (owner.commentLoader.getData() != null && owner.commentLoader.getData() instanceof UpCommentResult) {
            UpCommentResult result = (UpCommentResult) owner.commentLoader.getData();
            if (result.isSuccess()) {
                ToastUtil.toastInCenter(owner.context, "评价提交成功！");
                UcenterView.setNeedRefresh(true);
                CommentListPage.setNeedReload(true);
                ((InputMethodManager) owner.context.getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(owner.contentEdit.getWindowToken(), 0);
                ((FragmentActivity) owner.context).getSupportFragmentManager().popBackStack();
            } else {
                // Words are joined with "、" and the trailing separator removed, e.g. ["a", "b"]
                // becomes "a、b".
                if (result.getForbiddenWords() != null && result.getForbiddenWords().length > 0) {
                    StringBuffer sb = new StringBuffer();
                    for (String str : result.getForbiddenWords()) {
                        sb.append(str);
                        sb.append("、");
                    }
                    if (sb.toString().endsWith("、")) {
                        sb.deleteCharAt(sb.length() - 1);
                    }
                    ToastUtil.toastInCenter(owner.context, "对不起，您输入的敏感词(" + sb.toString() + ")不符合规定,请修改后再提交");
                } else {
                    ToastUtil.toastInCenter(owner.context, "对不起，您输入的评价内容可能包含敏感词或网页链接,请修改后再提交");
                }
            }
        }
    }

    @Override
    public void Fail2Do() {
        // Failed request: loading is cleared and a try-later toast is shown.
        owner.setLoading(false);
        ToastUtil.toastInCenter(owner.context, "评价提交失败，请稍后再试");
    }
}
