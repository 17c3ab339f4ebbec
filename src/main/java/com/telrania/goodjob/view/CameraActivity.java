/*
 * Takes one photo and writes it as a JPEG to the path in the "savePath" extra, stamping the "text"
 * extra onto its lower-left corner. The preview starts only once the surface has a size and the
 * camera opened in onResume, and onPause stops the camera through CameraInterface. A shutter press
 * takes a picture whose callback scales it down, draws the label and saves it. The page then
 * finishes with RESULT_OK, or with RESULT_CANCELED if saving fails.
 */
package com.telrania.goodjob.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.telrania.goodjob.R;
import com.telrania.goodjob.camera.CameraInterface;
import com.telrania.goodjob.camera.CameraSurfaceView;
import com.telrania.goodjob.utils.PromptManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.commons.lang3.StringUtils;

/**
 * 拍照界面：拍下的照片写上文字后保存到savePath
 */
@SuppressWarnings("deprecation")
public class CameraActivity extends Activity implements OnClickListener, SurfaceHolder.Callback {
	/**
	 * Longest side, in pixels, that decodePicture lets a photo keep after power-of-two
	 * down-sampling.
	 */
	private static final int MAX_SIDE = 1280;
	private CameraSurfaceView camera_surfaceview;
	private Button camera_take;
	private Button camera_cancel;
	private String savePath;
	private String text;
	/**
	 * Set by surfaceChanged and cleared by surfaceDestroyed; onResume starts the preview only
	 * while this is true, and otherwise surfaceChanged starts it.
	 */
	private boolean surfaceReady = false;
	/**
	 * Tracks whether a preview is running, so a shutter press without one starts it first.
	 */
	private boolean previewing = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_camera);
		savePath = getIntent().getStringExtra("savePath");
		text = getIntent().getStringExtra("text");

		camera_surfaceview = (CameraSurfaceView) findViewById(R.id.camera_surfaceview);
		camera_take = (Button) findViewById(R.id.camera_take);
		camera_cancel = (Button) findViewById(R.id.camera_cancel);
		camera_take.setOnClickListener(this);
		camera_cancel.setOnClickListener(this);
		camera_surfaceview.getSurfaceHolder().addCallback(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!CameraInterface.getInstance().doOpenCamera()) {
			PromptManager.showToast(this, "打开相机失败，请检查相机权限");
			// With no open camera the preview is not started; the page stays open behind the
			// toast.
			return;
		}
		if (surfaceReady) {
			startPreview();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		previewing = false;
		CameraInterface.getInstance().doStopCamera();
	}

	/**
	 * Draws the preview into the surface view's holder only if CameraInterface reports the camera
	 * open.
	 */
	private void startPreview() {
		CameraInterface cameraInterface = CameraInterface.getInstance();
		if (cameraInterface.doOpenCamera()) {
			cameraInterface.doStartPreview(camera_surfaceview.getSurfaceHolder());
			previewing = true;
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		surfaceReady = true;
		startPreview();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		surfaceReady = false;
		previewing = false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.camera_take:
			if (!previewing) {
				startPreview();
			}
			// The camera stops its preview once a picture is taken, so the flag is cleared before
			// the shot.
			previewing = false;
			CameraInterface.getInstance().doTakePicture(pictureCallback);
			break;
		case R.id.camera_cancel:
			setResult(RESULT_CANCELED);
			finish();
			break;
		}
	}

	private Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {
		@Override
		public void onPictureTaken(byte[] data, Camera camera) {
			// Both outcomes close the page; the caller learns success from the result code alone.
			if (savePicture(data, camera)) {
				setResult(RESULT_OK);
			} else {
				PromptManager.showToast(CameraActivity.this, "照片保存失败");
				setResult(RESULT_CANCELED);
			}
			finish();
		}
	};

	/**
	 * 照片写上文字，按JPEG保存到savePath
	 */
	private boolean savePicture(byte[] data, Camera camera) {
		if (StringUtils.isBlank(savePath)) {
			return false;
		}
		Bitmap bitmap = decodePicture(data);
		if (bitmap == null) {
			// 照片数据无法解码时，按预览大小生成一张只有文字的图片
			int width = 640;
			int height = 480;
			try {
				// If reading the parameters throws, the 640x480 default stays.
				Camera.Size size = camera.getParameters().getPreviewSize();
				width = size.width;
				height = size.height;
			} catch (RuntimeException e) {
			}
			bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			bitmap.eraseColor(Color.GRAY);
		}
		if (!StringUtils.isBlank(text)) {
			drawText(bitmap, text.trim());
		}

		File file = new File(savePath);
		File dir = file.getParentFile();
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			if (bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
				out.flush();
				// The finally block still closes the stream after this return.
				return true;
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
		// Reached when compression fails or an IOException occurs; the partly written file is
		// removed.
		file.delete();
		return false;
	}

	private Bitmap decodePicture(byte[] data) {
		if (data == null || data.length == 0) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}
		int sampleSize = 1;
		// Doubles the sample size until the longer side fits. For 4000x3000, 4000/1 and 4000/2
		// exceed 1280 but 4000/4 = 1000 does not, so sampleSize is 4 and the bitmap is about
		// 1000x750.
		while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_SIDE) {
			sampleSize *= 2;
		}
		options = new BitmapFactory.Options();
		options.inSampleSize = sampleSize;
		options.inMutable = true;
		Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
		// Drawing through a Canvas needs a mutable bitmap, so an immutable decode is copied into a
		// mutable ARGB_8888 one.
		if (bitmap != null && !bitmap.isMutable()) {
			bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
		}
		return bitmap;
	}

	private void drawText(Bitmap bitmap, String label) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// Text height is one sixteenth of the shorter side, never below 12. For 1000x750 it is
		// 750/16 = 46.875, with a margin of about 23.4.
		float textSize = Math.max(12, Math.min(width, height) / 16f);
		float margin = textSize / 2;
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(textSize);
		float textWidth = paint.measureText(label);

		Canvas canvas = new Canvas(bitmap);
		Paint band = new Paint();
		band.setColor(Color.argb(128, 0, 0, 0));
		// A half-transparent black band rises from the bottom by textSize plus two margins, so for
		// 1000x750 it starts at y = 656.25. It is as wide as the text plus margins, capped at the
		// bitmap width.
		canvas.drawRect(0, height - textSize - margin * 2, Math.min(width, textWidth + margin * 2), height, band);
		paint.setColor(Color.WHITE);
		// The baseline sits one margin plus the font descent above the bottom edge, keeping
		// descenders inside the band.
		canvas.drawText(label, margin, height - margin - paint.descent(), paint);
	}
}
