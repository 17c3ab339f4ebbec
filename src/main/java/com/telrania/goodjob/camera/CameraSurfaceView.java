/*
 * A SurfaceView that registers itself as the callback on its own holder in the constructor. It
 * logs surface creation and size changes, and stops the camera through the CameraInterface
 * singleton when the surface is destroyed.
 */
package com.telrania.goodjob.camera;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.telrania.goodjob.utils.LogUtils;

public class CameraSurfaceView extends SurfaceView implements SurfaceHolder.Callback{
	private final static String TAG = "yanzi";
	Context mContext;
	SurfaceHolder mSurfaceHolder;
	CameraInterface mCameraInterface;
		
	@SuppressWarnings({ "deprecation" })
	public CameraSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		mSurfaceHolder = getHolder();                                       
		mSurfaceHolder.setFormat(PixelFormat.TRANSPARENT);
		// setType is deprecated, which is why the constructor suppresses that warning.
		mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		mSurfaceHolder.addCallback(this);
	}
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		LogUtils.i(TAG, "surfaceCreated...");
	}
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format,
			int width, int height) {
		LogUtils.i(TAG, "surfaceChanged...");
		
	}
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		LogUtils.i(TAG, "surfaceDestroyed...");
		// Stopping here ties the camera's lifetime to the surface: once the surface is destroyed,
		// it can no longer be drawn to.
		CameraInterface.getInstance().doStopCamera();
	}
	
	/**
	 * Returns the holder configured in the constructor.
	 */
	public SurfaceHolder getSurfaceHolder()
	{
		return mSurfaceHolder;
	}
	
}
