/*
 * Callbacks DialogMy uses to let a caller supply the dialog's view and receive its clicks and
 * keys.
 */
package kankan.wheel.widget;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;

public interface	DialogMyIf {

	public	void	SetDialogView(Dialog pDialog, DialogMy pDialogMy);
	public	void	SetOnClickListener(View pView, DialogMy pDialogMy);
	public	void	SetOnKeyListener(int nKeyCode, KeyEvent pKeyEvent);
}
