/*
 * Fixes BaseDialog's title to "Ура!" in colorWin, and passes the message and listener straight
 * through.
 */
package com.evmevio.anna.menus.gift.widget;

import android.content.Context;

import com.evmevio.anna.R;

/**
 * Tells the user about a won reward.
 */
public class WheelCompleteDialog extends BaseDialog {

  public WheelCompleteDialog(Context context, String message, ClickListener listener) {
    super(context, "Ура!", R.color.colorWin, message, listener);
  }
}
