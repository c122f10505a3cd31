/*
 * Shows each image in a zoomable row with a set of action buttons. Each button is wired to its own
 * listener class, which receives this adapter, the row's item and sometimes the holder, and uses
 * the adapter's public fields. The mode field chooses which controls appear and where
 * ProcessImageTask saves its output. ProcessImageTask uploads the file at its path on a background
 * thread, then treats the returned object as a Bitmap and saves it under its file name. It then
 * rebinds all rows, shows a toast and hides the shared progress dialog.
 */
package app.gallery;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrito.batchbackgroundremover.R;

import app.model.ImageModel;
import app.util.ImageUtils;
import app.view.ZoomTouchListener;

import com.app.remover.config.Config;

import ui.background.pattern.BackgroundDrawables;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;

public class BackgroundRemoveAdapter extends RecyclerView.Adapter
{

    public Context context;
    // 222: first automatic removal, 333: editing of already saved images
    public int mode;
    /**
     * Kept by reference from the constructor, not copied, so the caller's later changes to the
     * list show here once a notify method runs.
     */
    public ArrayList<ImageModel> images;
    public OnRemoveListener listener;
    /**
     * Created once per adapter with a spinner and a mode-dependent message;
     * ProcessImageTask.onPostExecute hides it after saving a result.
     */
    public ProgressDialog progressDialog;
    public boolean undone = false;


    public BackgroundRemoveAdapter(Context context, ArrayList<ImageModel> images, int mode, OnRemoveListener listener)
    {
        this.context = context;
        this.images = images;
        this.mode = mode;
        this.listener = listener;

        this.progressDialog = new ProgressDialog(context);
        // Mode 222 gets a fixed message; every other mode, 333 included, takes the retry text from
        // resources.
        if (mode == 222)
            this.progressDialog.setMessage("Removing Background Automatically...");
        else
            this.progressDialog.setMessage(context.getString(R.string.retrying_automatic_removal));

        this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    }

