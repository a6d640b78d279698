/*
 * Builds a hint dialog whose message is chosen by a type code and drawn in a font loaded from the
 * app's assets. A tap on the ll_longclick layout or on the image cancels it.
 */
package com.ralvitix.app.mypath.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvitix.app.activity.R;

public class DialogLongclickNotifi extends Dialog {

	/**
	 * Type codes accepted by the constructor; several of them map to the same message string.
	 */
	public static final int Notification_delete = 2;
	public static final int Notification_delete_good = 3;
	public static final int Notification_delete_good_error1 = 4;
	public static final int Notification_delete_error = 5;
	public static final int Notification_delete_good_error2 = 6;

	public static final int Course_Notification_delete_error = 7;

	public static final int CourseFa_Notification_delete_error = 8;

	public static final int Book_longclik_Add = 9;

	public static final int Book_longclik_delete = 16;

	private TextView tv_msg;
	private ImageView mImageView;

	/**
	 * The type argument only picks the message text; theme is passed straight to Dialog.
	 */
	public DialogLongclickNotifi(Context context, int theme,int type) {
		super(context, theme);
		setContentView(R.layout.dialognoti_longclick_leanrnline);
		tv_msg = (TextView) this.findViewById(R.id.tv_msg);
		mImageView = (ImageView) this.findViewById(R.id.iv_image);

		// cancel dismisses the dialog and also fires any cancel listener set on it.
		findViewById(R.id.ll_longclick).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				DialogLongclickNotifi.this.cancel();
			}
		});
		
        // The font is loaded from assets on every construction, and a missing font file makes the
        // constructor throw.
        Typeface ft = Typeface.createFromAsset(context.getAssets(), "fonts/DFPShaoNvW5-GB.ttf"); 
        tv_msg.setTypeface(ft);  
		
		// Types 2, 7 and 8 share longclick_delete, and types 4 and 6 share
		// longclick_delete_error_good. Any other value, such as the activity's default -1, leaves
		// tv_msg with the layout's own text.
		switch (type) {
		case Notification_delete:
			tv_msg.setText(R.string.longclick_delete);
			break;
		case Notification_delete_good:
			tv_msg.setText(R.string.longclick_delete_good);
			break;
		case Notification_delete_good_error1:
			tv_msg.setText(R.string.longclick_delete_error_good);
			break;
		case Notification_delete_error:
			tv_msg.setText(R.string.longclick_delete_error);
			break;
		case Notification_delete_good_error2:
			tv_msg.setText(R.string.longclick_delete_error_good);
			break;

		case Course_Notification_delete_error:
			tv_msg.setText(R.string.longclick_delete);
			break;

		case CourseFa_Notification_delete_error:
			tv_msg.setText(R.string.longclick_delete);
			break;
		case Book_longclik_Add:
			tv_msg.setText(R.string.book_longclick_add);
			break;

		case Book_longclik_delete:
			tv_msg.setText(R.string.book_longclick_delete);
			break;
		default:
			break;
		}
		
		// The image needs its own cancel listener because a view with a click listener takes the
		// tap itself instead of passing it to ll_longclick.
		mImageView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				DialogLongclickNotifi.this.cancel();
			}
		});
	}

}
