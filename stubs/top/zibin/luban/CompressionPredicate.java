// Stand-in for Luban (top.zibin:Luban): which paths to compress.
package top.zibin.luban;

public interface CompressionPredicate {
    boolean apply(String path);
}
