/*
 * Shows a batch of images passed in by intent while one UploadTask per image sends it off, and
 * fills a results list as the returned bitmaps come back. onCreate wires the views, queues the
 * tasks, starts a chain of timed status messages and a 15 second timeout toast. Each finished task
 * caches its bitmap as a PNG, adds it to resultImages and, once the count matches the input, swaps
 * the loading state for the save and color buttons. resultImages is shared by the adapter, the
 * tasks and both save paths, which copy cached files to the pictures location; the color path
 * first flattens each result over a solid color.
 */
package com.dorrito.batchbackgroundremover.Activites;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.util.ImageUtils;
import app.gallery.ConvertedImagesAdapter;
import app.main.remover.helpers.AdManager;
import app.main.remover.helpers.AdRequestCallback;
import app.model.ImageModel;
import app.task.AdapterRefreshTask;
import app.task.SavedImagesToast;

import c.g.a.e_2;
import c.h.b.a.a.f_2;
import c.h.b.a.a.n;

import com.airbnb.lottie.LottieAnimationView;
import com.app.remover.config.Config;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.dorrito.batchbackgroundremover.R;
import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * State lives in public fields so the inner UploadTask and the anonymous listeners can reach it;
 * those callbacks all run on the main thread.
 */
public class AutoRemoveActivity extends AppCompatActivity {

    public RecyclerView recyclerView;
    public LottieAnimationView loadingAnim;

    public LinearLayout nextFab;
    public LinearLayout colorFab;
    public FloatingActionButton backFab;
    public TextView statusTextView, subTextView, galleryTextView;
    /**
     * Starts with one extra ImageModel(null, null) entry added in onCreate; results are inserted
     * at index 0, so that entry stays last until the final result removes it.
     */
    public ArrayList<ImageModel> resultImages = new ArrayList<>();
    public AdView adView;
    public Context context;
    /**
     * Filled from the "images" parcelable extra; its size is the number of results expected.
     */
    public ArrayList<ImageModel> images;
    /**
     * Started in onCreate and cancelled by the first UploadTask to finish, so its toast shows only
     * when no result has arrived within 15 seconds.
     */
    public CountDownTimer timeoutTimer;
    public AdManager adManager;

    /**
     * Set by the last UploadTask and read at the last step of the status chain, which puts "done"
     * back after earlier steps may have overwritten it.
     */
    public boolean doneFlag = false;

