/*
 * Draws a shape filled with one color, an optional darker outline, and a text string centered
 * inside it. The builder holds the shape, colors, font and size settings, and the private
 * constructor copies them into two paints once. draw then paints the filled shape through
 * ShapeDrawable, then the border, and last the text. A negative width, height or font size means
 * the value is taken from the bounds each time draw runs.
 */
package com.evvatia.media7.framework.Utils;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.RectShape;
import android.graphics.drawable.shapes.RoundRectShape;

public class TextDrawable extends ShapeDrawable {
    private final int color;
    private final Paint textPaint;
    private final String text;
    private final int borderWidth;
    private final int textSize;
    private final int height;
    private final int width;
    private final RectShape shape;
    private final Paint borderPaint;
    private final float cornerRadius;

    private TextDrawable(BuilderImpl builder) {
        super(builder.shape);

        this.shape = builder.shape;
        this.height = builder.width;
        this.width = builder.height;
        this.cornerRadius = builder.radius;
        // toUpperCase() without an argument uses the device's default locale, so the result can
        // differ by language setting.
        this.text = builder.toUpperCase ? builder.text.toUpperCase() : builder.text;
        this.color = builder.color;
        this.textSize = builder.fontSize;
        this.textPaint = new Paint();
        this.textPaint.setColor(builder.fillColor);
        this.textPaint.setAntiAlias(true);
        this.textPaint.setFakeBoldText(builder.bold);
        this.textPaint.setStyle(Style.FILL);
        this.textPaint.setTypeface(builder.typeface);
        this.textPaint.setTextAlign(Align.CENTER);
        this.textPaint.setStrokeWidth(builder.borderWidth);

        this.borderWidth = builder.borderWidth;
        this.borderPaint = new Paint();
        // The outline uses the fill color run through darkenColor.
        this.borderPaint.setColor(this.darkenColor(this.color));
        this.borderPaint.setStyle(Style.STROKE);
        this.borderPaint.setStrokeWidth((float) this.borderWidth);

        // getPaint is ShapeDrawable's own paint, so super.draw fills the shape with this color.
        getPaint().setColor(this.color);
    }

    /**
     * Scales each RGB channel by 0.9 and truncates, e.g. red 200, green 100, blue 51 gives 180,
     * 90, 45. Color.rgb makes the result fully opaque, so any alpha in the input is dropped.
     */
    private int darkenColor(int color) {
        return Color.rgb((int) ((float) Color.red(color) * 0.9F), (int) ((float) Color.green(color) * 0.9F), (int) ((float) Color.blue(color) * 0.9F));
    }

    @Override
    public void draw(Canvas canvas) {
        // The filled shape is painted first so the border and the text land on top of it.
        super.draw(canvas);
        Rect r = this.getBounds();
        if (this.borderWidth > 0) {
            this.drawBorder(canvas);
        }

        // save and restoreToCount undo the translate, so later drawing on the same canvas is not
        // shifted.
        int count = canvas.save();
        canvas.translate((float) r.left, (float) r.top);
        // The builder's default of -1 means the current bounds decide the size.
        int width = this.width < 0 ? r.width() : this.width;
        int height = this.height < 0 ? r.height() : this.height;
        // With no font size set, text is half the shorter side, e.g. bounds 100 by 80 give min 80,
        // so 40.
        int fontSize = this.textSize < 0 ? Math.min(width, height) / 2 : this.textSize;
        this.textPaint.setTextSize((float) fontSize);
        // ascent is negative and descent positive, so subtracting their mean puts the glyphs'
        // middle on the vertical center; x is the middle because the paint aligns text CENTER.
        canvas.drawText(this.text, (float) (width / 2), (float) (height / 2) - (this.textPaint.descent() + this.textPaint.ascent()) / 2.0F, this.textPaint);
        canvas.restoreToCount(count);
    }

    private void drawBorder(Canvas canvas) {
        RectF rect = new RectF(this.getBounds());
        // A stroke is centered on its path, so insetting by half the width keeps the outline
        // inside the bounds; integer division makes a width of 5 inset by 2.
        rect.inset((float) (this.borderWidth / 2), (float) (this.borderWidth / 2));
        if (this.shape instanceof OvalShape) {
            canvas.drawOval(rect, this.borderPaint);
        } else if (this.shape instanceof RoundRectShape) {
            // cornerRadius comes from the builder's public radius field and is used only for this
            // shape.
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, this.borderPaint);
        } else {
            canvas.drawRect(rect, this.borderPaint);
        }

    }

    @Override
    public void setAlpha(int alpha) {
        // Only the text paint receives the alpha; the shape and border paints keep their own.
        this.textPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        // As with alpha, the filter is applied to the text paint alone.
        this.textPaint.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicWidth() {
        // With the builder's default of -1 this reports no intrinsic size, so the drawable takes
        // whatever bounds it is given.
        return this.width;
    }

    @Override
    public int getIntrinsicHeight() {
        return this.height;
    }

    public static Builder builder() {
        return new BuilderImpl();
    }

    public interface Builder {
        TextDrawable build(String text, int color);
    }

    public interface ShapeSelector {}

    public static class BuilderImpl implements ShapeSelector, Builder {
        private String text = "";
        private int color = Color.GRAY;
        /**
         * fillColor and radius are public with no setter here, so callers assign them directly
         * before building.
         */
        public int fillColor = Color.WHITE;
        private int borderWidth = 0;
        /**
         * -1 for height, width and fontSize means the size comes from the bounds during draw.
         */
        private int height = -1;
        private int width = -1;
        private RectShape shape = new RectShape();
        private Typeface typeface = Typeface.create("sans-serif-light", Typeface.NORMAL);
        private int fontSize = -1;
        private boolean bold = false;
        private boolean toUpperCase = false;
        public float radius;

        private BuilderImpl() {
        }

        public ShapeSelector oval() {
            this.shape = new OvalShape();
            return this;
        }

        @Override
        public TextDrawable build(String text, int color) {
            // build always switches to an oval before creating, so any earlier shape choice is
            // replaced; createDrawable keeps the current shape, a rectangle by default.
            this.oval();
            return this.createDrawable(text, color);
        }

        public TextDrawable createDrawable(String text, int color) {
            this.color = color;
            this.text = text;
            // The constructor reads every setting now, so later primitive changes to this builder
            // do not reach drawables already built.
            return new TextDrawable(this);
        }
    }
}
