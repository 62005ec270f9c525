/*
 * Checks whether a given accessibility service class belonging to this app is currently enabled.
 */
package cu.fenmemex.cubacel.tr.tm.stats.ussd.list.model.util;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.Context;
import android.view.accessibility.AccessibilityManager;

import java.util.List;

public class AccessibilityUtils {
    public static boolean isAccessibilityServiceEnabled(Context context, Class<? extends AccessibilityService> serviceClass) {
        AccessibilityManager accessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        if (accessibilityManager != null) {
            // FEEDBACK_ALL_MASK asks for enabled services of every feedback type, so the check
            // does not depend on how the service gives feedback.
            List<AccessibilityServiceInfo> enabledServices = accessibilityManager.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_ALL_MASK);
            for (AccessibilityServiceInfo service : enabledServices) {
                // Both the package and the fully qualified class name must match, so a same-named
                // service from another app is not counted; with no match or no manager the result
                // is false.
                if (service.getResolveInfo().serviceInfo.packageName.equals(context.getPackageName()) &&
                        service.getResolveInfo().serviceInfo.name.equals(serviceClass.getName())) {
                    return true;
                }
            }
        }
        return false;
    }
}
