// Stand-in for ShareSDK's Platform (one share target). A share never posts: it reports back to the
// listener as cancelled, unless a test has named another answer for the next share with answerNextShare.
package cn.sharesdk.framework;

import java.util.HashMap;

public class Platform {

	public static final int SHARE_TEXT = 1;
	public static final int SHARE_WEBPAGE = 4;

	public static final String ANSWER_COMPLETE = "complete";
	public static final String ANSWER_ERROR = "error";
	public static final String ANSWER_CANCEL = "cancel";

	private static String nextAnswer = ANSWER_CANCEL;

	private PlatformActionListener listener;

	/** For tests: the answer the next share reports (ANSWER_COMPLETE, ANSWER_ERROR or ANSWER_CANCEL). */
	public static void answerNextShare(String answer) {
		nextAnswer = answer;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/**
	 * Answers synchronously, before share returns; ShareSDK's Platform shares in the background.
	 */
	public void share(ShareParams params) {
		String answer = nextAnswer;
		nextAnswer = ANSWER_CANCEL;
		if (listener == null) {
			return;
		}
		if (ANSWER_COMPLETE.equals(answer)) {
			listener.onComplete(this, 0, new HashMap<String, Object>());
		} else if (ANSWER_ERROR.equals(answer)) {
			listener.onError(this, 0, new Throwable("share failed"));
		} else {
			listener.onCancel(this, 0);
		}
	}

	/** The content of a share; nothing is posted, so only the text field is kept. */
	public static class ShareParams {

		public String text;

		public void setTitle(String title) {
		}

		public void setText(String text) {
			this.text = text;
		}

		public void setImageUrl(String imageUrl) {
		}

		public void setUrl(String url) {
		}

		public void setShareType(int shareType) {
		}

		public void setTitleUrl(String titleUrl) {
		}

		public void setSite(String site) {
		}

		public void setSiteUrl(String siteUrl) {
		}
	}
}
