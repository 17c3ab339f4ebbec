// Stand-in for appcompat's ActionBarActivity (not served): the app only uses the
// Activity/FragmentActivity API through it, so it adds nothing to support-v4's FragmentActivity.
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

public class ActionBarActivity extends FragmentActivity {
}
