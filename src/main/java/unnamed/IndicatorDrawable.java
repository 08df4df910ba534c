/*
 * Draws a small rounded tile that previews a layout option. The label picks the picture: "size"
 * draws a row of bars and "position" draws three dots, with the type (0 to 2) picking the variant.
 * The selected and focused flags set the alpha of the fill, the outline and the inner shapes over
 * the chosen color. setAlpha and setColorFilter are ignored, and the drawable reports itself as
 * translucent.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public final class IndicatorDrawable extends Drawable {
   public final String label;
   public final int type;
   public final float inset;
   public int color;
   public boolean selected;
   public boolean focused;
   public final Paint paint;

   public IndicatorDrawable(String label, int type, float inset) {
      super();
      this.label = label;
      this.type = type;
      this.inset = inset;
      // -16777216 is 0xFF000000, opaque black.
      this.color = -16777216;
      // Flag 1 is Paint.ANTI_ALIAS_FLAG.
      this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
   }

   public final int withAlpha(float alpha) {
      // Keeps the color's RGB bits and replaces its alpha with alpha × 255, cast to int. For
      // example, 0.5 gives 127.5, truncated to 127 (0x7F), so black becomes 0x7F000000.
      return this.color & 16777215 | (int)(alpha * (float)255) << 24;
   }

   @Override
   public void draw(Canvas canvas) {
      RectF rect = new RectF(this.getBounds());
      rect.inset(this.inset, this.inset);
      // The corner radius is 16% of the inset rectangle's height, shared by the fill and the
      // outline.
      float r = rect.height() * 0.16F;
      this.paint.setStyle(Paint.Style.FILL);
      this.paint.setColor(this.withAlpha(this.selected ? 0.12F : 0.06F));
      canvas.drawRoundRect(rect, r, r, this.paint);
      this.paint.setStyle(Paint.Style.STROKE);
      this.paint.setStrokeWidth(this.inset * (this.selected ? 1.5F : 1.0F));
      float dotAlpha = this.selected ? (this.focused ? 0.9F : 0.5F) : 0.2F;
      this.paint.setColor(this.withAlpha(dotAlpha));
      canvas.drawRoundRect(rect, r, r, this.paint);
      this.paint.setStyle(Paint.Style.FILL);
      dotAlpha = this.selected ? 0.85F : 0.45F;
      int fillColor = this.withAlpha(dotAlpha);
      int count;
      if (MediaUtils.safeEquals(this.label, "size")) {
         // Types 0, 1 and 2 give 8, 6 and 4 bars. Any other type throws
         // ArrayIndexOutOfBoundsException.
         count = new int[]{8, 6, 4}[type];
         float barW = rect.width() * 0.1F;
         float gap = rect.width() * 0.025F;
         // Subtracts the two 10% side margins and the gaps from the width, then splits what is
         // left evenly. For a width of 100 and type 0, that is (100 − 20 − 7 × 2.5) / 8 = 7.8125.
         float barWidth = (rect.width() - barW * (float)2 - gap * (float)(count - 1)) / (float)count;
         float barHeight = rect.height() * 0.4F;
         // Although named left, this value is the top edge. It centres a bar 40% of the
         // rectangle's height vertically.
         float left = rect.centerY() - barHeight / (float)2;
         this.paint.setColor(fillColor);

         for(int i = 0; i < count; ++i) {
            float barLeft = rect.left + barW + (barWidth + gap) * (float)i;
            float barRadius = barHeight * 0.18F;
            canvas.drawRoundRect(barLeft, left, barLeft + barWidth, left + barHeight, barRadius, barRadius, this.paint);
         }
      } else if (MediaUtils.safeEquals(this.label, "position")) {
         count = 3;
         float dotW = rect.width() * 0.15F;
         float dotGap = rect.width() * 0.03F;
         // For a width of 100, the dot group is 3 × 15 + 2 × 3 = 51 wide.
         float totalW = (float)count * dotW + dotGap * (float)(count - 1);
         float pad = rect.width() * 0.1F;
         float startX = 0.0F;
         // Type 0 aligns the dots left with 10% padding and type 1 centres them. Type 2, and any
         // other value, aligns them right.
         switch (type) {
            case 0:
               startX = rect.left + pad;
               break;
            case 1:
               startX = rect.centerX() - totalW / (float)2;
               break;
            case 2:
            default:
               startX = rect.right - pad - totalW;
         }

         float dotH = dotW * 0.75F;
         float y = rect.centerY() - dotH / (float)2;
         this.paint.setColor(fillColor);

         for(int i = 0; i < count; ++i) {
            float dotSpan = startX + (dotW + dotGap) * (float)i;
            float dotRadius = dotH * 0.18F;
            canvas.drawRoundRect(dotSpan, y, dotSpan + dotW, y + dotH, dotRadius, dotRadius, this.paint);
         }
      }

   }

   @Override
   public void setAlpha(int alpha) {
   }

   @Override
   public void setColorFilter(ColorFilter colorFilter) {
   }

   @Override
   public int getOpacity() {
      // -3 is PixelFormat.TRANSLUCENT.
      return -3;
   }
}
