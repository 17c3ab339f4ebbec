/*
 * Loads a shop user's personal and store profile from a web service and shows it in text rows, a
 * round head image and three store photo slots. It sends sex, birthday and photo changes back one
 * field at a time. init builds the views and the sex popup, reads the user id from the "config"
 * preferences and starts the load; onResponseResult spreads the reply over the views and seeds
 * photoMap. The name, address, ID card and store rows open an editor activity whose reply only
 * updates the matching view in onActivityResult, while sex and birthday are chosen in place and
 * posted through updateParams and jsonPuttPersonal. Photos go through photograph, pickIMage (which
 * sets isParam), the camera or gallery reply in onActivityResult, then saveImage, uploadImg and
 * onUploadResult; savePath, isParam and photoMap carry state between these steps, so each reply
 * depends on the pick that started it.
 */
package com.telrania.goodjob.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.library.view.ActionSheetDialog;
import com.android.library.view.ScreenInfo;
import com.android.library.view.WheelMain;
import com.hcxt.analytics.HcMobclickAgent;
import com.telrania.goodjob.R;
import com.telrania.goodjob.bean.Personal;
import com.telrania.goodjob.bean.UploadImg;
import com.telrania.goodjob.manage.MiddleManager;
import com.telrania.goodjob.parser.PersonalParser;
import com.telrania.goodjob.parser.UploadImgParser;
import com.telrania.goodjob.utils.CircularImage;
import com.telrania.goodjob.utils.FileUtil;
import com.telrania.goodjob.utils.HttpRequest;
import com.telrania.goodjob.utils.HttpSubtask;
import com.telrania.goodjob.utils.JSONUtils;
import com.telrania.goodjob.utils.MediaImageUtils;
import com.telrania.goodjob.utils.NetUtil;
import com.telrania.goodjob.utils.PromptManager;
import com.telrania.goodjob.utils.StringUtil;
import com.telrania.goodjob.view.BaseUI;
import com.telrania.goodjob.view.EditextActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen built on BaseUI that handles every click itself in onClick by switching on the view id.
 * The Activity given to the constructor serves as context for dialogs, preferences and
 * startActivityForResult, and replies come back through the onActivityResult override.
 */
public class UserMessageFragment extends BaseUI implements View.OnClickListener {

    /**
     * Holds the handle returned by the latest POST; each new load or update request replaces it.
     */
    private HttpSubtask subtask;
    /**
     * Page name for the analytics calls paired in onResume and onPause.
     */
    private static final String TAG = UserMessageFragment.class.getSimpleName();
    CircularImage picture;                                    //头像
    private RelativeLayout RL_user_names, RL_user_phone, RL_user_sex, RL_user_birthday, RL_user_address, RL_user_licence, Rl_user_shop_trade, Rl_user_shop_name, Rl_user_shop_address;
    private ImageView img1, img2, img3;                        //门店照片
    private ImageButton img_delete1, img_delete2, img_delete3;  //删除门店照片
    private TextView user_names, user_phone, user_sex, user_birthday, user_address, user_licence, tv_shop_trade, tv_shop_name, tv_shop_address;
    /**
     * Keys "1" to "3" hold the server-side names of the three store photos, seeded from the
     * profile and changed by uploads and deletes; an uploaded head portrait is stored under "0".
     * Each StorePhoto update serializes every entry present at that moment, whatever its key. The
     * map is never cleared before seeding, so entries from an earlier load stay.
     */
    private Map<String, String> photoMap = new HashMap<String, String>();//key代表哪张照片，Value代表照片路径
    /**
     * Path of the image in flight. photograph and cameraMethod set it before a pick,
     * onActivityResult replaces it with the path FileUtil.saveStringBitmap returns, and saveImage,
     * uploadImg and onUploadResult read it; the back button also hands it to the host as the
     * "editext" extra.
     */
    private String savePath = "";
    /**
     * Request codes for the editor activity; the photo flows use their slot keys 0 to 3 as request
     * codes instead, and these distinct values keep the two kinds of reply apart in
     * onActivityResult.
     */
    private static final int NAME = 100;
    private static final int ADRESS = 102;
    private static final int IDCARD = 103;
    private static final int SHOPTYPE = 104;
    private static final int SHOPNAME = 105;
    private static final int SHOPADRESS = 106;
    /**
     * Receives empty strings for name, birthday, address, ID card and store address when the
     * server sends the text "null"; this class only writes to it.
     */
    Bundle bundle = new Bundle();
    private SharedPreferences sp;
    /**
     * Read from preferences with "" as the default and parsed as an int each time a request body
     * is built.
     */
    private String userId;
    /**
     * Which source the current photo pick used: "1" camera, "2" gallery, "" none; onActivityResult
     * resets it after every reply.
     */
    private String isParam = "";
    private RadioGroup sexGroup;
    private RadioButton bt_men, bt_women;
    private PopupWindow PopWindow;
    /**
     * Recreated on each birthday click, so the wheel starts from the current date every time.
     */
    private WheelMain wheelMain;
    /**
     * Sex code as handled here: "0" shows 男 and any other value shows 女; showPopupWindow reads it
     * to preselect a radio button.
     */
    String sex = "";
    int key;
    String text;

