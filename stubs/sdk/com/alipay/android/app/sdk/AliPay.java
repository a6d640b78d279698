// Stand-in for the Alipay SDK's AliPay (billing): no payment is made; pay() answers "cancelled"
// (resultStatus={6001}), unless a test has named another result string with answerNextPay.
package com.alipay.android.app.sdk;

import android.app.Activity;
import android.os.Handler;

public class AliPay {

	public static final String CANCELLED = "resultStatus={6001};memo={用户取消};result={}";

	private static volatile String nextAnswer = CANCELLED;

	/** For tests: the result string the next pay() returns. */
	public static void answerNextPay(String result) {
		nextAnswer = result;
	}

	public AliPay(Activity activity, Handler handler) {
	}

	/**
	 * Returns at once; the real pay blocks.
	 */
	public String pay(String orderInfo) {
		String answer = nextAnswer;
		nextAnswer = CANCELLED;
		return answer;
	}
}
