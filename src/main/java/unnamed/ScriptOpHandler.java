/*
 * Executes script opcodes that change a UI component's position, size, visibility and input
 * pass-through, taking their arguments from the shared IntStack.intStack. The stack position lives
 * in SceneRegion.instanceCount in multiplied form, so every read first adjusts that counter and
 * then scales it to an index. After a position or size change, the component is placed again
 * against the canvas size. For a component whose scaled type is 0, its siblings are then laid out
 * again. Constructing the class throws Error.
 */
package unnamed;

public class ScriptOpHandler extends AnimBase {

	// Returns 1 when the opcode was handled, 2 otherwise.
	static int runScriptOp(int opcode, ScriptContext script, boolean primary,
			byte check) {
		try {
			Component2 component;
			// Opcodes from 2000 up first take a component id from the stack and are shifted down
			// by 1000, so 2003 runs the 1003 handler on that component. Below 2000, primary picks
			// ScriptGlobals.primaryComponent; otherwise IntStack.secondaryComponent is used. A
			// shifted opcode that matches no handler still returns 2 after the id was consumed.
			if (opcode >= 2000) {
				opcode -= 1000;
				int componentId = IntStack.intStack[(SceneRegion.instanceCount -= -1684678759)
						* -776631127];
				component = ComponentUtils.controller.getComponent(componentId, (byte) -38);
			} else {
				if (primary) {
					if (check <= 2) {
						throw new IllegalStateException();
					}
					component = ScriptGlobals.primaryComponent;
				} else {
					component = IntStack.secondaryComponent;
				}
			}

			if (opcode == 1000) {
				if (check <= 2) {
					throw new IllegalStateException();
				}
				// One adjustment covers four arguments, read from the new position and the three
				// entries after it, in the order x, y, x mode, y mode.
				SceneRegion.instanceCount -= 1851219556;
				component.rawX = IntStack.intStack[SceneRegion.instanceCount
						* -776631127] * 1929139669;
				component.rawY = IntStack.intStack[1 + -776631127
						* SceneRegion.instanceCount] * 1723159913;
				component.xPositionMode = IntStack.intStack[2 + SceneRegion.instanceCount
						* -776631127] * -397328465;
				component.yPositionMode = IntStack.intStack[3 + SceneRegion.instanceCount
						* -776631127] * 1584311635;
				SceneUtil.placeItem(component, 1505978507
						* NodeIterator2.canvasWidth,
						2096610047 * PacketSender.canvasHeight, ComponentUtils.controller,
						client.eventQueue, -1457094746);
				if (1404198381 * component.type == 0) {
					if (check <= 2) {
						throw new IllegalStateException();
					}
					Component2[] siblings;
					// A scaled parentId of -1 takes siblings from controller.groups at index id >>
					// 16; otherwise the parent component's children array is used.
					if (-1 == -2140649577 * component.parentId) {
						if (check <= 2) {
							throw new IllegalStateException();
						}
						siblings = ComponentUtils.controller.groups[1461045985
								* component.id >> 16];
					} else {
						siblings = ComponentUtils.controller
								.getComponent(694320263 * component.parentId, (byte) 14).children;
					}

					WidgetLoader.layoutChildren(siblings, component, false,
							ComponentUtils.controller, client.eventQueue, -871484525);
				}

				return 1;
			} else if (1001 == opcode) {
				if (check <= 2) {
					throw new IllegalStateException();
				}
				SceneRegion.instanceCount -= 1851219556;
				component.rawWidth = IntStack.intStack[SceneRegion.instanceCount
						* -776631127] * 1543430911;
				component.rawHeight = -794239085 * IntStack.intStack[1 + -776631127
						* SceneRegion.instanceCount];
				component.widthMode = -145422025
						* IntStack.intStack[2 + -776631127
								* SceneRegion.instanceCount];
				component.heightMode = -2039943749
						* IntStack.intStack[3 + -776631127
								* SceneRegion.instanceCount];
				SceneUtil.placeItem(component, 1505978507
						* NodeIterator2.canvasWidth,
						2096610047 * PacketSender.canvasHeight, ComponentUtils.controller,
						client.eventQueue, -975391657);
				if (component.type * 1404198381 == 0) {
					if (check <= 2) {
						throw new IllegalStateException();
					}
					WidgetLoader.layoutChildren(-1 == -2140649577 * component.parentId ? ComponentUtils.controller.groups[component.id
							* 1461045985 >> 16]
							: ComponentUtils.controller.getComponent(694320263
									* component.parentId, (byte) 67).children, component,
							false, ComponentUtils.controller, client.eventQueue, -898464583);
				}

				return 1;
			} else if (opcode == 1003) {
				if (check <= 2) {
					throw new IllegalStateException();
				}
				boolean enabled;
				// Only a popped value of exactly 1 sets hidden; any other value clears it. The
				// field is written only when its value changes.
				if (IntStack.intStack[(SceneRegion.instanceCount -= -1684678759)
						* -776631127] == 1) {
					if (check <= 2) {
						throw new IllegalStateException();
					}
					enabled = true;
				} else {
					enabled = false;
				}
				boolean hidden = enabled;
				if (hidden != component.hidden) {
					component.hidden = hidden;
				}

				return 1;
			} else if (1005 == opcode) {
				if (check <= 2) {
					throw new IllegalStateException();
				}
				component.noClickThrough = IntStack.intStack[(SceneRegion.instanceCount -= -1684678759)
						* -776631127] == 1;
				return 1;
			} else if (opcode == 1006) {
				boolean enabled;
				if (IntStack.intStack[(SceneRegion.instanceCount -= -1684678759)
						* -776631127] == 1) {
					if (check <= 2) {
						throw new IllegalStateException();
					}
					enabled = true;
				} else {
					enabled = false;
				}
				component.noScrollThrough = enabled;
				return 1;
			} else {
				return 2;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "ne.al(" + ')');
		}
	}

	ScriptOpHandler() throws Throwable {
		throw new Error();
	}

	public static ObjectCache cache = new ObjectCache(64);

}
