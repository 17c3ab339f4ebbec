/*
 * Builds the account page shown in the host activity's middle area and reacts to taps on its rows.
 * init inflates the layout and binds the views, and setListener then routes their clicks to
 * onClick, so init must run before setListener or onResume touch those fields. Each onResume reads
 * the stored user id and phone from the "config" preferences, looks up the local user and posts
 * the id to the personal-center service; onResponseResult then fills in the name, phone and
 * avatar. Taps swap the middle screen through MiddleManager, start activities, run the update
 * check or confirm logout. The update path goes from isJsonUpdate to a confirm dialog, then
 * downLoadApk, then isSignedAsThisApp, and only then to the package installer.
 */
package com.telrania.goodjob.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hcxt.analytics.HcMobclickAgent;
import com.telrania.goodjob.R;
import com.telrania.goodjob.bean.Personal;
import com.telrania.goodjob.bean.Result;
import com.telrania.goodjob.bean.User;
import com.telrania.goodjob.db.SqliteDBHandler;
import com.telrania.goodjob.manage.MiddleManager;
import com.telrania.goodjob.parser.PersonalParser;
import com.telrania.goodjob.parser.ResultParser;
import com.telrania.goodjob.utils.AppSystemUtils;
import com.telrania.goodjob.utils.CircularImage;
import com.telrania.goodjob.utils.DES;
import com.telrania.goodjob.utils.HttpRequest;
import com.telrania.goodjob.utils.HttpSubtask;
import com.telrania.goodjob.utils.JSONUtils;
import com.telrania.goodjob.utils.PromptManager;
import com.telrania.goodjob.utils.XmlUtils;
import com.telrania.goodjob.view.BaseUI;
import com.telrania.goodjob.view.CitySelectActivity;
import com.telrania.goodjob.view.TeamActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

/**
 * 我的版块
 */
public class OtherFragment extends BaseUI {

    private static final int PIC = 1;
    private Button other_exit;

    private SharedPreferences sp;
    private String userId, userName;
    private RelativeLayout other_center;
    private RelativeLayout other_phone;
    private RelativeLayout other_team;
    private TextView version_code;
    private TextView myperson, myTel;
    private RelativeLayout other_material;
    private RelativeLayout other_update, other_user, other_face;
    private MiddleManager middle;
    private String savePath = "";

    /**
     * Handle returned by HttpRequest for the upgrade-check post started in isJsonUpdate.
     */
    private HttpSubtask isUpdateTask;
    private HttpSubtask subtask;
    /**
     * Computed once when the object is built; onResume shows it with a "V" prefix, and the
     * up-to-date message repeats it.
     */
    String versionName = AppSystemUtils.getVersionName(context);
    private View heighView2;
    private TextView person;
    CircularImage head_pic;
    String name;
    /**
     * Page name reported to analytics; onResume starts the page timing and onPause ends it under
     * the same name.
     */
    protected static final String TAG = OtherFragment.class.getSimpleName();

    public OtherFragment(Activity context) {
        super(context);
    }

    @Override
    public int getID() {
        return 4;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Page timing opened here is closed in onPause, so the two must stay paired.
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(context);

        version_code.setText("V" + versionName);
        // Preferences are re-read on every resume, so a user id or phone saved by another screen
        // is picked up without rebuilding the page.
        sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        userId = sp.getString("userId", "");
        userName = sp.getString("phone", "");
        // The local user record is keyed by the stored phone number.
        User user = SqliteDBHandler.init(context).getUser(userName);
        // A missing name can be stored as the literal text "null"; it is turned into an empty
        // string here.
        if(!"null".equals(user.getName())){
            name = user.getName();
        }else{
            name = "";
        }

        // name and phone only travel through to onResponseResult; the request body itself carries
        // just the user id.
        jsonGetPersonal(name,userName);

    }

