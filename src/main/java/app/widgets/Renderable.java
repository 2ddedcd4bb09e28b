package app.widgets;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import ru.bp.fruits.game.GameView;

/** A touch area of the game screen, drawn as a see-through box with its word. */
public final class Renderable {

  public final String name;
  public final float x, y, width, height;
  public boolean pressed;
  public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

  public Renderable(String name, float x, float y, float width, float height) {
    this.name = name;
    this.x = x;
    this.y = y;
    this.width = width;
    this.height = height;
    paint.setTypeface(Typeface.DEFAULT_BOLD);
    paint.setTextAlign(Paint.Align.RIGHT);
  }

  public void draw(Canvas canvas) {
    // Translucent, so the art and the numbers under the box stay readable.
    paint.setColor(pressed ? GameView.colorYellow : GameView.colorWhite);
    paint.setAlpha(pressed ? 0x90 : 0x40);
    canvas.drawRect(x, y, x + width, y + height, paint);
    String word = name.replace('_', ' ').toUpperCase();
    paint.setColor(GameView.colorBlack);
    paint.setTextSize(1);
    paint.setTextSize(Math.min(height / 3, width * 0.9f / paint.measureText(word)));
    canvas.drawText(word, x + width * 0.95f, y + height * 0.9f, paint);
  }
}
