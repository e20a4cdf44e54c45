/*
 * Builds a dialog with a title, a message and one button from dialog_wheel. Subclasses fix the
 * title and its colour, and the button hands the dialog to the listener.
 */
package com.evmevio.anna.menus.gift.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.evmevio.anna.R;

/**
 * A dialog with a title, a message and one button that calls the listener. It can't be cancelled,
 * so the button is the only way on.
 */
public class BaseDialog extends Dialog {

  public interface ClickListener {
    void onclick(BaseDialog dialog);
  }

  protected BaseDialog(Context context, String title, int titleColor, String message, final ClickListener listener) {
    super(context);
    // Must come before setContentView, because requesting a window feature after the content is
    // set throws.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setCancelable(false);
    setContentView(R.layout.dialog_wheel);
    TextView textTitle = findViewById(R.id.item_dialog_title);
    textTitle.setText(title);
    // titleColor is a colour resource id, resolved here, not a raw ARGB value.
    textTitle.setTextColor(context.getResources().getColor(titleColor));
    ((TextView) findViewById(R.id.item_dialog_message)).setText(message);
    findViewById(R.id.item_dialog_button).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The button doesn't dismiss the dialog itself. The listener gets the dialog so it can
        // dismiss it, and must not be null.
        listener.onclick(BaseDialog.this);
      }
    });
  }
}
