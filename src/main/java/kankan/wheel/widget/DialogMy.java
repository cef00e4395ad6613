/*
 * Wraps an Android Dialog owned by an Activity and passes its content and events to a DialogMyIf.
 * InitDialog builds the dialog with the style given earlier to SetStyle, lets the DialogMyIf set
 * its view, and sizes the window to the display; clicks and keys then return through onClick and
 * onKey to that DialogMyIf. InitDialog1 instead shows a fixed top-aligned layout at once that
 * closes when its background is tapped.
 */
package kankan.wheel.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.example.sudu.R;

public class DialogMy implements View.OnClickListener, DialogInterface.OnKeyListener {

	private Activity			m_pContx = null;
	private DialogMyIf			m_pDialogMyIf = null;
	private Dialog				m_pDialog = null;
	private int					m_nStyle;

	public DialogMy(Context context) {
		// The context must be an Activity, since the cast fails otherwise and InitDialog needs its
		// getWindowManager.
		m_pContx = (Activity)context;
	}
	
	public	void	InitDialog(DialogMyIf pDialogMyIf) {
		m_pDialogMyIf = pDialogMyIf;
		// m_nStyle is read here, so SetStyle has to be called before InitDialog for the style to
		// apply.
		m_pDialog = new Dialog(m_pContx, m_nStyle);
		// Passes this object, a View.OnClickListener, so views set up in SetDialogView can send
		// clicks back through onClick.
		m_pDialogMyIf.SetDialogView(m_pDialog, this);
		Window pWindow = m_pDialog.getWindow();
		WindowManager.LayoutParams params = pWindow.getAttributes();
		WindowManager pWindowManager = m_pContx.getWindowManager();
		Display pDisplay = pWindowManager.getDefaultDisplay();
		params.width = (int) (pDisplay.getWidth() * 1.0);
		params.height = (int) (pDisplay.getHeight() * 1.0);
		pWindow.setAttributes(params);
		m_pDialog.setOnKeyListener(this);
	}
	
	public void InitDialog1(DialogMyIf pDialogMyIf,int nStyle){
		m_pDialog = new Dialog(m_pContx,nStyle);
		m_pDialog.setContentView(R.layout.dialog_1);
		m_pDialog.setCanceledOnTouchOutside(true);
		WindowManager.LayoutParams params = m_pDialog.getWindow()
				.getAttributes();
		params.gravity = Gravity.TOP;// 设置布局对齐方式
	
		params.windowAnimations = android.R.style.Animation_Dialog;// 设置窗口动画
		// 获取屏幕像素宽高
		WindowManager pWindowManager = (WindowManager) m_pContx.getSystemService(Context.WINDOW_SERVICE); 
		Display display = pWindowManager.getDefaultDisplay();
		int windowWidth = display.getWidth();
		int windowHeight = display.getHeight();
		params.width = windowWidth;//设置窗口宽度
		params.height = windowHeight;
		m_pDialog.findViewById(R.id.dialog1RlBckgrnd).setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				m_pDialog.dismiss();
			}
		});
		m_pDialog.show();// 显示对话框
	}
	
	public	void	Show() {
		// Calling Show before a dialog is built, or while it is already showing, does nothing.
		if (m_pContx != null && m_pDialog != null && !m_pDialog.isShowing()) {
			m_pDialog.show();
		}
	}
	
	public	void	Destroy() {
		if (m_pDialog != null) {
			m_pDialog.dismiss();
		}
	}
	
	public	void	SetStyle(int nStyle) {
		m_nStyle = nStyle;
	}

	@Override
	public void onClick(View v) {
		m_pDialogMyIf.SetOnClickListener(v, this);
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		m_pDialogMyIf.SetOnKeyListener(keyCode, event);
		// Returning false leaves the key unconsumed, so the dialog still runs its own key
		// handling, such as closing on back.
		return false;
	}


}
