/*
 * Draws a line of text in which a change made through setTextWithAnimation keeps the characters
 * shared with the old text in place and animates only the differing tail. The old tail fades out
 * while sliding one line away, and the new tail fades in from one line on the other side.
 * setTextWithAnimation works out the common prefix and glyph bounds, then runs a 0-to-1 animator
 * whose fraction onAnimationUpdate stores for onDraw. onDraw turns that fraction into positions,
 * alpha and a widening or shrinking width, and once the animator ends or is cancelled it draws the
 * new text at rest. setText shows text at once without animation.
 */
package com.talmevia.cloud.mvp_base.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.talmevia.cloud.mvp_base.R;
import com.talmevia.cloud.mvp_base.util.AnimatorUtils;
import com.talmevia.cloud.mvp_base.util.MyUpdateListener;
import com.talmevia.cloud.mvp_base.util.StrUtils;

/**
 * 带有动画的跳动数字
 */
public class PopTextView extends View {
  public static final float DEFAULT_MIN_SCALE = 1f;
  public static final float DEFAULT_MID_SCALE = 1.75f;
  public static final float DEFAULT_MAX_SCALE = 3.0f;
  public static final int DEFAULT_ZOOM_DURATION = 200;

  private Paint paint;
  private int textColor;
  private float textSize;
  private int minWidth;

  // Widths are measured in pixels
  private int measuredTextWidth;
  /**
   * Width of the glyph "8", used as the per-character unit in estimateWidth.
   */
  private int digitWidth;
  /**
   * Height of the glyph "8"; it sizes the view and is the line step that onMeasure reserves for
   * the sliding text.
   */
  private int textHeight;
  /**
   * Horizontal gap between the prefix and the new suffix that is lost when each part is measured
   * on its own; never negative.
   */
  private int newTextOffset;
  private int previousTextOffset;
  private int lineSpacing = 10;

  private boolean textChanged;
  private boolean lengthChanged;
  private String currentText;
  private String previousText;
  /**
   * Number of leading characters that old and new text share; these are drawn once, at full alpha,
   * and never move.
   */
  private int commonPrefixLength;
  private Rect prefixBounds;
  private Rect suffixBounds;
  private Rect previousSuffixBounds;

  private float animatedFraction;
  private boolean reverseAnimation;
  private boolean animationFinished;
  /**
   * When true, the view is one text line and one spacing taller and the baseline sits in the
   * middle, leaving room below the text.
   */
  private boolean enableBelowAnim;
  private ValueAnimator animator;

  public PopTextView(Context context) {
    this(context, null, 0);
  }

