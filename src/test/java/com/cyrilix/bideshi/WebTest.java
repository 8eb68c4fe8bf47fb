/*
 * Robolectric tests of MyWebView as opened from the home list's Bank Rate row: its toolbar icons
 * and more menu, its WebViewClient and WebChromeClient hooks, PdfFragment, and the ad counter in
 * Constants.INTER_ADS_COUNT. Robolectric's WebView loads nothing, so the tests read what was
 * requested from ShadowWebView and call the installed clients' callbacks by hand. openBankRatePage
 * refreshes page and web after every reopen, so both always refer to the fragment now on top.
 */
package com.cyrilix.bideshi;

import static com.cyrilix.bideshi.MainTest.title;
import static com.cyrilix.bideshi.MainTest.top;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.facebook.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

/** MyWebView, its more menu, PdfFragment and the ads. */
@RunWith(RobolectricTestRunner.class)
public class WebTest {
    private MainActivity main;
    private MyWebView page;
    private ShadowWebView web;

    @Before
    public void openBankRate() {
        main = Robolectric.setupActivity(MainActivity.class);
        openBankRatePage();
    }

    private void openBankRatePage() {
        ListView home = main.findViewById(R.id.myList);
        // Row 1 of the home list is Bank Rate; position and id are passed as 1.
        home.performItemClick(home.getAdapter().getView(1, null, home), 1, 1);
        page = (MyWebView) top(main);
        web = shadowOf(page.mWebView);
    }

    @Test
    public void bankRatePageLoadsAndItsControlsWork() {
        assertEquals(Constants.BLOG_URL, web.getLastLoadedUrl());
        assertEquals("Bank Rate", main.getTitle().toString());
        assertEquals(R.id.menu_bank_rate, main.navigationView.getCheckedItem().getItemId());
        // The chrome client copies each received page title into webTitle.
        web.getWebChromeClient().onReceivedTitle(page.mWebView, "Todays rates");
        assertEquals("Todays rates", page.webTitle.getText().toString());

        // The shadow reports no forward history, so the forward icon only toasts.
        page.forwardIcon.performClick();
        assertEquals("Can't go forward!", ShadowToast.getTextOfLatestToast());
        page.refreshIcon.performClick();
        assertEquals(1, web.getReloadInvocations());
        // setCanGoBack drives the shadow's canGoBack: with history the back icon steps the page
        // back, without it the icon leaves the page and HomeFragment is on top.
        web.setCanGoBack(true);
        page.backIcon.performClick();
        assertEquals(1, web.getGoBackInvocations());
        web.setCanGoBack(false);
        page.backIcon.performClick();
        assertTrue(top(main) instanceof HomeFragment);
    }

    @Test
    public void loadErrorShowsNoInternetAndOkReloads() {
        // The four-argument error callback hides the WebView and shows No Internet; OK reloads
        // once the looper has run the posted dismiss.
        web.getWebViewClient().onReceivedError(page.mWebView, -2, "offline", Constants.BLOG_URL);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("No Internet", title(dialog));
        assertEquals(View.GONE, page.mWebView.getVisibility());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, web.getReloadInvocations());
    }

    @Test
    public void messengerLinksOpenOutsideAndPdfLinksOpenInTheViewer() {
        // A messenger-scheme link leaves the app through an intent carrying that same URI.
        web.getWebViewClient().shouldOverrideUrlLoading(page.mWebView, "fb-messenger://user-thread/1");
        assertEquals("fb-messenger://user-thread/1", shadowOf(main).getNextStartedActivity().getDataString());

        // A link ending in .pdf is stored in Constants.PDF_URL and opens PdfFragment, whose viewer
        // URL carries the link percent-encoded.
        web.getWebViewClient().shouldOverrideUrlLoading(page.mWebView, "https://bank.example/rates.pdf");
        assertEquals("https://bank.example/rates.pdf", Constants.PDF_URL);
        WebView pdf = (WebView) top(main).getView();
        assertEquals("https://docs.google.com/viewer?embedded=true&url=https%3A%2F%2Fbank.example%2Frates.pdf",
                shadowOf(pdf).getLastLoadedUrl());
    }

    @Test
    public void fileChooserHandsThePickedImageToThePage() {
        Uri[][] picked = new Uri[1][];
        // The lambda stands in for the page's callback and keeps the array it gets; the chrome
        // client starts a chooser for result.
        web.getWebChromeClient().onShowFileChooser(page.mWebView, uris -> picked[0] = uris, null);
        ShadowActivity.IntentForResult chooser = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        Uri image = Uri.parse("content://media/images/7");
        // Feeding RESULT_OK with one image URI back through the activity reaches the callback as a
        // one-element array.
        shadowOf(main).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(image));
        assertArrayEquals(new Uri[]{image}, picked[0]);
    }

    @Test
    public void moreMenuCopiesOpensAndSharesTheLink() {
        page.moreIcon.performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        menu.findViewById(R.id.copyLink).performClick();
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy puts the current page address on the clipboard and confirms with a toast.
        assertEquals(Constants.BLOG_URL, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied Successfully!", ShadowToast.getTextOfLatestToast());

        menu.findViewById(R.id.openExternal).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(Constants.BLOG_URL, open.getDataString());

        menu.findViewById(R.id.shareLink).performClick();
        // Share starts a chooser; the ACTION_SEND intent inside it carries text ending with the
        // page address.
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(Constants.BLOG_URL));
    }

    @Test
    public void bannerWaitsHiddenAndInterstitialResetsTheCount() {
        View banner = main.findViewById(R.id.bannerContainer);
        // The banner container holds an AdView as its first child.
        assertTrue(((android.view.ViewGroup) banner).getChildAt(0) instanceof AdView);
        main.onBackPressed();
        // INTER_ADS_COUNT is a static field that Robolectric does not reset between tests, so it
        // is set before each opening; from 1, one opening makes it 2.
        Constants.INTER_ADS_COUNT = 1;
        openBankRatePage();
        assertEquals(2, Constants.INTER_ADS_COUNT);
        main.onBackPressed();
        // From 4 the opening would make 5; after two seconds the count is 0 instead and the banner
        // is GONE, so at that count the interstitial path runs and resets it.
        Constants.INTER_ADS_COUNT = 4;
        openBankRatePage();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(0, Constants.INTER_ADS_COUNT);
        assertEquals(View.GONE, banner.getVisibility());
    }
}
