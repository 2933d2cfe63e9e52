// Stand-in for MaterialRangeBar's RangeBar: four ticks "1".."4"; a touch moves the right pin.
package com.appyvet.materialrangebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class RangeBar extends View {
    /**
     * The ticks are fixed at four, whatever the layout attributes say, whereas the library's
     * RangeBar builds its ticks from its tick start, end and interval.
     */
    private static final String[] VALUES = {"1", "2", "3", "4"};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density = getResources().getDisplayMetrics().density;
    private int leftIndex;
    private int rightIndex = VALUES.length - 1;
    private IRangeBarFormatter formatter;
    private OnRangeBarChangeListener listener;

    public interface OnRangeBarChangeListener {
        void onRangeChangeListener(RangeBar rangeBar, int leftPinIndex, int rightPinIndex, String leftPinValue, String rightPinValue);
    }

    public RangeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(12 * density);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setRangePinsByIndices(int left, int right) {
        leftIndex = left;
        rightIndex = right;
        invalidate();
    }

    public void setFormatter(IRangeBarFormatter formatter) {
        this.formatter = formatter;
        invalidate();
    }

    public void setOnRangeBarChangeListener(OnRangeBarChangeListener listener) {
        this.listener = listener;
    }

    private String label(int index) {
        return formatter == null ? VALUES[index] : formatter.format(VALUES[index]);
    }

    private float tickX(int index) {
        float pad = 16 * density;
        return pad + index * (getWidth() - 2 * pad) / (VALUES.length - 1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Here every touch action moves only the right pin, to the nearest tick at or right of the
        // left pin; the library's RangeBar moves whichever pin is nearer.
        int nearest = leftIndex;
        for (int i = leftIndex; i < VALUES.length; i++) {
            if (Math.abs(event.getX() - tickX(i)) < Math.abs(event.getX() - tickX(nearest))) {
                nearest = i;
            }
        }
        if (nearest != rightIndex) {
            rightIndex = nearest;
            invalidate();
            if (listener != null) {
                listener.onRangeChangeListener(this, leftIndex, rightIndex, label(leftIndex), label(rightIndex));
            }
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthSpec), resolveSize((int) (56 * density), heightSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() * 2 / 3f;
        paint.setColor(Color.GRAY);
        paint.setStrokeWidth(2 * density);
        canvas.drawLine(tickX(0), y, tickX(VALUES.length - 1), y, paint);
        for (int i = 0; i < VALUES.length; i++) {
            canvas.drawCircle(tickX(i), y, 3 * density, paint);
        }
        paint.setColor(Color.rgb(33, 150, 243));
        canvas.drawLine(tickX(leftIndex), y, tickX(rightIndex), y, paint);
        for (int index : new int[] {leftIndex, rightIndex}) {
            canvas.drawCircle(tickX(index), y, 8 * density, paint);
            String text = label(index);
            if (text != null) {
                canvas.drawText(text, tickX(index), y - 14 * density, paint);
            }
        }
    }
}
