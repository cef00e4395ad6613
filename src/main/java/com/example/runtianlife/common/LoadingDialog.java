/*
 * A cancel-configurable AlertDialog that shows a message in the loading_process_dialog_anim
 * layout, with the default loading text used when none is given.
 */
package com.example.runtianlife.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.sudu.R;

public class LoadingDialog extends AlertDialog {

  private TextView lpd_text;
  private String message;
  
  /**
   * This form keeps the default cancelable setting.
   */
  protected LoadingDialog(Context context) {
    super(context);
    message = "正在加载...";
  }
  
  public LoadingDialog(Context context,String message){
    super(context);
    this.message = message;
    setCancelable(false);
  }
  
  public LoadingDialog(Context context, int theme,String message,boolean cancelable) {
    super(context, theme);
    this.message = message;
    setCancelable(cancelable);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.loading_process_dialog_anim);// 设置布局  
    lpd_text = (TextView) findViewById(R.id.lpd_text);
    // A null or empty message is replaced by the default at creation, so changes to message after
    // onCreate do not show.
    message = message == null || message.equals("") ? "正在加载..." : message;
    lpd_text.setText(message);
    RelativeLayout lpd_rela = (RelativeLayout) findViewById(R.id.lpd_rela);
    // Sets the panel background's alpha to 100 out of 255.
    lpd_rela.getBackground().setAlpha(100);
  }
  
  /**
   * Simply passes the listener on to setOnCancelListener.
   */
  public void setOnCancle(DialogInterface.OnCancelListener cancelListener){
    setOnCancelListener(cancelListener);
  }
  
  /**
   * 屏蔽Home键和搜索键
   */
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // For these two keys the default key handling is skipped.
    if (keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_SEARCH)
    {
      return false;
    }
    else
      return super.onKeyDown(keyCode, event);
  }
}
