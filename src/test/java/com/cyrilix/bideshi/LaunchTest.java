/*
 * Robolectric tests of IntroActivity's first launch and of switching language in MainActivity,
 * reading the choice straight from default SharedPreferences under the key LocaleHelper writes.
 * Tests that need a saved language call LocaleHelper.setLocale first; otherwise the intro finds
 * nothing saved and asks. Intro starts advance the main looper two seconds, and the tests rely on
 * the intro's delayed step falling within that time.
 */
package com.cyrilix.bideshi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Launch from IntroActivity, and the language choice in both activities. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /**
     * Without this idle, neither the language dialog nor the start of MainActivity would have
     * happened yet when the test looks.
     */
    private IntroActivity startIntro() {
        IntroActivity intro = Robolectric.setupActivity(IntroActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return intro;
    }

    /**
     * Reads the raw preference, so null means no language was ever saved.
     */
    private static String savedLanguage() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getString("Locale.Helper.Selected.Language", null);
    }

    @Test
    public void firstStartAsksLanguageAndBanglaOpensMain() {
        IntroActivity intro = startIntro();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.lan_bn).performClick();
        assertEquals("bn", savedLanguage());
        assertEquals("ভাষা বাংলা করা হয়েছে", ShadowToast.getTextOfLatestToast());
        // Picking a language both saves it and moves on: MainActivity is started and the intro
        // finishes.
        assertEquals(MainActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        assertTrue(intro.isFinishing());
    }

    @Test
    public void closeIconGoesOnToMainWithoutSaving() {
        IntroActivity intro = startIntro();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Closing with the icon still starts MainActivity, but the saved value below stays null.
        dialog.findViewById(R.id.closeAlert).performClick();
        assertFalse(dialog.isShowing());
        assertNull(savedLanguage());
        assertEquals(MainActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void leavingTheIntroEarlyStartsNothing() {
        // A saved language keeps the dialog away, so only the intro's delayed start of
        // MainActivity is in play.
        LocaleHelper.setLocale(RuntimeEnvironment.getApplication(), "en");
        ActivityController<IntroActivity> controller = Robolectric.buildActivity(IntroActivity.class).setup();
        // The activity is finished and torn down before the two-second idle runs, and no started
        // activity afterwards shows the delayed start is dropped for an activity already gone.
        controller.get().finish();
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void savedLanguageOpensMainDirectly() {
        LocaleHelper.setLocale(RuntimeEnvironment.getApplication(), "en");
        IntroActivity intro = startIntro();
        // Null because no dialog was shown in this test at all.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(MainActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void banglaShowsAndChangeLanRestartsInEnglish() {
        // Saved before MainActivity is created, so the Bengali title proves the activity takes the
        // saved language at start.
        LocaleHelper.setLocale(RuntimeEnvironment.getApplication(), "bn");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        assertEquals("বিদেশী", main.getSupportActionBar().getTitle().toString());

        // Choosing English saves en, finishes this activity and starts a replacement; building an
        // activity from that recorded intent shows the English title.
        main.changeLan.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.lan_en).performClick();
        assertEquals("en", savedLanguage());
        assertTrue(main.isFinishing());
        Intent restart = shadowOf(main).getNextStartedActivity();
        MainActivity english = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        assertEquals("Bideshi", english.getSupportActionBar().getTitle().toString());
    }
}
