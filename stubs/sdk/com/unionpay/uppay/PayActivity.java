// Stand-in for the UnionPay SDK's PayActivity (billing): pays nothing and finishes at once with
// extra "pay_result" = "cancel", unless a test has named another answer with answerNextPay.
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {

	private static String nextAnswer = "cancel";

	/** For tests: the "pay_result" of the next payment ("success", "fail" or "cancel"). */
	public static void answerNextPay(String payResult) {
		nextAnswer = payResult;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_OK, new Intent().putExtra("pay_result", nextAnswer));
		nextAnswer = "cancel";
		finish();
	}
}
