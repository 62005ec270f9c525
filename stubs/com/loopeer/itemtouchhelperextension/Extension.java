// Stand-in for the ItemTouchHelperExtension library (com.loopeer.itemtouchhelperextension),
// written for this app because that library is not served by Maven Central.
package com.loopeer.itemtouchhelperextension;

/**
 * Implemented by a view holder whose row, when swiped, slides only as far as its action area
 * (for example a delete button) and can stay open there.
 */
public interface Extension {
    float getActionWidth();
}
