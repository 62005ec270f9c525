/*
 * Integer view-type codes compared against CardItem.getType() in PostAdapter.
 */
package cu.fenmemex.cubacel.tr.tm.ui.feed;

public class ItemType {
    public static final Integer Post = 1;
    public static final Integer Header = 2;
}
