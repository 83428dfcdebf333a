/*
 * Decodes animation sequence definitions from an opcode byte stream, keeps them in shared caches,
 * and turns one frame of a sequence into an animated copy of a model. Loaders look in
 * sequenceCache first; on a miss they read the file from archive group 12, run the opcode loop
 * until a 0 byte, apply defaults with finishLoad, and cache the result even when no file was
 * found. A sequence uses one of two frame sources. If frameGroupId reads back negative, each
 * frameIds entry packs a frame-group id in its high 16 bits and a member in its low 16. Otherwise
 * a single AnimMaya is resolved through spriteCache. Frame builders copy the model and apply the
 * frame. The two-sequence builders first limit each sequence to animatedSlots or mergeMask, then
 * pass the result to SensorUtil.invalidate.
 */
package unnamed;

import com.google.common.collect.ImmutableSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.runelite.api.Animation;
import net.runelite.api.Model;

/**
 * One decoded sequence definition. Most int fields are stored multiplied by a constant and read
 * back through another constant, so any new reader or writer must use the same factor as the
 * existing code for that field.
 */
public class AnimSequence extends AnimBase implements Animation
{
	/**
	 * Written by opcode 5 from one unsigned byte, then scaled. The constructor gives it a default
	 * for sequences without that opcode.
	 */
	public int priority;
	/**
	 * Sum of every frameLengths entry, each multiplied by -1886896297. It is recomputed by
	 * finishLoad and its sibling default methods, and it wraps on int overflow like any int sum.
	 */
	public int totalLength;
	/**
	 * The decoders test the literal opcode values, not these constants. Changing a constant here
	 * does not change how a stream is read.
	 */
	static final int OPCODE_FRAMES = 1;
	/**
	 * When true and neither sequence is Maya based, buildCombinedFrame, blendFrames and
	 * buildCombinedFrameStatic hand the work to buildBlendedFrame. The static initializer sets it
	 * to false.
	 */
	static boolean debugMode;
	static final int OPCODE_WEIGHT_B = 7;
	static final int OPCODE_RESTART_MODE = 11;
	static final int OPCODE_FRAME_SETS = 14;
	/**
	 * Optional second frame for each primary frame index, packed like frameIds. Some builders
	 * apply it after the primary frame, but only when its index is inside the array, its group
	 * loads, and its member is not 65535.
	 */
	int[] secondaryFrames;
	static final int OPCODE_POST_PROCESS = 19;
	/**
	 * Sequences keyed by sequence id, with capacity 64. A sequence is cached even when its file
	 * was missing, so later lookups return the same default-filled object.
	 */
	public static ObjectCache sequenceCache = new ObjectCache(64);
	/**
	 * getId returns this value. The tween builders also compare it with ROTATE_SEQUENCE_IDS, and a
	 * match there stops interpolation at the last frame.
	 */
	public int animationId = -1;
	/**
	 * Frame-set Configs keyed by group id, used by getFrameSet, loadFrameSet and fetchFrameSet.
	 * Only non-null loads are stored, so a missing group is asked for again on every call.
	 */
	public static ObjectCache frameGroupCache = new ObjectCache(100);
	static final int OPCODE_FRAME_STEP = 2;
	static final int OPCODE_MERGE_MASK = 17;
	/**
	 * Opcode 13 writes a 3-byte medium value here, scaled. Every reader multiplies by -2142444285,
	 * and a non-negative result is what hasSprite and isMayaAnim treat as a Maya sequence. That
	 * same product is the id used for spriteCache and MayaLoadState.
	 */
	public int frameGroupId = 1130320469;
	/**
	 * Filled by opcode 14 and created on first use. It maps an unsigned-short key to an ArrayList
	 * of TileBounds. Repeated keys add to the existing list, and entries whose bounds decode to
	 * null are dropped.
	 */
	public Map frameSetsByGroup;
	int walkFlags = 0;
	public int leftHandSlot;
	/**
	 * Each entry is (group << 16) + member. Builders split it with >> 16 for the Config to load
	 * and & 0xffff for the member within that Config.
	 */
	public int[] frameIds;
	int walkBase = 0;
	static final int OPCODE_END = 0;
	/**
	 * Runs parallel to frameIds, because opcode 1 sizes both arrays from one count. The tween
	 * builders pass frameLengths[frame] as the span to interpolate over.
	 */
	public int[] frameLengths;
	public static ObjectCache spriteCache = new ObjectCache(100);
	/**
	 * Slot indexes read by opcode 3, with one extra trailing entry used as a sentinel. Null means
	 * the whole frame applies, and the combined builders then skip the subset step.
	 */
	int[] animatedSlots;
	/**
	 * Opcode 17 creates it with 256 entries, one for each unsigned byte value, and sets true at
	 * each listed index. Maya combined builders pass it to ModelData2.animate. If it is null and
	 * both sequences are Maya based, only this sequence's frame is applied.
	 */
	boolean[] mergeMask;
	public int frameCount;
	public boolean hasPostProcess;
	/**
	 * Matches the 2 returned by the status methods when no Maya animation could be loaded, or when
	 * getLoadStatus is asked about a frame-set sequence.
	 */
	public static final int MISSING_STATUS = 2;
	public int weightA;
	public int weightB;
	public int weightC;
	public boolean flagTrue;
	public int restartSlot;
	public int restartMode;
	int seqId;
	/**
	 * Sequence ids whose interpolation never wraps. When the next frame would run past the end,
	 * the tween builders set it to -1 so only the current frame is used.
	 */
	public static final Set ROTATE_SEQUENCE_IDS;
	/**
	 * Written by opcode 2 and read back through * 780273437. At the end of the sequence the tween
	 * builders subtract it from the next-frame index to loop back.
	 */
	public int frameStep = 412814539;
	static String label;

	static
	{
		debugMode = false;
		ROTATE_SEQUENCE_IDS = ImmutableSet.of(Integer.valueOf(472), Integer.valueOf(1729));
	}

	/**
	 * Unboxes the result of Lookup.find, so a null result throws NullPointerException here.
	 */
	public static int lookup(LookupKey key, int index, LookupTable table)
	{
		return (Integer) Lookup.find(key, index, table, -1970140093);
	}

	/**
	 * Returns true whenever weightA or weightB reads back positive. Otherwise the answer comes
	 * from the frame itself: hasAlphaTransform of the frame-set member, or hasEventsFlag of a
	 * complete Maya animation. It returns false when neither source is available. On most paths
	 * condition must exceed 3, or IllegalStateException is thrown.
	 */
	public static boolean isFrameLoadedFor(AnimSequence seq, int frame, byte condition)
	{
		if (seq == null)
		{
			return seq.isFrameLoaded(frame, condition);
		}

		try
		{
			if (1853075277 * seq.weightA <= 0)
			{
				if (condition <= 3)
					throw new IllegalStateException();

				if (seq.weightB * -460905393 <= 0)
				{
					if (!seq.hasSprite(714024295))
					{
						if (condition <= 3)
							throw new IllegalStateException();

						// The high half selects the frame group to load and the low half selects
						// the member inside it.
						int packed = seq.frameIds[frame];
						Config config = SceneRegion.loadRegion(packed >> 16, -5479284);
						int member = packed & 0xffff;
						if (config == null)
						{
							if (condition <= 3)
								throw new IllegalStateException();

							return false;
						}

						return config.hasAlphaTransform(member, 1958084273);
					}

					// The same scaled frameGroupId that made hasSprite return true now serves as
					// the Maya animation id.
					int spriteId = seq.frameGroupId * -2142444285;
					AnimMaya cached = (AnimMaya) spriteCache.get(spriteId);
					AnimMaya resolved;
					if (null != cached)
					{
						if (condition <= 3)
							throw new IllegalStateException();

						resolved = cached;
					}
					else
					{
						// On a cache miss the animation is built from the animation and skeleton
						// archives. Only a non-null result is cached, so a missing animation is
						// loaded again on the next call.
						AnimMaya loaded = CacheRegistryA.loadMaya(MayaArchives.animations, SkeletonArchives.skeletons, spriteId, 810637839);
						if (null != loaded)
							ObjectCache.put(spriteCache, loaded, spriteId);

						resolved = loaded;
					}

					AnimMaya checked = resolved;
					AnimMaya visible;
					// An animation that is loaded but not complete counts as absent, so the method
					// returns false until isCompleteFor passes.
					if (null != checked && AnimMaya.isCompleteFor(checked, -915816223))
					{
						if (condition <= 3)
							throw new IllegalStateException();

						visible = checked;
					}
					else
					{
						visible = null;
					}

					AnimMaya sprite = visible;
					if (sprite == null)
					{
						if (condition <= 3)
							throw new IllegalStateException();

						return false;
					}

					return sprite.hasEventsFlag((byte) 62);
				}
			}

			return true;
		}
		catch (RuntimeException e)
		{
			// Any runtime error is rethrown through ErrorWrapper.wrap, tagged with a short method
			// label.
			throw ErrorWrapper.wrap(e, new StringBuilder().append("ol.ar(").append(')').toString());
		}
	}

	/** The frame count of a Maya sequence (computeMayaLength under the name the playback code uses). */
	public static int computeWalkLength(AnimSequence seq, int condition)
	{
		return computeMayaLength(seq, condition);
	}

	/** Whether the sequence's frames are loaded (isLoadedFor); condition must be below 32. */
	public static boolean hasFramesStatic(AnimSequence seq, byte condition)
	{
		return isLoadedFor(seq, condition);
	}

	/** Whether the frame changes face transparency (isFrameLoadedFor); condition must exceed 3. */
	public static boolean hasTransparency(AnimSequence seq, int frame, byte condition)
	{
		return isFrameLoadedFor(seq, frame, condition);
	}

	/** Whether the sequence is a Maya animation, whose frames have no frame lengths. */
	public boolean isAlternate(int condition)
	{
		return hasSprite(condition);
	}

	/** The spot-animation model at a frame (buildFrame); condition is passed on. */
	public ModelData2 applyTexture(ModelData2 model, int frame, short condition)
	{
		return buildFrame(model, frame, condition);
	}

	/**
	 * Resolves the Maya animation through spriteCache, loading and caching it on a miss. It
	 * returns 0 when the animation is complete, 1 when it is loaded but incomplete, and 2
	 * (MISSING_STATUS) when it cannot be loaded. mayaStatusOf and queryMayaStatus repeat these
	 * steps.
	 */
	public static int getMayaStatus(int id)
	{
		AnimMaya cached = (AnimMaya) spriteCache.get(id);
		AnimMaya resolved;
		if (cached != null)
		{
			resolved = cached;
		}
		else
		{
			AnimMaya loaded = CacheRegistryA.loadMaya(MayaArchives.animations, SkeletonArchives.skeletons, id, 810637839);
			if (loaded != null)
				ObjectCache.put(spriteCache, loaded, id);

			resolved = loaded;
		}

		AnimMaya checked = resolved;
		if (checked == null)
			return 2;

		return AnimMaya.isCompleteFor(checked, -309548105) ? 0 : 1;
	}

	/**
	 * Cache-or-load entry point for a sequence id. finishLoad runs even when the archive returns
	 * no bytes, so a missing id yields a default sequence that is then cached.
	 */
	public static AnimSequence getAnimSequenceById(int id)
	{
		AnimSequence cached = (AnimSequence) sequenceCache.get(id);
		if (cached != null)
			return cached;

		// Archive group 12 holds sequence definitions. The decode below runs only when the file
		// exists.
		byte[] data = SceneUtils.cache.getFile(12, id, 584982574);
		AnimSequence seq = new AnimSequence();
		// seqId is stored scaled. getSeqId, currentSeqId and seqIdValue read it back through
		// -1129501115.
		seq.seqId = -544099187 * id;
		if (null != data)
			seq.decodeBody(new Buffer2(data), 458242773);

		// Must run after decoding. It depends on whether opcodes 3 and 17 set animatedSlots or
		// mergeMask, and on opcode 1 having filled frameLengths.
		seq.finishLoad((byte) 1);
		ObjectCache.put(sequenceCache, seq, id);
		return seq;
	}

	/**
	 * Reads one unsigned short and four unsigned bytes. All five are consumed even when null is
	 * returned, so the buffer always moves past the record. A TileBounds is built only when id and
	 * count are at least 1. The delay and range checks always pass, because unsigned reads are
	 * never negative.
	 */
	static TileBounds readBounds(Buffer2 buf)
	{
		if (null != buf)
		{
			int defaultId = 0;
			int defaultMode = -1;
			int defaultCount = 0;
			int defaultDelay = 0;
			int defaultRange = 0;
			int id = buf.readUnsignedShort(2062762458);
			int mode = Buffer2.readUnsignedByte(buf, (byte) 19);
			int count = Buffer2.readUnsignedByte(buf, (byte) -37);
			int delay = Buffer2.readUnsignedByte(buf, (byte) -60);
			int range = Buffer2.readUnsignedByte(buf, (byte) -9);
			if (id >= 1 && count >= 1 && delay >= 0 && range >= 0)
				return new TileBounds(id, mode, count, delay, range);
		}

		return null;
	}

	/**
	 * Fills in defaults once the opcodes have been read, and condition must be 1. leftHandSlot and
	 * restartSlot each read back -1 when no opcode set them. They become 0 if the sequence has
	 * neither animatedSlots nor mergeMask, and another fixed stored value otherwise. totalLength
	 * is then rebuilt from frameLengths.
	 */
	void finishLoad(byte condition)
	{
		try
		{
			if (1794806863 * this.leftHandSlot == -1)
			{
				if (condition != 1)
					throw new IllegalStateException();

				// With condition 1 this early return never fires, so a sequence without
				// animatedSlots falls through to the mergeMask test.
				if (null == this.animatedSlots)
				{
					if (condition != 1)
						return;

					if (this.mergeMask == null)
						this.leftHandSlot = 0;
					else
						this.leftHandSlot = 2103969118;
				}
				else
				{
					this.leftHandSlot = 2103969118;
				}
			}

			if (-1 == this.restartSlot * 1795231779)
			{
				if (condition != 1)
					throw new IllegalStateException();

				if (null == this.animatedSlots)
				{
					if (condition != 1)
						throw new IllegalStateException();

					if (this.mergeMask == null)
					{
						this.restartSlot = 0;
					}
					else
					{
						if (condition != 1)
							throw new IllegalStateException();

						this.restartSlot = -2142224618;
					}
				}
				else
				{
					this.restartSlot = -2142224618;
				}
			}

			if (null != this.frameLengths)
			{
				if (condition != 1)
					return;

				// Reset before summing, so calling this twice does not double the total. Example:
				// frameLengths {3, 4} gives the products of 3 and 4 with -1886896297, added
				// together.
				this.totalLength = 0;

				for (int i = 0; i < this.frameLengths.length; ++i)
				{
					if (condition != 1)
						throw new IllegalStateException();

					this.totalLength += -1886896297 * this.frameLengths[i];
				}
			}

			return;
		}
		catch (RuntimeException e)
		{
			throw ErrorWrapper.wrap(e, new StringBuilder().append("ol.ay(").append(')').toString());
		}
	}

	/**
	 * Same 0/1/2 status as getMayaStatus: 0 means complete, 1 means loaded but incomplete, 2 means
	 * not loadable.
	 */
	public static int mayaStatusOf(int id)
	{
		AnimMaya cached = (AnimMaya) spriteCache.get(id);
		AnimMaya resolved;
		if (cached != null)
		{
			resolved = cached;
		}
		else
		{
			AnimMaya loaded = CacheRegistryA.loadMaya(MayaArchives.animations, SkeletonArchives.skeletons, id, 810637839);
			if (loaded != null)
				ObjectCache.put(spriteCache, loaded, id);

			resolved = loaded;
		}

		AnimMaya checked = resolved;
		if (checked == null)
			return 2;

		return AnimMaya.isCompleteFor(checked, -1083523274) ? 0 : 1;
	}

