/*
 * Runnable that performs one tick of the countdown stored in the fragment's countdownMillis. At
 * zero it disables the countdown image and reloads actions; otherwise it takes one second off and
 * writes zero-padded hour, minute and second strings into the fragment and its views.
 */
package com.ixmeren.emall.app.android.fragment.index;

/**
 * 倒计时处理器。
 */
class CountdownTask implements Runnable {
    final IndexFragment fragment;

    CountdownTask(IndexFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Exact equality means countdownMillis must be a multiple of 1000 for this branch to be
        // reached by the per-tick decrement.
        if (this.fragment.countdownMillis == 0) {//倒计时结束时,禁用按钮并重新加载
            fragment.countdownImage.setClickable(false);
            fragment.loadActions();
        } else {
            // The split uses the value before the decrement: 3,725,000 ms gives 1 hour with
            // remainder 125,000, then 2 minutes and 5 seconds, shown as "01", "02" and "05".
            long hour = fragment.countdownMillis / (1000 * 60 * 60);
            long minute = fragment.countdownMillis % (1000 * 60 * 60);
            fragment.countdownMillis = fragment.countdownMillis - 1000;
            long secondShow = minute / (1000 * 60);
            minute = minute % (1000 * 60);
            long thirdShow = minute / (1000);

            //秒
            fragment.secondText = thirdShow > 9 ? String.valueOf(thirdShow) : "0" + String.valueOf(thirdShow);
            if (fragment.hourView != null) {
                fragment.hourView.setText(fragment.secondText);
            }

            //分钟
            fragment.minuteText = secondShow > 9 ? String.valueOf(secondShow) : "0" + String.valueOf(secondShow);
            if (fragment.minuteView != null) {
                fragment.minuteView.setText(fragment.minuteText);
            }

            //小时
            fragment.hourText = hour > 9 ? String.valueOf(hour) : "0" + String.valueOf(hour);
            if (fragment.secondView != null) {
                fragment.secondView.setText(fragment.hourText);
            }
        }
    }
}
