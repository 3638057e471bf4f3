// Stand-in for Mojang's brigadier (not served by any registry here); written from how Chameleon calls it.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import java.util.HashMap;
import java.util.Map;

public class CommandDispatcher<S> {
	private final CommandNode<S> root = new LiteralCommandNode<>("", null, source -> true);

	public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
		LiteralCommandNode<S> node = command.build();
		root.addChild(node);
		return node;
	}

	/** Runs a typed line (without the leading "/"), returning the reached command's result. */
	public int execute(String input, S source) throws CommandSyntaxException {
		StringReader reader = new StringReader(input);
		Map<String, Object> arguments = new HashMap<>();
		CommandNode<S> node = root;
		// Each argument here is parsed from one space-separated word alone. Real Brigadier parses
		// arguments from the shared reader, so argument types that read across spaces work there
		// but not in this stub.
		for (reader.skipWhitespace(); reader.canRead(); reader.skipWhitespace()) {
			String word = reader.readUnquotedString();
			node = step(node, word, input.substring(0, reader.getCursor()), source, arguments);
		}
		if (node.getCommand() == null) throw unknown(input);
		return node.getCommand().run(new CommandContext<>(source, arguments));
	}

	/** Literal children by exact name first, then argument children; nodes the source can't use are skipped. */
	private CommandNode<S> step(CommandNode<S> node, String word, String soFar, S source, Map<String, Object> arguments) throws CommandSyntaxException {
		for (CommandNode<S> child : node.getChildren()) {
			if (child instanceof LiteralCommandNode && child.getName().equals(word) && child.canUse(source)) return child;
		}
		CommandSyntaxException error = null;
		for (CommandNode<S> child : node.getChildren()) {
			if (!(child instanceof ArgumentCommandNode) || !child.canUse(source)) continue;
			StringReader wordReader = new StringReader(word);
			try {
				Object value = ((ArgumentCommandNode<S, ?>) child).getType().parse(wordReader);
				if (!wordReader.canRead()) {
					arguments.put(child.getName(), value);
					return child;
				}
			} catch (CommandSyntaxException e) {
				if (error == null) error = e;
			}
		}
		throw error != null ? error : unknown(soFar);
	}

	private static CommandSyntaxException unknown(String input) {
		return new CommandSyntaxException("Unknown or incomplete command: " + input);
	}
}
