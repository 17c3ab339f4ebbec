package com.telrania.goodjob.utils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.widget.Toast;

import com.telrania.goodjob.R;

/**
 * 提示信息：进度框、吐司、对话框
 */
public class PromptManager {
	private static ProgressDialog dialog;

	public static void showProgressDialog(Context context) {
		closeProgressDialog();
		dialog = new ProgressDialog(context);
		dialog.setIcon(R.drawable.window_icon);
		dialog.setTitle(R.string.app_name);
		dialog.setMessage("请稍候，数据加载中……");
		dialog.show();
	}

	public static void closeProgressDialog() {
		if (dialog != null && dialog.isShowing()) {
			try {
				dialog.dismiss();
			} catch (Exception e) {
			}
		}
		dialog = null;
	}

	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void showToastTest(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}

	public static void showErrorDialog(Context context, String msg) {
		new AlertDialog.Builder(context).setIcon(R.drawable.window_icon).setTitle(R.string.app_name)
				.setMessage(msg).setNegativeButton("确定", null).show();
	}

	public static void showNoNetWork(final Context context) {
		new AlertDialog.Builder(context).setIcon(R.drawable.window_icon).setTitle(R.string.app_name)
				.setMessage("当前无可用网络").setPositiveButton("设置网络", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
					}
				}).setNegativeButton("知道了", null).show();
	}

	public static void showTel(final Context context, final String tel) {
		new AlertDialog.Builder(context).setIcon(R.drawable.window_icon).setTitle("客服电话")
				.setMessage(tel).setPositiveButton("拨打", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel)));
					}
				}).setNegativeButton("取消", null).show();
	}
}
