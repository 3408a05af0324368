/*
 * Dialog holding a date picker and two optional buttons. The setters store button texts and
 * listeners, and onCreate applies them, so they must be set before the dialog first shows. The
 * picker's date is copied into a shared static string on every change and read back through
 * getDate().
 */
package cn.renlatec.fish.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;

import cn.renlatec.fish.R;

/**
 * Date picking dialog made the way Now_NumDialog is: the picked date is kept in a static field and
 * read back through getDate() as "yyyy.MM.dd".
 */
public class TestDialog extends Dialog {
	private String backButtonText;
	private String confirmButtonText;
	private DialogInterface.OnClickListener backButtonClickListener;
	private DialogInterface.OnClickListener confirmButtonClickListener;
	/**
	 * Static, so all instances share it: it holds the date from whichever dialog was last created
	 * or changed, and it stays null until one is created.
	 */
	private static String selectedDate;

	public TestDialog(Context context, int style) {
		super(context, style);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.testdialog);
		DatePicker picker = (DatePicker) findViewById(R.id.datePicker);
		// Seeded with the picker's starting date, so getDate() has a value even if the user
		// changes nothing.
		selectedDate = format(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
		picker.init(picker.getYear(), picker.getMonth(), picker.getDayOfMonth(), new DatePicker.OnDateChangedListener() {
			@Override
			public void onDateChanged(DatePicker view, int year, int month, int day) {
				selectedDate = format(year, month, day);
			}
		});
		setButton(R.id.dialog_back, backButtonText, backButtonClickListener, DialogInterface.BUTTON_NEGATIVE);
		setButton(R.id.dialog_confirm, confirmButtonText, confirmButtonClickListener, DialogInterface.BUTTON_POSITIVE);
	}

	private void setButton(int id, String text, final DialogInterface.OnClickListener listener, final int which) {
		Button button = (Button) findViewById(id);
		// A null text hides the button entirely and leaves it without a click handler.
		if (text == null) {
			button.setVisibility(View.GONE);
			return;
		}
		button.setText(text);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(TestDialog.this, which);
				}
				// The dialog closes after any click on a shown button, with or without a listener.
				dismiss();
			}
		});
	}

	private static String format(int year, int month, int day) {
		// DatePicker months count from 0, so month 4 prints as 05; day 7 prints as 07, and the
		// year pads to four digits.
		return String.format("%04d.%02d.%02d", year, month + 1, day);
	}

	public void setBackButton(String backButtonText, DialogInterface.OnClickListener listener) {
		this.backButtonText = backButtonText;
		backButtonClickListener = listener;
	}

	public void setConfirmButton(String confirmButtonText, DialogInterface.OnClickListener listener) {
		this.confirmButtonText = confirmButtonText;
		confirmButtonClickListener = listener;
	}

	public static String getDate() {
		return selectedDate;
	}
}
