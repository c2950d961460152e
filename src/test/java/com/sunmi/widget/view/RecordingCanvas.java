/*
 * Records what a view draws. Each overridden draw call appends a short string to ops in call order
 * instead of painting. draw() measures, lays out and draws a view into a fresh instance. Tests
 * then filter ops by prefix with all() or count(), or compare the whole list when order matters.
 */
package com.sunmi.widget.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** A canvas for the tests that writes down what a view draws, one line per shape. */
class RecordingCanvas extends Canvas {

    /**
     * Entries start with circle, arc, roundRect, bitmap, recycled bitmap or text, in the order the
     * view drew them.
     */
    final List<String> ops = new ArrayList<>();

    private RecordingCanvas() {
        // The bitmap gives the base Canvas a target to be built on.
        super(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888));
    }

    /** Measures the view at its wanted size, lays it out and draws it. */
    static RecordingCanvas draw(View view) {
        // UNSPECIFIED in both directions lets the view report the size it wants, which the tests
        // then assert as its measured width and height.
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(unspecified, unspecified);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        RecordingCanvas canvas = new RecordingCanvas();
        view.draw(canvas);
        return canvas;
    }

    /** The ops that start with the prefix. */
    List<String> all(String prefix) {
        List<String> found = new ArrayList<>();
        for (String op : ops) {
            if (op.startsWith(prefix)) {
                found.add(op);
            }
        }
        return found;
    }

    int count(String prefix) {
        return all(prefix).size();
    }

    @Override
    public void drawCircle(float cx, float cy, float radius, Paint paint) {
        ops.add("circle");
    }

    @Override
    public void drawArc(float left, float top, float right, float bottom, float startAngle,
                        float sweepAngle, boolean useCenter, Paint paint) {
        // The colour is written as eight hex digits with alpha first and the angles are rounded,
        // so tests can compare strings such as arc #FFFF6000 -90 90 exactly.
        ops.add(String.format("arc #%08X %d %d", paint.getColor(), Math.round(startAngle), Math.round(sweepAngle)));
    }

    @Override
    public void drawArc(RectF oval, float startAngle, float sweepAngle, boolean useCenter, Paint paint) {
        // The RectF overloads forward to the float ones, so either call path records the same
        // string.
        drawArc(oval.left, oval.top, oval.right, oval.bottom, startAngle, sweepAngle, useCenter, paint);
    }

    @Override
    public void drawRoundRect(float left, float top, float right, float bottom, float rx, float ry, Paint paint) {
        ops.add("roundRect");
    }

    @Override
    public void drawRoundRect(RectF rect, float rx, float ry, Paint paint) {
        drawRoundRect(rect.left, rect.top, rect.right, rect.bottom, rx, ry, paint);
    }

    @Override
    public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
        ops.add("bitmap");
    }

    @Override
    public void drawBitmap(Bitmap bitmap, Rect src, RectF dst, Paint paint) {
        // as a real canvas, it takes no missing or recycled bitmap
        ops.add(bitmap.isRecycled() ? "recycled bitmap" : "bitmap");
    }

    @Override
    public void drawText(String text, float x, float y, Paint paint) {
        ops.add("text " + text);
    }
}
