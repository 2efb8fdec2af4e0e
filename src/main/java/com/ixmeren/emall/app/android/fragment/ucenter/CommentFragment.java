/*
 * Shows the comment list for the order id passed as "orderId" through one CommentListPage kept
 * across view recreations. Each resume sends a logged-out user to LoginActivity with request code
 * 1 and reloads the list. If any started activity returns something other than RESULT_OK, the host
 * activity is finished, so a user who backs out of login leaves the screen.
 */
package com.ixmeren.emall.app.android.fragment.ucenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixmeren.emall.app.android.AppConfig;
import com.ixmeren.emall.app.android.activity.LoginActivity;
import com.ixmeren.emall.app.android.view.ucenter.CommentListPage;
import com.umeng.a.b_2;

public class CommentFragment extends Fragment {

    private CommentListPage commentView;
    private String orderId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Bundle b = getArguments();
        if (b != null) {
            orderId = b.getString("orderId");
        }

        // The page is built once and reused. On later calls it is first detached from its old
        // parent, because a View that still has a parent can't be added to another container. An
        // orderId read on a later call does not reach the existing page.
        if (commentView == null) {
            commentView = new CommentListPage(getActivity(), orderId);
        } else {
            if (commentView.getParent() != null) {
                ((ViewGroup) commentView.getParent()).removeView(commentView);
            }
        }
        return commentView;
    }

    @Override
    public void onPause() {
        b_2.b(getClass().getSimpleName());
        super.onPause();
    }

    @Override
    public void onResume() {
        b_2.a(getClass().getSimpleName());

        if (!AppConfig.isLoggedIn){
            Intent intent = new Intent();
            intent.setClass(getActivity(), LoginActivity.class);
            startActivityForResult(intent, 1);
        }

        super.onResume();
        // Reload runs even while the login screen is being opened for a logged-out user, since the
        // login check does not return early.
        commentView.reload();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(resultCode != Activity.RESULT_OK){
            getActivity().finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
