/*
 * An empty platform Fragment subclass that declares no members.
 */
package com.fenmemex.frankcruz.qrtransfer;

import android.app.Fragment;

public class QRGenerator extends Fragment {
}
