/*
 * Runs a manual background-eraser screen. It loads the image whose path arrives in the intent,
 * scales it to fit the area between the toolbar and footer, and hands it to an EraserView added to
 * the main layout. Every button registers this activity as its listener, so one onClick switches
 * EraserView modes, brush offsets, the magic threshold and the preview background. The same method
 * also mirrors the image, steps undo and redo, and saves the result. Undo, redo and mirror read
 * and write EraserView's bitmaps, pixel array, maskHistory, mirrorHistory and historyIndex
 * directly, so those fields must stay consistent with one another.
 */
package com.dorrito.batchbackgroundremover.ManualRemover;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import app.model.ImageModel;
import app.util.ImageUtils;
import core.editor.main.ui.eraser.view.EraserView;
import core.editor.main.listener.MagicSeekBarListener;
import ui.background.pattern.BackgroundDrawables;

import com.dorrito.batchbackgroundremover.R;

import java.io.File;
import java.util.ArrayList;

/**
 * onCreate registers this single listener on every button it binds, and onClick tells them apart
 * by view id.
 */
public class EraserActivity extends Activity implements
        View.OnClickListener {

    public FrameLayout mainLayout;
    public EraserView eraserView;
    public Bitmap scaledBitmap;
    public Button nextButton,undoButton,redoButton,eraseButton,magicButton,mirrorButton,positionButton;
    public RelativeLayout eraserLayout;
    public LinearLayout magicWandLayout;
    public SeekBar magicSeekBar;
    public ImageView eraseSubButton,unEraseSubButton,brushSize1Button,brushSize2Button,brushSize3Button,brushSize4Button;
    public ImageView magicRemoveButton,magicRestoreButton;

    /**
     * screenHeight is not the full display height: onCreate subtracts toolbarHeight and
     * footerHeight, so it is the height left for the editing area.
     */
    public int screenWidth,screenHeight,toolbarHeight,footerHeight;
    public double density;
    /**
     * Both ratios are height divided by width and are compared in onCreate to choose the fitted
     * size.
     */
    public double imageAspectRatio,screenAspectRatio;
    public ImageModel imageModel;
    /**
     * When the intent has no "type" extra, this becomes 333, and 333 makes nextButton save to
     * Pictures; any other value saves a cache PNG instead.
     */
    public int saveType = 0;
    /**
     * The image's size after fitting it into screenWidth by screenHeight with its aspect ratio
     * kept.
     */
    public int viewWidth,viewHeight;
    public ImageView colorButton;
    /**
     * Cycles through 0, 1 and 2 on each colorButton click: 0 is the pattern drawable, 1 is white
     * and 2 is black.
     */
    public int colorState = 0;


    /**
     * Clears all four brush buttons so the caller can then select exactly one.
     */
    public void resetBrushButtons(){
        brushSize1Button.setSelected(false);
        brushSize2Button.setSelected(false);
        brushSize3Button.setSelected(false);
        brushSize4Button.setSelected(false);
    }

    public void resetModeButtons(){
        eraseButton.setSelected(false);
        magicButton.setSelected(false);
        mirrorButton.setSelected(false);
        positionButton.setSelected(false);
    }


    /**
     * Resets the seek bar and the view's threshold together so the slider and the value in use
     * stay in step.
     */
    public void resetMagicThreshold(){
        magicSeekBar.setProgress(0);
        eraserView.setMagicThreshold(0);

    }

    public void resetEraseSubButtons(){
        eraseSubButton.setSelected(false);
        unEraseSubButton.setSelected(false);
    }

    public void resetMagicSubButtons(){
        magicRemoveButton.setSelected(false);
        magicRestoreButton.setSelected(false);
    }

    /**
     * Redo is offered only while historyIndex is below the last entry. For example, with 3
     * entries, index 1 enables it and index 2 disables it. Disabled buttons are dimmed to 0.3
     * alpha.
     */
    public void updateRedoButton(){
        ArrayList<int[]> history = eraserView.maskHistory;
        // redo is possible while the history index is not at the last saved state
        if (history != null && history.size() > 0 && eraserView.historyIndex < eraserView.maskHistory.size() - 1) {
            redoButton.setEnabled(true);
            redoButton.setAlpha(1);
        } else {
            redoButton.setEnabled(false);
            redoButton.setAlpha(0.3f);
        }
    }

    /**
     * Unlike redo, this leaves the decision to EraserView.canUndo().
     */
    public void updateUndoButton(){
        if (eraserView.canUndo()) {
            undoButton.setEnabled(true);
            undoButton.setAlpha(1);
        } else {
            undoButton.setEnabled(false);
            undoButton.setAlpha(0.3f);
        }
    }


    @Override
    public void onClick(View view) {
        // Both history buttons are refreshed before the click is handled, so history changes the
        // view made since the last click are reflected.
        updateUndoButton();
        updateRedoButton();

        switch (view.getId()) {
            case R.id.brush_size_1_button:
                resetBrushButtons();
                // The four brush buttons map to offsets 40, 60, 80 and 100.
                eraserView.setEraseOffset(40);
                brushSize1Button.setSelected(true);
                break;
            case R.id.brush_size_2_button:
                resetBrushButtons();
                eraserView.setEraseOffset(60);
                brushSize2Button.setSelected(true);
                break;
            case R.id.brush_size_3_button:
                resetBrushButtons();
                eraserView.setEraseOffset(80);
                brushSize3Button.setSelected(true);
                break;
            case R.id.brush_size_4_button:
                resetBrushButtons();
                eraserView.setEraseOffset(100);
                brushSize4Button.setSelected(true);
                break;

            case R.id.eraseButton:
                eraserView.setMode(0);
                // Tapping the erase button again toggles its sub-panel. The magic panel is hidden
                // so that at most one panel shows.
                if(eraserLayout.getVisibility() == View.VISIBLE){
                    eraserLayout.setVisibility(View.GONE);
                }
                else{
                    eraserLayout.setVisibility(View.VISIBLE);
                }
                magicWandLayout.setVisibility(View.GONE);
                resetModeButtons();
                resetEraseSubButtons();
                // Selecting the erase sub-button matches the mode 0 just set, whatever sub-mode
                // was chosen earlier.
                eraseSubButton.setSelected(true);
                eraseButton.setSelected(true);
                break;

            case R.id.colorButton:

                // Advances colorState by one modulo 3. From state 2, (2+1)%3 = 0 brings back the
                // pattern. The swatch is given the opposite colour of the white or black
                // background.
                int tempState = (colorState+1)%3;
                switch(tempState){
                    case 0:{
                        mainLayout.setBackground(BackgroundDrawables.getDrawable());
                        colorButton.setBackground(BackgroundDrawables.getDrawable());
                        break;
                    }
                    case 1:{
                        mainLayout.setBackgroundColor(Color.WHITE);
                        colorButton.setBackgroundColor(getResources().getColor(R.color.black));

                        break;
                    }
                    case 2:{
                        mainLayout.setBackgroundColor(Color.BLACK);
                        colorButton.setBackgroundColor(getResources().getColor(R.color.white));
                        break;
                    }
                }

                colorState= tempState;
                break;

            case R.id.erase_sub_button:
                eraserView.setMode(0);
                resetEraseSubButtons();
                eraseSubButton.setSelected(true);

                break;
            case R.id.unerase_sub_button:
                // Mode 1 is the un-erase counterpart of mode 0.
                eraserView.setMode(1);
                resetEraseSubButtons();
                unEraseSubButton.setSelected(true);

                break;
            case R.id.magicButton:
                // Entering magic mode always starts in mode 2 with the remove sub-button selected
                // and the threshold at 0, and it also sets the erase offset back to 60.
                eraserView.setMode(2);
                if(magicWandLayout.getVisibility() == View.VISIBLE){
                    magicWandLayout.setVisibility(View.GONE);
                }
                else{
                    magicWandLayout.setVisibility(View.VISIBLE);
                }
                eraserLayout.setVisibility(View.GONE);
                resetModeButtons();
                resetMagicSubButtons();
                resetMagicThreshold();
                magicRemoveButton.setSelected(true);
                magicButton.setSelected(true);
                eraserView.setEraseOffset(60);

                break;
            case R.id.magic_remove_button:
                resetMagicSubButtons();
                magicRemoveButton.setSelected(true);
                eraserView.setMode(2);
                resetMagicThreshold();

                break;
            case R.id.magic_restore_button:
                resetMagicSubButtons();
                magicRestoreButton.setSelected(true);
                // Mode 3 is the restore counterpart of magic mode 2. The threshold is zeroed on
                // every sub-mode switch.
                eraserView.setMode(3);
                resetMagicThreshold();

                break;
            case R.id.mirrorButton: {
                // Mirroring hides both panels but leaves the current mode unchanged.
                findViewById(R.id.eraser_layout).setVisibility(View.GONE);
                findViewById(R.id.magicWand_layout).setVisibility(View.GONE);

                // flip both the original image and the mask horizontally
                Matrix matrix = new Matrix();
                // preScale(-1, 1) flips along the x axis. Each old bitmap is recycled only after
                // its flipped copy has been made from it.
                matrix.preScale(-1.0f, 1.0f);
                Bitmap oldOriginal = eraserView.originalBitmap;
                eraserView.originalBitmap = Bitmap.createBitmap(oldOriginal, 0, 0, oldOriginal.getWidth(), eraserView.originalBitmap.getHeight(), matrix, true);
                oldOriginal.recycle();
                Bitmap oldMask = eraserView.maskBitmap;
                eraserView.maskBitmap = Bitmap.createBitmap(oldMask, 0, 0, oldMask.getWidth(), eraserView.maskBitmap.getHeight(), matrix, true);
                oldMask.recycle();
                Bitmap mirrored = eraserView.originalBitmap;
                // The cached pixel array is refilled from the flipped bitmap with its width as
                // stride so it matches originalBitmap again before onOriginalChanged runs.
                mirrored.getPixels(eraserView.originalPixels, 0, mirrored.getWidth(), 0, 0, eraserView.originalBitmap.getWidth(), eraserView.originalBitmap.getHeight());
                eraserView.onOriginalChanged();
                (EraserView.maskCanvas = new Canvas(eraserView.maskBitmap)).save();
                ((EraserActivity) eraserView.context).updateUndoButton();
                eraserView.invalidate();
                // The true flag records this step as a mirror in mirrorHistory. Undo and redo rely
                // on that flag to flip originalBitmap again, since only the mask is stored per
                // step.
                eraserView.addHistory(true);
                break;
            }
            case R.id.positionButton:
                // Mode 4 is chosen by the position button. Both tool panels are closed for it.
                eraserView.setMode(4);
                findViewById(R.id.magicWand_layout).setVisibility(View.GONE);
                findViewById(R.id.eraser_layout).setVisibility(View.GONE);
                resetModeButtons();
                positionButton.setSelected(true);
                break;
            case R.id.nextButton:
                // The output takes originalBitmap's current size, which onCreate sets from the
                // fitted viewWidth by viewHeight rather than the file's full resolution.
                int height = eraserView.originalBitmap.getHeight();
                int width = eraserView.originalBitmap.getWidth();

                Bitmap outputBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

                Paint paint = new Paint();

                Canvas canvas = new Canvas(outputBitmap);
                canvas.save();

                // The original is drawn plainly first so DST_IN has a destination to mask. Each
                // result pixel keeps the original's colour with alpha scaled by the mask's alpha:
                // mask alpha 0 gives transparent, 255 leaves the pixel as it was, and 128 roughly
                // halves it.
                canvas.drawBitmap(eraserView.originalBitmap, 0f, 0f, paint);

                // keep only the pixels of the original covered by the mask
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                canvas.drawBitmap(eraserView.maskBitmap, 0f, 0f, paint);

                // 333 goes to the public Pictures location; any other saveType goes to the cache
                // as PNG under the image model's name.
                if (saveType == 333)
                    ImageUtils.saveToPictures(this, outputBitmap, imageModel.name);
                else
                    ImageUtils.saveToCachePng(this, outputBitmap, imageModel.name);

                // The activity closes right after the save call, so the editing state is not kept.
                finish();
                break;
            case R.id.redoButton: {
                findViewById(R.id.eraser_layout).setVisibility(View.GONE);
                findViewById(R.id.magicWand_layout).setVisibility(View.GONE);

                Log.d(eraserView.tag, "Redo");
                // prepareHistoryChange runs before the history list and index are read.
                eraserView.prepareHistoryChange();
                ArrayList<int[]> history = eraserView.maskHistory;
                if (history != null && history.size() > 0 && eraserView.historyIndex < eraserView.maskHistory.size() - 1) {
                    // The index is advanced first, and the flag of the step being entered tells
                    // whether that step flipped the original.
                    int next = ++eraserView.historyIndex;
                    // the step being redone was a mirror, so flip the original again
                    if (eraserView.mirrorHistory.get(next)) {
                        Matrix matrix = new Matrix();
                        matrix.preScale(-1.0f, 1.0f);
                        Bitmap current = eraserView.originalBitmap;
                        Bitmap flipped = Bitmap.createBitmap(current, 0, 0, current.getWidth(), eraserView.originalBitmap.getHeight(), matrix, true);
                        eraserView.originalBitmap = flipped;
                        flipped.getPixels(eraserView.originalPixels, 0, flipped.getWidth(), 0, 0, eraserView.originalBitmap.getWidth(), eraserView.originalBitmap.getHeight());
                    }
                    int[] maskPixels = eraserView.maskHistory.get(eraserView.historyIndex);
                    Bitmap mask = eraserView.maskBitmap;
                    int maskWidth = eraserView.bitmapWidth;
                    // The saved mask is written back with bitmapWidth as stride, so every history
                    // entry must hold bitmapWidth × bitmapHeight pixels.
                    mask.setPixels(maskPixels, 0, maskWidth, 0, 0, maskWidth, eraserView.bitmapHeight);
                    eraserView.invalidate();
                }
                updateUndoButton();
                updateRedoButton();
                break;
            }
            case R.id.undoButton: {
                findViewById(R.id.eraser_layout).setVisibility(View.GONE);
                findViewById(R.id.magicWand_layout).setVisibility(View.GONE);

                Log.d(eraserView.tag, "Undo");
                // prepareHistoryChange runs before the history list and index are read, matching
                // the order used for redo.
                eraserView.prepareHistoryChange();
                ArrayList<int[]> history = eraserView.maskHistory;
                if (history != null && history.size() > 0) {
                    int index = eraserView.historyIndex;
                    // At index 0 there is nothing earlier to restore, so the bitmaps stay
                    // unchanged and only the buttons are refreshed.
                    if (index > 0) {
                        int previous = eraserView.historyIndex = index - 1;
                        // the step being undone was a mirror, so flip the original back
                        if (eraserView.mirrorHistory.get(previous + 1)) {
                            Matrix matrix = new Matrix();
                            matrix.preScale(-1.0f, 1.0f);
                            Bitmap current = eraserView.originalBitmap;
                            Bitmap flipped = Bitmap.createBitmap(current, 0, 0, current.getWidth(), eraserView.originalBitmap.getHeight(), matrix, true);
                            eraserView.originalBitmap = flipped;
                            flipped.getPixels(eraserView.originalPixels, 0, flipped.getWidth(), 0, 0, eraserView.originalBitmap.getWidth(), eraserView.originalBitmap.getHeight());
                        }
                        int[] maskPixels = eraserView.maskHistory.get(eraserView.historyIndex);
                        Bitmap mask = eraserView.maskBitmap;
                        int maskWidth = eraserView.bitmapWidth;
                        mask.setPixels(maskPixels, 0, maskWidth, 0, 0, maskWidth, eraserView.bitmapHeight);
                        eraserView.invalidate();
                    }
                }

                // The same check as updateUndoButton, written inline.
                if (eraserView.canUndo()) {
                    undoButton.setEnabled(true);
                    undoButton.setAlpha(1);
                } else {
                    undoButton.setEnabled(false);
                    undoButton.setAlpha(0.3f);
                }
                updateRedoButton();
                break;
            }

        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eraser);
        // On API 23 and above, write permission is requested at runtime with request code 1. Setup
        // continues without waiting for the answer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);

        }
        // Both values come from intent extras, and the "type" extra defaults to 333 when absent.
        imageModel = getIntent().getParcelableExtra("imageModel");
        saveType = getIntent().getIntExtra("type", 333);
        File file = new File(imageModel.path);

        // If the file is missing, setup stops after the toast. No view is added and no listener is
        // set, so the screen shows only the inflated layout.
        if (!file.exists()) {
            Toast.makeText(this, "Image not exist", Toast.LENGTH_SHORT).show();
            return;
        }
        scaledBitmap = BitmapFactory.decodeFile(imageModel.path);
        // A file that cannot be decoded as an image ends setup the same way, with its own toast.
        if (scaledBitmap == null) {
            Toast.makeText(this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
            return;
        }

        mainLayout = findViewById(R.id.mainLayout);
        try {
            // If reading the density throws, 2.6 is used. The next line recomputes toolbarHeight
            // from density either way.
            toolbarHeight = (int)(110*(density= getResources().getDisplayMetrics().density));

        }
        catch (Exception e){
            density=2.6;
            e.printStackTrace();
        }

        // The toolbar takes 110 dp and the footer 60 dp. At density 3 on a 1080 × 2340 display,
        // that is 330 px and 180 px, giving screenHeight = 2340 − 510 = 1830.
        toolbarHeight=(int)(110*density);
        footerHeight=(int)(60*density);

        mainLayout.setBackground(BackgroundDrawables.getDrawable());

        screenWidth=getResources().getDisplayMetrics().widthPixels;
        screenHeight=getResources().getDisplayMetrics().heightPixels-toolbarHeight-footerHeight;


        screenAspectRatio= (screenHeight+0.0)/screenWidth;
        imageAspectRatio=(scaledBitmap.getHeight()+0.0)/scaledBitmap.getWidth();


        // An image relatively wider than the area fills the width. For example, with a 1080 × 1830
        // area (ratio 1.69), a 4000 × 3000 image (ratio 0.75) becomes 1080 × 810, while a 1000 ×
        // 3000 image (ratio 3) becomes 610 × 1830.
        if(imageAspectRatio<screenAspectRatio){
            viewWidth=screenWidth;
            viewHeight=(int)(((scaledBitmap.getHeight()+0.0)/scaledBitmap.getWidth())*viewWidth);
        }
        else{
            viewHeight=screenHeight;
            viewWidth=(int)(((scaledBitmap.getWidth()+0.0)/scaledBitmap.getHeight())*viewHeight);
        }


        // Filtering is off, so the scaling samples pixels without smoothing. The decoded bitmap is
        // replaced by the fitted one.
        scaledBitmap = Bitmap.createScaledBitmap(scaledBitmap, viewWidth, viewHeight, false);


        // The view is given both the fitted image size and the full editing-area size. Its layout
        // params make it span the whole area, not just the image.
        eraserView = new EraserView(this,scaledBitmap,viewWidth,viewHeight,screenWidth,screenHeight);

        eraserView.setLayoutParams(new ViewGroup.LayoutParams(screenWidth, screenHeight));
        mainLayout.addView(eraserView);

        eraseButton=findViewById(R.id.eraseButton);
        eraseButton.setOnClickListener(this);

        magicButton=findViewById(R.id.magicButton);
        magicButton.setOnClickListener(this);

        mirrorButton=findViewById(R.id.mirrorButton);
        mirrorButton.setOnClickListener(this);

        positionButton=findViewById(R.id.positionButton);
        positionButton.setOnClickListener(this);

        eraseSubButton=findViewById(R.id.erase_sub_button);
        eraseSubButton.setOnClickListener(this);

        unEraseSubButton=findViewById(R.id.unerase_sub_button);
        unEraseSubButton.setOnClickListener(this);

        brushSize1Button=findViewById(R.id.brush_size_1_button);
        brushSize1Button.setOnClickListener(this);

        brushSize2Button=findViewById(R.id.brush_size_2_button);
        brushSize2Button.setOnClickListener(this);

        brushSize3Button=findViewById(R.id.brush_size_3_button);
        brushSize3Button.setOnClickListener(this);

        brushSize4Button=findViewById(R.id.brush_size_4_button);
        brushSize4Button.setOnClickListener(this);

        magicSeekBar = findViewById(R.id.magic_seekbar);
        // The progress is set before the listener is attached, so this initial 15 does not pass
        // through MagicSeekBarListener.
        magicSeekBar.setProgress(15);
        magicSeekBar.setOnSeekBarChangeListener(new MagicSeekBarListener(this));

        magicRemoveButton=findViewById(R.id.magic_remove_button);
        magicRemoveButton.setOnClickListener(this);

        magicRestoreButton=findViewById(R.id.magic_restore_button);
        magicRestoreButton.setOnClickListener(this);



        nextButton=findViewById(R.id.nextButton);
        nextButton.setOnClickListener(this);

        undoButton=findViewById(R.id.undoButton);
        undoButton.setOnClickListener(this);

        redoButton=findViewById(R.id.redoButton);
        redoButton.setOnClickListener(this);
        // Redo is evaluated once at startup. Undo is first refreshed on the first click.
        updateRedoButton();


        eraserLayout=findViewById(R.id.eraser_layout);
        magicWandLayout=findViewById(R.id.magicWand_layout);

        // Erase is shown as the starting mode. The offset of 60 set below equals the value of the
        // second brush button, though no brush button is marked selected.
        eraseButton.setSelected(true);

        colorButton=findViewById(R.id.colorButton);
        colorButton.setOnClickListener(this);




        eraserView.setEraseOffset(60);

    }

}