	/**
	 * Returns the complete Maya animation for this sequence, or null when the sequence is
	 * frame-set based or the animation is missing or incomplete. condition must be 15. Every
	 * internal caller passes 15.
	 */
	public AnimMaya getSpriteOrNull(byte condition)
	{
		try
		{
			if (this.hasSprite(440092821))
			{
				if (condition != 15)
					throw new IllegalStateException();

				int spriteId = this.frameGroupId * -2142444285;
				AnimMaya cached = (AnimMaya) spriteCache.get(spriteId);
				AnimMaya resolved;
				if (null != cached)
				{
					if (condition != 15)
						throw new IllegalStateException();

					resolved = cached;
				}
				else
				{
					AnimMaya loaded = CacheRegistryA.loadMaya(MayaArchives.animations, SkeletonArchives.skeletons, spriteId, 810637839);
					if (loaded != null)
						ObjectCache.put(spriteCache, loaded, spriteId);

					resolved = loaded;
				}

				AnimMaya checked = resolved;
				if (null != checked)
				{
					if (condition != 15)
						throw new IllegalStateException();

					if (AnimMaya.isCompleteFor(checked, -1512727056))
					{
						if (condition != 15)
							throw new IllegalStateException();

						return checked;
					}
				}

				return null;
			}

			return null;
		}
		catch (RuntimeException e)
		{
			throw ErrorWrapper.wrap(e, new StringBuilder().append("ol.am(").append(')').toString());
		}
	}

	/**
	 * Returns the sequence's own array, so changes a caller makes to it change this sequence's
	 * frame lengths and any totalLength recomputed later.
	 */
	@Override
	public int[] getFrameLengths()
	{
		return this.frameLengths;
	}

	/**
	 * mode is ignored. This always uses SlotTable.DEFAULT_INSTANCE.
	 */
	ModelData2 buildDefaultFrame(ModelData2 model, int index, int rotation, byte mode)
	{
		// orientation is taken from rotation, and buildOrientedFrame uses only its low two bits.
		return buildOrientedFrame(SlotTable.DEFAULT_INSTANCE, model, index, rotation);
	}

	@Override
	public void setRestartMode(int restartMode)
	{
		// Stored scaled. getRestartMode reads it back through -1553941237.
		this.restartMode = restartMode * 1057498787;
	}

	/**
	 * Builds one frame on a scratch copy of model. The condition argument is not read. A negative
	 * frame on a frame-set sequence selects the interpolating path. Any other frame is applied
	 * as-is, from either its frame-set member or the Maya animation.
	 */
	ModelData2 buildFrame(ModelData2 model, int frame, short condition)
	{
		if (frame < 0 && !this.isMayaAnim())
		{
			// Clearing the sign bit exposes the packed fields: bits 16 to 29 become archiveId and
			// the low 16 bits the frame index. Example: frame 0x80030005 gives delta 0x00030005,
			// archiveId 3, frame2 5 and nextFrame 6.
			int delta = frame ^ 0x80000000;
			int archiveId = delta >> 16 & 0x3fff;
			int frame2 = delta & 0xffff;
			int nextFrame = frame2 + 1;
			// This builder never wraps. Past the last frame there is no next frame, so nextConfig
			// stays null and nextFileId stays -1.
			if (nextFrame >= this.frameIds.length)
				nextFrame = -1;

			int packed = this.frameIds[frame2];
			// Frames here come from ClientHolder.frameSource, not from SceneRegion as in the
			// non-interpolating path.
			Config config = ClientHolder.frameSource.getFrames(packed >> 16);
			int fileId = packed & 0xffff;
			int nextFileId = -1;
			Config nextConfig = null;
			if (nextFrame != -1)
			{
				int nextPacked = this.frameIds[nextFrame];
				nextConfig = ClientHolder.frameSource.getFrames(nextPacked >> 16);
				nextFileId = nextPacked & 0xffff;
			}

			// With no Config the model is copied with no frame applied, so the caller still
			// receives a usable model.
			if (config == null)
				return model.copyToScratch(true);

			// The copy flag is true only when the current frame has no alpha. It is passed before
			// the current and next frames are interpolated over frameLengths[frame2].
			ModelData2 copy = model.copyToScratch(!config.frames[fileId].hasAlpha);
			copy.animateFrames(SlotTable.DEFAULT_INSTANCE, config, fileId, nextConfig, nextFileId, archiveId, this.frameLengths[frame2]);
			return copy;
		}

		// A Maya sequence given a negative frame keeps only the low 16 bits as its frame index and
		// drops the interpolation fields.
		if (frame < 0)
			frame = (frame ^ 0x80000000) & 0xffff;

		int index = frame;
		ModelData2 source = model;
		AnimSequence seq = this;
		int guard = 187;
		try
		{
			ModelData2 result;
			if (!seq.hasSprite(1897262230))
			{
				if (guard != 187)
					throw new IllegalStateException();

				int packed = seq.frameIds[index];
				Config config = SceneRegion.loadRegion(packed >> 16, -247216279);
				int member = packed & 0xffff;
				if (config == null)
				{
					if (guard != 187)
						throw new IllegalStateException();

					result = source.copyToScratch(true);
				}
				else
				{
					boolean flag;
					// The copy flag is the inverse of hasAlphaTransform for this member, and the
					// Maya branch below does the same with hasEventsFlag.
					if (!config.hasAlphaTransform(member, 2118580299))
					{
						if (guard != 187)
							throw new IllegalStateException();

						flag = true;
					}
					else
					{
						flag = false;
					}

					ModelData2 copy = source.copyToScratch(flag);
					ModelData2.applyFrame(copy, config, member);
					result = copy;
				}
			}
			else
			{
				int spriteId = seq.frameGroupId * -2142444285;
				AnimMaya cached = (AnimMaya) spriteCache.get(spriteId);
				AnimMaya resolved;
				if (cached != null)
				{
					if (guard != 187)
						throw new IllegalStateException();

					resolved = cached;
				}
				else
				{
					AnimMaya loaded = CacheRegistryA.loadMaya(MayaArchives.animations, SkeletonArchives.skeletons, spriteId, 810637839);
					if (loaded != null)
					{
						if (guard != 187)
							throw new IllegalStateException();

						ObjectCache.put(spriteCache, loaded, spriteId);
					}

					resolved = loaded;
				}

				AnimMaya checked = resolved;
				AnimMaya visible;
				if (checked != null)
				{
					if (guard != 187)
						throw new IllegalStateException();

					if (AnimMaya.isCompleteFor(checked, -1369722628))
					{
						if (guard != 187)
							throw new IllegalStateException();

						visible = checked;
					}
					else
					{
						visible = null;
					}
				}
				else
				{
					visible = null;
				}

				AnimMaya sprite = visible;
				if (sprite == null)
				{
					if (guard != 187)
						throw new IllegalStateException();

					result = source.copyToScratch(true);
				}
				else
				{
					boolean flag;
					if (!sprite.hasEventsFlag((byte) 120))
					{
						if (guard != 187)
							throw new IllegalStateException();

						flag = true;
					}
					else
					{
						flag = false;
					}

					ModelData2 copy = source.copyToScratch(flag);
					copy.animateFrame(sprite, index);
					result = copy;
				}
			}

			return result;
		}
		catch (RuntimeException e)
		{
			throw ErrorWrapper.wrap(e, new StringBuilder().append("ol.al(").append(')').toString());
		}
	}

	/**
	 * Combines this sequence's frame with other's frame on one shared copy. Either frame may be
	 * negative, and then only its low 16 bits are used. The condition argument is not read. A
	 * missing frame group on one side falls back to the other side's frame built alone.
	 */
	public ModelData2 buildCombinedFrame(ModelData2 model, int frame, AnimSequence other, int otherFrame, int condition)
	{
		if (frame < 0)
			frame = (frame ^ 0x80000000) & 0xffff;

		if (otherFrame < 0)
			otherFrame = (otherFrame ^ 0x80000000) & 0xffff;

		int otherIndex = otherFrame;
		AnimSequence second = other;
		int index = frame;
		ModelData2 source = model;
		AnimSequence seq = this;
		int guard = 1694329828;
		try
		{
			if (debugMode)
			{
				if (guard <= 798360763)
					throw new IllegalStateException();

				if (!seq.hasSprite(-964078597))
				{
					if (guard <= 798360763)
						throw new IllegalStateException();

					if (!second.hasSprite(373293630))
					{
						if (guard <= 798360763)
							throw new IllegalStateException();

						return buildBlendedFrame(seq, source, index, second, otherIndex, 2120417893);
					}
				}
			}

			// The starting model is copied without a frame. Every later step writes into this one
			// result.
			ModelData2 result = source.copyToShared(false);
			boolean hasSecondary = false;
			Config config = null;
			TileGroup animData = null;
			if (!seq.hasSprite(-1056235022))
			{
				int packed = seq.frameIds[index];
				config = SceneRegion.loadRegion(packed >> 16, 1880765274);
				// From here on index holds the frame-set member, not the original frame index.
				index = packed & 0xffff;
				if (null == config)
				{
					if (guard <= 798360763)
						throw new IllegalStateException();

					// This frame's group is not loaded, so only other's frame is returned, built
					// by buildAnimatedFrame.
					return second.buildAnimatedFrame(source, otherIndex, (byte) -115);
				}

				if (!second.hasSprite(808748803))
				{
					if (guard <= 798360763)
						throw new IllegalStateException();

					// Without animatedSlots, or without another frame (-1), there is nothing to
					// split, so this whole frame is applied and returned.
					if (null == seq.animatedSlots)
					{
						ModelData2.applyFrame(result, config, index);
						return result;
					}

					if (otherIndex == -1)
					{
						if (guard <= 798360763)
							throw new IllegalStateException();

						ModelData2.applyFrame(result, config, index);
						return result;
					}
				}

				if (seq.animatedSlots == null)
				{
					ModelData2.applyFrame(result, config, index);
					return result;
				}

				if (otherIndex == -1)
				{
					if (guard <= 798360763)
						throw new IllegalStateException();

					ModelData2.applyFrame(result, config, index);
					return result;
				}

				// hasSecondary is true only when other is Maya based. In that case this frame's
				// slot subset is held back until after other's Maya frame has been applied.
				hasSecondary = second.hasSprite(-725110837);
				if (!hasSecondary)
				{
					if (guard <= 798360763)
						throw new IllegalStateException();

					ModelData2.applyFrameSubsetTo(result, config, index, seq.animatedSlots, false);
				}
			}
			else
			{
				if (guard <= 798360763)
					throw new IllegalStateException();

				AnimMaya sprite = seq.getSpriteOrNull((byte) 15);
				if (null == sprite)
				{
					if (guard <= 798360763)
						throw new IllegalStateException();

					return result;
				}

				// When both sequences are Maya based and there is no mergeMask, only this
				// sequence's frame is applied.
				if (second.hasSprite(1076999793) && null == seq.mergeMask)
				{
					result.animateFrame(sprite, index);
					return result;
				}

				animData = sprite.animData;
				TileGroup data = animData;
				int spriteFrame = index;
				boolean[] mask = seq.mergeMask;
				boolean blend;
				if (!second.hasSprite(-1729740320))
				{
					if (guard <= 798360763)
						throw new IllegalStateException();

					blend = true;
				}
				else
				{
					blend = false;
				}

				// The last argument is true only when other is frame-set based. Maya data from
				// this sequence is applied first with the merge flag false.
				ModelData2.animate(result, data, sprite, spriteFrame, mask, false, blend);
			}

			if (second.hasSprite(836900580))
			{
				if (guard <= 798360763)
					throw new IllegalStateException();

				AnimMaya otherSprite = second.getSpriteOrNull((byte) 15);
				if (otherSprite == null)
				{
					if (guard <= 798360763)
						throw new IllegalStateException();

					return result;
				}

				if (animData == null)
				{
					if (guard <= 798360763)
						throw new IllegalStateException();

					// If this sequence is frame-set based it supplied no animData, so other's own
					// data is used instead.
					animData = otherSprite.animData;
				}

				// mergeMask may be null here. It is passed as is to ModelData2.animate.
				ModelData2.animate(result, animData, otherSprite, otherIndex, seq.mergeMask, true, true);
			}
			else
			{
				// Other is frame-set based. Its frame is applied through this sequence's
				// animatedSlots with the merge flag true, which is the reverse of the false used
				// for this sequence's own subset.
				int packed = second.frameIds[otherIndex];
				Config otherConfig = SceneRegion.loadRegion(packed >> 16, 1126420944);
				int otherMember = packed & 0xffff;
				if (otherConfig == null)
				{
					if (guard <= 798360763)
						throw new IllegalStateException();

					return seq.buildAnimatedFrame(source, index, (byte) -101);
				}

				ModelData2.applyFrameSubsetTo(result, otherConfig, otherMember, seq.animatedSlots, true);
			}

			// The held-back subset from the hasSecondary case is applied here. It runs last, so
			// this sequence's slots are written after other's Maya frame.
			if (hasSecondary && config != null)
				ModelData2.applyFrameSubsetTo(result, config, index, seq.animatedSlots, false);

			// Only full combined results reach this call. The early returns above skip it.
			SensorUtil.invalidate(result);
			return result;
		}
		catch (RuntimeException e)
		{
			throw ErrorWrapper.wrap(e, new StringBuilder().append("ol.au(").append(')').toString());
		}
	}

	/**
	 * Same lookup as getSpriteA. It returns the complete Maya animation for this sequence, or null
	 * for frame-set sequences and for missing or incomplete animations.
	 */
	public static AnimMaya getSpriteFor(AnimSequence anim)
	{
		if (anim == null)
			anim.getSpriteC();

		if (anim.hasSprite(526167821))
		{
			int spriteId = anim.frameGroupId * -2142444285;
			AnimMaya cached = (AnimMaya) spriteCache.get(spriteId);
			AnimMaya resolved;
			if (null != cached)
			{
				resolved = cached;
			}
			else
			{
				AnimMaya loaded = CacheRegistryA.loadMaya(MayaArchives.animations, SkeletonArchives.skeletons, spriteId, 810637839);
				if (loaded != null)
					ObjectCache.put(spriteCache, loaded, spriteId);

				resolved = loaded;
			}

			AnimMaya checked = resolved;
			AnimMaya visible;
			if (null != checked && AnimMaya.isCompleteFor(checked, -1682308998))
				visible = checked;
			else
				visible = null;

			return visible;
		}

		return null;
	}

	/**
	 * Passes 187, but buildFrame does not read its condition argument.
	 */
	public ModelData2 buildFrameDefault(ModelData2 model, int frame)
	{
		return this.buildFrame(model, frame, (short) 187);
	}

	/**
	 * Maya sequences report getMayaLength. Frame-set sequences report the number of frame lengths,
	 * and 1 when opcode 1 never ran.
	 */
	@Override
	public int getDuration()
	{
		return this.isMayaAnim() ? getMayaLength() : (this.frameLengths != null ? this.frameLengths.length : 1);
	}

	/**
	 * Same steps as getAnimSequenceById, except that seqId is stored with a different factor.
	 */
	public static AnimSequence getAnimSequenceAlt(int id)
	{
		AnimSequence cached = (AnimSequence) sequenceCache.get(id);
		if (cached != null)
			return cached;

		byte[] data = SceneUtils.cache.getFile(12, id, 584982574);
		AnimSequence seq = new AnimSequence();
		seq.seqId = -1950140837 * id;
		if (null != data)
			seq.decodeBody(new Buffer2(data), 1848391515);

		seq.finishLoad((byte) 1);
		ObjectCache.put(sequenceCache, seq, id);
		return seq;
	}

