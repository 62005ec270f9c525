/*
 * Integer codes that tell request kinds apart: Post is 1, Header is 2.
 */
package cu.fenmemex.cubacel.tr.tm.constants;

public class RequestType {
    public static final Integer Post = 1;
    public static final Integer Header = 2;
}
