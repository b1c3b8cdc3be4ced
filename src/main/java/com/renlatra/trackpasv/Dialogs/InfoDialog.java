package com.renlatra.trackpasv.Dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.renlatra.trackpasv.R;

/**
 * Shows the title and message it is given, with a Close button.
 */
public class InfoDialog extends DialogFragment {

    public static InfoDialog newInstance(String title, String message) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);

        InfoDialog fragment = new InfoDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        return new AlertDialog.Builder(getActivity(), R.style.CustomAlertDialog)
                .setTitle(getArguments().getString("title"))
                .setMessage(getArguments().getString("message"))
                .setNegativeButton(R.string.close, null)
                .create();
    }
}