	/**
	 * Difference of the scaled walkBase and walkFlags values, both set by opcode 15. Sequences
	 * without that opcode keep the field defaults of 0, which gives 0.
	 */
	public static int computeMayaLength(AnimSequence seq, int condition)
	{
		if (seq == null)
			seq.getIdSpan(condition);

		try
		{
			return -1029766317 * seq.walkBase - seq.walkFlags * -1298860101;
		}
		catch (RuntimeException e)
		{
			throw ErrorWrapper.wrap(e, new StringBuilder().append("ol.ai(").append(')').toString());
		}
	}

	/**
	 * Cache-or-load for a frame-set Config by group id. A null load is not cached, so it is
	 * retried on every call.
	 */
	static Config getFrameSet(int id)
	{
		Config cached = (Config) frameGroupCache.get(id);
		if (cached != null)
			return cached;

		Config loaded = FrameLoader.load(FrameArchives.frames, SkeletonArchives.skeletons, id, 376547131);
		if (loaded != null)
			ObjectCache.put(frameGroupCache, loaded, id);

		return loaded;
	}

	/**
	 * Same combination rules as buildCombinedFrame, without the guard checks or the negative-frame
	 * unpacking. frame and otherFrame must be valid indexes into frameIds. otherFrame -1 is
	 * allowed on the frame-set path only before it is used as an index.
	 */
	public ModelData2 blendFrames(ModelData2 model, int frame, AnimSequence other, int otherFrame)
	{
		if (debugMode && !this.hasSprite(1341206696) && !other.hasSprite(1040218931))
			return buildBlendedFrame(this, model, frame, other, otherFrame, 2101557929);

		ModelData2 result = model.copyToShared(false);
		boolean hasSecondary = false;
		Config config = null;
		TileGroup animData = null;
		if (this.hasSprite(1653002995))
		{
			AnimMaya sprite = this.getSpriteOrNull((byte) 15);
			if (null == sprite)
				return result;

			if (other.hasSprite(158379179) && null == this.mergeMask)
			{
				result.animateFrame(sprite, frame);
				return result;
			}

			animData = sprite.animData;
			// The blend flag is true only when other is frame-set based. This sequence's Maya
			// frame goes in first, with the merge flag false.
			ModelData2.animate(result, animData, sprite, frame, this.mergeMask, false, !other.hasSprite(225325488));
		}
		else
		{
			int packed = this.frameIds[frame];
			config = SceneRegion.loadRegion(packed >> 16, -602934634);
			frame = packed & 0xffff;
			if (null == config)
				return other.buildAnimatedFrame(model, otherFrame, (byte) -4);

			// If other is frame-set based and there is no slot split (no animatedSlots, or
			// otherFrame -1), this whole frame is the result.
			if (!other.hasSprite(-1963952404) && (null == this.animatedSlots || otherFrame == -1))
			{
				ModelData2.applyFrame(result, config, frame);
				return result;
			}

			if (this.animatedSlots == null || otherFrame == -1)
			{
				ModelData2.applyFrame(result, config, frame);
				return result;
			}

			hasSecondary = other.hasSprite(1457186665);
			// Other is frame-set based, so this frame's slot subset is applied now. When other is
			// Maya based this step waits until the end.
			if (!hasSecondary)
				ModelData2.applyFrameSubsetTo(result, config, frame, this.animatedSlots, false);
		}

		if (other.hasSprite(732012186))
		{
			AnimMaya otherSprite = other.getSpriteOrNull((byte) 15);
			if (otherSprite == null)
				return result;

			if (animData == null)
				animData = otherSprite.animData;

			ModelData2.animate(result, animData, otherSprite, otherFrame, this.mergeMask, true, true);
		}
		else
		{
			int packed = other.frameIds[otherFrame];
			Config otherConfig = SceneRegion.loadRegion(packed >> 16, 1818559935);
			int otherMember = packed & 0xffff;
			// The other group is missing, so only this frame is rebuilt alone. frame now holds the
			// member value taken from the packed id.
			if (otherConfig == null)
				return this.buildAnimatedFrame(model, frame, (byte) -121);

			ModelData2.applyFrameSubsetTo(result, otherConfig, otherMember, this.animatedSlots, true);
		}

		if (hasSecondary && config != null)
			ModelData2.applyFrameSubsetTo(result, config, frame, this.animatedSlots, false);

		SensorUtil.invalidate(result);
		return result;
	}

	/**
	 * Builds a frame on a shared copy, adding the optional secondary frame. condition must be
	 * 1374814161. Maya sequences go to buildAnimatedFrame.
	 */
	public ModelData2 buildSingleFrame(ModelData2 model, int index, int condition)
	{
		try
		{
			if (!this.hasSprite(59666263))
			{
				if (condition != 1374814161)
					throw new IllegalStateException();

				int packed = this.frameIds[index];
				Config config = SceneRegion.loadRegion(packed >> 16, -2146076798);
				int member = packed & 0xffff;
				if (config == null)
				{
					if (condition != 1374814161)
						throw new IllegalStateException();

					return model.copyToShared(true);
				}

				Config second = null;
				int secondMember = 0;
				// secondaryFrames can be shorter than frameIds. Indexes past its end use only the
				// primary frame. Example: 4 secondary entries with 10 frames means frames 4 to 9
				// are single.
				if (this.secondaryFrames != null && index < this.secondaryFrames.length)
				{
					int secondPacked = this.secondaryFrames[index];
					second = SceneRegion.loadRegion(secondPacked >> 16, 1223147803);
					secondMember = secondPacked & 0xffff;
				}

				if (null != second)
				{
					if (condition != 1374814161)
						throw new IllegalStateException();

					// A member of 65535 means there is no secondary frame for this index, so
					// control falls through to the single-frame path.
					if (65535 != secondMember)
					{
						boolean flag = !config.hasAlphaTransform(member, 787098746);
						boolean flag2;
						if (!second.hasAlphaTransform(secondMember, 1595244789))
						{
							if (condition != 1374814161)
								throw new IllegalStateException();

							flag2 = true;
						}
						else
						{
							flag2 = false;
						}

						// The flag is true only when neither frame has an alpha transform. The
						// primary frame is applied first and the secondary second.
						ModelData2 copy = model.copyToShared(flag & flag2);
						ModelData2.applyFrame(copy, config, member);
						ModelData2.applyFrame(copy, second, secondMember);
						return copy;
					}

					if (condition != 1374814161)
						throw new IllegalStateException();
				}

				boolean flag;
				if (!config.hasAlphaTransform(member, 791665980))
				{
					if (condition != 1374814161)
						throw new IllegalStateException();

					flag = true;
				}
				else
				{
					flag = false;
				}

				ModelData2 copy = model.copyToShared(flag);
				ModelData2.applyFrame(copy, config, member);
				return copy;
			}

			return this.buildAnimatedFrame(model, index, (byte) -66);
		}
		catch (RuntimeException e)
		{
			throw ErrorWrapper.wrap(e, new StringBuilder().append("ol.an(").append(')').toString());
		}
	}

	@Override
	public int getId()
	{
		return this.animationId;
	}

	/**
	 * The condition argument is not read.
	 */
	public int getSeqId(int condition)
	{
		try
		{
			return this.seqId * -1129501115;
		}
		catch (RuntimeException e)
		{
			throw ErrorWrapper.wrap(e, new StringBuilder().append("ol.ad(").append(')').toString());
		}
	}

	/**
	 * buildCombinedFrame and blendFrames call this when debugMode is set and neither sequence is
	 * Maya. If this group is missing, the other's frame is used alone. If the other's group is
	 * missing, this frame is used alone. Otherwise ModelData2.blendAnimFrames mixes the two over
	 * animatedSlots.
	 */
	public static ModelData2 buildBlendedFrame(AnimSequence seq, ModelData2 model, int frame, AnimSequence other, int otherFrame, int condition)
	{
		if (seq == null)
		{
			return seq.buildBlend(model, frame, seq, frame, frame);
		}

		try
		{
			// This sequence's frame is unpacked first. If its group is missing, other's frame is
			// built alone.
			int packed = seq.frameIds[frame];
			Config config = SceneRegion.loadRegion(packed >> 16, -1282379444);
			int member = packed & 0xffff;
			if (null == config)
			{
				if (condition <= 2069405313)
					throw new IllegalStateException();

				return other.buildAnimatedFrame(model, otherFrame, (byte) -54);
			}

			int otherPacked = other.frameIds[otherFrame];
			Config otherConfig = SceneRegion.loadRegion(otherPacked >> 16, 1449054138);
			int otherMember = otherPacked & 0xffff;
			if (otherConfig == null)
			{
				if (condition <= 2069405313)
					throw new IllegalStateException();

				boolean flag;
				if (!config.hasAlphaTransform(member, 1885311179))
				{
					if (condition <= 2069405313)
						throw new IllegalStateException();

					flag = true;
				}
				else
				{
					flag = false;
				}

				ModelData2 copy = model.copyToShared(flag);
				ModelData2.applyFrame(copy, config, member);
				return copy;
			}

			// The copy flag is true only when neither member has an alpha transform. The two
			// frames are then mixed over this sequence's animatedSlots. condition must exceed
			// 2069405313 on the checked paths.
			boolean flag = !config.hasAlphaTransform(member, 2051041388);
			boolean flag2;
			if (!otherConfig.hasAlphaTransform(otherMember, -27938507))
			{
				if (condition <= 2069405313)
					throw new IllegalStateException();

				flag2 = true;
			}
			else
			{
				flag2 = false;
			}

			ModelData2 copy = model.copyToShared(flag & flag2);
			ModelData2.blendAnimFrames(copy, config, member, otherConfig, otherMember, seq.animatedSlots);
			return copy;
		}
		catch (RuntimeException e)
		{
			throw ErrorWrapper.wrap(e, new StringBuilder().append("ol.ax(").append(')').toString());
		}
	}

	/**
	 * Same steps and seqId factor as getAnimSequenceById.
	 */
	public static AnimSequence getAnimSequenceAltB(int id)
	{
		AnimSequence cached = (AnimSequence) sequenceCache.get(id);
		if (cached != null)
			return cached;

		byte[] data = SceneUtils.cache.getFile(12, id, 584982574);
		AnimSequence seq = new AnimSequence();
		seq.seqId = -544099187 * id;
		if (null != data)
			seq.decodeBody(new Buffer2(data), -459745193);

		seq.finishLoad((byte) 1);
		ObjectCache.put(sequenceCache, seq, id);
		return seq;
	}

	/**
	 * Same steps as getAnimSequenceById, except that seqId is stored with a different factor.
	 */
	public static AnimSequence getAnimSequenceAltC(int id)
	{
		AnimSequence cached = (AnimSequence) sequenceCache.get(id);
		if (cached != null)
			return cached;

		byte[] data = SceneUtils.cache.getFile(12, id, 584982574);
		AnimSequence seq = new AnimSequence();
		seq.seqId = -309984525 * id;
		if (null != data)
			seq.decodeBody(new Buffer2(data), 1336520027);

		seq.finishLoad((byte) 1);
		ObjectCache.put(sequenceCache, seq, id);
		return seq;
	}

	/**
	 * Same cache-or-load as getFrameSet.
	 */
	static Config loadFrameSet(int id)
	{
		Config cached = (Config) frameGroupCache.get(id);
		if (cached != null)
			return cached;

		Config loaded = FrameLoader.load(FrameArchives.frames, SkeletonArchives.skeletons, id, 1597149333);
		if (loaded != null)
			ObjectCache.put(frameGroupCache, loaded, id);

		return loaded;
	}

	/**
	 * Static single-opcode decoder. It consumes only the payload bytes of the opcode it knows, and
	 * an unrecognised opcode reads nothing, so the next byte is taken as the following opcode.
	 */
	public static void decodeOpcodeFor(AnimSequence seq, Buffer2 buf, int opcode)
	{
		if (seq == null)
			seq.isFrameDrawableB(opcode);

		// Opcode 1 reads one count and then three passes of that many shorts: lengths, then low
		// halves, then high halves. Example: count 2 with shorts 4, 5, 10, 11, 7, 7 gives
		// frameLengths {4, 5} and frameIds {(7 << 16) + 10, (7 << 16) + 11}.
		if (1 == opcode)
		{
			int count = buf.readUnsignedShort(1301871792);
			seq.frameLengths = new int[count];

			for (int i = 0; i < count; ++i)
				seq.frameLengths[i] = buf.readUnsignedShort(1590751160);

			seq.frameIds = new int[count];

			for (int i = 0; i < count; ++i)
				seq.frameIds[i] = buf.readUnsignedShort(1237864985);

			for (int i = 0; i < count; ++i)
				seq.frameIds[i] += buf.readUnsignedShort(1006573775) << 16;
		}
		else if (2 == opcode)
			seq.frameStep = buf.readUnsignedShort(426880253) * -412814539;
		else if (3 == opcode)
		{
			// The count is one unsigned byte, so at most 255 slots are read. The array has one
			// more element, and the sentinel is stored in that last element.
			int count = Buffer2.readUnsignedByte(buf, (byte) -20);
			seq.animatedSlots = new int[1 + count];

			for (int i = 0; i < count; ++i)
				seq.animatedSlots[i] = Buffer2.readUnsignedByte(buf, (byte) -63);

			seq.animatedSlots[count] = 587738781;
		}
		else if (opcode == 4)
			seq.flagTrue = true;
		else if (5 == opcode)
			seq.priority = Buffer2.readUnsignedByte(buf, (byte) -9) * 191553552;
		else if (opcode == 6)
			seq.weightA = buf.readUnsignedShort(1547320048) * -1727979131;
		else if (7 == opcode)
			seq.weightB = buf.readUnsignedShort(1427163061) * 463303343;
		else if (8 == opcode)
			seq.weightC = Buffer2.readUnsignedByte(buf, (byte) -29) * -1576686901;
		else if (opcode == 9)
			seq.leftHandSlot = Buffer2.readUnsignedByte(buf, (byte) -32) * 1896768309;
		else if (opcode == 10)
			seq.restartSlot = Buffer2.readUnsignedByte(buf, (byte) 24) * -1071112309;
		else if (11 == opcode)
			seq.restartMode = Buffer2.readUnsignedByte(buf, (byte) -50) * 149311931;
		else if (opcode == 12)
		{
			// secondaryFrames uses a one-byte count, so it can describe at most 255 frames even
			// when frameIds has more.
			int count = Buffer2.readUnsignedByte(buf, (byte) -67);
			seq.secondaryFrames = new int[count];

			for (int i = 0; i < count; ++i)
				seq.secondaryFrames[i] = buf.readUnsignedShort(1760877882);

			for (int i = 0; i < count; ++i)
				seq.secondaryFrames[i] += buf.readUnsignedShort(1143209615) << 16;
		}
		else if (opcode == 13)
			seq.frameGroupId = Buffer2.readMedium(buf, (byte) -102) * -1130320469;
		else if (14 == opcode)
		{
			// Each entry is a key followed by a bounds record from BoundsDecoder.decode. Entries
			// that decode to null are skipped, but their bytes are still consumed.
			int count = buf.readUnsignedShort(596120442);
			if (null == seq.frameSetsByGroup)
				seq.frameSetsByGroup = new HashMap<Object, Object>();

			for (int i = 0; i < count; ++i)
			{
				int key = buf.readUnsignedShort(1770811026);
				TileBounds bounds = BoundsDecoder.decode(buf, -1605516367);
				if (null != bounds)
				{
					if (!seq.frameSetsByGroup.containsKey(key))
						seq.frameSetsByGroup.put(key, new ArrayList<Object>());

					((ArrayList<TileBounds>) seq.frameSetsByGroup.get(key)).add(bounds);
				}
			}
		}
		else if (opcode == 15)
		{
			seq.walkFlags = buf.readUnsignedShort(1673370423) * -1685129773;
			seq.walkBase = buf.readUnsignedShort(371229746) * 134887643;
		}
		else if (16 == opcode)
			seq.frameCount = buf.readSignedByte(4664908) * 544154469;
		else if (opcode == 17)
		{
			// Every unsigned byte index is valid here, so the 256-entry mask cannot go out of
			// bounds. Indexes that are not listed stay false.
			seq.mergeMask = new boolean[256];

			for (int i = 0; i < seq.mergeMask.length; ++i)
				seq.mergeMask[i] = false;

			int count = Buffer2.readUnsignedByte(buf, (byte) -16);

			for (int i = 0; i < count; ++i)
				seq.mergeMask[Buffer2.readUnsignedByte(buf, (byte) 25)] = true;
		}
		else if (19 == opcode)
			seq.hasPostProcess = true;
	}

