package com.dorrito.batchbackgroundremover.Activites;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.gallery.BackgroundRemoveAdapter;
import app.model.ImageModel;
import app.util.ImageUtils;
import c.h.b.a.a.f_2;
import c.j.a.a.d_2;

import com.dorrito.batchbackgroundremover.R;
import com.google.android.gms.ads.AdView;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.util.ArrayList;

public class FullScreenViewActivity extends Activity {

    public Context context;
    public ArrayList<ImageModel> images = new ArrayList<>();
    public ImageModel currentImage;
    public BackgroundRemoveAdapter adapter;
    public RecyclerView recyclerView;
    public AdView adView;
    public int position;
    public int selectionType;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // If data is null, result stays null. The dereference below then throws, and the catch
        // tells the user.
        final CropImageView.b_2 result = data != null ? (d_2) data.getParcelableExtra("CROP_IMAGE_EXTRA_RESULT") : null;
        if (resultCode == RESULT_OK) {
            try {
                Uri resultUri = result.d;
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), resultUri);
                // 333 saves to the image folder, any other value to the cache, both under the current image's
                // name. Either way the screen is left afterwards.
                if (selectionType == 333) {
                    ImageUtils.saveToPictures(FullScreenViewActivity.this, bitmap, currentImage.name);
                    onBackPressed();
                } else {
                    ImageUtils.saveToCachePng(FullScreenViewActivity.this, bitmap, currentImage.name);
                    onBackPressed();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullscreen_view);

        context = this;
        recyclerView = findViewById(R.id.recycler_view);
        adView = findViewById(R.id.adView);

        // The ad is requested only for unpaid users. onResume runs right after onCreate and
        // repeats the same check and request.
        if (!ImageUtils.isPaid(context)) {
            adView.a(new f_2(new f_2.a_2()));
        } else {
            adView.setVisibility(View.GONE);
        }

        // Defaults to the first item when "pos" is absent.
        position = this.getIntent().getIntExtra("pos", 0);
        // Replaces the empty initial list with the passed one, which is null if "list" is absent.
        images = this.getIntent().getParcelableArrayListExtra("list");
        selectionType = this.getIntent().getIntExtra("type", 111);
        adapter = new BackgroundRemoveAdapter(this, images, selectionType, new ImageListener());
        recyclerView.setAdapter(adapter);
        // Scrolls to the start position after the adapter is set.
        recyclerView.scrollToPosition(position);

        new PagerSnapHelper().attachToRecyclerView(recyclerView);

    }


    @Override
    public void onResume() {
        super.onResume();
        // Rechecked on every resume, so a change of the paid state hides or shows the ad on return.
        if (ImageUtils.isPaid(this)) {
            adView.setVisibility(View.GONE);
        } else {
            adView.setVisibility(View.VISIBLE);
            adView.a(new f_2(new f_2.a_2()));
        }
    }

    /**
     * The adapter's listener: the crop button of a page crops that image.
     */
    public class ImageListener implements BackgroundRemoveAdapter.OnRemoveListener {
        public void onCrop(ImageModel image) {
            currentImage = image;
            // onActivityResult saves the crop under the current image's name.
            startActivityForResult(new Intent(context, CropImageActivity.class).setData(Uri.fromFile(new File(image.path))), 203);
        }
    }
}
