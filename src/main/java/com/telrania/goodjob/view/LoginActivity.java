/*
 * Handles sign-in. On start it refills the phone and password fields from values stored
 * DES-encrypted in the "config" preferences. On the login button it checks the input, posts the
 * phone with an MD5 hash of the password, and passes the reply to onResponseResult. A successful
 * reply saves the user to the local database and several profile fields to preferences, then
 * queues an update check. That check either moves on to LoginSuccessActivity or offers a new APK,
 * which is downloaded, compared against this app's signing certificates and handed to the package
 * installer.
 */
package com.telrania.goodjob.view;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.telrania.goodjob.R;
import com.telrania.goodjob.bean.LoginResult;
import com.telrania.goodjob.bean.Result;
import com.telrania.goodjob.bean.User;
import com.telrania.goodjob.db.SqliteDBHandler;
import com.telrania.goodjob.parser.LoginResultParser;
import com.telrania.goodjob.parser.ResultParser;
import com.telrania.goodjob.utils.AppSystemUtils;
import com.telrania.goodjob.utils.DES;
import com.telrania.goodjob.utils.HttpRequest;
import com.telrania.goodjob.utils.HttpSubtask;
import com.telrania.goodjob.utils.JSONUtils;
import com.telrania.goodjob.utils.NetUtil;
import com.telrania.goodjob.utils.PromptManager;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.Arrays;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxCallBack;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class LoginActivity extends FinalActivity {

	/**
	 * FinalActivity binds each ViewInject field to its layout id, and the click attribute names
	 * the public method that receives that view's clicks, so those method names must match the
	 * strings exactly.
	 */
	@ViewInject(id = R.id.userName)EditText userName;
	@ViewInject(id = R.id.passWord)EditText passWord;
	@ViewInject(click="loginClick",id=R.id.btnLogin)Button btnLogin;
	@ViewInject(click="findPassWord",id=R.id.find_password)TextView find_password;
	@ViewInject(id=R.id.cb_auto_sign_in)CheckBox cb_auto_sign_in;
	@ViewInject(click="rightClick",id = R.id.top_right)Button top_reight;
	@ViewInject(id = R.id.top_title)TextView top_title;
	private HttpSubtask loginTask;
	private HttpSubtask isUpdateTask;
	/**
	 * Opened in onCreate; onResponseResult writes through it, so a login reply must not be handled
	 * before onCreate has run.
	 */
	private SharedPreferences sp;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The action bar feature has to be requested before setContentView; the bar is then hidden
		// straight away.
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
		getActionBar().hide();
		setContentView(R.layout.login_activity);
		
		top_title.setText(R.string.login_top_title);
		sp = getSharedPreferences("config", MODE_PRIVATE);
		String tag = sp.getString("telrania", "");
		getIntent().getBooleanExtra("isExit", false);
		// Credentials are restored only when the encrypted phone entry exists, and the password
		// only inside that branch. Any decryption error is swallowed, which can leave the phone
		// filled and the password empty.
		if (!StringUtils.isBlank(tag)) {
			try {
				userName.setText(DES.decrypt(tag, "DES_KEY_PLACEHOLDER"));
				String pass = sp.getString("fmmtt", "");
				if (!StringUtils.isBlank(pass)) {
					passWord.setText(DES.decrypt(pass, "DES_KEY_PLACEHOLDER"));
				}
			} catch (Exception e) {}
		}
		
	}
	public void loginClick(View v) {
		jsonLogin();
	}
	/**
	 * Launches LoginSuccessActivity and finishes this activity, so Back from the next screen does
	 * not return to the login form.
	 */
	void skipToMainActivity() {
		Intent intent = new Intent();
		intent.setClass(LoginActivity.this, LoginSuccessActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.left_in, R.anim.left_up);
		LoginActivity.this.finish();
	}
	/**
	 * Asks the server whether a newer build exists, sending the stored userId and this app's
	 * version code as a string. Every path that does not show the update dialog ends in
	 * skipToMainActivity: a null parse, a sign other than "1", any exception while handling the
	 * reply, and a request error.
	 */
	private void isJsonUpdate() {
		int versionCode = AppSystemUtils.getVersionCode(this);
		SharedPreferences sp2=getSharedPreferences("config",MODE_PRIVATE);
		String userId=sp2.getString("userId","");
		JSONObject json=new JSONObject();
		try {
			json.put("UserID", userId);
			json.put("CurrentVersionCode", String.valueOf(versionCode));
		} catch (Exception e) {
			e.printStackTrace();
		}
		isUpdateTask=HttpRequest.getInstance().executePost("http://api.server.example:8002/api/AppBusiness/Upgrade", json, new HttpRequest.ResultListener() {
			
			@Override
			public void onRightResult(String result) {
				try {
					final Result r=(Result) JSONUtils.consume(new ResultParser(), result);
					if(r!=null){
						// sign "1" means a newer version is available
						if(!r.getSign().equals("1")){
							skipToMainActivity();
					    }
						else{
							AlertDialog.Builder builder=new AlertDialog.Builder(LoginActivity.this);
							builder.setCancelable(false);
							builder.setIcon(R.drawable.window_icon);
							builder.setTitle(R.string.app_name).setMessage(r.getVersionName());
							// When isUpload is "1" the dialog has only the update button and
							// cannot be cancelled, so the user cannot continue without
							// downloading. Otherwise a second button lets them skip ahead to
							// LoginSuccessActivity.
							if(r.getIsUpload().equals("1")){
								builder.setPositiveButton("更新", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										downLoadApk(r.getUrl());
									}
								});
							}
							else{
								builder.setPositiveButton("更新", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										downLoadApk(r.getUrl());
									}
								});
								builder.setNegativeButton("不更新", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										skipToMainActivity();
									}
								});
							}
							builder.show();
				        }
			          }
					else
						skipToMainActivity();
				} catch (Exception e) {
					skipToMainActivity();
				}
			}
			
			@Override
			public void onErrorResult(String result) {
				skipToMainActivity();
			}
		});
    }
	/**
	 * Downloads the APK to a fixed path behind a horizontal progress dialog that cannot be
	 * cancelled. Only a successful download that passes isSignedLikeThisApp reaches the installer.
	 */
	protected void downLoadApk(String url) {
		final ProgressDialog pd=new ProgressDialog(LoginActivity.this);
		pd.setIcon(R.drawable.window_icon);
		pd.setTitle("正在下载");
		pd.setCancelable(false);
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pd.show();
		FinalHttp fh=new FinalHttp();
		fh.download(url, "/sdcard/good_job.apk",new AjaxCallBack<File>() {

		@Override
		public void onSuccess(File t) {
			pd.dismiss();
			// A file that fails the signature check is deleted, and login carries on as if no
			// update had been offered.
			if(!isSignedLikeThisApp(t)){
				t.delete();
				skipToMainActivity();
				super.onSuccess(t);
				return;
			}
			Intent intent=new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			// Opening the file with the APK MIME type hands it to the system package installer,
			// after which this activity finishes.
			intent.setDataAndType(Uri.fromFile(t),"application/vnd.android.package-archive");
			startActivity(intent);
			finish();
			super.onSuccess(t);
		}
		@Override
		public void onLoading(long count, long current) {
			// The maximum is reset to the total byte count on every progress callback. Both values
			// are cast to int, so sizes above Integer.MAX_VALUE would be truncated.
			pd.setMax((int)count);
			pd.setProgress((int)current);
			super.onLoading(count, current);
		}
		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			pd.dismiss();
			super.onFailure(t, errorNo, strMsg);
		}
		});
	}
	/**
	 * Returns true only when all of these hold: the archive can be parsed, it carries at least one
	 * signature, it declares this app's package name, and its signature array equals the installed
	 * app's element by element in the same order. Any exception yields false.
	 */
	private boolean isSignedLikeThisApp(File apk) {
		try {
			PackageManager pm = getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null || archive.signatures.length == 0
					|| installed.signatures == null || !getPackageName().equals(archive.packageName)) {
				return false;
			}
			return Arrays.equals(archive.signatures, installed.signatures);
		} catch (Exception e) {
			return false;
		}
	}
	/**
	 * Asks for an inviter's code, and either button opens the invite page in a browser. Confirm
	 * appends the typed text as the invitecode parameter, URI-encoded so that "a b" becomes
	 * "a%20b". Skip opens the page with no code.
	 */
	public void rightClick(View v){
		final EditText inputServer = new EditText(this);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("请输入邀请您的师傅的邀请码").setIcon(R.drawable.ic_launcher).setView(inputServer).setNegativeButton(
		         "跳过", new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int which) {
		            Intent intent = new Intent();
		    		intent.setAction(Intent.ACTION_VIEW);
		    		Uri content_url = Uri.parse("http://server.example/invite");
		    		intent.setData(content_url);
		    		startActivity(intent);
		 }
		 });
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
		     public void onClick(DialogInterface dialog, int which) {
		    	 Intent intent = new Intent();
		    		intent.setAction(Intent.ACTION_VIEW);
		    		Uri content_url = Uri.parse("http://server.example/invite?invitecode="+Uri.encode(inputServer.getText().toString()));
		    		intent.setData(content_url);
		    		startActivity(intent);
		     String inputName = inputServer.getText().toString();
		     }
		 });
		builder.show();
	}
	
	/**
	 * Opens the first password-recovery screen without finishing this one, so Back returns here.
	 */
	public void findPassWord(View v) {
		Intent intent = new Intent();
		intent.setClass(this, FindPassWordActivityOne.class);
		startActivity(intent);
		overridePendingTransition(R.anim.left_in, R.anim.left_up);
	}
	/**
	 * Together with onPause, this brackets the analytics session for this screen.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	/**
	 * Wraps the update check so it can be posted to a Handler once login has succeeded.
	 */
	private class CheckUpdateTask implements Runnable  {
		public void run() {
			isJsonUpdate();
		}
	}
	/**
	 * Checks, in order, that the network is connected, that the phone is not blank and that the
	 * password is not blank. Each failure shows its own prompt and sends nothing. Both fields are
	 * trimmed, so input made only of spaces counts as blank.
	 */
	private void jsonLogin() {
		if (NetUtil.isNetWorkConnected(getApplicationContext())) {
		   final String phone=userName.getText().toString().trim();
		   final String pwd=passWord.getText().toString().trim();
		   
		   if(StringUtils.isBlank(phone)){
			   PromptManager.showToast(getApplicationContext(), getString(R.string.login_error_msg));
			   return;
		   }
		   else{
			   if(StringUtils.isBlank(pwd)){
				   PromptManager.showToast(getApplicationContext(), getString(R.string.login_pass_msg));
				   return;
			   }
			   else{
				   // Only the lowercase hex MD5 of the trimmed password is sent. The plain value
				   // is passed on to onResponseResult, which may store it encrypted.
				   String password=DigestUtils.md5Hex(pwd);
				   JSONObject json=new JSONObject();
				   try {
					   json.put("LoginID", phone);
					   json.put("Password", password);
					   // JSONObject.put with a null value removes the key, so AppChannel and
					   // ChannelID are left out of the body rather than sent as null.
					   json.put("AppChannel", null);
					   json.put("ChannelID", null);
				   } catch (Exception e) {
					   e.printStackTrace();
				   }
				   // The progress dialog shown here is closed at the start of onResponseResult,
				   // which both listener callbacks reach.
				   PromptManager.showProgressDialog(this);
				   loginTask=HttpRequest.getInstance().executePost("http://api.server.example:8002/api/AppBusiness/Login", json, new HttpRequest.ResultListener() {
						@Override
						public void onRightResult(String result) {
							onResponseResult(result,phone,pwd);
							
						}
						
						@Override
						public void onErrorResult(String errorMsg) {
							// Passing null still routes through onResponseResult, so the progress
							// dialog closes before the error text is shown.
							onResponseResult(null,phone,pwd);
							PromptManager.showToast(LoginActivity.this, errorMsg);
						}
			    });
		    }
		
		}
		
	}else {
			PromptManager.showNoNetWork(this);
		}

		
	}
	/**
	 * Closes the progress dialog, then parses the reply. A parse exception is only logged and
	 * leaves lr null, in which case nothing further happens. Sign "1" means success; any other
	 * sign shows the server's message as a toast.
	 */
	private void onResponseResult(String result,String phone,String pwd) {
		PromptManager.closeProgressDialog();
		LoginResultParser parser=new LoginResultParser();
		LoginResult lr=null;
		try {
			lr=(LoginResult) JSONUtils.consume(parser, result);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(lr!=null){
			if("1".equals(lr.getSign())){
				User user=lr.getUser();
				SqliteDBHandler.init(getApplicationContext()).saveUserOrUpdate(user);
				SharedPreferences.Editor edit=sp.edit();
				edit.putString("phone", user.getPhone());
				edit.putString("userId", user.getId());
				edit.putString("userType", user.getOwnerShip());
				edit.putString("DiTuiNumber", user.getDiTuiNumber());
				edit.putString("UsrState", user.getUsrState());
				edit.putString("HuiShouAccount", user.getHuiShouAccount());
				edit.putString("HuiShouPassword", user.getHuiShouPassword());
				edit.putString("RecommendCode",user.getRecommendCode());
				edit.putString("IsOpenRecommend",user.getIsOpenRecommend());
				edit.putString("HeadPortrait", user.getHeadUrl());
				edit.putString("name", user.getName());
				
				// When auto sign-in is checked, the trimmed phone and plain password are stored
				// DES-encrypted under the keys that onCreate reads back. When it is unchecked,
				// both entries are removed, so the next start shows empty fields.
				if(cb_auto_sign_in.isChecked()){
					edit.putString("telrania", DES.encrypt(phone, "DES_KEY_PLACEHOLDER"));
					edit.putString("fmmtt", DES.encrypt(pwd, "DES_KEY_PLACEHOLDER"));
				}
				else{
					edit.remove("telrania");
					edit.remove("fmmtt");
				}
			    // commit writes synchronously, so the userId that isJsonUpdate and
			    // LoginSuccessActivity read is already stored.
			    edit.commit();
			    // The Handler binds to the calling thread's looper, so the update check runs as a
			    // later message instead of inside this callback.
			    Handler mHandler = new Handler();
				mHandler.post(new CheckUpdateTask());
			}
			else{
				PromptManager.showToast(LoginActivity.this, lr.getMessage());
			}
		}
			
	}
}
