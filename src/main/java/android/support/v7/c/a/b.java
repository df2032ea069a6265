package android.support.v7.c.a;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.b.k;
import android.support.v7.b.l;
import android.view.View;

/**
 * A {@link Drawable} which can animate between a hamburger and an arrow shape. A progress of 0
 * corresponds to the hamburger shape, and 1
 * corresponds to the arrow shape, with values in between representing a visual combination of both
 * shapes.
 */
public class b extends Drawable {
  // Angle of the arrow head bars, in radians.
  private static final float ARROW_HEAD_ANGLE = (float) Math.toRadians(45.0);

  // Gap between the bars.
  private float barGap;
  // Whether to rotate when transforming between the two shapes.
  private boolean spin;
  // Animation progress.
  private float progress;
  // Offset derived from the bar thickness.
  private float thicknessOffset;

  private final Paint paint = new Paint();
  private final Path path = new Path();

  // Whether the spin is flipped about the horizontal axis.
  private boolean verticalMirror = false;
  // Direction mode used to decide which way the arrow points.
  private int direction = 2;

  // Intrinsic size of the drawable.
  private final int size;

  // Bar length.
  private float barLength;
  // Arrow head length.
  private float arrowHeadLength;
  // Arrow shaft length.
  private float arrowShaftLength;

  /**
   * Reads the toggle's theme attributes and applies them. The setters run so that the thickness
   * also sets thicknessOffset. A missing attribute gives 0, except spinBars, which defaults to
   * true. The TypedArray must be recycled after the last read.
   */
  public b(Context context) {
    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeJoin(Paint.Join.MITER);
    paint.setStrokeCap(Paint.Cap.BUTT);
    paint.setAntiAlias(true);

    TypedArray array = context.getTheme().obtainStyledAttributes(null, l.DrawerArrowToggle,
        android.support.v7.b.b.drawerArrowStyle, k.Base_Widget_AppCompat_DrawerArrowToggle);
    a(array.getColor(l.DrawerArrowToggle_color, 0));
    b(array.getDimension(l.DrawerArrowToggle_thickness, 0.0F));
    a(array.getBoolean(l.DrawerArrowToggle_spinBars, true));
    c(Math.round(array.getDimension(l.DrawerArrowToggle_gapBetweenBars, 0.0F)));
    size = array.getDimensionPixelSize(l.DrawerArrowToggle_drawableSize, 0);
    barLength = Math.round(array.getDimension(l.DrawerArrowToggle_barLength, 0.0F));
    arrowHeadLength = Math.round(array.getDimension(l.DrawerArrowToggle_arrowHeadLength, 0.0F));
    arrowShaftLength = array.getDimension(l.DrawerArrowToggle_arrowShaftLength, 0.0F);

    array.recycle();
  }

  /**
   * Linearly interpolate between {@code from} and {@code to} with {@code progress} between 0 and 1.
   */
  private static float lerp(float from, float to, float progress) {
    // No clamping is done, so a progress outside 0..1 goes past the end values. Example: from 10,
    // to 20, progress 0.25 gives 12.5.
    return ((to - from) * progress) + from;
  }

  /**
   * Set the color of the drawn shape.
   */
  public void a(int color) {
    // Like the other setters, this redraws only when the value actually changes.
    if (color != paint.getColor()) {
      paint.setColor(color);
      invalidateSelf();
    }
  }

  /**
   * Set whether to rotate when transforming between the two shapes.
   */
  public void a(boolean spin) {
    if (this.spin != spin) {
      this.spin = spin;
      invalidateSelf();
    }
  }

  /**
   * Set the thickness of the drawn shape.
   */
  public void b(float thickness) {
    if (paint.getStrokeWidth() != thickness) {
      paint.setStrokeWidth(thickness);
      // This is half the stroke width times cos 45°. Example: a thickness of 4 gives about 1.41.
      this.thicknessOffset = (float) ((thickness / 2.0F) * Math.cos(ARROW_HEAD_ANGLE));
      invalidateSelf();
    }
  }

  /**
   * Set whether this drawable should be flipped about its horizontal axis.
   */
  public void b(boolean flipped) {
    if (this.verticalMirror != flipped) {
      this.verticalMirror = flipped;
      invalidateSelf();
    }
  }

  /**
   * Set the gap between the bars of the drawable in pixels.
   */
  public void c(float gapSize) {
    if (gapSize != this.barGap) {
      this.barGap = gapSize;
      invalidateSelf();
    }
  }

  /**
   * Set the animation progress of this animator.
   * A value of 0 represents no transition, while a value of 1 represents
   * a fully complete transition.
   */
  public void d(float progress) {
    if (this.progress != progress) {
      this.progress = progress;
      invalidateSelf();
    }
  }