	@Override
	public int getFrameStep()
	{
		return this.frameStep * 780273437;
	}

	/**
	 * Builds a frame on a shared copy. A negative frame on a frame-set sequence interpolates
	 * toward the next frame, with wrap rules at the end. The condition argument is not read on
	 * these paths.
	 */
	public ModelData2 buildAnimatedFrame(ModelData2 model, int frame, byte condition)
	{
		if (frame < 0 && !this.isMayaAnim())
		{
			int delta = frame ^ 0x80000000;
			int archiveId = delta >> 16 & 0x3fff;
			// Bit 30 of the packed value asks for wrap-to-start when there is no frameStep to loop
			// back by.
			int wrapAround = (delta & 0x40000000) != 0 ? 1 : 0;
			int frame2 = delta & 0xffff;
			int nextFrame = frame2 + 1;
			// End-of-sequence rules, tried in order: sequences in ROTATE_SEQUENCE_IDS stop; a
			// positive frameStep steps back; otherwise the wrap bit restarts at 0. Example: with
			// 10 frames, frame2 9 and frameStep 4, nextFrame goes from 10 to 6.
			if (nextFrame >= this.frameIds.length)
			{
				if (ROTATE_SEQUENCE_IDS.contains(this.animationId))
					nextFrame = -1;
				else if (this.frameStep * 780273437 > 0)
					nextFrame -= this.frameStep * 780273437;
				else if (wrapAround != 0)
					nextFrame = 0;
			}

			int packed = this.frameIds[frame2];
			Config config = ClientHolder.frameSource.getFrames(packed >> 16);
			int fileId = packed & 0xffff;
			int nextFileId = -1;
			Config nextConfig = null;
			// If no rule applied, nextFrame stays equal to the length. This check then leaves the
			// interpolation without a next frame.
			if (nextFrame >= 0 && nextFrame < this.frameIds.length)
			{
				int nextPacked = this.frameIds[nextFrame];
				nextConfig = ClientHolder.frameSource.getFrames(nextPacked >> 16);
				nextFileId = nextPacked & 0xffff;
			}

			if (config == null)
				return model.copyToScratch(true);

			ModelData2 copy = model.copyToScratch(!config.frames[fileId].hasAlpha);
			copy.animateFrames(SlotTable.DEFAULT_INSTANCE, config, fileId, nextConfig, nextFileId, archiveId, this.frameLengths[frame2]);
			return copy;
		}

		if (frame < 0)
			frame = (frame ^ 0x80000000) & 0xffff;

		int index = frame;
		ModelData2 source = model;
		AnimSequence seq = this;
		int guard = -9;
		try
		{
			ModelData2 result;
			if (!seq.hasSprite(56812037))
			{
				if (guard >= 3)
					throw new IllegalStateException();

				int packed = seq.frameIds[index];
				Config config = SceneRegion.loadRegion(packed >> 16, -665168306);
				int member = packed & 0xffff;
				if (null == config)
				{
					if (guard >= 3)
						throw new IllegalStateException();

					result = source.copyToShared(true);
				}
				else
				{
					boolean flag;
					if (!config.hasAlphaTransform(member, 1231207598))
					{
						if (guard >= 3)
							throw new IllegalStateException();

						flag = true;
					}
					else
					{
						flag = false;
					}

					ModelData2 copy = source.copyToShared(flag);
					ModelData2.applyFrame(copy, config, member);
					result = copy;
				}
			}
			else
			{
				// Maya frames here come from MayaCache.lookup, not from the spriteCache path the
				// other builders use.
				AnimMaya sprite = MayaCache.lookup(-2142444285 * seq.frameGroupId, 154625870);
				if (sprite == null)
				{
					if (guard >= 3)
						throw new IllegalStateException();

					result = source.copyToShared(true);
				}
				else
				{
					boolean flag;
					if (!sprite.hasEventsFlag((byte) 127))
					{
						if (guard >= 3)
							throw new IllegalStateException();

						flag = true;
					}
					else
					{
						flag = false;
					}

					ModelData2 copy = source.copyToShared(flag);
					copy.animateFrame(sprite, index);
					result = copy;
				}
			}

			return result;
		}
		catch (RuntimeException e)
		{
			throw ErrorWrapper.wrap(e, new StringBuilder().append("ol.as(").append(')').toString());
		}
	}

	/**
	 * Instance opcode decoder with the same byte layout as decodeOpcodeFor. Some fields are stored
	 * with different factors.
	 */
	void decodeFieldOpcode(Buffer2 buf, int opcode)
	{
		if (1 == opcode)
		{
			int count = buf.readUnsignedShort(467855545);
			this.frameLengths = new int[count];

			for (int i = 0; i < count; ++i)
				this.frameLengths[i] = buf.readUnsignedShort(1228132749);

			this.frameIds = new int[count];

			for (int i = 0; i < count; ++i)
				this.frameIds[i] = buf.readUnsignedShort(1278211737);

			// the frame group id goes into the high 16 bits of each frame id
			for (int i = 0; i < count; ++i)
				this.frameIds[i] += buf.readUnsignedShort(1141336283) << 16;
		}
		else if (2 == opcode)
			this.frameStep = buf.readUnsignedShort(1328036880) * -412814539;
		else if (3 == opcode)
		{
			int count = Buffer2.readUnsignedByte(buf, (byte) 70);
			this.animatedSlots = new int[1 + count];

			for (int i = 0; i < count; ++i)
				this.animatedSlots[i] = Buffer2.readUnsignedByte(buf, (byte) 33);

			// The sentinel fills the extra element after the count real slot indexes.
			this.animatedSlots[count] = 9999999;
		}
		else if (opcode == 4)
			this.flagTrue = true;
		else if (5 == opcode)
			this.priority = Buffer2.readUnsignedByte(buf, (byte) -30) * -1528857313;
		else if (opcode == 6)
			this.weightA = buf.readUnsignedShort(1886737378) * 320805038;
		else if (7 == opcode)
			this.weightB = buf.readUnsignedShort(802075200) * 463303343;
		else if (8 == opcode)
			this.weightC = Buffer2.readUnsignedByte(buf, (byte) 95) * -1394680039;
		else if (opcode == 9)
			this.leftHandSlot = Buffer2.readUnsignedByte(buf, (byte) 49) * -1095499089;
		else if (opcode == 10)
			this.restartSlot = Buffer2.readUnsignedByte(buf, (byte) 11) * -1071112309;
		else if (11 == opcode)
			this.restartMode = Buffer2.readUnsignedByte(buf, (byte) -53) * 1057498787;
		else if (opcode == 12)
		{
			int count = Buffer2.readUnsignedByte(buf, (byte) -36);
			this.secondaryFrames = new int[count];

			for (int i = 0; i < count; ++i)
				this.secondaryFrames[i] = buf.readUnsignedShort(1565168095);

			for (int i = 0; i < count; ++i)
				this.secondaryFrames[i] += buf.readUnsignedShort(1708759227) << 16;
		}
		else if (opcode == 13)
			this.frameGroupId = Buffer2.readMedium(buf, (byte) -26) * -1130320469;
		else if (14 == opcode)
		{
			int count = buf.readUnsignedShort(1821772667);
			if (null == this.frameSetsByGroup)
				this.frameSetsByGroup = new HashMap<Object, Object>();

			for (int i = 0; i < count; ++i)
			{
				int key = buf.readUnsignedShort(1540696828);
				TileBounds bounds = BoundsDecoder.decode(buf, -1605516367);
				if (null != bounds)
				{
					if (!this.frameSetsByGroup.containsKey(key))
						this.frameSetsByGroup.put(key, new ArrayList<Object>());

					((ArrayList<TileBounds>) this.frameSetsByGroup.get(key)).add(bounds);
				}
			}
		}
		else if (opcode == 15)
		{
			this.walkFlags = buf.readUnsignedShort(1661980758) * 1224146757;
			this.walkBase = buf.readUnsignedShort(2116012227) * 134887643;
		}
		else if (16 == opcode)
			this.frameCount = buf.readSignedByte(1506995427) * 544154469;
		else if (opcode == 17)
		{
			this.mergeMask = new boolean[256];

			for (int i = 0; i < this.mergeMask.length; ++i)
				this.mergeMask[i] = false;

			int count = Buffer2.readUnsignedByte(buf, (byte) 71);

			for (int i = 0; i < count; ++i)
				this.mergeMask[Buffer2.readUnsignedByte(buf, (byte) -24)] = true;
		}
		else if (19 == opcode)
			this.hasPostProcess = true;
	}

	/**
	 * Same cache-or-load as getFrameSet.
	 */
	static Config fetchFrameSet(int id)
	{
		Config cached = (Config) frameGroupCache.get(id);
		if (cached != null)
			return cached;

		Config loaded = FrameLoader.load(FrameArchives.frames, SkeletonArchives.skeletons, id, 1168899327);
		if (loaded != null)
			ObjectCache.put(frameGroupCache, loaded, id);

		return loaded;
	}

	/**
	 * Same steps and seqId factor as getAnimSequenceById.
	 */
	public static AnimSequence getAnimSequenceAltD(int id)
	{
		AnimSequence cached = (AnimSequence) sequenceCache.get(id);
		if (cached != null)
			return cached;

		byte[] data = SceneUtils.cache.getFile(12, id, 584982574);
		AnimSequence seq = new AnimSequence();
		seq.seqId = -544099187 * id;
		if (null != data)
			seq.decodeBody(new Buffer2(data), 2040537449);

		seq.finishLoad((byte) 1);
		ObjectCache.put(sequenceCache, seq, id);
		return seq;
	}

	/**
	 * Same test as hasSprite: true when frameGroupId reads back non-negative.
	 */
	public boolean hasMayaGroup()
	{
		return -2142444285 * this.frameGroupId >= 0;
	}

	/**
	 * Static form of the finishLoad defaults, without the condition checks. leftHandSlot is read
	 * through its own factor here.
	 */
	public static void applyDefaults(AnimSequence seq)
	{
		if (649553116 * seq.leftHandSlot == -1)
		{
			if (null == seq.animatedSlots && seq.mergeMask == null)
				seq.leftHandSlot = 0;
			else
				seq.leftHandSlot = 306280768;
		}

		if (-1 == seq.restartSlot * 1795231779)
		{
			if (null == seq.animatedSlots && seq.mergeMask == null)
				seq.restartSlot = 0;
			else
				seq.restartSlot = -2142224618;
		}

		if (null != seq.frameLengths)
		{
			seq.totalLength = 0;

			for (int i = 0; i < seq.frameLengths.length; ++i)
				seq.totalLength += -1886896297 * seq.frameLengths[i];
		}
	}

	/**
	 * Returns the grid's own array, so writes through it change the grid.
	 */
	public static int[] getCells(IntGrid grid)
	{
		return grid.cells;
	}

	/**
	 * Takes the top Vector3 from the shared pool, or allocates one when the pool is empty. In
	 * both cases the result is set from source and then scaled by factor. The pool is only touched
	 * under its lock. The scale runs outside the lock, on an object that poolSize no longer
	 * counts, so the caller owns it.
	 */
	public static final Vector3 scaledCopy(Vector3 source, float factor, int condition)
	{
		try
		{
			Vector3 pooled;
			synchronized (Vector3.pool)
			{
				if (234126465 * Vector3.poolSize == 0)
				{
					pooled = new Vector3(source);
				}
				else
				{
					// poolSize is decremented first. The Vector3 at the new top index is
					// overwritten with source, and that same slot is then returned.
					Vector3.pool[(Vector3.poolSize -= 1568129921) * 234126465].copyFrom(source, -1645983469);
					pooled = Vector3.pool[234126465 * Vector3.poolSize];
				}
			}

			Vector3 result = pooled;
			result.scale(factor, (byte) 0);
			return result;
		}
		catch (RuntimeException e)
		{
			throw ErrorWrapper.wrap(e, new StringBuilder().append("ol.ae(").append(')').toString());
		}
	}

	/**
	 * Same 0/1/2 status as getMayaStatus.
	 */
	public static int queryMayaStatus(int id)
	{
		AnimMaya cached = (AnimMaya) spriteCache.get(id);
		AnimMaya resolved;
		if (cached != null)
		{
			resolved = cached;
		}
		else
		{
			AnimMaya loaded = CacheRegistryA.loadMaya(MayaArchives.animations, SkeletonArchives.skeletons, id, 810637839);
			if (loaded != null)
				ObjectCache.put(spriteCache, loaded, id);

			resolved = loaded;
		}

		AnimMaya checked = resolved;
		if (checked == null)
			return 2;

		return AnimMaya.isCompleteFor(checked, -1281870855) ? 0 : 1;
	}

	/**
	 * Maya sequences are ready when getLoadStatus returns 0. Frame-set sequences check only the
	 * group of the first frame, so groups used by later frames may still be missing.
	 */
	public boolean isLoaded()
	{
		if (this.hasSprite(-1181970656))
			return getLoadStatus(251357783) == 0;

		return this.frameIds != null && this.frameIds.length > 0 && SceneRegion.loadRegion(this.frameIds[0] >> 16, -1886678652) != null;
	}

	/**
	 * Same answer as isLoaded, for the given sequence. On the checked paths condition must be
	 * below 32.
	 */
	public static boolean isLoadedFor(AnimSequence seq, byte condition)
	{
		if (seq == null)
			seq.hasFrameGroups(condition);

		try
		{
			if (seq.hasSprite(1506728062))
			{
				if (condition >= 32)
					throw new IllegalStateException();

				boolean ready;
				if (seq.getLoadStatus(1013146423) == 0)
				{
					if (condition >= 32)
						throw new IllegalStateException();

					ready = true;
				}
				else
				{
					ready = false;
				}

				return ready;
			}

			if (seq.frameIds != null)
			{
				if (condition >= 32)
					throw new IllegalStateException();

				if (seq.frameIds.length > 0)
				{
					if (condition >= 32)
						throw new IllegalStateException();

					if (SceneRegion.loadRegion(seq.frameIds[0] >> 16, -855983050) != null)
					{
						if (condition >= 32)
							throw new IllegalStateException();

						return true;
					}
				}
			}

			return false;
		}
		catch (RuntimeException e)
		{
			throw ErrorWrapper.wrap(e, new StringBuilder().append("ol.ao(").append(')').toString());
		}
	}

