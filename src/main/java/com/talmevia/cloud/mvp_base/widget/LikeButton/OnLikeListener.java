package com.talmevia.cloud.mvp_base.widget.LikeButton;

/**
 * LikeButton listener.
 * Called when liked and un-liked.
 */
public interface OnLikeListener {
    /**
     * The button is passed in, so one listener can serve several buttons.
     */
    void liked(LikeButton likeButton);
    void unLiked(LikeButton likeButton);
}
