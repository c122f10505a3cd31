package com.dorrito.batchbackgroundremover.Activites;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import b.b.c.h_2;

import app.util.k;

import com.dorrito.batchbackgroundremover.R;

public class TermsActivity extends h_2 {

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
                String PREFS_NAME = "bgremover";
                // 0 equals Context.MODE_PRIVATE.
                int PRIVATE_MODE = 0;
                // the shared preferences and editor are kept in static fields
                k.a = getSharedPreferences(PREFS_NAME, PRIVATE_MODE);
                k.b_4 = k.a.edit();
                k.b_4.putBoolean("term", true);
                // commit writes synchronously, so the "term" flag is stored before MainActivity
                // starts.
                k.b_4.commit();
                Log.d("SessionManager", "User login session modified!");


                startActivity(new Intent(TermsActivity.this, MainActivity.class));
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                // Finishing keeps this screen off the back stack, so Back from MainActivity does
                // not return here.
                finish();
            }
        });
        declineBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining writes no flag and only closes this screen.
                finish();
            }
        });
    }
}
