/*
 * Full-screen overlay that turns each finger lift into a picked point through the shared
 * AssistantManager, which keeps the last two, and then redraws. It marks each point with a dot
 * and, once there are two, joins them with a line labelled with their horizontal and vertical
 * distances in dp.
 */
package com.taobao.android.tstudio.assistant.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.taobao.android.tstudio.assistant.AssistantManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The relative-position overlay: each tap picks a point; between the last two it draws a line and
 * their horizontal and vertical distance in dp.
 */
public class TStuidoLayout extends FrameLayout {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private List<Point> points = new ArrayList<>();

    public TStuidoLayout(Context context) {
        super(context);
        // FrameLayout skips onDraw by default; without this call the points would never be drawn.
        setWillNotDraw(false);
        density = context.getResources().getDisplayMetrics().density;
        paint.setColor(Color.RED);
        paint.setStrokeWidth(2 * density);
        paint.setTextSize(14 * density);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            points = AssistantManager.getInstance().pick((int) event.getX(), (int) event.getY());
            invalidate();
        }
        // Consumes every touch so the down event is accepted and the matching up event reaches
        // this view.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Point point : points) {
            canvas.drawCircle(point.x, point.y, 4 * density, paint);
        }
        if (points.size() == 2) {
            Point a = points.get(0);
            Point b = points.get(1);
            canvas.drawLine(a.x, a.y, b.x, b.y, paint);
            // Pixel distances are divided by density and rounded: at density 3, points 300 px
            // apart horizontally and 90 px apart vertically read as 100dp x 30dp.
            String text = Math.round(Math.abs(b.x - a.x) / density) + "dp x " + Math.round(Math.abs(b.y - a.y) / density) + "dp";
            canvas.drawText(text, (a.x + b.x) / 2f, (a.y + b.y) / 2f, paint);
        }
    }
}
