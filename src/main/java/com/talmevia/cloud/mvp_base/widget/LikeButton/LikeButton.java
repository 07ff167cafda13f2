/*
 * A TextView that acts as a toggle button. Each click flips the liked state, redraws the glyph,
 * color and alpha through updateIcon, and then calls liked or unLiked on the listener. setLiked
 * and setIcon only redraw and never notify the listener.
 */
package com.talmevia.cloud.mvp_base.widget.LikeButton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * 点赞按钮：图标（IconType）在点赞/未点赞之间切换，每次点击通知OnLikeListener。
 */
public class LikeButton extends TextView implements View.OnClickListener {

    private static final int LIKED_COLOR = 0xFFE91E63;
    private static final int UNLIKED_COLOR = 0xFF999999;

    private IconType iconType = IconType.Heart;
    private boolean liked;
    private OnLikeListener likeListener;

    public LikeButton(Context context) {
        this(context, null);
    }

    public LikeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        // The view listens to its own clicks, so an outside setOnClickListener would replace the
        // toggle.
        setOnClickListener(this);
        updateIcon();
    }

    public void setIcon(IconType iconType) {
        this.iconType = iconType;
        updateIcon();
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
        updateIcon();
    }

    public boolean isLiked() {
        return liked;
    }

    public void setOnLikeListener(OnLikeListener likeListener) {
        this.likeListener = likeListener;
    }

    @Override
    public void onClick(View v) {
        // The state is flipped before the listener runs, so the callback sees the new value in
        // isLiked.
        setLiked(!liked);
        if (likeListener != null) {
            if (liked) {
                likeListener.liked(this);
            } else {
                likeListener.unLiked(this);
            }
        }
    }

    private void updateIcon() {
        String icon;
        // Thumb and ThumbDown show the same glyph in both states and differ only in color and
        // alpha; every other type than Star falls to the default pair.
        switch (iconType) {
            case Thumb:
                icon = "\uD83D\uDC4D";
                break;
            case ThumbDown:
                icon = "\uD83D\uDC4E";
                break;
            case Star:
                icon = liked ? "\u2605" : "\u2606";
                break;
            default:
                icon = liked ? "\u2665" : "\u2661";
                break;
        }
        setText(icon);
        setTextColor(liked ? LIKED_COLOR : UNLIKED_COLOR);
        // Only Thumb and ThumbDown are dimmed to 0.3 when unliked; the other icons rely on their
        // glyph and color.
        setAlpha(liked || iconType == IconType.Heart || iconType == IconType.Star ? 1f : 0.3f);
    }
}
