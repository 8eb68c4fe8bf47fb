/*
 * Robolectric tests of MainActivity: the toolbar, the nine drawer items and what each does, the
 * update check against the Firebase stub, and back handling. It also holds the static helpers top,
 * nextUri and title that the other test classes import. startWithDatabase points the stub at a
 * temporary JSON file through a system property; clearDatabase removes the property after every
 * test, so other tests run with no database and get no update dialog.
 */
package com.cyrilix.bideshi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.Menu;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

/** The main screen, its drawer, the update check and back. */
@RunWith(RobolectricTestRunner.class)
public class MainTest {

    /**
     * Idles first so a pending fragment transaction has committed before the container's fragment
     * is read.
     */
    static Fragment top(MainActivity main) {
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /**
     * getNextStartedActivity hands out each started intent once, oldest first, so successive calls
     * walk through them; with none left it returns null and getDataString throws.
     */
    static String nextUri(MainActivity main) {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(main).getNextStartedActivity().getDataString();
    }

    /**
     * Reads the AlertDialog's alertTitle view, which holds the text set as its title.
     */
    static String title(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString();
    }

    /**
     * The property must be set before the activity exists, because the stub reads it when a
     * listener is added; the idle then runs the read the stub posted to the main looper.
     */
    private MainActivity startWithDatabase(String json) throws Exception {
        File file = File.createTempFile("database", ".json");
        Files.write(file.toPath(), json.getBytes());
        System.setProperty("firebase.database.file", file.getPath());
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @After
    public void clearDatabase() {
        // System properties are JVM-wide, so one left set would feed its file to later tests.
        System.clearProperty("firebase.database.file");
    }

    @Test
    public void mainScreenShowsToolbarDrawerAndHome() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        assertEquals(main.toolbar.getTitle().toString(), main.getSupportActionBar().getTitle().toString());
        Menu menu = main.navigationView.getMenu();
        // Order matters: each id is compared with the menu item at the same index.
        int[] ids = {R.id.menu_home, R.id.menu_live_rate, R.id.menu_bank_rate, R.id.menu_globe, R.id.menu_about_us,
                R.id.menu_mail, R.id.menu_rate_us, R.id.menu_privacy, R.id.menu_exit};
        assertEquals(ids.length, menu.size());
        for (int i = 0; i < ids.length; i++) {
            assertEquals(ids[i], menu.getItem(i).getItemId());
        }
        assertTrue(top(main) instanceof HomeFragment);
        assertEquals(8, ((ListView) main.findViewById(R.id.myList)).getCount());
    }

    @Test
    public void drawerItemsDoWhatTheySay() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        Menu menu = main.navigationView.getMenu();
        menu.performIdentifierAction(R.id.menu_live_rate, 0);
        assertTrue(top(main) instanceof LiveFragment);
        menu.performIdentifierAction(R.id.menu_home, 0);
        assertTrue(top(main) instanceof HomeFragment);
        menu.performIdentifierAction(R.id.menu_bank_rate, 0);
        // Bank Rate opens MyWebView on the blog page, retitles the activity and checks its own
        // drawer item.
        assertEquals("http://currency-blog.example/bank-currency-converter.html?m=1", shadowOf(((MyWebView) top(main)).mWebView).getLastLoadedUrl());
        assertEquals("Bank Rate", main.getTitle().toString());
        assertEquals(R.id.menu_bank_rate, main.navigationView.getCheckedItem().getItemId());

        menu.performIdentifierAction(R.id.menu_about_us, 0);
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.closeAlert).isShown());
        menu.performIdentifierAction(R.id.menu_privacy, 0);
        assertEquals("Privacy Policy", title(ShadowDialog.getLatestDialog()));
        menu.performIdentifierAction(R.id.menu_exit, 0);
        assertEquals("Do you want to exit?", title(ShadowDialog.getLatestDialog()));
        menu.performIdentifierAction(R.id.menu_mail, 0);
        assertEquals("fb-messenger://user-thread/" + Constants.FB_PAGE, nextUri(main));
        menu.performIdentifierAction(R.id.menu_rate_us, 0);
        assertEquals("market://details?id=com.cyrilix.bideshi", nextUri(main));
    }

    @Test
    public void updateCheckShowsUpdateDialogUnlessVersionIsOne() throws Exception {
        // A version value of "2" brings up a non-cancelable New Update dialog whose positive
        // button opens the market link.
        MainActivity main = startWithDatabase("{\"V\": \"2\"}");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("New Update", title(dialog));
        assertTrue(!shadowOf(dialog).isCancelable());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("market://details?id=com.cyrilix.bideshi", nextUri(main));
    }

    @Test
    public void updateCheckStaysQuietOnVersionOneOrUnreadableDatabase() throws Exception {
        // Version "1" shows nothing.
        startWithDatabase("{\"V\": \"1\"}");
        assertNull(ShadowDialog.getLatestDialog());
        // Truncated JSON makes the stub's parse throw, so the listener gets onCancelled and still
        // no dialog appears.
        startWithDatabase("{\"V\": ");
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void backShowsExitOnHomeAndReturnsHomeFromLiveRates() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.navigationView.getMenu().performIdentifierAction(R.id.menu_live_rate, 0);
        assertTrue(top(main) instanceof LiveFragment);
        // First back from LiveFragment returns home with no dialog; only back on home asks to
        // exit.
        main.onBackPressed();
        assertTrue(top(main) instanceof HomeFragment);
        assertNull(ShadowDialog.getLatestDialog());
        main.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        assertEquals("Do you want to exit?", title(exit));
    }
}
