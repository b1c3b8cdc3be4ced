package com.renlatra.trackpasv.Dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.renlatra.trackpasv.MainActivity;
import com.renlatra.trackpasv.R;

/**
 * Asks the user to rate the app. Both "never" and "rate" set rateya, so once either is chosen the
 * prompt is no longer offered.
 */
public class RateDialog extends DialogFragment {

    public static RateDialog newInstance() {
        Bundle args = new Bundle();

        RateDialog fragment = new RateDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        AlertDialog.Builder dial = new AlertDialog.Builder(getActivity(), R.style.CustomAlertDialog);

        dial.setView(getActivity().getLayoutInflater().inflate(R.layout.layout_rate_dialog, null))
                .setTitle(R.string.rate_app)
                .setNegativeButton(R.string.close, null)
                .setNeutralButton(R.string.never, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        setRated();
                    }
                })
                .setPositiveButton(R.string.rate, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        setRated();
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + getActivity().getPackageName())));
                    }
                });
        return dial.create();
    }

    private void setRated() {
        SharedPreferences settings = getActivity().getSharedPreferences(MainActivity.PREFS_NAME, Context.MODE_PRIVATE);
        settings.edit().putBoolean("rateya", true).apply();
    }
}
