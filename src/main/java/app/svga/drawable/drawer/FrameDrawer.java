/*
 * Picks one bitmap from the entity's frame list and draws it through a single matrix. The scale
 * type maps the video's width and height onto the canvas, and a final pre-scale first stretches
 * the bitmap to the video's size, so bitmaps of any size land where the video would.
 */
package app.svga.drawable.drawer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.widget.ImageView;

import com.opensource.svgaplayer.SVGAVideoEntity;

import java.util.List;

import app.svga.drawable.DynamicItem;

/**
 * Draws a frame's image of an entity on a canvas, mapped from the video's size to the canvas's
 * size as ImageView does for each scale type.
 */
public class FrameDrawer {
    private final SVGAVideoEntity videoItem;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public FrameDrawer(SVGAVideoEntity videoItem, DynamicItem dynamicItem) {
        this.videoItem = videoItem;
    }

    /**
     * A frame outside the entity's frames draws nothing.
     */
    public void drawFrame(Canvas canvas, int frame, ImageView.ScaleType scaleType) {
        List<Bitmap> frames = videoItem.getFrames();
        // Negative or too-large frame numbers return before any drawing, leaving the canvas as it
        // was.
        if (frame < 0 || frame >= frames.size()) {
            return;
        }
        Bitmap bitmap = frames.get(frame);
        float width = videoItem.getWidth();
        float height = videoItem.getHeight();
        float canvasWidth = canvas.getWidth();
        float canvasHeight = canvas.getHeight();
        RectF video = new RectF(0, 0, width, height);
        RectF target = new RectF(0, 0, canvasWidth, canvasHeight);
        Matrix matrix = new Matrix();
        // MATRIX leaves the identity matrix, so the video draws at its own size from the top left.
        switch (scaleType) {
            case MATRIX:
                break;
            case FIT_XY:
                matrix.setRectToRect(video, target, Matrix.ScaleToFit.FILL);
                break;
            case FIT_START:
                matrix.setRectToRect(video, target, Matrix.ScaleToFit.START);
                break;
            case FIT_CENTER:
                // For a 20x10 video on a 20x20 canvas, this gives scale 1 and moves the video down
                // by 5, so it covers rows 5 to 14.
                matrix.setRectToRect(video, target, Matrix.ScaleToFit.CENTER);
                break;
            case FIT_END:
                matrix.setRectToRect(video, target, Matrix.ScaleToFit.END);
                break;
            default:
                // CENTER keeps the size, CENTER_CROP covers the canvas, CENTER_INSIDE only shrinks.
                float scale = scaleType == ImageView.ScaleType.CENTER ? 1f
                        : scaleType == ImageView.ScaleType.CENTER_CROP
                        ? Math.max(canvasWidth / width, canvasHeight / height)
                        : Math.min(1f, Math.min(canvasWidth / width, canvasHeight / height));
                // For a 20x10 video on a 20x20 canvas, CENTER_CROP takes max(1, 2) = 2, giving
                // 40x20, and the translation (20 - 40) / 2 = -10 centres it horizontally while
                // filling the height.
                matrix.setScale(scale, scale);
                matrix.postTranslate((canvasWidth - width * scale) / 2, (canvasHeight - height * scale) / 2);
        }
        // The frame's image covers the video's size.
        matrix.preScale(width / bitmap.getWidth(), height / bitmap.getHeight());
        // The pre-scale runs before the mapping: a 2x1 bitmap in a 20x10 video is first scaled by
        // 10 in both directions, then by the scale type's matrix.
        canvas.drawBitmap(bitmap, matrix, paint);
    }
}
