// Stand-in for Brigadier's CommandSyntaxException: a command parse/run error carrying a Message
// (and, when known, the input and the cursor position where it occurred).
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.Message;

public class CommandSyntaxException extends Exception {
    private static final long serialVersionUID = 1L;
    private final Message message;
    private final String input;
    private final int cursor;

    public CommandSyntaxException(Message message) {
        this(message, null, -1);
    }

    public CommandSyntaxException(Message message, String input, int cursor) {
        super(message.getString());
        this.message = message;
        this.input = input;
        this.cursor = cursor;
    }

    /** The plain message text, without position context. */
    @Override
    public String getMessage() {
        return message.getString();
    }

    public Message getRawMessage() { return message; }
    public String getInput() { return input; }
    /** Position in {@link #getInput()} where the error occurred, or -1 if unknown. */
    public int getCursor() { return cursor; }
}
