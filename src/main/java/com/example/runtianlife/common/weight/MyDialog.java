/*
 * Builds a confirmation-style dialog. The full constructor only stores a title, a middle content
 * view, two button labels and their click listeners. onCreate then inflates warn_dialog, looks up
 * the views, fills them in and attaches the listeners, in that order, because each step uses
 * fields set by the one before it.
 */
package com.example.runtianlife.common.weight;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.runtianlife.common.Mapplication;
import com.example.sudu.R;

public class MyDialog extends Dialog {
	
	private String title;
	private Context context;
	
	private View midView;
	
	private int theme;
	
	private String sure;
	
	private String cancle;
	
	private Button md_sureBtn;
	private Button md_canleBtn;
	// 弹出框的标题
	private TextView md_title;
	private LinearLayout md_midLin;
	
	private Dialog dialog;
	
	private View.OnClickListener sureOn;
	
	private View.OnClickListener cancleOn;
	
	/**
	 * This constructor leaves every field null, so onCreate hides both buttons, adds no middle
	 * view and attaches no listeners.
	 */
	public MyDialog(Context context) {
		super(context);
	}
	public MyDialog(Context context,int theme, String title, View midView,String sure, View.OnClickListener sureOn, String cancle, View.OnClickListener cancleOn){  
	       super(context,theme);  
	       this.theme = theme;
	       this.title =title;  
	       this.midView = midView;  
	       this.sure = sure;  
	       this.sureOn = sureOn;  
	       this.cancle = cancle;  
	       this.cancleOn = cancleOn;  
   }  

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		 
		 setContentView(R.layout.warn_dialog);
		 dialog = this;
		
		initUI();
		 
		 initData();
		 
		 setListener();
		 
		 
		 super.onCreate(savedInstanceState);
	}
	

	private void setListener() {
		
		// A null listener leaves its button without a click handler, so tapping it neither runs
		// code nor closes the dialog.
		if(sureOn!=null)
			md_sureBtn.setOnClickListener(sureOn);
		
		if(cancleOn!=null)
			md_canleBtn.setOnClickListener(cancleOn);
	}
	
	private void initUI() {
		
		md_title = (TextView)findViewById(R.id.wd_title_text);
		md_title.setTypeface(Mapplication.typef);
		md_midLin = (LinearLayout)findViewById(R.id.wd_mid_lin);
		md_sureBtn = (Button)findViewById(R.id.wd_sure_btn);
		md_sureBtn.setTypeface(Mapplication.typef);
		md_canleBtn = (Button)findViewById(R.id.wd_cancle_btn);
		md_canleBtn.setTypeface(Mapplication.typef);
		
		
	}

	private void initData() {
		
		md_title.setText(title);
		if(midView!=null)
			md_midLin.addView(midView);
		// A null or empty label hides the button with GONE. For example, sure="OK" with cancle=""
		// shows only the OK button.
		if(sure!=null&&!sure.equals("")){
			md_sureBtn.setVisibility(View.VISIBLE);
			md_sureBtn.setText(sure);
		}else {
			md_sureBtn.setVisibility(View.GONE);
		}
		
		if(cancle!=null&&!cancle.equals("")){
			md_canleBtn.setVisibility(View.VISIBLE);
			md_canleBtn.setText(cancle);
		}else {
			md_canleBtn.setVisibility(View.GONE);
		}
	}

}
