/*
 * Wraps one shared android.hardware.Camera in a single instance. Callers open it, start preview on
 * a SurfaceHolder, take a JPEG and then stop it. isPreviewing tracks whether preview is running:
 * doTakePicture acts only while it is true, and taking a picture clears it, so doStartPreview must
 * run again before the next shot.
 */
package com.telrania.goodjob.camera;

import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.telrania.goodjob.utils.LogUtils;

import java.io.IOException;

/**
 * One shared camera: open it, preview on a surface, take a JPEG, stop it.
 */
@SuppressWarnings("deprecation")
public class CameraInterface {
	private static final String TAG = "yanzi";
	private static CameraInterface mCameraInterface;
	private Camera mCamera;
	private boolean isPreviewing = false;

	private CameraInterface() {
	}

	/**
	 * Lazy singleton; synchronized so two threads cannot both create an instance.
	 */
	public static synchronized CameraInterface getInstance() {
		if (mCameraInterface == null) {
			mCameraInterface = new CameraInterface();
		}
		return mCameraInterface;
	}

	/**
	 * 打开摄像头
	 * 
	 * @return 是否打开成功
	 */
	public boolean doOpenCamera() {
		LogUtils.i(TAG, "Camera open....");
		// An already open camera is reused, so repeated calls do not open it twice.
		if (mCamera != null) {
			return true;
		}
		try {
			// Camera.open() opens the first back-facing camera; it throws RuntimeException if the
			// camera is in use and returns null if there is no back camera. Both cases end as
			// false.
			mCamera = Camera.open();
		} catch (RuntimeException e) {
			e.printStackTrace();
			mCamera = null;
		}
		return mCamera != null;
	}

	/**
	 * 在surface上开始预览
	 */
	public void doStartPreview(SurfaceHolder holder) {
		if (mCamera == null) {
			return;
		}
		// Stops a running preview before the parameters and surface are set again.
		if (isPreviewing) {
			mCamera.stopPreview();
			isPreviewing = false;
		}
		try {
			Camera.Parameters params = mCamera.getParameters();
			// Pictures are requested as JPEG, which is the form the jpegCallback receives.
			params.setPictureFormat(ImageFormat.JPEG);
			mCamera.setParameters(params);
			mCamera.setPreviewDisplay(holder);
			mCamera.startPreview();
			isPreviewing = true;
		} catch (IOException e) {
			e.printStackTrace();
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 拍照，JPEG数据交给callback；拍照后预览停止
	 */
	public void doTakePicture(Camera.PictureCallback jpegCallback) {
		if (mCamera == null || !isPreviewing) {
			return;
		}
		// Preview stops once a picture is taken, so the flag is cleared here and a second call
		// does nothing until doStartPreview runs.
		isPreviewing = false;
		mCamera.takePicture(null, null, jpegCallback);
	}

	/**
	 * 停止预览并释放摄像头
	 */
	public void doStopCamera() {
		if (mCamera == null) {
			return;
		}
		// The preview callback is cleared before release so no frame is delivered to a released
		// camera.
		mCamera.setPreviewCallback(null);
		if (isPreviewing) {
			mCamera.stopPreview();
		}
		isPreviewing = false;
		mCamera.release();
		// Clearing the reference lets doOpenCamera open the camera again later.
		mCamera = null;
	}
}
