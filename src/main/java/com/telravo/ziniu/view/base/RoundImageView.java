/*
 * onDraw starts from the circle inscribed in the view, draws one stroked ring per configured
 * color, and shrinks the radius by each ring. It then renders the drawable into an offscreen
 * square bitmap sized to the remaining circle and paints it as a shader-filled circle. The rings
 * and the image share one Paint, so each use resets its shader and style first.
 */
package com.telravo.ziniu.view.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.telravo.ziniu.R;

/**
 * ImageView that draws its image center-cropped into a circle, with optional outer and inner
 * rings (attrs border_thickness, border_outside_color, border_inside_color; color 0 = no ring).
 */
public class RoundImageView extends ImageView {

    private int mBorderThickness;
    private int mInsideColor;
    private int mOutsideColor;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.roundedimageview);
        mBorderThickness = a.getDimensionPixelSize(R.styleable.roundedimageview_border_thickness, 0);
        mInsideColor = a.getColor(R.styleable.roundedimageview_border_inside_color, 0);
        mOutsideColor = a.getColor(R.styleable.roundedimageview_border_outside_color, 0);
        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable d = getDrawable();
        int w = getWidth(), h = getHeight();
        // super.onDraw is never called, so the image appears only through the circle drawn below.
        if (d == null || w == 0 || h == 0) {
            return;
        }
        float cx = w / 2f, cy = h / 2f;
        float radius = Math.min(w, h) / 2f;
        int t = mBorderThickness;
        // Each ring takes one thickness from the edge inwards: outer ring first, then inner.
        if (mOutsideColor != 0 && t > 0) {
            // A stroke is centered on its radius, so r - t/2 keeps the ring inside the edge: with
            // radius 50 and t 4 the outer ring covers 46 to 50 and the image radius drops to 46.
            drawRing(canvas, cx, cy, radius - t / 2f, mOutsideColor);
            radius -= t;
        }
        if (mInsideColor != 0 && t > 0) {
            drawRing(canvas, cx, cy, radius - t / 2f, mInsideColor);
            radius -= t;
        }
        // Example: a 100x80 view with both rings at t 4 gives radius 40 - 4 - 4 = 32 and a 64 px
        // bitmap.
        int size = (int) (radius * 2);
        // Rings that use up the whole radius leave no room for the image.
        if (size <= 0) {
            return;
        }
        Bitmap bitmap = renderCropped(d, size);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix m = new Matrix();
        // Shader coordinates start at the bitmap's corner, so the bitmap is moved onto the square
        // centered on cx, cy.
        m.setTranslate(cx - size / 2f, cy - size / 2f);
        shader.setLocalMatrix(m);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setShader(shader);
        canvas.drawCircle(cx, cy, size / 2f, mPaint);
        // Drops the shader, and with it the reference to this frame's bitmap, until the next draw.
        mPaint.setShader(null);
    }

    private void drawRing(Canvas canvas, float cx, float cy, float r, int color) {
        mPaint.setShader(null);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mBorderThickness);
        mPaint.setColor(color);
        canvas.drawCircle(cx, cy, r, mPaint);
    }

    /** Draws d scaled to cover a size x size square, centered. */
    private Bitmap renderCropped(Drawable d, int size) {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        // Drawables without an intrinsic size report -1, so they are treated as already square.
        int dw = d.getIntrinsicWidth() > 0 ? d.getIntrinsicWidth() : size;
        int dh = d.getIntrinsicHeight() > 0 ? d.getIntrinsicHeight() : size;
        // The larger scale makes the image cover the square: a 200x100 image into 64 px gives
        // scale 0.64, drawn 128x64 and offset -32 horizontally, so its sides are cropped.
        float scale = Math.max(size / (float) dw, size / (float) dh);
        int sw = Math.round(dw * scale), sh = Math.round(dh * scale);
        // The drawable's bounds are shared state, so they are saved here and restored after
        // drawing.
        Rect old = d.copyBounds();
        d.setBounds((size - sw) / 2, (size - sh) / 2, (size + sw) / 2, (size + sh) / 2);
        d.draw(new Canvas(bitmap));
        d.setBounds(old);
        return bitmap;
    }
}
