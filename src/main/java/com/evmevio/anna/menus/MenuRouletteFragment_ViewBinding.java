/*
 * Assigns MenuRouletteFragment's giftBox field from its layout and clears it again in unbind.
 */
package com.evmevio.anna.menus;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evmevio.anna.R;
import com.evmevio.anna.menus.gift.widget.GiftBox;

/**
 * Binds MenuRouletteFragment's wheel. The fragment has no click bindings.
 */
public class MenuRouletteFragment_ViewBinding implements Unbinder {
  private MenuRouletteFragment target;

  @UiThread
  public MenuRouletteFragment_ViewBinding(MenuRouletteFragment target, View source) {
    this.target = target;

    // Throws if gift_box is missing or isn't a GiftBox.
    target.giftBox = Utils.findRequiredViewAsType(source, R.id.gift_box, "field 'giftBox'", GiftBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MenuRouletteFragment target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing giftBox leaves the fragment holding no view from the destroyed layout.
    target.giftBox = null;
  }
}
