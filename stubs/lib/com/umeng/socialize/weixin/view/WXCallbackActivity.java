// Stand-in for umeng's WXCallbackActivity (WeChat sign-in/share callback screen):
// a plain Activity, nothing is signed in or shared.
package com.umeng.socialize.weixin.view;

import android.app.Activity;

public class WXCallbackActivity extends Activity {
}
