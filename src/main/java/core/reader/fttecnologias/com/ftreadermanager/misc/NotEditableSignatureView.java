/*
 * Read-only signature surface. It draws a path rebuilt from a recorded list of points and turns
 * such a list into a compact text form. It has no touch handling, so its drawing changes only
 * through reconstructPath and clear.
 */
package core.reader.fttecnologias.com.ftreadermanager.misc;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

public class NotEditableSignatureView extends View {

    private Paint paint = new Paint();
    private Path path = new Path();

    public NotEditableSignatureView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        paint.setAntiAlias(true);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(5f);
    }

    public void clear() {
        path.reset();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawPath(path, paint);
    }

    public void reconstructPath(List<SignatureView.Point> list){
        // An empty list leaves the path untouched.
        if (list.size() <= 0)
            return;
        path.moveTo(list.get(0).x, list.get(0).y);
        // Each pen-down point starts a new stroke, and every other point extends the current one.
        // The path is appended to, not reset, so call clear first to replace an earlier drawing.
        for(int i=1; i<list.size(); i++){
            float eventX = list.get(i).x,
                    eventY = list.get(i).y;
            if (list.get(i).penDown) {
                path.moveTo(eventX, eventY);
            } else {
                path.lineTo(eventX, eventY);
            }
        }
    }

    public String getParsedPath(List<SignatureView.Point> list){
        StringBuilder stringBuilder = new StringBuilder();
        // Joins each point's text. For example, (10.7, 20, pen down) then (15, 22, pen up) give
        // "10D20D0D15D22D1D". An empty list gives "".
        boolean hasPoints = (list.size() > 0);
        if (!hasPoints) {
            return "";
        } else {

            for(int i = 0; i < list.size(); ++i) {
                stringBuilder.append(((SignatureView.Point)list.get(i)).toString());
            }

            return stringBuilder.toString();
        }
    }



}