	/**
	 * Returns the complete Maya animation for id, or null. A cache miss loads and caches any
	 * non-null result, even an incomplete one.
	 */
	static AnimMaya getLoadedMaya(int id)
	{
		AnimMaya cached = (AnimMaya) spriteCache.get(id);
		AnimMaya resolved;
		if (cached != null)
		{
			resolved = cached;
		}
		else
		{
			AnimMaya loaded = CacheRegistryA.loadMaya(MayaArchives.animations, SkeletonArchives.skeletons, id, 810637839);
			if (null != loaded)
				ObjectCache.put(spriteCache, loaded, id);

			resolved = loaded;
		}

		AnimMaya checked = resolved;
		if (checked != null && AnimMaya.isCompleteFor(checked, -532671336))
			return checked;

		return null;
	}

	/**
	 * Same as getLoadedMaya.
	 */
	static AnimMaya findLoadedMaya(int id)
	{
		AnimMaya cached = (AnimMaya) spriteCache.get(id);
		AnimMaya resolved;
		if (cached != null)
		{
			resolved = cached;
		}
		else
		{
			AnimMaya loaded = CacheRegistryA.loadMaya(MayaArchives.animations, SkeletonArchives.skeletons, id, 810637839);
			if (null != loaded)
				ObjectCache.put(spriteCache, loaded, id);

			resolved = loaded;
		}

		AnimMaya checked = resolved;
		if (checked != null && AnimMaya.isCompleteFor(checked, -2061576738))
			return checked;

		return null;
	}

	/**
	 * Same record layout and checks as readBounds.
	 */
	static TileBounds parseBounds(Buffer2 buf)
	{
		if (null != buf)
		{
			int defaultId = 0;
			int defaultMode = -1;
			int defaultCount = 0;
			int defaultDelay = 0;
			int defaultRange = 0;
			int id = buf.readUnsignedShort(616609565);
			int mode = Buffer2.readUnsignedByte(buf, (byte) 86);
			int count = Buffer2.readUnsignedByte(buf, (byte) -32);
			int delay = Buffer2.readUnsignedByte(buf, (byte) 17);
			int range = Buffer2.readUnsignedByte(buf, (byte) 37);
			if (id >= 1 && count >= 1 && (delay >= 0 && range >= 0))
				return new TileBounds(id, mode, count, delay, range);
		}

		return null;
	}

	/**
	 * Same record layout and checks as readBounds.
	 */
	static TileBounds decodeBounds(Buffer2 buf)
	{
		if (null != buf)
		{
			int defaultId = 0;
			int defaultMode = -1;
			int defaultCount = 0;
			int defaultDelay = 0;
			int defaultRange = 0;
			int id = buf.readUnsignedShort(358297705);
			int mode = Buffer2.readUnsignedByte(buf, (byte) 35);
			int count = Buffer2.readUnsignedByte(buf, (byte) 62);
			int delay = Buffer2.readUnsignedByte(buf, (byte) -53);
			int range = Buffer2.readUnsignedByte(buf, (byte) 51);
			if (id >= 1 && count >= 1 && (delay >= 0 && range >= 0))
				return new TileBounds(id, mode, count, delay, range);
		}

		return null;
	}

	/**
	 * Opcode loop that ends at a 0 byte. Mode 92 is above 2, so decodeOpcodeC applies every opcode
	 * it knows. No defaults are applied here.
	 */
	void decode(Buffer2 buf)
	{
		for (; ; )
		{
			int opcode = Buffer2.readUnsignedByte(buf, (byte) -34);
			if (opcode == 0)
				return;

			decodeOpcodeC(buf, opcode, (byte) 92);
		}
	}

	/**
	 * Same frame and secondary-frame logic as buildSingleFrame, without the condition checks.
	 */
	public ModelData2 buildFrameMasked(ModelData2 model, int frame)
	{
		if (!this.hasSprite(1576213363))
		{
			int packed = this.frameIds[frame];
			Config config = SceneRegion.loadRegion(packed >> 16, -247526063);
			int member = packed & 0xffff;
			if (config == null)
			{
				return model.copyToShared(true);
			}
			else
			{
				Config second = null;
				int secondMember = 0;
				if (this.secondaryFrames != null && frame < this.secondaryFrames.length)
				{
					int secondPacked = this.secondaryFrames[frame];
					second = SceneRegion.loadRegion(secondPacked >> 16, -1573780367);
					secondMember = secondPacked & 0xffff;
				}

				if (null != second && 65535 != secondMember)
				{
					// Both ! terms must hold, so the flag is true only when neither the primary
					// nor the secondary member has an alpha transform.
					ModelData2 copy = model.copyToShared(!config.hasAlphaTransform(member, -311896054) & !second.hasAlphaTransform(secondMember, 741245710));
					ModelData2.applyFrame(copy, config, member);
					ModelData2.applyFrame(copy, second, secondMember);
					return copy;
				}
				else
				{
					ModelData2 copy = model.copyToShared(!config.hasAlphaTransform(member, 216600548));
					ModelData2.applyFrame(copy, config, member);
					return copy;
				}
			}
		}
		else
		{
			return this.buildAnimatedFrame(model, frame, (byte) -42);
		}
	}

	/**
	 * Single frame on a scratch copy. Maya frames come from the spriteCache path and require a
	 * complete animation.
	 */
	ModelData2 buildFrameSprite(ModelData2 model, int frame)
	{
		if (!this.hasSprite(1809780907))
		{
			int packed = this.frameIds[frame];
			Config config = SceneRegion.loadRegion(packed >> 16, -782581517);
			int member = packed & 0xffff;
			if (config == null)
			{
				return model.copyToScratch(true);
			}
			else
			{
				ModelData2 copy = model.copyToScratch(!config.hasAlphaTransform(member, 2114684105));
				ModelData2.applyFrame(copy, config, member);
				return copy;
			}
		}
		else
		{
			int spriteId = this.frameGroupId * -2142444285;
			AnimMaya cached = (AnimMaya) spriteCache.get(spriteId);
			AnimMaya resolved;
			if (cached != null)
			{
				resolved = cached;
			}
			else
			{
				AnimMaya loaded = CacheRegistryA.loadMaya(MayaArchives.animations, SkeletonArchives.skeletons, spriteId, 810637839);
				if (loaded != null)
					ObjectCache.put(spriteCache, loaded, spriteId);

				resolved = loaded;
			}

			AnimMaya checked = resolved;
			AnimMaya visible;
			if (checked != null && AnimMaya.isCompleteFor(checked, -514614953))
			{
				visible = checked;
			}
			else
			{
				visible = null;
			}

			AnimMaya sprite = visible;
			if (sprite == null)
			{
				return model.copyToScratch(true);
			}
			else
			{
				ModelData2 copy = model.copyToScratch(!sprite.hasEventsFlag((byte) 20));
				copy.animateFrame(sprite, frame);
				return copy;
			}
		}
	}

	/**
	 * Exposes buildAnimatedFrame through the Model interface type.
	 */
	public Model buildModel(ModelData2 model3, int frame)
	{
		return this.buildAnimatedFrame(model3, frame, (byte) -9);
	}

	/**
	 * The non-zero defaults are stored already scaled, matching the factors used when these fields
	 * are read.
	 */
	AnimSequence()
	{
		this.frameCount = 0;
		this.flagTrue = false;
		this.priority = -1047037619;
		this.weightA = 1727979131;
		this.weightB = -463303343;
		this.weightC = -565908095;
		this.leftHandSlot = 1095499089;
		this.restartSlot = 1071112309;
		this.restartMode = 2114997574;
		this.hasPostProcess = false;
	}

	/**
	 * Another instance opcode decoder with the same byte layout as decodeOpcodeFor.
	 */
	void decodeOpcodeB(Buffer2 buf, int opcode)
	{
		if (1 == opcode)
		{
			int count = buf.readUnsignedShort(2095146021);
			this.frameLengths = new int[count];

			for (int i = 0; i < count; ++i)
				this.frameLengths[i] = buf.readUnsignedShort(346778201);

			this.frameIds = new int[count];

			for (int i = 0; i < count; ++i)
				this.frameIds[i] = buf.readUnsignedShort(1643315201);

			for (int i = 0; i < count; ++i)
				this.frameIds[i] += buf.readUnsignedShort(955232295) << 16;
		}
		else if (2 == opcode)
			this.frameStep = buf.readUnsignedShort(1836579383) * -412814539;
		else if (3 == opcode)
		{
			int count = Buffer2.readUnsignedByte(buf, (byte) 8);
			this.animatedSlots = new int[1 + count];

			for (int i = 0; i < count; ++i)
				this.animatedSlots[i] = Buffer2.readUnsignedByte(buf, (byte) -47);

			this.animatedSlots[count] = 9999999;
		}
		else if (opcode == 4)
			this.flagTrue = true;
		else if (5 == opcode)
			this.priority = Buffer2.readUnsignedByte(buf, (byte) -15) * -1068400983;
		else if (opcode == 6)
			this.weightA = buf.readUnsignedShort(1893461981) * -1727979131;
		else if (7 == opcode)
			this.weightB = buf.readUnsignedShort(1171265172) * 463303343;
		else if (8 == opcode)
			this.weightC = Buffer2.readUnsignedByte(buf, (byte) -78) * -1741056565;
		else if (opcode == 9)
			this.leftHandSlot = Buffer2.readUnsignedByte(buf, (byte) 11) * -1095499089;
		else if (opcode == 10)
			this.restartSlot = Buffer2.readUnsignedByte(buf, (byte) -5) * -1071112309;
		else if (11 == opcode)
			this.restartMode = Buffer2.readUnsignedByte(buf, (byte) -80) * 1057498787;
		else if (opcode == 12)
		{
			int count = Buffer2.readUnsignedByte(buf, (byte) 7);
			this.secondaryFrames = new int[count];

			for (int i = 0; i < count; ++i)
				this.secondaryFrames[i] = buf.readUnsignedShort(1426688850);

			for (int i = 0; i < count; ++i)
				this.secondaryFrames[i] += buf.readUnsignedShort(961808450) << 16;
		}
		else if (opcode == 13)
			this.frameGroupId = Buffer2.readMedium(buf, (byte) -39) * -1130320469;
		else if (14 == opcode)
		{
			int count = buf.readUnsignedShort(427737236);
			if (null == this.frameSetsByGroup)
				this.frameSetsByGroup = new HashMap<Object, Object>();

			for (int i = 0; i < count; ++i)
			{
				int key = buf.readUnsignedShort(1148675363);
				TileBounds bounds = BoundsDecoder.decode(buf, -1605516367);
				if (null != bounds)
				{
					if (!this.frameSetsByGroup.containsKey(key))
						this.frameSetsByGroup.put(key, new ArrayList<Object>());

					((ArrayList<TileBounds>) this.frameSetsByGroup.get(key)).add(bounds);
				}
			}
		}
		else if (opcode == 15)
		{
			this.walkFlags = buf.readUnsignedShort(1863420682) * -1087294093;
			this.walkBase = buf.readUnsignedShort(1784871984) * 134887643;
		}
		else if (16 == opcode)
			this.frameCount = buf.readSignedByte(70778816) * 544154469;
		else if (opcode == 17)
		{
			this.mergeMask = new boolean[256];

			for (int i = 0; i < this.mergeMask.length; ++i)
				this.mergeMask[i] = false;

			int count = Buffer2.readUnsignedByte(buf, (byte) -24);

			for (int i = 0; i < count; ++i)
				this.mergeMask[Buffer2.readUnsignedByte(buf, (byte) -35)] = true;
		}
		else if (19 == opcode)
			this.hasPostProcess = true;
	}

	/**
	 * Same default rules as finishLoad, without the condition checks. A sequence that has slots or
	 * a mask gets a different stored restartSlot value here.
	 */
	void computeDefaults()
	{
		if (-5276289 * this.leftHandSlot == -1)
		{
			if (null == this.animatedSlots && this.mergeMask == null)
				this.leftHandSlot = 0;
			else
				this.leftHandSlot = 2103969118;
		}

		if (-1 == this.restartSlot * 1795231779)
		{
			if (null == this.animatedSlots && this.mergeMask == null)
				this.restartSlot = 0;
			else
				this.restartSlot = 354417244;
		}

		if (null != this.frameLengths)
		{
			this.totalLength = 0;

			for (int i = 0; i < this.frameLengths.length; ++i)
				this.totalLength += -1886896297 * this.frameLengths[i];
		}
	}

	/**
	 * Same default rules as finishLoad, with the same factors and stored values, but without the
	 * condition checks.
	 */
	void resolveDefaults()
	{
		if (1794806863 * this.leftHandSlot == -1)
		{
			if (null == this.animatedSlots && this.mergeMask == null)
				this.leftHandSlot = 0;
			else
				this.leftHandSlot = 2103969118;
		}

		if (-1 == this.restartSlot * 1795231779)
		{
			if (null == this.animatedSlots && this.mergeMask == null)
				this.restartSlot = 0;
			else
				this.restartSlot = -2142224618;
		}

		if (null != this.frameLengths)
		{
			this.totalLength = 0;

			for (int i = 0; i < this.frameLengths.length; ++i)
				this.totalLength += -1886896297 * this.frameLengths[i];
		}
	}

	/**
	 * Single frame on a shared copy. A frame-set sequence uses SceneRegion, and a Maya sequence
	 * uses MayaCache.lookup. A missing source yields an unanimated copy.
	 */
	public ModelData2 buildFrameShared(ModelData2 model, int frame)
	{
		if (!this.hasSprite(-877821486))
		{
			int packed = this.frameIds[frame];
			Config config = SceneRegion.loadRegion(packed >> 16, 803806465);
			int member = packed & 0xffff;
			if (null == config)
				return model.copyToShared(true);

			ModelData2 copy = model.copyToShared(!config.hasAlphaTransform(member, 1520196473));
			ModelData2.applyFrame(copy, config, member);
			return copy;
		}

		AnimMaya sprite = MayaCache.lookup(-2142444285 * this.frameGroupId, 1946926386);
		if (sprite == null)
			return model.copyToShared(true);

		ModelData2 copy = model.copyToShared(!sprite.hasEventsFlag((byte) 124));
		copy.animateFrame(sprite, frame);
		return copy;
	}

	/**
	 * Same as buildFrameShared.
	 */
	public ModelData2 buildFrameCopy(ModelData2 model, int frame)
	{
		if (!this.hasSprite(125804873))
		{
			int packed = this.frameIds[frame];
			Config config = SceneRegion.loadRegion(packed >> 16, 111281067);
			int member = packed & 0xffff;
			if (null == config)
				return model.copyToShared(true);

			ModelData2 copy = model.copyToShared(!config.hasAlphaTransform(member, 1343962534));
			ModelData2.applyFrame(copy, config, member);
			return copy;
		}

		AnimMaya sprite = MayaCache.lookup(-2142444285 * this.frameGroupId, 923523354);
		if (sprite == null)
			return model.copyToShared(true);

		ModelData2 copy = model.copyToShared(!sprite.hasEventsFlag((byte) 77));
		copy.animateFrame(sprite, frame);
		return copy;
	}

	/**
	 * Maya sequences report getMayaLength. Frame-set sequences report the frameIds length, or 1
	 * when opcode 1 never ran.
	 */
	@Override
	public int getNumFrames()
	{
		return this.isMayaAnim() ? getMayaLength() : (this.frameIds != null ? this.frameIds.length : 1);
	}

