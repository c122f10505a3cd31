// Stands in for the Android Image Cropper's crop view.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;

// Shows a bitmap fitted and centred in the view, with a crop rectangle kept in image pixels.
// Dragging near an edge or corner resizes the rectangle; dragging inside it moves it.
public class CropImageView extends View {

    // The crop result: d is the cropped image's Uri.
    public static class b_2 {
        public Uri d;
    }

    public Bitmap bitmap;
    public final RectF cropRect = new RectF();
    public boolean dragLeft;
    public boolean dragTop;
    public boolean dragRight;
    public boolean dragBottom;
    public boolean dragMove;
    public float lastX;
    public float lastY;
    public final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    public final Paint shadePaint = new Paint();
    public final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CropImageView(Context context) {
        super(context);
        shadePaint.setColor(0x99000000);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    // The crop rectangle starts as the whole image.
    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        cropRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        invalidate();
    }

    // Returns the part of the image inside the crop rectangle.
    public Bitmap getCroppedImage() {
        int left = Math.max(0, Math.round(cropRect.left));
        int top = Math.max(0, Math.round(cropRect.top));
        int right = Math.min(bitmap.getWidth(), Math.max(left + 1, Math.round(cropRect.right)));
        int bottom = Math.min(bitmap.getHeight(), Math.max(top + 1, Math.round(cropRect.bottom)));
        return Bitmap.createBitmap(bitmap, left, top, right - left, bottom - top);
    }

    // Image pixels to view pixels scale; before layout the image is shown 1:1 at the top left.
    public float scale() {
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        if (w <= 0 || h <= 0) {
            return 1f;
        }
        return Math.min((float) w / bitmap.getWidth(), (float) h / bitmap.getHeight());
    }

    public float offsetX() {
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        return w <= 0 ? 0f : getPaddingLeft() + (w - bitmap.getWidth() * scale()) / 2f;
    }

    public float offsetY() {
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        return h <= 0 ? 0f : getPaddingTop() + (h - bitmap.getHeight() * scale()) / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        float s = scale();
        float ox = offsetX();
        float oy = offsetY();
        canvas.save();
        canvas.translate(ox, oy);
        canvas.scale(s, s);
        canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
        canvas.restore();
        float l = ox + cropRect.left * s;
        float t = oy + cropRect.top * s;
        float r = ox + cropRect.right * s;
        float b = oy + cropRect.bottom * s;
        float imageRight = ox + bitmap.getWidth() * s;
        float imageBottom = oy + bitmap.getHeight() * s;
        canvas.drawRect(ox, oy, imageRight, t, shadePaint);
        canvas.drawRect(ox, b, imageRight, imageBottom, shadePaint);
        canvas.drawRect(ox, t, l, b, shadePaint);
        canvas.drawRect(r, t, imageRight, b, shadePaint);
        canvas.drawRect(l, t, r, b, borderPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        float s = scale();
        float x = (event.getX() - offsetX()) / s;
        float y = (event.getY() - offsetY()) / s;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startDrag(x, y, 24 * getResources().getDisplayMetrics().density / s);
                lastX = x;
                lastY = y;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                drag(x, y, s);
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragLeft = dragTop = dragRight = dragBottom = dragMove = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    // Picks the edges within reach of the touch (in image pixels); inside and away from the
    // edges means a move.
    public void startDrag(float x, float y, float reach) {
        boolean withinX = x > cropRect.left - reach && x < cropRect.right + reach;
        boolean withinY = y > cropRect.top - reach && y < cropRect.bottom + reach;
        dragLeft = withinY && Math.abs(x - cropRect.left) <= reach;
        dragRight = withinY && !dragLeft && Math.abs(x - cropRect.right) <= reach;
        dragTop = withinX && Math.abs(y - cropRect.top) <= reach;
        dragBottom = withinX && !dragTop && Math.abs(y - cropRect.bottom) <= reach;
        if (dragLeft && dragRight || Math.abs(x - cropRect.right) < Math.abs(x - cropRect.left) && dragLeft) {
            dragLeft = false;
            dragRight = true;
        }
        if (Math.abs(y - cropRect.bottom) < Math.abs(y - cropRect.top) && dragTop) {
            dragTop = false;
            dragBottom = true;
        }
        dragMove = !dragLeft && !dragRight && !dragTop && !dragBottom && cropRect.contains(x, y);
    }

    public void drag(float x, float y, float s) {
        float w = bitmap.getWidth();
        float h = bitmap.getHeight();
        float min = Math.min(Math.min(w, h), 32 * getResources().getDisplayMetrics().density / s);
        if (dragMove) {
            float dx = Math.max(-cropRect.left, Math.min(w - cropRect.right, x - lastX));
            float dy = Math.max(-cropRect.top, Math.min(h - cropRect.bottom, y - lastY));
            cropRect.offset(dx, dy);
            return;
        }
        if (dragLeft) {
            cropRect.left = Math.max(0, Math.min(x, cropRect.right - min));
        }
        if (dragRight) {
            cropRect.right = Math.min(w, Math.max(x, cropRect.left + min));
        }
        if (dragTop) {
            cropRect.top = Math.max(0, Math.min(y, cropRect.bottom - min));
        }
        if (dragBottom) {
            cropRect.bottom = Math.min(h, Math.max(y, cropRect.top + min));
        }
    }
}
