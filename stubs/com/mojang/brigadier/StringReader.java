// Stand-in for Mojang's brigadier (not served by any registry here); written from how Chameleon calls it.
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class StringReader {
	private final String string;
	private int cursor;

	public StringReader(String string) { this.string = string; }
	public int getCursor() { return cursor; }
	public boolean canRead() { return cursor < string.length(); }

	public void skipWhitespace() {
		while (canRead() && string.charAt(cursor) == ' ') cursor++;
	}

	/** Reads up to the next space (or the end of the input). */
	public String readUnquotedString() {
		int start = cursor;
		while (canRead() && string.charAt(cursor) != ' ') cursor++;
		return string.substring(start, cursor);
	}

	public int readInt() throws CommandSyntaxException {
		int start = cursor;
		String word = readUnquotedString();
		try {
			return Integer.parseInt(word);
		} catch (NumberFormatException e) {
			cursor = start;
			throw new CommandSyntaxException("Invalid integer '" + word + "'");
		}
	}
}
