/*
 * An ImageView that lets the user pan its image with one finger and pinch-zoom it with two, by
 * editing the image matrix from its own touch listener. Each gesture stage snapshots startMatrix,
 * and every move rebuilds currentMatrix from that snapshot. Offsets and scales are therefore
 * measured from the start of the stage rather than accumulated per event. ACTION_DOWN must arrive
 * first, since it creates both matrices that later events use. On lift, a MatrixListener receives
 * the final matrix, and a one-finger touch that stayed within the touch slop counts as a click.
 */
package app.image.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

import com.out.proxy.yjyz.ErrorLogger;

public class ZoomImageView extends ImageView implements View.OnTouchListener {
    private final static int MODE_NONE = 0;

    private final static int MODE_DRAG = 1;

    // dragging with the second pointer after the first one was lifted
    private final static int MODE_DOUBLE_DRAG = 2;

    private final static int MODE_ZOOM = 3;
    private Matrix currentMatrix;

    private Matrix startMatrix;

    /**
     * One of the MODE_ constants; chooses how ACTION_MOVE interprets pointer positions.
     */
    private int mode;

    /**
     * Anchor for drag offsets and for the tap test on ACTION_UP.
     */
    private float[] lastPoint;

    /**
     * Squared distance between the two pointers when the zoom stage started.
     */
    private float startDistSq;

    /**
     * Kept squared so tap checks can compare squared distances without a square root.
     */
    private int touchSlopSq;

    /**
     * Notified with the final matrix when the last pointer lifts.
     */
    private MatrixListener matrixListener;

    public ZoomImageView(Context context) {
        super(context);
        init(context);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ZoomImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        int touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        touchSlopSq = touchSlop * touchSlop;
        setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        try {
            // getAction() is not masked here, so the pointer constants below match only when the
            // pointer at index 0 or 1 changes; changes at other indices reach default.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    currentMatrix = new Matrix();
                    currentMatrix.set(this.getImageMatrix());
                    startMatrix = new Matrix();
                    startMatrix.set(currentMatrix);
                    lastPoint = new float[]{event.getX(0), event.getY(0)};
                    mode = MODE_DRAG;
                    break;

                // ACTION_POINTER_DOWN matches index 0 and ACTION_POINTER_2_DOWN index 1; both
                // restart the stage from the current matrix and record the starting pointer
                // spread.
                case MotionEvent.ACTION_POINTER_2_DOWN:
                case MotionEvent.ACTION_POINTER_DOWN:
                    float[] firstPoint = new float[]{event.getX(0), event.getY(0)};
                    float[] secondPoint = new float[]{event.getX(1), event.getY(1)};
                    float distanceX = firstPoint[0] - secondPoint[0];
                    float distanceY = firstPoint[1] - secondPoint[1];
                    startDistSq = distanceX * distanceX + distanceY * distanceY;
                    startMatrix.set(currentMatrix);
                    mode = MODE_ZOOM;
                    break;

                case MotionEvent.ACTION_POINTER_UP:
                    // ACTION_POINTER_UP here means the pointer at index 0 is lifting, so the
                    // pointer left at index 1 becomes the new drag anchor.
                    lastPoint = new float[]{event.getX(1), event.getY(1)};
                    startMatrix.set(currentMatrix);
                    mode = MODE_DOUBLE_DRAG;
                    break;

                case MotionEvent.ACTION_POINTER_2_UP:
                    // The pointer at index 1 lifted, so the pointer at index 0 stays the anchor.
                    lastPoint = new float[]{event.getX(0), event.getY(0)};
                    startMatrix.set(currentMatrix);
                    mode = MODE_DRAG;
                    break;

                case MotionEvent.ACTION_MOVE:
                    float[] point;
                    float dx, dy;
                    if (mode == MODE_DRAG || mode == MODE_DOUBLE_DRAG) {
                        point = new float[]{event.getX(0), event.getY(0)};
                        // Example: with lastPoint at (10, 20) and the pointer now at (40, 60),
                        // startMatrix is translated by (30, 40).
                        currentMatrix.set(startMatrix);
                        dx = point[0] - lastPoint[0];
                        dy = point[1] - lastPoint[1];
                        currentMatrix.postTranslate(dx, dy);
                    } else if (mode == MODE_ZOOM) {
                        firstPoint = new float[]{event.getX(0), event.getY(0)};
                        secondPoint = new float[]{event.getX(1), event.getY(1)};
                        distanceX = firstPoint[0] - secondPoint[0];
                        distanceY = firstPoint[1] - secondPoint[1];
                        currentMatrix.set(startMatrix);
                        // Scale is the ratio of pointer distances, taken as the root of the ratio
                        // of squares. Pointers that started 100 px apart and are now 150 px apart
                        // give sqrt(22500 / 10000) = 1.5, applied about their midpoint.
                        float r = (float) Math.sqrt((distanceX * distanceX + distanceY * distanceY) / startDistSq);
                        float[] centerPoint = new float[]{(firstPoint[0] + secondPoint[0]) / 2,
                                (firstPoint[1] + secondPoint[1]) / 2};
                        currentMatrix.postScale(r, r, centerPoint[0], centerPoint[1]);
                    }
                    break;

                case MotionEvent.ACTION_UP:
                    if (matrixListener != null) {
                        matrixListener.onMatrixChanged(currentMatrix);
                    }
                    float dragX = event.getX(0) - lastPoint[0];
                    float dragY = event.getY(0) - lastPoint[1];
                    // Tap test: with a slop of 8 px (64 squared), a lift 3 px right and 4 px down
                    // from lastPoint gives 25. That is within the slop, so performClick fires.
                    if (mode == MODE_DRAG && dragX * dragX + dragY * dragY <= touchSlopSq) {
                        performClick();
                    }
                    mode = MODE_NONE;
                    break;
                default:
                    // Unhandled actions return false without touching the image matrix, so the
                    // event is not consumed.
                    return false;
            }
            // Every handled action, including the final up, reapplies currentMatrix.
            setImageMatrix(currentMatrix);
        } catch (Throwable throwable) {
            // Errors raised while handling are logged, and the event still counts as consumed.
            ErrorLogger.getInstance().logError(throwable);
        }
        return true;
    }

    public interface MatrixListener {
        void onMatrixChanged(Matrix matrix);
    }

}
