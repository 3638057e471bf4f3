// Stand-in for Minecraft's TextureManager (class_1060): the loaded textures by id; registering over an id closes the old one.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_1060 {
	private final Map<class_2960, class_1044> textures = new LinkedHashMap<>();

	public void method_4616(class_2960 id, class_1044 texture) {
		class_1044 old = textures.put(id, texture);
		if (old != null && old != texture) {
			old.close();
		}
	}

	public void method_4615(class_2960 id) {
		class_1044 texture = textures.remove(id);
		if (texture != null) {
			texture.close();
		}
	}

	public class_1044 get(class_2960 id) {
		return textures.get(id);
	}

	public int size() {
		return textures.size();
	}
}
