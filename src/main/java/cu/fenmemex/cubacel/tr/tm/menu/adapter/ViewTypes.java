/*
 * Defines two distinct constant Integer codes, 1 and 2.
 */
package cu.fenmemex.cubacel.tr.tm.menu.adapter;

public class ViewTypes {

    public static final Integer Post = 1;
    public static final Integer Header = 2;

}
