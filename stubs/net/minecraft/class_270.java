// Stand-in for Minecraft's AbstractTeam (class_270): a team's name-tag rule.
package net.minecraft;

public abstract class class_270 {
	public abstract class_272 method_1201();

	public enum class_272 {
		field_1442("always"),
		field_1443("never");

		private final String id;

		class_272(String id) {
			this.id = id;
		}

		@Override
		public String toString() {
			return id;
		}
	}
}
