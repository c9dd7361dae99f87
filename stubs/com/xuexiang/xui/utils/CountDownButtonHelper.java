// Stand-in for XUI's CountDownButtonHelper (not served by any registry): counts down on a button
// once a second, disabled meanwhile, and enables it again at the end.
package com.xuexiang.xui.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

public class CountDownButtonHelper {

    private final TextView mButton;
    private final int mCountDownSeconds;
    private CountDownTimer mTimer;
    private OnCountDownListener mListener;
    private CharSequence mOriginalText;

    public CountDownButtonHelper(TextView button, int countDownSeconds) {
        mButton = button;
        mCountDownSeconds = countDownSeconds;
    }

    /**
     * 设置倒计时监听：有监听时按钮文字由监听者设置
     */
    public void a(OnCountDownListener listener) {
        mListener = listener;
    }

    /**
     * 开始倒计时
     */
    public void c() {
        if (mTimer != null) {
            mTimer.cancel();
        } else {
            mOriginalText = mButton.getText();
        }
        mButton.setEnabled(false);
        mTimer = new CountDownTimer(mCountDownSeconds * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                int lastSecond = (int) ((millisUntilFinished + 999) / 1000);
                if (mListener != null) {
                    mListener.a(lastSecond);
                } else {
                    mButton.setText(lastSecond + "s");
                }
            }

            @Override
            public void onFinish() {
                mTimer = null;
                mButton.setEnabled(true);
                if (mListener != null) {
                    mListener.a();
                } else {
                    mButton.setText(mOriginalText);
                }
            }
        };
        mTimer.start();
    }

    /**
     * 取消倒计时，按钮恢复可用和原来的文字
     */
    public void b() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
            mButton.setEnabled(true);
            mButton.setText(mOriginalText);
        }
    }

    public interface OnCountDownListener {
        /**
         * 每秒一次，剩余秒数
         */
        void a(int lastSecond);

        /**
         * 倒计时结束
         */
        void a();
    }
}
