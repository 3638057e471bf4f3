// Stand-in for Mojang's brigadier (not served by any registry here); written from how Chameleon calls it.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
	private static final long serialVersionUID = 1L;

	public CommandSyntaxException(String message) { super(message); }
}
