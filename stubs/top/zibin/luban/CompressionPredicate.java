// Stand-in for Luban (top.zibin.luban image compression, not served by Maven Central), with only the members this app calls.
package top.zibin.luban;

/** Whether the file at the path is to be compressed. */
public interface CompressionPredicate {
    boolean apply(String path);
}