    private void jsonGetPersonal(final String name, final String phone) {
        String url = "http://api.goodjob.example:8002/api/HaoHuoBusiness/GetPersonalCenter";
        JSONObject parmas = new JSONObject(); // 将参数转化为json数据
        try {
            // An empty or non-numeric stored id makes parseInt throw; the exception is caught, so
            // the request is sent without a UserID field.
            parmas.put("UserID", Integer.parseInt(userId));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Both listener callbacks end in onResponseResult, so the display is updated on success
        // and on failure alike.
        subtask = HttpRequest.getInstance().executePost(url, parmas,
                new HttpRequest.ResultListener() {

                    @Override
                    public void onRightResult(String response) {
                        onResponseResult(response,name,phone);
                    }

                    @Override
                    public void onErrorResult(String errorMsg) {
                        // A failed request passes null in place of a response body, and
                        // onResponseResult handles the parsing from there.
                        onResponseResult(null, name, phone);
                    }
                });
    }

    private void onResponseResult(String response, String name, String phone) {
        Personal result = null;
        PersonalParser parser = new PersonalParser();
        try {
            // If parsing throws, the busy toast appears and result stays null, so the load-failure
            // toast below is shown as well.
            result = (Personal) JSONUtils.consume(parser, response);
        } catch (Exception e) {
            PromptManager.showToast(context, "网络繁忙");
        }
        if (result != null) {
            //更换显示用户头像
            FinalBitmap fb = FinalBitmap.create(context);
            // Bundled default avatar, passed to FinalBitmap as the image to show while the remote
            // picture loads.
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.touxiang);
            // Status "1" marks a successful reply; any other value shows the server's message and
            // leaves the views unchanged.
            if ("1".equals(result.getStatus())) {
                // A user name of "null" clears the name but still shows the phone; the avatar is
                // then left as it was.
                if (!"null".equals(result.getPersonalCenter().getUserName())) {
                    myperson.setText(result.getPersonalCenter().getUserName());
                    myTel.setText(result.getPersonalCenter().getTelephoneNo());

                    // The avatar field holds a file name that is appended to the upload base
                    // address. Blank or "null" values fall back to the bundled drawable.
                    if(!StringUtils.isBlank(result.getPersonalCenter().getHeadPortrait()) &&
                            !"null".equals(result.getPersonalCenter().getHeadPortrait())){
                        fb.display(head_pic,"http://api.goodjob.example:8002/upload/" +result.getPersonalCenter().getHeadPortrait(),bitmap);
                    }else{
                        head_pic.setImageResource(R.drawable.touxiang);
                    }
                }else{
                    myperson.setText("");
                    myTel.setText(result.getPersonalCenter().getTelephoneNo());
                }
            } else {
                PromptManager.showToast(context, result.getMessage());
            }

        } else {
            PromptManager.showToastTest(context, "服务器数据加载失败");
        }
    }

    @Override
    public void init() {
        // Preferences are opened here as well, because onClick's logout handler uses sp and can
        // run before onResume.
        sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        middle = MiddleManager.getInstance();
        showInMiddle = (LinearLayout) View.inflate(context,
                R.layout.other_fragment, null);

        other_exit = (Button) findViewById(R.id.other_exit);
        other_update = (RelativeLayout) findViewById(R.id.other_update);
        other_user = (RelativeLayout) findViewById(R.id.other_user);
        other_face = (RelativeLayout) findViewById(R.id.other_face);
        other_material = (RelativeLayout) findViewById(R.id.other_material);
        other_center = (RelativeLayout) findViewById(R.id.other_center);
        other_phone = (RelativeLayout) findViewById(R.id.other_phone);
        other_team = (RelativeLayout) findViewById(R.id.other_team);

        myperson = (TextView) findViewById(R.id.myperson);
        myTel = (TextView) findViewById(R.id.myTel);
        version_code = (TextView) findViewById(R.id.version_code);
        heighView2 = findViewById(R.id.view2);
        head_pic = (CircularImage)findViewById(R.id.title1);
        // The team row and its divider start visible; only getIsRecommendSupport's reply can hide
        // them.
        other_team.setVisibility(View.VISIBLE);
        heighView2.setVisibility(View.VISIBLE);
    }

