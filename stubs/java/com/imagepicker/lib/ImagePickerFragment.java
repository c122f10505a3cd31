// Stands in for the image-picker bottom sheet library's picker fragment.
package com.imagepicker.lib;

import android.content.ContentUris;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ImagePickerFragment extends DialogFragment {

    public interface OnImagesSelectedListener {
        void onImagesSelected(List<Uri> uris, String tag);
    }

    public interface OnImageSelectedListener {
        void onImageSelected(Uri uri, String tag);
    }

    public interface ImageLoader {
        void loadImage(Uri uri, ImageView imageView);
    }

    public String tag;
    public boolean isMultiSelect;
    public boolean dismissOnSelect;
    public int maximumDisplayingImages;
    public int minimumMultiSelectCount;
    public int maximumMultiSelectCount;
    public int spanCount;
    public int gridSpacing;
    public int peekHeight;
    public boolean showOverSelectMessage;
    public final List<Uri> images = new ArrayList<>();
    public final List<Uri> selected = new ArrayList<>();
    public TextView countText;
    public Button doneButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        tag = args.getString("tag");
        isMultiSelect = args.getBoolean("isMultiSelect", false);
        dismissOnSelect = args.getBoolean("dismissOnSelect", true);
        maximumDisplayingImages = args.getInt("maximumDisplayingImages", Integer.MAX_VALUE);
        minimumMultiSelectCount = args.getInt("minimumMultiSelectCount", 1);
        maximumMultiSelectCount = args.getInt("maximumMultiSelectCount", Integer.MAX_VALUE);
        spanCount = Math.max(1, args.getInt("spanCount", 3));
        gridSpacing = args.getInt("gridSpacing", 0);
        peekHeight = args.getInt("peekHeight", 0);
        showOverSelectMessage = args.getBoolean("showOverSelectMessage", true);
        loadImages();

        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        RecyclerView grid = new RecyclerView(requireContext());
        grid.setLayoutManager(new GridLayoutManager(requireContext(), spanCount));
        grid.setPadding(gridSpacing / 2, gridSpacing / 2, gridSpacing / 2, gridSpacing / 2);
        grid.setClipToPadding(false);
        grid.setAdapter(new GridAdapter());
        int gridHeight = peekHeight > 0 ? peekHeight : ViewGroup.LayoutParams.WRAP_CONTENT;
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, gridHeight));

        if (isMultiSelect) {
            LinearLayout bar = new LinearLayout(requireContext());
            bar.setOrientation(LinearLayout.HORIZONTAL);
            bar.setGravity(Gravity.CENTER_VERTICAL);
            int pad = dp(8);
            bar.setPadding(pad * 2, pad, pad, pad);
            bar.setBackgroundColor(color(args.getInt("multiSelectBarBgColor"), Color.WHITE));
            countText = new TextView(requireContext());
            countText.setTextColor(color(args.getInt("multiSelectTextColor"), Color.BLACK));
            bar.addView(countText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            doneButton = new Button(requireContext());
            doneButton.setText("Done");
            doneButton.setTextColor(color(args.getInt("multiSelectDoneTextColor"), Color.BLACK));
            doneButton.setOnClickListener(v -> onDone());
            bar.addView(doneButton);
            root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            updateBar();
        }
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    // Lists the device's images, newest first; a null cursor means no images.
    public void loadImages() {
        images.clear();
        Uri base = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        try (Cursor cursor = requireContext().getContentResolver().query(base,
                new String[]{MediaStore.Images.Media._ID}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            if (cursor == null) {
                return;
            }
            int idColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
            while (cursor.moveToNext() && images.size() < maximumDisplayingImages) {
                images.add(ContentUris.withAppendedId(base, cursor.getLong(idColumn)));
            }
        }
    }

    public void onCellClicked(Uri uri, ImageView cell) {
        if (!isMultiSelect) {
            OnImageSelectedListener listener = host(OnImageSelectedListener.class);
            if (listener != null) {
                listener.onImageSelected(uri, tag);
            }
            if (dismissOnSelect) {
                dismiss();
            }
            return;
        }
        if (selected.contains(uri)) {
            selected.remove(uri);
        } else if (selected.size() >= maximumMultiSelectCount) {
            if (showOverSelectMessage) {
                Toast.makeText(requireContext(), "You can select up to " + maximumMultiSelectCount + " images",
                        Toast.LENGTH_SHORT).show();
            }
            return;
        } else {
            selected.add(uri);
        }
        markCell(cell, selected.contains(uri));
        updateBar();
    }

    public void onDone() {
        OnImagesSelectedListener listener = host(OnImagesSelectedListener.class);
        if (listener != null) {
            listener.onImagesSelected(new ArrayList<>(selected), tag);
        }
        dismiss();
    }

    public void updateBar() {
        countText.setText(selected.size() + " selected");
        doneButton.setEnabled(selected.size() >= minimumMultiSelectCount);
    }

    public void markCell(ImageView cell, boolean isSelected) {
        cell.setAlpha(isSelected ? 0.5f : 1f);
        cell.setBackgroundColor(isSelected ? 0xFF2196F3 : Color.TRANSPARENT);
    }

    // The host is the parent fragment when it implements the interface, otherwise the activity.
    public <T> T host(Class<T> type) {
        Fragment parent = getParentFragment();
        if (type.isInstance(parent)) {
            return type.cast(parent);
        }
        return type.isInstance(getActivity()) ? type.cast(getActivity()) : null;
    }

    public int color(int resId, int fallback) {
        return resId != 0 ? ContextCompat.getColor(requireContext(), resId) : fallback;
    }

    public int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    public class GridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ImageView cell = new ImageView(parent.getContext());
            cell.setScaleType(ImageView.ScaleType.CENTER_CROP);
            int border = Math.max(gridSpacing / 2, dp(2));
            cell.setPadding(border, border, border, border);
            int size = getResources().getDisplayMetrics().widthPixels / spanCount;
            cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
            return new RecyclerView.ViewHolder(cell) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ImageView cell = (ImageView) holder.itemView;
            Uri uri = images.get(position);
            cell.setImageDrawable(null);
            markCell(cell, selected.contains(uri));
            cell.setOnClickListener(v -> onCellClicked(uri, cell));
            ImageLoader loader = host(ImageLoader.class);
            if (loader != null) {
                loader.loadImage(uri, cell);
            }
        }

        @Override
        public int getItemCount() {
            return images.size();
        }
    }
}