  @Override
  public void draw(Canvas canvas) {
    final Rect bounds = getBounds();
    final boolean rtl;
    // Mode 0 never mirrors and mode 1 always does. Mode 3 mirrors when the layout direction is LTR,
    // and any other mode, including the default 2, mirrors when it is RTL.
    switch (direction) {
      case 0:
        rtl = false;
        break;
      case 1:
        rtl = true;
        break;
      case 3:
        rtl = android.support.v4.c.a.a.g(this) == View.LAYOUT_DIRECTION_LTR;
        break;
      default:
        rtl = android.support.v4.c.a.a.g(this) == View.LAYOUT_DIRECTION_RTL;
        break;
    }

    // Length of an arrow head bar, measured along its diagonal.
    final float arrowHeadBarLength = (float) Math.sqrt(arrowHeadLength * arrowHeadLength * 2.0F);
    // The outer bars grow from barLength at progress 0 to arrowHeadLength·√2 at 1. Example: an
    // arrowHeadLength of 8 gives about 11.31.
    final float headBarLength = lerp(barLength, arrowHeadBarLength, progress);
    final float arrowShaftLength = lerp(barLength, this.arrowShaftLength, progress);

    // Shortens the middle bar so it meets the arrow head bars.
    final float arrowHeadOffset = Math.round(lerp(0.0F, thicknessOffset, progress));

    final float rotation = lerp(0.0F, ARROW_HEAD_ANGLE, progress);
    // Without rtl this runs from -180 to 0, and with rtl from 0 to 180. At progress 0.5 it is -90
    // or 90.
    final float canvasRotation = lerp(rtl ? 0.0F : -180.0F, rtl ? 180.0F : 0.0F, progress);

    // Rounded to whole pixels. At progress 1 the angle is 45°, so the width and the height are
    // equal.
    final float arrowHeadWidth = Math.round(headBarLength * Math.cos(rotation));
    final float arrowHeadHeight = Math.round(headBarLength * Math.sin(rotation));

    // The path is reused on every draw, so it must be emptied first or the bars would pile up.
    path.rewind();

    // At 0 the outer bars sit one gap plus one stroke from the middle bar. At 1 they start at
    // -thicknessOffset and +thicknessOffset, so their ends overlap at the arrow tip.
    final float gapBetweenBars = lerp(barGap + paint.getStrokeWidth(), -thicknessOffset, progress);
    final float arrowEdge = -arrowShaftLength / 2.0F;

    // Middle bar
    path.moveTo(arrowEdge + arrowHeadOffset, 0.0F);
    path.rLineTo(arrowShaftLength - (arrowHeadOffset * 2.0F), 0.0F);

    // Bottom bar
    path.moveTo(arrowEdge, gapBetweenBars);
    path.rLineTo(arrowHeadWidth, arrowHeadHeight);

    // Top bar
    path.moveTo(arrowEdge, -gapBetweenBars);
    path.rLineTo(arrowHeadWidth, -arrowHeadHeight);

    path.close();

    // Paired with restore() below, so the translate and rotate do not carry over to later drawing
    // on this canvas.
    canvas.save();

    // Center the bars vertically within the bounds.
    final float barThickness = paint.getStrokeWidth();
    // Example: height 48, thickness 3 and gap 6 give 48 - 9 - 12 = 27. Integer division turns 27 /
    // 4 into 6, times 2 is 12, and adding 4.5 + 6 gives a yOffset of 22.5.
    final int remainingSpace = (int) (bounds.height() - 3.0F * barThickness - barGap * 2.0F);
    float yOffset = (remainingSpace / 4) * 2;
    yOffset += barThickness * 1.5 + barGap;

    canvas.translate(bounds.centerX(), yOffset);
    // With spin, the rotation follows progress, and rtl XOR verticalMirror reverses its sign.
    // Without spin, only the mirrored case is turned by a fixed 180°.
    if (spin) {
      canvas.rotate((rtl ^ verticalMirror ? -1 : 1) * canvasRotation);
    } else if (rtl) {
      canvas.rotate(180.0F);
    }

    canvas.drawPath(path, paint);
    canvas.restore();
  }

  @Override
  public void setAlpha(int alpha) {
    if (alpha != paint.getAlpha()) {
      paint.setAlpha(alpha);
      invalidateSelf();
    }
  }

  @Override public void setColorFilter(ColorFilter colorFilter) {
    paint.setColorFilter(colorFilter);
    invalidateSelf();
  }

  /**
   * Width and height are the same drawableSize value, which is 0 when the attribute is missing.
   */
  @Override public int getIntrinsicHeight() {
    return size;
  }

  @Override public int getIntrinsicWidth() {
    return size;
  }

  /**
   * Only the anti-aliased strokes are painted and the rest stays transparent.
   */
  @Override public int getOpacity() {
    return PixelFormat.TRANSLUCENT;
  }
}
