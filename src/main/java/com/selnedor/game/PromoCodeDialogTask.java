/*
 * Builds and shows a modal promo code dialog with a plain text field and one confirm button;
 * PromoCodeDialogClickListener reads the field when that button is pressed.
 */
package com.selnedor.game;

import android.app.AlertDialog;
import android.text.InputType;
import android.widget.EditText;

class PromoCodeDialogTask implements Runnable {
    final GameActivity activity;
    final String caption;
    final String message;
    final String buttonText;

    PromoCodeDialogTask(GameActivity activity, String caption, String message, String buttonText) {
        this.activity = activity;
        this.caption = caption;
        this.message = message;
        this.buttonText = buttonText;
    }

    @Override
    public void run() {
        AlertDialog.Builder alert = new AlertDialog.Builder(activity);
        alert.setTitle(caption);
        alert.setMessage(message);

        // Set an EditText view to get user input
        final EditText input = new EditText(activity);
        input.setInputType(InputType.TYPE_CLASS_TEXT);
        alert.setView(input);

        alert.setPositiveButton(buttonText, new PromoCodeDialogClickListener(this, input));
        // Not cancelable, so the back key or a tap outside cannot dismiss it; the user's only way
        // out is the confirm button.
        alert.setCancelable(false);
        alert.show();
    }
}
