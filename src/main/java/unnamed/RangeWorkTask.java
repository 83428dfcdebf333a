/*
 * A Callable that runs a slice of a shared TrackEntry job array from workStart up to, but not
 * including, workEnd. call wraps a RuntimeException with its tag, while runRange and
 * runRangeStatic run the same loop without wrapping. The remaining statics are separate helpers: a
 * readiness check under a synthesizer's lock, triangle dispatch for one model face, and executor
 * shutdown.
 */
package unnamed;

import java.util.concurrent.Callable;

class RangeWorkTask implements Callable
{
	public static final int ENABLED = 1;
	static final int BATCH_SIZE = 16;
	final TrackEntry[] curveLoadJobs;
	final int workStart;
	final int workEnd;
	final AnimMaya owner;

	/**
	 * The jobs array is kept by reference, so several tasks can cover separate ranges of one
	 * array; start must not exceed end, and end must not exceed jobs.length. An equal start and
	 * end runs nothing.
	 */
	RangeWorkTask(AnimMaya owner, int start, int end, TrackEntry[] jobs) {
		this.owner = owner;
		this.workStart = start;
		this.workEnd = end;
		this.curveLoadJobs = jobs;
	}

	@Override
	public Object call() {
		try {
			for(int i = this.workStart; i < this.workEnd; ++i) {
				TrackEntry job = this.curveLoadJobs[i];
				job.call();
			}

			return null;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "sy.call(" + ')');
		}
	}

	public Object runRange() {
		for(int i = this.workStart; i < this.workEnd; ++i) {
			TrackEntry job = this.curveLoadJobs[i];
			job.call();
		}

		return null;
	}

	public static Object runRangeStatic(RangeWorkTask task) {
		for(int i = task.workStart; i < task.workEnd; ++i) {
			TrackEntry job = task.curveLoadJobs[i];
			job.call();
		}

		return null;
	}

	public static boolean isLoaded(MidiSynthesizer midiSynth) {
		// The readiness check runs while holding midiSynth.lock, so it cannot overlap other code
		// that locks the same object.
		synchronized(midiSynth.lock) {
			return SequenceData.isReady(midiSynth.sequence);
		}
	}

	static final int TIMEOUT = 334;
	static SyncHandle CACHE;

	/**
	 * Chooses a Camera triangle routine for one face, using the nine coordinates and three colors
	 * as given. A null data draws nothing.
	 */
	public static void drawCurve(ModelData2 data, int face, float coord0, float coord1, float coord2, float coord3, float coord4, float coord5, float coord6, float coord7, float coord8, int color0, int color1, int color2) {
		if (data == null) {
			return;
		} else {
			boolean textured;
			int vertexC;
			int vertexA;
			int vertexB;
			if (data.faceTextures != null && data.faceTextures[face] != -1) {
				if (data.faceLabels2 != null && data.faceLabels2[face] != -1) {
					// Only the low byte of the entry is used as an index, so 261 selects entry 5.
					vertexC = data.faceLabels2[face] & 255;
					vertexA = data.skinVertexA[vertexC];
					vertexB = data.faceSkinIds[vertexC];
					// vertexC serves first as that index and is overwritten last, so A and B must
					// be read before it.
					vertexC = data.faceLabels[vertexC];
				} else {
					vertexA = data.faceVertexA[face];
					vertexB = data.faceVertexB[face];
					vertexC = data.faceVertexC[face];
				}

				// a single color is used when the second color slot is unset
				if (data.faceColorB[face] == -1) {
					Camera.drawMappedTriangle(coord0, coord1, coord2, coord3, coord4, coord5, coord6, coord7, coord8, color0, color0, color0, ModelData2.projectedX[vertexA], ModelData2.projectedX[vertexB], ModelData2.projectedX[vertexC], ModelData2.projectedY[vertexA], ModelData2.projectedY[vertexB], ModelData2.projectedY[vertexC], ModelData2.vertexZ[vertexA], ModelData2.vertexZ[vertexB], ModelData2.vertexZ[vertexC], data.faceTextures[face]);
				} else {
					Camera.drawMappedTriangle(coord0, coord1, coord2, coord3, coord4, coord5, coord6, coord7, coord8, color0, color1, color2, ModelData2.projectedX[vertexA], ModelData2.projectedX[vertexB], ModelData2.projectedX[vertexC], ModelData2.projectedY[vertexA], ModelData2.projectedY[vertexB], ModelData2.projectedY[vertexC], ModelData2.vertexZ[vertexA], ModelData2.vertexZ[vertexB], ModelData2.vertexZ[vertexC], data.faceTextures[face]);
				}
			} else {
				// Faces without a texture id pick between flat and shaded routines, each with a
				// textured and a plain form.
				textured = data.isTexturedFace(face);
				if (data.faceColorB[face] == -1 && textured) {
					// A flat face takes one palette entry, looked up through faceColorA, instead
					// of the three vertex colors.
					Camera.drawFlatTriangleTextured(coord0, coord1, coord2, coord3, coord4, coord5, coord6, coord7, coord8, ModelData2.faceGroupsA[data.faceColorA[face]]);
				} else if (data.faceColorB[face] == -1) {
					Camera.drawFlatTriangle(coord0, coord1, coord2, coord3, coord4, coord5, coord6, coord7, coord8, ModelData2.faceGroupsA[data.faceColorA[face]]);
				} else if (textured) {
					Camera.drawShadedTriangleTextured(coord0, coord1, coord2, coord3, coord4, coord5, coord6, coord7, coord8, color0, color1, color2);
				} else {
					Camera.drawShadedTriangle(coord0, coord1, coord2, coord3, coord4, coord5, coord6, coord7, coord8, color0, color1, color2);
				}
			}

		}
	}

	public static void shutdownAll(AsyncLoader loader) {
		// The loader's executor is shut down and the field cleared; a null loader ends in a
		// NullPointerException.
		loader.executor.shutdown();
		loader.executor = null;
	}
}
