/*
 * A piecewise-linear envelope stepped one sample at a time. Each point pairs a time from 0 to
 * 65535, scaled against the caller's length, with a level from 0 to 65535. The default is a
 * two-point ramp from 0 to 65535. The readers load a point list from a buffer, and the header
 * readers first take a duration byte and mode and offset ints. Stepping keeps position, the next
 * breakpoint, the level and the per-sample slope between calls, so a reset must come before a new
 * run.
 */
package unnamed;

public class Envelope {
	int nextBreakpoint;
	int offset;
	int duration;
	int mode;
	int[] timeSteps;
	int[] levels;
	int currentLevel;
	int pointIndex;
	int slope;
	/**
	 * Stepping needs this to be at least 1, since the first step reads levels[0].
	 */
	int pointCount = 2;
	int position;

	Envelope() {
		timeSteps = new int[2];
		levels = new int[2];
		timeSteps[0] = 0;
		timeSteps[1] = 65535;
		levels[0] = 0;
		levels[1] = 65535;
	}

	public static int stepEnvelope(Envelope envelope, int length) {
		if (envelope == null) {
			envelope.computeNext(length);
		}
		if (envelope.position >= envelope.nextBreakpoint) {
			// Same step as stepSample, through a static entry.
			envelope.currentLevel = envelope.levels[envelope.pointIndex++] << 15;
			if (envelope.pointIndex >= envelope.pointCount) {
				envelope.pointIndex = envelope.pointCount - 1;
			}
			envelope.nextBreakpoint = (int) (envelope.timeSteps[envelope.pointIndex] / 65536.0 * length);
			if (envelope.nextBreakpoint > envelope.position) {
				envelope.slope = ((envelope.levels[envelope.pointIndex] << 15) - envelope.currentLevel) / (envelope.nextBreakpoint - envelope.position);
			}
		}
		envelope.currentLevel += envelope.slope;
		envelope.position++;
		return envelope.currentLevel - envelope.slope >> 15;
	}

	/**
	 * On reaching a breakpoint, the level snaps to the point just passed, shifted left 15 for
	 * fixed point (65535 << 15 still fits an int). The next breakpoint moves to the following
	 * point's time scaled by length, and the slope spreads the level change over the samples until
	 * then. The level before this call's slope is returned. With the default points and length
	 * 100, the first call sets nextBreakpoint 99 and slope 2147450880 / 99 = 21691423 and returns
	 * 0; the second returns 21691423 >> 15 = 661.
	 */
	final int stepSample(int length) {
		if (position >= nextBreakpoint) {
			currentLevel = levels[pointIndex++] << 15;
			// Past the last point the index stays on it, so each later call resets the level to
			// the final value and the output holds there.
			if (pointIndex >= pointCount) {
				pointIndex = pointCount - 1;
			}
			nextBreakpoint = (int) (timeSteps[pointIndex] / 65536.0 * length);
			if (nextBreakpoint > position) {
				slope = ((levels[pointIndex] << 15) - currentLevel) / (nextBreakpoint - position);
			}
		}
		currentLevel += slope;
		position++;
		return currentLevel - slope >> 15;
	}

	public static int advanceEnvelope(Envelope envelope, int length) {
		if (envelope == null) {
			envelope.reset();
		}
		if (envelope.position >= envelope.nextBreakpoint) {
			envelope.currentLevel = envelope.levels[envelope.pointIndex++] << 15;
			if (envelope.pointIndex >= envelope.pointCount) {
				envelope.pointIndex = envelope.pointCount - 1;
			}
			envelope.nextBreakpoint = (int) (envelope.timeSteps[envelope.pointIndex] / 65536.0 * length);
			if (envelope.nextBreakpoint > envelope.position) {
				envelope.slope = ((envelope.levels[envelope.pointIndex] << 15) - envelope.currentLevel) / (envelope.nextBreakpoint - envelope.position);
			}
		}
		envelope.currentLevel += envelope.slope;
		envelope.position++;
		return envelope.currentLevel - envelope.slope >> 15;
	}

	/**
	 * Zeroing position and nextBreakpoint makes the next step load the first point again.
	 */
	final void reset() {
		nextBreakpoint = 0;
		pointIndex = 0;
		slope = 0;
		currentLevel = 0;
		position = 0;
	}

	public static void readEnvelope(Envelope envelope, Buffer2 buffer) {
		if (envelope == null) {
			envelope.readLegacy(buffer);
			return;
		}
		// A count byte from 0 to 255, then a time and a level unsigned short for each point; the
		// arrays are replaced with new ones.
		envelope.pointCount = Buffer2.readUnsignedByte(buffer, (byte) 12);
		envelope.timeSteps = new int[envelope.pointCount];
		envelope.levels = new int[envelope.pointCount];
		for (int i = 0; i < envelope.pointCount; i++) {
			envelope.timeSteps[i] = buffer.readUnsignedShort(1025431798);
			envelope.levels[i] = buffer.readUnsignedShort(1902875992);
		}
	}

	/**
	 * Same step as stepSample.
	 */
	final int nextSample(int length) {
		if (position >= nextBreakpoint) {
			currentLevel = levels[pointIndex++] << 15;
			if (pointIndex >= pointCount) {
				pointIndex = pointCount - 1;
			}
			nextBreakpoint = (int) (timeSteps[pointIndex] / 65536.0 * length);
			if (nextBreakpoint > position) {
				slope = ((levels[pointIndex] << 15) - currentLevel) / (nextBreakpoint - position);
			}
		}
		currentLevel += slope;
		position++;
		return currentLevel - slope >> 15;
	}

