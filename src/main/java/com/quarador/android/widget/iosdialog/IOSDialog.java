/*
 * The Builder collects a message, button text, listener and cancelable flag. Each call to show
 * then creates, fills and displays a new IOSDialog. The constructor is private, so the Builder is
 * the only way to make one.
 */
package com.quarador.android.widget.iosdialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

/**
 * An iOS-style alert: a message and one positive button.
 */
public class IOSDialog extends Dialog {

    private IOSDialog(Context context) {
        // R is this package's resource class, which supplies the style and the ios_dialog layout.
        super(context, R.style.ios_dialog_style);
        setContentView(R.layout.ios_dialog);
    }

    public static class Builder {
        private final Context context;
        private String message;
        private String positiveText;
        private DialogInterface.OnClickListener positiveListener;
        /**
         * Back cancels the dialog unless setCancelable(false) is called.
         */
        private boolean cancelable = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * The button dismisses the dialog, then calls the listener if there is one.
         */
        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public IOSDialog show() {
            final IOSDialog dialog = new IOSDialog(context);
            dialog.setCancelable(cancelable);
            ((TextView) dialog.findViewById(R.id.message)).setText(message);
            TextView button = dialog.findViewById(R.id.confirm_btn);
            // Without setPositiveButton, the button keeps the text from the layout.
            if (positiveText != null) {
                button.setText(positiveText);
            }
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissed before the listener runs, so a listener that finishes the activity
                    // leaves no dialog showing.
                    dialog.dismiss();
                    if (positiveListener != null) {
                        positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                }
            });
            dialog.show();
            return dialog;
        }
    }
}
