package cn.renlatec.fish.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.NumberPicker;

import cn.renlatec.fish.R;

/**
 * Number picker dialog whose chosen value is kept in a static field, so it is shared across all
 * instances and read back through getSelectedValue().
 */
public class Now_NumDialog extends Dialog{
	private NumberPicker np2;
	int maxNum;
	int nowNum;
	private String backButtonText;
	private String confirmButtonText;
	private DialogInterface.OnClickListener backButtonClickListener;
	private DialogInterface.OnClickListener confirmButtonClickListener;
	private Context context;
	private int style;
	/**
	 * Set to the picker's value when a dialog is created and whenever that value changes, so it
	 * holds what the last shown dialog shows.
	 */
	private static String selectedValue="15";
	
	public Now_NumDialog(Context context) {
		super(context);
		this.context=context;
		
	}

	public Now_NumDialog(Context context,int style) {
		super(context);
		this.context=context;
		this.style=style;
		
	}
	/**
	 * maxnum becomes the picker's upper bound; now is stored but later replaced as the lower
	 * bound.
	 */
	public Now_NumDialog(Context context,int style,int maxnum,int now) {
		super(context);

		this.context=context;
		this.style=style;
		maxNum=maxnum;
		nowNum=now;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		        setContentView(R.layout.nownumdilog);
				
		        np2=(NumberPicker)findViewById(R.id.np2);
		        np2.setMaxValue(maxNum);
		        np2.setMinValue(nowNum);
		        // This overrides the previous call, so the lower bound is always 0; the picker still
		        // starts at now, which the previous call raised its value to.
		        np2.setMinValue(0);
		        selectedValue=np2.getValue()+"";
		        np2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {  
		           @Override
		           public void onValueChange(NumberPicker picker, int oldVal, int newVal) {  
		               selectedValue=picker.getValue()+"";
		           }});  
				
			//设置按钮
		if (backButtonText!=null) {
			// Buttons are configured only here, so setBackButton and setConfirmButton must be
			// called before the dialog is first shown.
			Button bckButton=(Button)findViewById(R.id.dialog_back);
			bckButton.setText(backButtonText);
			//如果指定了按钮的点击事件，则执行指定的事件监听器
			if (backButtonClickListener!=null) {
				bckButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						 // The listener receives a new, unshown dialog rather than this one, so it
						 // cannot dismiss or inspect this dialog through that argument.
						 backButtonClickListener.onClick(new Now_NumDialog(getContext()), DialogInterface.BUTTON_NEGATIVE);
						 dismiss();
					}
				});
			}
		}
		else{
			 findViewById(R.id.dialog_back).setVisibility(View.GONE);
		}
		if (confirmButtonText!=null) {
			Button cfmButton=(Button)findViewById(R.id.dialog_confirm);
			cfmButton.setText(confirmButtonText);
			if (confirmButtonClickListener!=null) {
				cfmButton.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						confirmButtonClickListener.onClick(new Now_NumDialog(getContext()), DialogInterface.BUTTON_NEGATIVE);
						 dismiss();
					}
				});
			}
		}
		else{
			 findViewById(R.id.dialog_confirm).setVisibility(View.GONE);
		}
		
	}
	
	public void setBackButton(String backButtonText,DialogInterface.OnClickListener listener){
		 this.backButtonText=backButtonText;
		 backButtonClickListener=listener;
	}
	public void setConfirmButton(String confirmButtonText,DialogInterface.OnClickListener listener){
		this.confirmButtonText=confirmButtonText;
		confirmButtonClickListener=listener;
	}
	public 	static String getSelectedValue(){
		return selectedValue;
		
	}
	

	@Override
	public void show() {
		super.show();
	}
}