  public PopTextView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public PopTextView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initAttributes(context, attrs);
  }

  private void initAttributes(Context context, AttributeSet attrs) {
    TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.PopTextView);
    textColor = array.getColor(R.styleable.PopTextView_textColor, Color.BLACK);
    // The default size is 18sp converted to pixels for the current display.
    textSize = array.getDimensionPixelSize(R.styleable.PopTextView_textSize,
        (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
    minWidth = array.getDimensionPixelSize(R.styleable.PopTextView_minWidth, 0);
    enableBelowAnim = array.getBoolean(R.styleable.PopTextView_enableBelowAnim, false);
    array.recycle();

    Log.d("PopTextView", "this.h:" + textSize);

    paint = new Paint();
    paint.setAntiAlias(true);
    paint.setColor(textColor);
    paint.setTextSize(textSize);
    prefixBounds = new Rect();
    suffixBounds = new Rect();
    previousSuffixBounds = new Rect();

    // Determine the width of a single digit.
    Rect digitBounds = new Rect();
    // Bounds of "8" stand in for every character, so widths and heights are estimates rather than
    // per-text measurements.
    paint.getTextBounds("8", 0, 1, digitBounds);
    digitWidth = digitBounds.width();
    textHeight = digitBounds.height();
  }

  @Override protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();

    // Stop the animation. Its listeners stay, so the cancel still counts as an end and the final
    // text is drawn in full when the view is attached again.
    if (animator != null) {
      AnimatorUtils.removeAnimatorListener(animator, false);
      animator = null;
    }
  }

  public void setTextWithAnimation(String text, String lastText, boolean reverse) {
    // Any running animation is dropped before a new one starts, so only one animator drives
    // animatedFraction at a time.
    if (animator != null) {
      AnimatorUtils.removeAnimatorListener(animator, true);
      animator = null;
    }

    // A non-empty lastText is first shown at rest through setText, so the animation starts from it
    // rather than from whatever was on screen.
    if (!StrUtils.nullToEmpty(lastText).isEmpty()) {
      setText(lastText);
    }

    // Compared against currentText before it is replaced below.
    lengthChanged = StrUtils.nullToEmpty(currentText).length() != StrUtils.nullToEmpty(text).length();
    textChanged = !StrUtils.nullToEmpty(text).equals(currentText);
    previousText = StrUtils.nullToEmpty(currentText);
    currentText = StrUtils.nullToEmpty(text);
    commonPrefixLength = commonPrefixLength(previousText, currentText);

    reverseAnimation = reverse;

    paint.getTextBounds(currentText, 0, commonPrefixLength, prefixBounds);
    paint.getTextBounds(currentText, commonPrefixLength, currentText.length(), suffixBounds);
    paint.getTextBounds(previousText, commonPrefixLength, previousText.length(), previousSuffixBounds);
    Rect overallBounds = new Rect();
    paint.getTextBounds(currentText, 0, currentText.length(), overallBounds);
    // Overall width minus the two separately measured parts gives the spacing between them,
    // clamped at 0 because side bearings can make it negative.
    newTextOffset = overallBounds.width() - (prefixBounds.width() + suffixBounds.width());
    newTextOffset = Math.max(0, newTextOffset);
    paint.getTextBounds(previousText, 0, previousText.length(), overallBounds);
    previousTextOffset = overallBounds.width() - (prefixBounds.width() + previousSuffixBounds.width());
    previousTextOffset = Math.max(0, previousTextOffset);

    if (lengthChanged) {
      // Re-measure and animate from that to the new view.
      requestLayout();
    }

    // Cleared here so onDraw draws the sliding frames until the end or cancel callback sets it
    // again.
    animationFinished = false;
    animator = ValueAnimator.ofFloat(0, 1f);
    animator.setDuration(400);
    animator.addUpdateListener(MyUpdateListener.create(this));
    animator.setInterpolator(new AccelerateDecelerateInterpolator());
    animator.addListener(new ValueAnimator.AnimatorListener() {
      @Override public void onAnimationStart(Animator animator) {
      }

      @Override public void onAnimationEnd(Animator animator) {
        animationFinished = true;
        invalidate();
      }

      // A cancel is handled as an end, so a replaced animation still leaves the view in its
      // finished state.
      @Override public void onAnimationCancel(Animator animator) {
        onAnimationEnd(animator);
      }

      @Override public void onAnimationRepeat(Animator animator) {
      }
    });
    animator.start();
  }

  /**
   * Stores the animator's current fraction (0 to 1) for onDraw and schedules a redraw.
   */
  public void onAnimationUpdate(ValueAnimator animation) {
    animatedFraction = animation.getAnimatedFraction();
    invalidate();
  }

  /**
   * Shows text with no animation: the whole text counts as the common prefix and textChanged is
   * false, so onDraw draws it in one call. previousText is set equal to the text.
   */
  public void setText(String text) {
    this.lengthChanged = StrUtils.nullToEmpty(currentText).length() != StrUtils.nullToEmpty(text).length();
    this.textChanged = false;
    this.currentText = text;
    this.previousText = text;
    this.commonPrefixLength = StrUtils.nullToEmpty(currentText).length();
    measuredTextWidth = estimateWidth(currentText, digitWidth);
    // Re-measure and animate from that to the new view.
    requestLayout();
  }

  public String getText() {
    return StrUtils.nullToEmpty(currentText);
  }

  /**
   * Returns how many leading characters match, for example 1 for "129" and "130", or the shorter
   * length when one string starts the other.
   */
  private static int commonPrefixLength(String left, String right) {
    int length = Math.min(StrUtils.nullToEmpty(left).length(), StrUtils.nullToEmpty(right).length());
    for (int i = 0; i < length; ++i) {
      if (left.charAt(i) != right.charAt(i)) return i;
    }
    return length;
  }

  private static int estimateWidth(String text, int digitWidth) {
    // Works out (digitWidth + 5) pixels per character; with digitWidth 10, "123" gives 45.
    return digitWidth * StrUtils.nullToEmpty(text).length() + 5 * StrUtils.nullToEmpty(text).length();
  }

  @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // Keeps the width at least 1 pixel when there is no text yet.
    if(measuredTextWidth == 0) measuredTextWidth = 1;

    // Height is two text lines and one spacing, or three and two with enableBelowAnim; with
    // textHeight 20 and spacing 10 that is 50 or 80 pixels. Width is the estimate, raised to
    // minWidth if smaller.
    setMeasuredDimension(Math.max(measuredTextWidth, minWidth), textHeight * (enableBelowAnim ? 3 : 2) + lineSpacing * (enableBelowAnim ? 2 : 1));
  }

  private float getFraction() {
    return animatedFraction;
  }

  @Override protected void onDraw(Canvas canvas) {
    // Nothing is drawn when both the old and the new text are empty.
    if (TextUtils.isEmpty(currentText) && TextUtils.isEmpty(previousText)) return;

    // Without enableBelowAnim the baseline is the bottom edge, so the upper line of room holds the
    // text sliding in or out above it.
    int y = enableBelowAnim ? getHeight() / 2 + textHeight / 2 : getHeight();

    // Text that is not changing.
    paint.setAlpha(255);
    canvas.drawText(currentText, 0, commonPrefixLength, 0, y, paint);

    if (textChanged) {
      // With no shared prefix the changing part starts at x 0 and the offset is not added.
      int newTextStart = prefixBounds.width() > 0 ? prefixBounds.width() + newTextOffset : 0;
      int previousTextStart = prefixBounds.width() > 0 ? prefixBounds.width() + previousTextOffset : 0;

      float fraction = getFraction();

      // Once the animation is over, the new tail is drawn at its resting baseline and full alpha,
      // and the width is set to the new text's estimate.
      if (animationFinished) {
        if (lengthChanged) {
          // Re-measure and animate from that to the new view.
          measuredTextWidth = estimateWidth(currentText, digitWidth);
          requestLayout();
        }

        paint.setAlpha(255);
        canvas.drawText(currentText, commonPrefixLength, currentText.length(), newTextStart, y, paint);
      } else {
        // The slide distance grows from 0 to one line; for a suffix height of 20, spacing 10 and
        // fraction 0.5 it is 15 pixels.
        int offset = (int) ((suffixBounds.height() + lineSpacing) * fraction);

        // Old text changing up/down.
        String previousText = this.previousText;
        // The old tail fades from 255 to 0 and moves down by offset, or up when reverseAnimation
        // is set.
        paint.setAlpha((int) ((1 - fraction) * 255));
        canvas.drawText(previousText, commonPrefixLength, previousText.length(), previousTextStart,
            reverseAnimation ? y - offset : y + offset, paint);

        // New text changing up/down.
        paint.setAlpha((int) (255 * fraction));
        // The new tail fades in from one line above the baseline, or one line below when reversed,
        // and reaches the baseline at fraction 1; with the numbers above it is drawn at y - 15.
        canvas.drawText(currentText, commonPrefixLength, currentText.length(), newTextStart,
                    reverseAnimation ? y + suffixBounds.height() + lineSpacing - offset : y - (suffixBounds.height() + lineSpacing) + offset, paint);

        // Width moves from the old estimate toward the new one; with digitWidth 10, "9" to "10" at
        // fraction 0.5 gives 15 + 1 * 15 * 0.5 = 22.
        if (lengthChanged) {
          // Re-measure and animate from that to the new view.
          measuredTextWidth = estimateWidth(previousText, digitWidth)
              + (int) ((StrUtils.nullToEmpty(currentText).length() - StrUtils.nullToEmpty(previousText).length()) * (digitWidth + 5) * fraction);
          requestLayout();
        }
      }
    }
  }
}
