/*
 * Shows every file in ImageUtils.getImageDirectory() through a GalleryAdapter. onCreate binds the
 * views, calls Config.init and makes the back button leave. onResume rebuilds the list on every
 * visit, so files saved elsewhere appear when the user returns.
 */
package com.dorrito.batchbackgroundremover.Activites;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import app.gallery.GalleryAdapter;
import app.model.ImageModel;
import app.util.ImageUtils;

import com.app.remover.config.Config;

import com.dorrito.batchbackgroundremover.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.File;
import java.util.ArrayList;

public class GalleryActivity extends AppCompatActivity {

    /**
     * Static, so the latest list stays reachable beyond this instance. Each resume replaces it.
     */
    public static ArrayList<ImageModel> images = new ArrayList<>();
    public Context context;
    public RecyclerView recyclerView;
    public FloatingActionButton backBtn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        recyclerView = findViewById(R.id.recycler_view);
        backBtn = findViewById(R.id.back_btn);

        context = this;
        Config.init(this);

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();

        ArrayList<ImageModel> imageModels = new ArrayList<>();
        try {
            // listFiles gives null when the directory is missing or unreadable. The loop then
            // throws, the catch logs it, and an empty list is shown.
            for (File file : ImageUtils.getImageDirectory().listFiles()) {
                imageModels.add(new ImageModel(file.getAbsolutePath(), file.getName()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        images = imageModels;
        GalleryAdapter adapter = new GalleryAdapter(context, images);
        recyclerView.setAdapter(adapter);
    }
}
