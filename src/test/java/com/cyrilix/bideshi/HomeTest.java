/*
 * Robolectric tests that start MainActivity, check every row of its home ListView, and follow what
 * tapping each row does, then drive the AlertHandlers dialogs directly. The shared helpers from
 * MainTest idle the main looper before reading the top fragment or the last started intent, so
 * work posted by a click has run first. openedWithOnlyABrowserFor fakes a device on which only a
 * browser resolves one URL, to check the web fallbacks of RateUs and OpenMessenger.
 */
package com.cyrilix.bideshi;

import static com.cyrilix.bideshi.MainTest.nextUri;
import static com.cyrilix.bideshi.MainTest.title;
import static com.cyrilix.bideshi.MainTest.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The home list and the dialogs of AlertHandlers. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private MainActivity main;
    private ListView list;

    @Before
    public void startMain() {
        main = Robolectric.setupActivity(MainActivity.class);
        list = main.findViewById(R.id.myList);
    }

    /**
     * Passes the same value as position and id, then idles the main looper so the fragment
     * transaction or dialog the click queued has run before the test looks.
     */
    private void tapRow(int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * With checkActivities(true), Robolectric throws ActivityNotFoundException for any intent no
     * activity resolves; only a VIEW intent for url is given a resolver, so the code under test
     * can succeed only by starting url, whose data string is returned.
     */
    private String openedWithOnlyABrowserFor(String url, Runnable open) {
        shadowOf(main.getApplication()).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), browser);
        open.run();
        return nextUri(main);
    }

    @Test
    public void homeListShowsEightRowsEachDoingItsJob() {
        String[] titles = {"Today's Rate", "Bank Rate", "Country, Capital & Currency", "About Us", "Contact Us",
                "Rate Us", "Privacy Policy", "Language"};
        assertEquals(titles.length, list.getCount());
        for (int i = 0; i < titles.length; i++) {
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(titles[i], ((TextView) row.findViewById(R.id.listTitle)).getText().toString());
            assertFalse(((TextView) row.findViewById(R.id.listDescription)).getText().toString().isEmpty());
            assertFalse(((TextView) row.findViewById(R.id.itemShort)).getText().toString().isEmpty());
            assertNotNull(((ImageView) row.findViewById(R.id.logoList)).getDrawable());
        }
        // Row 1, Bank Rate, is skipped here; WebTest opens it.
        tapRow(0);
        assertTrue(top(main) instanceof LiveFragment);
        // Back leaves LiveFragment so HomeFragment is on top again before the next tap; the same
        // is done after the country page.
        main.onBackPressed();
        tapRow(2);
        assertEquals(Constants.COUNTRY_LIST_URL, shadowOf(((MyWebView) top(main)).mWebView).getLastLoadedUrl());
        main.onBackPressed();
        tapRow(3);
        // About is a custom dialog, so it is recognised by its close icon rather than by a title.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.closeAlert));
        tapRow(4);
        // Without checkActivities, Robolectric records the start of an app link even though no app
        // handles it, so the deep link itself is what nextUri returns.
        assertEquals("fb-messenger://user-thread/" + Constants.FB_PAGE, nextUri(main));
        tapRow(5);
        assertEquals("market://details?id=com.cyrilix.bideshi", nextUri(main));
        tapRow(6);
        assertEquals("Privacy Policy", title(ShadowDialog.getLatestDialog()));
        tapRow(7);
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.lan_bn));
    }

    @Test
    public void aboutClosesWithItsIcon() {
        // Calls the AlertHandlers builder directly, so only the dialog, not the list, is under
        // test.
        AlertHandlers.AboutDialog(main);
        Dialog about = ShadowDialog.getLatestDialog();
        about.findViewById(R.id.closeAlert).performClick();
        assertFalse(about.isShowing());
    }

    @Test
    public void privacyShowsThePolicyAndClosesOnlyOnAgree() throws Exception {
        AlertHandlers.PrivacyDialog(main);
        AlertDialog privacy = (AlertDialog) ShadowDialog.getLatestDialog();
        // The policy WebView is the first child of the AlertDialog's custom panel; Robolectric
        // only records its URL, so the asset read below checks the file exists and has content.
        WebView page = (WebView) ((ViewGroup) privacy.findViewById(R.id.custom)).getChildAt(0);
        assertEquals("file:///android_asset/exchange_rate_policy.html", shadowOf(page).getLastLoadedUrl());
        assertTrue(main.getAssets().open("exchange_rate_policy.html").read() > 0);
        // Not cancelable, so back and outside touches leave it open and only the positive button
        // closes it.
        assertFalse(shadowOf(privacy).isCancelable());
        privacy.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog's button handler dismisses through a posted message, so isShowing turns false
        // only after the looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(privacy.isShowing());
    }

    @Test
    public void rateUsAndMessengerFallBackToTheWebWithoutTheirApps() {
        String store = "https://play.google.com/store/apps/details?id=com.cyrilix.bideshi";
        // Each call registers a resolver for the web address only, so a returned address equal to
        // the input proves the helper fell back from its app link.
        assertEquals(store, openedWithOnlyABrowserFor(store, () -> AlertHandlers.RateUs(main)));
        assertEquals(Constants.FB_PAGE_URL, openedWithOnlyABrowserFor(Constants.FB_PAGE_URL, () -> AlertHandlers.OpenMessenger(main)));
    }

    @Test
    public void exitOffersExitRateUsAndCancel() {
        AlertHandlers.exitDialog(main);
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Exit", exit.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // Neutral is the Rate Us choice and starts the same market link as the home row.
        exit.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        assertEquals("market://details?id=com.cyrilix.bideshi", nextUri(main));
        // A fresh dialog is shown for the Cancel check, which again needs the looper to run the
        // posted dismiss.
        AlertHandlers.exitDialog(main);
        exit = (AlertDialog) ShadowDialog.getLatestDialog();
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(exit.isShowing());
    }
}
