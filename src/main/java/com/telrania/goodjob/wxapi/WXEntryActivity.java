/*
 * All WeChat callback handling comes from the Umeng base activity it extends.
 */
package com.telrania.goodjob.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

}
