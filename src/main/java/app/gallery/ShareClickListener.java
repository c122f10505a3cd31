/*
 * Shares one image file through the system chooser as image/png, exposing it as a FileProvider
 * content URI so that the receiving app can read it.
 */
package app.gallery;

import android.content.Intent;
import android.view.View;

import androidx.core.content.FileProvider;

import app.model.ImageModel;

import com.dorrito.batchbackgroundremover.R;

import java.io.File;

public class ShareClickListener implements View.OnClickListener {
    public final BackgroundRemoveAdapter adapter;
    public final ImageModel image;

    public ShareClickListener(BackgroundRemoveAdapter adapter, ImageModel image) {
        this.adapter = adapter;
        this.image = image;
    }

    @Override
    public void onClick(View view) {
        Intent share = new Intent(Intent.ACTION_SEND);
        File f = new File(image.path);
        // The FileProvider authority is the package name, so the manifest must declare a provider
        // with that authority that covers the folder holding image.path; otherwise getUriForFile
        // throws IllegalArgumentException.
        share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(adapter.context, adapter.context.getPackageName(), f));
        share.setType("image/png");
        adapter.context.startActivity(Intent.createChooser(share, adapter.context.getString(R.string.share_image_via)));
    }
}