    /**
     * Asks for confirmation in a title-less, non-cancelable dialog with a transparent background,
     * sized to wrap content through a copy of its window attributes applied after show(). Yes
     * finishes the activity and, for users not marked paid by ImageUtils.isPaid, runs the
     * interstitial step below; No only closes the dialog.
     */
    @Override
    public void onBackPressed() {
        Dialog goBackDialog = new Dialog(this);
        goBackDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        goBackDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        goBackDialog.setContentView(R.layout.go_back_dialog);
        goBackDialog.setCancelable(false);

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(goBackDialog.getWindow().getAttributes());
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;

        goBackDialog.findViewById(R.id.yes_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                goBackDialog.dismiss();

                if(!ImageUtils.isPaid(context))
                {
                    // Show the interstitial if one is loaded, otherwise request a new one
                    c.h.b.a.a.y.a_2 interstitialAd = adManager.interstitialAd;
                    if(interstitialAd != null) {
                        interstitialAd.d((Activity) adManager.context);
                    }else {
                        c.h.b.a.a.y.a_2.a(adManager.context, "YOUR_INTERSTITIAL_AD_UNIT_ID", new f_2(new f_2.a_2()), new AdRequestCallback(adManager));
                    }
                }
            }
        });

        goBackDialog.findViewById(R.id.no_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBackDialog.dismiss();
            }
        });

        goBackDialog.show();
        goBackDialog.getWindow().setAttributes(params);
    }

    /**
     * Binds the views, then starts three independent timelines on the main looper: the status text
     * chain, the per-image uploads and the timeout timer. The "images" extra must be present,
     * since its size is read right away.
     */
    @SuppressLint("MissingPermission")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto_remove);
        context = this;

        recyclerView = findViewById(R.id.recycler_view);
        loadingAnim = findViewById(R.id.removing_anim);
        nextFab = findViewById(R.id.fab_next);
        backFab = findViewById(R.id.back_btn);
        statusTextView = findViewById(R.id.top_status_tv);
        subTextView = findViewById(R.id.sub_tv);
        galleryTextView = findViewById(R.id.show_gallery);
        colorFab = findViewById(R.id.fab_next_colored);
        adView = findViewById(R.id.adView);
        if(!ImageUtils.isPaid(context)) {
            adView.a(new f_2(new f_2.a_2()));
        }else {
            adView.setVisibility(View.GONE);
        }
        adManager = new AdManager(context);

        // Stays hidden until all results are in or the status chain sees doneFlag.
        subTextView.setVisibility(View.GONE);

        images = getIntent().getParcelableArrayListExtra("images");

        // The extra entry keeps one more row in the list while work is pending; the adapter is
        // also given the expected count, images.size().
        resultImages.add(new ImageModel(null, null));

        ConvertedImagesAdapter adapter = new ConvertedImagesAdapter(context, resultImages, images.size(), new ConvertedImagesAdapter.ItemClickListener() {
            @Override
            public void onItemClick(ImageModel imageModel, int pos) {
                // The viewer opens on the results at the tapped one, with the default type, so
                // compare, undo and redo are shown.
                startActivity(new Intent(context, FullScreenViewActivity.class)
                        .putExtra("list", resultImages)
                        .putExtra("pos", pos));
            }
        });
        recyclerView.setAdapter(adapter);

        Techniques techniques = Techniques.FadeIn;

        // Six nested posts each wait 2000 ms after the previous one, so the messages appear at
        // about 2, 4, 6, 8, 10 and 12 seconds, each faded in over 500 ms; the chain does not wait
        // for the uploads, and only its last step checks doneFlag.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                YoYo.with(techniques)
                        .duration(500)
                        .repeat(0)
                        .playOn(statusTextView);
                statusTextView.setText(R.string.automatic_removal);

                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        YoYo.with(techniques)
                                .duration(500)
                                .repeat(0)
                                .playOn(statusTextView);
                        statusTextView.setText(R.string.uploading_images);

                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                YoYo.with(techniques)
                                        .duration(500)
                                        .repeat(0)
                                        .playOn(statusTextView);
                                statusTextView.setText(R.string.detecting_objects);

                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        YoYo.with(techniques)
                                                .duration(500)
                                                .repeat(0)
                                                .playOn(statusTextView);
                                        statusTextView.setText(R.string.be_patient);


                                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                YoYo.with(techniques)
                                                        .duration(500)
                                                        .repeat(0)
                                                        .playOn(statusTextView);
                                                statusTextView.setText(R.string.it_might_take_some_time);


                                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        YoYo.with(techniques)
                                                                .duration(500)
                                                                .repeat(0)
                                                                .playOn(statusTextView);
                                                        statusTextView.setText(R.string.we_are_working);

                                                        if(doneFlag)
                                                        {
                                                            statusTextView.setText(R.string.done);
                                                            subTextView.setVisibility(View.VISIBLE);
                                                        }

                                                    }
                                                }, 2000);
                                            }
                                        }, 2000);
                                    }
                                }, 2000);
                            }
                        }, 2000);
                    }
                }, 2000);
            }
        }, 2000);

        // Each image gets its own post with the same 1000 ms delay, so all tasks start together
        // about a second in; AsyncTask.execute() queues them on its serial executor, so uploads
        // run one after another in list order.
        for(ImageModel model: images)
        {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    new UploadTask(model.path, model.name).execute();
                }
            }, 1000);
        }

        // Shown only by the last result in onPostExecute.
        nextFab.setVisibility(View.GONE);

        nextFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both branches save at once; for users not marked paid a toast is shown and the
                // ad manager's showAd is also called, and saving does not wait for it.
                if(ImageUtils.isPaid(context))
                {
                    saveImages();
                }
                else {
                    saveImages();
                    Toast.makeText(context, R.string.please_wait_for_saving_images_after_ad, Toast.LENGTH_LONG).show();
                    adManager.showAd(new n() {
                        @Override
                        public void c(c.h.b.a.a.c0.a_2 item) {
                        }
                    });
                }
            }
        });

        // Hidden like nextFab until the last result arrives.
        colorFab.setVisibility(View.GONE);

        colorFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The picker gets its title and OK/Cancel buttons here; the Cancel listener is
                // empty, and only OK leads to saving.
                c.g.a.h.c_2 dialog = new  c.g.a.h.c_2(context);

                dialog.a.setTitle(getString(R.string.choose_color));
                dialog.c.setRenderer(c.g.a.f_2.y(c.g.a.c_2.b_2.FLOWER));
                dialog.c.setDensity(12);
                dialog.c.t.add(new e_2() {
                    @Override
                    public void a(int c) {

                    }
                });
                String okText = getString(R.string.ok);
                c.g.a.h.a_2 okListener = new c.g.a.h.a_2() {
                    @Override
                    public void a(DialogInterface dialog, int color, Integer[] allColors) {
                        // Masking with 0xFFFFFF drops the alpha byte, so the parsed color is
                        // always opaque: a picked 0x80FF0000 becomes "#FF0000" and parses to
                        // 0xFFFF0000.
                        String code = String.format("#%06X", (0xFFFFFF & color));

                        int parsedColor = Color.parseColor(code);

                        Toast.makeText(context, "Saving Images", Toast.LENGTH_SHORT).show();

                        // new Handler() binds to the current thread's looper, here the main one,
                        // so the save runs there 500 ms after the toast is queued; unpaid users
                        // also get a showAd call after the color is applied.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if(ImageUtils.isPaid(context)) {
                                    applyColorAndSave(parsedColor);
                                }else {
                                    applyColorAndSave(parsedColor);
                                    adManager.showAd(new n() {
                                        @Override
                                        public void c(c.h.b.a.a.c0.a_2 item) {
                                        }
                                    });
                                }
                            }
                        }, 500);
                    }
                };
                dialog.a.setPositiveButton(okText, new c.g.a.h.b_2(dialog, okListener));
                dialog.a.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

                    dialog.a().show();
            }
        });

        backFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button goes through the same confirmation dialog as the system back
                // key.
                onBackPressed();
            }
        });

        galleryTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, GalleryActivity.class));
            }
        });

        // Runs 15000 ms with a 1000 ms tick that does nothing; onFinish fires only if no
        // UploadTask has cancelled it first.
        timeoutTimer = new CountDownTimer(15000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                Toast.makeText(context, getString(R.string.it_might_take_some_more_time), Toast.LENGTH_LONG).show();
            }
        };

        timeoutTimer.start();
    }

    /**
     * Runs on every return to the screen: the adapter is told to redraw the whole list, and the ad
     * view's visibility is recomputed so a change in paid state takes effect.
     */
    @Override
    public void onResume()
    {
        super.onResume();

        recyclerView.getAdapter().notifyDataSetChanged();

        if(ImageUtils.isPaid(context)) {
            adView.setVisibility(View.GONE);
        }else {
            adView.setVisibility(View.VISIBLE);

            adView.a(new f_2(new f_2.a_2()));
        }
    }


    /**
     * Copies each result, by its name, from the cache to the pictures location through ImageUtils;
     * from Android 11 (VERSION_CODES.R) the toast names the app's Android/data folder instead of
     * the generic message.
     */
    public void saveImages()
    {
        for(ImageModel model: resultImages)
        {
            ImageUtils.copyCacheToPictures(context, model.name);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
            Toast.makeText(context, "Image Saved in Android/data/" + getPackageName(), Toast.LENGTH_SHORT).show();
        else
            Toast.makeText(context, getString(R.string.all_images_saved), Toast.LENGTH_SHORT).show();
    }

    /**
     * For each result whose file exists, draws the source over an opaque fill of the given color,
     * so transparent pixels of the cutout take that color. It then caches the image as "colored_"
     * plus the name and copies it to pictures. A failed decode throws inside the try and that
     * image is skipped; SavedImagesToast is posted one second after the loop.
     */
    public void applyColorAndSave(int color)
    {
        for(ImageModel model: resultImages)
        {
            File file = new File(model.path);

            if(file.exists()) {

                Bitmap coloredImage = null;

                try {

                    Bitmap source = BitmapFactory.decodeFile(model.path);

                    // The new bitmap takes the source's width and height, so the source covers it
                    // exactly at (0, 0).
                    Bitmap colorBitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(colorBitmap);
                    // The fill comes first and the source second; this painting order is what puts
                    // the color behind the image.
                    canvas.drawColor(color);
                    canvas.drawBitmap(source, 0, 0, null);
                    coloredImage = colorBitmap;

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Stays null when decoding or drawing threw, so nothing is written for that image.
                if (coloredImage != null) {
                    ImageUtils.saveToCachePng(context, coloredImage, "colored_" + model.name);
                    ImageUtils.copyCacheToPictures(context, "colored_" + model.name);
                }
            }
        }

        new Handler().postDelayed(new SavedImagesToast(this), 1000);
    }

    /**
     * One upload of one input file: built and executed on the main thread, with the network work
     * in doInBackground and the result handled back on the main thread in onPostExecute.
     */
    public class UploadTask extends AsyncTask<Void, Void, Bitmap>
    {
        public AutoRemoveActivity activity = AutoRemoveActivity.this;
        public String filePath;
        public String fileName;

        public String hashedName;

        /**
         * Stores the path and name, then derives hashedName from Config.salt followed by the file
         * name.
         */
        public UploadTask(String filePath, String fileName)
        {
            this.filePath = filePath;
            this.fileName = fileName;

            try
            {
                String text = Config.salt + fileName;
                MessageDigest md = MessageDigest.getInstance("MD5");
                byte[] messageDigest = md.digest(text.getBytes());
                // Signum 1 reads the 16 digest bytes as a non-negative number; toString(16) drops
                // leading zero digits, so the loop pads back to 32 hex characters, e.g. a digest
                // whose first byte is 0x0A gives 31 digits and gets one "0" in front.
                BigInteger number = new BigInteger(1, messageDigest);
                String hashText = number.toString(16);
                while (hashText.length() < 32) {
                    hashText = "0" + hashText;
                }

                // Only the last 10 hex characters are kept as hashedName.
                if(hashText.length() > 10)
                {
                    hashedName = hashText.substring(hashText.length() - 10);
                }else {
                    hashedName = hashText;
                }
            }
            catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                hashedName = "";
            }
        }

        @Override
        public Bitmap doInBackground(Void... voids) {

            HashMap<String, String> authHashMap = new HashMap<>();
            authHashMap.put("abc", "");

            return ImageUtils.uploadImage("https://imageservice.example/api/uload2.php", authHashMap, filePath, "post_image", "image/*");
        }

        @Override
        public void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);

            // Any finished task stops the timeout, so its toast can only appear while nothing has
            // come back.
            timeoutTimer.cancel();

            // Cached under "auto_" plus the original name, e.g. "photo.png" becomes
            // "auto_photo.png".
            String name = "auto_" + fileName;

            File file = ImageUtils.saveToCachePng(context, bitmap, name);

            // Inserting at 0 shows the newest result first and keeps the extra entry at the end.
            resultImages.add(0, new ImageModel(file.getAbsolutePath(), name));

            // With 3 inputs, the third result leaves resultImages holding 3 results plus the extra
            // entry; 3 == 4 - 1, so the last index is removed and the finished state is shown.
            if(images.size() == resultImages.size() - 1)
            {
                resultImages.remove(resultImages.size() - 1);

                loadingAnim.cancelAnimation();
                statusTextView.setText(AutoRemoveActivity.this.getString(R.string.done));
                subTextView.setVisibility(View.VISIBLE);
                doneFlag = true;

                nextFab.setVisibility(View.VISIBLE);

                colorFab.setVisibility(View.VISIBLE);
            }

            // Once the list has changed, an AdapterRefreshTask built with this task is run through
            // runOnUiThread.
            runOnUiThread(new AdapterRefreshTask(this));

        }
    }

}