    @Override
    public int getItemCount()
    {
        return this.images.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        RemoveItemHolder itemHolder = (RemoveItemHolder) holder;

        // Each bind builds fresh listeners that capture this item and holder, so a recycled holder
        // never keeps handlers for the row it showed before.
        ImageModel item = this.images.get(position);
        itemHolder.imageView.setBackground(BackgroundDrawables.getDrawable());

        itemHolder.compareButton.setOnTouchListener(new ImageTouchListener(this, item, itemHolder));
        itemHolder.rotateButton.setOnClickListener(new RotateClickListener(this, itemHolder, item));
        itemHolder.manualButton.setOnClickListener(new EditClickListener(this, item));
        itemHolder.changeButton.setOnClickListener(new BackgroundClickListener(this, item));
        itemHolder.doneButton.setOnClickListener(new SaveClickListener(this, item));
        itemHolder.undoButton.setOnClickListener(new UndoClickListener(this, item));
        itemHolder.redoButton.setOnClickListener(new RedoClickListener(this, item));
        itemHolder.cropButton.setOnClickListener(new CropClickListener(this, item));
        itemHolder.retryButton.setOnClickListener(new ProcessClickListener(this, itemHolder, item));
        itemHolder.shareButton.setOnClickListener(new ShareClickListener(this, item));


        itemHolder.imageView.setOnTouchListener(new ZoomTouchListener(context));
        // The file is decoded synchronously on the main thread; when BitmapFactory cannot decode
        // it, it returns null and the view shows no bitmap.
        itemHolder.imageView.setImageBitmap(BitmapFactory.decodeFile(item.path));

        // Mode 222 hides compare, undo and redo and relabels retry. 333 hides the same three but
        // keeps the retry label. Any other mode only makes the compare frame visible and leaves
        // undo and redo as they were.
        if (this.mode == 222)
        {
            itemHolder.compareFrame.setVisibility(View.GONE);
            itemHolder.retryButton.setText("Remove BG");
            itemHolder.redoButton.setVisibility(View.GONE);
            itemHolder.undoButton.setVisibility(View.GONE);
        } else if (this.mode == 333)
        {
            itemHolder.undoButton.setVisibility(View.GONE);
            itemHolder.redoButton.setVisibility(View.GONE);
            itemHolder.compareFrame.setVisibility(View.GONE);
        } else
            itemHolder.compareFrame.setVisibility(View.VISIBLE);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_view_item, parent, false);
        return new RemoveItemHolder(view);
    }

    /**
     * Declares no methods; the adapter only stores the instance.
     */
    public interface OnRemoveListener
    {

    }

    /**
     * Looks up every child view once, when the row is inflated, so each bind only rewires and
     * restyles them.
     */
    public class RemoveItemHolder extends RecyclerView.ViewHolder
    {
        public TextView doneButton, retryButton, compareButton, rotateButton, changeButton, manualButton, undoButton, redoButton, cropButton, shareButton;
        public ImageView imageView;
        public FrameLayout compareFrame, backgroundFrame;

        public RemoveItemHolder(View v)
        {
            super(v);

            this.imageView = v.findViewById(R.id.myZoomageView);
            this.doneButton = v.findViewById(R.id.done_btn);
            this.compareButton = v.findViewById(R.id.compare_btn);
            this.rotateButton = v.findViewById(R.id.rotate_btn);
            this.changeButton = v.findViewById(R.id.change_btn);
            this.manualButton = v.findViewById(R.id.manual_btn);
            this.compareFrame = v.findViewById(R.id.compare_frame);
            this.backgroundFrame = v.findViewById(R.id.background_frame);

            this.undoButton = v.findViewById(R.id.btn_undo);
            this.redoButton = v.findViewById(R.id.btn_redo);
            this.cropButton = v.findViewById(R.id.btn_crop);

            this.retryButton = v.findViewById(R.id.btn_retry);
            this.shareButton = v.findViewById(R.id.btn_share);
        }
    }

    public class ProcessImageTask extends AsyncTask<Void, Void, Object>
    {

        public String path, fileName, hashedName;

        /**
         * Derives hashedName from Config.salt plus the file name. It takes the MD5 digest, reads
         * it as a positive BigInteger and prints it in hex. It then left-pads with zeros to 32
         * characters and keeps the last 10. If MD5 is unavailable the name falls back to empty.
         */
        public ProcessImageTask(String path, String filename)
        {
            this.path = path;
            this.fileName = filename;

            try
            {
                this.hashedName = Config.salt + filename;
                MessageDigest md = MessageDigest.getInstance("MD5");
                byte[] messageDigest = md.digest(this.hashedName.getBytes());
                BigInteger number = new BigInteger(1, messageDigest);
                String hashtext = number.toString(16);
                // toString(16) drops leading zero digits, so a digest whose first byte is 0x0f
                // prints 31 characters and gets one zero back here.
                while (hashtext.length() < 32)
                    hashtext = "0" + hashtext;
                // After padding the length is at least 32, so this branch always runs and keeps
                // the last 10 hex digits.
                if (hashtext.length() > 10)
                    hashtext = hashtext.substring(hashtext.length() - 10);
                this.hashedName = hashtext;
            } catch (NoSuchAlgorithmException e)
            {
                e.printStackTrace();
                this.hashedName = "";
            }

        }

        @Override
        protected Object doInBackground(Void... url)
        {

            HashMap<String, String> postDataParams = new HashMap<>();
            postDataParams.put("abc", "");
            // Runs off the main thread; whatever the upload returns is handed unchanged to
            // onPostExecute.
            return ImageUtils.uploadImage("https://imagehost.example/api/uload2.php", postDataParams, path, "post_image", "image/*");
        }

        @Override
        protected void onPostExecute(Object result)
        {

            // onPostExecute runs on the main thread. Mode 333 writes the result to the pictures
            // folder under fileName; any other mode writes it as a PNG into the cache.
            Bitmap merged = (Bitmap) result;
            if (mode == 333)
                ImageUtils.saveToPictures(context, merged, fileName);
            else
                ImageUtils.saveToCachePng(context, merged, fileName);
            // Rebinds every row, so each one decodes its item's file again.
            notifyDataSetChanged();
            Toast.makeText(context, R.string.done, Toast.LENGTH_SHORT).show();
            progressDialog.hide();
        }
    }
}
