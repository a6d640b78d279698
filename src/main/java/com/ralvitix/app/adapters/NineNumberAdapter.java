/*
 * Supplies wheel item text from a list of strings: the count is the list size, or 0 when the list
 * is null, and an index outside 0 to size-1 gives null text.
 */
package com.ralvitix.app.adapters;

import android.content.Context;

import java.util.List;

public class NineNumberAdapter<T> extends AbstractWheelTextAdapter {

	List<String>strs;

	public NineNumberAdapter(Context context, List<String>strs){
		super(context);
		this.strs = strs;
	}
	
	@Override
	public int getItemsCount() {
		return (strs != null) ? strs.size() : 0;
	}

	@Override
	protected CharSequence getItemText(int index) {
		CharSequence item = null;
		if ((index >= 0) && (index < strs.size())) {
			T str = (T) strs.get(index);
			if (str instanceof CharSequence) {
				item = (CharSequence) str;
			} else {
				item = str.toString();
			}
		}
		return item;
	}


	
}
