// Stand-in for Brigadier's com.mojang.brigadier.exceptions.CommandSyntaxException.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    private static final long serialVersionUID = 1L;

    /**
     * Takes a plain message string, where Brigadier's constructor takes an exception type and a
     * Message.
     */
    public CommandSyntaxException(String message) {
        super(message);
    }
}
