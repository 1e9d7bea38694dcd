/*
 * A Glide bitmap transformation that mirrors and rotates a frame with one matrix. Its string id
 * encodes both settings and drives equality, hashing and the disk cache key, so equal settings
 * share cached results.
 */
package transform;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Turns a frame by the given degrees, mirrored left to right first when flipHorizontal is set.
 */
public class RotateFlipTransformation extends BitmapTransformation {
    private final int rotation;
    private final boolean flipHorizontal;

    public RotateFlipTransformation(int rotation, boolean flipHorizontal) {
        this.rotation = rotation;
        this.flipHorizontal = flipHorizontal;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Matrix matrix = new Matrix();
        // postScale comes before postRotate, so the mirror is applied first. With the matrix,
        // createBitmap sizes the output to the turned bounds, so 90 degrees turns 160x120 into
        // 120x160. outWidth and outHeight play no part.
        if (flipHorizontal) matrix.postScale(-1f, 1f);
        matrix.postRotate(rotation);
        return Bitmap.createBitmap(toTransform, 0, 0, toTransform.getWidth(), toTransform.getHeight(), matrix, true);
    }

    private String id() {
        // For example, rotation 90 with flip gives "transform.RotateFlipTransformation.90.true".
        return "transform.RotateFlipTransformation." + rotation + "." + flipHorizontal;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(id().getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RotateFlipTransformation && ((RotateFlipTransformation) o).id().equals(id());
    }

    @Override
    public int hashCode() {
        return id().hashCode();
    }
}
