/*
 * Shows a covering layer, a filled rounded rectangle with the logo stretched over it, drawn into
 * an offscreen bitmap the size of the view, and lets finger strokes clear that layer to
 * transparent. The bitmap, its canvas, the clearing paint and the path are built on the first
 * onDraw, once the view has a size, and resetCanvas builds them again the same way. Touch handling
 * uses the path made there, so the view must have drawn once before it is touched. onTouchEvent
 * grows the path and invalidates. Each onDraw shows the bitmap, then clears the whole path into
 * it, so cleared pixels stay cleared even after the path is reset.
 */
package com.norronix.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.norronix.R;

public class EraseView extends View {
    private Bitmap bitmap = null;
    private Bitmap logoBitmap = null;
    private Canvas canvas;
    private Paint erasePaint;
    private Path path;
    /**
     * The constructor gives it a color and a stroke style. setupCanvas and resetCanvas switch it
     * to FILL for the background.
     */
    private Paint bgPaint = new Paint();
    private boolean touchMoved = false;

    public EraseView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initStrokePaint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // getWidth and getHeight are zero while the view is being constructed, so the bitmap is
        // sized here at the first draw.
        if (this.canvas == null) {
            setupCanvas();
        }
        canvas.drawBitmap(this.bitmap, 0.0f, 0.0f, null);
        // The path is cleared into the bitmap after the bitmap is shown, so a new stroke segment
        // appears on the following draw. Redrawing the full path each time does no harm, because
        // cleared pixels stay transparent.
        this.canvas.drawPath(this.path, this.erasePaint);
        super.onDraw(canvas);
    }

    public void setupCanvas() {
        this.bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_4444);
        logoBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
        this.erasePaint = new Paint();
        this.erasePaint.setStyle(Paint.Style.STROKE);
        // CLEAR ignores the paint color and writes transparent pixels wherever the 20px round
        // stroke passes.
        this.erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        this.erasePaint.setAntiAlias(true);
        this.erasePaint.setDither(true);
        this.erasePaint.setStrokeJoin(Paint.Join.ROUND);
        this.erasePaint.setStrokeCap(Paint.Cap.ROUND);
        this.erasePaint.setStrokeWidth(20.0f);
        this.path = new Path();
        this.canvas = new Canvas(this.bitmap);

        // bgPaint was set up as a stroke, so switching it to FILL makes the rounded rect, with
        // 30px corners, cover the whole bitmap before the logo is drawn over it.
        bgPaint.setStyle(Paint.Style.FILL);
        RectF rec = new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight());
        this.canvas.drawRoundRect(rec, 30.0f, 30.0f, bgPaint);
        // A null source rect stretches the whole logo to fill rec, so its aspect ratio follows the
        // view's.
        this.canvas.drawBitmap(this.logoBitmap, null, rec, null);
    }

    public boolean onTouchEvent(MotionEvent motionEvent) {
        float x = motionEvent.getX();
        float y = motionEvent.getY();
        // Resetting on ACTION_DOWN starts each gesture as a new stroke. Returning true keeps the
        // later move events coming to this view.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            touchMoved = false;
            this.path.reset();
            this.path.moveTo(x, y);
            invalidate();
            return true;
        } else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
            touchMoved = true;
            // Each move adds a straight segment from the last point, so how smooth the stroke
            // looks depends on how often move events arrive.
            this.path.lineTo(x, y);
            invalidate();
            return true;
        } else {
            // Other actions, such as ACTION_UP, go to the default View handling and leave the path
            // as it is, so the finished stroke keeps being cleared on later draws.
            return super.onTouchEvent(motionEvent);
        }
    }

    /**
     * Builds a w by h bitmap with every pixel set to color. For example, w = 2 and h = 3 fill a
     * 6-entry array.
     */
    public Bitmap createSolidBitmap(int color, int w, int h) {
        int[] colors = new int[(w * h)];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = color;
        }
        return Bitmap.createBitmap(colors, w, h, Bitmap.Config.ARGB_8888);
    }

    private void initStrokePaint() {
        this.bgPaint.setColor(Color.parseColor("#c0c0c0"));
        this.bgPaint.setAntiAlias(true);
        this.bgPaint.setDither(true);
        this.bgPaint.setStyle(Paint.Style.STROKE);
        this.bgPaint.setStrokeJoin(Paint.Join.ROUND);
        this.bgPaint.setStrokeCap(Paint.Cap.ROUND);
        this.bgPaint.setStrokeWidth(20.0f);
    }

    /**
     * Repeats the setupCanvas work, so every cleared pixel and the current path are discarded. It
     * does not invalidate, so the new layer shows only after the next redraw.
     */
    public void resetCanvas() {
        this.bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_4444);
        logoBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
        this.erasePaint = new Paint();
        this.erasePaint.setStyle(Paint.Style.STROKE);
        this.erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        this.erasePaint.setAntiAlias(true);
        this.erasePaint.setDither(true);
        this.erasePaint.setStrokeJoin(Paint.Join.ROUND);
        this.erasePaint.setStrokeCap(Paint.Cap.ROUND);
        this.erasePaint.setStrokeWidth(20.0f);
        this.path = new Path();
        this.canvas = new Canvas(this.bitmap);

        bgPaint.setStyle(Paint.Style.FILL);
        RectF rec = new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight());
        this.canvas.drawRoundRect(rec, 30.0f, 30.0f, bgPaint);
        this.canvas.drawBitmap(this.logoBitmap, null, rec, null);
    }
}
