/*
 * Moves a position, with its x, z and rotation, from a start coordinate to an end coordinate over
 * a span of ticks. Each of renderLocation, drawEntity and drawOverlay fills the two endpoints and
 * the tick span. The per-frame methods then read that shared state. When the span is empty they
 * snap to the end; otherwise they write a blended coordinate into the caller's output and report
 * whether the move has finished. The four set methods shift both endpoints by the same amount, and
 * the static fraction and lerpPosition helpers supply the linear timing and blending used by
 * renderAtScale.
 */
package unnamed;

public class RouteTween extends SceneRenderer {

	/**
	 * Shared duration that each setup adds to the packet's refCount to get the end tick; it is
	 * computed once from client.baseDuration when the class loads.
	 */
	static final int durationBase = client.baseDuration * -1503621139 - 1595320961;

	/**
	 * Both endpoints are final, so each setup call refills these objects in place rather than
	 * replacing them.
	 */
	final Coordinate startPos = new Coordinate();
	final Coordinate endPos = new Coordinate();

	/**
	 * Tick the move begins at, set from one less than the tick passed to setup; every read of it
	 * and of endTick goes through the same pair of factors, and a start at or past the end means
	 * the move is already done.
	 */
	int startTick = 0;

	int endTick = 0;

    final static int MOTION_TYPE = 7;

