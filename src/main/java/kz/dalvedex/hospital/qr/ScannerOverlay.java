/*
 * Draws a transparent window over the camera preview with a horizontal line that sweeps down and
 * back up inside it. The constructor reads line color, width and speed from XML attributes,
 * falling back to resource defaults. onSizeChanged derives the window rectangle, start position
 * and paints from the new size, and onDraw depends on it having run. onDraw clears the window,
 * moves the line one step, draws it and calls invalidate to keep animating.
 */
package kz.dalvedex.hospital.qr;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import kz.dalvedex.hospital.R;

public class ScannerOverlay extends ViewGroup {

    private int lineColor;
    private int lineWidth;
    private int frames;

    /**
     * With a coefficient of 1.0 the window equals the full view, so left and top both come out as
     * 0.
     */
    private static final double SCANNER_SIZE_COEFFICIENT = 1.0;

    private int rectWidth;
    private int rectHeight;

    private int eraserCornerRadius;

    private Paint eraserPaint;
    private RectF eraserRect;

    private Paint scannerLine;
    private float left;
    private float endY;
    private float top;
    private boolean revAnimation;

    public ScannerOverlay(Context context) {
        super(context);
    }

    public ScannerOverlay(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScannerOverlay(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ScannerOverlay, 0, 0);

        lineColor = a.getColor(R.styleable.ScannerOverlay_scanner_line_color, ContextCompat.getColor(context,R.color.scanner_line));
        lineWidth = a.getInteger(R.styleable.ScannerOverlay_scanner_line_width, getResources().getInteger(R.integer.line_width));
        // frames is the number of pixels the line moves on each redraw.
        frames = a.getInteger(R.styleable.ScannerOverlay_scanner_line_speed, getResources().getInteger(R.integer.line_speed));
        a.recycle();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);

    }


    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {

        rectWidth = (int) (w * SCANNER_SIZE_COEFFICIENT);
        rectHeight = (int) (h * SCANNER_SIZE_COEFFICIENT);

        // For w = 1080 and a coefficient of 1.0, rectWidth is 1080 and left is (1080 - 1080) / 2 =
        // 0.
        left = (w - rectWidth) / 2;
        top = (h - rectHeight) / 2;
        endY = top;

        eraserPaint = new Paint();
        eraserPaint.setAntiAlias(true);
        // CLEAR mode erases the pixels under the rectangle instead of painting them, which leaves
        // that area see-through.
        eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));


        /* you can replace 0 with any value if you want to make corners of the scanner rounded*/
        eraserCornerRadius = 0;

        eraserRect = new RectF(left, top, left + rectWidth, top + rectHeight);

        /* config scanner line params*/
        scannerLine = new Paint();
        scannerLine.setColor(lineColor);
        scannerLine.setStrokeWidth(lineWidth);

        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawRoundRect(eraserRect, eraserCornerRadius, eraserCornerRadius, eraserPaint);

        // Trace with top = 0, rectHeight = 1000, frames = 5: endY rises 5, 10 … 1005. At 1005 it
        // reaches the limit, so it reverses and falls back to 5. At exactly top + frames it turns
        // forward again, so the line moves between 5 and 1005.
        float limit = top + rectHeight + frames;
        if (endY >= limit) {
            revAnimation = true;
        } else if (endY == top + frames) {
            revAnimation = false;
        }

        if (revAnimation) {
            endY = endY - frames;
        } else {
            endY = endY + frames;
        }

        canvas.drawLine(left, endY, left + rectWidth, endY, scannerLine);
        // Requests another onDraw right away, which turns the per-frame step into a continuous
        // animation.
        invalidate();
    }

    @Override
    public boolean shouldDelayChildPressedState() {
        // Returning false tells the framework this group does not scroll, so children show their
        // pressed state without delay.
        return false;
    }
}
