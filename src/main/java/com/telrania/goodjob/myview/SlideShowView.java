package com.telrania.goodjob.myview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telrania.goodjob.utils.AsyncImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：每张图一个ImageView，定时自动切换，底部圆点指示当前页，点击图片回调OnNumberKeyboard
 */
public class SlideShowView extends FrameLayout {

	/** 自动切换间隔 */
	private static final int PLAY_INTERVAL = 4000;

	private List<ImageView> imageViews = new ArrayList<ImageView>();
	private List<View> dotViews = new ArrayList<View>();
	private LinearLayout dotLayout;
	private int currentItem = 0;
	private boolean playing = false;
	private OnNumberKeyboard onNumberKeyboard;
	private Handler handler = new Handler(Looper.getMainLooper());

	private Runnable playTask = new Runnable() {
		@Override
		public void run() {
			if (imageViews.size() > 1) {
				showItem((currentItem + 1) % imageViews.size());
				handler.postDelayed(this, PLAY_INTERVAL);
			}
		}
	};

	/**
	 * 点击轮播图片的回调
	 */
	public interface OnNumberKeyboard {
		void OnSetNumber(View v);
	}

	public SlideShowView(Context context) {
		super(context);
	}

	public SlideShowView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SlideShowView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setonNumberKeyboard(OnNumberKeyboard onNumberKeyboard) {
		this.onNumberKeyboard = onNumberKeyboard;
	}

	/**
	 * 设置图片地址并开始轮播，图片由loader下载
	 */
	public void initData(String[] urls, AsyncImageLoader loader) {
		stopPlay();
		removeAllViews();
		imageViews.clear();
		dotViews.clear();
		currentItem = 0;

		int dotSize = dp(8);
		dotLayout = new LinearLayout(getContext());
		dotLayout.setOrientation(LinearLayout.HORIZONTAL);
		dotLayout.setGravity(Gravity.CENTER);

		for (int i = 0; i < urls.length; i++) {
			ImageView imageView = new ImageView(getContext());
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onNumberKeyboard != null) {
						onNumberKeyboard.OnSetNumber(v);
					}
				}
			});
			loader.loadImage(imageView, urls[i]);
			addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			imageViews.add(imageView);

			View dot = new View(getContext());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dotSize, dotSize);
			params.setMargins(dotSize / 2, 0, dotSize / 2, 0);
			dotLayout.addView(dot, params);
			dotViews.add(dot);
		}

		LayoutParams dotParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM);
		dotParams.bottomMargin = dotSize;
		addView(dotLayout, dotParams);

		showItem(0);
		startPlay();
	}

	/**
	 * 当前显示的图片位置，从0开始
	 */
	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * 停止自动轮播
	 */
	public void stopPlay() {
		playing = false;
		handler.removeCallbacks(playTask);
	}

	private void startPlay() {
		handler.removeCallbacks(playTask);
		playing = true;
		handler.postDelayed(playTask, PLAY_INTERVAL);
	}

	private void showItem(int position) {
		currentItem = position;
		for (int i = 0; i < imageViews.size(); i++) {
			imageViews.get(i).setVisibility(i == position ? View.VISIBLE : View.GONE);
			GradientDrawable dot = new GradientDrawable();
			dot.setShape(GradientDrawable.OVAL);
			dot.setColor(i == position ? Color.parseColor("#FF6801") : Color.WHITE);
			dotViews.get(i).setBackground(dot);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// 重新显示时继续轮播（离开界面时onPause已停止）
		if (!playing && imageViews.size() > 1) {
			startPlay();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		stopPlay();
	}

	private int dp(int value) {
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}
}
