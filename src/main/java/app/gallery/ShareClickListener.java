package app.gallery;

import android.content.Intent;
import android.view.View;

import androidx.core.content.FileProvider;

import app.model.ImageModel;

import com.dorrito.batchbackgroundremover.R;

import java.io.File;

public class ShareClickListener implements View.OnClickListener {
    public final BackgroundRemoveAdapter holder;
    public final ImageModel image;

    public ShareClickListener(BackgroundRemoveAdapter holder, ImageModel image) {
        this.holder = holder;
        this.image = image;
    }

    @Override
    public void onClick(View view) {
        Intent share = new Intent(Intent.ACTION_SEND);
        File f = new File(image.path);
        share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(holder.context, holder.context.getPackageName(), f));
        share.setType("image/png");
        holder.context.startActivity(Intent.createChooser(share, holder.context.getString(R.string.share_image_via)));
    }
}
