/*
 * Draws three concentric layers sized to the shorter side of the view: a hue sweep, a
 * white-to-transparent radial fade over it, and a small disc in the current colour. Touch handling
 * inverts the drawing. The atan2 of the offset from the centre gives the hue, distance over radius
 * gives the saturation, and value is fixed at 1.
 */
package com.lorvomex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Colour wheel: hue by angle, saturation by distance from the centre, which shows the colour
 * picked. A touch picks the colour under the finger; on release, as on setColor, the listener
 * is told.
 */
public class ColorPickerView extends View {

    public interface OnColorChangedListener {
        void onColorChanged(int color);
    }

    /**
     * Red sits at both ends so the sweep wraps without a seam at 0/360 degrees. SweepGradient
     * starts on the positive x axis and turns clockwise on screen, matching atan2 with y pointing
     * down in onTouchEvent.
     */
    private static final int[] HUES = {
        Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA, Color.RED
    };

    private final Paint wheel = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint white = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centre = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnColorChangedListener listener;

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        centre.setColor(Color.WHITE);
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.listener = listener;
    }

    public void setColor(int color) {
        centre.setColor(color);
        invalidate();
        if (listener != null) {
            listener.onColorChanged(color);
        }
    }

    private float radius() {
        return Math.min(getWidth(), getHeight()) / 2f;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        wheel.setShader(new SweepGradient(w / 2f, h / 2f, HUES, null));
        // The fade ends transparent at the rim, so saturation rises with distance. Taking the max
        // with 1 keeps the radius positive, which RadialGradient requires, when the view is laid
        // out at zero size.
        white.setShader(new RadialGradient(w / 2f, h / 2f, Math.max(radius(), 1f),
                Color.WHITE, Color.TRANSPARENT, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float x = getWidth() / 2f, y = getHeight() / 2f, r = radius();
        canvas.drawCircle(x, y, r, wheel);
        canvas.drawCircle(x, y, r, white);
        canvas.drawCircle(x, y, r / 5, centre);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dx = event.getX() - getWidth() / 2f, dy = event.getY() - getHeight() / 2f;
        float hue = (float) Math.toDegrees(Math.atan2(dy, dx));
        // Clamped to 1 so touches outside the circle, such as a corner, still give full
        // saturation.
        float saturation = Math.min(1f, (float) Math.hypot(dx, dy) / radius());
        // atan2 returns -180..180 and is shifted into 0..360 for HSV. For example, a touch
        // straight left of centre gives 180, which is cyan.
        int color = Color.HSVToColor(new float[] {hue < 0 ? hue + 360 : hue, saturation, 1f});
        // Only release reaches the listener; moves just repaint the centre, so the listener hears
        // once per gesture.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            setColor(color);
        } else {
            centre.setColor(color);
            invalidate();
        }
        return true;
    }
}
