/*
 * Shows a dialog asking the user to share the app, built around a layout held in a static field.
 * The positive button stores true under "shareya" in the preferences file named by
 * MainActivity.PREFS_NAME, then opens a chooser for a plain-text send intent that carries the
 * app's store listing link. The neutral button only stores the flag. MainActivity checks that flag
 * before showing this dialog, so either button stops it from appearing again.
 */
package com.renlatra.trackpasv.Dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.InflateException;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.renlatra.trackpasv.MainActivity;
import com.renlatra.trackpasv.R;

public class ShareWithFriendsDialog extends DialogFragment {
    /**
     * Static, so one inflated view is shared by every instance of this dialog; it must be detached
     * from whichever dialog held it before it is set on a new one.
     */
    private static View view;
    public static ShareWithFriendsDialog newInstance() {
        Bundle args = new Bundle();

        ShareWithFriendsDialog fragment = new ShareWithFriendsDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        AlertDialog.Builder dial = new AlertDialog.Builder(getActivity(), R.style.CustomAlertDialog);

        // A view can have only one parent, hence the removal before setView below.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);
        }
        try {
            view = getActivity().getLayoutInflater().inflate(R.layout.layout_share_with_friends_dialog, null);
        } catch (InflateException e) {
            /* dialog is already inflated. */
        }

        dial.setView(view)
            .setTitle(R.string.share_with_friends)
                .setNegativeButton(R.string.close, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // User cancelled the dialog
                    }
                })
                .setNeutralButton(R.string.never, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        SharedPreferences settings = getActivity().getSharedPreferences(MainActivity.PREFS_NAME, Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = settings.edit();
                        editor.putBoolean("shareya", true);
                        editor.apply();
                    }
                })
                .setPositiveButton(R.string.share, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        SharedPreferences  settings = getActivity().
                                getSharedPreferences(MainActivity.PREFS_NAME, Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = settings.edit();
                        editor.putBoolean("shareya", true);
                        // The flag is written before sharing, so it stays set even if the user
                        // backs out of the chooser.
                        editor.apply();
                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.setType("text/plain");
                        // FLAG_ACTIVITY_NEW_DOCUMENT exists only from Lollipop on; with it, the
                        // chosen app's activity opens as its own document task in the recents
                        // list.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                            share.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                        Context context = getActivity();
                        String app_pack_name = context.getPackageName();

                        // Add data to the intent, the receiving app will decide
                        // what to do with it.
                        share.putExtra(Intent.EXTRA_SUBJECT, "Vago App");
                        // The link is built from the running package name, so it points at this
                        // app's own listing whatever the application id is.
                        share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + app_pack_name);
                        startActivity(Intent.createChooser(share, getString(R.string.share_link)));
                    }
                });
        return dial.create();
    }
}
