/*
 * Stand-in for SimpleCropView's CropImageView (not served): an ImageView whose crop frame is the
 * largest centred frame of the chosen mode's ratio (the whole image when FREE); getActualCropRect
 * returns that frame in image pixels. The frame is outlined on the preview; it is not dragged.
 */
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CropImageView extends ImageView {

    public enum CropMode {
        RATIO_4_3, RATIO_3_4, SQUARE, RATIO_16_9, RATIO_9_16, FREE, CUSTOM
    }

    private CropMode cropMode = CropMode.FREE;
    private int customRatioX = 1;
    private int customRatioY = 1;
    private Bitmap bitmap;
    private final Paint framePaint = new Paint();

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(4);
        framePaint.setColor(Color.WHITE);
    }

    public void setCropMode(CropMode mode) {
        cropMode = mode;
        invalidate();
    }

    public void setCustomRatio(int ratioX, int ratioY) {
        cropMode = CropMode.CUSTOM;
        customRatioX = ratioX;
        customRatioY = ratioY;
        invalidate();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        super.setImageBitmap(bm);
    }

    /** Width over height of the frame, or 0 for the whole image. */
    private float ratio() {
        switch (cropMode) {
            case RATIO_4_3: return 4f / 3f;
            case RATIO_3_4: return 3f / 4f;
            case SQUARE: return 1f;
            case RATIO_16_9: return 16f / 9f;
            case RATIO_9_16: return 9f / 16f;
            case CUSTOM: return (float) customRatioX / customRatioY;
            default: return 0f;
        }
    }

    private RectF frame(float w, float h) {
        float r = ratio();
        if (r <= 0f) return new RectF(0, 0, w, h);
        float fw = w, fh = w / r;
        if (fh > h) {
            fh = h;
            fw = h * r;
        }
        float left = (w - fw) / 2f, top = (h - fh) / 2f;
        return new RectF(left, top, left + fw, top + fh);
    }

    /** The crop frame in the image's own pixels. */
    public RectF getActualCropRect() {
        if (bitmap == null) return new RectF();
        return frame(bitmap.getWidth(), bitmap.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || getWidth() == 0) return;
        float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        float dx = (getWidth() - bitmap.getWidth() * scale) / 2f, dy = (getHeight() - bitmap.getHeight() * scale) / 2f;
        RectF f = getActualCropRect();
        canvas.drawRect(dx + f.left * scale, dy + f.top * scale, dx + f.right * scale, dy + f.bottom * scale, framePaint);
    }
}
