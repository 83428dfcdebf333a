/*
 * Interface for an int value with a minimum, a maximum and a step; getValueDefault calls getValue
 * with a fixed argument.
 */
package unnamed;

public interface ValueSource {
	default public int getValueDefault() {
		return this.getValue(3111403);
	}

	public static Component2 resolveComponent(SceneController controller) {
		if (controller == null) {
			controller.pollEntityC();
		}

		// Returns what controller.entityManager's getComponent gives for a fixed argument.
		Component2 component = controller.entityManager.getComponent((byte) -120);
		return component;
	}

	public int getValue(int dummy);

	public int getMinValue();

	public int getMaxValue();

	public int getStep();
}
