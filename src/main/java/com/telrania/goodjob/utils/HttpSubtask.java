/*
 * Runs one GET, POST or file upload inside TaskRunnable and hands the response to a ResultListener
 * through mHandler. The type set at construction selects the inherited request method. mHandler
 * must be assigned before the runnable runs, because it is posted to without a null check. cancle
 * clears the listener, and after that no callback follows.
 */
package com.telrania.goodjob.utils;

import android.os.Handler;

import java.io.File;
import java.util.Map;

import org.json.JSONObject;

public class HttpSubtask extends  HttpAbsTask{
	static final int TYPE_FILE      = 3;
	static final int TYPE_GET       = 1;
	static final int TYPE_POST      = 2;
	
	int type = 0;
    String url;
    JSONObject params;
    File file;
    Map<String,String> fields;
    Handler mHandler;
    TaskRunnable runnable;
	HttpSubtask( int type, String url,  JSONObject params,HttpRequest.ResultListener listener){
		this.cancled = false;
		this.type = type;
		this.url = url;
		this.params = params;
		this.listener = listener;
		runnable = new TaskRunnable();
	}
	HttpSubtask(String url, Map<String,String> fields,File file,HttpRequest.ResultListener listener){
		this.url = url;
	    this.type = TYPE_FILE;
	    this.fields = fields;
	    this.file = file;
		this.listener = listener;
		runnable = new TaskRunnable(); 
	}
	
	public void cancle(){
		cancled = true;
		listener = null;
	}
	
	class TaskRunnable implements Runnable{
		@Override
		public void run() {
			if(cancled)
				return ;
			long fromtime = System.currentTimeMillis();
			String response = null;
			switch(type){
			case TYPE_GET:
				response = execute_get(url);
				break;
			case TYPE_POST:
				response = executePost(url, params);
				break;
			case TYPE_FILE:
				response = upload_file(url,fields,file);
				break;
			}
			// 请求至少耗时约480毫秒
			int spendtime = (int)(System.currentTimeMillis() - fromtime);
            // Pads fast requests to about 480 ms. A 100 ms request sleeps 380 ms, while a 475 ms
            // request leaves a 5 ms gap, which is not slept because only gaps over 10 ms are.
            if (480 - spendtime > 10) {
				try {
					Thread.sleep(480 - spendtime);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			final String result = response;
			// Delivery runs on the handler's thread and checks cancled again there, since cancle
			// may be called during the request. A null response becomes the busy-network message.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					HttpRequest.ResultListener thisListener = listener;
					if (thisListener == null || cancled)
						return;
					if (result != null) {
						thisListener.onRightResult(result);
					} else {
						thisListener.onErrorResult("网络忙,请稍候再试");
					}
					// Clearing the listener makes delivery one-shot, even if the posted runnable
					// were run again.
					listener = null;
				}
			});
		}

	}
}
