/*
 * Turns finger drags into whole steps. onTouchEvent measures each touch point's angle about the
 * view centre, adds the change to giro, and calls Model.rotate once per full GRADOS_NICK degrees.
 * Model keeps the step count, which is never below zero, redraws the wheel and calls its
 * listeners. onDraw then places the white mark from that count. Model is an inner class, so its
 * invalidate acts on the owning wheel; listeners see only the Model and the direction.
 */
package com.lorsarex.appSplash.c_equalizer.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * A knob turned by dragging a finger round its centre: every GRADOS_NICK degrees is one nick,
 * clockwise forwards. Its Model counts the nicks and tells the listeners.
 */
public class ClickWheel extends View {

    /**
     * 360 / 10 gives 36 nicks for one full turn of the finger.
     */
    static final float GRADOS_NICK = 10;

    private final Model model = new Model();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Angle of the previous touch, in degrees from -180 to 180 as atan2 returns it. It is stored
     * on every event, DOWN included, so the first MOVE measures from the press point.
     */
    private float anguloAnterior;
    // degrees turned since the last nick
    private float giro;

    public ClickWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Model getModel() {
        return model;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled wheel does not turn.
        if (!isEnabled()) {
            return false;
        }
        // Screen y grows downwards, so 0 degrees is right of centre, 90 is below it, and angles
        // grow clockwise.
        float angulo = (float) Math.toDegrees(Math.atan2(event.getY() - getHeight() / 2f, event.getX() - getWidth() / 2f));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                giro = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: going from 170 to -175 degrees gives a raw delta of -345, which is
                // corrected to +15. That adds one nick forwards and leaves 5 in giro.
                float delta = angulo - anguloAnterior;
                // Passing the left side jumps by 360 degrees; take the short way round.
                if (delta > 180) {
                    delta -= 360;
                } else if (delta < -180) {
                    delta += 360;
                }
                giro += delta;
                // One fast move can cross several nicks. With giro at 25, the loop rotates twice
                // and leaves 5.
                while (giro >= GRADOS_NICK) {
                    giro -= GRADOS_NICK;
                    model.rotate(1);
                }
                while (giro <= -GRADOS_NICK) {
                    giro += GRADOS_NICK;
                    model.rotate(-1);
                }
                break;
        }
        anguloAnterior = angulo;
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float r = Math.min(cx, cy);
        paint.setColor(Color.DKGRAY);
        canvas.drawCircle(cx, cy, r, paint);
        // The mark starts at the top and turns with the nicks.
        double a = Math.toRadians(model.getCurrentNick() * GRADOS_NICK - 90);
        paint.setColor(Color.WHITE);
        // The mark sits at 70% of the radius and is one eighth of the radius wide.
        canvas.drawCircle(cx + (float) (Math.cos(a) * r * 0.7), cy + (float) (Math.sin(a) * r * 0.7), r / 8, paint);
    }

    /**
     * Called after every turn; eventType is 1 for a turn forwards and -1 for one back.
     */
    public interface Listener {
        void onRotate(Model model, int eventType);
    }

    public class Model {

        private final ArrayList<Listener> listeners = new ArrayList<>();
        private int currentNick;

        public void addListener(Listener listener) {
            listeners.add(listener);
        }

        public int getCurrentNick() {
            return currentNick;
        }

        /**
         * Turns the wheel by nicks (negative turns it back), never below nick 0, and tells the
         * listeners if it moved.
         */
        public void rotate(int nicks) {
            int antes = currentNick;
            // Example: at nick 0, rotate(-1) stays at 0, with no redraw and no listener call. At
            // nick 1, rotate(-3) lands on 0 and listeners get -1.
            currentNick = Math.max(0, currentNick + nicks);
            if (currentNick != antes) {
                invalidate();
                for (Listener listener : listeners) {
                    // The event type follows the sign of the request, not how far the count
                    // actually moved.
                    listener.onRotate(this, nicks > 0 ? 1 : -1);
                }
            }
        }
    }
}
