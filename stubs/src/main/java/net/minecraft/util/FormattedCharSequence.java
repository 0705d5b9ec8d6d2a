// Stand-in for Minecraft's FormattedCharSequence: one line of laid-out text, as Font splits it.
package net.minecraft.util;

@FunctionalInterface
public interface FormattedCharSequence {
    /** Host: the characters of the line. */
    String text();
}
