/*
 * Asks the user to accept the terms. Accepting stores "term" as true in the ImageUtils.PREFS_NAME
 * preferences, then opens MainActivity with a fade and closes this screen. Declining only closes
 * it.
 */
package com.dorrito.batchbackgroundremover.Activites;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import app.util.ImageUtils;

import com.dorrito.batchbackgroundremover.R;

public class TermsActivity extends AppCompatActivity {

    public Button acceptBtn, declineBtn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms);
        acceptBtn = findViewById(R.id.bt_accept);
        declineBtn = findViewById(R.id.bt_decline);

        acceptBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the shared preferences and editor are kept in static fields
                ImageUtils.preferences = getSharedPreferences(ImageUtils.PREFS_NAME, Context.MODE_PRIVATE);
                ImageUtils.editor = ImageUtils.preferences.edit();
                ImageUtils.editor.putBoolean("term", true);
                // commit writes synchronously, so the flag is stored before MainActivity is
                // started.
                ImageUtils.editor.commit();
                Log.d("SessionManager", "User login session modified!");


                startActivity(new Intent(TermsActivity.this, MainActivity.class));
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                // Finishing removes the terms screen, so Back from MainActivity does not return
                // here.
                finish();
            }
        });
        declineBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is stored, so the "term" flag keeps whatever value it had.
                finish();
            }
        });
    }
}
