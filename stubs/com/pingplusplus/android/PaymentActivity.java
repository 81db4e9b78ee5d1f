// Stand-in for the Ping++ payment SDK's PaymentActivity (com.pingplusplus.android): a billing
// stand-in that answers unpaid. It finishes at once with RESULT_OK and the extra "pay_result" =
// "cancel"; the charge it is given is not read. Only a test's own call to answerNext may make the
// next payment answer otherwise.
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PaymentActivity extends Activity {

    private static String sNextResult = "cancel";

    /** For tests: the next payment answers pay_result = result; later ones answer "cancel" again. */
    public static void answerNext(String result) {
        sNextResult = result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String result = sNextResult;
        sNextResult = "cancel";
        setResult(RESULT_OK, new Intent().putExtra("pay_result", result));
        finish();
    }
}
