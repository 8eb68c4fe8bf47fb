/*
 * Splash screen that waits, then either asks for a language or goes straight on. After the delay
 * it reads the saved language from default SharedPreferences. If none is saved, it shows a
 * non-cancelable picker, and every exit from that picker ends in callMainActivity, which starts
 * MainActivity and finishes this activity. The chosen locale's resources are used at once to
 * update the dialog text and the toast.
 */
package com.cyrilix.bideshi;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

public class IntroActivity extends AppCompatActivity {
    Handler mHandler;
    ProgressBar progressBar;
    Context mContext;
    Resources resources;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);
        progressBar = findViewById(R.id.progressID);
        // The Handler is created on the main thread, so the delayed runnable also runs there and
        // may touch views.
        mHandler = new Handler();
        // The choice is made after a 2000 ms delay. onDestroy removes the callback if the
        // activity closes earlier.
        mHandler.postDelayed(() -> {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            // The default is the literal text "null", so a missing key and a stored "null" both
            // lead to the language dialog.
            String language = prefs.getString("Locale.Helper.Selected.Language", "null");
            if (language.equals("null")) {
                UpdateLanguageDialog();
            } else {
                callMainActivity();
            }
        }, 2000);

    }

    @Override
    protected void onDestroy() {
        // A null token removes every pending callback and message, which here is the delayed
        // choice.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    public void UpdateLanguageDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        @SuppressLint("InflateParams") View view = LayoutInflater.from(this).inflate(R.layout.select_lan_dialog, null,
                false);
        alertDialog.setView(view);
        ImageView close = view.findViewById(R.id.closeAlert);
        // Closing here saves no language and goes on to MainActivity, which then uses English.
        close.setOnClickListener(v -> {
            alertDialog.dismiss();
            callMainActivity();
        });
        TextView selectLan = view.findViewById(R.id.selectLanText);
        TextView enLan = view.findViewById(R.id.lan_en);
        enLan.setOnClickListener(v -> {
            // setLocale returns a Context whose resources use the new locale, and the label and
            // toast read from it rather than from this activity.
            mContext = LocaleHelper.setLocale(this, "en");
            resources = mContext.getResources();
            selectLan.setText(resources.getText(R.string.select_your_language));
            Toast.makeText(this, resources.getString(R.string.set_lan_en_toast), Toast.LENGTH_SHORT).show();
            alertDialog.dismiss();
            callMainActivity();
        });
        TextView bnLan = view.findViewById(R.id.lan_bn);
        bnLan.setOnClickListener(v -> {
            mContext = LocaleHelper.setLocale(this, "bn");
            resources = mContext.getResources();
            selectLan.setText(resources.getText(R.string.select_your_language));
            Toast.makeText(this, resources.getString(R.string.set_lan_en_toast), Toast.LENGTH_SHORT).show();
            alertDialog.dismiss();
            callMainActivity();
        });
        // With cancel disabled, Back and outside taps leave the dialog up until a language or the
        // close icon is tapped.
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    private void callMainActivity() {
        progressBar.setVisibility(View.VISIBLE);
        startActivity(new Intent(this, MainActivity.class));
        // finish removes the splash from the task, so Back from MainActivity does not return here.
        finish();
    }
}
