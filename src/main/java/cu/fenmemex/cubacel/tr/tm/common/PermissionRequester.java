/*
 * Asks the user for one runtime permission and passes the granted-or-denied result to the given
 * PermissionCallback.
 */
package cu.fenmemex.cubacel.tr.tm.common;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.FragmentActivity;

public class PermissionRequester {
	public void startpermissionrequest(FragmentActivity fr, PermissionCallback fs, String manifest) {
		// Registers on the activity's registry without a lifecycle owner, keyed by the permission
		// name, and the boolean result goes to inGranted.
		ActivityResultLauncher<String> resultPermissionLauncher = fr.getActivityResultRegistry().register(manifest, new ActivityResultContracts.RequestPermission(), fs::inGranted);
		resultPermissionLauncher.launch(manifest);
	}
}
