// Stand-in for the JPush SDK's InstrumentedActivity (cn.jpush.android.api): an Activity base that
// the push SDK would track.
package cn.jpush.android.api;

import android.app.Activity;

public class InstrumentedActivity extends Activity {
}