	final void readFirstHeader(Buffer2 buffer) {
		// Layout: duration as one unsigned byte, then mode and offset as ints, then the point
		// list.
		duration = Buffer2.readUnsignedByte(buffer, (byte) -8);
		mode = Buffer2.readInt(buffer, (byte) -2);
		offset = Buffer2.readInt(buffer, (byte) -127);
		readEnvelope(this, buffer);
	}

	final void readSecondHeader(Buffer2 buffer) {
		// Same layout as readFirstHeader.
		duration = Buffer2.readUnsignedByte(buffer, (byte) 46);
		mode = Buffer2.readInt(buffer, (byte) -88);
		offset = Buffer2.readInt(buffer, (byte) -45);
		readEnvelope(this, buffer);
	}

	final void readBreakpoints(Buffer2 buffer) {
		// Same point-list layout as readEnvelope.
		pointCount = Buffer2.readUnsignedByte(buffer, (byte) -102);
		timeSteps = new int[pointCount];
		levels = new int[pointCount];
		for (int i = 0; i < pointCount; i++) {
			timeSteps[i] = buffer.readUnsignedShort(1542840078);
			levels[i] = buffer.readUnsignedShort(1326172423);
		}
	}

	final void readBreakpointsAlt(Buffer2 buffer) {
		pointCount = Buffer2.readUnsignedByte(buffer, (byte) 34);
		timeSteps = new int[pointCount];
		levels = new int[pointCount];
		for (int i = 0; i < pointCount; i++) {
			timeSteps[i] = buffer.readUnsignedShort(1697176982);
			levels[i] = buffer.readUnsignedShort(1696490726);
		}
	}

	final void readCurve(Buffer2 buffer) {
		pointCount = Buffer2.readUnsignedByte(buffer, (byte) -68);
		timeSteps = new int[pointCount];
		levels = new int[pointCount];
		for (int i = 0; i < pointCount; i++) {
			timeSteps[i] = buffer.readUnsignedShort(1413763190);
			levels[i] = buffer.readUnsignedShort(442283038);
		}
	}

	final void readRamp(Buffer2 buffer) {
		pointCount = Buffer2.readUnsignedByte(buffer, (byte) 15);
		timeSteps = new int[pointCount];
		levels = new int[pointCount];
		for (int i = 0; i < pointCount; i++) {
			timeSteps[i] = buffer.readUnsignedShort(2076795166);
			levels[i] = buffer.readUnsignedShort(1782205730);
		}
	}

	public static void readPointsStatic(Envelope envelope, Buffer2 buffer) {
		if (envelope == null) {
			envelope.readThirdHeader(buffer);
		}
		envelope.pointCount = Buffer2.readUnsignedByte(buffer, (byte) -34);
		envelope.timeSteps = new int[envelope.pointCount];
		envelope.levels = new int[envelope.pointCount];
		for (int i = 0; i < envelope.pointCount; i++) {
			envelope.timeSteps[i] = buffer.readUnsignedShort(2103363263);
			envelope.levels[i] = buffer.readUnsignedShort(485075583);
		}
	}

	final void resetState() {
		nextBreakpoint = 0;
		pointIndex = 0;
		slope = 0;
		currentLevel = 0;
		position = 0;
	}

	final void clearState() {
		nextBreakpoint = 0;
		pointIndex = 0;
		slope = 0;
		currentLevel = 0;
		position = 0;
	}

	/**
	 * Same step as stepSample.
	 */
	final int computeNext(int length) {
		if (position >= nextBreakpoint) {
			currentLevel = levels[pointIndex++] << 15;
			if (pointIndex >= pointCount) {
				pointIndex = pointCount - 1;
			}
			nextBreakpoint = (int) (timeSteps[pointIndex] / 65536.0 * length);
			if (nextBreakpoint > position) {
				slope = ((levels[pointIndex] << 15) - currentLevel) / (nextBreakpoint - position);
			}
		}
		currentLevel += slope;
		position++;
		return currentLevel - slope >> 15;
	}

	/**
	 * Walks the list from model.groupHead and returns the first box whose stored id times
	 * 1634242191 equals id, or null.
	 */
	public static BoundingBox lookupNode(ModelData2 model, int id) {
		if (model == null) {
			model.findAttachmentById(id);
		}
		for (BoundingBox box = model.groupHead; box != null; box = box.next) {
			if (box.id * 1634242191 == id) {
				return box;
			}
		}
		return null;
	}

	final void readThirdHeader(Buffer2 buffer) {
		duration = Buffer2.readUnsignedByte(buffer, (byte) 84);
		mode = Buffer2.readInt(buffer, (byte) -82);
		offset = Buffer2.readInt(buffer, (byte) -121);
		readEnvelope(this, buffer);
	}

	final void readLegacy(Buffer2 buffer) {
		pointCount = Buffer2.readUnsignedByte(buffer, (byte) 12);
		timeSteps = new int[pointCount];
		levels = new int[pointCount];
		for (int i = 0; i < pointCount; i++) {
			timeSteps[i] = buffer.readUnsignedShort(1025431798);
			levels[i] = buffer.readUnsignedShort(1902875992);
		}
	}
}
