/*
 * Shows the detail screen for one order passed in through intent extras, and lets the user grab it
 * or, once it is accepted, start work on it or hand it back. onCreate reads the extras and fills
 * the header in initView: commission, flags, number and period. It then wires the click handlers
 * and posts a detail request whose reply fills four HTML strings, each shown in the WebView when
 * its tab is tapped. The main button posts a grab request, whose reply may lead to a credit top-up
 * dialog, or posts a pre-work check that routes to a task screen chosen by order type. A child
 * screen started with request code 1101 can close this one by returning a close flag.
 */
package com.telrania.goodjob.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hcxt.analytics.HcMobclickAgent;
import com.telrania.goodjob.R;
import com.telrania.goodjob.bean.AcceptOrder;
import com.telrania.goodjob.bean.OrderData;
import com.telrania.goodjob.bean.Result;
import com.telrania.goodjob.myview.MyWebView;
import com.telrania.goodjob.parser.AcceptOrderParser;
import com.telrania.goodjob.parser.OrderDataParser;
import com.telrania.goodjob.parser.ResultParser;
import com.telrania.goodjob.utils.DateUtils;
import com.telrania.goodjob.utils.HttpRequest;
import com.telrania.goodjob.utils.HttpSubtask;
import com.telrania.goodjob.utils.JSONUtils;
import com.telrania.goodjob.utils.PromptManager;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

/**
 * 行中任务详情*
 */
public class BusinessDetailActivity extends Activity implements View.OnClickListener {
    private ImageButton top_back;
    private Button accept_ganhuo, accept_tuidan;

    /**
     * HTML bodies for the four tabs, filled only by a successful detail reply. They stay "" until
     * then, so tapping a tab early loads just the XML header.
     */
    private String haohuodes = "";
    private String haohuozhunbei = "";
    private String haohuoyoushi = "";
    private String haohuostep = "";

    /**
     * Handles of the three POST requests. Only getDetailTask is cancelled in onDestroy.
     */
    private HttpSubtask isMatchTask;
    private HttpSubtask subTask;
    private HttpSubtask getDetailTask;

    private LinearLayout haohuo_des_ll2, haohuo_product_ll2,
            haohuo_zhunbei_ll2, haohuo_step_ll2;
    private TextView des_tv2, product_tv2, zhunbei_tv2, step_tv2, yongjin_tv1,
            order_name_tv, order_tag_ye, order_tag_pai, order_tag_qiang,
            order_tag_xd, order_tag_xiny, ordernum_tv, order_time_tv,order_des_tv, order_commpany_tv;
    private MyWebView webView;

    /**
     * Extras of the launching intent. They are read throughout and passed unchanged to every child
     * activity, so the launcher must supply them; a null bundle would fail on the first
     * getBoolean.
     */
    private Bundle extraData = null;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extras are read before initView and the click handlers, since both depend on them.
        extraData = getIntent().getExtras();
        setContentView(R.layout.business_detail_layout);
        top_back = (ImageButton) this.findViewById(R.id.top_back);

        accept_ganhuo = (Button) this.findViewById(R.id.accept_ganhuo);
        accept_tuidan = (Button) this.findViewById(R.id.accept_tuidan);

