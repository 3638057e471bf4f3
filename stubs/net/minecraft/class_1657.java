// Stand-in for Minecraft's PlayerEntity (class_1657): inventory, abilities, hunger, cooldowns, menus and messages.
package net.minecraft;

import java.util.UUID;

import net.minecraft.server.Host;

public abstract class class_1657 extends class_1309 {
	private final class_1661 inventory = new class_1661();
	private final class_1656 abilities = new class_1656();
	private final class_1702 hungerManager = new class_1702();
	private final class_1796 cooldowns = new class_1796(this);
	public final class_1723 field_7498 = new class_1723();
	public class_1703 field_7512 = field_7498;
	private boolean creative;

	protected class_1657(class_1937 world, UUID uuid, String name) {
		this(world, uuid, name, -1);
	}

	protected class_1657(class_1937 world, UUID uuid, String name, int id) {
		super(world, uuid, name, id);
	}

	public class_1661 method_31548() {
		return inventory;
	}

	public class_1656 method_31549() {
		return abilities;
	}

	public void method_7355() {
		Host.print(method_5820() + " abilities: mayfly=" + abilities.field_7478 + " flying=" + abilities.field_7479);
	}

	public class_1702 method_7344() {
		return hungerManager;
	}

	public class_1796 method_7357() {
		return cooldowns;
	}

	public boolean method_68878() {
		return creative;
	}

	/**
	 * Always false in this stub; Minecraft reports whether the player is in spectator mode.
	 */
	public boolean method_7325() {
		return false;
	}

	public void method_7353(class_2561 message, boolean overlay) {
		Host.print((overlay ? "[action bar " : "[chat ") + method_5820() + "] " + message.getString());
	}

	@Override
	public class_1799 method_5998(class_1268 hand) {
		return hand == class_1268.field_5808 ? inventory.method_7391() : method_6118(class_1304.field_6169);
	}
}