	/**
	 * Same as buildFrameShared.
	 */
	public ModelData2 buildFrameDirect(ModelData2 model, int frame)
	{
		if (!this.hasSprite(1065359647))
		{
			int packed = this.frameIds[frame];
			Config config = SceneRegion.loadRegion(packed >> 16, -1613411297);
			int member = packed & 0xffff;
			if (null == config)
				return model.copyToShared(true);

			ModelData2 copy = model.copyToShared(!config.hasAlphaTransform(member, -394585084));
			ModelData2.applyFrame(copy, config, member);
			return copy;
		}

		AnimMaya sprite = MayaCache.lookup(-2142444285 * this.frameGroupId, 1320063500);
		if (sprite == null)
			return model.copyToShared(true);

		ModelData2 copy = model.copyToShared(!sprite.hasEventsFlag((byte) 49));
		copy.animateFrame(sprite, frame);
		return copy;
	}

	/**
	 * Same result as isFrameLoaded, without the condition checks. Either positive weight
	 * short-circuits to true before frame is used as an index.
	 */
	public boolean isFrameDrawable(int frame)
	{
		if (this.weightA * 1853075277 <= 0 && this.weightB * -460905393 <= 0)
		{
			if (!this.hasSprite(2013337862))
			{
				int packed = this.frameIds[frame];
				Config config = SceneRegion.loadRegion(packed >> 16, -468274231);
				int member = packed & 0xffff;
				if (config == null)
				{
					return false;
				}
				else
				{
					return config.hasAlphaTransform(member, 228561517);
				}
			}
			else
			{
				int spriteId = this.frameGroupId * -2142444285;
				AnimMaya cached = (AnimMaya) spriteCache.get(spriteId);
				AnimMaya resolved;
				if (null != cached)
				{
					resolved = cached;
				}
				else
				{
					AnimMaya loaded = CacheRegistryA.loadMaya(MayaArchives.animations, SkeletonArchives.skeletons, spriteId, 810637839);
					if (null != loaded)
						ObjectCache.put(spriteCache, loaded, spriteId);

					resolved = loaded;
				}

				AnimMaya checked = resolved;
				AnimMaya visible;
				if (null != checked && AnimMaya.isCompleteFor(checked, -1737507381))
				{
					visible = checked;
				}
				else
				{
					visible = null;
				}

				AnimMaya sprite = visible;
				if (sprite == null)
				{
					return false;
				}
				else
				{
					return sprite.hasEventsFlag((byte) 103);
				}
			}
		}
		else
		{
			return true;
		}
	}

	/**
	 * Same as isFrameDrawable.
	 */
	public boolean isFrameDrawableB(int frame)
	{
		if (this.weightA * 1853075277 <= 0 && this.weightB * -460905393 <= 0)
		{
			if (!this.hasSprite(92781618))
			{
				int packed = this.frameIds[frame];
				Config config = SceneRegion.loadRegion(packed >> 16, -29867641);
				int member = packed & 0xffff;
				if (config == null)
				{
					return false;
				}
				else
				{
					return config.hasAlphaTransform(member, 67388925);
				}
			}
			else
			{
				int spriteId = this.frameGroupId * -2142444285;
				AnimMaya cached = (AnimMaya) spriteCache.get(spriteId);
				AnimMaya resolved;
				if (null != cached)
				{
					resolved = cached;
				}
				else
				{
					AnimMaya loaded = CacheRegistryA.loadMaya(MayaArchives.animations, SkeletonArchives.skeletons, spriteId, 810637839);
					if (null != loaded)
						ObjectCache.put(spriteCache, loaded, spriteId);

					resolved = loaded;
				}

				AnimMaya checked = resolved;
				AnimMaya visible;
				if (null != checked && AnimMaya.isCompleteFor(checked, 178147807))
				{
					visible = checked;
				}
				else
				{
					visible = null;
				}

				AnimMaya sprite = visible;
				if (sprite == null)
				{
					return false;
				}
				else
				{
					return sprite.hasEventsFlag((byte) 100);
				}
			}
		}
		else
		{
			return true;
		}
	}

	/**
	 * Same as buildFrameSprite.
	 */
	ModelData2 buildMayaFrame(ModelData2 model, int frame)
	{
		if (!this.hasSprite(1756849141))
		{
			int packed = this.frameIds[frame];
			Config config = SceneRegion.loadRegion(packed >> 16, -849242009);
			int member = packed & 0xffff;
			if (config == null)
				return model.copyToScratch(true);

			ModelData2 copy = model.copyToScratch(!config.hasAlphaTransform(member, 934374550));
			ModelData2.applyFrame(copy, config, member);
			return copy;
		}

		int spriteId = this.frameGroupId * -2142444285;
		AnimMaya cached = (AnimMaya) spriteCache.get(spriteId);
		AnimMaya resolved;
		if (cached != null)
		{
			resolved = cached;
		}
		else
		{
			AnimMaya loaded = CacheRegistryA.loadMaya(MayaArchives.animations, SkeletonArchives.skeletons, spriteId, 810637839);
			if (loaded != null)
				ObjectCache.put(spriteCache, loaded, spriteId);

			resolved = loaded;
		}

		AnimMaya checked = resolved;
		AnimMaya visible;
		if (checked != null && AnimMaya.isCompleteFor(checked, -2065362513))
			visible = checked;
		else
			visible = null;

		AnimMaya sprite = visible;
		if (sprite == null)
			return model.copyToScratch(true);

		ModelData2 copy = model.copyToScratch(!sprite.hasEventsFlag((byte) 116));
		copy.animateFrame(sprite, frame);
		return copy;
	}

	/**
	 * Returns MayaLoadState.of for the Maya id, or 2 for frame-set sequences. condition must
	 * exceed -1598146485.
	 */
	int getLoadStatus(int condition)
	{
		try
		{
			if (this.hasSprite(545606240))
			{
				if (condition <= -1598146485)
					throw new IllegalStateException();

				return MayaLoadState.of(-2142444285 * this.frameGroupId, -1915813025);
			}

			return 2;
		}
		catch (RuntimeException e)
		{
			throw ErrorWrapper.wrap(e, new StringBuilder().append("ol.aq(").append(')').toString());
		}
	}

	/**
	 * Same as buildFrameSprite.
	 */
	ModelData2 buildFrameSpriteF(ModelData2 model, int frame)
	{
		if (!this.hasSprite(805843245))
		{
			int packed = this.frameIds[frame];
			Config config = SceneRegion.loadRegion(packed >> 16, 2008029297);
			int member = packed & 0xffff;
			if (config == null)
			{
				return model.copyToScratch(true);
			}
			else
			{
				ModelData2 copy = model.copyToScratch(!config.hasAlphaTransform(member, -527349352));
				ModelData2.applyFrame(copy, config, member);
				return copy;
			}
		}
		else
		{
			int spriteId = this.frameGroupId * -2142444285;
			AnimMaya cached = (AnimMaya) spriteCache.get(spriteId);
			AnimMaya resolved;
			if (cached != null)
			{
				resolved = cached;
			}
			else
			{
				AnimMaya loaded = CacheRegistryA.loadMaya(MayaArchives.animations, SkeletonArchives.skeletons, spriteId, 810637839);
				if (loaded != null)
					ObjectCache.put(spriteCache, loaded, spriteId);

				resolved = loaded;
			}

			AnimMaya checked = resolved;
			AnimMaya visible;
			if (checked != null && AnimMaya.isCompleteFor(checked, -1288324320))
			{
				visible = checked;
			}
			else
			{
				visible = null;
			}

			AnimMaya sprite = visible;
			if (sprite == null)
			{
				return model.copyToScratch(true);
			}
			else
			{
				ModelData2 copy = model.copyToScratch(!sprite.hasEventsFlag((byte) 8));
				copy.animateFrame(sprite, frame);
				return copy;
			}
		}
	}

	/**
	 * Same blend as buildBlendedFrame, without the condition checks. If this group is missing,
	 * other's frame is built alone. If other's group is missing, this frame is applied alone.
	 */
	ModelData2 buildPairFrameB(ModelData2 model, int frame, AnimSequence other, int frame2)
	{
		int packed = this.frameIds[frame];
		Config config = SceneRegion.loadRegion(packed >> 16, 241447192);
		int member = packed & 0xffff;
		if (null == config)
		{
			return other.buildAnimatedFrame(model, frame2, (byte) -61);
		}
		else
		{
			int packed2 = other.frameIds[frame2];
			Config otherConfig = SceneRegion.loadRegion(packed2 >> 16, 1604822509);
			int otherMember = packed2 & 0xffff;
			if (otherConfig == null)
			{
				ModelData2 copy = model.copyToShared(!config.hasAlphaTransform(member, 344298970));
				ModelData2.applyFrame(copy, config, member);
				return copy;
			}
			else
			{
				ModelData2 copy = model.copyToShared(!config.hasAlphaTransform(member, 679824914) & !otherConfig.hasAlphaTransform(otherMember, 237462350));
				ModelData2.blendAnimFrames(copy, config, member, otherConfig, otherMember, this.animatedSlots);
				return copy;
			}
		}
	}

	/**
	 * Same blend as buildPairFrameB.
	 */
	ModelData2 buildPairFrame(ModelData2 model, int frame, AnimSequence other, int frame2)
	{
		int packed = this.frameIds[frame];
		Config config = SceneRegion.loadRegion(packed >> 16, -1643586674);
		int member = packed & 0xffff;
		if (null == config)
			return other.buildAnimatedFrame(model, frame2, (byte) -98);

		int packed2 = other.frameIds[frame2];
		Config otherConfig = SceneRegion.loadRegion(packed2 >> 16, 1747304039);
		int otherMember = packed2 & 0xffff;
		if (otherConfig == null)
		{
			ModelData2 copy = model.copyToShared(!config.hasAlphaTransform(member, 932961418));
			ModelData2.applyFrame(copy, config, member);
			return copy;
		}

		ModelData2 copy = model.copyToShared(!config.hasAlphaTransform(member, 1354542518) & !otherConfig.hasAlphaTransform(otherMember, 1642555072));
		ModelData2.blendAnimFrames(copy, config, member, otherConfig, otherMember, this.animatedSlots);
		return copy;
	}

	/**
	 * Reads opcodes until a 0 byte. Any runtime error from an opcode is rethrown through
	 * ErrorWrapper.wrap.
	 */
	void decodeBody(Buffer2 buf, int condition)
	{
		try
		{
			for (; ; )
			{
				int opcode = Buffer2.readUnsignedByte(buf, (byte) 82);
				if (opcode == 0)
					return;

				// Mode 31 is above 2, so every known opcode is applied in full.
				decodeOpcodeC(buf, opcode, (byte) 31);
			}
		}
		catch (RuntimeException e)
		{
			throw ErrorWrapper.wrap(e, new StringBuilder().append("ol.ah(").append(')').toString());
		}
	}

	/**
	 * The condition argument is not read. Every Maya-versus-frame-set branch in this class goes
	 * through this test or one of its copies.
	 */
	public boolean hasSprite(int condition)
	{
		try
		{
			return -2142444285 * this.frameGroupId >= 0;
		}
		catch (RuntimeException e)
		{
			throw ErrorWrapper.wrap(e, new StringBuilder().append("ol.aa(").append(')').toString());
		}
	}

	/**
	 * Same frame and secondary-frame logic as buildSingleFrame, without the condition checks.
	 */
	public ModelData2 buildFrameWithSecondary(ModelData2 model, int frame)
	{
		if (!this.hasSprite(1786012099))
		{
			int packed = this.frameIds[frame];
			Config config = SceneRegion.loadRegion(packed >> 16, 1836438860);
			int member = packed & 0xffff;
			if (config == null)
				return model.copyToShared(true);

			Config second = null;
			int secondMember = 0;
			if (this.secondaryFrames != null && frame < this.secondaryFrames.length)
			{
				int secondPacked = this.secondaryFrames[frame];
				second = SceneRegion.loadRegion(secondPacked >> 16, 419051436);
				secondMember = secondPacked & 0xffff;
			}

			if (null != second && 65535 != secondMember)
			{
				ModelData2 copy = model.copyToShared(!config.hasAlphaTransform(member, -447618142) & !second.hasAlphaTransform(secondMember, 1538960602));
				ModelData2.applyFrame(copy, config, member);
				ModelData2.applyFrame(copy, second, secondMember);
				return copy;
			}

			ModelData2 copy = model.copyToShared(!config.hasAlphaTransform(member, 112631077));
			ModelData2.applyFrame(copy, config, member);
			return copy;
		}

		return this.buildAnimatedFrame(model, frame, (byte) -14);
	}

	/**
	 * Static form of blendFrames, with the same combination order and fallbacks.
	 */
	public static ModelData2 buildCombinedFrameStatic(AnimSequence seq, ModelData2 model, int index, AnimSequence other, int otherIndex)
	{
		if (seq == null)
			seq.buildFrameSprite(model, index);

		if (debugMode && !seq.hasSprite(-1526562900) && !other.hasSprite(1209142142))
		{
			return buildBlendedFrame(seq, model, index, other, otherIndex, 2114210050);
		}
		else
		{
			ModelData2 result = model.copyToShared(false);
			boolean hasSecondary = false;
			Config config = null;
			TileGroup animData = null;
			if (seq.hasSprite(-1671218432))
			{
				AnimMaya sprite = seq.getSpriteOrNull((byte) 15);
				if (null == sprite)
				{
					return result;
				}

				if (other.hasSprite(-1461561949) && null == seq.mergeMask)
				{
					result.animateFrame(sprite, index);
					return result;
				}

				animData = sprite.animData;
				ModelData2.animate(result, animData, sprite, index, seq.mergeMask, false, !other.hasSprite(850916192));
			}
			else
			{
				int packed = seq.frameIds[index];
				config = SceneRegion.loadRegion(packed >> 16, 961212801);
				index = packed & 0xffff;
				if (null == config)
				{
					return other.buildAnimatedFrame(model, otherIndex, (byte) -25);
				}

				// This reaches the slot-split path only when animatedSlots exists and otherIndex
				// is not -1. Every other case applies this whole frame and returns.
				if (other.hasSprite(-673397879) || seq.animatedSlots != null && otherIndex != -1)
				{
					if (seq.animatedSlots != null && otherIndex != -1)
					{
						hasSecondary = other.hasSprite(1479195201);
						if (!hasSecondary)
						{
							ModelData2.applyFrameSubsetTo(result, config, index, seq.animatedSlots, false);
						}
					}
					else
					{
						ModelData2.applyFrame(result, config, index);
						return result;
					}
				}
				else
				{
					ModelData2.applyFrame(result, config, index);
					return result;
				}
			}

			if (other.hasSprite(1566513313))
			{
				AnimMaya otherSprite = other.getSpriteOrNull((byte) 15);
				if (otherSprite == null)
				{
					return result;
				}

				if (animData == null)
				{
					animData = otherSprite.animData;
				}

				ModelData2.animate(result, animData, otherSprite, otherIndex, seq.mergeMask, true, true);
			}
			else
			{
				int packed = other.frameIds[otherIndex];
				Config otherConfig = SceneRegion.loadRegion(packed >> 16, -558487245);
				int otherMember = packed & 0xffff;
				if (otherConfig == null)
				{
					return seq.buildAnimatedFrame(model, index, (byte) -11);
				}

				// this sequence's animatedSlots are passed for other's frame as well, so the same
				// slot list splits both frames.
				ModelData2.applyFrameSubsetTo(result, otherConfig, otherMember, seq.animatedSlots, true);
			}

			if (hasSecondary && config != null)
			{
				ModelData2.applyFrameSubsetTo(result, config, index, seq.animatedSlots, false);
			}

			SensorUtil.invalidate(result);
			return result;
		}
	}

	@Override
	public boolean isMayaAnim()
	{
		return this.hasSprite(-848244389);
	}

	/**
	 * Same test as hasSprite.
	 */
	public boolean hasSpriteB()
	{
		return -2142444285 * this.frameGroupId >= 0;
	}

