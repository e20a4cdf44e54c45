/*
 * Links HomeMenuFragment's fields to views in its inflated layout and wires four views' clicks to
 * its handler methods; unbind undoes both. The constructor looks each view up by id, and
 * ButterKnife throws if one is missing or of the wrong type, naming the field or method in the
 * message. The four view fields hold the clicked views so unbind can detach their listeners.
 */
package com.evmevio.anna.menus;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evmevio.anna.R;

public class HomeMenuFragment_ViewBinding implements Unbinder {
  private HomeMenuFragment target;

  private View view2131230845;

  private View view2131230864;

  private View view2131230863;

  private View view2131230862;

  @UiThread
  public HomeMenuFragment_ViewBinding(final HomeMenuFragment target, View source) {
    this.target = target;

    View view;
    target.textOfTimer = Utils.findRequiredViewAsType(source, R.id.item_of_timer, "field 'textOfTimer'", TextView.class);
    target.textCoinsCount = Utils.findRequiredViewAsType(source, R.id.item_coins_count, "field 'textCoinsCount'", TextView.class);
    // item_disable backs both a field and a click handler, so it is looked up once, then cast and
    // kept.
    view = Utils.findRequiredView(source, R.id.item_disable, "field 'textDisable' and method 'showOffFragment'");
    target.textDisable = Utils.castView(view, R.id.item_disable, "field 'textDisable'", TextView.class);
    view2131230845 = view;
    // DebouncingOnClickListener drops repeated taps in quick succession, so a double tap does not
    // start two fragment transactions.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showOffFragment();
      }
    });
    view = Utils.findRequiredView(source, R.id.item_start_reward, "field 'textStartReward' and method 'startReward'");
    target.textStartReward = Utils.castView(view, R.id.item_start_reward, "field 'textStartReward'", TextView.class);
    view2131230863 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startReward();
      }
    });
    view = Utils.findRequiredView(source, R.id.item_start_roulette, "field 'textStartRoulette' and method 'startRoulette'");
    target.textStartRoulette = Utils.castView(view, R.id.item_start_roulette, "field 'textStartRoulette'", TextView.class);
    view2131230864 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startRoulette();
      }
    });
    target.layoutInstall = Utils.findRequiredViewAsType(source, R.id.layout_install, "field 'layoutInstall'", LinearLayout.class);
    // item_start_install has only a click handler and no field.
    view = Utils.findRequiredView(source, R.id.item_start_install, "method 'startInstall'");
    view2131230862 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startInstall();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeMenuFragment target = this.target;
    // target is cleared before anything else, so a second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textOfTimer = null;
    target.textCoinsCount = null;
    target.textDisable = null;
    target.textStartReward = null;
    target.textStartRoulette = null;
    target.layoutInstall = null;

    // Detaching listeners keeps the views from holding the old fragment through the anonymous
    // handlers.
    view2131230845.setOnClickListener(null);
    view2131230845 = null;
    view2131230864.setOnClickListener(null);
    view2131230864 = null;
    view2131230863.setOnClickListener(null);
    view2131230863 = null;
    view2131230862.setOnClickListener(null);
    view2131230862 = null;
  }
}
