/*
 * Builder-style wrapper over AlertDialog: each setter changes the underlying builder or stores a
 * listener and returns this for chaining, and show() creates the dialog. Click handlers go onto
 * the button views after show(), because the buttons exist only once the dialog is shown. Doing so
 * replaces the dialog's own handler, which would otherwise close it on any click.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

// an alert dialog whose buttons run the given listeners; the listeners dismiss it
public class ConfirmationDialog {
    private final AlertDialog.Builder builder;
    private AlertDialog dialog;
    private View.OnClickListener confirmListener;
    private View.OnClickListener cancelListener;

    public ConfirmationDialog(Context context) {
        builder = new AlertDialog.Builder(context);
    }

    public ConfirmationDialog setTitleText(String title) {
        builder.setTitle(title);
        return this;
    }

    public ConfirmationDialog setMessageText(String message) {
        builder.setMessage(message);
        return this;
    }

    public ConfirmationDialog cancelable(boolean cancelable) {
        builder.setCancelable(cancelable);
        return this;
    }

    /**
     * Passing false removes the negative button, but a later setCancelText puts it back, so call
     * this after it.
     */
    public ConfirmationDialog showCancelButton(boolean show) {
        if (!show) {
            builder.setNegativeButton(null, null);
        }
        return this;
    }

    public ConfirmationDialog setConfirmText(String text) {
        builder.setPositiveButton(text, null);
        return this;
    }

    public ConfirmationDialog setCancelText(String text) {
        builder.setNegativeButton(text, null);
        return this;
    }

    public ConfirmationDialog setConfirmClickListener(View.OnClickListener listener) {
        confirmListener = listener;
        return this;
    }

    public ConfirmationDialog setCancelClickListener(View.OnClickListener listener) {
        cancelListener = listener;
        return this;
    }

    /**
     * All setters must run before this; dismiss() works only afterwards, since it uses the dialog
     * made here.
     */
    public void show() {
        dialog = builder.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(confirmListener);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(cancelListener);
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
