/*
 * Scans a QR code or barcode from the camera preview. It returns the text in the "result" extra
 * with RESULT_OK, or returns RESULT_CANCELED from the cancel button. The camera is opened directly
 * once the surface has a size and the activity is resumed, and it is released in onPause and
 * surfaceDestroyed. Frames are requested one at a time. Each frame is decoded as it is, then again
 * rotated a quarter turn, and a miss re-arms the one-shot callback.
 */
package com.telrania.goodjob.view;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.telrania.goodjob.R;
import com.telrania.goodjob.camera.CameraSurfaceView;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 扫描二维码/条码，结果以"result"返回
 */
@SuppressWarnings("deprecation")
public class ZxingActivity extends Activity implements OnClickListener, SurfaceHolder.Callback,
		Camera.PreviewCallback {
	private CameraSurfaceView zxing_surfaceview;
	private TextView zxing_hint;
	private Button zxing_cancel;
	private Camera camera;
	private boolean surfaceReady = false;
	/**
	 * Preview frame size, read in startScan; onPreviewFrame needs it to interpret the raw bytes.
	 */
	private int previewWidth;
	private int previewHeight;
	private MultiFormatReader reader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_zxing);
		zxing_surfaceview = (CameraSurfaceView) findViewById(R.id.zxing_surfaceview);
		zxing_hint = (TextView) findViewById(R.id.zxing_hint);
		zxing_cancel = (Button) findViewById(R.id.zxing_cancel);
		zxing_cancel.setOnClickListener(this);
		zxing_surfaceview.getSurfaceHolder().addCallback(this);

		reader = new MultiFormatReader();
		Map<DecodeHintType, Object> hints = new HashMap<DecodeHintType, Object>();
		hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
		reader.setHints(hints);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (surfaceReady) {
			startScan();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		stopCamera();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		surfaceReady = true;
		startScan();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		surfaceReady = false;
		stopCamera();
	}

	/**
	 * 打开相机开始预览，每一帧交给onPreviewFrame解码
	 */
	private void startScan() {
		if (camera == null) {
			try {
				camera = Camera.open();
			} catch (RuntimeException e) {
				camera = null;
			}
			if (camera == null) {
				zxing_hint.setText("打开相机失败，请检查相机权限");
				return;
			}
		}
		try {
			// Stops any running preview, so a repeated call, such as after a surface size change,
			// can reconfigure and restart it.
			camera.stopPreview();
			Camera.Parameters params = camera.getParameters();
			List<String> focusModes = params.getSupportedFocusModes();
			// Continuous focus is set only where it is supported, and only then are the parameters
			// written back.
			if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
				params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
				camera.setParameters(params);
			}
			Camera.Size size = camera.getParameters().getPreviewSize();
			previewWidth = size.width;
			previewHeight = size.height;
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				// This rotates only what is displayed; the frame bytes given to onPreviewFrame
				// keep the sensor orientation, which is why a rotated decode is also tried.
				camera.setDisplayOrientation(90);
			}
			camera.setPreviewDisplay(zxing_surfaceview.getSurfaceHolder());
			camera.startPreview();
			// Requests a single frame; onPreviewFrame re-arms the callback after each miss.
			camera.setOneShotPreviewCallback(this);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}

	private void stopCamera() {
		if (camera != null) {
			camera.setOneShotPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		String text = decode(data, previewWidth, previewHeight);
		// The first width*height bytes of a preview frame are its luminance plane, so a shorter
		// buffer is not rotated. The rotated image is previewHeight wide and previewWidth tall, so
		// the two sizes swap in the retry.
		if (text == null && data != null && data.length >= previewWidth * previewHeight) {
			// 竖屏拿手机时条码在画面中是竖的，转过来再试一次
			text = decode(rotate(data, previewWidth, previewHeight), previewHeight, previewWidth);
		}
		if (text != null) {
			Intent intent = new Intent();
			intent.putExtra("result", text);
			setResult(RESULT_OK, intent);
			finish();
		} else if (this.camera != null) {
			this.camera.setOneShotPreviewCallback(this);
		}
	}

	private String decode(byte[] data, int width, int height) {
		if (data == null || width <= 0 || height <= 0 || data.length < width * height) {
			return null;
		}
		// Reads the first width*height bytes as luminance over the full frame, with no crop and no
		// mirroring.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0,
				width, height, false);
		try {
			return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source))).getText();
		} catch (ReaderException e) {
			// ReaderException covers a missing code as well as checksum and format failures, and
			// each of these counts as a miss.
			return null;
		} finally {
			// Clears the reader's state after every attempt, hit or miss.
			reader.reset();
		}
	}

	/**
	 * 亮度数据顺时针转90度
	 */
	private byte[] rotate(byte[] data, int width, int height) {
		byte[] rotated = new byte[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// Pixel (x, y) moves to row x, column height-1-y of an image that is height wide.
				// For width 4 and height 2, (0,0) lands at index 1 and (0,1) at index 0, so the
				// old bottom row becomes the new left column: a clockwise turn.
				rotated[x * height + height - 1 - y] = data[y * width + x];
			}
		}
		return rotated;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.zxing_cancel:
			setResult(RESULT_CANCELED);
			finish();
			break;
		}
	}
}
