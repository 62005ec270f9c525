/*
 * Holds two boxed Integer constants, Post as 1 and Header as 2.
 */
package cu.fenmemex.cubacel.tr.tm.messagetype;

public class MessageType {
    public final static Integer Post = 1;
    public final static Integer Header = 2;
}
