/*
 * A LinearLayout that records the raw screen coordinates of touch gestures while passing every
 * event on unchanged. dispatchTouchEvent stores the down point and the x at lift, and on each move
 * the absolute x and y travel since that down point. onInterceptTouchEvent stores x for the same
 * three actions. Neither method changes the result of its superclass call, so children receive
 * touches exactly as in a plain LinearLayout. getxDown and setxDown expose the last down x.
 */
package com.telrania.goodjob.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class SlideLayout extends LinearLayout{
	
	private static final String TAG = SlideLayout.class.getSimpleName();
	/**
	 * Absolute distances from the down point at the latest move, in raw screen pixels.
	 */
	private float move_distanceX = 0;
	private float move_distanceY = 0;
	/**
	 * Absolute horizontal distance between down and up of the last gesture, so down at 300 and up
	 * at 120 gives 180.
	 */
	private float upDistanceX = 0;
	private float xDown = 0;
	private float xMove = 0;
	private float yDown = 0;
	private float yMove = 0;
	private float xUp = 0;
	
	public SlideLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	
	public float getxDown() {
		return xDown;
	}

	public void setxDown(float xDown) {
		this.xDown = xDown;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		 // The action is compared whole, not masked, so extra-finger pointer-down and pointer-up
		 // events match no case and are not recorded.
		 final int action = ev.getAction();
	        switch (action) {
	            case MotionEvent.ACTION_DOWN:
	                xDown = ev.getRawX();
	                yDown = ev.getRawY();
	                break;
	            case MotionEvent.ACTION_UP:
	            	xUp = ev.getRawX();
	                upDistanceX = Math.abs(xDown - xUp);
	                break;
	            case MotionEvent.ACTION_MOVE:
	            	xMove = ev.getRawX();
	            	yMove = ev.getRawY();
	            	// Travel is measured from the point stored on ACTION_DOWN, so it only means
	            	// something after a down in the same gesture.
	            	move_distanceX = Math.abs(xMove - xDown);
	            	move_distanceY = Math.abs(yMove - yDown);
	            	break;
	        }
		return super.dispatchTouchEvent(ev);
	}
	
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        
        switch (action) {
            default:
                break;
        }
        return super.onTouchEvent(event);
    }
    
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        
        final int action = ev.getAction();
        switch (action) {
                case MotionEvent.ACTION_DOWN:
                        xDown = ev.getRawX();
                        break;
                case MotionEvent.ACTION_UP:
                        xUp = ev.getRawX();
                        break;
                case MotionEvent.ACTION_MOVE:
                        xMove = ev.getRawX();
                        break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
