/*
 * Robolectric tests for MainActivity's selection screen, paywall and purchase handling. Static
 * state that outlives a test (the selection list, the paywall flag, Config.MAX_SELECT and
 * FileProvider's root cache) is reset before each one, and start() builds the activity and then
 * idles the main looper. MediaProvider feeds the image picker fake device images, and FakeStore
 * replaces MainActivity.billingClient to record product queries and to answer purchase history at
 * once. The tests tap rows, the picker, dialogs and the camera result, then check the selection
 * list, started intents, toasts and files.
 */
package com.dorrito.batchbackgroundremover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.gallery.SelectedImagesAdapter;
import app.model.ImageModel;
import app.task.PurchaseCallback;
import app.util.ImageUtils;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.app.remover.config.Config;
import com.dorrito.batchbackgroundremover.Activites.AutoRemoveActivity;
import com.dorrito.batchbackgroundremover.Activites.FullScreenViewActivity;
import com.dorrito.batchbackgroundremover.Activites.MainActivity;
import com.imagepicker.lib.ImagePickerFragment;

import java.io.File;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * NATIVE graphics mode makes Bitmap compress, decode and scale real pixels, which the size checks
 * on imported images rely on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    /** The device's images as MediaStore lists them: an id and the file's path. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Static, so a test can fill it before Robolectric creates the provider; list indices
         * serve as row ids, and entries stay until a test clears them.
         */
        static final List<String> paths = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int id = 0; id < paths.size(); id++) {
                // A last path segment of "media" lists every image, while a numeric one lists only
                // that index; for example, a uri ending in /1 gives just the row for paths.get(1).
                if (uri.getLastPathSegment().equals("media") || uri.getLastPathSegment().equals(String.valueOf(id))) {
                    Object[] row = new Object[projection.length];
                    for (int c = 0; c < projection.length; c++) {
                        // The _ID column gets the index and any other requested column gets the
                        // file path, so whichever path column the picker asks for is answered.
                        row[c] = projection[c].equals(MediaStore.Images.Media._ID) ? (Object) id : paths.get(id);
                    }
                    cursor.addRow(row);
                }
            }
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return "image/png"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** A store of the test's own: records the product query, answers the given history. */
    static class FakeStore extends BillingClient {
        c.b.a.a.j queried;
        final List<PurchaseHistoryRecord> history = new ArrayList<>();

        @Override public boolean a() { return true; }
        /**
         * Records the params and never calls the listener, so a query ends here with no product
         * details.
         */
        @Override public void b(c.b.a.a.j params, SkuDetailsResponseListener listener) { queried = params; }
        @Override public void queryPurchaseHistoryAsync(String type, PurchaseHistoryResponseListener listener) {
            // Answers at once on the calling thread, so assertions can follow the call without
            // idling the looper.
            listener.onPurchaseHistoryResponse(new BillingResult(), history);
        }
    }

    Context context;

    @Before
    public void reset() {
        // These statics outlive a test, so each is put back: no paywall shown yet, an empty
        // selection and the unpaid limit of 6.
        MainActivity.paywallShown = false;
        MainActivity.selectedImages.clear();
        Config.MAX_SELECT = 6;
        context = RuntimeEnvironment.getApplication();
        forgetFileProviderRoots();
    }

    /** FileProvider keeps its roots in a static cache, but each test has its own app folders. */
    static void forgetFileProviderRoots() {
        // An empty map makes FileProvider read its path roots again, this time for the current
        // test's app folders.
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** An image file; those made before start go elsewhere, since MainActivity clears the cache. */
    File image(File directory, String name, int width, int height) {
        File file = new File(directory, name);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF2060A0);
        ImageUtils.save(bitmap, file, Bitmap.CompressFormat.PNG);
        return file;
    }

    MainActivity start(Intent intent) {
        // setup() carries the activity through create, start and resume; 300 ms of looper time
        // then runs its posted start-up work.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle(300);
        return activity;
    }

    SelectedImagesAdapter.SelectedViewHolder row(MainActivity activity, int position) {
        // 1080 passed as a raw spec has zero mode bits, so it measures as UNSPECIFIED with size
        // 1080; layout then fixes the bounds so that rows get bound and can be found.
        activity.recyclerView.measure(1080, 1920);
        activity.recyclerView.layout(0, 0, 1080, 1920);
        return (SelectedImagesAdapter.SelectedViewHolder) activity.recyclerView.findViewHolderForAdapterPosition(position);
    }

    static <T extends View> T find(View view, Class<T> type) {
        // Searches depth-first, checking a view before its children; returns the first match, or
        // null when nothing in the tree is of that type.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void unpaidStartShowsPaywallAndJoinQueriesTheProduct() {
        MainActivity activity = start(new Intent(context, MainActivity.class));
        // Starting without a purchase shows the paywall straight away, and the selection limit
        // stays at 6.
        Dialog paywall = ShadowDialog.getLatestDialog();
        assertTrue(paywall.isShowing());
        assertFalse(ImageUtils.isPaid(activity));
        assertEquals(6, Config.MAX_SELECT);

        FakeStore store = new FakeStore();
        // The store is swapped in after start, so Join's query reaches FakeStore and not the
        // client the activity created.
        MainActivity.billingClient = store;
        paywall.findViewById(R.id.bt_join).performClick();
        // The query is for an in-app product whose only id is premium_btn_007, the same id that
        // purchaseHistoryDecidesPaid treats as paid.
        assertEquals("inapp", store.queried.a);
        assertEquals(Collections.singletonList("premium_btn_007"), store.queried.b);
    }

    @Test
    public void reportedPurchaseIsConsumedAndMarksPaid() throws Exception {
        // A Play Store service for the client to bind to, so MainActivity's own connect step runs.
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        // With a service that resolves for the bind intent, a connection can be made; p's
        // onServiceConnected sets the client's state to 2, the only state in which b_2.a() answers
        // true.
        ResolveInfo store = new ResolveInfo();
        store.serviceInfo = new ServiceInfo();
        store.serviceInfo.packageName = "com.android.vending";
        store.serviceInfo.name = "BillingService";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(bind, store);
        MainActivity activity = start(new Intent(context, MainActivity.class));
        assertTrue(MainActivity.billingClient.a());

        // A purchase with token-1 is handed to the activity's purchase listener, as the store
        // would report it.
        activity.purchaseListener.a(new BillingResult(), Collections.singletonList(new Purchase("{\"purchaseToken\":\"token-1\"}")));
        // Waits up to 100 rounds of 20 ms real sleep plus 10 ms looper time, so work on another
        // thread that posts its answer to the main looper has time to finish.
        for (int i = 0; i < 100 && !ImageUtils.isPaid(activity); i++) {
            Thread.sleep(20);
            idle(10);
        }
        assertTrue(ImageUtils.isPaid(activity));
        assertEquals(100, Config.MAX_SELECT);
    }

    @Test
    public void purchaseHistoryDecidesPaid() {
        MainActivity activity = start(new Intent(context, MainActivity.class));
        FakeStore store = new FakeStore();
        MainActivity.billingClient = store;
        BillingResult ok = new BillingResult();

        store.history.add(new PurchaseHistoryRecord("{\"productId\":\"other_product\"}"));
        // The paid decision follows the history FakeStore hands back: a record for another product
        // leaves the user unpaid, with the limit at 6.
        new PurchaseCallback(activity).onBillingSetupFinished(ok);
        assertFalse(ImageUtils.isPaid(activity));
        assertEquals(6, Config.MAX_SELECT);

        // Swapping in a record for premium_btn_007 and finishing setup again turns paid on and
        // raises the limit to 100.
        store.history.set(0, new PurchaseHistoryRecord("{\"productId\":\"premium_btn_007\"}"));
        new PurchaseCallback(activity).onBillingSetupFinished(ok);
        assertTrue(ImageUtils.isPaid(activity));
        assertEquals(100, Config.MAX_SELECT);
    }

    @Test
    public void galleryTilePicksImagesWhichAreScaledAndPutBeforeTheTiles() throws Exception {
        MediaProvider.paths.clear();
        // Device images go in the files folder, not in the cache that the activity clears; one of
        // them is 3000×1500, larger than the 2000 width seen after import.
        MediaProvider.paths.add(image(context.getFilesDir(), "device_a.png", 3000, 1500).getAbsolutePath());
        MediaProvider.paths.add(image(context.getFilesDir(), "device_b.png", 100, 50).getAbsolutePath());
        // Registered under the authority "media", the provider answers the picker's MediaStore
        // queries.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        MainActivity activity = start(new Intent(context, MainActivity.class));

        // With an empty selection, row 0 is the gallery tile; its add frame opens the picker
        // fragment tagged "picker", which allows up to MAX_SELECT (6) images.
        row(activity, 0).addFrame.performClick();
        idle(100);
        ImagePickerFragment picker = (ImagePickerFragment) activity.getSupportFragmentManager().findFragmentByTag("picker");
        assertTrue(picker.isMultiSelect);
        assertEquals(6, picker.maximumMultiSelectCount);
        RecyclerView grid = find(picker.getView(), RecyclerView.class);
        grid.measure(1080, 1920);
        grid.layout(0, 0, 1080, 1920);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        picker.doneButton.performClick();
        idle(300);

        // The two imports plus the two tiles make 4 entries, and the camera tile stays last.
        assertEquals(4, MainActivity.selectedImages.size());
        assertEquals("camera", MainActivity.selectedImages.get(3).name);
        Bitmap big = BitmapFactory.decodeFile(MainActivity.selectedImages.get(1).path);
        // The 3000×1500 image is scaled to 2000×1000, a factor of 2/3 that keeps its 2:1 shape.
        assertEquals(2000, big.getWidth());
        assertEquals(1000, big.getHeight());
        assertTrue(MainActivity.selectedImages.get(0).path.startsWith(context.getCacheDir().getPath()));
    }

    @Test
    public void cameraTileCapturesIntoAFileProviderFile() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        idle(300);
        for (int shot = 1; shot <= 2; shot++) {
            // The camera tile sits after the images taken so far: at position 1 for the first shot
            // and at 2 for the second.
            row(activity, shot).cameraFrame.performClick();
            // Pausing before the result and resuming after it matches how the activity is left
            // while the camera app runs.
            controller.pause();
            Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
            Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            assertEquals(context.getPackageName(), output.getAuthority());

            // the camera app writes its photo through the uri, as on a device
            Bitmap photo = Bitmap.createBitmap(2400, 1200, Bitmap.Config.ARGB_8888);
            try (OutputStream out = context.getContentResolver().openOutputStream(output)) {
                photo.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
            controller.resume();
            idle(10);
            // Each shot adds one image ahead of the tiles, and the 2400×1200 photo comes back 2000
            // wide.
            assertEquals(2 + shot, MainActivity.selectedImages.size());
            assertEquals(2000, BitmapFactory.decodeFile(MainActivity.selectedImages.get(0).path).getWidth());
        }
        // Each capture uses its own file, so the second photo does not overwrite the first.
        assertNotEquals(MainActivity.selectedImages.get(0).path, MainActivity.selectedImages.get(1).path);
    }

    @Test
    public void sharedImagesAreImported() throws Exception {
        Intent shared = new Intent(context, MainActivity.class).setAction(Intent.ACTION_SEND_MULTIPLE);
        ClipData clip = ClipData.newRawUri("images", Uri.fromFile(image(context.getFilesDir(), "shared_a.png", 30, 20)));
        clip.addItem(new ClipData.Item(Uri.fromFile(image(context.getFilesDir(), "shared_b.png", 30, 20))));
        shared.setClipData(clip);
        start(shared);
        assertEquals(4, MainActivity.selectedImages.size());
    }

    @Test
    public void selectionListRemoveClearOpenAndLimit() throws Exception {
        MainActivity activity = start(new Intent(context, MainActivity.class));
        for (int i = 0; i < 3; i++) {
            MainActivity.selectedImages.add(0, new ImageModel(image(context.getCacheDir(), "img_" + i + ".png", 20, 20).getPath(), "img_" + i + ".png"));
        }
        activity.recyclerView.getAdapter().notifyDataSetChanged();

        // a tap opens the viewer on the real images, in the selection list's mode
        row(activity, 1).imageCard.performClick();
        assertEquals(View.VISIBLE, activity.fabNext.getVisibility());
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(FullScreenViewActivity.class.getName(), viewer.getComponent().getClassName());
        // The viewer gets type 222, the tapped position and a serializable list of just the three
        // images, with the tiles left out.
        assertEquals(222, viewer.getIntExtra("type", 0));
        assertEquals(1, viewer.getIntExtra("pos", -1));
        assertEquals(3, ((List<?>) viewer.getSerializableExtra("list")).size());

        // its x removes one image after the removal animation, even when tapped twice
        row(activity, 0).deleteButton.performClick();
        // A second tap on the same x during the animation must not take another row: after 600 ms
        // the 5 entries have become 4.
        row(activity, 0).deleteButton.performClick();
        idle(600);
        assertEquals(4, MainActivity.selectedImages.size());

        // Next hands the real images to the removal screen
        activity.fabNext.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AutoRemoveActivity.class.getName(), next.getComponent().getClassName());
        // Next passes only the two remaining images, not the tiles, under "images".
        assertEquals(2, next.<ImageModel>getParcelableArrayListExtra("images").size());

        // the limit: six entries leave no room, so a toast and the purchase dialog
        MainActivity.selectedImages.add(0, new ImageModel(image(context.getCacheDir(), "img_9.png", 20, 20).getPath(), "img_9.png"));
        // Four images plus two tiles make 6 entries, which is the limit; paywallShown is reset so
        // that the purchase dialog may show again.
        MainActivity.selectedImages.add(0, new ImageModel(image(context.getCacheDir(), "img_8.png", 20, 20).getPath(), "img_8.png"));
        MainActivity.paywallShown = false;
        row(activity, 0).cameraFrame.performClick();
        assertEquals(activity.getString(R.string.cant_choose_more_than_6), ShadowToast.getTextOfLatestToast());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.bt_join));

        // clear all asks, then leaves only the two tiles
        activity.removeButton.performClick();
        // Confirming clear-all leaves only the two tiles and deletes every file in the cache
        // folder.
        ShadowDialog.getLatestDialog().findViewById(R.id.yes_btn).performClick();
        assertEquals(2, MainActivity.selectedImages.size());
        assertEquals(0, context.getCacheDir().listFiles().length);
    }

    @Test
    public void nextNeedsAConnection() {
        MainActivity activity = start(new Intent(context, MainActivity.class));
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no mobile network info, Next shows the check_internet toast and starts nothing.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        activity.fabNext.performClick();
        assertEquals(activity.getString(R.string.check_internet), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        // a device with no mobile network goes on over Wi-Fi
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // A connected Wi-Fi network is enough for Next to start AutoRemoveActivity, even with only
        // the two tiles in the list.
        activity.fabNext.performClick();
        assertEquals(AutoRemoveActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
