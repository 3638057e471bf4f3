// Stand-in for Minecraft's Perspective (class_5498): first person, third person from behind, third person from the front.
package net.minecraft;

public enum class_5498 {
	field_26664(true, false, "first person"),
	field_26665(false, false, "third person back"),
	field_26666(false, true, "third person front");

	private final boolean firstPerson;
	private final boolean frontView;
	private final String label;

	class_5498(boolean firstPerson, boolean frontView, String label) {
		this.firstPerson = firstPerson;
		this.frontView = frontView;
		this.label = label;
	}

	public boolean isFirstPerson() {
		return firstPerson;
	}

	public boolean isFrontView() {
		return frontView;
	}

	@Override
	public String toString() {
		return label;
	}
}
