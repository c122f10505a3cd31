package com.dorrito.batchbackgroundremover.Activites;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertController;

import b.b.c.h_2;

import app.remover.main.models.ImageModel;
import app.util.k;
import c.e.a.g_2;
import c.g.a.e_2;
import c.g.a.f_2;
import c.g.a.h.c_2;

import com.dorrito.batchbackgroundremover.R;

import d.a.a.i;
import d.a.a.j;
import d.a.a.m;
import d.a.a.v;

import ja.burhanrashid52.photoeditor.PhotoEditorView;

import java.util.Objects;

/**
 * Screen that puts the cut-out image over a new background. The background can be a solid colour
 * or a picked picture, and Done saves the combined result.
 */
public class ChangeBackgroundActivity extends h_2 implements c.c.a.h_2.d_2, c.c.a.h_2.a_2 {
    public c.c.a.h_2 imagePicker;
    public PhotoEditorView photoEditorView;
    public Context context;
    public ImageModel imageModel;
    public TextView doneBtn, colorBtn, imageBtn, interImgBtn;
    public m photoEditor;
    public int selectionType;


    @Override
    public void i(Uri uri, String tag) {
        String path = k.h(context, uri);
        // An empty resolved path falls back to a fixed app directory plus the last segment of the
        // uri string.
        if (path.length() < 1) {
            path = "/storage/emulated/0/Android/data/com.dorrito.batchbackgroundremover/files/DCIM/" +
                    uri.toString().split("/")[uri.toString().split("/").length - 1];
        }
        photoEditorView.getSource().
                setImageBitmap(k.q(path));
    }

