/*
 * Two-button confirmation dialog fragment. newInstance stores the title, message and labels in the
 * arguments, so they survive the fragment being recreated, and onCreateDialog builds an
 * AlertDialog from them. Callers register a ConfirmListener with setListener before showing the
 * dialog and get a callback for whichever button is pressed.
 */
package com.zalvavo.vegetarians.cooking.custom;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.zalvavo.vegetarians.cooking.R;

public class ConfirmDialog extends DialogFragment {

    /**
     * May be null; each button click checks it, so a dialog without a listener just closes.
     */
    ConfirmListener listener;

    /** Creates a new dialog with the given title, message and button labels as arguments. */
    public static ConfirmDialog newInstance(String title, String message, String positive, String negative) {
        ConfirmDialog dialog = new ConfirmDialog();

        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        args.putString("positive", positive);
        args.putString("negative", negative);
        dialog.setArguments(args);
        return dialog;
    }

    public interface ConfirmListener {
        void onPositiveClick();

        void onNegativeClick();
    }

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
        final String title = getArguments().getString("title");
        final String message = getArguments().getString("message");
        final String positive = getArguments().getString("positive");
        final String negative = getArguments().getString("negative");

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogStyle);
        // A missing or empty title, message or label leaves that part out, so the empty title that
        // MainActivity passes gives a dialog with no title.
        if (title != null && !title.isEmpty()) {
            builder.setTitle(title);
        }
        if (message != null && !message.isEmpty()) {
            builder.setMessage(message);
        }

        if (positive != null && !positive.isEmpty()) {
            builder.setPositiveButton(positive, new DialogInterface.OnClickListener() {
                @Override public void onClick(DialogInterface dialog, int which) {
                    if (listener != null) {
                        listener.onPositiveClick();
                    }
                }
            });
        }
        // A missing negative label yields a dialog with only a positive button.
        if (negative != null && !negative.isEmpty()) {
            builder.setNegativeButton(negative, new DialogInterface.OnClickListener() {
                @Override public void onClick(DialogInterface dialog, int which) {
                    if (listener != null) {
                        listener.onNegativeClick();
                    }
                }
            });
        }
        return builder
                .create();
    }
}
