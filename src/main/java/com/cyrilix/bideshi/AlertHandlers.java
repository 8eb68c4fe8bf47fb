/*
 * Static helpers that show the app's dialogs and open outside apps from any Context. The exit and
 * update dialogs route a button into RateUs, while RateUs and OpenMessenger each try an app URI
 * first and fall back to a web address when no activity handles it. No state is kept between
 * calls, and every call builds a new dialog or intent.
 */
package com.cyrilix.bideshi;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

public class AlertHandlers {

    public static void AboutDialog(Context context) {
        AlertDialog aboutDialog = new AlertDialog.Builder(context).create();
        // No parent is given because the dialog, not a view group, becomes the container for this
        // layout.
        View view = LayoutInflater.from(context).inflate(R.layout.about_us, null);
        ImageView close = view.findViewById(R.id.closeAlert);
        aboutDialog.setView(view);
        aboutDialog.show();
        // The close icon's listener is set after show() and captures this dialog instance, so each
        // call dismisses only its own dialog.
        close.setOnClickListener(v -> aboutDialog.dismiss());
    }

    public static void PrivacyDialog(Context context) {
        AlertDialog privacyDialog = new AlertDialog.Builder(context).create();
        WebView webView = new WebView(context);
        privacyDialog.setView(webView);
        webView.loadUrl("file:///android_asset/exchange_rate_policy.html");
        privacyDialog.setTitle(R.string.privacy_policy);
        privacyDialog.setIcon(R.drawable.ic_privacy);
        // Back presses and outside taps are ignored, so the agree button is the only way to close
        // this dialog.
        privacyDialog.setCancelable(false);
        privacyDialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.agree), (dialog, which) -> privacyDialog.dismiss());
        privacyDialog.show();
    }

    public static void RateUs(Context context) {
        // The market: scheme targets an installed store app. If none exists, startActivity throws
        // ActivityNotFoundException and the web listing for the same application id is opened
        // instead. If that also has no handler, the exception leaves the method.
        Uri uri = Uri.parse("market://details?id=" + BuildConfig.APPLICATION_ID);
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            context.startActivity(myAppLinkToMarket);
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + BuildConfig.APPLICATION_ID)));

        }
    }

    public static void OpenMessenger(Context context) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("fb-messenger://user-thread/%s", Constants.FB_PAGE))));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.FB_PAGE_URL)));
        }
    }

    public static void exitDialog(Context context) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setIcon(R.drawable.ic_exit);
        alertDialog.setTitle(R.string.exit_warn);
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.exit),
                (dialog, which) -> {
                    dialog.dismiss();
                    // Dismisses first, then ends the whole process with status 0 rather than
                    // finishing a single activity.
                    System.exit(0);
                });
        alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, context.getString(R.string.rate_us),
                (dialog, which) -> AlertHandlers.RateUs(context)
        );
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.cancel),
                (dialog, which) -> alertDialog.dismiss()
        );
        alertDialog.setMessage(context.getString(R.string.review_us));
        alertDialog.show();
    }

    public static void UpdateDialog(Context activity) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
        alertDialog.setTitle(R.string.newUpdate)
                .setMessage(R.string.updateMsg)
                .setCancelable(false)
                .setIcon(R.drawable.ic_info)
                .setPositiveButton(R.string.update, (dialog, which) -> {
                    AlertHandlers.RateUs(activity);
                });
        alertDialog.show();
    }

}
