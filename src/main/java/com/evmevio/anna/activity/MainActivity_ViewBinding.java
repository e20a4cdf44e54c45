/*
 * Attaches a click listener to MainActivity's item_button that calls show(), and detaches it again
 * on unbind.
 */
package com.evmevio.anna.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evmevio.anna.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View view7f080079;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.item_button, "method 'show'");
    view7f080079 = view;
    // The debouncing listener ignores further clicks until its posted re-enable runs, so a quick
    // double tap calls show() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.show();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;


    // The view reference is kept only so its listener can be removed here, which releases the
    // listener's captured target.
    view7f080079.setOnClickListener(null);
    view7f080079 = null;
  }
}
