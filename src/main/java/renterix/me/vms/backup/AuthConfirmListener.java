/*
 * Click handler of the login dialog: it copies the typed user name and password into the
 * controller's server, closes the dialog and loads the path the browser was showing again.
 */
package renterix.me.vms.backup;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

/**
 * Logs in to the file browser's server again with the user name and password typed.
 */
final class AuthConfirmListener implements View.OnClickListener {
	private final HomeServerListController controller;
	private final EditText userName;
	private final EditText password;
	private final Dialog dialog;

	AuthConfirmListener(HomeServerListController controller, EditText userName,
			EditText password, Dialog dialog) {
		this.controller = controller;
		this.userName = userName;
		this.password = password;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// Credentials go into the server before loadPath, so the reload uses them; empty fields
		// store empty strings, not null.
		controller.server.setUserName(userName.getText().toString());
		controller.server.setPassword(password.getText().toString());
		dialog.dismiss();
		// currentPath is reloaded as it stands, so the browser stays where the login was asked
		// for.
		controller.loadPath(controller.currentPath);
	}
}
