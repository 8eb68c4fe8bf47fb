/*
 * Shows one web page inside a WebView with its own back, forward, refresh, home and more-actions
 * controls, and the page is chosen through static Constants fields set by whoever adds the
 * fragment. While building its view, it marks the matching drawer item and title, configures the
 * WebView, loads the page and counts openings toward an interstitial ad. Links stay in the WebView
 * except those for an external app and PDF links, which go to PdfFragment via Constants.PDF_URL. A
 * page's file input opens a chooser, and the WebView's callback waits in a field until
 * onActivityResult answers it.
 */
package com.cyrilix.bideshi;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MyWebView extends Fragment implements IOnBackPressed {
    private static final String TAG = "MyWebView";
    ImageView backIcon;
    ImageView forwardIcon;
    ImageView refreshIcon;
    ImageView homeIcon;
    ImageView moreIcon;
    TextView webTitle;
    ProgressBar progressBar;
    ProgressBar customLoading;
    WebView mWebView;
    Context mContext;
    FragmentManager fm;
    /**
     * The pending upload callback must be answered exactly once, so it is cleared after delivery,
     * and a stale one is answered with null before being replaced.
     */
    private ValueCallback<Uri[]> mFilePathCallback;
    /**
     * Holds the file: URI of the camera output, which is used when the activity result carries no
     * data.
     */
    private String mCameraPhotoPath;
    public final static int INPUT_FILE_REQUEST_CODE = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_webview, container, false);
        mWebView = v.findViewById(R.id.webView);
        backIcon = v.findViewById(R.id.webBack);
        forwardIcon = v.findViewById(R.id.webForward);
        refreshIcon = v.findViewById(R.id.webRefresh);
        homeIcon = v.findViewById(R.id.webHome);
        moreIcon = v.findViewById(R.id.moreMenu);
        webTitle = v.findViewById(R.id.webTitle);
        progressBar = v.findViewById(R.id.progressWebView);
        customLoading = v.findViewById(R.id.horizontal_progress);
        // Matches the 0 to 100 range that onProgressChanged reports.
        customLoading.setMax(100);
        webTitle.setText(Constants.CLICK_TITLE);
        fm = getFragmentManager();
        MainActivity activity = (MainActivity) getActivity();
        if (activity != null) {
            // Maps the trace tag to a checked drawer item and activity title, and any other tag
            // leaves both unchanged.
            switch (Constants.FRAGMENT_TRACE) {
                case "RATE":
                    activity.navigationView.setCheckedItem(R.id.menu_live_rate);
                    activity.setTitle(R.string.live_rate);
                    break;
                case "HOME_BANK":
                    activity.navigationView.setCheckedItem(R.id.menu_bank_rate);
                    activity.setTitle(R.string.bank_rate);
                    break;
                case "HOME_LIST":
                    activity.navigationView.setCheckedItem(R.id.menu_globe);
                    activity.setTitle(R.string.country_captital_currency);
                    break;
            }
        }

        // Pages from file URLs may not reach other files or origins, while JavaScript and DOM
        // storage are enabled for loaded pages.
        mWebView.getSettings().setAllowFileAccessFromFileURLs(false);
        mWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        // Clearing the cache (including disk files) and history makes back navigation start from
        // this page.
        mWebView.clearCache(true);
        mWebView.clearHistory();
        mWebView.getSettings().setAllowContentAccess(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setSupportZoom(true);
        // Wide viewport plus overview mode fits the page to the screen width, and zoom works by
        // pinch because the on-screen buttons are hidden.
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setDisplayZoomControls(false);
        mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        mWebView.setScrollbarFadingEnabled(false);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                customLoading.setProgress(newProgress);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Double check that we don't have any existing callbacks
                if (mFilePathCallback != null) {
                    // Passing null cancels the earlier request so that no callback is left
                    // unanswered.
                    mFilePathCallback.onReceiveValue(null);
                }
                mFilePathCallback = filePathCallback;

                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera is offered only when an app handles image capture and the output file
                // was created. Otherwise, the chooser lists only the image picker.
                if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                    // Create the File where the photo should go
                    File photoFile = null;
                    try {
                        photoFile = createImageFile();
                    } catch (IOException ex) {
                        // Error occurred while creating the File
                        Log.e(TAG, "Unable to create Image File", ex);
                    }

                    // Continue only if the File was successfully created
                    if (photoFile != null) {
                        // The file: scheme lets onActivityResult hand the path back as a URI, and
                        // EXTRA_OUTPUT makes the camera write to that file.
                        mCameraPhotoPath = "file:" + photoFile.getAbsolutePath();
                        takePictureIntent.putExtra("PhotoPath", mCameraPhotoPath);
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                    } else {
                        takePictureIntent = null;
                    }
                }

                Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
                contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
                contentSelectionIntent.setType("image/*");

                Intent[] intentArray;
                if (takePictureIntent != null) {
                    intentArray = new Intent[]{takePictureIntent};
                } else {
                    intentArray = new Intent[0];
                }

                // The picker is the chooser's main intent and the camera is an extra initial
                // entry. An empty array adds no entry.
                Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
                chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
                chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);

                startActivityForResult(chooserIntent, INPUT_FILE_REQUEST_CODE);

                // True tells WebView the callback will be answered later, in onActivityResult.
                return true;
            }


            @Override
            public void onReceivedTitle(WebView view, String title) {
                webTitle.setText(title);
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Checks are substring matches taken in order: the first sends URLs to an external
                // app via ACTION_VIEW, the second sends any URL containing ".pdf" to PdfFragment,
                // and the rest load here. Returning true in every branch stops WebView from
                // loading the URL itself as well.
                if (url.contains("fb-messenger")) {
                    Intent urlIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(urlIntent);
                } else if (url.contains(".pdf")) {
                    Constants.PDF_URL = url;
                    callPdfFragment();
                } else {
                    view.loadUrl(url);
                    progressBar.setVisibility(View.VISIBLE);
                    refreshIcon.setVisibility(View.GONE);
                }
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Hides the failed page behind a dialog whose OK reloads it, and onPageStarted
                // shows the view again.
                callnetErrorDialog();
                view.setVisibility(View.GONE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The spinner shows while a page loads and the refresh icon replaces it once
                // loading finishes.
                progressBar.setVisibility(View.GONE);
                refreshIcon.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (view.getVisibility() == View.GONE) {
                    view.setVisibility(View.VISIBLE);
                }
                progressBar.setVisibility(View.VISIBLE);
                refreshIcon.setVisibility(View.GONE);
            }
        });
        // When BASE_URI is true, WEB_URL holds HTML markup rendered with no base URL.
        if (Constants.BASE_URI) {
            mWebView.loadDataWithBaseURL(null, Constants.WEB_URL, "text/html", "utf-8", null);
        } else {
            mWebView.loadUrl(Constants.WEB_URL);
        }
        // From 0, the first four openings raise the shared counter to 4 and the fifth requests an
        // interstitial instead. The counter stays at 4 until the ad helper resets it.
        if (Constants.INTER_ADS_COUNT >= 4) {
            MyAds.InterAds(mContext);
        } else {
            Constants.INTER_ADS_COUNT++;
        }
        // A null name with flags 0 pops only the top back stack entry, which removes this fragment
        // when it was added with addToBackStack.
        homeIcon.setOnClickListener(view -> fm.popBackStackImmediate(null, 0));
        // Walks back through page history and then leaves through the home button once history
        // runs out.
        backIcon.setOnClickListener(view -> {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                homeIcon.performClick();
            }
        });
        forwardIcon.setOnClickListener(view -> {
            if (mWebView.canGoForward()) {
                mWebView.goForward();
            } else {
                Toast.makeText(mContext, "Can't go forward!", Toast.LENGTH_SHORT).show();
            }
        });
        moreIcon.setOnClickListener(view -> menuAlertDialog());
        refreshIcon.setOnClickListener(view -> mWebView.reload());
        return v;
    }

    private void callPdfFragment(){
        // The transaction is skipped when no fragment manager was available while the view was
        // built.
        if(fm!=null){
            fm.beginTransaction().add(R.id.fragment_container, new PdfFragment()).addToBackStack(null).commit();
        }
    }

    /**
     * Each action reads getUrl() when tapped, so it acts on the page now shown.
     */
    private void menuAlertDialog() {
        AlertDialog.Builder menuDialog = new AlertDialog.Builder(mContext);
        menuDialog.setTitle(R.string.more_action);
        View moreActionView = getLayoutInflater().inflate(R.layout.more_action, null);
        TextView openWeb = moreActionView.findViewById(R.id.openExternal);
        TextView copy = moreActionView.findViewById(R.id.copyLink);
        TextView share = moreActionView.findViewById(R.id.shareLink);
        copy.setOnClickListener(view -> {
            ClipboardManager clipboardManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("label", mWebView.getUrl());
            clipboardManager.setPrimaryClip(clipData);
            Toast.makeText(mContext, "Copied Successfully!", Toast.LENGTH_SHORT).show();
        });
        openWeb.setOnClickListener(view -> {
            Intent openExternal = new Intent(Intent.ACTION_VIEW, Uri.parse(mWebView.getUrl()));
            startActivity(openExternal);
        });
        share.setOnClickListener(view -> {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_TEXT, "I'm sharing this link from Result Book App. You can get " + Constants.CLICK_TITLE + " through this url " + mWebView.getUrl());
            shareIntent.setType("text/plain");
            startActivity(Intent.createChooser(shareIntent, Constants.CLICK_TITLE + " Share URL"));
        });
        menuDialog.setView(moreActionView);
        menuDialog.setPositiveButton(R.string.close, (dialog, which) -> dialog.dismiss()).show();
    }

    private void callnetErrorDialog() {
        // OK reloads the page, and onPageStarted then restores the hidden WebView.
        new AlertDialog.Builder(mContext).setIcon(R.drawable.ic_info).setTitle(R.string.no_internet).setMessage(R.string.turn_on_wifi).setPositiveButton(R.string.ok, (dialog, which) -> mWebView.reload()).setCancelable(true).show();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        // Stored before onCreateView, which hands it to the ad helper, while toasts and dialogs
        // also use it.
        mContext = context;
        super.onAttach(context);
    }

    @Override
    public boolean onBackpressed() {
        backIcon.performClick();
        return true;
    }

    private File createImageFile() throws IOException {
        // createTempFile adds unique characters and ".jpg" after the timestamped prefix, so two
        // calls in the same second still get distinct files in the public Pictures directory.
        String imageFileName = "JPEG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        return File.createTempFile(imageFileName, ".jpg", storageDir);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Other request codes, or a result with no pending callback, get the default handling.
        if (requestCode != INPUT_FILE_REQUEST_CODE || mFilePathCallback == null) {
            super.onActivityResult(requestCode, resultCode, intent);
            return;
        }
        // Null results report a cancellation. On RESULT_OK with no data URI, the camera file is
        // sent, and otherwise the picked image's URI is sent.
        Uri[] results = null;
        // Check that the response is a good one
        if (resultCode == Activity.RESULT_OK) {
            if (intent == null || intent.getData() == null) {
                if (mCameraPhotoPath != null) {
                    results = new Uri[]{Uri.parse(mCameraPhotoPath)};
                }
            } else {
                String dataString = intent.getDataString();
                if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                }
            }
        }
        mFilePathCallback.onReceiveValue(results);
        // Cleared so that the next request starts fresh.
        mFilePathCallback = null;
    }
}
