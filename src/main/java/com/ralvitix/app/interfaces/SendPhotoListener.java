/*
 * Callback that receives a bitmap and its photo path for uploadLogo.
 */
package com.ralvitix.app.interfaces;

import android.graphics.Bitmap;

public interface SendPhotoListener {

	void uploadLogo(Bitmap bitmap, String photoPath);

}
