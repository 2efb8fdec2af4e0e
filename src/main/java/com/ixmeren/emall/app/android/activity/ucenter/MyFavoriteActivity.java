/*
 * Shows the user's favourites by hosting MyFavoriteFragment in a frame built in code, and lets
 * callers cover it with further fragments through replaceFragment. Like the account menu, it sends
 * a logged-out user to LoginActivity on resume and finishes on any non-OK result.
 */
package com.ixmeren.emall.app.android.activity.ucenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.ixmeren.emall.app.android.AppConfig;
import com.ixmeren.emall.app.android.R;
import com.ixmeren.emall.app.android.activity.LoginActivity;
import com.ixmeren.emall.app.android.activity.base.BaseActivity;
import com.ixmeren.emall.app.android.fragment.ucenter.MyFavoriteFragment;

/**
 * 我的收藏
 */
public class MyFavoriteActivity extends BaseActivity {

    private Context context;
    private FrameLayout fragmentContainer;
    LinearLayout rootLayout;
    String simpleName = this.getClass().getSimpleName();
    int pageIndex = 0;

    private FragmentTransaction transaction;
    private MyFavoriteFragment favoriteFragment;
    public static final int REQUEST_CODE_FAVORITE = 1001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        context = this;
        rootLayout = new LinearLayout(context);
        rootLayout.setBackgroundColor(context.getResources().getColor(R.color.ucenter_bg_color));
        fragmentContainer = new FrameLayout(context);
        // The frame needs an id because the fragment transactions address it through getId().
        fragmentContainer.setId(1);
        rootLayout.addView(fragmentContainer);

        transaction = getSupportFragmentManager().beginTransaction();
        showFavoriteFragment();
        setContentView(rootLayout);
    }

    @Override
    protected void onResume() {
        if (!AppConfig.isLoggedIn) {
            Intent loginte = new Intent();
            loginte.setClass(this, LoginActivity.class);
            // Uses request code 1; onActivityResult does not check it.
            startActivityForResult(loginte, 1);
        }
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(resultCode != RESULT_OK) {
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void showFavoriteFragment() {
        favoriteFragment = new MyFavoriteFragment();
        // The first fragment is not put on the back stack, so back from it leaves the activity.
        transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(fragmentContainer.getId(), favoriteFragment);
        transaction.disallowAddToBackStack();
        transaction.commit();
    }

    public void replaceFragment(Fragment fragment) {
        transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(fragmentContainer.getId(), fragment);
        // Pages opened here go on the back stack, so back returns to the fragment they replaced;
        // commitAllowingStateLoss lets the commit go ahead even after the activity state has been
        // saved.
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }
}
