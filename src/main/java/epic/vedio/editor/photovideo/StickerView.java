/*
 * Draws one drawable through its own Matrix and handles touches on it. The first usable layout
 * centres the drawable, and each ACTION_MOVE translates the matrix by the finger's step. While
 * edit mode is on, onDraw frames the mapped bounds and draws a delete circle at their top-left
 * corner. A down touch near that circle reports a delete; a down inside the bounds reports edit
 * (unless already editing) and bring-to-front, then starts a drag; any other down is refused. Edit
 * mode changes only through setInEdit, so the listener decides which sticker is active.
 */
package epic.vedio.editor.photovideo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * A sticker over the photo. It starts centred; dragging it moves it. While in edit it shows a frame
 * and, at its top-left corner, a delete control. A tap on a sticker not in edit asks to edit it.
 */
public class StickerView extends ImageView {
    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerView stickerView);

        void onTop(StickerView stickerView);
    }

    private final Matrix matrix = new Matrix();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Radius of the delete circle in pixels, 14 dp. The frame's stroke is a fifth of it, 2.8 dp.
     */
    private final float deleteRadius;
    private OperationListener operationListener;
    private boolean isInEdit;
    /**
     * Set once the sticker has been centred, so later layouts do not undo a drag.
     */
    private boolean placed;
    private float lastX, lastY;

    public StickerView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
        deleteRadius = 14 * context.getResources().getDisplayMetrics().density;
        framePaint.setStrokeWidth(deleteRadius / 5);
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    public void setInEdit(boolean isInEdit) {
        this.isInEdit = isInEdit;
        invalidate();
    }

    /**
     * The sticker's rectangle on this view.
     */
    private RectF stickerBounds() {
        // Expects a drawable to be set; both callers check getDrawable() first.
        Drawable drawable = getDrawable();
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // Maps the intrinsic rectangle through the current translation. For example, a 96 px
        // drawable at (112, 112) gives 112..208 on both axes.
        matrix.mapRect(rect);
        return rect;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Centring needs both a drawable and a measured width, so until both exist the matrix
        // stays at identity.
        if (!placed && getDrawable() != null && getWidth() > 0) {
            // A 96 px drawable on a 320 px view is placed at (320 - 96) / 2 = 112.
            matrix.setTranslate((getWidth() - getDrawable().getIntrinsicWidth()) / 2f,
                    (getHeight() - getDrawable().getIntrinsicHeight()) / 2f);
            setImageMatrix(matrix);
            placed = true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawn after super.onDraw so the frame and the control sit over the sticker image.
        if (isInEdit && getDrawable() != null) {
            RectF rect = stickerBounds();
            framePaint.setStyle(Paint.Style.STROKE);
            framePaint.setColor(Color.WHITE);
            canvas.drawRect(rect, framePaint);
            framePaint.setStyle(Paint.Style.FILL);
            framePaint.setColor(Color.RED);
            // The circle is centred on the corner itself, so three quarters of it lie outside the
            // sticker's rectangle.
            canvas.drawCircle(rect.left, rect.top, deleteRadius, framePaint);
            framePaint.setColor(Color.WHITE);
            // This diagonal and the next each reach half a radius from the corner, which makes a
            // cross inside the circle.
            canvas.drawLine(rect.left - deleteRadius / 2, rect.top - deleteRadius / 2,
                    rect.left + deleteRadius / 2, rect.top + deleteRadius / 2, framePaint);
            canvas.drawLine(rect.left + deleteRadius / 2, rect.top - deleteRadius / 2,
                    rect.left - deleteRadius / 2, rect.top + deleteRadius / 2, framePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                RectF rect = stickerBounds();
                // The hit area is 1.5 times the drawn radius. It is tested before the bounds check
                // because most of that area lies outside the rectangle. Returning false means the
                // rest of the gesture does not come here, so no drag starts.
                if (isInEdit && Math.hypot(x - rect.left, y - rect.top) <= deleteRadius * 1.5) {
                    if (operationListener != null) {
                        operationListener.onDeleteClick();
                    }
                    return false;
                }
                if (!rect.contains(x, y)) {
                    return false;
                }
                // onEdit comes before onTop and fires only for a sticker not yet in edit. Both
                // calls are skipped when no listener is set, but the drag still starts.
                if (operationListener != null) {
                    if (!isInEdit) {
                        operationListener.onEdit(this);
                    }
                    operationListener.onTop(this);
                }
                // The start of the drag. Each move adds only the step since the previous event, so
                // the sticker follows the finger without jumping.
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                // postTranslate adds to the centring translation already in the matrix; no bound
                // is applied to the result.
                matrix.postTranslate(x - lastX, y - lastY);
                setImageMatrix(matrix);
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            // Up, cancel and other actions are consumed without any change.
            default:
                return true;
        }
    }
}
