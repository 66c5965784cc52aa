/*
 * An ImageView that receives loaded bitmaps as Handler messages and draws them itself, optionally
 * clipped to rounded corners. handleMessage applies a result only when its key matches imageKey;
 * otherwise it falls back to a default resource, a kept bitmap or an error resource. onDraw draws
 * the accepted bitmap through the image matrix. When no bitmap was accepted, it draws the current
 * drawable with the padding and crop-to-padding handling an ImageView uses. Padding cannot be
 * changed through setPadding.
 */
package app.image.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.out.proxy.yjyz.ErrorLogger;

import java.util.Random;

public class AsyncImageView extends ImageView implements Handler.Callback {

    static {
        new Random();
    }

    private String imageKey;

    private Bitmap bitmap;

    private Path clipPath;

    private Bitmap cachedBitmap = null;

    private Bitmap loadedBitmap;

    private float[] cornerRadii;

    private int defaultResId = 0;

    public AsyncImageView(Context context) {
        super(context);
        init(context);
    }

    public AsyncImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AsyncImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * In the layout editor the view only paints black and skips ImageLoader setup; at runtime each
     * constructor passes its context to ImageLoader.init.
     */
    private void init(Context context) {
        if (this.isInEditMode()) {
            setBackgroundColor(0xff000000);
            return;
        }
        ImageLoader.init(context);
    }

    /**
     * Clips to a rounded rectangle only when cornerRadii is set; Path.addRoundRect reads it as
     * eight values, an x and a y radius for each corner. The path is built once from the view's
     * size at the first draw and reused on every later draw.
     */
    private void clipToRoundRect(Canvas canvas) {
        if (cornerRadii != null) {
            if (clipPath == null) {
                int w = this.getWidth();
                int h = this.getHeight();
                clipPath = new Path();
                RectF rect = new RectF(0, 0, w, h);
                clipPath.addRoundRect(rect, cornerRadii, Path.Direction.CW);
            }
            canvas.clipPath(clipPath);
        }
    }

    /**
     * Returning false lets the Handler's own handleMessage run after this callback.
     */
    @Override
    public boolean handleMessage(Message message) {
        // Only messages with what == 1 are results.
        if (message.what == 1) {
            try {
                // message payload is {key, bitmap}
                Object[] objs = (Object[]) message.obj;
                Object imageUrl = objs[0];
                Object bm = objs[1];
                // A null key or bitmap, or a key that no longer equals imageKey, marks a stale or
                // failed load. The view then shows a fallback: defaultResId when positive, else a
                // non-recycled cachedBitmap, else a non-recycled loadedBitmap, else errorResId.
                if (bm == null || imageUrl == null
                        || !imageUrl.equals(imageKey)) {
                    if (defaultResId > 0) {
                        setImageResource(defaultResId);
                    } else {
                        if (cachedBitmap != null
                                && !cachedBitmap.isRecycled()) {
                            setImageBitmap(cachedBitmap);
                        } else if (loadedBitmap != null
                                && !loadedBitmap.isRecycled()) {
                            setImageBitmap(loadedBitmap);
                        } else {
                            setImageResource(errorResId);
                        }
                    }
                } else {
                    // Storing the bitmap makes onDraw take its direct-draw branch.
                    bitmap = (Bitmap) bm;
                    setImageBitmap(bitmap);
                }
            } catch (Throwable throwable) {
                // A payload of the wrong shape, such as an obj that is not an Object array, is
                // caught here and logged rather than thrown to the Looper.
                ErrorLogger.getInstance().logException(throwable);
            }
        }
        return false;
    }

    private int errorResId;

    /**
     * super.onDraw is not called, so this replaces ImageView's own drawing. A drawable with zero
     * intrinsic width or height draws nothing.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (getDrawable() == null) {
            return; // no drawable set
        }

        if (getDrawable().getIntrinsicWidth() == 0
                || getDrawable().getIntrinsicHeight() == 0) {
            return; // nothing to draw (empty bounds)
        }

        Matrix getImageMatrix = this.getImageMatrix();

        int pL = this.getPaddingLeft();
        int pT = this.getPaddingTop();

        // Recording the save count lets restoreToCount undo the clip, translate and concat in one
        // step, so none of them carries into later drawing.
        int saveCount = canvas.getSaveCount();
        canvas.save();

        // The accepted bitmap is drawn with the image matrix alone, filtered and dithered for
        // smoother scaling; padding is not applied in this branch.
        if (bitmap != null) {
            clipToRoundRect(canvas);
            canvas.drawBitmap(bitmap, getImageMatrix, new Paint(
                    Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG));
        } else {

            // Without an accepted bitmap, this clips to the padded area when crop-to-padding is on
            // (API 16 and up), shifts the origin by the left and top padding, then applies the
            // image matrix.
            if (getImageMatrix != null || pL != 0 || pT != 0) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
                        && getCropToPadding()) {
                    final int scrollX = getScrollX();
                    final int scrollY = getScrollY();
                    canvas.clipRect(scrollX + pL, scrollY + pT, scrollX
                            + getRight() - getLeft() - getPaddingRight(),
                            scrollY + getBottom() - getTop()
                                    - getPaddingBottom());
                }

                canvas.translate(pL, pT);
                if (getImageMatrix != null) {
                    canvas.concat(getImageMatrix);
                }
            }
            getDrawable().draw(canvas);
        }
        canvas.restoreToCount(saveCount);
    }


    /**
     * Padding changes are not applied; each call logs a RuntimeException through ErrorLogger
     * instead.
     */
    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        ErrorLogger.getInstance().logError(
                new RuntimeException("Not Support"));
    }

}
