/*
 * Opens one user-centre sub page chosen by the int "index" extra, which carries a resource id: the
 * wallet, coupon and gift-card item ids, the nick_name id, or the u_comment drawable id select the
 * matching fragment. The first fragment is committed into a frame built in code, and
 * replaceFragment stacks further fragments over it with back-stack entries, so back returns
 * through them.
 */
package com.ixmeren.emall.app.android.activity.ucenter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixmeren.emall.app.android.R;
import com.ixmeren.emall.app.android.activity.base.BaseActivity;
import com.ixmeren.emall.app.android.fragment.ucenter.CommentFragment;
import com.ixmeren.emall.app.android.fragment.ucenter.EditNameFragment;
import com.ixmeren.emall.app.android.fragment.ucenter.GiftCardFragment;
import com.ixmeren.emall.app.android.fragment.ucenter.PrivilegeFragment;
import com.ixmeren.emall.app.android.fragment.ucenter.WalletFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户中心子页面
 */
public class UcenterAppendActivity extends BaseActivity {

    private Context context;
    private FrameLayout fragmentContainer;
    LinearLayout rootLayout;

    public ImageLoader sharedStore = ImageLoader.getInstance();
    /**
     * Records the fragment shown by showFragment; replaceFragment does not add to it.
     */
    List<Fragment> fragments = new ArrayList<Fragment>();
    int selectedIndex = 0;
    private FragmentTransaction transaction;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        rootLayout = new LinearLayout(context);
        rootLayout.setBackgroundColor(context.getResources().getColor(R.color.ucenter_bg_color));
        fragmentContainer = new FrameLayout(context);
        // The frame needs an id so the transactions can target it.
        fragmentContainer.setId(1);
        rootLayout.addView(fragmentContainer);

        Bundle bundle = getIntent().getExtras();
        // The starting intent must carry extras; a missing "index" key reads as 0.
        int index = bundle.getInt("index");
        transaction = getSupportFragmentManager().beginTransaction();
        showFragment(index);
        setContentView(rootLayout);
    }

    private void showFragment(int index) {
        Fragment fragment = null;
        switch (index) {
        case R.id.uml_wallet:
            fragment = new WalletFragment();
            break;
        case R.id.uml_coupon:
            fragment = new PrivilegeFragment();
            break;
        case R.id.uml_giftcard:
            fragment = new GiftCardFragment();
            break;
            case R.id.nick_name:
                fragment = new EditNameFragment();
                break;
            // Comments are chosen by a drawable id rather than a view id, so callers must pass
            // that drawable's id.
            case R.drawable.u_comment:
                fragment = new CommentFragment();
                break;
        }

        // No back-stack entry is added for this first page, so back from it ends the activity.
        transaction.replace(fragmentContainer.getId(), fragment);
        fragments.add(fragment);
        transaction.commitAllowingStateLoss();
        transaction.disallowAddToBackStack();
    }

    public void replaceFragment(Fragment fragment) {
        transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(fragmentContainer.getId(), fragment);
        // Each replacement gets a back-stack entry, so back restores the fragment it covered; the
        // state-loss-tolerant commit avoids an exception when called after state is saved.
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }
}
