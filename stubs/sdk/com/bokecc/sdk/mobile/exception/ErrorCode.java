// Stand-in for the CC video SDK's ErrorCode (error codes it reports as the "what" of onError;
// chosen apart from MediaPlayer's MEDIA_ERROR_* values).
package com.bokecc.sdk.mobile.exception;

public enum ErrorCode {
	INVALID_REQUEST(301), NETWORK_ERROR(302), PROCESS_FAIL(303);

	private final int value;

	ErrorCode(int value) {
		this.value = value;
	}

	public int Value() {
		return value;
	}
}
