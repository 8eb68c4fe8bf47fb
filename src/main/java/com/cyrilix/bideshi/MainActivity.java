/*
 * Hosts a single fragment container behind a navigation drawer, a toolbar and a banner ad, and
 * starts on the home fragment. Drawer items either swap fragments or open dialogs. The two web
 * pages are chosen by writing an address, title and trace tag into static Constants fields before
 * a MyWebView is added, and that fragment reads them while building its view. The interface
 * language comes from default shared preferences in attachBaseContext and is changed by restarting
 * the activity. A realtime database value is watched for the activity's lifetime and can raise an
 * update prompt.
 */
package com.cyrilix.bideshi;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.Objects;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    Toolbar toolbar;
    NavigationView navigationView;
    DrawerLayout drawer;
    ImageView changeLan;
    LinearLayout bannerContainer;
    /**
     * Starts at "1", the one value that raises no update dialog, and is overwritten by each
     * database snapshot.
     */
    String updateValue = "1";
    FragmentManager fm;
    DatabaseReference updateCheck;
    /**
     * Kept so onDestroy can detach the same listener that onCreate registered.
     */
    ValueEventListener updateListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setTitle(R.string.home);
        toolbar = findViewById(R.id.toolbar);
        drawer = findViewById(R.id.drawer_layout);
        changeLan = findViewById(R.id.changeLan);
        setSupportActionBar(toolbar);
        fm = getSupportFragmentManager();

        bannerContainer = findViewById(R.id.bannerContainer);
        // Must follow setContentView, because the ad helper looks up R.id.bannerContainer in this
        // activity itself.
        MyAds.BannerAds(MainActivity.this);

        // Ties the drawer to the toolbar's menu icon, and syncState draws that icon for the
        // drawer's current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this,
                drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(MainActivity.this);

        // The first screen is added with no back stack entry, so nothing lies beneath it on the
        // back stack.
        fm.beginTransaction().add(R.id.fragment_container, new HomeFragment()).commit();

        changeLan.setOnClickListener(view -> UpdateLanguageDialog());

        updateCheck = FirebaseDatabase.getInstance().getReference().child("V");
        // The listener fires once with the current value of child "V" and again after every change
        // to it.
        updateListener = updateCheck.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // A null value at the node makes requireNonNull throw here.
                updateValue = Objects.requireNonNull(dataSnapshot.getValue()).toString();
                if(!updateValue.equals("1")){
                    AlertHandlers.UpdateDialog(MainActivity.this);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                Log.d("databaseError", databaseError.getDetails());
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Detaches the listener before teardown so no later snapshot tries to show a dialog for a
        // destroyed activity.
        updateCheck.removeEventListener(updateListener);
        super.onDestroy();
    }

    /**
     * These hold the localized context and resources from the last language tap and serve only the
     * dialog text and toast shown before the restart.
     */
    Context mContext;
    Resources resources;

    @Override
    protected void attachBaseContext(Context base) {
        // Runs before onCreate, so every resource lookup in this activity uses the stored
        // language, and "en" is used when none is stored.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(base);
        String selectedLanguage = prefs.getString("Locale.Helper.Selected.Language", "en");
        super.attachBaseContext(LocaleHelper.setLocale(base, selectedLanguage));
    }

    /**
     * Each language option localizes the dialog text and toast, then finishes and relaunches this
     * activity with its own intent so the new instance passes through attachBaseContext again.
     */
    public void UpdateLanguageDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(MainActivity.this);
        final AlertDialog alert = alertDialog.create();
        LayoutInflater inflter = LayoutInflater.from(this);
        View selectLanguage = inflter.inflate(R.layout.select_lan_dialog, null, false);
        alert.setView(selectLanguage);
        ImageView closeLan = selectLanguage.findViewById(R.id.closeAlert);
        closeLan.setOnClickListener(view -> alert.dismiss());
        TextView selectLanText = selectLanguage.findViewById(R.id.selectLanText);
        TextView lanEn = selectLanguage.findViewById(R.id.lan_en);
        lanEn.setOnClickListener(view -> {
            mContext = LocaleHelper.setLocale(MainActivity.this, "en");
            resources = mContext.getResources();
            selectLanText.setText(resources.getText(R.string.select_your_language));
            Toast.makeText(MainActivity.this, resources.getString(R.string.set_lan_en_toast), Toast.LENGTH_SHORT).show();
            finish();
            startActivity(getIntent());
        });
        TextView lanBd = selectLanguage.findViewById(R.id.lan_bn);
        lanBd.setOnClickListener(view -> {
            mContext = LocaleHelper.setLocale(MainActivity.this, "bn");
            resources = mContext.getResources();
            selectLanText.setText(resources.getText(R.string.select_your_language));
            Toast.makeText(MainActivity.this, resources.getString(R.string.set_lan_en_toast), Toast.LENGTH_SHORT).show();
            finish();
            startActivity(getIntent());
        });
        alert.setCancelable(true);
        alert.show();
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Home replaces the container with no back stack entry, while live rate and both web pages
        // are added on top with an entry so they can be popped. The web cases must set the
        // Constants fields before the commit, since MyWebView reads them in onCreateView.
        switch (item.getItemId()) {
            case R.id.menu_home:
                fm.beginTransaction().replace(R.id.fragment_container, new HomeFragment()).commit();
                break;
            case R.id.menu_live_rate:
                fm.beginTransaction().add(R.id.fragment_container, new LiveFragment()).addToBackStack(null).commit();
                break;
            case R.id.menu_bank_rate:
                // With BASE_URI false, MyWebView loads WEB_URL as an address, and FRAGMENT_TRACE
                // picks the drawer item and title it marks.
                Constants.BASE_URI = false;
                Constants.WEB_URL = "http://currency-blog.example/bank-currency-converter.html?m=1";
                Constants.FRAGMENT_TRACE = "HOME_BANK";
                Constants.CLICK_TITLE = getString(R.string.bank_rate);
                fm.beginTransaction().add(R.id.fragment_container, new MyWebView()).addToBackStack(null).commit();
                break;
            case R.id.menu_globe:
                Constants.BASE_URI = false;
                Constants.WEB_URL = "https://currency-blog.example/country-currency-list.html";
                Constants.FRAGMENT_TRACE = "HOME_LIST";
                Constants.CLICK_TITLE = getString(R.string.country_captital_currency);
                fm.beginTransaction().add(R.id.fragment_container, new MyWebView()).addToBackStack(null).commit();
                break;
            case R.id.menu_about_us:
                AlertHandlers.AboutDialog(MainActivity.this);
                break;
            case R.id.menu_mail:
                AlertHandlers.OpenMessenger(MainActivity.this);
                break;
            case R.id.menu_rate_us:
                AlertHandlers.RateUs(MainActivity.this);
                break;
            case R.id.menu_privacy:
                AlertHandlers.PrivacyDialog(MainActivity.this);
                break;
            case R.id.menu_exit:
                AlertHandlers.exitDialog(MainActivity.this);
                break;
        }
        drawer.closeDrawer(GravityCompat.START);
        // Returning false leaves the tapped item unhighlighted, and MyWebView sets the checked
        // item itself for its pages.
        return false;
    }

    @Override
    public void onBackPressed() {
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            // The visible fragment is asked first. The activity acts only when that fragment lacks
            // IOnBackPressed or reports it did not handle the press: it shows the exit dialog on
            // the home screen and otherwise replaces the content with a fresh home fragment.
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            String fragmentClassName = fragment.getClass().getSimpleName();
            if (!(fragment instanceof IOnBackPressed) || !((IOnBackPressed) fragment).onBackpressed()) {
                if (fragmentClassName.equals("HomeFragment")) {
                    AlertHandlers.exitDialog(MainActivity.this);
                } else {
                    fm.beginTransaction().replace(R.id.fragment_container, new HomeFragment()).commit();
                }
            }
        }
    }
}