    public UserMessageFragment(Activity context) {
        super(context);
    }

    /**
     * Builds the whole screen and must run before any click or activity result, since every view
     * field and the PopupWindow are created here. The sex buttons are looked up in popview rather
     * than through findViewById because they live in the separate user_sex layout that the popup
     * shows.
     */
    @Override
    public void init() {
        showInMiddle = (LinearLayout) View.inflate(context, R.layout.user_fragment, null);


        View popview = LayoutInflater.from(context).inflate(R.layout.user_sex, null);
        // Focusable popup sized to its content; showPopupWindow sets its touch behaviour again
        // before each show.
        PopWindow = new PopupWindow(popview, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);


        sexGroup = (RadioGroup) popview.findViewById(R.id.radioGroup_agree1);
        bt_men = (RadioButton) popview.findViewById(R.id.men1);
        bt_women = (RadioButton) popview.findViewById(R.id.men2);

        sexGroup.setOnClickListener(this);
        bt_men.setOnClickListener(this);
        bt_women.setOnClickListener(this);

        user_names = (TextView) findViewById(R.id.user_name);
        user_phone = (TextView) findViewById(R.id.user_phone);
        user_sex = (TextView) findViewById(R.id.user_sex);
        user_birthday = (TextView) findViewById(R.id.user_birthday);
        user_address = (TextView) findViewById(R.id.user_adress);
        user_licence = (TextView) findViewById(R.id.user_licence);
        tv_shop_trade = (TextView) findViewById(R.id.tv_shop_trade);
        tv_shop_name = (TextView) findViewById(R.id.tv_shop_name);
        tv_shop_address = (TextView) findViewById(R.id.tv_shop_address);
        RL_user_names = (RelativeLayout) findViewById(R.id.Rl_user_name);
        RL_user_phone = (RelativeLayout) findViewById(R.id.Rl_user_phone);
        RL_user_birthday = (RelativeLayout) findViewById(R.id.Rl_user_birthday);
        RL_user_address = (RelativeLayout) findViewById(R.id.Rl_user_address);
        RL_user_sex = (RelativeLayout) findViewById(R.id.Rl_user_sex1);
        RL_user_licence = (RelativeLayout) findViewById(R.id.Rl_user_licence);
        Rl_user_shop_trade = (RelativeLayout) findViewById(R.id.Rl_user_shop_trade);
        Rl_user_shop_name = (RelativeLayout) findViewById(R.id.Rl_user_shopname);
        Rl_user_shop_address = (RelativeLayout) findViewById(R.id.Rl_user_shop_address);
        img1 = (ImageView) findViewById(R.id.img1);
        img2 = (ImageView) findViewById(R.id.img2);
        img3 = (ImageView) findViewById(R.id.img3);
        picture = (CircularImage) findViewById(R.id.picture);
        img_delete1 = (ImageButton) findViewById(R.id.img_delete_1);
        img_delete2 = (ImageButton) findViewById(R.id.img_delete_2);
        img_delete3 = (ImageButton) findViewById(R.id.img_delete_3);

        bt_men.setOnClickListener(this);
        bt_women.setOnClickListener(this);

        img1.setOnClickListener(this);
        img2.setOnClickListener(this);
        img3.setOnClickListener(this);
        img_delete1.setOnClickListener(this);
        img_delete2.setOnClickListener(this);
        img_delete3.setOnClickListener(this);
        picture.setOnClickListener(this);
        RL_user_names.setOnClickListener(this);
        RL_user_phone.setOnClickListener(this);
        RL_user_birthday.setOnClickListener(this);
        RL_user_address.setOnClickListener(this);
        RL_user_birthday.setOnClickListener(this);
        RL_user_sex.setOnClickListener(this);
        RL_user_licence.setOnClickListener(this);
        Rl_user_shop_trade.setOnClickListener(this);
        Rl_user_shop_name.setOnClickListener(this);
        Rl_user_shop_address.setOnClickListener(this);

        // userId has to be read before jsonGetPersonal, which puts it into the request body.
        sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);

        userId = sp.getString("userId", "");