	/**
	 * Same value as computeMayaLength.
	 */
	public int getWalkLength()
	{
		return -1029766317 * this.walkBase - this.walkFlags * -1298860101;
	}

	/**
	 * Returns the complete Maya animation through spriteCache, or null for frame-set sequences and
	 * for missing or incomplete animations.
	 */
	public AnimMaya getSpriteA()
	{
		if (this.hasSprite(1299498937))
		{
			int spriteId = this.frameGroupId * -2142444285;
			AnimMaya cached = (AnimMaya) spriteCache.get(spriteId);
			AnimMaya resolved;
			if (null != cached)
			{
				resolved = cached;
			}
			else
			{
				AnimMaya loaded = CacheRegistryA.loadMaya(MayaArchives.animations, SkeletonArchives.skeletons, spriteId, 810637839);
				if (loaded != null)
					ObjectCache.put(spriteCache, loaded, spriteId);

				resolved = loaded;
			}

			AnimMaya checked = resolved;
			AnimMaya visible;
			if (null != checked && AnimMaya.isCompleteFor(checked, -1635942139))
			{
				visible = checked;
			}
			else
			{
				visible = null;
			}

			return visible;
		}
		else
		{
			return null;
		}
	}

	/**
	 * Same as getSpriteA.
	 */
	public AnimMaya getSpriteB()
	{
		if (this.hasSprite(311644883))
		{
			int spriteId = this.frameGroupId * -2142444285;
			AnimMaya cached = (AnimMaya) spriteCache.get(spriteId);
			AnimMaya resolved;
			if (null != cached)
			{
				resolved = cached;
			}
			else
			{
				AnimMaya loaded = CacheRegistryA.loadMaya(MayaArchives.animations, SkeletonArchives.skeletons, spriteId, 810637839);
				if (loaded != null)
					ObjectCache.put(spriteCache, loaded, spriteId);

				resolved = loaded;
			}

			AnimMaya checked = resolved;
			AnimMaya visible;
			if (null != checked && AnimMaya.isCompleteFor(checked, -501726225))
			{
				visible = checked;
			}
			else
			{
				visible = null;
			}

			return visible;
		}
		else
		{
			return null;
		}
	}

	/**
	 * Same as getSpriteA.
	 */
	public AnimMaya getSpriteC()
	{
		if (this.hasSprite(1437982197))
		{
			int spriteId = this.frameGroupId * -2142444285;
			AnimMaya cached = (AnimMaya) spriteCache.get(spriteId);
			AnimMaya resolved;
			if (null != cached)
			{
				resolved = cached;
			}
			else
			{
				AnimMaya loaded = CacheRegistryA.loadMaya(MayaArchives.animations, SkeletonArchives.skeletons, spriteId, 810637839);
				if (loaded != null)
					ObjectCache.put(spriteCache, loaded, spriteId);

				resolved = loaded;
			}

			AnimMaya checked = resolved;
			AnimMaya visible;
			if (null != checked && AnimMaya.isCompleteFor(checked, -515676968))
			{
				visible = checked;
			}
			else
			{
				visible = null;
			}

			return visible;
		}
		else
		{
			return null;
		}
	}

	/**
	 * Builds a frame in a turned space, using definitions for the copy and the frame data. It has
	 * three paths: a negative frame on a frame-set sequence interpolates, a non-negative frame-set
	 * frame renders faces, and a Maya sequence draws only when its animation is fully loaded.
	 */
	public ModelData2 buildOrientedFrame(SlotTable definitions, ModelData2 model, int delta, int orientation)
	{
		if (delta < 0 && !this.isMayaAnim())
		{
			int packedDelta = delta ^ 0x80000000;
			int archiveId = packedDelta >> 16 & 0x3fff;
			int frame2 = packedDelta & 0xffff;
			int nextFrame = frame2 + 1;
			// There is no wrap bit here. Past the end the index always steps back by frameStep
			// unless the sequence is in ROTATE_SEQUENCE_IDS. Example: with 8 frames, frame2 7 and
			// frameStep 3, nextFrame becomes 5. With frameStep 0 it stays 8 and is dropped by the
			// bounds check.
			if (nextFrame >= this.frameIds.length)
			{
				if (ROTATE_SEQUENCE_IDS.contains(this.animationId))
					nextFrame = -1;
				else
					nextFrame -= this.frameStep * 780273437;
			}

			int packed = this.frameIds[frame2];
			// Frame sets here come from frameGroupCache through getFrameSet, not from ClientHolder
			// or SceneRegion.
			Config config = getFrameSet(packed >> 16);
			int fileId = packed & 0xffff;
			int nextFileId = -1;
			Config nextConfig = null;
			if (nextFrame >= 0 && nextFrame < this.frameIds.length)
			{
				int nextPacked = this.frameIds[nextFrame];
				nextConfig = getFrameSet(nextPacked >> 16);
				nextFileId = nextPacked & 0xffff;
			}

			if (config == null)
				return model.prepareCopy(definitions, true);

			ModelData2 copy = model.prepareCopy(definitions, !config.frames[fileId].hasAlpha);
			// Only the low two bits of orientation count. The copy is turned before the frame is applied
			// and turned back by the opposite amount afterwards, so the frame acts in the rotated
			// space and the model keeps its facing. Example: rotation 1 turns 270 then 90, a full
			// 360.
			int rotation = orientation & 3;
			if (rotation == 1)
				copy.rotateY270Ccw();
			else if (rotation == 2)
				copy.rotateY180Ccw();
			else if (rotation == 3)
				copy.rotateY90Ccw();

			copy.animateFrames(definitions, config, fileId, nextConfig, nextFileId, archiveId, this.frameLengths[frame2]);
			if (rotation == 1)
				copy.rotateY90Ccw();
			else if (rotation == 2)
				copy.rotateY180Ccw();
			else if (rotation == 3)
				copy.rotateY270Ccw();

			return copy;
		}

		if (!this.isMayaAnim())
		{
			// The non-negative frame-set path uses hasTransparency and renderFrameFaces, and
			// applies the same turn-before and turn-back steps.
			int packed = this.frameIds[delta];
			Config config = getFrameSet(packed >> 16);
			int fileId = packed & 0xffff;
			if (config == null)
				return model.prepareCopy(definitions, true);

			ModelData2 copy = model.prepareCopy(definitions, !config.hasTransparency(fileId));
			int rotation = orientation & 3;
			if (rotation == 1)
				copy.rotateY270Ccw();
			else if (rotation == 2)
				copy.rotateY180Ccw();
			else if (rotation == 3)
				copy.rotateY90Ccw();

			copy.renderFrameFaces(definitions, config, fileId);
			if (rotation == 1)
				copy.rotateY90Ccw();
			else if (rotation == 2)
				copy.rotateY180Ccw();
			else if (rotation == 3)
				copy.rotateY270Ccw();

			return copy;
		}

		// A Maya sequence keeps only the low 16 bits of a negative frame.
		if (delta < 0)
			delta = (delta ^ 0x80000000) & 0xffff;

		AnimMaya sprite = getLoadedMaya(this.frameGroupId * -2142444285);
		// getLoadedMaya already requires isCompleteFor, and isLoaded is checked as well. Failing
		// either gives an unanimated copy.
		if (sprite != null && sprite.isLoaded())
		{
			ModelData2 copy = model.prepareCopy(definitions, !sprite.hasEventsFlag((byte) 0));
			int rotation = orientation & 3;
			if (rotation == 1)
				copy.rotateY270Ccw();
			else if (rotation == 2)
				copy.rotateY180Ccw();
			else if (rotation == 3)
				copy.rotateY90Ccw();

			copy.drawAnimated(definitions, sprite, delta);
			if (rotation == 1)
				copy.rotateY90Ccw();
			else if (rotation == 2)
				copy.rotateY180Ccw();
			else if (rotation == 3)
				copy.rotateY270Ccw();

			return copy;
		}

		return model.prepareCopy(definitions, true);
	}

	/**
	 * Static opcode decoder with the same byte layout as decodeOpcodeFor. An unrecognised opcode
	 * reads no bytes.
	 */
	public static void readOpcodeFor(AnimSequence seq, Buffer2 buf, int opcode)
	{
		if (seq == null)
			seq.getFrameStep();

		if (1 == opcode)
		{
			int count = buf.readUnsignedShort(1194909728);
			seq.frameLengths = new int[count];

			for (int i = 0; i < count; ++i)
				seq.frameLengths[i] = buf.readUnsignedShort(1941014570);

			seq.frameIds = new int[count];

			for (int i = 0; i < count; ++i)
				seq.frameIds[i] = buf.readUnsignedShort(892381034);

			for (int i = 0; i < count; ++i)
				seq.frameIds[i] += buf.readUnsignedShort(677337046) << 16;
		}
		else if (2 == opcode)
			seq.frameStep = buf.readUnsignedShort(1023518048) * -412814539;
		else if (3 == opcode)
		{
			int count = Buffer2.readUnsignedByte(buf, (byte) -39);
			seq.animatedSlots = new int[1 + count];

			for (int i = 0; i < count; ++i)
				seq.animatedSlots[i] = Buffer2.readUnsignedByte(buf, (byte) -36);

			seq.animatedSlots[count] = 9999999;
		}
		else if (opcode == 4)
			seq.flagTrue = true;
		else if (5 == opcode)
			seq.priority = Buffer2.readUnsignedByte(buf, (byte) -74) * -1068400983;
		else if (opcode == 6)
			seq.weightA = buf.readUnsignedShort(476553484) * -1727979131;
		else if (7 == opcode)
			seq.weightB = buf.readUnsignedShort(641926175) * 463303343;
		else if (8 == opcode)
			seq.weightC = Buffer2.readUnsignedByte(buf, (byte) 77) * -1741056565;
		else if (opcode == 9)
			seq.leftHandSlot = Buffer2.readUnsignedByte(buf, (byte) 65) * -1095499089;
		else if (opcode == 10)
			seq.restartSlot = Buffer2.readUnsignedByte(buf, (byte) -46) * -1071112309;
		else if (11 == opcode)
			seq.restartMode = Buffer2.readUnsignedByte(buf, (byte) 84) * 1057498787;
		else if (opcode == 12)
		{
			int count = Buffer2.readUnsignedByte(buf, (byte) -49);
			seq.secondaryFrames = new int[count];

			for (int i = 0; i < count; ++i)
				seq.secondaryFrames[i] = buf.readUnsignedShort(713406148);

			for (int i = 0; i < count; ++i)
				seq.secondaryFrames[i] += buf.readUnsignedShort(1419893480) << 16;
		}
		else if (opcode == 13)
			seq.frameGroupId = Buffer2.readMedium(buf, (byte) 3) * -1130320469;
		else if (14 == opcode)
		{
			int count = buf.readUnsignedShort(537711540);
			if (null == seq.frameSetsByGroup)
				seq.frameSetsByGroup = new HashMap<Object, Object>();

			for (int i = 0; i < count; ++i)
			{
				int key = buf.readUnsignedShort(378306973);
				TileBounds bounds = BoundsDecoder.decode(buf, -1605516367);
				if (null != bounds)
				{
					if (!seq.frameSetsByGroup.containsKey(key))
						seq.frameSetsByGroup.put(key, new ArrayList<Object>());

					((ArrayList<TileBounds>) seq.frameSetsByGroup.get(key)).add(bounds);
				}
			}
		}
		else if (opcode == 15)
		{
			seq.walkFlags = buf.readUnsignedShort(1083767485) * -1087294093;
			seq.walkBase = buf.readUnsignedShort(740747913) * 134887643;
		}
		else if (16 == opcode)
			seq.frameCount = buf.readSignedByte(527346899) * 544154469;
		else if (opcode == 17)
		{
			seq.mergeMask = new boolean[256];

			for (int i = 0; i < seq.mergeMask.length; ++i)
				seq.mergeMask[i] = false;

			int count = Buffer2.readUnsignedByte(buf, (byte) 39);

			for (int i = 0; i < count; ++i)
				seq.mergeMask[Buffer2.readUnsignedByte(buf, (byte) 32)] = true;
		}
		else if (19 == opcode)
			seq.hasPostProcess = true;
	}

	/**
	 * Same as getSeqId, without the wrapper.
	 */
	public int currentSeqId()
	{
		return this.seqId * -1129501115;
	}

	/**
	 * Same as getSeqId, without the wrapper.
	 */
	public int seqIdValue()
	{
		return this.seqId * -1129501115;
	}

	/**
	 * Instance shortcut to computeMayaLength.
	 */
	public int getMayaLength()
	{
		return computeMayaLength(this, -1509908899);
	}

	@Override
	public int getRestartMode()
	{
		return this.restartMode * -1553941237;
	}

	/**
	 * Cache-or-load for a ConfigType from archive group 15. The type is cached even when no file
	 * exists, so a missing id keeps its default object. With data present, condition 1 throws.
	 */
	public static ConfigType getConfigType(int id, byte condition)
	{
		try
		{
			ConfigType cached = (ConfigType) ConfigType.cache.get(id);
			if (cached != null)
				return cached;

			byte[] data = TypeArchives.archive.getFile(15, id, 584982574);
			ConfigType type = new ConfigType();
			if (null != data)
			{
				if (condition == 1)
					throw new IllegalStateException();

				type.decode(new Buffer2(data), (byte) 51);
			}

			ObjectCache.put(ConfigType.cache, type, id);
			return type;
		}
		catch (RuntimeException e)
		{
			throw ErrorWrapper.wrap(e, new StringBuilder().append("ol.ag(").append(')').toString());
		}
	}

	/**
	 * Static form of buildFrameShared.
	 */
	public static ModelData2 buildFrameFor(AnimSequence seq, ModelData2 model, int frame)
	{
		if (seq == null)
			seq.getId();

		if (!seq.hasSprite(81749609))
		{
			int packed = seq.frameIds[frame];
			Config config = SceneRegion.loadRegion(packed >> 16, 1163031449);
			int member = packed & 0xffff;
			if (null == config)
				return model.copyToShared(true);

			ModelData2 copy = model.copyToShared(!config.hasAlphaTransform(member, -390465608));
			ModelData2.applyFrame(copy, config, member);
			return copy;
		}

		AnimMaya sprite = MayaCache.lookup(-2142444285 * seq.frameGroupId, 189130512);
		if (sprite == null)
			return model.copyToShared(true);

		ModelData2 copy = model.copyToShared(!sprite.hasEventsFlag((byte) 40));
		copy.animateFrame(sprite, frame);
		return copy;
	}

	/**
	 * Static form of getLoadStatus, without the condition check: MayaLoadState.of for Maya
	 * sequences, 2 otherwise.
	 */
	public static int getLoadStatusFor(AnimSequence seq)
	{
		if (seq == null)
			seq.hasSpriteB();

		if (seq.hasSprite(-1245196397))
			return MayaLoadState.of(-2142444285 * seq.frameGroupId, -2069062073);

		return 2;
	}

