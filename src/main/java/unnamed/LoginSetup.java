package unnamed;

public class LoginSetup extends Attribute {

	static final int BLOCK_SIZE = 25;

	final Bundle bundle;

	public static Font sharedState;

	static final int ROW_COUNT = 3;

	int index;

	@Override
	public int levelEditable() {
		return 0;
	}

	static Location buildCoordinates(int dummy) {
		try {
			Vector3 vec = PositionSource.getPosition(-1432113137);
			Location location;
			if (vec.isEmpty(-1167056972)) {
				// The dummy check runs only when the position is empty.
				if (dummy <= -247684271) {
					throw new IllegalStateException();
				}

				location = new Location();
			} else {
				int localX = Location.toLocal((int) vec.x, -1684678759);
				int localZ = Location.toLocal((int) vec.z, -1684678759);
				// y is passed first, while x and z are first converted to local coordinates.
				location = new Location((int) vec.y, localX, localZ);
			}

			// Shift absolute coordinates relative to the world view's base.
			if (location.isAbsolute(469243276)) {
				location.x -= -355591225 * AsyncSecureRandom.defaultWorldView.baseX;
				location.y -= AsyncSecureRandom.defaultWorldView.baseY * -2062008927;
			}

			return location;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "ls.ea(" + ')');
		}
	}

	@Override
	public int height() {
		return 0;
	}

	@Override
	public int style(byte dummy) {
		try {
			return 0;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "ls.ak(" + ')');
		}
	}

	@Override
	public int getIndex(byte dummy) {
		try {
			return this.index * 678094141;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "ls.ag(" + ')');
		}
	}

	@Override
	public int getScaledIndex() {
		return this.index * -1431126728;
	}

	LoginSetup(Bundle bundle, String name, int index) {
		super(bundle, name);
		this.bundle = bundle;
		// index is stored multiplied by a constant, and getIndex and getScaledIndex each apply a
		// different multiplier.
		this.index = index * 284105237;
	}

	/**
	 * Enters target mode for a component's target op (its key binding, WidgetManager): the
	 * component id, its slot, the target mask, the item id, the verb and the op name become the
	 * target-mode state that ScriptEntry, ClanMember3 and Config3.clearPendingState read.
	 * reconnectCounter at or above the threshold returns early only when a node is found, before
	 * any client state is written.
	 */
	static void applyConnectionInfo(int loginType, int mode, int buildNumber, int countryId, String username, String password, int reconnectCounter) {
		try {
			Component2 node = LightingHelper.findNode(ComponentUtils.controller, loginType, mode, -702126174);
			if (node != null) {
				if (reconnectCounter >= 1585550388) {
					return;
				}

				// A node with null text dispatches nothing but still falls through to the
				// assignments.
				if (node.text != null) {
					EventDispatcher.dispatch(Vector3.convert(node, -1192019641).withText(node.text, 1632096669).build(1552430063), 1927263318);
				}
			}

			// The numeric fields are kept multiplied by constants, while the verb and the op name
			// are stored as given.
			client.targetItemId = countryId * 1106240719;
			client.targetModeActive = true;
			ArrayUtils.targetComponentId = loginType * 499711191;
			client.targetComponentSlot = -1409839263 * mode;
			TerrainLoader.targetMask = buildNumber * -1960301899;
			client.targetAction = username;
			client.targetName = password;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "ls.fj(" + ')');
		}
	}

}
