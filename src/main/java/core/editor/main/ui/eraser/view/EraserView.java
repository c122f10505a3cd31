package core.editor.main.ui.eraser.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.dorrito.batchbackgroundremover.ManualRemover.EraserActivity;

import java.util.ArrayList;

public class EraserView extends View {

    public static Canvas maskCanvas;

    public Context context;
    public String tag = "EraserView";
    public Bitmap originalBitmap, maskBitmap;
    public int[] originalPixels;
    public int bitmapWidth, bitmapHeight;
    public ArrayList<int[]> maskHistory = new ArrayList<>();
    public ArrayList<Boolean> mirrorHistory = new ArrayList<>();
    public int historyIndex;

    private int mode = 0;
    private int magicThreshold = 0;

    // Top-left of the unscaled image when centred in the screen area. The layout size may still
    // be 0, so this comes from the constructor's sizes rather than getWidth().
    private final float baseLeft, baseTop;
    private float translateX = 0, translateY = 0, scale = 1f;

    private final Paint erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint unErasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint maskPaint = new Paint();
    private final int touchSlop;

    // touch state
    private boolean stroking = false, dragged = false;
    private float downX, downY, lastX, lastY;
    private float pinchStartDistance, pinchStartScale;

    public EraserView(Context context, Bitmap bitmap, int viewWidth, int viewHeight, int screenWidth, int screenHeight) {
        super(context);
        this.context = context;
        originalBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        bitmapWidth = originalBitmap.getWidth();
        bitmapHeight = originalBitmap.getHeight();
        originalPixels = new int[bitmapWidth * bitmapHeight];
        originalBitmap.getPixels(originalPixels, 0, bitmapWidth, 0, 0, bitmapWidth, bitmapHeight);

        // Only the mask's alpha matters: 255 keeps a pixel, 0 erases it.
        maskBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
        maskBitmap.eraseColor(Color.BLACK);
        maskCanvas = new Canvas(maskBitmap);

        baseLeft = (screenWidth - viewWidth) / 2f;
        baseTop = (screenHeight - viewHeight) / 2f;

        erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        for (Paint p : new Paint[]{erasePaint, unErasePaint}) {
            p.setColor(Color.BLACK);
            p.setStyle(Paint.Style.STROKE);
            p.setStrokeCap(Paint.Cap.ROUND);
            p.setStrokeJoin(Paint.Join.ROUND);
        }
        setEraseOffset(60);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        // The untouched mask is step 0. The activity's buttons don't exist yet, so no refresh.
        maskHistory.add(currentMaskPixels());
        mirrorHistory.add(false);
        historyIndex = 0;
    }

    // 0 erase, 1 unerase, 2 magic remove, 3 magic restore, 4 position
    public void setMode(int mode) {
        this.mode = mode;
    }

    // The brush diameter, in image pixels (equal to screen pixels at scale 1).
    public void setEraseOffset(int eraseOffset) {
        erasePaint.setStrokeWidth(eraseOffset);
        unErasePaint.setStrokeWidth(eraseOffset);
    }

    // 0..100, mapped linearly to a per-channel tolerance of 0..255 (see sameColour).
    public void setMagicThreshold(int magicThreshold) {
        this.magicThreshold = magicThreshold;
    }

    public boolean canUndo() {
        return historyIndex > 0;
    }

    public void addHistory(boolean mirror) {
        // a new step after an undo discards the redo branch
        while (maskHistory.size() > historyIndex + 1) {
            maskHistory.remove(maskHistory.size() - 1);
            mirrorHistory.remove(mirrorHistory.size() - 1);
        }
        maskHistory.add(currentMaskPixels());
        mirrorHistory.add(mirror);
        historyIndex = maskHistory.size() - 1;
        ((EraserActivity) context).updateUndoButton();
        ((EraserActivity) context).updateRedoButton();
    }

    // The mask is about to be overwritten from history: the stroke in progress is dropped, and
    // its later MOVE/UP events are ignored.
    public void prepareHistoryChange() {
        stroking = false;
    }

    // Nothing is cached from the original; onDraw reads the current bitmap.
    public void onOriginalChanged() {
        invalidate();
    }

    private int[] currentMaskPixels() {
        int[] pixels = new int[bitmapWidth * bitmapHeight];
        maskBitmap.getPixels(pixels, 0, bitmapWidth, 0, 0, bitmapWidth, bitmapHeight);
        return pixels;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        canvas.translate(baseLeft + translateX, baseTop + translateY);
        canvas.scale(scale, scale, bitmapWidth / 2f, bitmapHeight / 2f);
        // A layer keeps DST_IN from cutting into the activity's background.
        int layer = canvas.saveLayer(0, 0, bitmapWidth, bitmapHeight, null);
        canvas.drawBitmap(originalBitmap, 0, 0, null);
        canvas.drawBitmap(maskBitmap, 0, 0, maskPaint);
        canvas.restoreToCount(layer);
        canvas.restore();
    }

