/*
 * Shows one comment by building a CommentPage from the "isCommented" and "ety" arguments, making a
 * new page each time the view is created; onResume calls b_2.a and onPause calls b_2.b with the
 * class's simple name, each ahead of the superclass call.
 */
package com.ixmeren.emall.app.android.fragment.ucenter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixmeren.emall.app.android.view.ucenter.CommentPage;
import com.ixmeren.emall.app.android.vo.CommentEntity;
import com.umeng.a.b_2;

public class CommentDetailFragment extends Fragment {

    private CommentEntity commentEntity;
    private int commented;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments must be set, since getArguments() is used without a null check; a missing
        // "isCommented" key reads as 0.
        Bundle b = getArguments();
        commented = b.getInt("isCommented");
        commentEntity = (CommentEntity) b.get("ety");
        return new CommentPage(getActivity(), commented, commentEntity);
    }

    @Override
    public void onPause() {
        b_2.b(getClass().getSimpleName());
        super.onPause();
    }

    @Override
    public void onResume() {
        b_2.a(getClass().getSimpleName());
        super.onResume();
    }
}
