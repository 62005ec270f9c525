// Stand-in for the SpinnerDialog library (in.galaxyofandroid.spinerdialog), written for this app
// because that library is not served by Maven Central.
package in.galaxyofandroid.spinerdialog;

/** Receives the item chosen in a {@link SpinnerDialog} and its index in the original list. */
public interface OnSpinerItemClick {
    void onClick(String item, int position);
}