        jsonGetPersonal();
    }

    /**
     * Starts the analytics page that onPause ends.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(context);

    }

    /**
     * Requests the profile with a body of {"UserID": n}; if userId is not numeric the parse error
     * is only printed and the body goes out empty. A good reply goes to onResponseResult, and a
     * transport error only closes any progress dialog and shows the message.
     */
    private void jsonGetPersonal() {
        JSONObject parmas = new JSONObject();
        try {
            parmas.put("UserID", Integer.parseInt(userId));
        } catch (Exception e) {
            e.printStackTrace();
        }
        subtask = HttpRequest.getInstance().executePost("http://shop.example:8002/api/ShopBusiness/GetPersonalCenter", parmas, new HttpRequest.ResultListener() {
            @Override
            public void onRightResult(String result) {
                onResponseResult(result);
            }

            @Override
            public void onErrorResult(String msg) {
                PromptManager.closeProgressDialog();
                PromptManager.showToast(context, msg);
            }
        });
    }

    /**
     * Parses the reply with PersonalParser; a parse failure leaves result null, and then nothing
     * happens beyond closing the progress dialog. Status "1" with profile data fills the views,
     * status "1" without it blanks them and shows the server message, and any other status only
     * shows the message.
     */
    private void onResponseResult(String response) {
        PromptManager.closeProgressDialog();
        Personal result = null;
        PersonalParser p = new PersonalParser();
        try {
            result = (Personal) JSONUtils.consume(p, response);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (result != null) {
            FinalBitmap fb = FinalBitmap.create(context);
            if ("1".equals(result.getStatus())) {
                if (result.getPersonalCenter() != null && !"".equals(result.getPersonalCenter())) {//判断接收到的用户信息
                    // The server's literal text "null" becomes an empty row instead of showing the
                    // word; the same pattern repeats for each text field below.
                    if ("null".equals(result.getPersonalCenter().getUserName())) {
                        user_names.setText("");
                        bundle.putString("UName", "");
                    } else {
                        user_names.setText(result.getPersonalCenter().getUserName());
                    }
                    if ("null".equals(result.getPersonalCenter().getTelephoneNo())) {
                        user_phone.setText("");
                    } else {
                        // Only the masked number reaches the view; the full phone number is not
                        // kept anywhere in this class.
                        user_phone.setText(StringUtil.hidePhone(result.getPersonalCenter().getTelephoneNo())); //手机号加密
                    }
                    // Kept raw so the sex popup can preselect later; a missing or unexpected code
                    // falls into the 女 branch below and checks bt_women.
                    sex = result.getPersonalCenter().getSex();
                    if ("0".equals(result.getPersonalCenter().getSex())) {
                        user_sex.setText("男");
                    } else {
                        user_sex.setText("女");
                        bt_women.setChecked(true);
                    }//判断接收到的用户性别
                    if ("null".equals(result.getPersonalCenter().getBirth())) {
                        user_birthday.setText("");
                        bundle.putString("UBirthday", "");
                    } else {
                        user_birthday.setText(result.getPersonalCenter().getBirth());
                    }//判断接收到的用户生日
                    if ("null".equals(result.getPersonalCenter().getAddresss())) {
                        user_address.setText("");
                        bundle.putString("UAddress", "");
                    } else {
                        user_address.setText(result.getPersonalCenter().getAddresss());
                    }//判断接收到的地址
                    if ("null".equals(result.getPersonalCenter().getIDCardNo())) {
                        user_licence.setText("");
                        bundle.putString("ULicence", "");
                    } else {
                        // The ID card number is shown masked both here and after editing in
                        // onActivityResult.
                        user_licence.setText(StringUtil.hideSfz(result.getPersonalCenter().getIDCardNo()));
                    }//判断接收到的身份证号

                    //门店信息
                    if ("null".equals(result.getPersonalCenter().getStoreIndustry())) {
                        tv_shop_trade.setText("");
                    } else {
                        tv_shop_trade.setText(result.getPersonalCenter().getStoreIndustry());
                    }
                    if ("null".equals(result.getPersonalCenter().getStoreName())) {
                        tv_shop_name.setText("");
                    } else {
                        tv_shop_name.setText(result.getPersonalCenter().getStoreName());
                    }
                    if ("null".equals(result.getPersonalCenter().getStoreAddress())) {
                        tv_shop_address.setText("");
                        bundle.putString("SAddress", "");
                    } else {
                        tv_shop_address.setText(result.getPersonalCenter().getStoreAddress());
                    }

                    //加载图片
                    Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.touxiang);
                    // The head image loads from the upload base path with the returned name
                    // appended, so a name of "a.jpg" loads that path followed by "a.jpg". "{}",
                    // "null" or a blank value falls back to the touxiang image, and the decoded
                    // touxiang bitmap is passed to FinalBitmap.display as the placeholder.
                    if (!"{}".equals(result.getPersonalCenter().getHeadPortrait()) && !result.getPersonalCenter().getHeadPortrait().equals("null") && !StringUtils.isBlank(result.getPersonalCenter().getHeadPortrait())) {
                        fb.display(picture, "http://shop.example:8002/upload/" + result.getPersonalCenter().getHeadPortrait(), bitmap);

                    } else {
                        picture.setImageResource(R.drawable.touxiang);
                    }
                    // The same pic placeholder serves all three store photo slots.
                    Bitmap bitmap1 = BitmapFactory.decodeResource(context.getResources(), R.drawable.pic);
                    //如果数据返回有值,加载门店照片
                    if (!"{}".equals(result.getPersonalCenter().getStorePhoto()) && !result.getPersonalCenter().getStorePhoto().equals("null")) {
                        try {
                            // StorePhoto is a JSON object keyed by slot. For example,
                            // {"1":"x.jpg","3":"y.jpg"} fills photoMap, img1 and img3 and shows
                            // their delete buttons, while slot 2 keeps its current image.
                            // Malformed JSON is only printed and the slots keep what they showed;
                            // "{}" or "null" resets all three to the placeholder instead.
                            JSONObject obj = new JSONObject(result.getPersonalCenter().getStorePhoto());
                            if (obj.has("1")) {
                                photoMap.put("1", obj.getString("1"));
                                fb.display(img1, "http://shop.example:8002/upload/" + photoMap.get("1"), bitmap1);
                                img_delete1.setVisibility(View.VISIBLE);
                            }
                            if (obj.has("2")) {
                                photoMap.put("2", obj.getString("2"));
                                fb.display(img2, "http://shop.example:8002/upload/" + photoMap.get("2"), bitmap1);
                                img_delete2.setVisibility(View.VISIBLE);
                            }
                            if (obj.has("3")) {
                                photoMap.put("3", obj.getString("3"));
                                fb.display(img3, "http://shop.example:8002/upload/" + photoMap.get("3"), bitmap1);
                                img_delete3.setVisibility(View.VISIBLE);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {

                        img1.setImageResource(R.drawable.pic);
                        img2.setImageResource(R.drawable.pic);
                        img3.setImageResource(R.drawable.pic);

                    }


                } else {
                    // Status "1" without profile data blanks every text row but leaves the images
                    // and photoMap unchanged.
                    user_names.setText("");
                    user_phone.setText("");
                    user_sex.setText("");
                    user_birthday.setText("");
                    user_address.setText("");
                    user_licence.setText("");
                    //门店信息
                    tv_shop_trade.setText("");
                    tv_shop_name.setText("");
                    tv_shop_address.setText("");
                    PromptManager.showToast(context, result.getMessage());
                }
            } else {
                // Any status other than "1" only shows the server's message; the views keep their
                // previous content.
                PromptManager.showToast(context, result.getMessage());
            }
        }
    }

    /**
     * 上传个人信息
     */
    private void jsonPuttPersonal(JSONObject params) {
        // Posts one field change built by updateParams behind a progress dialog, which
        // onPutResponseResult or the error callback closes. Every caller changes the view without
        // waiting for the reply, so a failed post leaves the screen showing the new value.
        PromptManager.showProgressDialog(context);
        subtask = HttpRequest.getInstance().executePost("http://shop.example:8002/api/ShopBusiness/ModifyPersonalCenter", params, new HttpRequest.ResultListener() {
            @Override
            public void onRightResult(String result) {
                onPutResponseResult(result);
            }

            @Override
            public void onErrorResult(String msg) {
                PromptManager.closeProgressDialog();
                PromptManager.showToast(context, msg);
            }
        });
    }

    /**
     * Success is silent; only a parsed reply with a status other than "1" shows its message, and
     * an unparseable reply shows nothing.
     */
    private void onPutResponseResult(String response) {
        PromptManager.closeProgressDialog();
        Personal result = null;
        PersonalParser p = new PersonalParser();
        try {
            result = (Personal) JSONUtils.consume(p, response);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (result != null && !"1".equals(result.getStatus())) {
            PromptManager.showToast(context, result.getMessage());
        }
    }

    /**
     * Handles two kinds of reply in sequence. First come the editor results, matched by request
     * code, which copy the "editext" extra into the matching view without posting it and are
     * skipped when data is null. Then, whatever the request code, the photo reply is selected by
     * isParam.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case NAME:
                if (data != null) {
                    //更改姓名
                    user_names.setText(data.getStringExtra("editext"));
                }
                break;
            case ADRESS:
                if (data != null) {
                    //更改地址
                    user_address.setText(data.getStringExtra("editext"));
                }
                break;
            case IDCARD:
                if (data != null) {
                    user_licence.setText(StringUtil.hideSfz(data.getStringExtra("editext")));
                }
                break;
            case SHOPTYPE:
                if (data != null) {
                    tv_shop_trade.setText(data.getStringExtra("editext"));
                }
                break;
            case SHOPNAME:
                if (data != null) {
                    tv_shop_name.setText(data.getStringExtra("editext"));
                }
                break;
            case SHOPADRESS:
                if (data != null) {
                    tv_shop_address.setText(data.getStringExtra("editext"));
                }
                break;
            default:
                break;
        }

        // Camera replies don't read data because cameraMethod already fixed the output file in
        // savePath. That path goes through FileUtil.saveStringBitmap, and saveImage uploads the
        // returned path if the file exists, using the request code as the slot key.
        if (isParam.equals("1")) {
            savePath = FileUtil.saveStringBitmap(savePath, context, "");
            saveImage(requestCode);
        } else if (isParam.equals("2")) {
            // Gallery replies need data carrying a URI, otherwise the pick ends with no upload.
            // Every slot's path is passed through saveStringBitmap, and slots 1 to 3 show their
            // delete button before the upload starts.
            if (data != null && data.getData() != null) {
                savePath = MediaImageUtils.getImage(data.getData(), context);
                //根据URI得到图片的文件路径
                if (requestCode == 0) {
                    savePath = FileUtil.saveStringBitmap(savePath, context, "");
                } else if (requestCode == 1) {
                    savePath = FileUtil.saveStringBitmap(savePath, context, "");
                    img_delete1.setVisibility(View.VISIBLE);
                } else if (requestCode == 2) {
                    savePath = FileUtil.saveStringBitmap(savePath, context, "");
                    img_delete2.setVisibility(View.VISIBLE);
                } else if (requestCode == 3) {
                    savePath = FileUtil.saveStringBitmap(savePath, context, "");
                    img_delete3.setVisibility(View.VISIBLE);
                }
                // A blank path after saving prompts the user to pick again instead of uploading.
                if (!StringUtils.isBlank(savePath)) {
                    saveImage(requestCode);
                } else {
                    PromptManager.showToast(context, "请重新选择照片");
                }
            }
        }
        // Cleared so the next reply, such as an editor result, is not taken for a photo.
        isParam = "";
    }

    /**
     * Uploads only when a file exists at savePath; otherwise the flow stops here without a
     * message.
     */
    private void saveImage(int requestCode) {
        if (new File(savePath).exists()) {
            uploadImg(requestCode);

        }
    }

    /**
     * 上传照片
     */
    private void uploadImg(final int photoType) {
        // photoType is the slot key carried from the pick: 0 for the head image, 1 to 3 for store
        // photos. The file is checked again and a network check runs before the upload, and each
        // path after showProgressDialog closes it, either here or in a callback.
        File img = new File(savePath);
        if (!img.exists()) {
            PromptManager.showToast(context, "照片为空");
            return;
        }
        PromptManager.showProgressDialog(context);
        if (NetUtil.isNetWorkConnected(context)) {
            HttpRequest.getInstance().uploadFile("http://shop.example:8002/api/ResourceApi/Post", null, img, new HttpRequest.ResultListener() {
                @Override
                public void onRightResult(String result) {
                    onUploadResult(result, photoType);
                }

                @Override
                public void onErrorResult(String msg) {
                    PromptManager.closeProgressDialog();
                    PromptManager.showToast(context, msg);
                }
            });
        } else {
            PromptManager.closeProgressDialog();
            PromptManager.showToast(context, "无网络连接，请设置网络");
        }
    }

    /**
     * Strips a byte-order mark before parsing with UploadImgParser; sign "1" means the upload
     * succeeded and getImgUri names the stored file. The slot then shows the new image and the
     * change is posted: the head image as HeadPortrait, a store photo as the full StorePhoto map.
     */
    public void onUploadResult(String response, int photoType) {
        PromptManager.closeProgressDialog();
        UploadImg result = null;
        try {
            result = (UploadImg) JSONUtils.consume(new UploadImgParser(), JSONUtils.removeBOM(response));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (result != null) {
            if ("1".equals(result.getSign())) {
                FinalBitmap fb = FinalBitmap.create(context);
                if (photoType == 0) {
                    Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.add_imgresource);
                    fb.display(picture, "http://shop.example:8002/upload/" + result.getImgUri(), bitmap);

                    // Recording the head name under "0" means later StorePhoto posts, which
                    // serialize the whole map, include this entry too.
                    photoMap.put("0", result.getImgUri());
                    JSONObject object = updateParams("HeadPortrait", result.getImgUri());
                    jsonPuttPersonal(object);
                } else if (photoType == 1) {
                    Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.pic);
                    fb.display(img1, "http://shop.example:8002/upload/" + result.getImgUri(), bitmap);
                    photoMap.put("1", result.getImgUri());
                    img_delete1.setVisibility(View.VISIBLE);
                    JSONObject obj = new JSONObject();
                    // Rebuilds the whole StorePhoto object from photoMap rather than sending one
                    // entry. For example, with {"1":"a.jpg"} already present, an upload into slot
                    // 3 that returns "b.jpg" posts {"1":"a.jpg","3":"b.jpg"}, with keys in HashMap
                    // order.
                    for (Map.Entry<String, String> entry : photoMap.entrySet()) {
                        try {
                            obj.put(entry.getKey(), entry.getValue());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    JSONObject object = updateParams("StorePhoto", obj.toString());
                    jsonPuttPersonal(object);
                } else if (photoType == 2) {
                    Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.pic);
                    fb.display(img2, "http://shop.example:8002/upload/" + result.getImgUri(), bitmap);
                    photoMap.put("2", result.getImgUri());
                    img_delete2.setVisibility(View.VISIBLE);
                    JSONObject obj = new JSONObject();
                    for (Map.Entry<String, String> entry : photoMap.entrySet()) {
                        try {
                            obj.put(entry.getKey(), entry.getValue());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    JSONObject object = updateParams("StorePhoto", obj.toString());
                    jsonPuttPersonal(object);
                } else if (photoType == 3) {
                    Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.pic);
                    fb.display(img3, "http://shop.example:8002/upload/" + result.getImgUri(), bitmap);
                    photoMap.put("3", result.getImgUri());
                    img_delete3.setVisibility(View.VISIBLE);
                    JSONObject obj = new JSONObject();
                    for (Map.Entry<String, String> entry : photoMap.entrySet()) {
                        try {
                            obj.put(entry.getKey(), entry.getValue());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    JSONObject object = updateParams("StorePhoto", obj.toString());
                    jsonPuttPersonal(object);
                } else {
                    // A slot key outside 0 to 3 shows the server message and deletes the local
                    // file at savePath.
                    PromptManager.showToast(context, result.getMessage());
                    File img = new File(savePath);
                    if (img.exists()) {
                        img.delete();
                    }
                }
            } else {
                // A parsed reply whose sign is not "1" and an unparseable reply both show the same
                // failure prompt; the slot image is left as it was, and a delete button shown
                // before the upload stays visible.
                PromptManager.showToast(context, "图片保存失败！");
            }
        } else {
            PromptManager.showToast(context, "图片保存失败！");
        }
    }

    /**
     * All listeners are attached in init, so nothing is set here.
     */
    @Override
    public void setListener() {
    }

    /**
     * Dispatches on the clicked view id; a view wired in init that has no case here, such as the
     * phone row or the radio group, falls to default and does nothing.
     */
    @Override
    public void onClick(View v) {
        Intent intent, intpic;
        switch (v.getId()) {
            // Choosing a sex updates the row text and sex, posts the code "0" or "1" at once and
            // closes the popup.
            case R.id.men1:
                user_sex.setText("男");
                sex = "0";
                JSONObject object = updateParams("Sex", sex);
                jsonPuttPersonal(object);
                PopWindow.dismiss();
                break;
            case R.id.men2:
                user_sex.setText("女");
                sex = "1";
                JSONObject object1 = updateParams("Sex", sex);
                jsonPuttPersonal(object1);
                PopWindow.dismiss();
                break;
            // Hands savePath back to the host as the "editext" extra with result code 1, then
            // finishes the host activity.
            case R.id.top_back:
                intpic = new Intent();
                intpic.putExtra("editext", savePath);
                context.setResult(1, intpic);
                context.finish();
                break;
            // The head image uses slot key 0, which later selects the HeadPortrait branch in
            // onUploadResult.
            case R.id.picture:
                photograph("修改头像", savePath, 0);
                HcMobclickAgent.onEvent(context, "alter_headpic");
                break;
            // The editor's reply comes back in onActivityResult under NAME, with the new text in
            // the "editext" extra.
            case R.id.Rl_user_name:
                HcMobclickAgent.onEvent(context, "alter_username");
                intent = new Intent(context, EditextActivity.class);
                intent.putExtra("title", "更改姓名");
                intent.putExtra("hint", "姓名");
                intent.putExtra("TXT", "NAME");
                context.startActivityForResult(intent, NAME);
                break;
            case R.id.Rl_user_sex1:
                showPopupWindow(RL_user_sex);
                break;
            case R.id.Rl_user_birthday:

                HcMobclickAgent.onEvent(context, "alter_day");
                // Calendar.MONTH counts from zero and is passed to initDateTimePicker as Calendar
                // returns it; the wheel and its view are built fresh for each dialog.
                final Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);

                View timepickerview = LayoutInflater.from(context).inflate(R.layout.timepicker, null);
                ScreenInfo screenInfo = new ScreenInfo(context);
                wheelMain = new WheelMain(timepickerview);
                wheelMain.screenheight = screenInfo.getHeight();


                wheelMain.initDateTimePicker(year, month, day);
                new AlertDialog.Builder(context)
                        .setTitle("选择时间")
                        .setView(timepickerview)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                // getTime is read twice, once for the Birth post and once for the
                                // row text, so both take the wheel's current selection.
                                JSONObject object = updateParams("Birth", wheelMain.getTime());
                                jsonPuttPersonal(object);
                                user_birthday.setText(wheelMain.getTime());
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .show();

                break;
            // Launches the same editor by class name within the app's own package; only this row
            // also sends the extra "address" set to "1".
            case R.id.Rl_user_address://更改地址
                HcMobclickAgent.onEvent(context, "alter_address");
                Intent intent3 = new Intent();
                intent3.putExtra("title", "更改地址");
                intent3.putExtra("hint", "详细地址");
                intent3.putExtra("address", "1");
                intent3.putExtra("TXT", "ADRESS");
                intent3.setClassName("com.telrania.goodjob", "com.telrania.goodjob.view.EditextActivity");
                context.startActivityForResult(intent3, ADRESS);
                break;
            case R.id.Rl_user_licence://更改身份证号码
                HcMobclickAgent.onEvent(context, "alter_idcard");
                Intent intent4 = new Intent();
                intent4.putExtra("title", "更改身份证号");
                intent4.putExtra("hint", "身份证号");
                intent4.putExtra("TXT", "IDCARD");
                intent4.setClassName("com.telrania.goodjob", "com.telrania.goodjob.view.EditextActivity");
                context.startActivityForResult(intent4, IDCARD);
                break;
            case R.id.Rl_user_shop_trade://更改门店行业
                Intent intent5 = new Intent();
                intent5.putExtra("title", "更改门店行业");
                intent5.putExtra("hint", "门店行业");
                intent5.putExtra("TXT", "SHOPTYPE");
                intent5.setClassName("com.telrania.goodjob", "com.telrania.goodjob.view.EditextActivity");
                context.startActivityForResult(intent5, SHOPTYPE);
                break;
            case R.id.Rl_user_shopname://更改门店名字
                Intent intent6 = new Intent();
                intent6.putExtra("title", "更改门店名称");
                intent6.putExtra("hint", "门店名称");
                intent6.putExtra("TXT", "SHOPNAME");
                intent6.setClassName("com.telrania.goodjob", "com.telrania.goodjob.view.EditextActivity");
                context.startActivityForResult(intent6, SHOPNAME);
                break;
            case R.id.Rl_user_shop_address://更改门店地址
                Intent intent7 = new Intent();
                intent7.putExtra("title", "更改门店地址");
                intent7.putExtra("hint", "门店地址");
                intent7.putExtra("TXT", "SHOPADRESS");
                intent7.setClassName("com.telrania.goodjob", "com.telrania.goodjob.view.EditextActivity");
                context.startActivityForResult(intent7, SHOPADRESS);
                break;
            // Each store photo slot passes its key as the request code that onActivityResult and
            // onUploadResult use to tell the slots apart.
            case R.id.img1:
                photograph("门店照片", savePath, 1);
                break;
            case R.id.img2:
                photograph("门店照片", savePath, 2);
                break;
            case R.id.img3:
                photograph("门店照片", savePath, 3);
                break;
            // Deleting needs a name already in photoMap for the slot; without one, because neither
            // the profile nor an upload has filled it, a prompt asks the user to try later.
            case R.id.img_delete_1:
                //弹出对话框
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                // Not cancelable, so the dialog closes only through one of its two buttons.
                builder.setCancelable(false);
                builder.setIcon(R.drawable.window_icon).setTitle(R.string.app_name)
                        .setMessage("是否删除门店照片1？")
                        .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                if (photoMap != null && !StringUtils.isBlank(photoMap.get("1"))) {
                                    // Also deletes a local file if one exists at a path equal to
                                    // the stored name, then removes the entry and posts the
                                    // remaining map as StorePhoto; an empty map posts "{}".
                                    File file = new File(photoMap.get("1"));
                                    if (file != null && file.exists()) {
                                        file.delete();
                                    }
                                    photoMap.remove("1");
                                    JSONObject obj = new JSONObject();
                                    for (Map.Entry<String, String> entry : photoMap.entrySet()) {
                                        try {
                                            obj.put(entry.getKey(), entry.getValue());
                                        } catch (JSONException e) {

                                            e.printStackTrace();
                                        }
                                    }
                                    JSONObject object = updateParams("StorePhoto", obj.toString());
                                    jsonPuttPersonal(object);
                                    // The slot goes back to the placeholder right after the post
                                    // starts, without waiting for its reply.
                                    img_delete1.setVisibility(View.GONE);
                                    img1.setImageResource(R.drawable.pic);

                                } else {
                                    PromptManager.showToast(context, "图片正在加载，请稍后再试");

                                }

                            }
                        })
                        .setNegativeButton("不删除", null)
                        .show();
                break;
            case R.id.img_delete_2:
                AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
                builder1.setCancelable(false);
                builder1.setIcon(R.drawable.window_icon).setTitle(R.string.app_name)
                        .setMessage("是否删除门店照片2？")
                        .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // Same steps as the slot 1 dialog, applied to key "2", img2 and
                                // img_delete2.
                                if (photoMap != null && !StringUtils.isBlank(photoMap.get("2"))) {
                                    File file = new File(photoMap.get("2"));
                                    if (file != null && file.exists()) {
                                        file.delete();
                                    }
                                    photoMap.remove("2");

                                    JSONObject obj = new JSONObject();
                                    for (Map.Entry<String, String> entry : photoMap.entrySet()) {
                                        try {
                                            obj.put(entry.getKey(), entry.getValue());
                                        } catch (JSONException e) {

                                            e.printStackTrace();
                                        }
                                    }
                                    JSONObject object = updateParams("StorePhoto", obj.toString());
                                    jsonPuttPersonal(object);
                                    img_delete2.setVisibility(View.GONE);
                                    img2.setImageResource(R.drawable.pic);

                                } else {
                                    PromptManager.showToast(context, "图片正在加载，请稍后再试");

                                }
                            }
                        })
                        .setNegativeButton("不删除", null)
                        .show();
                break;
            case R.id.img_delete_3:
                AlertDialog.Builder builder2 = new AlertDialog.Builder(context);
                builder2.setCancelable(false);
                builder2.setIcon(R.drawable.window_icon).setTitle(R.string.app_name)
                        .setMessage("是否删除门店照片3？")
                        .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // Same steps as the slot 1 dialog, applied to key "3", img3 and
                                // img_delete3.
                                if (photoMap != null && !StringUtils.isBlank(photoMap.get("3"))) {
                                    File file = new File(photoMap.get("3"));
                                    if (file != null && file.exists()) {
                                        file.delete();
                                    }
                                    photoMap.remove("3");
                                    JSONObject obj = new JSONObject();
                                    for (Map.Entry<String, String> entry : photoMap.entrySet()) {
                                        try {
                                            obj.put(entry.getKey(), entry.getValue());
                                        } catch (JSONException e) {

                                            e.printStackTrace();
                                        }
                                    }
                                    JSONObject params = updateParams("StorePhoto", obj.toString());
                                    jsonPuttPersonal(params);
                                    img_delete3.setVisibility(View.GONE);
                                    img3.setImageResource(R.drawable.pic);

                                } else {
                                    PromptManager.showToast(context, "图片正在加载，请稍后再试");

                                }
                            }
                        })
                        .setNegativeButton("不删除", null)
                        .show();
                break;

            default:
                break;
        }
    }

    /**
     * Calls the base submit and shows a fixed toast; no profile data is sent from here.
     */
    @Override
    public void submit() {
        super.submit();
        PromptManager.showToast(context, "修改");

    }

    @Override
    public int getID() {
        return 17;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Calls MiddleManager.clearNew for this class, then ends the analytics page opened in
        // onResume.
        MiddleManager.getInstance().clearNew(UserMessageFragment.class);
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(context);
    }

    /**
     * Acts only when external storage is mounted; otherwise no picker opens and savePath comes
     * back unchanged. It appends the current time in milliseconds and ".jpg" to filePath and
     * creates filePath as a directory if missing, but both action-sheet branches replace savePath
     * again: cameraMethod with its own file, and the gallery reply with the picked file.
     */
    public String photograph(String text, String filePath, int key) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            savePath = "";
            savePath = filePath + System.currentTimeMillis() + ".jpg";
            File f = new File(filePath);
            if (!f.exists()) {
                f.mkdirs();
            }
            pickIMage(text, savePath, key);
        }
        return savePath;
    }

    /**
     * Shows a two-item action sheet. The chosen item records its source in isParam before
     * launching, so onActivityResult knows how to read the reply, and key becomes the request code
     * for both the camera and the gallery.
     */
    public void pickIMage(String text, final String savePath, final int key) {
        new ActionSheetDialog(context)
                .builder()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .addSheetItem("用照像机拍照", ActionSheetDialog.SheetItemColor.Gray,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                isParam = "1";
                                cameraMethod(key);

                            }
                        })
                .addSheetItem("去相册选择图片", ActionSheetDialog.SheetItemColor.Gray,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                isParam = "2";
                                Intent picture = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                context.startActivityForResult(picture, key);
                            }
                        }).show();
    }

    /**
     * Points the camera at a new file in a folder under external storage, named from the local
     * time to the second in yyyyMMddHHmmss form followed by ".jpg"; two shots within the same
     * second get the same name.
     */
    private void cameraMethod(int key) {
        Intent intent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        savePath = Environment.getExternalStorageDirectory().toString() + "/" + "CONSDCGMPIC" + "/";

        String fileName = new SimpleDateFormat("yyyyMMddHHmmss")
                .format(new Date()) + ".jpg";
        File out = new File(savePath);
        if (!out.exists()) {
            out.mkdirs();
        }
        out = new File(savePath, fileName);
        savePath = savePath + fileName;
        // savePath now holds the full file path of the file given to the camera, which is why the
        // camera branch of onActivityResult can proceed without reading data.
        Uri uri = Uri.fromFile(out);
        // 这样就将文件的存储方式和uri指定到了Camera应用中

        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        context.startActivityForResult(intent, key);
    }


    /**
     * Checks the radio button matching the current sex each time the popup opens, then shows the
     * popup centered in the window that holds parent.
     */
    private void showPopupWindow(View parent) {//弹出PopupWindow更改性别
        if (sex.equals("0")) {
            bt_men.setChecked(true);
        } else {
            bt_women.setChecked(true);
        }

        PopWindow.setTouchable(true);
        PopWindow.setOutsideTouchable(true);
        PopWindow.setFocusable(true);
        // Touches outside the popup dismiss it and are consumed; other touches return false and
        // reach the radio buttons.
        PopWindow.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    PopWindow.dismiss();
                    return true;
                }
                return false;
            }
        });
        // The later setBackgroundDrawable call replaces this translucent ColorDrawable, so the
        // popup ends up with an empty BitmapDrawable as its background.
        ColorDrawable dw = new ColorDrawable(0x90000000);
        PopWindow.setBackgroundDrawable(dw);
        PopWindow.setBackgroundDrawable(new BitmapDrawable());
        //设置好参数之后再show
        PopWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    /**
     * Builds {"UserID": n, name: value}; for example, userId "42" with ("Sex","1") gives
     * {"UserID":42,"Sex":"1"}. If userId is not numeric, parseInt throws before either put, the
     * exception is dropped, and an empty object is returned and posted.
     */
    private JSONObject updateParams(String name, String value) {
        JSONObject params = new JSONObject();
        try {
            params.put("UserID", Integer.parseInt(userId));
            params.put(name, value);
        } catch (Exception e) {
        }
        return params;
    }

}
