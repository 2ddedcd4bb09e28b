/*
 * While running is true, locks the view's canvas, updates and draws it under the holder's lock,
 * and posts any canvas it obtained in finally.
 */
package app.slots;

import android.graphics.Canvas;

import ru.bp.fruits.game.GameView;

public final class GameLoop extends Thread {

  public final GameView view;
  public boolean running = false;

  public GameLoop(GameView view) {
    this.view = view;
  }

  @Override
  public void run() {
    while (running) {
      Canvas canvas = null;
      try {
        canvas = view.getHolder().lockCanvas();
        synchronized (view.getHolder()) {
          view.update();
          view.onDraw(canvas);
        }
      } finally {
        if (canvas != null) {
          view.getHolder().unlockCanvasAndPost(canvas);
        }
      }
    }
  }
}
