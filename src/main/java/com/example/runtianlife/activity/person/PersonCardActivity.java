/*
 * Account top-up screen that takes a card number and a password, checks that neither is blank, and
 * sends both, trimmed, to a RechargeThread on a background thread while a progress dialog shows.
 * The result comes back to the handler as a message with what 0. A "0" code toasts, broadcasts an
 * account refresh, calls Utils.hintKeyBroad and closes the screen; any other code only toasts the
 * message. The dialog is dismissed in both cases.
 */
package com.example.runtianlife.activity.person;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.runtianlife.common.LoadingDialog;
import com.example.runtianlife.common.ShowToast;
import com.example.runtianlife.common.Utils;
import com.example.runtianlife.common.thread.RechargeThread;
import com.example.sudu.R;

import java.lang.ref.WeakReference;
import java.util.Map;

public class PersonCardActivity extends Activity {

	private WeakReference<Context> mContext;
	
	private LinearLayout com_back_lin;
	private TextView com_set_text;
	private TextView com_title_text;
	private EditText pc_recharge_edit;
	private EditText pc_password_edit;
	private Button pc_recharge_btn;
	
	/**
	 * Progress dialog for a recharge request, created on each submit and dismissed by the handler.
	 */
	private LoadingDialog alerDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_card);
		mContext = new WeakReference<Context>(this);
		
		initUI();
		initData();
		setListener();
	}
	
	private void initUI(){
		com_back_lin = (LinearLayout)findViewById(R.id.com_back_lin);
		com_set_text = (TextView)findViewById(R.id.com_set_text);
		// The header's set text is emptied on this screen, though it still gets the click
		// listener.
		com_set_text.setText("");
		com_title_text = (TextView)findViewById(R.id.com_title_text);
		com_title_text.setText(getString(R.string.acount_recharge));
		
		pc_recharge_edit = (EditText)findViewById(R.id.pc_recharge_edit);
		pc_password_edit = (EditText)findViewById(R.id.pc_password_edit);
		pc_recharge_btn = (Button)findViewById(R.id.pc_recharge_btn);
		
	}
	
	private void initData(){
		
	}
	
	private void setListener(){
		PopOnclick popOnclick = new PopOnclick();
		com_back_lin.setOnClickListener(popOnclick);
		com_set_text.setOnClickListener(popOnclick);
		
		pc_recharge_btn.setOnClickListener(popOnclick);
	}
	
    class PopOnclick implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.pc_recharge_btn:
				// A blank card number or password shows a toast and breaks out of the switch
				// before any thread starts.
				if(pc_recharge_edit.getText().toString().trim().equals("")){
					Toast.makeText(mContext.get(), getString(R.string.no_card), Toast.LENGTH_SHORT).show();
					break;
				}
				if(pc_password_edit.getText().toString().trim().equals("")){
					Toast.makeText(mContext.get(), getString(R.string.no_recharge_password), Toast.LENGTH_SHORT).show();
					break;
				}
				// Both values are trimmed again, so the thread gets exactly the text that was
				// checked.
				new Thread(new RechargeThread(pc_recharge_edit.getText().toString().trim(), 
						pc_password_edit.getText().toString().trim(), handler, mContext.get())).start();
				
				alerDialog = new LoadingDialog(mContext.get(), R.style.dialog, 
						getString(R.string.commiting), false);
				alerDialog.show();
				break;
			case R.id.com_back_lin:
				finish();
				break;
			default:
				break;
			}
		}
    	
    }


    /**
     * Created on the main thread during construction, so handleMessage runs there and may touch
     * dialogs and views.
     */
    private Handler handler = new Handler(){
    	public void handleMessage(Message msg) {
    		switch (msg.what) {
    		case 0:
    			@SuppressWarnings("unchecked")
				Map<String, Object> map = (Map<String, Object>) msg.obj;
    			String code = (String) map.get("code"); 
    			String message = (String)map.get("message");
    			// Both outcomes toast the message from the result; only success broadcasts the
    			// account refresh and finishes.
    			if(code != null && code.equals("0")){
    				ShowToast.showToast(message, mContext.get());
    				
    				Intent intent = new Intent("com.example.sudu.Refresh_account");
    				mContext.get().sendBroadcast(intent);
    				
    				Utils.hintKeyBroad(mContext.get());
    				finish();
    			}else{
    				ShowToast.showToast(message, mContext.get());
    			}
    			
    			if(alerDialog != null && alerDialog.isShowing()){
    				alerDialog.dismiss();
    			}
    			break;
    		default:
    			break;
    		}
    	}
    };
}
