// Stand-in for Brigadier's SimpleCommandExceptionType: a factory for an error with a fixed Message.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.Message;

public class SimpleCommandExceptionType {
    private final Message message;

    public SimpleCommandExceptionType(Message message) {
        this.message = message;
    }

    public CommandSyntaxException create() {
        return new CommandSyntaxException(message);
    }

    @Override
    public String toString() {
        return message.getString();
    }
}
