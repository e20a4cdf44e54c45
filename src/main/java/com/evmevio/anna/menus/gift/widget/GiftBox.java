/*
 * Wraps an inflated wheel layout as the only child of this group, loads eight prize bitmaps into
 * the LuckySpinView and lets a tap on the pointer start a spin toward a random index. While the
 * wheel is idle the pointer pulses on a self-rescheduling timer that is stopped on press or spin
 * and restarted three seconds after a spin finishes. Results pass through an inner listener that
 * restores the pointer and forwards the index to the host's listener.
 */
package com.evmevio.anna.menus.gift.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmevio.anna.R;

import java.util.Random;

public class GiftBox extends ViewGroup implements View.OnTouchListener{

  private View root;
  /**
   * Built lazily on the first pointerAnimator run and reused for later pulses.
   */
  private ScaleAnimation scaleAnimation;
  private LuckySpinView luckySpinView;
  private View lotteryPointer;
  private TextView textCoinsCount;

  public void setCoinsCount(int countValue) {
    this.textCoinsCount.setText(String.valueOf(countValue));
  }

  public interface ILuckySpinListener {
    void onSpinStarted();
    void onSpinFinished(int index);
  }

  private ILuckySpinListener iLuckySpinListener;

  public ILuckySpinListener getLuckySpinListener() {
    return iLuckySpinListener;
  }

  public void setLuckySpinListener(ILuckySpinListener spinListener) {
    this.iLuckySpinListener = spinListener;
  }

  /**
   * Intended spin length in milliseconds, set to 4000 in init().
   */
  private long spinTime;

  private int remainCount;

  private Context mContext;

  public GiftBox(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public GiftBox(Context context) {
    super(context);
    mContext = context;
    init();
  }

  /**
   * Each finished pulse reposts this runnable 3000 ms later, giving a 1200 ms pulse about every
   * 4.2 s; if the wheel is not idle when it runs, no animation starts, no end callback reposts it,
   * and pulsing stays stopped until a spin finishes.
   */
  private final Runnable pointerAnimator = new Runnable() {
    @Override
    public void run() {
      if (scaleAnimation == null) {
        // Shrinks to 90% around the pointer's center; CycleInterpolator(3) makes it go down and
        // back three times in 1200 ms, and fillBefore without fillAfter leaves the pointer at full
        // size afterwards.
        scaleAnimation = new ScaleAnimation(1f, 0.9f, 1f, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setInterpolator(new CycleInterpolator(3));
        scaleAnimation.setDuration(1200);
        scaleAnimation.setFillAfter(false);
        scaleAnimation.setFillBefore(true);
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
          @Override
          public void onAnimationStart(Animation animation) {
          }
          @Override
          public void onAnimationEnd(Animation animation) {
            postPointerAnimator(3000L);
          }
          @Override
          public void onAnimationRepeat(Animation animation) {
          }
        });
      }
      if (luckySpinView.isIdle()) {
        // 按钮抖动动画
        lotteryPointer.startAnimation(scaleAnimation);
      }
    }
  };

  private void postPointerAnimator(long delay) {
    postDelayed(pointerAnimator, delay);
  }

  private void init() {
    root = LayoutInflater.from(getContext()).inflate(R.layout.lottery_gift_box, null);
    luckySpinView = root.findViewById(R.id.lucky_spin);
    lotteryPointer = root.findViewById(R.id.lottery_pointer);
    textCoinsCount = root.findViewById(R.id.item_coins_count);

    spinTime = 4000;
    initPrizesBitmaps();

    postPointerAnimator(0);
    lotteryPointer.setOnTouchListener(this);
    setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    addView(root);
  }

  /**
   * Removes a queued pulse and cancels the running one so the pointer does not animate while held
   * or while the wheel turns.
   */
  private void stopPointerAnimation() {
    if (scaleAnimation != null) {
      removeCallbacks(pointerAnimator);
      scaleAnimation.cancel();
    }
    if (lotteryPointer != null) {
      lotteryPointer.clearAnimation();
    }
  }

