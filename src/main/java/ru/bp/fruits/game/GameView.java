/*
 * Runs a three-reel fruit slot machine on a SurfaceView. surfaceChanged derives every size from
 * one unit, a hundredth of the width, and registers the touch areas. It then starts a thread that
 * loads the bitmaps and calls update() over and over while holding the holder lock. update() moves
 * the state machine kept in GameState through coin intake, the three reels stopping one after
 * another, scoring, and counted credit and coin transfers. onDraw paints the cabinet from that
 * state, and onTouchEvent passes presses to the ButtonTouchHandler under the same lock, so both
 * threads share the public fields below.
 */
package ru.bp.fruits.game;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import ru.bp.fruits.R;
import ru.bp.fruits.ui.MainActivity;

import app.slots.ButtonTouchHandler;
import app.slots.GameState;
import app.widgets.Renderable;

import widgets.IntervalTimer;

public class GameView extends SurfaceView implements SurfaceHolder.Callback {

    /**
     * Static, so every GameView constructed overwrites these shared colors from the current
     * context's resources.
     */
    public static int colorBackground;
    public static int colorMetalAccent;
    public static int colorWhite;
    public static int colorBlack;
    public static int colorRed;
    public static int colorYellow;
    public final GameState gameState;
    public final IntervalTimer intervalTimer;
    public final ButtonTouchHandler sceneManager;
    /**
     * Surface size in pixels, set by surfaceChanged; all layout is measured from viewHeight -
     * bottomMargin, the top edge of the bottom bar.
     */
    public float viewWidth;
    public float bottomMargin;
    public float viewHeight;
    /**
     * Width / 100; every coordinate, stroke and text size is a multiple of it, e.g. a 1080 px wide
     * surface gives unit 10.8 and bottomMargin 108.
     */
    public float unit;
    public Paint linePaint;
    public Paint panelPaint;
    public Paint centerTextPaint;
    public Paint leftTextPaint;
    public Paint rightTextPaint;
    public Paint shadowPaint;
    public Paint strokePaint;
    public Bitmap logoBitmap;
    public Bitmap buttonBitmap;
    public Bitmap bannerBitmap;
    public Bitmap symbolsBitmap;
    public Bitmap symbolsHighlightBitmap;
    public Bitmap winBitmap;
    public Bitmap creditBitmap;
    /**
     * Fourteen source frames, each 28 × 56 units, cut side by side from the scaled symbol strips;
     * an index picks one reel image.
     */
    public final Rect[] symbolRects;
    public Rect reelRect1;
    public Rect reelRect2;
    public Rect reelRect3;
    public float reelLineY;
    /**
     * During coin intake scrollOffset moves toward scrollTarget by unit * scrollStep, and
     * scrollStep grows by one each tick, so the motion speeds up.
     */
    public float scrollOffset, scrollTarget;
    public int scrollStep;
    public RectF buttonRect1;
    public RectF buttonRect2;
    public RectF buttonRect3;
    public Typeface font;
    public final Path arrowPath;

    /**
     * Volatile because the loader thread writes it and the UI thread reads it; it stays false
     * until every bitmap is assigned.
     */
    public volatile boolean _running = false;
    private Thread loader;

    public final MainActivity activity;

    {
        // An instance initializer runs before the constructor body, so the handler receives this
        // view before activity, gameState and the other final fields are assigned.
        sceneManager = new ButtonTouchHandler(this);
    }

    public GameView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        setFocusable(true);
        getHolder().addCallback(this);

        // The context must be a MainActivity; any other context makes this cast throw
        // ClassCastException.
        activity = (MainActivity) context;
        gameState = new GameState(context, this);
        arrowPath = new Path();
        symbolRects = new Rect[14];
        intervalTimer = new IntervalTimer();

        colorBackground = ContextCompat.getColor(getContext(), R.color.colorMetal_0);
        colorMetalAccent = ContextCompat.getColor(getContext(), R.color.colorMetal_1);
        colorWhite = ContextCompat.getColor(getContext(), R.color.colorWhite);
        colorBlack = ContextCompat.getColor(getContext(), R.color.colorBlack);
        colorRed = ContextCompat.getColor(getContext(), R.color.colorRed);
        colorYellow = ContextCompat.getColor(getContext(), R.color.colorYellow);