    /**
     * Loads the uri into ivImage through the request builder below.
     */
    @Override
    public void k(Uri uri, ImageView ivImage) {
        // loads the image at the uri into the given view
        c.e.a.h_2 requestManager = c.e.a.b_2.b(this).h.c(this);
        // Fails here with a NullPointerException rather than later inside the builder.
        Objects.requireNonNull(requestManager);
        g_2 requestBuilder = new g_2(requestManager.c_4, requestManager, Drawable.class, requestManager.d);
        requestBuilder.H = uri;
        requestBuilder.K = true;
        requestBuilder.s(ivImage);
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

        m.a_2 builder = new m.a_2(this, photoEditorView);
        photoEditor = new m(builder);
        imageModel = this.getIntent().getParcelableExtra("imageModel");
        // The decoded size of this image also sets the size of any solid-colour background made
        // later.
        Bitmap result = BitmapFactory.decodeFile(imageModel.path);
        Bitmap mask = BitmapFactory.decodeResource(getResources(), R.drawable.back);


        // 111 is the default when the extra is absent. Only 333 selects k.r when saving; every
        // other value uses k.s.
        selectionType = getIntent().getIntExtra("type", 111);

        // adds the loaded image as a movable view on the editor
        v viewType = v.IMAGE;
        // Inflated with no parent, so the view's layout params come only from those built below.
        View imageRootView = photoEditor.a.inflate(R.layout.view_photo_editor_image, null);
        if (imageRootView != null) {
            // Tags the view with its type so it can be told apart from other editor views.
            imageRootView.setTag(viewType);
            ImageView closeView = imageRootView.findViewById(R.id.imgPhotoEditorClose);
            if (closeView != null) {
                closeView.setOnClickListener(new d.a.a.k(photoEditor, imageRootView, viewType));
            }
        }
        ImageView editorImage = imageRootView.findViewById(R.id.imgPhotoEditorImage);
        FrameLayout frameBorder = imageRootView.findViewById(R.id.frmBorder);
        ImageView imageClose = imageRootView.findViewById(R.id.imgPhotoEditorClose);
        editorImage.setImageBitmap(result);
        d.a.a.g_2 multiTouchListener = new d.a.a.g_2(null, photoEditor.c, photoEditor.d, true, null);
        multiTouchListener.l = new j(photoEditor, frameBorder, imageClose);
        imageRootView.setOnTouchListener(multiTouchListener);
        // Wrap-content and centred, so the cut-out starts in the middle of the editor at its own
        // size.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        // The view is added as a child and then recorded in the editor's list, in that order.
        photoEditor.c.addView(imageRootView, params);
        photoEditor.f.add(imageRootView);


        // Saving happens in the callback, not here. The catch only sees exceptions thrown before
        // the callback runs. The callback's failure method is empty, so an asynchronous failure
        // shows nothing.
        doneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    photoEditor.a(new i() {
                        @Override
                        public void a(Bitmap b) {
                            // Same rule as in onCreate: 333 saves with k.r, anything else with
                            // k.s. Both use the image's original name.
                            if (selectionType == 333) {
                                k.r(context, b, imageModel.name);
                            } else {
                                k.s(context, b, imageModel.name);
                            }
                            Toast.makeText(context, R.string.saved, Toast.LENGTH_SHORT).show();
                            // Leaves the screen once the save call returns.
                            onBackPressed();
                        }

                        @Override
                        public void b(Exception exception) {
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, R.string.please_select_background, Toast.LENGTH_SHORT).show();
                }
            }
        });


        // Colour picker dialog. The chosen colour is applied only when OK is pressed.
        colorBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    c_2 dialogBuilder = new c_2(context);
                    String title = getString(R.string.choose_color);
                    dialogBuilder.a.a.d = title;
                    c.g.a.i.c_2 renderer = f_2.y(c.g.a.c_2.b_2.FLOWER);
                    dialogBuilder.c.setRenderer(renderer);
                    // Sets the picker's colour density to 12.
                    dialogBuilder.c.setDensity(12);
                    // The live selection listener is empty, so the preview does not change while
                    // the user browses colours.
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


                                // The fill matches the cut-out's decoded size. A 1080x1920 image
                                // gives a 1080x1920 ARGB_8888 bitmap, 4 bytes per pixel, about 8.3
                                // MB.
                                Bitmap bitmap = Bitmap.createBitmap(result.getWidth(), result.getHeight(), Bitmap.Config.ARGB_8888);
                                Canvas canvas = new Canvas(bitmap);
                                canvas.drawColor(selectedColor);


                                // Replaces the editor's background only. The cut-out view added in
                                // onCreate stays on top.
                                photoEditorView.getSource().setImageBitmap(bitmap);


                            } catch (Exception e) {
                                // Errors are only logged, and the dialog still closes.
                                e.printStackTrace();
                            }

                        }
                    };
                    b.b.c.g_2.a_2 alertBuilder = dialogBuilder.a;
                    c.g.a.h.b_2 positiveClickListener = new c.g.a.h.b_2(dialogBuilder, positiveListener);
                    AlertController.b_2 positiveParams = alertBuilder.a;
                    positiveParams.f = okText;
                    positiveParams.g = positiveClickListener;
                    String cancelText = getString(R.string.cancel);
                    DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    };
                    // The same params object as above, reached through dialogBuilder.a.
                    AlertController.b_2 negativeParams = dialogBuilder.a.a;
                    negativeParams.h = cancelText;
                    negativeParams.i = negativeListener;
                    // Builds and shows the dialog after both buttons are set. Cancel only
                    // dismisses it.
                    dialogBuilder.a().show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        imageBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Peek height and grid spacing go through k.d before they are passed on.
                int size = k.d(360);
                int spacing = k.d(2);

                int spanCount = 3;

                int multiSelectBarBgColor = android.R.color.white;
                int multiselectTextColor = R.color.primary_text;
                int multiselectDoneTextColor = R.color.multiselect_done;
                int overSelectTextColor = R.color.error_text;
                // Integer.MAX_VALUE places no upper limit on displayed images or multi-select
                // count.
                int max = Integer.MAX_VALUE;
                int min = 1;

                String tag = null;
                boolean dismissOnSelect = true;


                // Single selection together with dismissOnSelect closes the sheet after one pick.
                boolean multiSelect = false;
                boolean showOverSelectMessage = true;
                boolean showCamera = true;
                boolean openFrontCamera = false;

                boolean showGallery = true;

                String authority = "com.dorrito.batchbackgroundremover";
                c.c.a.h_2 pickerFragment = new c.c.a.h_2();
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

                // The arguments must be set before the fragment is added below.
                pickerFragment.a0(bundle);
                imagePicker = pickerFragment;

                b.m.a.c_2 picker = imagePicker;
                b.m.a.j fragmentManager = p();
                picker.e0 = false;
                picker.f0 = true;
                b.m.a.k fm = (b.m.a.k) fragmentManager;
                Objects.requireNonNull(fm);
                // Adds the picker under the tag "picker" and commits the transaction.
                b.m.a.a_2 ft = new b.m.a.a_2(fm);
                ft.b(picker, "picker");
                ft.f(false);

            }
        });


        interImgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


    }
}