        // "yijie" marks an order the user has already accepted. Such an order shows the start-work
        // label and keeps the refund button; for other orders that button is hidden, and initView
        // never shows it again for them.
        if (extraData.getBoolean("yijie")) {// 已接订单
            accept_ganhuo.setText("开始赚钱");
        } else {
            accept_ganhuo.setText("抢活");
            accept_tuidan.setVisibility(View.GONE);
        }
        // The order matters: initView binds the views that setOnclickListener registers, and the
        // detail request comes last so its reply finds the WebView ready.
        initView();
        setOnclickListener();
        requestHomeData();
    }

    /*
     * 初始化视图
     */
    private void initView() {
        webView = (MyWebView) findViewById(R.id.content);
        WebSettings settings = webView.getSettings();
        // JavaScript is on so the server HTML can run scripts, and file access is off so that HTML
        // cannot read local files.
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(false);
        settings.setBuiltInZoomControls(false);
        des_tv2 = (TextView) this.findViewById(R.id.des_tv2);
        product_tv2 = (TextView) this.findViewById(R.id.product_tv2);
        zhunbei_tv2 = (TextView) this.findViewById(R.id.zhunbei_tv2);
        step_tv2 = (TextView) this.findViewById(R.id.step_tv2);
        haohuo_des_ll2 = (LinearLayout) this.findViewById(R.id.haohuo_des_ll2);
        haohuo_product_ll2 = (LinearLayout) this
                .findViewById(R.id.haohuo_product_ll2);
        haohuo_zhunbei_ll2 = (LinearLayout) this
                .findViewById(R.id.haohuo_zhunbei_ll2);
        haohuo_step_ll2 = (LinearLayout) this
                .findViewById(R.id.haohuo_step_ll2);
        yongjin_tv1 = (TextView) this.findViewById(R.id.yongjin_tv1);// 佣金
        order_name_tv = (TextView) this.findViewById(R.id.order_name_tv);// 任务名称
        order_tag_ye = (TextView) this.findViewById(R.id.order_tag_ye);// 夜间
        order_tag_pai = (TextView) this.findViewById(R.id.order_tag_pai);// 拍
        order_tag_qiang = (TextView) this.findViewById(R.id.order_tag_qiang);// 抢
        order_tag_xd = (TextView) this.findViewById(R.id.order_tag_xd);// 定
        order_tag_xiny = (TextView) this.findViewById(R.id.order_tag_xiny);// 信用
        ordernum_tv = (TextView) this.findViewById(R.id.ordernum_tv);// 编号
        order_time_tv = (TextView) this.findViewById(R.id.order_time_tv);// 时间
        order_des_tv = (TextView) this.findViewById(R.id.order_des_tv);// 任务描述
        order_commpany_tv = (TextView) this.findViewById(R.id.order_commpany_tv);// 商家名称

        // Joins des1, des2 and des3 with commas, skipping any that are null. If des1 is missing
        // but des2 is present, the text starts with a comma, so the split yields an empty first
        // part and the large span covers nothing.
        StringBuffer moneydes = new StringBuffer();
        if (extraData.getString("des1")!=null) {
            moneydes.append(extraData.getString("des1"));
        }
        if (extraData.getString("des2")!=null) {
            moneydes.append(",").append(extraData.getString("des2"));
        }
        if (extraData.getString("des3")!=null) {
            moneydes.append(",").append(extraData.getString("des3"));
        }
        String description = moneydes.toString();
        // Full-width commas become ASCII commas so both separators split the same way. Trailing
        // empty parts are dropped by split, so "5元," gives one part.
        if (description != null && !"".equals(description)) {
            description = description.replace("，", ",");
            String[] array1 = description.split(",");
            String priceStr;
            SpannableString spanStr;
            // With one part, the whole text is drawn at 24dp in the HaoHuoBg colour.
            if (array1.length == 1) {
                priceStr = array1[0];
                spanStr = new SpannableString(priceStr);
                AbsoluteSizeSpan span1 = new AbsoluteSizeSpan(24, true);
                spanStr.setSpan(span1, 0, array1[0].length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ForegroundColorSpan span = new ForegroundColorSpan(
                        getResources().getColor(R.color.HaoHuoBg));
                spanStr.setSpan(span, 0, array1[0].length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                yongjin_tv1.setText(spanStr);
            } else if (array1.length == 2) {
                priceStr = array1[0] + array1[1];
                spanStr = new SpannableString(priceStr);
                AbsoluteSizeSpan span1 = new AbsoluteSizeSpan(24, true);
                spanStr.setSpan(span1, 0, array1[0].length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ForegroundColorSpan span = new ForegroundColorSpan(
                        getResources().getColor(R.color.HaoHuoBg));
                spanStr.setSpan(span, 0, array1[0].length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                AbsoluteSizeSpan span3 = new AbsoluteSizeSpan(12, true);
                spanStr.setSpan(span3, array1[0].length(),
                        array1[0].length() + array1[1].length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ForegroundColorSpan span2 = new ForegroundColorSpan(
                        getResources().getColor(R.color.HaoHuoBg));
                spanStr.setSpan(span2, array1[0].length(),
                        array1[0].length() + array1[1].length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                yongjin_tv1.setText(spanStr);
            } else if (array1.length == 3) {
                priceStr = array1[0] + array1[1] + "\n" + array1[2];
                spanStr = new SpannableString(priceStr);
                AbsoluteSizeSpan span1 = new AbsoluteSizeSpan(24, true);
                spanStr.setSpan(span1, 0, array1[0].length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ForegroundColorSpan span = new ForegroundColorSpan(
                        getResources().getColor(R.color.HaoHuoBg));
                spanStr.setSpan(span, 0, array1[0].length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                AbsoluteSizeSpan span3 = new AbsoluteSizeSpan(12, true);
                spanStr.setSpan(span3, array1[0].length(),
                        array1[0].length() + array1[1].length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ForegroundColorSpan span2 = new ForegroundColorSpan(
                        getResources().getColor(R.color.HaoHuoBg));
                spanStr.setSpan(span2, array1[0].length(),
                        array1[0].length() + array1[1].length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                AbsoluteSizeSpan span5 = new AbsoluteSizeSpan(12, true);
                spanStr.setSpan(span5, array1[0].length() + array1[1].length(),
                        array1[0].length() + array1[1].length()
                                + array1[2].length() + 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ForegroundColorSpan span4 = new ForegroundColorSpan(
                        getResources().getColor(R.color.light));
                spanStr.setSpan(span4, array1[0].length() + array1[1].length(),
                        array1[0].length() + array1[1].length()
                                + array1[2].length() + 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                yongjin_tv1.setText(spanStr);
            }
        } else {
            // With no des text, the price comes from "money", defaulting to 0. A whole value drops
            // its decimals: "12.0" gives "12元", "12.5" gives "12.5元", and a null or empty value
            // gives "0元".
            float money = 0;
            String priceStr;
            SpannableString spanStr;
            String s = extraData.getString("money");
            if (extraData.getString("money") != null&&!extraData.getString("money").equals("")) {
                s = extraData.getString("money");
                money = Float.parseFloat(s);
                if (money == (int) money) {
                    priceStr = (int) money + "元";
                } else {
                    priceStr = money + "元";
                }
            } else {
                if (money == (int) money) {
                    priceStr = (int) money + "元";
                } else {
                    priceStr = money + "元";
                }
            }

            // Every price string here ends with the one-character unit, so length-1 splits the
            // number from the unit. For "12元", 0..2 is drawn at 24dp and 2..3 at 12dp.
            spanStr = new SpannableString(priceStr);
            AbsoluteSizeSpan span1 = new AbsoluteSizeSpan(24, true);
            spanStr.setSpan(span1, 0, priceStr.length() - 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan span = new ForegroundColorSpan(getResources()
                    .getColor(R.color.HaoHuoBg));
            spanStr.setSpan(span, 0, priceStr.length() - 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            AbsoluteSizeSpan span3 = new AbsoluteSizeSpan(12, true);
            spanStr.setSpan(span3, priceStr.length() - 1, priceStr.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan span2 = new ForegroundColorSpan(getResources()
                    .getColor(R.color.HaoHuoBg));
            spanStr.setSpan(span2, priceStr.length() - 1, priceStr.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            yongjin_tv1.setText(spanStr);
        }
        order_name_tv.setText(extraData.getString("businessname"));

        // flags is a comma-separated list of codes. Each code that matches reveals its tag view,
        // and unknown codes are ignored.
        String tagStr = extraData.getString("flags");

        String[] tagarray = tagStr.split(",");

        boolean isQiang = false;
        for (int i = 0; i < tagarray.length; i++) {
            if (tagarray[i].equals("2")) {
                order_tag_qiang.setVisibility(View.VISIBLE);
                // Records a grab-type order, which later decides whether the refund button is
                // shown for accepted orders.
                isQiang = true;
            } else if (tagarray[i].equals("6")) {
                order_tag_pai.setVisibility(View.VISIBLE);
            } else if (tagarray[i].equals("32")) {
                order_tag_xd.setVisibility(View.VISIBLE);
            } else if (tagarray[i].startsWith("64")) {
                // 信用标记，"|" 之后为信用值
                order_tag_xiny.setVisibility(View.VISIBLE);
                // The text after "|" is the credit value: "64|80" shows "信80". Without a "|",
                // indexOf returns -1, so the whole token is shown, as in "信64".
                order_tag_xiny.setText("信"
                        + tagarray[i].substring(tagarray[i].indexOf("|") + 1));
            } else if (tagarray[i].equals("128")) {
                order_tag_ye.setVisibility(View.VISIBLE);
            }
        }
        ordernum_tv.setText(" 编号" + extraData.getString("orderId"));
        order_des_tv.setText(extraData.getString("orderdes"));
        order_commpany_tv.setText(" " + extraData.getString("companyname"));

        // Accepted orders show what DateUtils.getSurplus returns for "time". Other orders divide
        // "time" by 60 and then 24 as whole numbers, so 4320 minutes becomes 3 days and 2000
        // becomes 1 day. A blank value shows 0 days.
        if (extraData.getBoolean("yijie")) {// 已接订单
            if (!StringUtils.isBlank(extraData.getString("time"))) {
                String time = DateUtils.getSurplus(extraData.getString("time"));
                order_time_tv.setText(" " + time);
            } else {
                order_time_tv.setText(" 剩余0天");
            }
        } else {
            if (!StringUtils.isBlank(extraData.getString("time"))) {
                int day = Integer.parseInt(extraData.getString("time")) / 60
                        / 24;
                order_time_tv.setText(" 周期" + day + "天");
                order_time_tv.setVisibility(View.VISIBLE);
            } else {
                order_time_tv.setText(" 周期0天");
            }
        }

        // Re-shows the refund button that onCreate has not hidden. It appears only when the order
        // is accepted and carries flag "2".
        if (isQiang && extraData.getBoolean("yijie")) {
            accept_tuidan.setVisibility(View.VISIBLE);
        }
    }

    /*
     * 设置点击事件
     */
    private void setOnclickListener() {
        // All seven views go to the one onClick below, which branches on the view id.
        top_back.setOnClickListener(this);
        haohuo_des_ll2.setOnClickListener(this);
        haohuo_product_ll2.setOnClickListener(this);
        haohuo_zhunbei_ll2.setOnClickListener(this);
        haohuo_step_ll2.setOnClickListener(this);
        accept_ganhuo.setOnClickListener(this);
        accept_tuidan.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // Dispatches by view id. The four tab cases each recolour the tab strip so that exactly
        // one tab is highlighted, then load that tab's HTML.
        switch (v.getId()) {
            case R.id.top_back:
                // 返回
                this.finish();
                break;
            case R.id.accept_ganhuo:
                // An accepted order runs the pre-work check; any other order sends a grab request.
                // Each path first logs its own analytics event.
                if (extraData.getBoolean("yijie")) {
                    HcMobclickAgent.onEvent(this, "ganhuo");
                    // 干活
                    jsonIsMatched();
                } else {
                    HcMobclickAgent.onEvent(this, "qianghuo");
                    // 抢活
                    jsonSeekOrder();
                }
                break;
            case R.id.accept_tuidan:
                // 退单
                HcMobclickAgent.onEvent(this, "yijie_qidan");
                // The refund screen gets every extra of this order. This screen finishes right
                // away, and onActivityResult here acts only on code 1101.
                Intent intent = new Intent(this, ChargeBackActivity.class);
                intent.putExtras(this.extraData);
                this.startActivityForResult(intent, 1102);
                this.finish();
                break;
            // The description tab loads haohuodes, as the detail reply does, so it is the tab
            // shown first.
            case R.id.haohuo_des_ll2:
                des_tv2.setTextColor(Color.parseColor("#FFFFFF"));
                product_tv2.setTextColor(Color.parseColor("#FF6801"));
                zhunbei_tv2.setTextColor(Color.parseColor("#FF6801"));
                step_tv2.setTextColor(Color.parseColor("#FF6801"));
                haohuo_des_ll2.setBackgroundResource(R.drawable.border_sel_left);
                haohuo_product_ll2.setBackgroundResource(R.drawable.border);
                haohuo_zhunbei_ll2.setBackgroundResource(R.drawable.border);
                haohuo_step_ll2
                        .setBackgroundResource(R.drawable.border_def_right);
                // The XML declaration is put before the HTML, and the empty base URL means the
                // content has no origin of its own.
                String header = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>";
                webView.loadDataWithBaseURL("", header + haohuodes, "text/html",
                        "UTF-8", null);
                // A fresh client is set on every tab tap. Links open inside the same WebView, and
                // the view becomes visible once a page finishes loading.
                webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        view.loadUrl(url);
                        return true;
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        webView.setVisibility(View.VISIBLE);
                    }
                });
                break;
            // The product tab shows haohuoyoushi, highlighted with a solid background colour
            // rather than a drawable.
            case R.id.haohuo_product_ll2:
                des_tv2.setTextColor(Color.parseColor("#FF6801"));
                product_tv2.setTextColor(Color.parseColor("#FFFFFF"));
                zhunbei_tv2.setTextColor(Color.parseColor("#FF6801"));
                step_tv2.setTextColor(Color.parseColor("#FF6801"));
                haohuo_des_ll2
                        .setBackgroundResource(R.drawable.border_def_left);
                haohuo_product_ll2.setBackgroundColor(Color
                        .parseColor("#FF6801"));
                haohuo_zhunbei_ll2.setBackgroundResource(R.drawable.border);
                haohuo_step_ll2
                        .setBackgroundResource(R.drawable.border_def_right);

                String header1 = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>";
                webView.loadDataWithBaseURL("", header1 + haohuoyoushi,
                        "text/html", "UTF-8", null);
                webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        view.loadUrl(url);
                        return true;
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        webView.setVisibility(View.VISIBLE);
                    }
                });
                break;
            // The preparation tab shows haohuozhunbei.
            case R.id.haohuo_zhunbei_ll2:
                des_tv2.setTextColor(Color.parseColor("#FF6801"));
                product_tv2.setTextColor(Color.parseColor("#FF6801"));
                zhunbei_tv2.setTextColor(Color.parseColor("#FFFFFF"));
                step_tv2.setTextColor(Color.parseColor("#FF6801"));
                haohuo_des_ll2
                        .setBackgroundResource(R.drawable.border_def_left);
                haohuo_product_ll2.setBackgroundResource(R.drawable.border);
                haohuo_zhunbei_ll2.setBackgroundColor(Color
                        .parseColor("#FF6801"));
                haohuo_step_ll2
                        .setBackgroundResource(R.drawable.border_def_right);

                String header2 = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>";
                webView.loadDataWithBaseURL("", header2 + haohuozhunbei,
                        "text/html", "UTF-8", null);
                webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        view.loadUrl(url);
                        return true;
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        webView.setVisibility(View.VISIBLE);
                    }
                });
                break;
            // The steps tab shows haohuostep; its right-edge drawable uses the selected variant.
            case R.id.haohuo_step_ll2:
                des_tv2.setTextColor(Color.parseColor("#FF6801"));
                product_tv2.setTextColor(Color.parseColor("#FF6801"));
                zhunbei_tv2.setTextColor(Color.parseColor("#FF6801"));
                step_tv2.setTextColor(Color.parseColor("#FFFFFF"));
                haohuo_des_ll2
                        .setBackgroundResource(R.drawable.border_def_left);
                haohuo_product_ll2.setBackgroundResource(R.drawable.border);
                haohuo_zhunbei_ll2.setBackgroundResource(R.drawable.border);
                haohuo_step_ll2
                        .setBackgroundResource(R.drawable.border_sel_right);

                String header3 = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>";
                webView.loadDataWithBaseURL("", header3 + haohuostep,
                        "text/html", "UTF-8", null);
                webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        view.loadUrl(url);
                        return true;
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        webView.setVisibility(View.VISIBLE);
                    }
                });
                break;

            default:
                break;
        }
    }

    /**
     * 获取订单详情
     */
    public void requestHomeData() {
        // The progress dialog opened here is closed in onHomedataResult on both the success and
        // the error path.
        PromptManager.showProgressDialog(this);
        JSONObject params = new JSONObject();
        try {
            // A JSONException from put is only printed, so the request is still sent with whatever
            // fields were set.
            params.put("OrderID", extraData.getString("taskId"));
            params.put("BusinessType", extraData.getString("orderType"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        getDetailTask = HttpRequest.getInstance().executePost(
                "http://api.example:8002/api/HaoHuoBusiness/GetNewModelOrderDetail", params,
                new HttpRequest.ResultListener() {

            @Override
            public void onRightResult(String result) {
                onHomedataResult(result);
            }

            @Override
            public void onErrorResult(String result) {
                // The error path passes null so the shared handler closes the dialog; the server's
                // error text is then shown as a toast.
                onHomedataResult(null);
                PromptManager.showToast(BusinessDetailActivity.this, result);
            }
        });
    }

    private void onHomedataResult(String result) {
        // The dialog is closed first, so it closes even when parsing fails. Any exception in
        // consume leaves obj null, and nothing else happens.
        PromptManager.closeProgressDialog();
        OrderData obj = null;
        OrderDataParser parser = new OrderDataParser();
        try {
            obj = (OrderData) JSONUtils.consume(parser, result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (obj != null) {
            // 数据解析成功后
            if ("1".equals(obj.getSign())) {
                // A null section becomes "", so the tab handlers never append null to the header.
                haohuodes = obj.getHaohuoDes() == null ? "" : obj
                        .getHaohuoDes();
                haohuoyoushi = obj.getHaohuoyoushi() == null ? "" : obj
                        .getHaohuoyoushi();
                haohuozhunbei = obj.getHaohuozhunbei() == null ? "" : obj
                        .getHaohuozhunbei();
                haohuostep = obj.getHaohuostep() == null ? "" : obj
                        .getHaohuostep();

                String header = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>";
                // Once the sections are stored, the description tab's content is loaded at once to
                // match its initial highlight.
                webView.loadDataWithBaseURL("", header + haohuodes, "text/html",
                        "UTF-8", null);
                webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        view.loadUrl(url);
                        return true;
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        webView.setVisibility(View.VISIBLE);
                    }
                });
            } else {
                // A sign other than "1" means the server refused, and its message is shown.
                PromptManager.showToast(BusinessDetailActivity.this,
                        obj.getMessage());
            }
        }
    }

    /**
     * 判定是否可干办业务
     */
    private void jsonIsMatched() {
        // CityId comes from the "location" preferences and defaults to "". Unlike the other
        // requests, this one shows no progress dialog.
        SharedPreferences locPM = getSharedPreferences("location", MODE_PRIVATE);
        String cityId = locPM.getString("CityId", "");
        JSONObject parmas = new JSONObject();
        try {
            parmas.put("OrderID", this.extraData.getString("taskId"));
            parmas.put("BusinessType", this.extraData.getString("orderType"));
            parmas.put("CurrentCityID", cityId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        isMatchTask = HttpRequest.getInstance().executePost(
                "http://api.example:8002/api/HaoHuoBusiness/CheckBeforeWork", parmas,
                new HttpRequest.ResultListener() {
            // 右结果处理
            public void onRightResult(String result) {
                try {
                    // 数据解析工具
                    ResultParser parser = new ResultParser();
                    // 解析数据
                    Result obj = (Result) JSONUtils.consume(parser, result);
                    // 数据解析成功后
                    if (obj != null) {
                        // Only sign "1" lets work begin.
                        if ("1".equals(obj.getSign())) {
                            // orderType "1", "100601" and "101401" each open their own activity,
                            // and any other value opens MainBusinessActivity. Every branch passes
                            // all extras and uses code 1101, so the child can close this screen
                            // through onActivityResult.
                            if ("1".equals(extraData.getString("orderType"))) {// 电话办
                                Intent intent = new Intent(
                                        BusinessDetailActivity.this,
                                        PhoneActivity.class);
                                intent.putExtras(extraData);
                                BusinessDetailActivity.this.startActivityForResult(
                                        intent, 1101);
                            } else if ("100601".equals(extraData.getString("orderType"))) {// 百度直通车
                                Intent intent = new Intent(BusinessDetailActivity.this, BaiduInfoActivity.class);
                                intent.putExtras(extraData);
                                BusinessDetailActivity.this.startActivityForResult(intent, 1101);
                            } else if ("101401".equals(extraData.getString("orderType"))) {// 交行POS推广
                                Intent intent = new Intent(BusinessDetailActivity.this, PosActivity.class);
                                intent.putExtras(extraData);
                                BusinessDetailActivity.this.startActivityForResult(intent, 1101);
                            } else {
                                Intent intent = new Intent(
                                        BusinessDetailActivity.this,
                                        MainBusinessActivity.class);
                                intent.putExtras(extraData);
                                BusinessDetailActivity.this.startActivityForResult(
                                        intent, 1101);
                            }
                        } else {
                            // A refusal shows the server message, and the user stays on this
                            // screen.
                            PromptManager.showToast(BusinessDetailActivity.this,
                                    obj.getMessage());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A parse failure or any other exception in the handler shows a generic busy
                    // message.
                    PromptManager.showToast(BusinessDetailActivity.this, "网络繁忙");
                }
            }

            // 错结果处理
            public void onErrorResult(String result) {
                PromptManager.showToast(BusinessDetailActivity.this, result);
            }

        });
    }

    /*
     * 请求接单
     */
    private void jsonSeekOrder() {
        // The dialog is closed in onResponseResult on both reply paths.
        PromptManager.showProgressDialog(this);
        JSONObject parmas = new JSONObject();
        SharedPreferences sp = getSharedPreferences("config", MODE_PRIVATE);
        String userId = sp.getString("userId", "");
        try {
            // userId comes from the "config" preferences. An empty or non-numeric value throws
            // here, before the other fields are put; the exception is caught, so the request is
            // sent without them.
            parmas.put("UserID", Integer.parseInt(userId));
            parmas.put("OrderID", extraData.getString("taskId"));
            parmas.put("BusinessType", extraData.getString("orderType"));
            parmas.put("IsNewModelOrder", extraData
                    .getBoolean("isNewModel"));
            parmas.put("CompanyID", extraData.getString("companyid"));

        } catch (Exception e) {
            e.printStackTrace();
        }
        subTask = HttpRequest.getInstance().executePost(
                "http://api.example:8002/api/HaoHuoBusiness/GrabOrder",
                parmas, new HttpRequest.ResultListener() {
                    // 右结果处理
                    public void onRightResult(String result) {
                        // Both reply paths go through onResponseResult; the error path passes null
                        // and then toasts the error text.
                        onResponseResult(result);
                    }

                    // 错结果处理
                    public void onErrorResult(String result) {
                        onResponseResult(null);
                        PromptManager.showToast(BusinessDetailActivity.this,
                                result);
                    }

                });
    }

    private void onResponseResult(String result) {
        // The dialog is closed before parsing. A parse exception shows the busy toast and leaves
        // obj null, so no other branch runs.
        PromptManager.closeProgressDialog();
        AcceptOrder obj = null;
        AcceptOrderParser parser = new AcceptOrderParser();
        try {
            obj = (AcceptOrder) JSONUtils.consume(parser, result);
        } catch (Exception e) {
            PromptManager
                    .showToast(BusinessDetailActivity.this, "网络繁忙");
        }

        if (obj != null) {
            // Sign "1" means the grab succeeded, and this screen closes.
            if ("1".equals(obj.getSign())) {
                PromptManager.showToast(BusinessDetailActivity.this, "抢单成功！");
                finish();
            } else if ("0".equals(obj.getSign())) {
                // Sign "0" with a non-blank NeedFrozenCredit means the user lacks credit;
                // otherwise the server message is shown.
                if (!StringUtils.isBlank(obj.getNeedFrozenCredit())) {
                    // 获取框起信用及可用信用
                    String FrozenCredit = obj.getNeedFrozenCredit();
                    String FreeCredit = obj.getUserFreeCreditScore();
                    float credit = Float.parseFloat(FrozenCredit);
                    float wallet = Float.parseFloat(FreeCredit);
                    // The shortfall is the credit to be frozen minus the free credit, worked in
                    // hundredths. For 50 and 32.5 this is (5000 - 3250) / 100 = 17.5, and the text
                    // "17.5" goes into the dialog.
                    String chongzhi = ((credit * 100 - wallet * 100) / 100)
                            + "";
                    showAlertDialog(chongzhi);
                } else {
                    PromptManager.showToast(BusinessDetailActivity.this,
                            obj.getMessage());
                }
            } else {
                PromptManager.showToast(BusinessDetailActivity.this,
                        obj.getMessage());
            }
        }
    }

    /**
     * 对话框*
     */
    private void showAlertDialog(String chongzhi) {
        // The dialog cannot be dismissed by back or by an outside tap, so the user must choose to
        // top up or to give up the grab.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setIcon(R.drawable.window_icon).setTitle(R.string.cridit_count)
                .setMessage("需去微信充值" + chongzhi + "元才可继续抢单")
                .setPositiveButton("微信充值", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // If the package is installed, a second dialog lists the top-up steps;
                        // otherwise a toast asks the user to install it.
                        if (isPkgInstalled("com.tencent.mm")) {
                            showErrorDialog(BusinessDetailActivity.this,
                                    "1.关注微信公众号“示例服务”\n"
                                            + "2.绑定示例服务登陆账号（手机号）\n"
                                            + "3.点击我的钱包→我要充值");
                        } else {
                            PromptManager.showToast(BusinessDetailActivity.this,
                                    "请安装微信！");
                        }
                    }
                }).setNegativeButton("放弃抢单", null).show();
    }

    /**
     * 错误提示*
     */
    public void showErrorDialog(Context context, String msg) {
        // This dialog also cannot be cancelled, and its only button launches the package whose
        // steps it lists.
        new AlertDialog.Builder(context).setIcon(R.drawable.window_icon)
                .setTitle(R.string.step).setCancelable(false).setMessage(msg)
                .setNegativeButton("去充值", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openApp("com.tencent.mm");
                    }
                }).create().show();

    }

    /**
     * 打开APP*
     */
    private void openApp(String pkgName) {
        // Finds the package's launcher activities, takes the first one, and starts it by explicit
        // component in a new task.
        PackageInfo pi = null;
        try {
            pi = getPackageManager().getPackageInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        PackageManager pm = getPackageManager();
        Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
        resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        resolveIntent.setPackage(pi.packageName);
        // The query is limited to MAIN/LAUNCHER activities of the given package, so the match is
        // the package's launchable entry point.
        List<ResolveInfo> apps = pm.queryIntentActivities(resolveIntent, 0);
        ResolveInfo ri = apps.iterator().next();
        if (ri != null) {
            String packageName = ri.activityInfo.packageName;
            String className = ri.activityInfo.name;
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
            ComponentName cn = new ComponentName(packageName, className);
            intent.setComponent(cn);
            startActivity(intent);
        }
    }

    /**
     * 检测该包名所对应的应用是否存在
     */
    public boolean isPkgInstalled(String pkgName) {
        // Returns true when PackageManager has info for the package. A NameNotFoundException
        // leaves the info null, so the result is false.
        PackageInfo packageInfo = null;
        try {
            PackageManager pckMan = getPackageManager();
            packageInfo = pckMan.getPackageInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            packageInfo = null;
            e.printStackTrace();
        }
        if (packageInfo == null) {
            return false;
        } else {
            return true;
        }
    }

    // 结果返回时
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a child started with 1101 can close this screen, and only if it returns RESULT_OK
        // with the extra "close" set to true.
        if (resultCode == RESULT_OK && requestCode == 1101) {
            if (data != null) {
                if (data.getBooleanExtra("close", false)) {// 返回结果
                    // 关闭界面
                    BusinessDetailActivity.this.finish();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The detail request may still be running when the screen goes away, so it is cancelled if
        // it was started.
        if (getDetailTask != null) {
            getDetailTask.cancle();
        }
        super.onDestroy();
    }
}
