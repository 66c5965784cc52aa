// Stand-in for Luban (top.zibin.luban, not served by Maven Central): decides which paths get compressed.
package top.zibin.luban;

public interface CompressionPredicate {

    /** True to compress the file at this path, false to hand it back unchanged. */
    boolean apply(String path);
}
