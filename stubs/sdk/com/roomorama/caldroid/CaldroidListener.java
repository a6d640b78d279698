// Stand-in for the Caldroid calendar widget's CaldroidListener (calendar callbacks).
package com.roomorama.caldroid;

import android.view.View;

import java.util.Date;

public abstract class CaldroidListener {

	public abstract void onSelectDate(Date date, View view);

	public abstract void onChangeMonth(int month, int year);

	public abstract void onLongClickDate(Date date, View view);

	public abstract void onCaldroidViewCreated();
}
