// Stand-in for Minecraft's BlockTags (class_3481): the shulker box tag (no shulker boxes exist here).
package net.minecraft;

import java.util.Set;

public final class class_3481 {
	public static final class_6862<class_2248> field_21490 = new class_6862<>(class_2960.method_60655("minecraft", "shulker_boxes"), Set.of());

	private class_3481() {
	}
}
