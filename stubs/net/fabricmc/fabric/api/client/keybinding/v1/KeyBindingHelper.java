// Stand-in for Fabric API's KeyBindingHelper: adds a mod's key binding to the game's list of keys.
package net.fabricmc.fabric.api.client.keybinding.v1;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_304;

public final class KeyBindingHelper {
	private static final List<class_304> MOD_KEYS = new ArrayList<>();

	private KeyBindingHelper() {
	}

	public static class_304 registerKeyBinding(class_304 keyBinding) {
		for (class_304 existing : MOD_KEYS) {
			if (existing == keyBinding) {
				throw new IllegalArgumentException("Attempted to register a key binding twice: " + keyBinding.translationKey());
			}
			if (existing.translationKey().equals(keyBinding.translationKey())) {
				throw new IllegalArgumentException("Attempted to register two key bindings with equal ID: " + keyBinding.translationKey() + "!");
			}
		}
		// Unlike Fabric API, this stub never adds the key to the game's options.
		MOD_KEYS.add(keyBinding);
		return keyBinding;
	}
}
