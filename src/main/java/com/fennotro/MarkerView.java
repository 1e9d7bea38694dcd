/*
 * A focusable image that hands its key, touch, focus and draw events to a single MarkerListener,
 * which does the actual moving. The view itself only counts key repeats. D-pad left and right
 * report a velocity that grows while a key is held, the center key reports a press, and touches
 * report screen x positions. Until setListener is called, key, focus and draw events are not
 * passed on.
 */
package com.fennotro;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * A marker icon that the user can drag around or move with the D-pad.
 */
public class MarkerView extends ImageView {

    public interface MarkerListener {
        void onFocusGained(MarkerView marker);
        void onMoveLeft(MarkerView marker, int velocity);
        void onMoveRight(MarkerView marker, int velocity);
        void onCenterPressed(MarkerView marker);
        void onKeyRelease();
        void onTouchDown(MarkerView marker, float x);
        void onTouchDrag(MarkerView marker, float x);
        void onTouchUp(MarkerView marker);
        void redraw();
    }

    /**
     * Counts key-down events since the last key-up of any key. onKeyUp resets it.
     */
    private int keyRepeatCount;
    private MarkerListener listener;

    public MarkerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
        keyRepeatCount = 0;
        listener = null;
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if ( listener != null ) {
            listener.redraw();
        }
    }
    
    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        if ( gainFocus ) {
            if ( listener != null ) {
                listener.onFocusGained(this);
            }
        }
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key is counted, not only D-pad keys. Integer division halves the count before the
        // square root, so a count of 1 gives velocity 1, 6 gives 2 and 16 gives 3.
        keyRepeatCount++;
        // Movement speeds up the longer a key is held
        int velocity = (int) Math.sqrt(1 + (keyRepeatCount / 2));

        if ( listener != null ) {
            switch ( keyCode ) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    listener.onMoveLeft(this, velocity);
                    return true;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    listener.onMoveRight(this, velocity);
                    return true;
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    listener.onCenterPressed(this);
                    return true;
            }
        }
        // Other keys, and any key when no listener is set, go to ImageView's default handling.
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        keyRepeatCount = 0;
        if ( listener != null ) {
            listener.onKeyRelease();
        }
        return super.onKeyUp(keyCode, event);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch ( event.getAction() ) {
            case MotionEvent.ACTION_DOWN:
                // Asking for focus first means that when the marker newly gains focus,
                // onFocusGained can reach the listener before onTouchDown.
                requestFocus();
                // Raw x is measured from the screen, so it does not shift as the view itself moves
                // during a drag.
                listener.onTouchDown(this, event.getRawX());
                break;
            case MotionEvent.ACTION_MOVE:
                listener.onTouchDrag(this, event.getRawX());
                break;
            case MotionEvent.ACTION_UP:
                listener.onTouchUp(this);
                break;
        }
        // Returning true consumes the gesture, so this view goes on receiving the move and up
        // events that follow the down.
        return true;
    }

    public void setListener(MarkerListener listener) {
        this.listener = listener;
    }
}
