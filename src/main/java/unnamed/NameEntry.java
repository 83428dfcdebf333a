/*
 * Holds one named entry with a long hash, fills it from a Buffer2 and writes it into a
 * ClanSettingsImpl, and also holds static helpers for palette brightness, byte-array encoding,
 * scene-load driving, world time and a login preference. The four read methods share one layout: a
 * leading byte that, unless it is 255, is followed by a long stored into hash3, and then the name
 * string. The four write methods each pass hash3 scaled by one constant, the name and 0 to
 * insertEntry. Before any read, a write passes a null name and the initial hash3.
 */
package unnamed;

public class NameEntry extends StateSerializer {
	static final int MAX_LENGTH = 104;

	public static Archive nameCache;

	String name;

	static int instanceCount;
	final NodeGroup nodeGroup;
	public static final int VERSION = 12;
	/**
	 * Starts at a fixed value and is replaced only when a read finds a leading byte other than
	 * 255. Every write multiplies it by the same constant before passing it on.
	 */
	long hash3 = 3829161295850719057L;

	@Override
	void readCompact(Buffer2 buffer) {
		// A leading byte of 255 means no hash follows, so hash3 keeps its previous value and the
		// name is read next. Any other value moves the offset by a fixed amount before the long is
		// read.
		if(Buffer2.readUnsignedByte(buffer, (byte) 34) != 255) {
			buffer.offset -= 228932457;
			this.hash3 = -3829161295850719057L * buffer.readLong(1252662143);
		}

		this.name = buffer.readStringNullTerminated(765543247);
	}

