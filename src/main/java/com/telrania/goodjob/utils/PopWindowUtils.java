/*
 * Shows or hides a dimming background view for a popup. State 0 fades it in over 150 ms, state 1
 * hides it at once, and any other value does nothing.
 */
package com.telrania.goodjob.utils;

import android.view.View;
import android.view.animation.AlphaAnimation;

/**
 * 弹出PopWindow背景 渐变黑色处理
 */
public class PopWindowUtils {

    /**
     * @param whichState 0:显示背景 1:隐藏背景
     */
    public static void setBackgroundBlack(View view, int whichState) {
        switch (whichState) {
            case 0:
                AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
                animation.setDuration(150);
                view.setAnimation(animation);
                view.setVisibility(View.VISIBLE);
                break;

            case 1:
                view.setVisibility(View.GONE);
                break;
        }
    }

}
