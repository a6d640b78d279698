package com.ralvitix.app.adapters;

import android.content.Context;

/**
* Wheel text adapter over an array of items.
*/
public class SelectClassAdapter<T> extends AbstractWheelTextAdapter {
    
    // Values
    private T grades[];
    
    /**
    * Constructor
	* @param context the current context
	* @param grades the items
	*/
    public SelectClassAdapter(Context context, T grades[]) {
        super(context);
        this.grades = grades;
    }
    /**
     * Out-of-range indexes give null; CharSequence items are returned as they are, anything else
     * through toString.
     */
    @Override
    public CharSequence getItemText(int index) {
        if (index >= 0 && index < grades.length) {
            T item = grades[index];
            if (item instanceof CharSequence) {
                return (CharSequence) item;
            }
            return item.toString();
        }
        return null;
    }
    @Override
    public int getItemsCount() {
        return grades.length;
    }
}
