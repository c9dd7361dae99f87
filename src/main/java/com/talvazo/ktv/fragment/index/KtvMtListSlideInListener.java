/*
 * Listener for the photo tab sliding in; when the slide ends it calls refreshData only if the
 * photo adapter is empty, so a tab that already has items keeps them and its page position.
 */
package com.talvazo.ktv.fragment.index;

import android.view.animation.Animation;

class KtvMtListSlideInListener implements Animation.AnimationListener {
    final KtvMtListFragment fragment;

    KtvMtListSlideInListener(KtvMtListFragment fragment) {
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
        if (fragment.photoAdapter.getCount() == 0) {
            fragment.refreshData();
        }
    }
}
