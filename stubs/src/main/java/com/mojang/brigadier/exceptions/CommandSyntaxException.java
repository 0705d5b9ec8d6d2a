// Stand-in for Brigadier's CommandSyntaxException: a command parse/run error carrying a Message.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.Message;

public class CommandSyntaxException extends Exception {
    private final Message message;

    public CommandSyntaxException(Message message) {
        super(message.getString());
        this.message = message;
    }

    /** The plain message text, without position context. */
    @Override
    public String getMessage() {
        return message.getString();
    }
}
