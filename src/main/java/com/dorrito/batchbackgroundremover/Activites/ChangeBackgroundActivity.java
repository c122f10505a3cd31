/*
 * Lets the user put a new background behind an image and save the result. onCreate decodes the
 * file named by the "imageModel" extra and adds it to a PhotoEditor as an overlay, while the
 * editor view's source image serves as the background. The background comes either from the colour
 * dialog, which fills a bitmap of the image's size with the chosen colour, or from
 * onImageSelected, which loads a picked file. The done button saves the editor's bitmap under the
 * image's name, to a place chosen by selectionType, and then leaves the screen. The handlers share
 * photoEditorView, imageModel, selectionType and the captured result bitmap, all of which are set
 * in onCreate before the listeners are attached.
 */
package com.dorrito.batchbackgroundremover.Activites;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.model.ImageModel;
import app.util.ImageUtils;
import c.g.a.e_2;
import c.g.a.f_2;
import c.g.a.h.c_2;

import com.bumptech.glide.Glide;
import com.dorrito.batchbackgroundremover.R;
import com.imagepicker.lib.ImagePickerFragment;

import ja.burhanrashid52.photoeditor.OnSaveBitmap;
import ja.burhanrashid52.photoeditor.PhotoEditor;
import ja.burhanrashid52.photoeditor.PhotoEditorView;

/**
 * Implements both picker callback interfaces, so this activity can act as the picker's selection
 * listener and as its image loader.
 */
public class ChangeBackgroundActivity extends AppCompatActivity implements ImagePickerFragment.OnImageSelectedListener, ImagePickerFragment.ImageLoader {
    /**
     * Null until the image button is first pressed; each press replaces it with a new fragment.
     */
    public ImagePickerFragment imagePicker;
    /**
     * Its source image view holds the background. The colour dialog and onImageSelected replace
     * it, and done refuses to save while it is still empty.
     */
    public PhotoEditorView photoEditorView;
    public Context context;
    /**
     * Read from the intent in onCreate. Its path gives the image to edit, and its name is the file
     * name used when saving.
     */
    public ImageModel imageModel;
    public TextView doneBtn, colorBtn, imageBtn, interImgBtn;
    public PhotoEditor photoEditor;
    /**
     * Read from the "type" extra in onCreate and checked again inside the done callback.
     */
    public int selectionType;


    @Override
    public void onImageSelected(Uri uri, String tag) {
        // Resolves the uri to a file path. When the lookup gives an empty string, the path is
        // built from a fixed folder plus the uri's last segment. For example, a uri ending in
        // "/IMG_1.jpg" splits on "/", and its last piece "IMG_1.jpg" is appended. The tag argument
        // is not used.
        String path = ImageUtils.getRealPathFromUri(context, uri);
        if (path.length() < 1) {
            path = "/storage/emulated/0/Android/data/com.dorrito.batchbackgroundremover/files/DCIM/" +
                    uri.toString().split("/")[uri.toString().split("/").length - 1];
        }
        // Replaces the background with the decoded file and leaves the overlay added in onCreate
        // in place.
        photoEditorView.getSource().
                setImageBitmap(ImageUtils.loadRotatedBitmap(path));
    }

    /**
     * Loads the uri into ivImage through Glide.
     */
    @Override
    public void loadImage(Uri uri, ImageView ivImage) {
        // loads the image at the uri into the given view
        Glide.with(this).load(uri).into(ivImage);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_backgound);
        doneBtn = findViewById(R.id.done_btn);
        ImageView imageView = findViewById(R.id.myZoomageView);
        TextView compare = findViewById(R.id.compare_btn);
        TextView rotate_btn = findViewById(R.id.rotate_btn);


        photoEditorView = findViewById(R.id.photoEditorView);
        colorBtn = findViewById(R.id.color_btn);
        imageBtn = findViewById(R.id.image_btn);
        interImgBtn = findViewById(R.id.inter_img);

        context = this;

        // The editor must be built before addImage below, because addImage places the image on
        // photoEditorView through it.
        photoEditor = new PhotoEditor.Builder(this, photoEditorView).build();
        imageModel = this.getIntent().getParcelableExtra("imageModel");
        // The colour dialog captures result and sizes its background bitmap to result's width and
        // height.
        Bitmap result = BitmapFactory.decodeFile(imageModel.path);
        Bitmap mask = BitmapFactory.decodeResource(getResources(), R.drawable.back);


        // 111 is the default when the extra is absent. Only 333 saves to the image folder; every
        // other value saves to the cache.
        selectionType = getIntent().getIntExtra("type", 111);

        // adds the loaded image as a movable view on the editor, centred at its own size
        photoEditor.addImage(result);


