/*
 * Hosts one FeedbackView for the life of the fragment and refreshes its order text on every
 * resume.
 */
package com.ixmeren.emall.app.android.fragment.ucenter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixmeren.emall.app.android.view.ucenter.FeedbackView;
import com.umeng.a.b_2;

public class FeedbackFragment extends Fragment {

    private FeedbackView feedbackView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reusing the same instance keeps the view's state across view recreation. It is detached
        // from its previous parent because a View can only have one parent.
        if (feedbackView == null) {
            feedbackView = new FeedbackView(getActivity());
        } else {
            if (feedbackView.getParent() != null) {
                ((ViewGroup) feedbackView.getParent()).removeView(feedbackView);
            }
        }
        return feedbackView;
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
        // This runs after super.onResume, so the order text is refreshed each time the fragment
        // resumes.
        feedbackView.refreshOrderText();
    }


}
