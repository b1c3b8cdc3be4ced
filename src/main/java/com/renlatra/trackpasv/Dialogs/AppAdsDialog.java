/*
 * Shows a dialog whose body is a WebView loading a remote page of suggested apps, with page
 * scripts enabled and a 5 MB app cache in the app's cache directory. Links on the page whose URL
 * begins with "market" are handed to the system as view intents instead of being loaded in the
 * WebView. The neutral button stores true under "appadsya" in the preferences file named by
 * MainActivity.PREFS_NAME. MainActivity only shows this dialog while that value is false.
 */
package com.renlatra.trackpasv.Dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.InflateException;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.DialogFragment;

import com.renlatra.trackpasv.MainActivity;
import com.renlatra.trackpasv.R;

public class AppAdsDialog extends DialogFragment {
    /**
     * Kept per fragment instance between calls of onCreateDialog, so a later call can detach it
     * from the old dialog or reuse it.
     */
    private View view;

    /**
     * The arguments bundle is empty because the dialog needs no input.
     */
    public static AppAdsDialog newInstance() {
        Bundle args = new Bundle();

        AppAdsDialog fragment = new AppAdsDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        AlertDialog.Builder dial = new AlertDialog.Builder(getActivity(), R.style.CustomAlertDialog);

        // The view may still be attached to an earlier dialog of this fragment, and a view can
        // have only one parent, so it is detached first.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);
        }
        try {
            // If inflation fails, the view kept from an earlier dialog is reused.
            view = getActivity().getLayoutInflater().inflate(R.layout.layout_app_ads_dialog, null);
        } catch (InflateException e) {
            /* dialog is already inflated. */
        }
        WebView appads = view.findViewById(R.id.webView);
        appads.getSettings().setJavaScriptEnabled(true);
        appads.getSettings().setAppCacheMaxSize(5 * 1024 * 1024); // 5MB
        appads.getSettings().setAppCachePath(getContext().getCacheDir().getAbsolutePath());
        appads.getSettings().setAllowFileAccess(true);
        appads.getSettings().setAppCacheEnabled(true);
        // LOAD_DEFAULT uses a cached copy while it is valid and fetches from the network
        // otherwise.
        appads.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

        appads.loadUrl("https://vendor.example/AppAds/index.html");
        appads.setWebViewClient(new WebViewClient() {
            String currentUrl;
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                currentUrl = url;
                // A market-scheme URL opens the store app through ACTION_VIEW, and returning true
                // keeps the WebView from trying to load it. Any other URL returns false and loads
                // in place.
                if(currentUrl.startsWith("market")){
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(currentUrl));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // No app on this device opens store links.
                    }
                    return true;
                }
                return false;

            }
        });
        // Close only dismisses the dialog. Never also dismisses it, but first records the choice
        // so the dialog is not offered again.
        dial.setView(view)
                .setTitle(R.string.suggested_apps)
                .setNegativeButton(R.string.close, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // User cancelled the dialog
                    }
                })
                .setNeutralButton(R.string.never, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        SharedPreferences  settings = getActivity().
                                getSharedPreferences(MainActivity.PREFS_NAME, Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = settings.edit();
                        editor.putBoolean("appadsya", true);
                        // apply updates the in-memory preferences at once and writes the file in
                        // the background, so the next read of the flag in this process already
                        // sees true.
                        editor.apply();
                    }
                });
        return dial.create();
    }
}