        // Saving happens in the callback, not here. The catch only sees exceptions thrown before
        // the callback runs, such as the one for no background chosen yet. The callback has no
        // failure method, so an asynchronous failure shows nothing.
        doneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // PhotoEditor saves in the background, where an empty source would throw past
                    // this catch.
                    if (photoEditorView.getSource().getDrawable() == null) {
                        throw new IllegalStateException("No background chosen");
                    }
                    photoEditor.saveAsBitmap(new OnSaveBitmap() {
                        @Override
                        public void onBitmapReady(Bitmap b) {
                            // Same rule as in onCreate: 333 saves to the image folder, anything
                            // else to the cache. Both use the image's original name.
                            if (selectionType == 333) {
                                ImageUtils.saveToPictures(context, b, imageModel.name);
                            } else {
                                ImageUtils.saveToCachePng(context, b, imageModel.name);
                            }
                            Toast.makeText(context, R.string.saved, Toast.LENGTH_SHORT).show();
                            // Leaves the screen only after the file has been written and the toast
                            // queued.
                            onBackPressed();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, R.string.please_select_background, Toast.LENGTH_SHORT).show();
                }
            }
        });


        // Opens a colour chooser set up through dialogBuilder's fields a and c. Any exception
        // while building or showing it is only logged.
        colorBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    c_2 dialogBuilder = new c_2(context);
                    String title = getString(R.string.choose_color);
                    dialogBuilder.a.setTitle(title);
                    c.g.a.i.c_2 renderer = f_2.y(c.g.a.c_2.b_2.FLOWER);
                    dialogBuilder.c.setRenderer(renderer);
                    dialogBuilder.c.setDensity(12);
                    // Its body is empty, so choosing a colour changes nothing until OK is pressed.
                    // Cancel is empty as well.
                    e_2 colorSelectedListener = new e_2() {
                        @Override
                        public void a(int selectedColor) {

                        }
                    };
                    dialogBuilder.c.t.add(colorSelectedListener);
                    String okText = getString(R.string.ok);
                    c.g.a.h.a_2 positiveListener = new c.g.a.h.a_2() {
                        @Override
                        public void a(DialogInterface dialog, int selectedColor, Integer[] allColors) {

                            try {


                                // Builds a solid background exactly the size of the edited image.
                                // For an 800 by 600 image, this is an 800 by 600 ARGB_8888 bitmap
                                // in which drawColor sets every pixel to the selected colour.
                                Bitmap bitmap = Bitmap.createBitmap(result.getWidth(), result.getHeight(), Bitmap.Config.ARGB_8888);
                                Canvas canvas = new Canvas(bitmap);
                                canvas.drawColor(selectedColor);


                                // As the source, it becomes the background that done later saves,
                                // and it also passes done's empty-source check.
                                photoEditorView.getSource().setImageBitmap(bitmap);


                            } catch (Exception e) {
                                // A failure here is only logged, and the previous background
                                // stays.
                                e.printStackTrace();
                            }

                        }
                    };
                    // positiveListener reaches the OK button only through this wrapper, which is
                    // built with dialogBuilder.
                    c.g.a.h.b_2 positiveClickListener = new c.g.a.h.b_2(dialogBuilder, positiveListener);
                    dialogBuilder.a.setPositiveButton(okText, positiveClickListener);
                    String cancelText = getString(R.string.cancel);
                    DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    };
                    dialogBuilder.a.setNegativeButton(cancelText, negativeListener);
                    dialogBuilder.a().show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        // Builds and shows a new image picker fragment for choosing a picture as the background.
        // onImageSelected above is this activity's handler for a chosen image.
        imageBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Peek height and grid spacing are converted from dp to pixels before they are passed on.
                int size = ImageUtils.dpToPx(360);
                int spacing = ImageUtils.dpToPx(2);

                int spanCount = 3;

                int multiSelectBarBgColor = android.R.color.white;
                int multiselectTextColor = R.color.primary_text;
                int multiselectDoneTextColor = R.color.multiselect_done;
                int overSelectTextColor = R.color.error_text;
                // Passed both as maximumDisplayingImages and as maximumMultiSelectCount, with min
                // as minimumMultiSelectCount.
                int max = Integer.MAX_VALUE;
                int min = 1;

                // No tag is set, and onImageSelected ignores the tag anyway.
                String tag = null;
                boolean dismissOnSelect = true;


                boolean multiSelect = false;
                boolean showOverSelectMessage = true;
                boolean showCamera = true;
                boolean openFrontCamera = false;

                boolean showGallery = true;

                String authority = "com.dorrito.batchbackgroundremover";
                ImagePickerFragment pickerFragment = new ImagePickerFragment();
                Bundle bundle = new Bundle();
                bundle.putString("providerAuthority", authority);
                bundle.putString("tag", tag);

                // setting
                bundle.putBoolean("isMultiSelect", multiSelect);
                bundle.putBoolean("dismissOnSelect", dismissOnSelect);
                bundle.putInt("maximumDisplayingImages", max);
                bundle.putInt("minimumMultiSelectCount", min);
                bundle.putInt("maximumMultiSelectCount", max);

                bundle.putBoolean("showCameraTile", showCamera);
                bundle.putBoolean("showGalleryTile", showGallery);

                // ui
                bundle.putInt("peekHeight", size);
                bundle.putInt("spanCount", spanCount);
                bundle.putInt("gridSpacing", spacing);
                bundle.putInt("multiSelectBarBgColor", multiSelectBarBgColor);
                bundle.putInt("multiSelectTextColor", multiselectTextColor);
                bundle.putInt("multiSelectDoneTextColor", multiselectDoneTextColor);
                bundle.putBoolean("showOverSelectMessage", showOverSelectMessage);
                bundle.putInt("overSelectTextColor", overSelectTextColor);
                bundle.putBoolean("isOpenFrontCamera", openFrontCamera);

                // The arguments must be set before the fragment is shown below.
                pickerFragment.setArguments(bundle);
                // Stored in the field so the current picker stays reachable after this listener
                // returns.
                imagePicker = pickerFragment;

                // Shows the picker under the tag "picker".
                imagePicker.show(getSupportFragmentManager(), "picker");

            }
        });


        interImgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


    }
}
