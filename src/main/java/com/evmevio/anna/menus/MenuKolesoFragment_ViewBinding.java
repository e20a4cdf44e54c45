/*
 * Wires the item_start view of MenuKolesoFragment's layout to its start method, and removes that
 * listener on unbind.
 */
package com.evmevio.anna.menus;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evmevio.anna.R;

public class MenuKolesoFragment_ViewBinding implements Unbinder {
  private MenuKolesoFragment target;

  private View view2131230861;

  @UiThread
  public MenuKolesoFragment_ViewBinding(final MenuKolesoFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the layout has no item_start, naming the start method in the message.
    view = Utils.findRequiredView(source, R.id.item_start, "method 'start'");
    view2131230861 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.start();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MenuKolesoFragment target = this.target;
    // Clearing target first makes a second unbind throw instead of touching released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    view2131230861.setOnClickListener(null);
    view2131230861 = null;
  }
}