        font = ResourcesCompat.getFont(context, R.font.font);

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(colorBackground);

        panelPaint = new Paint();
        panelPaint.setAntiAlias(true);
        panelPaint.setColor(colorMetalAccent);

        centerTextPaint = new Paint();
        centerTextPaint.setAntiAlias(true);
        centerTextPaint.setColor(colorWhite);
        centerTextPaint.setTextAlign(Paint.Align.CENTER);
        centerTextPaint.setTypeface(Typeface.DEFAULT_BOLD);

        leftTextPaint = new Paint();
        leftTextPaint.setAntiAlias(true);
        leftTextPaint.setColor(colorYellow);
        leftTextPaint.setTextAlign(Paint.Align.LEFT);
        leftTextPaint.setTypeface(Typeface.DEFAULT_BOLD);

        shadowPaint = new Paint();
        shadowPaint.setAntiAlias(true);
        shadowPaint.setColor(colorBlack);

        rightTextPaint = new Paint();
        rightTextPaint.setAntiAlias(true);
        rightTextPaint.setColor(colorRed);
        rightTextPaint.setTextAlign(Paint.Align.RIGHT);
        rightTextPaint.setTypeface(font);

        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setColor(colorWhite);
        strokePaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Advances the game by one tick; the loader thread calls it with no sleep while holding the
     * holder lock, so each branch paces itself by comparing the clock with
     * gameState.lastTickMillis.
     */
    public final void update() {
        // restart the blink interval every two seconds
        if (System.currentTimeMillis() - intervalTimer.startMillis > 2000L) {
            // Runs before the _running check, so the blink timing keeps going even while bitmaps
            // are still loading.
            intervalTimer.startMillis = System.currentTimeMillis();
        }

        if (!_running)
            return;

        // Coin intake: the steps add up to unit * n(n+1)/2 after n ticks, e.g. unit 10 covers a
        // 150 px gap in 5 ticks (10, 30, 60, 100, 150). Once the target is reached, one coin
        // becomes one credit.
        if (gameState.state == GameState.STATE_GETTING_COINS_IN) {
            if (scrollOffset < scrollTarget) {
                scrollOffset += unit * scrollStep;
                scrollStep++;
                return;
            }

            gameState.coins--;
            gameState.credits++;
            // The saved copies are what onDraw shows during counting, so they are synced to the
            // real totals here.
            gameState.savedCoins = gameState.coins;
            gameState.savedCredits = gameState.credits;
            gameState.sounds.playCoin();
        } else if (gameState.state == GameState.STATE_SPINNING) {
            // First reel stops after 500 ms once the shown frame equals 12 - 2 * reel0, e.g. reel0
            // = 3 stops on frame 6. The single & evaluates both sides, which has no side effect
            // here.
            if ((System.currentTimeMillis() - gameState.lastTickMillis > 500) & 12 - gameState.shownReel0 == gameState.reel0 * 2) {
                gameState.prevReel0 = gameState.reel0;
                gameState.sounds.playStop();
                // Results 5 and 6 get the extra fruit sound on top of the stop sound.
                if ((gameState.prevReel0 == 5 || gameState.prevReel0 == 6)) {
                    gameState.sounds.playFruit();
                }
                gameState.resetTimer();
                // Hands over to the state-105 branch below, where the second reel is stopped.
                gameState.setState(105);
                return;
            }

            // Wraps 13 back to 0 so the first reel cycles through all fourteen frames; the other
            // two reels are advanced through GameState.
            gameState.shownReel0 = gameState.shownReel0 == 13 ? 0 : gameState.shownReel0 + 1;
            gameState.advancePhase0();
            gameState.advancePhase1();
            return;
        } else if (gameState.state == 105) {
            // Second reel: waits 250 ms and stops when animPhase0 equals 12 - 2 * reel1. From here
            // on the first reel no longer advances.
            if ((System.currentTimeMillis() - gameState.lastTickMillis > 250) & (12 - gameState.animPhase0) == gameState.reel1 * 2) {
                gameState.prevReel1 = gameState.reel1;
                gameState.sounds.playStop();
                if ((gameState.prevReel1 == 5 || gameState.prevReel1 == 6)) {
                    gameState.sounds.playFruit();
                }
                gameState.resetTimer();
                // Hands over to the state-106 branch, which stops the third reel and scores the
                // spin.
                gameState.setState(106);
                return;
            }

            gameState.advancePhase0();
            gameState.advancePhase1();
            return;
        } else if (gameState.state == 106) {
            // Third reel: waits 150 ms and stops when animPhase1 equals 12 - 2 * reel2.
            if ((System.currentTimeMillis() - gameState.lastTickMillis > 150) & (12 - gameState.animPhase1) == gameState.reel2 * 2) {
                gameState.prevReel2 = gameState.reel2;
                try {
                    // SoundPool.autoPause pauses every stream that is still playing, so the stop
                    // sound plays alone; any failure is printed and ignored.
                    gameState.sounds.soundPool.autoPause();
                } catch (Exception e) {
                    System.out.println("xxx");
                }
                gameState.sounds.playStop();
                if ((gameState.prevReel2 == 5 || gameState.prevReel2 == 6)) {
                    gameState.sounds.playFruit();
                }

                // Pay table on reel values + 1 (1..7). Three of a kind pays 500, 100, 20, 10, 7, 5
                // or 3 times the bet for 7 down to 1. Every matching rule adds to gameState.win,
                // so one spin can collect from several rules.
                if (gameState.prevReel0 + 1 == 7 & gameState.prevReel1 + 1 == 7 & gameState.prevReel2 + 1 == 7)
                    gameState.win += gameState.bet * 500;
                if (gameState.prevReel0 + 1 == 6 & gameState.prevReel1 + 1 == 6 & gameState.prevReel2 + 1 == 6)
                    gameState.win += gameState.bet * 100;
                if (gameState.prevReel0 + 1 == 5 & gameState.prevReel1 + 1 == 5 & gameState.prevReel2 + 1 == 5)
                    gameState.win += gameState.bet * 20;
                if (gameState.prevReel0 + 1 == 4 & gameState.prevReel1 + 1 == 4 & gameState.prevReel2 + 1 == 4)
                    gameState.win += gameState.bet * 10;
                if (gameState.prevReel0 + 1 == 3 & gameState.prevReel1 + 1 == 3 & gameState.prevReel2 + 1 == 3)
                    gameState.win += gameState.bet * 7;
                if (gameState.prevReel0 + 1 == 2 & gameState.prevReel1 + 1 == 2 & gameState.prevReel2 + 1 == 2)
                    gameState.win += gameState.bet * 5;
                if (gameState.prevReel0 + 1 == 1 & gameState.prevReel1 + 1 == 1 & gameState.prevReel2 + 1 == 1)
                    gameState.win += gameState.bet * 3;

                // Exactly two matching reels pay 50, 9, 8, 6 or 2 times the bet for values 7, 6,
                // 5, 4 and 3. Pairs of 2 or 1 pay nothing.
                if ((gameState.prevReel0 + 1 == 7 & gameState.prevReel1 + 1 == 7 & gameState.prevReel2 + 1 != 7)
                        || (gameState.prevReel0 + 1 == 7 & gameState.prevReel1 + 1 != 7 & gameState.prevReel2 + 1 == 7)
                        || (gameState.prevReel0 + 1 != 7 & gameState.prevReel1 + 1 == 7 & gameState.prevReel2 + 1 == 7))
                    gameState.win += gameState.bet * 50;
                if ((gameState.prevReel0 + 1 == 6 & gameState.prevReel1 + 1 == 6 & gameState.prevReel2 + 1 != 6)
                        || (gameState.prevReel0 + 1 == 6 & gameState.prevReel1 + 1 != 6 & gameState.prevReel2 + 1 == 6)
                        || (gameState.prevReel0 + 1 != 6 & gameState.prevReel1 + 1 == 6 & gameState.prevReel2 + 1 == 6))
                    gameState.win += gameState.bet * 9;
                if ((gameState.prevReel0 + 1 == 5 & gameState.prevReel1 + 1 == 5 & gameState.prevReel2 + 1 != 5)
                        || (gameState.prevReel0 + 1 == 5 & gameState.prevReel1 + 1 != 5 & gameState.prevReel2 + 1 == 5)
                        || (gameState.prevReel0 + 1 != 5 & gameState.prevReel1 + 1 == 5 & gameState.prevReel2 + 1 == 5))
                    gameState.win += gameState.bet * 8;
                if ((gameState.prevReel0 + 1 == 4 & gameState.prevReel1 + 1 == 4 & gameState.prevReel2 + 1 != 4)
                        || (gameState.prevReel0 + 1 == 4 & gameState.prevReel1 + 1 != 4 & gameState.prevReel2 + 1 == 4)
                        || (gameState.prevReel0 + 1 != 4 & gameState.prevReel1 + 1 == 4 & gameState.prevReel2 + 1 == 4))
                    gameState.win += gameState.bet * 6;
                if ((gameState.prevReel0 + 1 == 3 & gameState.prevReel1 + 1 == 3 & gameState.prevReel2 + 1 != 3)
                        || (gameState.prevReel0 + 1 == 3 & gameState.prevReel1 + 1 != 3 & gameState.prevReel2 + 1 == 3)
                        || (gameState.prevReel0 + 1 != 3 & gameState.prevReel1 + 1 == 3 & gameState.prevReel2 + 1 == 3))
                    gameState.win += gameState.bet * 2;


                // A single 7 pays 4 times and a single 6 pays 1 times the bet. Example: reels 6,
                // 6, 5 give values 7, 7, 6, which hits the pair-of-7 and single-6 rules for 51 ×
                // bet, so 102 when the bet is 2.
                if ((gameState.prevReel0 + 1 == 7 & gameState.prevReel1 + 1 != 7 & gameState.prevReel2 + 1 != 7)
                        || (gameState.prevReel0 + 1 != 7 & gameState.prevReel1 + 1 == 7 & gameState.prevReel2 + 1 != 7)
                        || (gameState.prevReel0 + 1 != 7 & gameState.prevReel1 + 1 != 7 & gameState.prevReel2 + 1 == 7))
                    gameState.win += gameState.bet * 4;
                if ((gameState.prevReel0 + 1 == 6 & gameState.prevReel1 + 1 != 6 & gameState.prevReel2 + 1 != 6)
                        || (gameState.prevReel0 + 1 != 6 & gameState.prevReel1 + 1 == 6 & gameState.prevReel2 + 1 != 6)
                        || (gameState.prevReel0 + 1 != 6 & gameState.prevReel1 + 1 != 6 & gameState.prevReel2 + 1 == 6))
                    gameState.win += gameState.bet * 1;

                // Credits take the whole win at once; spinCounter holds the same amount so state
                // 103 can count the displayed savedWin and savedCredits up toward it.
                if (gameState.win > 0) {
                    gameState.credits += gameState.win;
                    gameState.spinCounter = gameState.win;
                    gameState.resetTimer();
                    gameState.setState(103);
                    return;
                } else
                    gameState.setState(GameState.STATE_COINS_IN_DISPLAYED);

                return;
            }

            gameState.advancePhase1();
            return;
        } else if (gameState.state == GameState.STATE_GET_COINS_OUT_START) {
            if (System.currentTimeMillis() - gameState.lastTickMillis > 100) {
                if (gameState.spinCounter > 0) {
                    // The chunk is the largest power of ten strictly below spinCounter, or 1 once
                    // it is 10 or less. For example, 125 goes 100, 10, 10, then five single steps,
                    // eight ticks in all.
                    if (gameState.spinCounter > 1000000) {
                        gameState.spinCounter -= 1000000;
                        gameState.savedCoins += 1000000;
                        gameState.savedCredits -= 1000000;
                    } else if (gameState.spinCounter > 100000) {
                        gameState.spinCounter -= 100000;
                        gameState.savedCoins += 100000;
                        gameState.savedCredits -= 100000;
                    } else if (gameState.spinCounter > 10000) {
                        gameState.spinCounter -= 10000;
                        gameState.savedCoins += 10000;
                        gameState.savedCredits -= 10000;
                    } else if (gameState.spinCounter > 1000) {
                        gameState.spinCounter -= 1000;
                        gameState.savedCoins += 1000;
                        gameState.savedCredits -= 1000;
                    } else if (gameState.spinCounter > 100) {
                        gameState.spinCounter -= 100;
                        gameState.savedCoins += 100;
                        gameState.savedCredits -= 100;
                    } else if (gameState.spinCounter > 10) {
                        gameState.spinCounter -= 10;
                        gameState.savedCoins += 10;
                        gameState.savedCredits -= 10;
                    } else {
                        gameState.spinCounter--;
                        gameState.savedCoins++;
                        gameState.savedCredits--;
                    }
                    try {
                        // The stored volume is divided by 100 to get the 0..1 range that
                        // SoundPool.play expects for each channel.
                        float volume = gameState.sounds.volume / 100.0F;
                        gameState.sounds.soundPool.play(gameState.sounds.coinsOutSound, volume, volume, 0, 0, 1.0F);
                    } catch (Exception e) {
                        System.out.println("xxx");
                    }
                    // Restarting the timer makes the next chunk wait another 100 ms.
                    gameState.resetTimer();
                    return;
                } else {
                    // Counting is done, so the displayed values snap to the real totals before
                    // falling through to the idle state.
                    gameState.savedCredits = gameState.credits;
                    gameState.savedCoins = gameState.coins;
                }
            } else
                return;
        } else if (gameState.state == 103) {
            // Win counting: the same chunk sizes and 100 ms pace as cash-out, but savedWin and
            // savedCredits both rise until they reach win and credits.
            if (System.currentTimeMillis() - gameState.lastTickMillis > 100) {
                if (gameState.spinCounter > 0) {
                    if (gameState.spinCounter > 1000000) {
                        gameState.spinCounter -= 1000000;
                        gameState.savedWin += 1000000;
                        gameState.savedCredits += 1000000;
                    } else if (gameState.spinCounter > 100000) {
                        gameState.spinCounter -= 100000;
                        gameState.savedWin += 100000;
                        gameState.savedCredits += 100000;
                    } else if (gameState.spinCounter > 10000) {
                        gameState.spinCounter -= 10000;
                        gameState.savedWin += 10000;
                        gameState.savedCredits += 10000;
                    } else if (gameState.spinCounter > 1000) {
                        gameState.spinCounter -= 1000;
                        gameState.savedWin += 1000;
                        gameState.savedCredits += 1000;
                    } else if (gameState.spinCounter > 100) {
                        gameState.spinCounter -= 100;
                        gameState.savedWin += 100;
                        gameState.savedCredits += 100;
                    } else if (gameState.spinCounter > 10) {
                        gameState.spinCounter -= 10;
                        gameState.savedWin += 10;
                        gameState.savedCredits += 10;
                    } else {
                        gameState.spinCounter--;
                        gameState.savedWin++;
                        gameState.savedCredits++;
                    }
                    gameState.sounds.playCoin();
                    gameState.resetTimer();
                    return;
                } else {
                    gameState.savedWin = gameState.win;
                    gameState.savedCredits = gameState.credits;
                }
            } else
                return;
        } else
            return;

        // Reached only when coin intake finishes a coin or either counter reaches zero; every
        // other path has already returned.
        gameState.setState(GameState.STATE_COINS_IN_DISPLAYED);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        try {
            // Before the loader sets _running the bitmaps are still null, so only the background
            // is painted.
            canvas.drawColor(colorBackground);

            if (!_running)
                return;

            canvas.drawRect(0, viewHeight - bottomMargin, viewWidth, viewHeight, shadowPaint);

            // With no coins left, the bottom bar flashes red whenever the interval timer reports
            // ready.
            if (gameState.coins == 0 && intervalTimer.isReady())
                canvas.drawRect(0, viewHeight - bottomMargin, viewWidth, viewHeight, rightTextPaint);

            // Two metal panels, one behind the buttons and one across the top for the logo, plus a
            // black window behind the reels.
            canvas.drawRect(0, viewHeight - bottomMargin - 22 * unit, viewWidth, viewHeight - bottomMargin - unit * 6, panelPaint);
            canvas.drawRect(0, 0, viewWidth, viewHeight - bottomMargin - unit * 100, panelPaint);
            canvas.drawRect(3 * unit, viewHeight - bottomMargin - unit * 97, unit * 97, viewHeight - bottomMargin - unit * 25, shadowPaint);

            // Each reel shows the highlighted strip while it still turns: the first only in
            // STATE_SPINNING, the second also in 105, the third also in 106. A stopped reel draws
            // its prev value from the plain strip.
            if (gameState.state == GameState.STATE_SPINNING)
                canvas.drawBitmap(symbolsHighlightBitmap, symbolRects[gameState.shownReel0], reelRect1, null);
            else
                canvas.drawBitmap(symbolsBitmap, symbolRects[gameState.prevReel0], reelRect1, null);
            if (gameState.state == GameState.STATE_SPINNING | gameState.state == 105)
                canvas.drawBitmap(symbolsHighlightBitmap, symbolRects[gameState.animPhase0], reelRect2, null);
            else
                canvas.drawBitmap(symbolsBitmap, symbolRects[gameState.prevReel1], reelRect2, null);
            if (gameState.state == GameState.STATE_SPINNING | gameState.state == 105 | gameState.state == 106)
                canvas.drawBitmap(symbolsHighlightBitmap, symbolRects[gameState.animPhase1], reelRect3, null);
            else
                canvas.drawBitmap(symbolsBitmap, symbolRects[gameState.prevReel2], reelRect3, null);

            canvas.drawLine(0, viewHeight - bottomMargin - unit * 67, viewWidth, viewHeight - bottomMargin - unit * 67, linePaint);
            canvas.drawPath(arrowPath, linePaint);

            // Centers the logo in the top panel, which spans from 0 down to 100 units above the
            // bottom bar.
            canvas.drawBitmap(logoBitmap, viewWidth / 2 - logoBitmap.getWidth() / 2.0F,
                    (viewHeight - bottomMargin - unit * 100) / 2 - logoBitmap.getHeight() / 2.0F, null);

            canvas.drawRoundRect(buttonRect1, unit, unit, strokePaint);
            canvas.drawRoundRect(buttonRect2, unit, unit, strokePaint);
            canvas.drawRoundRect(buttonRect3, unit, unit, strokePaint);

            canvas.drawText("" + gameState.bet, 33 * unit, viewHeight - bottomMargin - unit * 27, rightTextPaint);

            // Real totals are shown only when idle with nothing left to count; otherwise the saved
            // values, which the counting states step toward the real ones, give the rolling-number
            // effect.
            if ((gameState.state == GameState.STATE_COINS_IN_DISPLAYED) & (gameState.spinCounter == 0)) {
                canvas.drawText("" + gameState.win, 64 * unit, viewHeight - bottomMargin - unit * 27, rightTextPaint);
                canvas.drawText("" + gameState.credits, 95 * unit, viewHeight - bottomMargin - unit * 27, rightTextPaint);
                if (gameState.coins == 0) {
                    if (intervalTimer.isReady())
                        canvas.drawText("CLICK TO ADD COINS", 10 * unit, viewHeight - unit * 4, leftTextPaint);
                } else
                    canvas.drawText("" + gameState.coins, 10 * unit, viewHeight - unit * 4, leftTextPaint);
            } else {
                canvas.drawText("" + gameState.savedWin, 64 * unit, viewHeight - bottomMargin - unit * 27, rightTextPaint);
                canvas.drawText("" + gameState.savedCredits, 95 * unit, viewHeight - bottomMargin - unit * 27, rightTextPaint);
                if (gameState.coins == 0) {
                    if (intervalTimer.isReady())
                        canvas.drawText("CLICK TO ADD COINS", 10 * unit, viewHeight - unit * 4, leftTextPaint);
                } else
                    canvas.drawText("" + gameState.savedCoins, 10 * unit, viewHeight - unit * 4, leftTextPaint);
            }

            canvas.drawText("BET", 19 * unit, viewHeight - bottomMargin - unit * 32, centerTextPaint);
            canvas.drawText("WIN", 50 * unit, viewHeight - bottomMargin - unit * 32, centerTextPaint);
            canvas.drawText("CREDITS", 81 * unit, viewHeight - bottomMargin - unit * 32, centerTextPaint);

            // Drawn over the insert_coins touch area, which has the same origin and 21-unit size.
            canvas.drawBitmap(buttonBitmap, unit * 70, viewHeight - bottomMargin - unit * 24, null);

            // While a coin goes in, the win image is drawn at scrollOffset, and the two bars drawn
            // after it cover its lower part near the slot.
            if (gameState.state == GameState.STATE_GETTING_COINS_IN) {
                canvas.drawBitmap(winBitmap, unit * 77, scrollOffset, null);
                canvas.drawRect(unit * 70, viewHeight - bottomMargin - 9 * unit, 98 * unit, viewHeight - bottomMargin - 6 * unit, panelPaint);
                canvas.drawRect(unit * 70, viewHeight - bottomMargin - 6 * unit, 98 * unit, viewHeight - bottomMargin, linePaint);
            }

            canvas.drawBitmap(bannerBitmap, 70 * unit, viewHeight - bottomMargin - unit * 20, null);

            // The credit image blinks with the timer when there are no coins and stays steady
            // otherwise.
            if (gameState.coins == 0) {
                if (intervalTimer.isReady())
                    canvas.drawBitmap(creditBitmap, unit, viewHeight - 9 * unit, null);
            } else
                canvas.drawBitmap(creditBitmap, unit, viewHeight - 9 * unit, null);

            // Buttons are drawn last so they sit on top of everything else.
            for (int i = 0; i < sceneManager.buttons.size(); i++) {
                sceneManager.buttons.get(i).draw(canvas);
            }
        } catch (Exception e) {
            // Any exception ends the frame early, leaving whatever has been drawn so far.
            e.printStackTrace();
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {

        // Returns false until loading is done, so touches are ignored while the bitmaps load.
        if (!_running)
            return false;

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Under the lock that the game loops tick under, so a press and a tick do not interleave.
            try {
                synchronized (getHolder()) {
                    sceneManager.onButtonPressed(event);
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            try {
                sceneManager.onButtonReleased(event);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Move events are consumed so the view keeps receiving this gesture.
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        // Rebuilds every size-dependent value from the new surface frame; the loader started at
        // the end needs unit, so these must come first.
        viewWidth = holder.getSurfaceFrame().width();
        viewHeight = holder.getSurfaceFrame().height();
        unit = viewWidth / 100;
        bottomMargin = 10 * unit;
        linePaint.setStrokeWidth(unit);
        strokePaint.setStrokeWidth(unit / 4);
        rightTextPaint.setTextSize(unit * 5);
        centerTextPaint.setTextSize(unit * 4);
        leftTextPaint.setTextSize(unit * 4);
        // Two triangles on the pay line: the left one points right from x = 2 to 7 units, the
        // right one points left, both 10 units tall centered 67 units above the bar.
        arrowPath.reset();
        arrowPath.moveTo(unit * 2, viewHeight - bottomMargin - unit * 72);
        arrowPath.lineTo(unit * 7, viewHeight - bottomMargin - unit * 67);
        arrowPath.lineTo(unit * 2, viewHeight - bottomMargin - unit * 62);
        arrowPath.close();
        arrowPath.moveTo(viewWidth - unit * 2, viewHeight - bottomMargin - unit * 72);
        arrowPath.lineTo(viewWidth - unit * 7, viewHeight - bottomMargin - unit * 67);
        arrowPath.lineTo(viewWidth - unit * 2, viewHeight - bottomMargin - unit * 62);
        arrowPath.close();

        // Each reel window is 28 × 56 units, the same size as one symbol frame, so frames are
        // copied without stretching apart from int rounding.
        reelRect1 = new Rect((int) (unit * 5), (int) (viewHeight - bottomMargin - unit * 95), (int) (unit * 33), (int) (viewHeight - bottomMargin - unit * 39));
        reelRect2 = new Rect((int) (unit * 36), (int) (viewHeight - bottomMargin - unit * 95), (int) (unit * 64), (int) (viewHeight - bottomMargin - unit * 39));
        reelRect3 = new Rect((int) (unit * 67), (int) (viewHeight - bottomMargin - unit * 95), (int) (unit * 95), (int) (viewHeight - bottomMargin - unit * 39));
        for (int i = 0; i < symbolRects.length; i++) {
            symbolRects[i] = new Rect((int) (unit * 28 * i), 0, (int) (unit * 28 * (i + 1)), (int) (unit * 56));
        }

        // Outline boxes for the BET, WIN and CREDITS readouts; the numbers are right-aligned at
        // 33, 64 and 95 units, inside these boxes.
        buttonRect1 = new RectF((int) (unit * 4), (int) (viewHeight - bottomMargin - unit * 31), (int) (unit * 34), (int) (viewHeight - bottomMargin - unit * 26));
        buttonRect2 = new RectF((int) (unit * 35), (int) (viewHeight - bottomMargin - unit * 31), (int) (unit * 65), (int) (viewHeight - bottomMargin - unit * 26));
        buttonRect3 = new RectF((int) (unit * 66), (int) (viewHeight - bottomMargin - unit * 31), (int) (unit * 96), (int) (viewHeight - bottomMargin - unit * 26));
        reelLineY = viewHeight - bottomMargin - unit * 35;
        // Coin intake starts at rest, 15 units above the bottom bar, with the step size reset to
        // 1.
        scrollOffset = scrollTarget = viewHeight - bottomMargin - unit * 15;
        scrollStep = 1;

        // The touch areas, registered once: the coin slot, the four control buttons and the
        // bottom bar.
        if (sceneManager.buttons.isEmpty()) {
            float bottom = viewHeight - bottomMargin;
            sceneManager.addButton(new Renderable("insert_coins", unit * 70, bottom - unit * 24, unit * 21, unit * 21));
            String[] names = {"bet_one", "bet_max", "spin", "cash_out"};
            for (int i = 0; i < names.length; i++) {
                // Four buttons 17.5 units wide at x = 0, 17.5, 35 and 52.5 units, so together they
                // end at 70 units, where the coin slot begins.
                sceneManager.addButton(new Renderable(names[i], unit * 17.5f * i, bottom - unit * 22, unit * 17.5f, unit * 16));
            }
            // The whole bottom bar, full width and bottomMargin high, is one touch area.
            sceneManager.addButton(new Renderable("add_coins", 0, bottom, viewWidth, bottomMargin));
        }

        if (loader == null || !loader.isAlive()) {
            // This thread decodes and scales the bitmaps, sets _running, and then becomes the game
            // loop. The loop has no sleep, so all pacing comes from the time checks in update().
            // It ends only when _running becomes false; while it lives, no second one starts.
            loader = new Thread(new Runnable() {
                @Override
                public void run() {
                    // Bitmaps are scaled with the unit in effect when the thread starts; a later
                    // surfaceChanged while this thread lives does not scale them again.
                    logoBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
                    logoBitmap = Bitmap.createScaledBitmap(logoBitmap, (int) (unit * 20 * 4), (int) (unit * 20 * 4), true);
                    buttonBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.upspinbutton);
                    buttonBitmap = Bitmap.createScaledBitmap(buttonBitmap, (int) (unit * 21), (int) (unit * 21), true);
                    bannerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.wlbutton);
                    bannerBitmap = Bitmap.createScaledBitmap(bannerBitmap, (int) (unit * 20), (int) (unit * 6), true);
                    creditBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.addcredit);
                    creditBitmap = Bitmap.createScaledBitmap(creditBitmap, (int) (unit * 20), (int) (unit * 6), true);
                    winBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.win);
                    winBitmap = Bitmap.createScaledBitmap(winBitmap, (int) (unit * 20), (int) (unit * 10), true);
                    symbolsBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.symbs);
                    // The strip is scaled to 14 frames of 28 × 56 units, matching the symbolRects
                    // grid.
                    symbolsBitmap = Bitmap.createScaledBitmap(symbolsBitmap, (int) (unit * 28 * 14), (int) (unit * 56), true);
                    symbolsHighlightBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.symbs_highlight);
                    symbolsHighlightBitmap = Bitmap.createScaledBitmap(symbolsHighlightBitmap, (int) (unit * 28 * 14), (int) (unit * 56), true);
                    // Written after every bitmap is assigned; because _running is volatile, a
                    // thread that reads true also sees those bitmaps.
                    _running = true;

                    // Takes the same holder lock as a touch press on every tick, so a press never
                    // lands in the middle of an update.
                    while (_running)
                        synchronized (getHolder()) {
                            update();
                        }
                }
            });
            loader.start();
        }
    }
}
