/*
 * Lists four icon kinds: Heart, Thumb, Star and ThumbDown.
 */
package com.talmevia.cloud.mvp_base.widget.LikeButton;

public enum IconType {
    Heart, Thumb, Star, ThumbDown
}
