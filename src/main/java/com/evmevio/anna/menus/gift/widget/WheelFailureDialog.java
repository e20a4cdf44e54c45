/*
 * Fixes BaseDialog's title to "Увы" in colorLose, and passes the message and listener straight
 * through.
 */
package com.evmevio.anna.menus.gift.widget;

import android.content.Context;

import com.evmevio.anna.R;

/**
 * Tells the user that there is no reward this time.
 */
public class WheelFailureDialog extends BaseDialog {

  public WheelFailureDialog(Context context, String message, ClickListener listener) {
    super(context, "Увы", R.color.colorLose, message, listener);
  }
}
