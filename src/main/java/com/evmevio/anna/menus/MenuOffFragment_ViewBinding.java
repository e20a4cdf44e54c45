/*
 * Connects MenuOffFragment to its inflated layout. The constructor looks up the timer text and
 * four click views, assigns the field directly and wires each click to the matching fragment
 * method. unbind undoes all of it and may run only once.
 */
package com.evmevio.anna.menus;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evmevio.anna.R;

/**
 * Binds MenuOffFragment's timer text and its four click targets.
 */
public class MenuOffFragment_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null and uses that null to detect a second call.
   */
  private MenuOffFragment target;

  /**
   * Holds the item_30days_of view until unbind. The next three fields hold the 7-day, 2-day and
   * get-coins views, in the order they are wired below.
   */
  private View view2131230838;

  private View view2131230839;

  private View view2131230837;

  private View view2131230848;

  @UiThread
  public MenuOffFragment_ViewBinding(final MenuOffFragment target, View source) {
    this.target = target;

    View view;
    // Throws when the id is missing from the layout or the view isn't a TextView, and names the
    // field in the message.
    target.textOfTimer = Utils.findRequiredViewAsType(source, R.id.item_of_timer, "field 'textOfTimer'", TextView.class);
    // Each click view is kept in a field so unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.item_30days_of, "method 'item30'");
    view2131230838 = view;
    // The debouncing listener drops rapid repeat taps, so one purchase is not charged twice from a
    // double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.item30();
      }
    });
    view = Utils.findRequiredView(source, R.id.item_7days_of, "method 'item7'");
    view2131230839 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.item7();
      }
    });
    view = Utils.findRequiredView(source, R.id.item_2days_of, "method 'item2'");
    view2131230837 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.item2();
      }
    });
    // item_get_coins calls getCoinsFragment, which swaps the fragment and doesn't spend coins.
    view = Utils.findRequiredView(source, R.id.item_get_coins, "method 'getCoinsFragment'");
    view2131230848 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getCoinsFragment();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies the field to a local first, so this.target can be set to null before the fragment's
    // field is cleared.
    MenuOffFragment target = this.target;
    // A second unbind throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the field and the listeners drops references to the destroyed layout.
    target.textOfTimer = null;

    view2131230838.setOnClickListener(null);
    view2131230838 = null;
    view2131230839.setOnClickListener(null);
    view2131230839 = null;
    view2131230837.setOnClickListener(null);
    view2131230837 = null;
    view2131230848.setOnClickListener(null);
    view2131230848 = null;
  }
}
