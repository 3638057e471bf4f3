// Stand-in for Mojang's brigadier (not served by any registry here); written from how Chameleon calls it.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public abstract class CommandNode<S> {
	private final List<CommandNode<S>> children = new ArrayList<>();
	private final String name;
	private final Predicate<S> requirement;
	private Command<S> command;

	protected CommandNode(String name, Command<S> command, Predicate<S> requirement) {
		this.name = name;
		this.command = command;
		this.requirement = requirement;
	}

	public String getName() { return name; }
	public Command<S> getCommand() { return command; }
	public boolean canUse(S source) { return requirement.test(source); }
	public List<CommandNode<S>> getChildren() { return children; }

	/** Adds a child; a child of the same kind and name is merged into the existing one. */
	public void addChild(CommandNode<S> node) {
		for (CommandNode<S> child : children) {
			if (child.getClass() == node.getClass() && child.name.equals(node.name)) {
				if (node.command != null) child.command = node.command;
				for (CommandNode<S> grandchild : node.children) child.addChild(grandchild);
				return;
			}
		}
		children.add(node);
	}
}