	/**
	 * The opcode decoder used by every loader. mode must exceed 2. At mode 2 or below, opcode 10
	 * returns before reading its byte and opcode 14 stops at its first entry, while opcodes 11, 15
	 * and 16 decode regardless. Any runtime error is wrapped.
	 */
	void decodeOpcodeC(Buffer2 buf, int opcode, byte mode)
	{
		try
		{
			if (1 == opcode)
			{
				int count = buf.readUnsignedShort(1876002228);
				this.frameLengths = new int[count];

				for (int i = 0; i < count; ++i)
				{
					if (mode <= 2)
						throw new IllegalStateException();

					this.frameLengths[i] = buf.readUnsignedShort(2042902110);
				}

				this.frameIds = new int[count];

				for (int i = 0; i < count; ++i)
					this.frameIds[i] = buf.readUnsignedShort(1491553691);

				for (int i = 0; i < count; ++i)
					this.frameIds[i] += buf.readUnsignedShort(1145710891) << 16;
			}
			else if (2 == opcode)
			{
				if (mode <= 2)
					throw new IllegalStateException();

				this.frameStep = buf.readUnsignedShort(797382853) * -412814539;
			}
			else if (3 == opcode)
			{
				if (mode <= 2)
					throw new IllegalStateException();

				int count = Buffer2.readUnsignedByte(buf, (byte) -10);
				this.animatedSlots = new int[1 + count];

				for (int i = 0; i < count; ++i)
				{
					if (mode <= 2)
						throw new IllegalStateException();

					this.animatedSlots[i] = Buffer2.readUnsignedByte(buf, (byte) 26);
				}

				this.animatedSlots[count] = 9999999;
			}
			else if (opcode == 4)
			{
				if (mode <= 2)
					throw new IllegalStateException();

				this.flagTrue = true;
			}
			else if (5 == opcode)
			{
				if (mode <= 2)
					throw new IllegalStateException();

				this.priority = Buffer2.readUnsignedByte(buf, (byte) -17) * -1068400983;
			}
			else if (opcode == 6)
			{
				if (mode <= 2)
					throw new IllegalStateException();

				this.weightA = buf.readUnsignedShort(1098434051) * -1727979131;
			}
			else if (7 == opcode)
			{
				if (mode <= 2)
					throw new IllegalStateException();

				this.weightB = buf.readUnsignedShort(1988419371) * 463303343;
			}
			else if (8 == opcode)
			{
				if (mode <= 2)
					throw new IllegalStateException();

				this.weightC = Buffer2.readUnsignedByte(buf, (byte) 6) * -1741056565;
			}
			else if (opcode == 9)
			{
				if (mode <= 2)
					throw new IllegalStateException();

				this.leftHandSlot = Buffer2.readUnsignedByte(buf, (byte) -65) * -1095499089;
			}
			else if (opcode == 10)
			{
				// This return leaves the opcode's byte unread, so the caller's loop would read it
				// as the next opcode.
				if (mode <= 2)
					return;

				this.restartSlot = Buffer2.readUnsignedByte(buf, (byte) 123) * -1071112309;
			}
			else if (11 == opcode)
			{
				this.restartMode = Buffer2.readUnsignedByte(buf, (byte) -36) * 1057498787;
			}
			else if (opcode == 12)
			{
				if (mode <= 2)
					throw new IllegalStateException();

				int count = Buffer2.readUnsignedByte(buf, (byte) -26);
				this.secondaryFrames = new int[count];

				for (int i = 0; i < count; ++i)
				{
					if (mode <= 2)
						throw new IllegalStateException();

					this.secondaryFrames[i] = buf.readUnsignedShort(1070942518);
				}

				for (int i = 0; i < count; ++i)
					this.secondaryFrames[i] += buf.readUnsignedShort(1311483574) << 16;
			}
			else if (opcode == 13)
			{
				if (mode <= 2)
					throw new IllegalStateException();

				this.frameGroupId = Buffer2.readMedium(buf, (byte) -50) * -1130320469;
			}
			else if (14 == opcode)
			{
				if (mode <= 2)
					throw new IllegalStateException();

				int count = buf.readUnsignedShort(604720530);
				if (null == this.frameSetsByGroup)
					this.frameSetsByGroup = new HashMap<Object, Object>();

				for (int i = 0; i < count; ++i)
				{
					if (mode <= 2)
						return;

					int key = buf.readUnsignedShort(1333402242);
					TileBounds bounds = BoundsDecoder.decode(buf, -1605516367);
					if (null == bounds)
					{
						if (mode <= 2)
							throw new IllegalStateException();
					}
					else
					{
						if (!this.frameSetsByGroup.containsKey(key))
							this.frameSetsByGroup.put(key, new ArrayList<Object>());

						((ArrayList<TileBounds>) this.frameSetsByGroup.get(key)).add(bounds);
					}
				}
			}
			else if (opcode == 15)
			{
				// Opcode 15 reads two shorts: walkFlags first, then walkBase. getWalkLength and
				// computeMayaLength subtract the first from the second.
				this.walkFlags = buf.readUnsignedShort(1248143541) * -1087294093;
				this.walkBase = buf.readUnsignedShort(1612777593) * 134887643;
			}
			else if (16 == opcode)
				this.frameCount = buf.readSignedByte(759871673) * 544154469;
			else if (opcode == 17)
			{
				if (mode <= 2)
					throw new IllegalStateException();

				this.mergeMask = new boolean[256];

				for (int i = 0; i < this.mergeMask.length; ++i)
					this.mergeMask[i] = false;

				int count = Buffer2.readUnsignedByte(buf, (byte) 11);

				for (int i = 0; i < count; ++i)
				{
					if (mode <= 2)
						throw new IllegalStateException();

					this.mergeMask[Buffer2.readUnsignedByte(buf, (byte) 19)] = true;
				}
			}
			else if (19 == opcode)
			{
				if (mode <= 2)
					throw new IllegalStateException();

				this.hasPostProcess = true;
			}

			return;
		}
		catch (RuntimeException e)
		{
			throw ErrorWrapper.wrap(e, new StringBuilder().append("ol.aw(").append(')').toString());
		}
	}

	/**
	 * Static opcode loop with mode 32. Unlike the loaders, it does not apply defaults afterwards.
	 */
	public static void decodeFor(AnimSequence seq, Buffer2 buf)
	{
		if (seq == null)
			seq.hasMayaGroup();

		for (; ; )
		{
			int opcode = Buffer2.readUnsignedByte(buf, (byte) 35);
			if (opcode == 0)
				return;

			seq.decodeOpcodeC(buf, opcode, (byte) 32);
		}
	}

	/**
	 * buildCombinedFrame does not read its condition argument, so the value passed here has no
	 * effect.
	 */
	public Model buildCombinedModel(ModelData2 model, int frame, AnimSequence other, int otherFrame)
	{
		return buildCombinedFrame(model, frame, other, otherFrame, 1694329828);
	}

	/**
	 * Instance form of buildBlendedFrame. condition must exceed 2069405313 on the checked paths.
	 */
	ModelData2 buildBlend(ModelData2 model, int frame, AnimSequence other, int otherFrame, int condition)
	{
		try
		{
			int packed = this.frameIds[frame];
			Config config = SceneRegion.loadRegion(packed >> 16, -1282379444);
			int member = packed & 0xffff;
			if (null == config)
			{
				if (condition <= 2069405313)
					throw new IllegalStateException();

				return other.buildAnimatedFrame(model, otherFrame, (byte) -54);
			}

			int otherPacked = other.frameIds[otherFrame];
			Config otherConfig = SceneRegion.loadRegion(otherPacked >> 16, 1449054138);
			int otherMember = otherPacked & 0xffff;
			if (otherConfig == null)
			{
				if (condition <= 2069405313)
					throw new IllegalStateException();

				boolean flag;
				if (!config.hasAlphaTransform(member, 1885311179))
				{
					if (condition <= 2069405313)
						throw new IllegalStateException();

					flag = true;
				}
				else
				{
					flag = false;
				}

				ModelData2 copy = model.copyToShared(flag);
				ModelData2.applyFrame(copy, config, member);
				return copy;
			}

			boolean flag = !config.hasAlphaTransform(member, 2051041388);
			boolean flag2;
			if (!otherConfig.hasAlphaTransform(otherMember, -27938507))
			{
				if (condition <= 2069405313)
					throw new IllegalStateException();

				flag2 = true;
			}
			else
			{
				flag2 = false;
			}

			// The copy flag is true only when neither member has an alpha transform. The two
			// frames are mixed over this sequence's animatedSlots.
			ModelData2 copy = model.copyToShared(flag & flag2);
			ModelData2.blendAnimFrames(copy, config, member, otherConfig, otherMember, this.animatedSlots);
			return copy;
		}
		catch (RuntimeException e)
		{
			throw ErrorWrapper.wrap(e, new StringBuilder().append("ol.ax(").append(')').toString());
		}
	}

	/**
	 * Runs only the opcode loop, with mode 25. It does not call finishLoad, so callers that need
	 * the defaults must apply them separately.
	 */
	public static void finishDecode(AnimSequence seq, Buffer2 buf)
	{
		if (seq == null)
			seq.resolveDefaults();

		for (; ; )
		{
			int opcode = Buffer2.readUnsignedByte(buf, (byte) -47);
			if (opcode == 0)
				return;

			seq.decodeOpcodeC(buf, opcode, (byte) 25);
		}
	}

	public int getIdSpan(int condition)
	{
		try
		{
			return -1029766317 * this.seqId - this.seqId * -1298860101;
		}
		catch (RuntimeException e)
		{
			throw ErrorWrapper.wrap(e, new StringBuilder().append("ol.ai(").append(')').toString());
		}
	}

	/**
	 * Static form of resolveDefaults, with the same factors and stored defaults.
	 */
	public static void initDefaults(AnimSequence seq)
	{
		if (1794806863 * seq.leftHandSlot == -1)
		{
			if (null == seq.animatedSlots && seq.mergeMask == null)
				seq.leftHandSlot = 0;
			else
				seq.leftHandSlot = 2103969118;
		}

		if (-1 == seq.restartSlot * 1795231779)
		{
			if (null == seq.animatedSlots && seq.mergeMask == null)
				seq.restartSlot = 0;
			else
				seq.restartSlot = -2142224618;
		}

		if (null != seq.frameLengths)
		{
			seq.totalLength = 0;

			for (int i = 0; i < seq.frameLengths.length; ++i)
				seq.totalLength += -1886896297 * seq.frameLengths[i];
		}
	}

	/**
	 * Same result as isLoadedFor, for this sequence. On the checked paths condition must be below
	 * 32.
	 */
	public boolean hasFrameGroups(byte condition)
	{
		try
		{
			if (this.hasSprite(1506728062))
			{
				if (condition >= 32)
					throw new IllegalStateException();

				boolean ready;
				if (this.getLoadStatus(1013146423) == 0)
				{
					if (condition >= 32)
						throw new IllegalStateException();

					ready = true;
				}
				else
				{
					ready = false;
				}

				return ready;
			}

			if (this.frameIds != null)
			{
				if (condition >= 32)
					throw new IllegalStateException();

				if (this.frameIds.length > 0)
				{
					if (condition >= 32)
						throw new IllegalStateException();

					if (SceneRegion.loadRegion(this.frameIds[0] >> 16, -855983050) != null)
					{
						if (condition >= 32)
							throw new IllegalStateException();

						return true;
					}
				}
			}

			return false;
		}
		catch (RuntimeException e)
		{
			throw ErrorWrapper.wrap(e, new StringBuilder().append("ol.ao(").append(')').toString());
		}
	}

	/**
	 * Static form of buildFrameMasked. Frame-set sequences add a secondary frame when it exists,
	 * and Maya sequences go to buildAnimatedFrame.
	 */
	public static ModelData2 buildMaskedFrameFor(AnimSequence seq, ModelData2 model, int frame)
	{
		if (seq == null)
			seq.getLoadStatus(frame);

		if (!seq.hasSprite(-92165518))
		{
			int packed = seq.frameIds[frame];
			Config config = SceneRegion.loadRegion(packed >> 16, -1391010097);
			int member = packed & 0xffff;
			if (config == null)
				return model.copyToShared(true);

			Config second = null;
			int secondMember = 0;
			if (seq.secondaryFrames != null && frame < seq.secondaryFrames.length)
			{
				int secondPacked = seq.secondaryFrames[frame];
				second = SceneRegion.loadRegion(secondPacked >> 16, 891895066);
				secondMember = secondPacked & 0xffff;
			}

			if (null != second && 65535 != secondMember)
			{
				ModelData2 copy = model.copyToShared(!config.hasAlphaTransform(member, 477874602) & !second.hasAlphaTransform(secondMember, 806557403));
				ModelData2.applyFrame(copy, config, member);
				ModelData2.applyFrame(copy, second, secondMember);
				return copy;
			}

			ModelData2 copy = model.copyToShared(!config.hasAlphaTransform(member, 1897898076));
			ModelData2.applyFrame(copy, config, member);
			return copy;
		}

		return seq.buildAnimatedFrame(model, frame, (byte) -11);
	}

	/**
	 * Static form of buildFrameShared.
	 */
	public static ModelData2 buildSharedFrameFor(AnimSequence seq, ModelData2 model, int frame)
	{
		if (seq == null)
		{
			return seq.buildFrameShared(model, frame);
		}

		if (!seq.hasSprite(2125621905))
		{
			int packed = seq.frameIds[frame];
			Config config = SceneRegion.loadRegion(packed >> 16, -327096659);
			int member = packed & 0xffff;
			if (null == config)
				return model.copyToShared(true);

			ModelData2 copy = model.copyToShared(!config.hasAlphaTransform(member, 708144493));
			ModelData2.applyFrame(copy, config, member);
			return copy;
		}

		AnimMaya sprite = MayaCache.lookup(-2142444285 * seq.frameGroupId, 1562901845);
		if (sprite == null)
			return model.copyToShared(true);

		ModelData2 copy = model.copyToShared(!sprite.hasEventsFlag((byte) 84));
		copy.animateFrame(sprite, frame);
		return copy;
	}

	/**
	 * Instance form of isFrameLoadedFor. It returns true when either weight reads back positive,
	 * and otherwise reports the alpha or event flag of the frame's source. condition must exceed 3
	 * on the checked paths.
	 */
	public boolean isFrameLoaded(int frame, byte condition)
	{
		try
		{
			if (1853075277 * this.weightA <= 0)
			{
				if (condition <= 3)
					throw new IllegalStateException();

				if (this.weightB * -460905393 <= 0)
				{
					if (!this.hasSprite(714024295))
					{
						if (condition <= 3)
							throw new IllegalStateException();

						int packed = this.frameIds[frame];
						Config config = SceneRegion.loadRegion(packed >> 16, -5479284);
						int member = packed & 0xffff;
						if (config == null)
						{
							if (condition <= 3)
								throw new IllegalStateException();

							return false;
						}

						return config.hasAlphaTransform(member, 1958084273);
					}

					// Same spriteCache resolution as the other Maya paths. Only a complete
					// animation is asked for hasEventsFlag.
					int spriteId = this.frameGroupId * -2142444285;
					AnimMaya cached = (AnimMaya) spriteCache.get(spriteId);
					AnimMaya resolved;
					if (null != cached)
					{
						if (condition <= 3)
							throw new IllegalStateException();

						resolved = cached;
					}
					else
					{
						AnimMaya loaded = CacheRegistryA.loadMaya(MayaArchives.animations, SkeletonArchives.skeletons, spriteId, 810637839);
						if (null != loaded)
							ObjectCache.put(spriteCache, loaded, spriteId);

						resolved = loaded;
					}

					AnimMaya checked = resolved;
					AnimMaya visible;
					if (null != checked && AnimMaya.isCompleteFor(checked, -915816223))
					{
						if (condition <= 3)
							throw new IllegalStateException();

						visible = checked;
					}
					else
					{
						visible = null;
					}

					AnimMaya sprite = visible;
					if (sprite == null)
					{
						if (condition <= 3)
							throw new IllegalStateException();

						return false;
					}

					return sprite.hasEventsFlag((byte) 62);
				}
			}

			return true;
		}
		catch (RuntimeException e)
		{
			throw ErrorWrapper.wrap(e, new StringBuilder().append("ol.ar(").append(')').toString());
		}
	}
}