	@Override
	void renderLocation(Coordinate pos, PacketHolder packet, int tick, int flags) {
		try {
			// The move starts at the caller's position and ends at the coordinate carried in the
			// packet's buffer.
			Coordinate.assign(startPos, pos, -318949387);
			Coordinate.assign(endPos, packet.buffer, -318949387);
			startTick = (tick - 1) * -7955131;
			endTick = packet.refCount * -1119656353 + durationBase * -540899961;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, new StringBuilder().append("rn.ak(").append(')').toString());
		}
	}

	@Override
	public boolean renderAtScale(Coordinate output, double currentTime, int extra) {
		// An empty or reversed span would make fraction divide by zero or run backwards, so the
		// output snaps straight to the end and the move counts as finished.
		if (startTick * -1138659955 >= endTick * 479728603) {
			output.assignFrom(endPos);
			return true;
		}
		
		// With start 10, end 20 and currentTime 15 the fraction is 0.5; it can fall below 0 or
		// pass 1, and lerpPosition clamps it.
		double fraction = fraction(currentTime, startTick * -1138659955, endTick * 479728603);

		lerpPosition(startPos, endPos, fraction, output);

		// Tested on the unclamped fraction, so any time at or after the end reports done.
		return fraction >= 1.0;
	}

	/**
	 * Linear progress of currentTime through the span; callers must rule out endTick equal to
	 * startTick, since the int difference would then be zero.
	 */
	public static double fraction(double currentTime, int startTick, int endTick) {
		return (currentTime - startTick) / (endTick - startTick);
	}

	/**
	 * Only x, z and rotation of output are written, from the endpoints blended by the clamped
	 * fraction.
	 */
	public static void lerpPosition(Coordinate from, Coordinate to, double fraction, Coordinate output) {
		if (fraction < 0)
			fraction = 0;
		if (fraction > 1.0)
			fraction = 1.0;

		int deltaX = (to.x * -889401323 - from.x * -889401323);
		int deltaZ = (to.z * -764828807 - from.z * -764828807);

		// The cast truncates toward zero, so a step of 2.7 becomes 2 and -2.7 becomes -2.
		int stepX = (int) (fraction * deltaX);
		int stepZ = (int) (fraction * deltaZ);

		output.x = (from.x * -889401323 + stepX) * 1986559805;
		output.z = (from.z * -764828807 + stepZ) * 1917081289;

		int rotFrom = from.rotation * -1091125853;
		int rotTo = to.rotation * -1091125853;
		// Rotation lies on a 2048-step circle; masking maps the raw difference into 0 to 2047,
		// e.g. from 2000 to 100 gives -1900 & 2047 = 148.
		int rotDelta = (rotTo - rotFrom) & 2047;

		// turn the shorter way round
		if (rotDelta > 1024)
			rotDelta = -(2048 - rotDelta);

		// Continuing from 2000 to 100 at fraction 0.5 gives 2000 + 74 = 2074, masked to 26, so the
		// turn crosses zero instead of sweeping back through 1000; from 100 to 2000 the delta 1900
		// becomes -148 instead.
		int newRot = (rotFrom + (int) (rotDelta * fraction)) & 2047;

		output.rotation = newRot * 460086795;
	}

	/**
	 * Each of the four set methods shifts both endpoints by the same pair of values, so the whole
	 * path moves while its timing is left alone.
	 */
	@Override
	void setOrigin(int x, int z) {
		startPos.translateXZ(x, z, -536551934);
		endPos.translateXZ(x, z, 530278129);
	}

	@Override
	void setPlane(int plane, int extra) {
		startPos.translateXZ(plane, extra, 10393171);
		endPos.translateXZ(plane, extra, -414908218);
	}

	@Override
	void setLevelBound(int z, int y, int x) {
		try {
			startPos.translateXZ(z, y, 575576716);
			endPos.translateXZ(z, y, 1828118573);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, new StringBuilder().append("rn.az(").append(')').toString());
		}
	}

	@Override
	void setViewport(int left, int top) {
		startPos.translateXZ(left, top, 1177549705);
		endPos.translateXZ(left, top, 2015654343);
	}

	@Override
	void drawEntity(Coordinate src, PacketHolder packet, int tick) {
		Coordinate.assign(startPos, src, -318949387);
		Coordinate.assign(endPos, packet.buffer, -318949387);
		startTick = (tick - 1) * -7955131;
		endTick = packet.refCount * -1119656353 + durationBase * -540899961;
	}

	@Override
	void drawOverlay(Coordinate src, PacketHolder packet, int tick) {
		Coordinate.assign(startPos, src, -318949387);
		Coordinate.assign(endPos, packet.buffer, -318949387);
		startTick = (tick - 1) * -7955131;
		endTick = packet.refCount * -1119656353 + durationBase * -540899961;
	}

	@Override
	boolean checkBounds(Coordinate out, int localX, int localZ) {
		if (startTick * -1138659955 >= endTick * 479728603) {
            Coordinate.assign(out, endPos, -318949387);
			return true;
		}

		// Progress here comes from Timing.ease with localX as the time, not from the linear
		// fraction used by renderAtScale.
		float progress = Timing.ease(localX, startTick * -1138659955, endTick * 479728603, 382478935);

		Coordinate a = startPos;
		Coordinate b = endPos;

		// Only the blend factor is clamped; the return test uses raw progress, so an overshoot
		// still reports done.
		float t = Math.max(0.0f, Math.min(progress, 1.0f));

		int deltaX = b.getX((byte) 2) - a.getX((byte) 2);
		int deltaY = Coordinate.getZOf(b, 1295995826) - Coordinate.getZOf(a, 2045398048);
		int interpolatedX = a.getX((byte) 2) + (int) (t * deltaX);
		int interpolatedY = Coordinate.getZOf(a, 1661354444) + (int) (t * deltaY);
		out.setXZ(interpolatedX, interpolatedY, (byte) -77);

		// The turn comes from curveRotation rather than a plain difference, and the blended sum is
		// stored without the 0 to 2047 masking that lerpPosition applies.
		int deltaRotation = RotationMath.curveRotation(a.getRotationValue((byte) -121), b.getRotationValue((byte) -122), (byte) 58);

		int interpolatedRotation = a.getRotationValue((byte) -98) + (int) (t * deltaRotation);
		Coordinate.setRotationOf(out, interpolatedRotation, (byte) -37);

		return progress >= 1.0f;
	}

	@Override
	boolean visibilityTest(Coordinate out, int localX, int localZ) {
		if (-1138659955 * startTick >= 479728603 * endTick) {
            Coordinate.assign(out, endPos, -318949387);
            return true;
		}

		float progress = Timing.ease(localX, startTick * -1138659955, endTick * 479728603, 382478935);

		Coordinate a = this.startPos;
		Coordinate b = this.endPos;

		float t = Math.max(0.0f, Math.min(progress, 1.0f));

		int deltaX = b.getX((byte) 2) - a.getX((byte) 2);
		int deltaY = Coordinate.getZOf(b, 53899029) - Coordinate.getZOf(a, -1216378181);
		int interpolatedX = a.getX((byte) 2) + (int) (t * deltaX);
		int interpolatedY = Coordinate.getZOf(a, -1703014429) + (int) (t * deltaY);
		out.setXZ(interpolatedX, interpolatedY, (byte) -84);

		int deltaRotation = RotationMath.curveRotation(a.getRotationValue((byte) -122), b.getRotationValue((byte) -41), (byte) 70);

		int interpolatedRotation = a.getRotationValue((byte) -47) + (int) (t * deltaRotation);
		Coordinate.setRotationOf(out, interpolatedRotation, (byte) -12);

		return progress >= 1.0F;
	}

	@Override
	boolean renderTileOverlay(Coordinate pos, int localX, int localY, int localZ) {
		try {
			if (startTick * -1138659955 >= endTick * 479728603) {
				if (localZ >= -535910673) {
					throw new IllegalStateException();
				}
				Coordinate.assign(pos, endPos, -318949387);
				return true;
			}

			// Same eased blend as checkBounds, applied to pos.
			float progress = Timing.ease(localX, startTick * -1138659955, endTick * 479728603, 382478935);

			Coordinate a = startPos;
			Coordinate b = endPos;

			float time = Math.max(0.0f, Math.min(progress, 1.0f));

			int deltaX = b.getX((byte) 2) - a.getX((byte) 2);
			int deltaY = Coordinate.getZOf(b, -1552758794) - Coordinate.getZOf(a, 614872534);
			int newX = a.getX((byte) 2) + (int) (time * deltaX);
			int newY = Coordinate.getZOf(a, -1046990635) + (int) (time * deltaY);
			pos.setXZ(newX, newY, (byte) -115);

			int deltaRotation = RotationMath.curveRotation(a.getRotationValue((byte) -125), b.getRotationValue((byte) -116), (byte) 97);

			int newRotation = a.getRotationValue((byte) -109) + (int) (time * deltaRotation);
			Coordinate.setRotationOf(pos, newRotation, (byte) -3);

			if (progress >= 1.0F) {
				if (localZ >= -535910673) {
					throw new IllegalStateException();
				}
				return true;
			}
			return false;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, new StringBuilder().append("rn.ag(").append(')').toString());
		}
	}

	@Override
	boolean hitTest(Coordinate pos, int localX, int localY) {
		if (-1138659955 * startTick >= 479728603 * endTick) {
            Coordinate.assign(pos, endPos, -318949387);
            return true;
		}

		float progress = Timing.ease(localX, startTick * -1138659955, endTick * 479728603, 382478935);

		Coordinate a = startPos;
		Coordinate b = endPos;

		float time = Math.max(0.0f, Math.min(progress, 1.0f));

		int diffX = b.getX((byte) 2) - a.getX((byte) 2);
		int diffZ = Coordinate.getZOf(b, -1917035823) - Coordinate.getZOf(a, -521631237);
		int posX = a.getX((byte) 2) + (int) (time * diffX);
		int posZ = Coordinate.getZOf(a, 1299677348) + (int) (time * diffZ);

		pos.setXZ(posX, posZ, (byte) -116);

		int diffRotation = RotationMath.curveRotation(a.getRotationValue((byte) -97), b.getRotationValue((byte) -100), (byte) 104);

		int posRotation = a.getRotationValue((byte) -82) + (int) (time * diffRotation);

		Coordinate.setRotationOf(pos, posRotation, (byte) -36);

		return progress >= 1.0F;
	}

	static boolean isItem(int id) {
		try {
			return (client.optionBits * 959732103 & 4) != 0;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, new StringBuilder().append("rn.ct(").append(')').toString());
		}
	}

	@Override
	boolean clipTest(Coordinate out, int offsetX, int offsetY) {
		if (-1138659955 * startTick >= 479728603 * endTick) {
			Coordinate.assign(out, endPos, -318949387);
			return true;
		}

		float phase = Timing.ease(offsetX, -1138659955 * startTick, endTick * 479728603, 382478935);

		Coordinate start = startPos;
		Coordinate end = endPos;

		float alpha = Math.max(0.0f, Math.min(phase, 1.0f));

		int deltaX = end.getX((byte) 2) - start.getX((byte) 2);
		int deltaY = Coordinate.getZOf(end, 1426773909) - Coordinate.getZOf(start, 1553457825);

		int interpolatedX = start.getX((byte) 2) + (int) (alpha * deltaX);
		int interpolatedY = Coordinate.getZOf(start, 1460658813) + (int) (alpha * deltaY);

		out.setXZ(interpolatedX, interpolatedY, (byte) -35);

		int angleDelta = RotationMath.curveRotation(start.getRotationValue((byte) -69), end.getRotationValue((byte) -107), (byte) 3);

		int interpolatedAngle = start.getRotationValue((byte) -18) + (int) (alpha * angleDelta);

		Coordinate.setRotationOf(out, interpolatedAngle, (byte) -90);

		return phase >= 1.0f;
	}

	public static short[][] shortGrid;

	public static void reset(BufferedOutput rng) {
		if (rng == null) {
			rng.clearAll();
			return;
		}

		// Clears the queued nodes and the pending byte count together.
		rng.nodeQueue.clear();
		rng.pendingBytes = 0;
	}
	
	public static void bindListener(TextEditor editor, Listener listener) {
		if (editor == null) {
			editor.deleteCharForward();
			return;
		}
		
		// Replaces whatever listener the editor held before.
		editor.caretListener = listener;
	}

}
