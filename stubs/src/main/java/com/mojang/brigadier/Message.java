// Stand-in for Brigadier's Message: a displayable text (the host's Component implements it).
package com.mojang.brigadier;

public interface Message {
    String getString();
}
