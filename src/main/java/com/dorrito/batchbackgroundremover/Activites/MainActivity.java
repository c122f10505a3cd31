/*
 * Collects images for background removal into a shared static list that always ends with two
 * placeholder tiles, gallery and camera, and hands the real images to AutoRemoveActivity when the
 * device is online. Images come in three ways: from the picker fragment through onImagesSelected,
 * from a camera capture read back in onActivityResult, or from ClipData on the launching intent.
 * onCreate also starts a remote config fetch, calls Config.init and binds a billing client that is
 * stored in a static field. When that client's a() is false afterwards, or onResume finds no paid
 * flag, the purchase dialog is shown and Config.MAX_SELECT drops to 6. The dialog starts a
 * one-item purchase flow, and purchaseListener passes each reported purchase to handlePurchase,
 * which hands its token to the client for consumption.
 */
package com.dorrito.batchbackgroundremover.Activites;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.gallery.SelectedImagesAdapter;
import app.model.ImageModel;
import app.task.LoadImagesTask;
import app.task.PurchaseCallback;
import app.task.PurchaseResponseListener;
import app.util.ImageUtils;

import c.b.a.a.d0;
import c.b.a.a.f_2;
import c.b.a.a.i;
import c.b.a.a.p;
import c.b.a.a.r;
import c.b.a.a.t;
import c.b.a.a.u;
import c.b.a.a.v;
import c.b.a.a.w;
import c.b.a.a.z;
import c.h.d.t.d_2;
import c.h.d.t.l;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProxyBillingActivity;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.app.remover.config.Config;
import com.bumptech.glide.Glide;
import com.dorrito.batchbackgroundremover.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.imagepicker.lib.ImagePickerFragment;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements ImagePickerFragment.OnImagesSelectedListener, ImagePickerFragment.ImageLoader {

    /**
     * Opens GalleryActivity when tapped; the listener is set in onCreate.
     */
    public TextView galleryButton;
    public LinearLayout fabNext;
    public FloatingActionButton removeButton;
    /**
     * Holds this activity itself, not the application context, so the purchase flow can cast it
     * back to Activity when it starts ProxyBillingActivity.
     */
    public static Context appContext;
    public SelectedImagesAdapter imageAdapter;
    public RecyclerView recyclerView;
    /**
     * Static, so it outlives one activity instance; the adapter is given this same list object,
     * and onCreate resets it to the two placeholders before showing it.
     */
    public static ArrayList<ImageModel> selectedImages = new ArrayList<>();
    public ImagePickerFragment pickerFragment;
    /**
     * Recomputed each time the picker opens: how many more images the picker may return.
     */
    public int maxSelectCount;
    /**
     * Assigned once in onCreate; the purchase dialog and handlePurchase both read it through this
     * static field and cast it back to c.b.a.a.b_2.
     */
    public static BillingClient billingClient;
    /**
     * Written only on the pre-M camera path; the M and later path uses a local Uri instead.
     */
    public Uri photoUri;
    /**
     * Set just before the camera intent is launched and read back in onActivityResult, so both
     * must stay tied to the same capture.
     */
    public File cameraFile;
    public String imageFileName = "";
    /**
     * Request code for the camera intent; onActivityResult acts only on results carrying this
     * value.
     */
    public int cameraRequestCode = 222;
    /**
     * Static, so once set to true the purchase dialog stays hidden for the rest of the process.
     */
    public static boolean paywallShown = false;

    @Override
    public void onImagesSelected(List<Uri> uris, String tag) {
        Toast.makeText(appContext, R.string.loading_images, Toast.LENGTH_SHORT).show();
        new Handler(Looper.getMainLooper()).postDelayed(new LoadImagesTask(this, uris), 200L);
    }

    @Override
    public void loadImage(Uri uri, ImageView imageView) {
        // Glide ties the request to this activity's lifecycle and loads the image into the view
        // off the main thread.
        Glide.with(this).load(uri).into(imageView);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results with request code 222 are handled; a cancelled capture leaves
        // the list unchanged.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == cameraRequestCode) {
                try {
                    // Reads the file the camera app wrote to cameraFile and passes it through
                    // loadRotatedBitmap, then hands the bitmap to scaleBitmap with a bound of
                    // 2000.
                    Bitmap realImage = ImageUtils.scaleBitmap(ImageUtils.loadRotatedBitmap(cameraFile.getAbsolutePath()),
                            2000);
                    // Saved as a PNG in the cache directory under the same timestamped name chosen
                    // when the capture started.
                    File file = ImageUtils.saveToCachePng(appContext, realImage, imageFileName);
                    // Inserted at index 0, so the two placeholder tiles stay last, which the next
                    // button counts on. The list is not re-bound here; onResume, which runs after
                    // this result, calls setAdapter again.
                    selectedImages.add(0, new ImageModel(file.getAbsolutePath(), file.getName()));
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure in load, scale or save ends here: nothing is added and a generic
                    // error toast is shown.
                    Toast.makeText(appContext, appContext.getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, or those lookups return null.
        setContentView(R.layout.activity_main);
        recyclerView = findViewById(R.id.recycler_view);

        fabNext = findViewById(R.id.fab_next);
        fabNext.setVisibility(View.GONE);
        galleryButton = findViewById(R.id.show_gallery);
        removeButton = findViewById(R.id.remove_btn);
        // Must be assigned before Config.init, the adapter and the dialogs, all of which use
        // appContext.
        appContext = this;
        // Fetch and activate the remote config values
        c.h.d.c_2 firebaseApp = c.h.d.c_2.b();
        firebaseApp.a();
        c.h.d.t.e_2 mFirebaseRemoteConfig = firebaseApp.d.a(l.class).c();
        c.h.d.t.n.k fetchHandler = mFirebaseRemoteConfig.f;
        // Reads the stored minimum fetch interval, falling back to the static default
        // c.h.d.t.n.k.i when none has been saved.
        long minimumFetchInterval = fetchHandler.g.a.getLong("minimum_fetch_interval_in_seconds", c.h.d.t.n.k.i);
        fetchHandler.e.b().f(fetchHandler.c_4, new c.h.d.t.n.g_2(fetchHandler, minimumFetchInterval)).l(d_2.a)
                .m(mFirebaseRemoteConfig.b, new c.h.d.t.b_2(mFirebaseRemoteConfig))
                .b(this, task -> {
                });
        // Runs before any read of Config.MAX_SELECT in the selection handler or onResume.
        Config.init(appContext);
        MainActivity.selectedImages.add(new ImageModel(null, "gallery"));
        MainActivity.selectedImages.add(new ImageModel(null, "camera"));
        // The adapter gets the static list itself, not a copy, so later changes to selectedImages
        // show up once the adapter is re-bound.
        imageAdapter = new SelectedImagesAdapter(appContext, MainActivity.selectedImages, new ImageSelectionHandler());

        // Tapping next does nothing but show a toast when neither mobile nor wifi reports
        // CONNECTED.
        fabNext.setOnClickListener(v -> {
            boolean isConnectedInternet = isConnectedToInternet(MainActivity.this);
            if (isConnectedInternet) {
                Intent intent = new Intent(MainActivity.this, AutoRemoveActivity.class);
                ArrayList<ImageModel> images = new ArrayList<>();
                images.addAll(selectedImages);
                // Drops the last two entries, the gallery and camera tiles. For example, [img1,
                // img2, gallery, camera] becomes [img1, img2], so only real images are sent.
                images.remove(images.size() - 1);
                images.remove(images.size() - 1);
                // An ArrayList goes through the Serializable overload of putExtra, so each
                // ImageModel must be serializable when the intent is sent.
                intent.putExtra("images", images);
                startActivity(intent);
            } else {
                Toast.makeText(MainActivity.this, R.string.check_internet, Toast.LENGTH_SHORT).show();
            }
        });


        // Posted, so it runs after onCreate returns. Because selectedImages is static, the add
        // calls above can pile onto entries left by an earlier instance; this clear puts the list
        // back to exactly the two placeholders before it is shown.
        new Handler(Looper.getMainLooper()).post(
                () -> {
                    MainActivity.selectedImages.clear();
                    MainActivity.selectedImages.add(new ImageModel(null, "gallery"));
                    MainActivity.selectedImages.add(new ImageModel(null, "camera"));
                    recyclerView.setAdapter(imageAdapter);
                    // Removes cached files from earlier sessions, including PNGs saved from camera
                    // captures.
                    ImageUtils.clearDirectory(getCacheDir());
                }
        );
        galleryButton.setOnClickListener(view -> startActivity(new Intent(appContext, GalleryActivity.class)));
        // Asks before clearing the whole list; the dialog cannot be cancelled, so it closes only
        // through yes or no.
        removeButton.setOnClickListener(view -> {
            Dialog dialog = new Dialog(appContext);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.list_remove_dialog);
            dialog.setCancelable(false);

            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(dialog.getWindow().getAttributes());
            layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

            dialog.findViewById(R.id.yes_btn).setOnClickListener(view1 -> {
                // Confirming does the same reset as onCreate's posted task: placeholders only, and
                // an empty cache directory.
                MainActivity.selectedImages.clear();
                MainActivity.selectedImages.add(new ImageModel(null, "gallery"));
                MainActivity.selectedImages.add(new ImageModel(null, "camera"));
                recyclerView.setAdapter(imageAdapter);
                ImageUtils.clearDirectory(getCacheDir());
                dialog.dismiss();
            });

            dialog.findViewById(R.id.no_btn).setOnClickListener(view1 -> dialog.dismiss());
            dialog.show();
            // The wrap-content size is applied after show(), once the dialog's window has been set
            // up.
            dialog.getWindow().setAttributes(layoutParams);
        });
        // Handles images shared into the app. With no ClipData, getClipData returns null and the
        // loop throws; the catch logs this and a normal launch goes on.
        try {
            Intent intent = getIntent();
            ClipData clipData = intent.getClipData();
            ArrayList<Uri> imagesArrayList = new ArrayList<Uri>();
            for(int i=0;i<clipData.getItemCount();i++){
                imagesArrayList.add(clipData.getItemAt(i).getUri());
            }
            // Queued 200 ms later, after the reset task posted above, so shared images are loaded
            // into the freshly reset list.
            new Handler(Looper.getMainLooper()).postDelayed(new LoadImagesTask(this, imagesArrayList), 200L);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // purchaseListener is a field initializer, so it is already set when onCreate runs; the
        // null check guards the constructor below.
        i purchasesListener = purchaseListener;
        if (purchasesListener == null) {
            throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
        }
        // The client is stored in the static field here, before any connection state is checked.
        c.b.a.a.b_2 billingClientImpl = new c.b.a.a.b_2(null, true, this, purchasesListener);
        billingClient = billingClientImpl;
        // Every branch below ends by reporting one of the r results to this callback, unless the
        // bind succeeds.
        final PurchaseCallback listener = new PurchaseCallback(this);
        // Connect to the Play billing service
        if (billingClientImpl.a()) {
            c.h.b.a.e.e.a_2.e("BillingClient", "Service connection is valid. No need to re-initialize.");
            listener.onBillingSetupFinished(r.j);
        } else if (billingClientImpl.a == 1) {
            c.h.b.a.e.e.a_2.f("BillingClient", "Client is already in the process of connecting to billing service.");
            listener.onBillingSetupFinished(r.c);
        } else if (billingClientImpl.a == 3) {
            c.h.b.a.e.e.a_2.f("BillingClient", "Client was already closed and can't be reused. Please create another instance.");
            listener.onBillingSetupFinished(r.k);
        } else {
            // Field a is set to 1 before binding starts, so a repeat call while connecting takes
            // the branch that reports r.c. Each failure branch below sets it back to 0 so setup
            // can be tried again.
            billingClientImpl.a = 1;
            u broadcastManager = billingClientImpl.d;
            t receiver = broadcastManager.b;
            Context context = broadcastManager.a;
            IntentFilter filter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
            // The update receiver is registered at most once; the receiver's b flag records that
            // it already is.
            if (!receiver.b) {
                context.registerReceiver(receiver.c_4.b, filter);
                receiver.b = true;
            }
            c.h.b.a.e.e.a_2.e("BillingClient", "Starting in-app billing setup.");
            billingClientImpl.g = new p(billingClientImpl, listener);
            Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
            intent.setPackage("com.android.vending");
            // The bind intent is resolved against the Play Store package only, and only the first
            // match is used.
            List<ResolveInfo> queryIntentServices = billingClientImpl.e.getPackageManager().queryIntentServices(intent, 0);
            if (queryIntentServices != null && !queryIntentServices.isEmpty()) {
                ServiceInfo serviceInfo = queryIntentServices.get(0).serviceInfo;
                if (serviceInfo != null) {
                    String packageName = serviceInfo.packageName;
                    String serviceName = serviceInfo.name;
                    // Binding goes ahead only when the resolved service really belongs to
                    // com.android.vending and has a class name.
                    if ("com.android.vending".equals(packageName) && serviceName != null) {
                        ComponentName componentName = new ComponentName(packageName, serviceName);
                        Intent intent2 = new Intent(intent);
                        intent2.setComponent(componentName);
                        // The client's b string is sent along as the library version extra.
                        intent2.putExtra("playBillingLibraryVersion", billingClientImpl.b);
                        // A true return only means the bind was accepted; the connection result
                        // reaches p later, not here.
                        if (billingClientImpl.e.bindService(intent2, billingClientImpl.g, 1)) {
                            c.h.b.a.e.e.a_2.e("BillingClient", "Service was bonded successfully.");
                        } else {
                            c.h.b.a.e.e.a_2.f("BillingClient", "Connection to Billing service is blocked.");
                            billingClientImpl.a = 0;
                            c.h.b.a.e.e.a_2.e("BillingClient", "Billing service unavailable on device.");
                            listener.onBillingSetupFinished(r.b);
                        }
                    } else {
                        c.h.b.a.e.e.a_2.f("BillingClient", "The device doesn't have valid Play Store.");
                        billingClientImpl.a = 0;
                        c.h.b.a.e.e.a_2.e("BillingClient", "Billing service unavailable on device.");
                        listener.onBillingSetupFinished(r.b);
                    }
                } else {
                    billingClientImpl.a = 0;
                    c.h.b.a.e.e.a_2.e("BillingClient", "Billing service unavailable on device.");
                    listener.onBillingSetupFinished(r.b);
                }
            } else {
                billingClientImpl.a = 0;
                c.h.b.a.e.e.a_2.e("BillingClient", "Billing service unavailable on device.");
                listener.onBillingSetupFinished(r.b);
            }
        }
        // If a() is false at this point, the paid flag is cleared and the paywall is shown, which
        // also sets MAX_SELECT to 6.
        if (!billingClient.a()) {
            ImageUtils.setPaid(appContext, false);
            showPaywall();
            Log.i("Payment", "Payment not paid");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-binding the adapter shows images added while the activity was not in the foreground,
        // such as a camera result or a finished load task.
        recyclerView.setAdapter(imageAdapter);
        try {
            // A stored paid flag lifts the limit to 100. Otherwise showPaywall caps it at 6, while
            // the dialog itself is skipped once paywallShown is true.
            boolean isPurchased = ImageUtils.isPaid(appContext);
            if (isPurchased) {
                Config.MAX_SELECT = 100;
            } else {
                showPaywall();
            }
        } catch (Exception e) {
            // A failure in the paid check only logs; the current limit stays as it is.
            e.printStackTrace();
        }
    }

    /**
     * The selection list's callback: its gallery tile calls showDialog(2), its camera tile
     * showDialog(1).
     */
    public class ImageSelectionHandler implements SelectedImagesAdapter.SelectionCallback {
        /**
         * Reference to the enclosing activity; not read inside showDialog.
         */
        public final MainActivity activity = MainActivity.this;

        public void showDialog(int position) {
            // The size includes the two placeholder tiles. With MAX_SELECT 6, the tiles work while
            // the list holds at most 3 real images (size 5).
            if (MainActivity.selectedImages.size() < Config.MAX_SELECT) {
                if (position == 2) {
                    // The +2 offsets the two placeholders. Example: MAX_SELECT 6 and size 3 (one
                    // real image) give 6 + 2 − 3 = 5 more images from the picker.
                    maxSelectCount = Config.MAX_SELECT + 2;
                    maxSelectCount = maxSelectCount - MainActivity.selectedImages.size();
                    // Clamped at zero so the picker never gets a negative maximum.
                    if (maxSelectCount < 0) {
                        maxSelectCount = 0;
                    }
                    // Sizes are converted from dp so the sheet and grid look the same across
                    // screen densities.
                    int peekHeight = ImageUtils.dpToPx(360);
                    int gridSpacing = ImageUtils.dpToPx(2);
                    if (maxSelectCount < 0) {
                        throw new IllegalArgumentException("Maximum Multi Select Count must be > 0");
                    }
                    // Build the image picker and show it as a dialog
                    Bundle bundle = new Bundle();
                    bundle.putString("providerAuthority", "com.dorrito.batchbackgroundremover.fileprovider");
                    bundle.putString("tag", null);
                    bundle.putBoolean("isMultiSelect", true);
                    bundle.putBoolean("dismissOnSelect", false);
                    // No cap on how many images the picker displays; only the selection count is
                    // limited.
                    bundle.putInt("maximumDisplayingImages", Integer.MAX_VALUE);
                    bundle.putInt("minimumMultiSelectCount", 1);
                    bundle.putInt("maximumMultiSelectCount", maxSelectCount);
                    bundle.putBoolean("showCameraTile", true);
                    bundle.putBoolean("showGalleryTile", true);
                    bundle.putInt("peekHeight", peekHeight);
                    bundle.putInt("spanCount", 3);
                    bundle.putInt("gridSpacing", gridSpacing);
                    // The three color entries here and the over-select color pass resource ids,
                    // not resolved color values.
                    bundle.putInt("multiSelectBarBgColor", android.R.color.white);
                    bundle.putInt("multiSelectTextColor", R.color.primary_text);
                    bundle.putInt("multiSelectDoneTextColor", R.color.primary_text);
                    bundle.putBoolean("showOverSelectMessage", true);
                    bundle.putInt("overSelectTextColor", R.color.error_text);
                    bundle.putBoolean("isOpenFrontCamera", false);
                    ImagePickerFragment picker = new ImagePickerFragment();
                    picker.setArguments(bundle);
                    pickerFragment = picker;
                    // This activity implements the picker's listener and image loader interfaces,
                    // onImagesSelected and loadImage above.
                    pickerFragment.show(getSupportFragmentManager(), "picker");
                } else {
                    // Any position other than 2 starts a camera capture. On M and later, the
                    // output is shared through a FileProvider content Uri.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // The timestamped name is kept in a field so onActivityResult saves the
                        // processed PNG under the same name.
                        imageFileName = "img_" + System.currentTimeMillis() + ".png";
                        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        cameraFile = new File(appContext.getCacheDir(), imageFileName);
                        // The package name is used as the provider authority; getUriForFile throws
                        // unless a FileProvider with that authority is declared and covers the
                        // cache directory.
                        Uri photoUri = FileProvider.getUriForFile(
                                getApplicationContext(),
                                getPackageName(),
                                cameraFile
                        );
                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                        startActivityForResult(cameraIntent, cameraRequestCode);
                    } else {
                        // Before M, a plain file Uri is passed to the camera app instead of a
                        // content Uri.
                        imageFileName = "img_" + System.currentTimeMillis() + ".png";
                        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                        // Sets the VM policy to one built with no detections, replacing any VM
                        // policy set earlier.
                        StrictMode.setVmPolicy(builder.build());
                        cameraFile = new File(appContext.getCacheDir(), imageFileName);
                        try {
                            // The empty file is created ahead of the capture; if that fails, the
                            // error is logged and the camera is still launched.
                            cameraFile.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        photoUri = Uri.fromFile(cameraFile);
                        Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                        intentFromCapture.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        startActivityForResult(intentFromCapture, cameraRequestCode);
                    }
                }
            } else {
                // When the list is already at the limit, the user gets a toast and then the
                // purchase dialog.
                Toast.makeText(
                        MainActivity.this,
                        R.string.cant_choose_more_than_6,
                        Toast.LENGTH_SHORT
                ).show();
                showPurchaseDialog();
            }
        }
    }

    /**
     * The limit is set to 6 even when showPurchaseDialog skips the dialog because paywallShown is
     * already true.
     */
    public final void showPaywall() {
        showPurchaseDialog();
        Config.MAX_SELECT = 6;
    }

    public final void showPurchaseDialog() {
        final Dialog dialog = new Dialog(MainActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_header_polygon);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The dialog can be dismissed with back or an outside tap, as well as with the decline
        // button.
        dialog.setCancelable(true);
        final Button btnSubscribe = dialog.findViewById(R.id.bt_join);
        Button btnDecline = dialog.findViewById(R.id.bt_decline);
        // The dialog closes first; then details for the single in-app item are requested.
        btnSubscribe.setOnClickListener(v -> {
            dialog.dismiss();
            ArrayList<String> skusList = new ArrayList<>();
            skusList.add("premium_btn_007");

            ArrayList<String> inapp = new ArrayList<>(skusList);
            // Without a billing client, the user is sent to the system add-account screen with the
            // Google account type preselected.
            if (billingClient != null) {
                try {
                    c.b.a.a.j skDetailsParams = new c.b.a.a.j();
                    skDetailsParams.a = "inapp";
                    skDetailsParams.b = inapp;
                    // Results arrive in this callback; a null or empty list ends the flow quietly.
                    billingClient.b(skDetailsParams, (skuDetailsResult, skuDetailsList) -> {
                        if (skuDetailsList == null || skuDetailsList.isEmpty()) {
                            return;
                        }
                        // Only the first result is used, so the list below always holds one item
                        // and the checks for more than one item are skipped.
                        SkuDetails skuDetailsTemp = skuDetailsList.get(0);
                        ArrayList<SkuDetails> skuDetails = new ArrayList<>();
                        skuDetails.add(skuDetailsTemp);
                        if (skuDetails.isEmpty()) {
                            throw new IllegalArgumentException("SkuDetails must be provided.");
                        }
                        int size = skuDetails.size();
                        for (int i = 0; i < size; i++) {
                            if (skuDetails.get(i) == null) {
                                throw new IllegalArgumentException("SKU cannot be null.");
                            }
                        }
                        if (skuDetails.size() > 1) {
                            SkuDetails firstSku = skuDetails.get(0);
                            String firstType = firstSku.b();
                            int typeCount = skuDetails.size();
                            for (int i = 0; i < typeCount; i++) {
                                SkuDetails otherSku = skuDetails.get(i);
                                if (!firstType.equals("play_pass_subs") && !otherSku.b().equals("play_pass_subs")
                                        && !firstType.equals(otherSku.b())) {
                                    throw new IllegalArgumentException("SKUs should have the same type.");
                                }
                            }
                            String firstPackage = firstSku.c();
                            int packageCount = skuDetails.size();
                            for (int i = 0; i < packageCount; i++) {
                                SkuDetails otherSku = skuDetails.get(i);
                                if (!firstType.equals("play_pass_subs") && !otherSku.b().equals("play_pass_subs")
                                        && !firstPackage.equals(otherSku.c())) {
                                    throw new IllegalArgumentException("All SKUs must have the same package name.");
                                }
                            }
                        }
                        c.b.a.a.d_2 flowParams = new c.b.a.a.d_2();
                        // flowParams.a is true only when the first SKU's c() string is non-empty.
                        flowParams.a = !skuDetails.get(0).c().isEmpty();
                        flowParams.b = null;
                        flowParams.d = null;
                        flowParams.c = null;
                        flowParams.e = 0;
                        flowParams.f = skuDetails;
                        flowParams.g = false;
                        // Launch the purchase flow for the premium item
                        Activity activity = (Activity) MainActivity.appContext;
                        // The static client is cast back to its concrete class so its flags (h, j,
                        // o and others) can be read.
                        c.b.a.a.b_2 realClient = (c.b.a.a.b_2) MainActivity.billingClient;
                        if (!realClient.a()) {
                            // An unready client reports r.k through d and no purchase flow starts.
                            realClient.d(r.k);
                        } else {
                            String oldSku;
                            ArrayList<SkuDetails> skuDetailsList2 = new ArrayList<>();
                            skuDetailsList2.addAll(flowParams.f);
                            SkuDetails totalSku = skuDetailsList2.get(0);
                            // Despite its name, oldSku holds the item's b() value, which is
                            // compared to "subs" and logged as the item type.
                            oldSku = totalSku.b();

                            // True when g, b, d, e or a is set. With the values set above, only a
                            // can make it true, so a client whose j is false reports r.f whenever
                            // the SKU's c() string is non-empty.
                            boolean multiItemSubscriptionsSupported = flowParams.g || flowParams.b != null || flowParams.d != null || flowParams.e != 0 || flowParams.a;
                            if (oldSku.equals("subs") && !realClient.h) {
                                c.h.b.a.e.e.a_2.f("BillingClient", "Current client doesn't support subscriptions.");
                                realClient.d(r.m);
                            } else if (multiItemSubscriptionsSupported && !realClient.j) {
                                c.h.b.a.e.e.a_2.f("BillingClient", "Current client doesn't support extra params for buy intent.");
                                realClient.d(r.f);
                            } else if (skuDetailsList2.size() > 1 && !realClient.o) {
                                c.h.b.a.e.e.a_2.f("BillingClient", "Current client doesn't support multi-item purchases.");
                                realClient.d(r.n);
                            } else {
                                String sku = "";
                                // Builds a log label from each SkuDetails' string form, joined by
                                // commas; two items would give "A, B".
                                for (int i = 0; i < skuDetailsList2.size(); i++) {
                                    sku = String.valueOf(sku);
                                    sku = sku + String.valueOf(skuDetailsList2.get(i));
                                    if (i < skuDetailsList2.size() - 1) {
                                        sku = String.valueOf(sku).concat(", ");
                                    }
                                }
                                c.h.b.a.e.e.a_2.e("BillingClient", "Constructing buy intent for " + sku + ", item type: " + oldSku);
                                Future<?> future;
                                // When j is set, a full extras bundle is built for the d0 task;
                                // otherwise the w task gets only the SKU and its type.
                                if (realClient.j) {
                                    boolean isSubscriptionUpgradeDowngradeChange = realClient.k;
                                    boolean preferPendingPurchases = realClient.p;
                                    final String playBillingLibraryVersion = realClient.b;
                                    Bundle buyIntentExtraParams = new Bundle();
                                    buyIntentExtraParams.putString("playBillingLibraryVersion", playBillingLibraryVersion);
                                    // Each optional extra is added only when it is set, so the
                                    // bundle carries no empty keys.
                                    if (flowParams.e != 0) {
                                        buyIntentExtraParams.putInt("prorationMode", flowParams.e);
                                    }
                                    if (!TextUtils.isEmpty(flowParams.b)) {
                                        buyIntentExtraParams.putString("accountId", flowParams.b);
                                    }
                                    if (!TextUtils.isEmpty(flowParams.d)) {
                                        buyIntentExtraParams.putString("obfuscatedProfileId", flowParams.d);
                                    }
                                    if (flowParams.g) {
                                        buyIntentExtraParams.putBoolean("vr", true);
                                    }
                                    if (!TextUtils.isEmpty(null)) {
                                        buyIntentExtraParams.putStringArrayList("skusToReplace", new ArrayList<>(Arrays.asList(new String[]{null})));
                                    }
                                    if (!TextUtils.isEmpty(flowParams.c)) {
                                        buyIntentExtraParams.putString("oldSkuPurchaseToken", flowParams.c);
                                    }
                                    if (!TextUtils.isEmpty(null)) {
                                        buyIntentExtraParams.putString("oldSkuPurchaseId", null);
                                    }
                                    if (!TextUtils.isEmpty(null)) {
                                        buyIntentExtraParams.putString("paymentsPurchaseParams", null);
                                    }
                                    // Pending purchases are requested only when both k and p are
                                    // true.
                                    if (isSubscriptionUpgradeDowngradeChange && preferPendingPurchases) {
                                        buyIntentExtraParams.putBoolean("enablePendingPurchases", true);
                                    }
                                    final ArrayList<String> skuTokens = new ArrayList<>();
                                    final ArrayList<String> offerTokens = new ArrayList<>();
                                    final ArrayList<String> offerIds = new ArrayList<>();
                                    final ArrayList<Integer> offerTypes = new ArrayList<>();
                                    final ArrayList<String> serializedDocids = new ArrayList<>();
                                    int i = 0;
                                    boolean hasDifferentToken = false;
                                    boolean hasDifferentOfferId = false;
                                    boolean isOfferPersonalized = false;
                                    boolean isSerializedDocidSet = false;
                                    // Fills one list per SKU with matching indexes. The
                                    // skuDetailsToken list is the exception: it grows only for
                                    // non-empty tokens, so it can end up shorter than the others.
                                    while (i < skuDetailsList2.size()) {
                                        SkuDetails skuDetailsItem = skuDetailsList2.get(i);
                                        if (!skuDetailsItem.b.optString("skuDetailsToken").isEmpty()) {
                                            ArrayList<String> skuDetailsToken = skuTokens;
                                            skuDetailsToken.add(skuDetailsItem.b.optString("skuDetailsToken"));
                                        }
                                        String offerIdToken = "";
                                        try {
                                            // The offer token comes from parsing a as JSON; a
                                            // parse error leaves it as the empty string.
                                            offerIdToken = new JSONObject(skuDetailsItem.a).optString("offer_id_token");
                                        } catch (JSONException e) {
                                        }
                                        String offerId = skuDetailsItem.b.optString("offer_id");
                                        int offerType = skuDetailsItem.b.optInt("offer_type");
                                        String serializedDocid = skuDetailsItem.b.optString("serializedDocid");
                                        offerTokens.add(offerIdToken);
                                        // Each flag is an OR over all items, so one item with a
                                        // value is enough to send its whole list.
                                        boolean hasOfferToken = hasDifferentToken | (!TextUtils.isEmpty(offerIdToken));
                                        hasDifferentToken = hasOfferToken;
                                        offerIds.add(offerId);
                                        boolean hasOfferId = hasDifferentOfferId | (!TextUtils.isEmpty(offerId));
                                        hasDifferentOfferId = hasOfferId;
                                        offerTypes.add(Integer.valueOf(offerType));
                                        boolean isOfferPersonalized2 = isOfferPersonalized | (offerType != 0);
                                        isOfferPersonalized = isOfferPersonalized2;
                                        boolean isSerializedDocidSet2 = isSerializedDocidSet | (!TextUtils.isEmpty(serializedDocid));
                                        isSerializedDocidSet = isSerializedDocidSet2;
                                        serializedDocids.add(serializedDocid);
                                        i++;
                                    }
                                    if (!skuTokens.isEmpty()) {
                                        buyIntentExtraParams.putStringArrayList("skuDetailsTokens", skuTokens);
                                    }
                                    // Offer tokens need client support m; without it, r.g is
                                    // reported and the flow stops before anything is sent.
                                    if (hasDifferentToken) {
                                        if (!realClient.m) {
                                            realClient.d(r.g);
                                            return;
                                        }
                                        buyIntentExtraParams.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerTokens);
                                    }
                                    if (hasDifferentOfferId) {
                                        buyIntentExtraParams.putStringArrayList("SKU_OFFER_ID_LIST", offerIds);
                                    }
                                    if (isOfferPersonalized) {
                                        buyIntentExtraParams.putIntegerArrayList("SKU_OFFER_TYPE_LIST", offerTypes);
                                    }
                                    if (isSerializedDocidSet) {
                                        buyIntentExtraParams.putStringArrayList("SKU_SERIALIZED_DOCID_LIST", serializedDocids);
                                    }
                                    boolean skuPackageNameAdded = false;
                                    // Records whether a package name went into the bundle; the
                                    // purchase type choice below depends on it.
                                    if (!TextUtils.isEmpty(totalSku.c())) {
                                        buyIntentExtraParams.putString("skuPackageName", totalSku.c());
                                        skuPackageNameAdded = true;
                                    }
                                    if (!TextUtils.isEmpty(null)) {
                                        buyIntentExtraParams.putString("accountName", null);
                                    }
                                    // Extra SKUs are taken from index 1 onward, keeping their ids
                                    // and types in matching order.
                                    if (skuDetailsList2.size() > 1) {
                                        ArrayList<String> skusToPurchaseInAddition = new ArrayList<>(skuDetailsList2.size() - 1);
                                        ArrayList<String> skusTypeList = new ArrayList<>(skuDetailsList2.size() - 1);
                                        for (int i2 = 1; i2 < skuDetailsList2.size(); i2++) {
                                            skusToPurchaseInAddition.add(skuDetailsList2.get(i2).a());
                                            skusTypeList.add(skuDetailsList2.get(i2).b());
                                        }
                                        buyIntentExtraParams.putStringArrayList("additionalSkus", skusToPurchaseInAddition);
                                        buyIntentExtraParams.putStringArrayList("additionalSkuTypes", skusTypeList);
                                    }
                                    // Reads PROXY_PACKAGE from the intent that started this
                                    // activity. If that package cannot be found, its version is
                                    // recorded as "package not found".
                                    if (!TextUtils.isEmpty(activity.getIntent().getStringExtra("PROXY_PACKAGE"))) {
                                        final String proxyPackage = activity.getIntent().getStringExtra("PROXY_PACKAGE");
                                        buyIntentExtraParams.putString("proxyPackage", proxyPackage);
                                        try {
                                            buyIntentExtraParams.putString("proxyPackageVersion", realClient.e.getPackageManager().getPackageInfo(proxyPackage, 0).versionName);
                                        } catch (PackageManager.NameNotFoundException e2) {
                                            buyIntentExtraParams.putString("proxyPackageVersion", "package not found");
                                        }
                                    }
                                    // Chosen in order: 15 when n is set and a package name was
                                    // added, else 9 when k is set, else 7 when g is set, else 6.
                                    // For example, n false, k true gives 9.
                                    int purchaseType = 6;
                                    if (realClient.n && skuPackageNameAdded) {
                                        purchaseType = 15;
                                    } else if (realClient.k) {
                                        purchaseType = 9;
                                    } else {
                                        if (flowParams.g) {
                                            purchaseType = 7;
                                        }
                                    }

                                    // The task, the 5000 ms value and the client's c_4 are handed
                                    // to f; the result is waited on below for at most 5000 ms.
                                    future = realClient.f(new d0(realClient, purchaseType, totalSku, oldSku, flowParams, buyIntentExtraParams), 5000L, null, realClient.c_4);
                                } else {
                                    future = realClient.f(new w(realClient, totalSku, oldSku), 5000L, null, realClient.c_4);
                                }
                                try {
                                    Bundle bundle = (Bundle) future.get(5000L, TimeUnit.MILLISECONDS);
                                    // A non-zero response code from the returned bundle is wrapped
                                    // in a BillingResult and passed to d, and no activity is
                                    // started.
                                    int responseCode2 = c.h.b.a.e.e.a_2.a(bundle, "BillingClient");
                                    c.h.b.a.e.e.a_2.d(bundle, "BillingClient");
                                    if (responseCode2 != 0) {
                                        c.h.b.a.e.e.a_2.f("BillingClient", "Unable to buy item, Error response code: " + responseCode2);
                                        BillingResult errorResult = new BillingResult();
                                        errorResult.a = responseCode2;
                                        realClient.d(errorResult);
                                        return;
                                    }
                                    // On success, the bundle's BUY_INTENT PendingIntent is wrapped
                                    // for ProxyBillingActivity, which this activity then starts.
                                    final Intent intent3 = new Intent(activity, ProxyBillingActivity.class);
                                    intent3.putExtra("BUY_INTENT", (PendingIntent) bundle.getParcelable("BUY_INTENT"));
                                    activity.startActivity(intent3);
                                } catch (TimeoutException | CancellationException e3) {
                                    c.h.b.a.e.e.a_2.f("BillingClient", "Time out while launching billing flow: ; for sku: " + sku + "; try to reconnect");
                                    realClient.d(r.l);
                                    return;
                                } catch (Exception e4) {
                                    c.h.b.a.e.e.a_2.f("BillingClient", "Exception while launching billing flow: ; for sku: " + sku + "; try to reconnect");
                                    realClient.d(r.k);
                                    return;
                                }
                                BillingResult okResult = r.j;
                            }
                        }
                    });
                } catch (Exception e) {
                    // An exception thrown while making the request sends the user to the
                    // add-account screen, the same as a missing client.
                    Toast.makeText(appContext, "Please login gmail in your phone", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(Settings.ACTION_ADD_ACCOUNT);
                    intent.putExtra(Settings.EXTRA_ACCOUNT_TYPES, new String[]{"com.google"});
                    startActivity(intent);
                }
            } else {
                Toast.makeText(appContext, "Please login gmail in your phone", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(Settings.ACTION_ADD_ACCOUNT);
                intent.putExtra(Settings.EXTRA_ACCOUNT_TYPES, new String[]{"com.google"});
                startActivity(intent);
            }
        });
        btnDecline.setOnClickListener(view -> dialog.dismiss());
        // The dialog appears at most once per process, but the flag is set only when a billing
        // client exists; without one, the dialog can show again.
        if (!paywallShown) {
            dialog.show();
            if (billingClient != null) {
                paywallShown = true;
            }
        }
    }

    public i purchaseListener = new i() {
        @Override
        public void a(BillingResult billingResult, List<Purchase> purchases) {
            // Only a result with code 0 and a non-null list is acted on; each purchase in it is
            // passed to handlePurchase.
            if (billingResult.a == 0 && purchases != null) {
                for (Purchase purchase : purchases) {
                    handlePurchase(purchase);
                }
            }
        }
    };

    void handlePurchase(final Purchase purchase) {
        // Uses the "token" key if present, otherwise "purchaseToken", and the empty string when
        // neither exists.
        String purchaseToken = purchase.c.optString("token", purchase.c.optString("purchaseToken"));
        if (purchaseToken == null) {
            throw new IllegalArgumentException("Purchase token must be set");
        }
        f_2 consumeParams = new f_2();
        consumeParams.a = purchaseToken;
        PurchaseResponseListener billingConsumeResponseListener = new PurchaseResponseListener(MainActivity.this);
        c.b.a.a.b_2 realClient = (c.b.a.a.b_2) MainActivity.billingClient;
        // An unready client reports r.k to the listener at once, along with the token.
        if (!realClient.a()) {
            billingConsumeResponseListener.onConsumeResponse(r.k, consumeParams.a);
        } else if ((Future) realClient.f(new v(realClient, consumeParams, billingConsumeResponseListener), 30000L, new z(billingConsumeResponseListener, consumeParams), realClient.c()) == null) {
            billingConsumeResponseListener.onConsumeResponse(realClient.e(), consumeParams.a);
        }
    }

    private boolean isConnectedToInternet(Context context) {
        // Starts as false, so any exception thrown during the lookup counts as offline.
        boolean isInternetConnected = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Mobile is checked first. A network type that the device lacks (getNetworkInfo returns
            // null) counts as not connected.
            NetworkInfo mobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // Only CONNECTED counts; a network that is still connecting is treated as offline.
            if ((mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED) ||
                    (wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED)) {
                isInternetConnected = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isInternetConnected;
    }
}
