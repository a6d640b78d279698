/*
 * Shows a short-duration Toast in the given context, from either a literal text or a string
 * resource id.
 */
package com.ralvitix.app.framework;

import android.content.Context;
import android.widget.Toast;

public class BaseDialog
{
	public void alertText(Context context,String text)
	{
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
	public void alertText(Context context,int resId)
	{
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}
}
