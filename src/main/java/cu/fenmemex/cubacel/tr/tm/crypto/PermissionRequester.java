/*
 * Asks the user for a single runtime permission and passes the granted-or-denied result to a
 * callback.
 */
package cu.fenmemex.cubacel.tr.tm.crypto;

import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.FragmentActivity;

public class PermissionRequester {

    public void startpermissionrequest(FragmentActivity activity, PermissionCallback callback,String permission)
    {
        // The permission string is also the registry key, and the Boolean that RequestPermission
        // returns is passed to callback.inGranted.
        activity.getActivityResultRegistry().register(permission, new ActivityResultContracts.RequestPermission(), callback::inGranted).launch(permission);
    }
}
