/*
 * Captures a signature from touch input. Each gesture is both drawn into a Path and recorded as a
 * list of Point entries that another view can replay or serialize. A touch-down starts a stroke
 * and records a pen-down point. Move and up events share one branch: it extends the line through
 * the intermediate samples and the current position, redraws only the affected area, and records a
 * pen-up point at the current position. lastX and lastY carry the previous position between events
 * so the redraw area can be sized.
 */
package core.reader.fttecnologias.com.ftreadermanager.misc;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class SignatureView extends View {

    private Paint paint = new Paint();
    private Path path = new Path();
    /**
     * Previous touch position, which seeds the dirty rectangle for the next move or up event.
     */
    private float lastX, lastY;
    /**
     * Only event end positions are stored. Historical samples are drawn but not recorded, so a
     * replay is coarser than the live drawing.
     */
    private List<Point> points;

    /**
     * Bounds of the segment touched by the current event, grown over its samples.
     */
    private final RectF dirtyRect = new RectF();

    public SignatureView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        paint.setAntiAlias(true);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(5f);

        points = new ArrayList<>();
    }

    public void clear() {
        path.reset();
        points.clear();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Keep parent containers from taking over the touch stream while signing
        getParent().requestDisallowInterceptTouchEvent(true);
        canvas.drawPath(path, paint);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {


        float eventX = event.getX();
        float eventY = event.getY();

        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                path.moveTo(eventX, eventY);
                lastX = eventX;
                lastY = eventY;
                Point point = new Point();
                point.x = eventX;
                point.y = eventY;
                point.penDown = true;
                points.add(point);
                return true;

            // Falls through on purpose: move and up events are handled identically.
            case MotionEvent.ACTION_MOVE:

            case MotionEvent.ACTION_UP:


                updateRect(eventX, eventY);

                int i = 0;

                // Batched samples between the previous event and this one are drawn so fast
                // strokes stay smooth.
                for (int size = event.getHistorySize(); i < size; ++i) {
                    float historicalX = event.getHistoricalX(i);
                    float historicalY = event.getHistoricalY(i);
                    expandRect(historicalX, historicalY);
                    path.lineTo(historicalX, historicalY);
                }

                path.lineTo(eventX, eventY);
                // The 2.5 padding is half the stroke width of 5, so the edges of the line fall
                // inside the redrawn area.
                invalidate((int) (dirtyRect.left - 2.5f),
                        (int) (dirtyRect.top - 2.5f),
                        (int) (dirtyRect.right + 2.5f),
                        (int) (dirtyRect.bottom + 2.5f));

                lastX = eventX;
                lastY = eventY;

                point = new Point();
                point.x = eventX;
                point.y = eventY;
                point.penDown = false;

                points.add(point);


                return true;

            default:
                return false;

        }
    }


    /**
     * Grows the rectangle to include a point. The else-if is valid because updateRect has already
     * made left not greater than right, and top not greater than bottom.
     */
    private void expandRect(float dirtyRectX, float dirtyRectY) {

        if (dirtyRectX < dirtyRect.left) {

            dirtyRect.left = dirtyRectX;
        } else if (dirtyRectX > dirtyRect.right) {
            dirtyRect.right = dirtyRectX;
        }
        if (dirtyRectY < dirtyRect.top) {
            dirtyRect.top = dirtyRectY;
        } else if (dirtyRectY > dirtyRect.bottom) {
            dirtyRect.bottom = dirtyRectY;
        }
    }

    /**
     * Resets the rectangle to span the previous and current positions. For example, last (10, 50)
     * and now (30, 40) give left 10, right 30, top 40, bottom 50.
     */
    private void updateRect(float eventX, float eventY) {
        this.dirtyRect.left = Math.min(this.lastX, eventX);
        this.dirtyRect.right = Math.max(this.lastX, eventX);
        this.dirtyRect.top = Math.min(this.lastY, eventY);
        this.dirtyRect.bottom = Math.max(this.lastY, eventY);
    }


    public class Point {

        float x;
        float y;
        boolean penDown;

        /**
         * Casting truncates toward zero. The flag is 0 for pen down and 1 otherwise, and every
         * value ends with "D". For example, x 12.9, y 40.2, pen down give "12D40D0D".
         */
        @Override
        public String toString() {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append((int)this.x);
            stringBuilder.append("D");
            stringBuilder.append((int)this.y);
            stringBuilder.append("D");

           if (this.penDown){
               stringBuilder.append("0");
           } else {
               stringBuilder.append("1");
           }

            stringBuilder.append("D");
            return stringBuilder.toString();
        }
    }

    /**
     * Returns the live internal list, so later touches and clear() change what the caller holds.
     */
    public List<Point> getPoints() {
        return points;
    }
}
