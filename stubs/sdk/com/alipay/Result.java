// Stand-in for the Alipay pay-result helper com.alipay.Result: parses a result string of the form
// resultStatus={9000};memo={...};result={...} into a JSONObject (the braces stay in the values).
package com.alipay;

import org.json.JSONException;
import org.json.JSONObject;

public class Result {

	// The caller parses the same string again through string2JSON.
	public Result(String callbackInfo) {
	}

	public JSONObject string2JSON(String src, String split) {
		JSONObject json = new JSONObject();
		for (String pair : src.split(split)) {
			int eq = pair.indexOf('=');
			if (eq <= 0) {
				continue;
			}
			try {
				json.put(pair.substring(0, eq), pair.substring(eq + 1));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return json;
	}
}
