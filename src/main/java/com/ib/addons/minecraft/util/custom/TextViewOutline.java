/*
 * Draws its text twice: first a black stroke of the laid-out text, then the normal TextView
 * drawing on top of it.
 */
package com.ib.addons.minecraft.util.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView that draws a dark outline around its text, then the text over it.
 */
public class TextViewOutline extends AppCompatTextView {

  public TextViewOutline(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public void onDraw(Canvas canvas) {
    TextPaint paint = getPaint();
    paint.setStyle(Paint.Style.STROKE);
    // The stroke scales with the text size: 40 px text gets a 5 px outline.
    paint.setStrokeWidth(getTextSize() / 8);
    paint.setColor(Color.BLACK);
    canvas.save();
    // Shifting by the total padding puts the outline where TextView draws its text, and restore
    // removes the shift before super.onDraw.
    canvas.translate(getTotalPaddingLeft(), getTotalPaddingTop());
    getLayout().draw(canvas);
    canvas.restore();

    // TextView sets the text colour itself before it draws.
    paint.setStyle(Paint.Style.FILL);
    super.onDraw(canvas);
  }
}