  private void initPrizesBitmaps() {
    Bitmap prize1 = BitmapFactory.decodeResource(getResources(), R.drawable.lottery_gift_box1);
    Bitmap prize2 = BitmapFactory.decodeResource(getResources(), R.drawable.lottery_gift_box6);
    Bitmap prize3 = BitmapFactory.decodeResource(getResources(), R.drawable.lottery_gift_box2);
    Bitmap prize4 = BitmapFactory.decodeResource(getResources(), R.drawable.lottery_gift_box6);
    Bitmap prize5 = BitmapFactory.decodeResource(getResources(), R.drawable.lottery_gift_box3);
    Bitmap prize6 = BitmapFactory.decodeResource(getResources(), R.drawable.lottery_gift_box6);
    Bitmap prize7 = BitmapFactory.decodeResource(getResources(), R.drawable.lottery_gift_box4);
    Bitmap prize8 = BitmapFactory.decodeResource(getResources(), R.drawable.lottery_gift_box6);

    // Prizes box1 to box4 sit at positions 0, 2, 4 and 6 with box6 between them; this array order
    // is what setupPrizes receives.
    Bitmap[] prizeBitmaps = {
        prize1,
        prize2,
        prize3,
        prize4,
        prize5,
        prize6,
        prize7,
        prize8
    };
    luckySpinView.setupPrizes(prizeBitmaps);
  }

  /**
   * False shrinks the pointer to 85% for a held finger; true restores full size. The pulse is
   * stopped first so it cannot override the scale.
   */
  private void setPointBtnState(boolean isPressed) {
    stopPointerAnimation();
    lotteryPointer.setScaleX(isPressed ? 1.0f : 0.85f);
    lotteryPointer.setScaleY(isPressed ? 1.0f : 0.85f);
  }

  public void spin() {
    stopPointerAnimation();
    // A fresh wrapper is installed on each spin; on finish it resets the pointer, forwards the
    // index and resumes pulsing after 3000 ms.
    luckySpinView.setSpinListener(new ILuckySpinListener() {
      @Override
      public void onSpinStarted() {
        if (iLuckySpinListener != null)
          iLuckySpinListener.onSpinStarted();
      }

      @Override
      public void onSpinFinished(int index) {
        setPointBtnState(true);
        iLuckySpinListener.onSpinFinished(index);
        postPointerAnimator(3000);
      }
    });
    long startTime = SystemClock.uptimeMillis();
    // 动态配置参数
    long duration = SystemClock.uptimeMillis() - startTime;
    // With spinTime 4000 and both timestamps read back to back, duration is about 0 and the
    // deceleration about 4000 ms; any interval under 1000 becomes 1000.
    final long spinInterval = spinTime - duration;
    final long realDeceleration =  spinInterval < 1000 ? 1000 : spinInterval;
    // nextInt(8) gives 0 to 7, so the target is 1 to 8.
    final int goingIndex = (new Random()).nextInt(8) + 1;
    luckySpinView.startSpin(realDeceleration, goingIndex, goingIndex);
  }

  public int getRestCount() {
    return remainCount;
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    root.layout(0, 0, r - l, b - t);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    root.measure(widthMeasureSpec, heightMeasureSpec);
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    if (v.getId() == R.id.lottery_pointer) {
      switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN: {
          if (luckySpinView == null || !luckySpinView.isIdle()) {
            return true;
          }
          setPointBtnState(false);
          return true;
        }
        case MotionEvent.ACTION_UP: {
          // spin() runs before the idle check, so the pointer is reset here only if the wheel
          // still reports idle after the spin was started.
          spin();
          if (luckySpinView == null || !luckySpinView.isIdle()) {
            return true;
          }
          setPointBtnState(true);
          return true;
        }
        case MotionEvent.ACTION_CANCEL: {
          if (luckySpinView == null || !luckySpinView.isIdle()) {
            return true;
          }
          setPointBtnState(true);
          return true;
        }
        default: return true;
      }
    }
    return false;
  }

  public void setCount(int count) {
    remainCount = count;
  }
}
