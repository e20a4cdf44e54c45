/*
 * Draws every sector from the current rotation, and startSpin animates rotation until a chosen
 * sector lands under the top pointer. The spinning flag blocks overlapping spins. A decelerating
 * ValueAnimator redraws on each update, and the GiftBox listener hears the start and the finish.
 */
package com.evmevio.anna.menus.gift.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

/**
 * A wheel of eight prize sectors in two alternating colours, with a pointer at the top. Prize 1
 * starts under the pointer and the others follow clockwise.
 */
public class LuckySpinView extends View {
  private static final int SECTORS = 8;
  private static final float SWEEP = 360f / SECTORS;
  private static final int[] COLORS = {0xFFFFF59D, 0xFFFFCC80};

  private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final RectF rect = new RectF();
  private final Path pointer = new Path();
  private Bitmap[] prizes;
  /**
   * Degrees added clockwise to every sector. After a spin it keeps the animator's end value, which
   * is at least 1800.
   */
  private float rotation;
  private boolean spinning;
  private GiftBox.ILuckySpinListener spinListener;

  public LuckySpinView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setupPrizes(Bitmap[] prizes) {
    this.prizes = prizes;
    invalidate();
  }

  public void setSpinListener(GiftBox.ILuckySpinListener spinListener) {
    this.spinListener = spinListener;
  }

  public boolean isIdle() {
    return !spinning;
  }

  /**
   * Turns the wheel for deceleration ms, slowing down, and stops with prize index (1 to 8) under
   * the pointer. The listener then hears resultIndex. A call while the wheel turns is ignored.
   */
  public void startSpin(long deceleration, int index, final int resultIndex) {
    if (spinning) {
      return;
    }
    spinning = true;
    // Starting from rotation % 360 keeps the wheel where it visibly is, while the value doesn't
    // grow from spin to spin.
    float start = rotation % 360;
    // Five full turns plus the offset that brings sector index-1 to the top. Example: index 3
    // gives (360 - 90) % 360 = 270, so end is 2070. Sector 2 then sits at -90 + 90 + 2070, which
    // is 270 past 1800, the top. For index 1 the % 360 turns 360 into 0.
    float end = 360 * 5 + (360 - (index - 1) * SWEEP) % 360;
    ValueAnimator animator = ValueAnimator.ofFloat(start, end);
    animator.setDuration(deceleration);
    animator.setInterpolator(new DecelerateInterpolator());
    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
        rotation = (float) animation.getAnimatedValue();
        invalidate();
      }
    });
    animator.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        // Cleared before the listener runs, so the listener may start another spin.
        spinning = false;
        if (spinListener != null) {
          spinListener.onSpinFinished(resultIndex);
        }
      }
    });
    if (spinListener != null) {
      spinListener.onSpinStarted();
    }
    animator.start();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    float cx = getWidth() / 2f;
    float cy = getHeight() / 2f;
    // 0.9 leaves room outside the rim for the pointer.
    float radius = Math.min(cx, cy) * 0.9f;
    rect.set(cx - radius, cy - radius, cx + radius, cy + radius);
    for (int i = 0; i < SECTORS; i++) {
      // -90 puts sector 0, prize 1, at the top. Canvas angles grow clockwise, so the later sectors
      // follow clockwise.
      float angle = -90 + i * SWEEP + rotation;
      paint.setColor(COLORS[i % 2]);
      // Each arc is centred on its angle, with half a sweep on either side.
      canvas.drawArc(rect, angle - SWEEP / 2, SWEEP, true, paint);
      if (prizes != null && prizes[i] != null) {
        double rad = Math.toRadians(angle);
        // The bitmap is centred at 0.65 of the radius along the sector's middle and scaled into a
        // square 0.32 radius wide.
        float px = cx + (float) Math.cos(rad) * radius * 0.65f;
        float py = cy + (float) Math.sin(rad) * radius * 0.65f;
        float half = radius * 0.16f;
        canvas.drawBitmap(prizes[i], null, new RectF(px - half, py - half, px + half, py + half), null);
      }
    }
    float tip = radius * 0.12f;
    pointer.reset();
    // A downward triangle: its base sits tip above the rim and its point sits tip inside it.
    pointer.moveTo(cx - tip, cy - radius - tip);
    pointer.lineTo(cx + tip, cy - radius - tip);
    pointer.lineTo(cx, cy - radius + tip);
    pointer.close();
    paint.setColor(0xFFD32F2F);
    canvas.drawPath(pointer, paint);
  }
}