    // 判断是否加载 我要从推荐的权限
    private void getIsRecommendSupport() {
        // Reads the id fresh from preferences and shadows the field of the same name.
        String userId = sp.getString("userId", "");
        FinalHttp fh = new FinalHttp();
        AjaxParams param = new AjaxParams();

        // The method name and login id are both DES-encrypted with the same key string before
        // posting.
        param.put("method", DES.encrypt("IsRecommendSupport", "telrania"));
        param.put("loginId", DES.encrypt(userId, "telrania"));

        fh.post("http://www.goodjob.example:8082/DataRequest/BusinessRequest.ashx", param, new AjaxCallBack<String>() {

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    // The XML reply is turned into a Result. Sign "1" marks a valid answer, and
                    // then support "1" shows the team row while "0" hides it. The divider is
                    // hidden in both cases, other support values change nothing, and parse errors
                    // are swallowed, leaving the views as they were.
                    Result result = XmlUtils.BanlerXmlToMapMessage(t);
                    if ("1".equals(result.getSign())) {
                        if ("1".equals(result.getSupport())) {
                            other_team.setVisibility(View.VISIBLE);
                            heighView2.setVisibility(View.GONE);
                        } else {// 无权限
                            if ("0".equals(result.getSupport())) {
                                other_team.setVisibility(View.GONE);
                                heighView2.setVisibility(View.GONE);
                            }
                        }

                    }
                } catch (Exception e) {
                }
            }
        });
    }

    @Override
    public void setListener() {
        // The fragment is the listener for every registered row, and onClick tells them apart by
        // view id.
        other_exit.setOnClickListener(this);
        other_update.setOnClickListener(this);
        other_user.setOnClickListener(this);
        other_face.setOnClickListener(this);
        other_material.setOnClickListener(this);
        other_center.setOnClickListener(this);
        other_phone.setOnClickListener(this);
        other_team.setOnClickListener(this);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only delegates to the base class; no request code is handled here.
        super.onActivityResult(requestCode, resultCode, data);// 调用父类方法
    }


    @Override
    public void onClick(View v) {
        // The base class handles the click first, then the switch below acts on this page's own
        // rows.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.other_user:
                // Replaces the middle content with the user detail screen and logs both analytics
                // events.
                MiddleManager.getInstance().changeUI(UserMessageFragment.class);
                MobclickAgent.onEvent(context, "click_userCenter");
                HcMobclickAgent.onEvent(context, "user_detail");
                break;
            case R.id.other_team:
                Intent intent = new Intent();
                intent.setClass(context, TeamActivity.class);
                context.startActivity(intent);
                HcMobclickAgent.onEvent(context, "user_team");

                break;
            case R.id.other_material:
                MiddleManager.getInstance()
                        .changeUI(MaterialFragment.class);
                MobclickAgent.onEvent(context, "otherMaterial");
                break;
            case R.id.other_center:
                HcMobclickAgent.onEvent(context, "user_help");
                Intent intent2 = new Intent();
                // UrlActivity is addressed by class name and given the page address and title as
                // extras. It is started from MiddleManager's activity.
                intent2.setClassName("com.telrania.goodjob", "com.telrania.goodjob.view.UrlActivity");
                intent2.putExtra("url","http://r.xiumi.us/board/v3/22MKH/13155404");
                intent2.putExtra("title","帮助中心");
                MiddleManager.getInstance().activity.startActivity(intent2);
                break;
            case R.id.other_download:
                MobclickAgent.onEvent(context, "otherDownload");
                Intent intpic = new Intent();
                intpic.setClassName("com.telrania.goodjob", "com.telrania.goodjob.view.UrlActivity");
                intpic.putExtra("url","http://www.wannengye.com/view/index/568c9ed72bdf0");
                intpic.putExtra("title","好活");
                MiddleManager.getInstance().activity.startActivity(intpic);
                break;
            case R.id.other_face:
                MiddleManager.getInstance()
                        .changeUI(FaceFragment.class);
                MobclickAgent.onEvent(context, "otherFace");
                HcMobclickAgent.onEvent(context, "user_feed");
                break;
            case R.id.other_update:

                isJsonUpdate();
                MobclickAgent.onEvent(context, "otherUpdate");
                HcMobclickAgent.onEvent(context, "user_update");
                break;
            case R.id.other_phone:
                // Hands the fixed service number to PromptManager, which shows the call prompt.
                PromptManager.showTel(context, "4000000000");
                HcMobclickAgent.onEvent(context, "user_telphone");
                break;
            case R.id.other_exit:
                // The dialog cannot be dismissed by back or outside taps, so only its two buttons
                // close it.
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setCancelable(false);
                builder.setIcon(R.drawable.window_icon).setTitle(R.string.app_name)
                        .setMessage("您确定退出当前账号?")
                        .setPositiveButton("确定",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(
                                            DialogInterface dialog,
                                            int which) {
                                        Intent intent = new Intent();
                                        intent.setClassName(
                                                "com.telrania.goodjob",
                                                "com.telrania.goodjob.view.LoginActivity");
                                        intent.putExtra("isExit",
                                                true);
                                        // Only the "fmmtt" key is removed; userId and phone stay
                                        // in preferences.
                                        SharedPreferences.Editor ed = sp.edit();
                                        ed.remove("fmmtt");
                                        ed.commit();
                                        // The login screen is started first, then MiddleManager's
                                        // screen stack is cleared and the host activity finished,
                                        // so the app lands on login with nothing left behind it.
                                        MiddleManager.getInstance().activity
                                                .startActivity(intent);
                                        MiddleManager.getInstance().clear();
                                        MiddleManager.getInstance().activity.finish();
                                    }
                                }).setNegativeButton("取消", null).show();
                // These events are logged when the dialog is shown, not when logout is confirmed.
                MobclickAgent.onEvent(context, "otherExit");
                HcMobclickAgent.onEvent(context, "user_Exit");
                break;
        }

    }

    /**
     * 获取服务器 版本信息
     */
    private void isJsonUpdate() {
        // Unlike jsonGetPersonal, the id is sent here as the raw stored string.
        String userId = context.getSharedPreferences("config",
                Context.MODE_PRIVATE).getString("userId", "");
        int versionCode = AppSystemUtils.getVersionCode(context);

        JSONObject params = new JSONObject();
        try {
            params.put("CurrentVersionCode", String.valueOf(versionCode));
            params.put("UserID", userId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The progress dialog is closed at the start of both callbacks, so it never outlives the
        // request.
        PromptManager.showProgressDialog(context);
        isUpdateTask = HttpRequest.getInstance().executePost("http://api.goodjob.example:8002/api/HaoHuoBusiness/Upgrade", params, new HttpRequest.ResultListener() {
            @Override
            public void onRightResult(String response) {
                PromptManager.closeProgressDialog();
                try {
                    final Result result = (Result) JSONUtils.consume(new ResultParser(), response);
                    if (result != null) {
                        // Sign "1" means a newer version exists, and the server's version text
                        // becomes the dialog message.
                        if (result.getSign().equals("1")) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setCancelable(false);
                            builder.setIcon(
                                    R.drawable.window_icon);
                            builder.setTitle(R.string.app_name).setMessage(result.getVersionName());

                            // When isUpload is "1", only the update button is offered; because the
                            // dialog is not cancelable, the user cannot decline. Otherwise a
                            // decline button is added.
                            if (result.getIsUpload().equals("1")) {
                                builder.setPositiveButton("更新", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(
                                            DialogInterface dialog, int which) {
                                        downLoadApk(result.getUrl());
                                    }
                                });
                            } else {
                                builder.setPositiveButton("更新", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(
                                            DialogInterface dialog, int which) {
                                        downLoadApk(result.getUrl());
                                    }
                                }).setNegativeButton("不更新", null);
                            }
                            builder.show();
                        } else {
                            // Any other sign tells the user the current version is already the
                            // latest.
                            PromptManager.showErrorDialog(
                                    context,
                                    "您当前版本号" + versionName + "，已是最新版本");
                        }
                    } else {
                        // A null parse result shows the shared login_error string.
                        PromptManager.showErrorDialog(
                                context, context.getString(R.string.login_error));
                    }
                } catch (Exception e) {
                    // Any exception while reading the result, for example a missing sign field,
                    // ends in the busy toast.
                    PromptManager.showToast(context, "网络繁忙");
                }

            }

            @Override
            public void onErrorResult(String errorMsg) {
                PromptManager.closeProgressDialog();
                PromptManager.showToastTest(context, "数据加载失败");
            }
        });
    }

    protected void downLoadApk(String url) {
        // The horizontal, non-cancelable progress dialog stays up until success or failure
        // dismisses it.
        final ProgressDialog pd = new ProgressDialog(context);
        pd.setIcon(R.drawable.window_icon);
        pd.setTitle("正在下载");
        pd.setCancelable(false);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.show();
        FinalHttp fh = new FinalHttp();
        // The package is saved to a fixed file name on external storage.
        fh.download(url, "/sdcard/good_job.apk",
                new AjaxCallBack<File>() {
                    @Override
                    public void onSuccess(File t) {
                        pd.dismiss();
                        // A missing file, or one that fails the signature check, is deleted and
                        // reported as a load failure, so only a package signed like the running
                        // app reaches the installer.
                        if (t == null || !isSignedAsThisApp(t)) {
                            if (t != null) {
                                t.delete();
                            }
                            PromptManager.showToastTest(context, "数据加载失败");
                            super.onSuccess(t);
                            return;
                        }
                        // The verified file is handed to the package installer, and the host
                        // activity is finished so the update can replace it.
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        intent.addCategory("android.intent.category.DEFAULT");
                        intent.setDataAndType(Uri.fromFile(t),
                                "application/vnd.android.package-archive");
                        MiddleManager.getInstance().activity.startActivity(intent);
                        MiddleManager.getInstance().activity.finish();
                        super.onSuccess(t);
                    }

                    @Override
                    public void onLoading(long count, long current) {
                        // The total and current byte counts are cast to int for the dialog, and
                        // the maximum is reset on each progress callback.
                        pd.setMax((int) count);
                        pd.setProgress((int) current);
                        super.onLoading(count, current);
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        pd.dismiss();
                        PromptManager.showToastTest(context, "数据加载失败");
                        super.onFailure(t, errorNo, strMsg);
                    }
                });
    }

    /**
     * Returns true only when the archive parses, declares this app's package name and carries
     * exactly the installed signature set. Sets are compared, so order and duplicates are ignored:
     * installed {A} against archive {A, B} fails, while {A, B} against {B, A} passes. Any
     * exception returns false.
     */
    private boolean isSignedAsThisApp(File apk) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(),
                    PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null
                    || !context.getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            // Refusing an empty installed set stops an unsigned archive from matching through two
            // empty sets.
            if (installed.signatures == null || installed.signatures.length == 0) {
                return false;
            }
            return new HashSet<Signature>(Arrays.asList(installed.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void clickWatchMessage() {

        super.clickWatchMessage();
        // The message icon opens the message center screen in the middle area.
        MiddleManager.getInstance().changeUI(MessageCenterFragment.class);
        MobclickAgent.onEvent(context, "otherMsg");
    }

    @Override
    public void fanKuiInfo() {

        super.fanKuiInfo();
        // Feedback opens the same FaceFragment screen as the other_face row.
        MiddleManager.getInstance().changeUI(FaceFragment.class);
        MobclickAgent.onEvent(context, "otherFace");
    }

    /**
     * 选择城市
     */
    @Override
    public void selectCity() {
        super.selectCity();
        // City selection opens as a separate activity rather than a middle-area screen.
        Intent intent = new Intent(context, CitySelectActivity.class);
        context.startActivity(intent);
    }
    @Override
    public void onPause() {
        super.onPause();
        // Ends the page timing and session that onResume opened.
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(context);
    }

}