	@Override
	void readFrom(Buffer2 buffer, int dummy) {
		try {
			if(Buffer2.readUnsignedByte(buffer, (byte) -80) != 255) {
				buffer.offset -= 228932457;
				this.hash3 = -3829161295850719057L * buffer.readLong(-2130398090);
			}

			// Unlike the other three reads, this one reads the name with readString rather than
			// readStringNullTerminated.
			this.name = buffer.readString(-649816906);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "ha.ak(" + ')');
		}
	}

	/**
	 * Each channel offset is added and the sum clamped to 0..255. For example, 200 + 80 becomes
	 * 255 and 30 - 50 becomes 0. Each palette colour is rebuilt from the three channels only, so any bits
	 * above the low 24 end up zero.
	 */
	public static void adjustBrightness(PixelBuffer image, int red, int green, int blue) {
		// Throws NullPointerException when image is null
		if(image == null) {
			image.fill(red, red, red);
		}

		for(int index = 0; index < image.palette.length; ++index) {
			int newRed = (image.palette[index] >> 16 & 255) + red;
			if(newRed < 0) {
				newRed = 0;
			} else if(newRed > 255) {
				newRed = 255;
			}

			int newGreen = (image.palette[index] >> 8 & 255) + green;
			if(newGreen < 0) {
				newGreen = 0;
			} else if(newGreen > 255) {
				newGreen = 255;
			}

			int newBlue = (image.palette[index] & 255) + blue;
			if(newBlue < 0) {
				newBlue = 0;
			} else if(newBlue > 255) {
				newBlue = 255;
			}

			// Each channel is clamped to 0..255 before shifting, so the three fields never overlap
			// and the additions act like bitwise OR; for example 255, 128 and 0 give 0xFF8000.
			image.palette[index] = (newRed << 16) + (newGreen << 8) + newBlue;
		}

	}

	@Override
	void writeIndexed(ClanSettingsImpl settings, int dummy) {
		try {
			settings.insertEntry(1179813713679588943L * this.hash3, this.name, 0, (byte) -12);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "ha.ag(" + ')');
		}
	}

	/**
	 * Passes the whole array, from index 0 to its length, to ItemActionTask.base64Encode and
	 * returns that string.
	 */
	public static String decodeString(byte[] bytes, int dummy) {
		try {
			// A null array fails on bytes.length, and the failure is rethrown through
			// ErrorWrapper.wrap.
			return ItemActionTask.base64Encode(bytes, 0, bytes.length, -523215799);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "ha.ak(" + ')');
		}
	}

	/**
	 * Drives the scene load one step per call. With no task it builds and starts one; with a task
	 * it either does nothing or, once the task reports finished, hands it to completeSceneLoad.
	 * The assertions run only while client.$assertionsOff is false, and they require state 25 or
	 * 30 and a pending scene load.
	 */
	static void startRegionLoad(Scene scene, byte mode) {
		int state = ClientContext.stateHolder.getState();
		if(!client.$assertionsOff && 25 != state && state != 30) {
			throw new AssertionError();
		}

		if(!client.$assertionsOff && !client.sceneLoadPending) {
			throw new AssertionError();
		}

		if(client.sceneLoadTask != null) {
			if(client.sceneLoadTask.isFinished()) {
				// sceneLoadTask and sceneLoadStarted are cleared before completeSceneLoad runs,
				// while sceneLoadPending and MaskSet.loadingScene are cleared only after it
				// returns.
				SceneLoad finished = client.sceneLoadTask;
				client.sceneLoadTask = null;
				client.sceneLoadStarted = false;
				client.completeSceneLoad(finished);
				client.sceneLoadPending = false;
				MaskSet.loadingScene = null;
			}

			// An unfinished task returns here with nothing changed, so a later call is needed to
			// complete it.
			return;
		}

		SceneLoad load = new SceneLoad(client.sceneLoadWorker, 0, scene, client.sceneLoadSettings);
		// The scene takes its mode, flags and config from the new load's setup before the task is
		// started.
		scene.loadMode = load.setup.mode;
		scene.loadFlags = load.setup.flags;
		scene.loadConfig = load.setup.config;
		if(!client.$assertionsOff && Rank.sceneContext != scene) {
			throw new AssertionError();
		}

		load.priority = Rank.sceneContext.plane * -457350413;
		if(!client.$assertionsOff && MaskSet.loadingScene != scene) {
			throw new AssertionError();
		}

		if(!client.$assertionsOff && client.sceneLoadStarted) {
			throw new AssertionError();
		}

		client.sceneLoadStarted = true;
		if(!client.$assertionsOff && client.sceneLoadTask != null) {
			throw new AssertionError();
		}

		// The task is stored before start() so the next call finds it and polls it instead of
		// creating a second load.
		client.sceneLoadTask = load;
		load.start();
	}

	static long getWorldTime(byte b) {
		try {
			// Returns the stored world time multiplied by a fixed constant.
			return client.worldTime * 8599348864627561881L;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "ha.ac(" + ')');
		}
	}

	@Override
	void writeBasic(ClanSettingsImpl settings) {
		settings.insertEntry(1179813713679588943L * this.hash3, this.name, 0, (byte) 41);
	}

	@Override
	void writeFull(ClanSettingsImpl settings) {
		settings.insertEntry(1179813713679588943L * this.hash3, this.name, 0, (byte) -37);
	}

	/**
	 * Sets rememberLogin on the given preferences and then calls ClientContext.refresh.
	 */
	public static void setEnabled(UserPreferences preferences, boolean enabled) {
		// Throws NullPointerException when preferences is null
		if(preferences == null) {
			preferences.getHideUsernameRaw();
		}

		preferences.rememberLogin = enabled;
		ClientContext.refresh((byte) 99);
	}

	@Override
	void readBasic(Buffer2 buffer) {
		if(Buffer2.readUnsignedByte(buffer, (byte) -34) != 255) {
			buffer.offset -= 228932457;
			this.hash3 = -3829161295850719057L * buffer.readLong(1200390737);
		}

		this.name = buffer.readStringNullTerminated(1842371822);
	}

	@Override
	void readPlain(Buffer2 buffer) {
		if(Buffer2.readUnsignedByte(buffer, (byte) -11) != 255) {
			buffer.offset -= 228932457;
			this.hash3 = -3829161295850719057L * buffer.readLong(785210176);
		}

		this.name = buffer.readStringNullTerminated(1352430072);
	}

	/**
	 * Only the group and a null name are set; hash3 keeps its field initializer until a read
	 * replaces it.
	 */
	NameEntry(NodeGroup group) {
		this.nodeGroup = group;
		this.name = null;
	}

	@Override
	void writeCompact(ClanSettingsImpl settings) {
		settings.insertEntry(1179813713679588943L * this.hash3, this.name, 0, (byte) 59);
	}
}
