package io.michaelrocks.paranoid;

/**
 * Stand-in for the class that Paranoid's build plugin generates. It decodes nothing: each hidden
 * string reads as a placeholder naming its index, with no letters in it, such as "#13".
 */
public class Deobfuscator {
    /**
     * Returns a placeholder, never the decoded string.
     */
    public static String getString(long index) {
        return "#" + index;
    }
}
