// Stand-in for the Caldroid calendar widget's CaldroidFragment: a dialog with a plain month grid
// (Sunday first) and previous/next month buttons; a tapped day goes to CaldroidListener.onSelectDate.
package com.roomorama.caldroid;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;

public class CaldroidFragment extends DialogFragment {

	private CaldroidListener caldroidListener;
	private Calendar month = Calendar.getInstance();
	private TextView title;
	private LinearLayout grid;

	public void setCaldroidListener(CaldroidListener caldroidListener) {
		this.caldroidListener = caldroidListener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Context ctx = getActivity();
		month.set(Calendar.DAY_OF_MONTH, 1);
		LinearLayout root = new LinearLayout(ctx);
		root.setOrientation(LinearLayout.VERTICAL);
		LinearLayout header = new LinearLayout(ctx);
		header.addView(monthButton(ctx, "<", -1));
		title = new TextView(ctx);
		title.setGravity(Gravity.CENTER);
		header.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		header.addView(monthButton(ctx, ">", 1));
		root.addView(header);
		grid = new LinearLayout(ctx);
		grid.setOrientation(LinearLayout.VERTICAL);
		root.addView(grid);
		showMonth();
		if (caldroidListener != null) {
			caldroidListener.onCaldroidViewCreated();
		}
		return root;
	}

	private Button monthButton(Context ctx, String text, final int step) {
		Button button = new Button(ctx);
		button.setText(text);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				month.add(Calendar.MONTH, step);
				showMonth();
				if (caldroidListener != null) {
					caldroidListener.onChangeMonth(month.get(Calendar.MONTH) + 1, month.get(Calendar.YEAR));
				}
			}
		});
		return button;
	}

	private void showMonth() {
		Context ctx = grid.getContext();
		title.setText(month.get(Calendar.YEAR) + "-" + (month.get(Calendar.MONTH) + 1));
		grid.removeAllViews();
		int blanks = month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
		int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
		LinearLayout row = null;
		for (int cell = 0; cell < blanks + days; cell++) {
			if (cell % 7 == 0) {
				row = new LinearLayout(ctx);
				row.setWeightSum(7);
				grid.addView(row);
			}
			TextView day = new TextView(ctx);
			day.setGravity(Gravity.CENTER);
			day.setPadding(0, 20, 0, 20);
			row.addView(day, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			if (cell < blanks) {
				continue;
			}
			final Calendar date = (Calendar) month.clone();
			date.set(Calendar.DAY_OF_MONTH, cell - blanks + 1);
			day.setText(String.valueOf(cell - blanks + 1));
			day.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (caldroidListener != null) {
						caldroidListener.onSelectDate(date.getTime(), v);
					}
				}
			});
		}
	}
}
