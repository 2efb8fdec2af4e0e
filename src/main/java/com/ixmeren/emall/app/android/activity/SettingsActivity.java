/*
 * Hosts the settings screens in a FrameLayout built in code, starting with SettingFragment, which
 * is not on the back stack. showFragment swaps in further fragments and pushes each onto the back
 * stack, so Back returns to the previous one. When returnToMain is set and Back is pressed with an
 * empty back stack, MainActivity opens with index 0 and this activity finishes.
 */
package com.ixmeren.emall.app.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.ixmeren.emall.app.android.R;
import com.ixmeren.emall.app.android.activity.base.BaseActivity;
import com.ixmeren.emall.app.android.fragment.ucenter.SettingFragment;

public class SettingsActivity extends BaseActivity {
  private Context context;

  private LinearLayout rootLayout;
  private FrameLayout contentFrame;
  private FragmentTransaction transaction;

  /**
   * Read only in onKeyDown; when true, leaving from the first screen opens the main screen.
   */
  public boolean returnToMain = false;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    requestWindowFeature(Window.FEATURE_NO_TITLE);
    context = getBaseContext();
    transaction = getSupportFragmentManager().beginTransaction();

    rootLayout = new LinearLayout(context);
    rootLayout.setBackgroundColor(context.getResources().getColor(R.color.ucenter_bg_color));

    contentFrame = new FrameLayout(context);
    // The frame needs an id so the fragment transactions can find it as their container.
    contentFrame.setId(1);
    rootLayout.addView(contentFrame);

    SettingFragment settingFragment = new SettingFragment();
    transaction.replace(contentFrame.getId(), settingFragment);
    transaction.commit();
    transaction.disallowAddToBackStack();

    setContentView(rootLayout);
  }

  /**
   * Each call starts a new transaction, since a committed transaction cannot be reused.
   */
  public void showFragment(Fragment fragment) {
    transaction = getSupportFragmentManager().beginTransaction();
    transaction.replace(contentFrame.getId(), fragment);

    transaction.addToBackStack(null);
    transaction.commit();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // A repeat count of 0 ignores the repeats sent while Back is held. The superclass handler
    // still runs afterwards in every case.
    if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
      if (returnToMain && getSupportFragmentManager().getBackStackEntryCount() < 1) {
        Intent intent = new Intent(this, MainActivity.class);
        Bundle arguments = new Bundle();
        arguments.putInt("index", 0);
        intent.putExtras(arguments);
        startActivity(intent);
        finish();
      }
    }
    return super.onKeyDown(keyCode, event);
  }

}
