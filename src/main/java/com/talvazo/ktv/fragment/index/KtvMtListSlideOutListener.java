/*
 * Listener attached to the photo layout's slide-out when the grid tab opens; at the end it calls
 * refreshData only if the grid adapter is empty, so loaded models are kept.
 */
package com.talvazo.ktv.fragment.index;

import android.view.animation.Animation;

class KtvMtListSlideOutListener implements Animation.AnimationListener {
    final KtvMtListFragment fragment;

    KtvMtListSlideOutListener(KtvMtListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (fragment.gridAdapter.getItemCount() == 0) {
            fragment.refreshData();
        }
    }
}