    // screen (view) coordinates to image coordinates, the inverse of onDraw's transform
    private float toImageX(float x) {
        return (x - baseLeft - translateX - bitmapWidth / 2f) / scale + bitmapWidth / 2f;
    }

    private float toImageY(float y) {
        return (y - baseTop - translateY - bitmapHeight / 2f) / scale + bitmapHeight / 2f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        // a tap turns into a drag once the finger leaves the touch slop
        if (Math.abs(x - downX) > touchSlop || Math.abs(y - downY) > touchSlop) dragged = true;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                stroking = true;
                dragged = false;
                downX = lastX = x;
                downY = lastY = y;
                if (mode == 0 || mode == 1) {
                    // a round-capped point so a plain tap also paints a dot
                    maskCanvas.drawPoint(toImageX(x), toImageY(y), mode == 0 ? erasePaint : unErasePaint);
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (mode == 4 && event.getPointerCount() == 2) {
                    pinchStartDistance = distance(event);
                    pinchStartScale = scale;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP: {
                // continue the drag from the finger that stays down, without a jump
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(remaining);
                lastY = event.getY(remaining);
                break;
            }
            case MotionEvent.ACTION_MOVE:
                if (!stroking) break;
                if (mode == 0 || mode == 1) {
                    maskCanvas.drawLine(toImageX(lastX), toImageY(lastY), toImageX(x), toImageY(y),
                            mode == 0 ? erasePaint : unErasePaint);
                } else if (mode == 4) {
                    if (event.getPointerCount() >= 2) {
                        if (pinchStartDistance > 0) scale = pinchStartScale * distance(event) / pinchStartDistance;
                    } else {
                        translateX += x - lastX;
                        translateY += y - lastY;
                    }
                }
                lastX = x;
                lastY = y;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                if (!stroking) break;
                stroking = false;
                if (mode == 0 || mode == 1) {
                    maskCanvas.drawLine(toImageX(lastX), toImageY(lastY), toImageX(x), toImageY(y),
                            mode == 0 ? erasePaint : unErasePaint);
                    addHistory(false);
                } else if ((mode == 2 || mode == 3) && !dragged
                        && magicFill((int) toImageX(x), (int) toImageY(y), mode == 2)) {
                    addHistory(false);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
                stroking = false;
                break;
        }
        return true;
    }

    private static float distance(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    // the 4 neighbours: left, right, up, down
    private static final int[] DX = {-1, 1, 0, 0}, DY = {0, 0, -1, 1};

    // Flood fill over the pixels 4-connected to (startX, startY) with a colour close to its
    // colour; clears them in the mask when removing, makes them opaque when restoring.
    // Returns false when the tap is outside the image.
    private boolean magicFill(int startX, int startY, boolean remove) {
        if (startX < 0 || startY < 0 || startX >= bitmapWidth || startY >= bitmapHeight) return false;
        int[] mask = currentMaskPixels();
        int seed = originalPixels[startY * bitmapWidth + startX];
        int tolerance = magicThreshold * 255 / 100;
        int value = remove ? Color.TRANSPARENT : Color.BLACK;
        boolean[] visited = new boolean[bitmapWidth * bitmapHeight];
        // each pixel is pushed at most once, so the stack never outgrows the image
        int[] stack = new int[bitmapWidth * bitmapHeight];
        int size = 0;
        stack[size++] = startY * bitmapWidth + startX;
        visited[startY * bitmapWidth + startX] = true;
        while (size > 0) {
            int i = stack[--size];
            mask[i] = value;
            int px = i % bitmapWidth, py = i / bitmapWidth;
            for (int d = 0; d < 4; d++) {
                int nx = px + DX[d], ny = py + DY[d];
                if (nx < 0 || ny < 0 || nx >= bitmapWidth || ny >= bitmapHeight) continue;
                int n = ny * bitmapWidth + nx;
                if (!visited[n] && sameColour(originalPixels[n], seed, tolerance)) {
                    visited[n] = true;
                    stack[size++] = n;
                }
            }
        }
        maskBitmap.setPixels(mask, 0, bitmapWidth, 0, 0, bitmapWidth, bitmapHeight);
        return true;
    }

    // Every channel (A, R, G, B) differs by at most tolerance.
    private static boolean sameColour(int a, int b, int tolerance) {
        for (int shift = 0; shift < 32; shift += 8) {
            if (Math.abs(((a >>> shift) & 0xFF) - ((b >>> shift) & 0xFF)) > tolerance) return false;
        }
        return true;
    }
}
