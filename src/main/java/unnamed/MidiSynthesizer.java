/*
 * Plays a MIDI-style sequence in software and mixes the result through an AudioChannel renderer.
 * The mixing and skipping methods split each output block at the next due event time, render up to
 * that point, and then call advanceSequence. advanceSequence passes the packed events to
 * handleMidiEvent, which updates sixteen-entry per-channel arrays or starts and releases voices.
 * Note-on builds a Voice from the patch loaded for the channel's program and inserts it into the
 * renderer's list; updateVoice then steps its pitch and envelopes and retires it. Patches are
 * cached in voiceList by the load methods, which also queue PendingEvent entries for a RenderTask
 * submitted by the start-worker methods. Calls that load patches, start a sequence or set master
 * volume synchronize on lock, the RenderStartup given to the constructor, and several methods
 * exist as near-identical copies that must change together.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.PriorityQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Software MIDI synthesizer: plays a sequence by driving per-channel voices that mix into the renderer.
 * Most counters are stored multiplied by fixed factors and are decoded again at every read.
 */
public class MidiSynthesizer extends SampleSource {
	/**
	 * Track index of the next due event, written with factor 1642634021 and read with -1505883987.
	 * startSequence and the advance methods set it together with position and nextEventTime, and
	 * those three must always describe the same event.
	 */
	int sequenceIndex;
	/** Number of music entries playing through this synthesizer (read ×-1034371599). */
	int refCount;
	/**
	 * FLAG_A is set by controller 65 at values of 64 and above. While it is set, a new note on the
	 * channel retunes the newest held voice instead of starting a new one, and releasing a key
	 * keeps the last held voice sounding.
	 */
	final static int FLAG_A = 2;
	/**
	 * FLAG_B is set by controller 81 at values of 64 and above; clearing it through that
	 * controller first zeroes holdTime on every voice of the channel.
	 */
	final static int FLAG_B = 4;
	/**
	 * Default program per channel. setChannelBank writes it, and resetChannels copies it back into
	 * channelProgram and channelBankSelect.
	 */
	int[] channelBank;
	/**
	 * 14-bit modulation built from controller 1 (bits 7 to 13) and controller 33 (bits 0 to 6).
	 * computeFrequency adds value >> 7 to the vibrato amplitude, and a nonzero value enables
	 * vibrato even for a tone with no LFO amplitude.
	 */
	int[] channelModulation;
	/**
	 * Ordered by Comparator3. Each load method clears it under its own monitor and refills it with
	 * one PendingEvent per pending sprite of every patch that loaded; the start-worker methods
	 * submit nothing when it is null.
	 */
	PriorityQueue pendingEvents = new PriorityQueue<>(5, new Comparator3());
	public int sampleCounter = 0;
	/**
	 * Per-channel bitset of FLAG_A, FLAG_B and FLAG_C. The reset methods zero it only after the
	 * helpers that test those bits have run.
	 */
	int[] channelFlags = new int[16];
	/**
	 * 14-bit start position from controllers 16 and 48. When nonzero, a new voice starts silent at
	 * an offset of sampleLength × value >> 6 in 1/256-sample units, so 8192 starts halfway through
	 * the sample.
	 */
	int[] channelHold = new int[16];
	/**
	 * 14-bit pitch bend, where 8192 means no bend; computeFrequency adds (value − 8192) ×
	 * channelDetune >> 12 to the pitch.
	 */
	int[] channelPitchBend;
	/**
	 * Shared by every instance. A start call that gets past its guards sets the previous flag to
	 * true and installs a fresh one, so only the newest RenderTask sees false.
	 */
	static AtomicBoolean cancelFlag = null;
	/**
	 * Read with -1541053651 and written with 767550629. computeVolume multiplies the
	 * velocity-scaled gain by it and divides by 256 with rounding.
	 */
	int masterVolume;
	/**
	 * Bank part of the program number: controller 0 fills bits 14 to 20 and controller 32 fills
	 * bits 7 to 13. A program change adds its 7-bit number to this sum.
	 */
	int[] channelBankSelect;
	/**
	 * 14-bit value from controllers 7 and 39, reset to 12800 (100 << 7); computeVolume multiplies
	 * it by channelSustain to form the mix term.
	 */
	int[] channelVolumeEnv;
	/**
	 * 14-bit value from controllers 10 and 42, reset to the midpoint 8192. computePan uses it as
	 * the channel position, and computeVolume uses it as the second factor of the mix term.
	 */
	int[] channelSustain;
	int[] channelRelease;
	/**
	 * Filled by setPitchBendRange with 2^21 × 2^(range × 9/16384), rounded to the nearest integer.
	 */
	int[] channelPitchScale = new int[16];
	/**
	 * Patch id that each note-on looks up in voiceList. setChannelProgram clears the channel's
	 * keyVoices row whenever this changes, so exclusive-slot links never carry over to a different
	 * patch.
	 */
	int[] channelProgram;
	/**
	 * Bend depth multiplier, reset to 256, which data entry controllers 6 and 38 write only while
	 * channelRpn equals 16384. At 256, a full bend of 8191 adds 8191 × 256 >> 12 = 511 pitch
	 * units, just under two keys of 256 units each.
	 */
	int[] channelDetune;
	/**
	 * Loaded patches keyed by archive entry id. Note-on finds a channel's patch here by
	 * channelProgram, and hasActiveVoices, hasEvents and isSequenceRunningStatic report whether it
	 * holds any node.
	 */
	NodeHashTable voiceList;
	/**
	 * 14-bit value from controllers 5 and 37, reset to 8192. Each voice update lowers volumeLevel
	 * by 16 × 2^(value/2032), rounded, so at 8192 the glide level falls by 262 per update.
	 */
	int[] channelAftertouch;
	/**
	 * Per channel and exclusive slot, the newest voice started in that slot. A later note in the
	 * same slot releases the earlier voice, and a released voice that still owns its slot does not
	 * advance its release envelope.
	 */
	Voice[][] keyVoices;
	/**
	 * Created by the first start call that reaches it, with no core threads, at most
	 * availableProcessors threads and an unbounded queue; it is kept for the life of the class.
	 */
	static ThreadPoolExecutor executor = null;
	/**
	 * Last range given to setPitchBendRange; controllers 17 and 49 replace its high or low 7 bits
	 * and recompute channelPitchScale.
	 */
	int[] pitchBendValue;
	/**
	 * Read with 1080906443. The mixing methods multiply it by the sequence's ticksPerBlock and
	 * divide by the output rate to get the sequence time that passes per output sample.
	 */
	int renderRate;
	/**
	 * Parameter selector. Controllers 99 and 98 fill bits 7 to 13 and bits 0 to 6 and clear bit
	 * 14; controllers 101 and 100 fill the same fields and set bit 14. Only the exact value 16384
	 * (bit 14 set, both fields zero) lets data entry change channelDetune, and the reset value
	 * 32767 never matches.
	 */
	int[] channelRpn;
	/**
	 * Per channel and key, the voice that key is holding. The release methods clear the entry, so
	 * null means the key is up or its voice was taken over by a legato note.
	 */
	Voice[][] activeVoices;
	final static int FLAG_C = 1;
	/**
	 * When true, reaching the end of every track seeks back instead of stopping and resetting the
	 * channels.
	 */
	boolean looping;
	SequenceData sequence;
	/**
	 * Tick of the event being waited for, read with 1015356309. The advance methods process every
	 * track whose next tick equals it before moving on.
	 */
	int position;
	/**
	 * Sequence time already consumed, in the same units as nextEventTime. It is read with
	 * -856442476040697031L and written with -8485410119410535671L, and it carries the part of a
	 * block past the last event into the next call.
	 */
	long sampleCarry;
	/**
	 * Sequence time of the next due event, read with 2714334710322592109L and written with
	 * 149252868918966373L. The mixing loops compare it with sampleCarry to decide where to split a
	 * block.
	 */
	long nextEventTime;
	/**
	 * Owns the voice list, the sink queue and the sample mixing itself; the source accessors
	 * return it as this source's only child.
	 */
	AudioChannel renderer;
	/**
	 * The RenderStartup handed to the constructor, used as the monitor for playback and loading
	 * calls. The voice-level methods and the render callbacks take no lock themselves.
	 */
	RenderStartup lock;
	static int sharedValue;
	/**
	 * Calls removeFromList on each loaded patch node while holding lock; release(int) uses it to
	 * drop every patch.
	 */
	public static void clearAllNodes(MidiSynthesizer synth) {
		synchronized(synth.lock) {
			TerrainLoader sprite = (TerrainLoader)NodeHashTable.firstNode(synth.voiceList);
			for(; sprite != null; sprite = (TerrainLoader)synth.voiceList.nextNode())
				sprite.removeFromList();
		}
	}
	void skipChannel(int volumeEnv, int sustain, int release) {
	}
	/**
	 * Resets one channel's controllers to their defaults, or all sixteen through resetChannelWith
	 * when index is negative.
	 */
	void resetChannel(final int index) {
		if (index < 0) {
			for (int ch = 0; ch < 16; ch++)
				resetChannelWith(ch, 72295796);
		} else {
			// 12800 is 100 << 7, the 14-bit form of controller value 100.
			channelVolumeEnv[index] = 12800;
			// 8192 is 64 << 7, the middle of the 0 to 16383 range, so pan and the other centred
			// values start in the middle.
			channelSustain[index] = 8192;
			channelRelease[index] = 16383;
			channelPitchBend[index] = 8192;
			channelModulation[index] = 0;
			channelAftertouch[index] = 8192;
			// Both helpers test FLAG_A or FLAG_B, so they must run before channelFlags is zeroed;
			// the parameters passed here satisfy their guards.
			releaseVoicesOnChannel(index, (byte) -113);
			clearHoldOnChannel(index, 2075894094);
			channelFlags[index] = 0;
			// 32767 never equals 16384, so data entry is ignored until a parameter is selected
			// again.
			channelRpn[index] = 32767;
			// 256 is 2 << 7; at full bend this gives 511 pitch units.
			channelDetune[index] = 256;
			channelHold[index] = 0;
			setPitchBendRange(index, 8192, -1652139834);
		}
	}
	/**
	 * Loads the patch for every entry of def. A cached patch is reused; otherwise the bytes from
	 * Archive.readEntry build a new TerrainLoader, which is cached under the entry id. Each patch
	 * then loads its sprites from kf, and on success its pending sprites are queued. Returns true
	 * only if every entry produced a patch and loaded its sprites; a failing entry sets the result
	 * to false, but the loop goes on. A parameter of 1347947223 throws IllegalStateException.
	 */
	public boolean loadSamples(SequenceDef def, Archive Archive, Archive kf, int parameter) {
		try {			
			synchronized(this.lock) {
				boolean b = true;
				// Every load method takes lock first and pendingEvents second; new code that needs
				// both should keep that order.
				synchronized(this.pendingEvents) {
					this.pendingEvents.clear();
				}
				
				for (TrackEntry te1 = (TrackEntry)NodeHashTable.firstNode(def.entryList); te1 != null; te1 = (TrackEntry)def.entryList.nextNode()) {
					// The entry's hash serves as both the archive id and the cache key.
					int id = (int)te1.hash;
					TerrainLoader terrain1 = (TerrainLoader)NodeHashTable.findNode(this.voiceList, id);
					if (terrain1 == null) {
						if (parameter == 1347947223) throw new IllegalStateException();
						byte[] array = Archive.readEntry(id, (byte)51);
						TerrainLoader terrain2;
						// A missing archive entry makes the result false and skips the entry
						// without caching anything, so a later call reads it again.
						if (null == array) {
							if (parameter == 1347947223) throw new IllegalStateException();
							terrain2 = null;
						} else {
							terrain2 = new TerrainLoader(array);
						}
						
						terrain1 = terrain2;
						if (null == terrain1) { 
							if (parameter == 1347947223) throw new IllegalStateException(); 
							b = false; 
							continue; 
						}
						// Cached so that later loads and note-on lookups by program id find this
						// patch.
						this.voiceList.putNode(terrain1, id);
					}
					
					// A sprite load failure leaves the patch cached but queues none of its pending
					// sprites.
					if (!terrain1.loadSprites(kf, te1.flags, -1544770445)) {
						if (parameter == 1347947223) throw new IllegalStateException();
						b = false;
					} else if (null != this.pendingEvents) {
						
						synchronized(this.pendingEvents) {
							Iterator iterator = terrain1.pendingSprites.iterator();
							while (iterator.hasNext()) { 
								if (parameter == 1347947223) throw new IllegalStateException();
						        Sprite pendingSprite = (Sprite)iterator.next(); 
						        // The entry's channel is passed to PendingEvent multiplied by
						        // 1029185117.
						        this.pendingEvents.add(new PendingEvent(te1.channel * 1029185117, pendingSprite));
						    } 
							
						}
					}
				}
				return b;
			}
		} catch (RuntimeException e) {
			// Runtime exceptions are rethrown through ErrorWrapper with a fixed tag naming this
			// method; the other try blocks follow the same pattern with their own tags.
			throw ErrorWrapper.wrap(e, new StringBuilder().append("ml.az(").append(')').toString());
		}
	}
	/**
	 * Cancels the previously submitted RenderTask and submits a new one with its own cancel flag,
	 * creating the shared executor on first use. A parameter of 64 or more returns early when a
	 * flag already exists, or before the executor would be created.
	 */
	public void startWorkers(byte parameter) {
		try {
			if (null == this.pendingEvents) return;
			if (null != cancelFlag) { if (parameter >= 64) return; cancelFlag.set(true); }
			cancelFlag = new AtomicBoolean(false);
			// The task keeps the flag it was given, so a later start call that replaces the static
			// field still cancels this task through set(true).
			AtomicBoolean cancelFlag = MidiSynthesizer.cancelFlag;
			if (null == executor) {
				if (parameter >= 64) return;
				int i = Runtime.getRuntime().availableProcessors();
				// Core size 0 and keep-alive 0 let idle threads end at once. The
				// WorkerThreadFactory is built with whichever synthesizer created the pool and
				// serves every later submit.
				executor = new ThreadPoolExecutor(0, i, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue(), new WorkerThreadFactory(this));
			}
			
			executor.submit(new RenderTask(this, cancelFlag));
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, new StringBuilder().append("ml.av(").append(')').toString());
		}
	}
	/**
	 * Calls releaseTiles on each loaded patch under lock; the patches themselves stay cached.
	 */
	public void releaseVoices(byte parameter) {
		try {
			synchronized(this.lock) {
				TerrainLoader sprite = (TerrainLoader)NodeHashTable.firstNode(this.voiceList);
				
				for(; sprite != null; sprite = (TerrainLoader)this.voiceList.nextNode())
					sprite.releaseTiles(1241962686);
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, new StringBuilder().append("ml.ae(").append(')').toString());
		}
	}
	/**
	 * Returns the sink step for a voice: 256 × sourceRate × 2^(pitch/3072) / outputRate, rounded
	 * and at least 1, where pitch is in 1/256-key units. For a key at the source's own tuning and
	 * equal rates, the step is 256; twelve keys higher adds 3072 to the pitch and doubles the step
	 * to 512. A parameter of 1465374754 or more throws on the vibrato and clamp paths.
	 */
	int computeFrequency(Voice voice, int parameter) {
		try {
			// The pitch is the voice's base phase, plus the glide offset vibratoPhase ×
			// volumeLevel / 4096, plus the bend term (channelPitchBend − 8192) × channelDetune /
			// 4096. With bend 12288 and detune 256, the bend term is 256, one key up.
			int i = (voice.phase * 869169375
					+ (voice.vibratoPhase * -985835055 * (-1903305675 * voice.volumeLevel) >> 12)
					+ ((channelPitchBend[2012409431 * voice.channel] - 8192) * channelDetune[voice.channel * 2012409431] >> 12));
			VoiceTone tones = voice.tone;
			vibrato: {
				// Vibrato needs a positive vibratoDepth and either an LFO amplitude or a nonzero
				// channel modulation.
				if (tones.vibratoDepth * 365169873 > 0) {
					if (parameter >= 1465374754)
						throw new IllegalStateException();
					if ((1323575557 * tones.lfoAmplitude) <= 0) {
						if (parameter >= 1465374754)
							throw new IllegalStateException();
						// without an LFO amplitude only the modulation controller produces vibrato
						if (channelModulation[voice.channel * 2012409431] <= 0)
							break vibrato;
						if (parameter >= 1465374754)
							throw new IllegalStateException();
					}
					// The LFO amplitude is used four times over, and the fade-in lasts lfoRate × 2
					// counter steps.
					int amplitude = tones.lfoAmplitude * 1323575557 << 2;
					int rampLength = tones.lfoRate * -682809745 << 1;
					// During fade-in the amplitude grows linearly: counter 10 of a 40-step ramp
					// with amplitude 100 gives 25.
					if (voice.lfoCounter * 191301659 < rampLength) {
						if (parameter >= 1465374754)
							throw new IllegalStateException();
						amplitude = 191301659 * voice.lfoCounter * amplitude
								/ rampLength;
					}
					// 0.01227184630308513 is 2π/512 and the phase is masked to 0..511, so one LFO
					// cycle spans 512 phase units; channel modulation adds value >> 7 to the
					// depth.
					i += (int) ((amplitude + ((channelModulation[voice.channel * 2012409431]) >> 7))
							* (Math.sin(0.01227184630308513 * (30547673 * voice.lfoPhase & 511))));
				}
			}
			// RenderStartup.sampleRate is read with -1937673539 here and throughout this class;
			// adding 0.5 before the int cast rounds to the nearest integer.
			int frequency = (int) (256 * voice.source.sampleRate * Math.pow(2.0, 0.0003255208333333333 * i) / (RenderStartup.sampleRate * -1937673539) + 0.5);
			// Clamped so the sink always receives a step of at least 1.
			if (frequency < 1) {
				if (parameter >= 1465374754)
					throw new IllegalStateException();
				frequency = 1;
			}
			return frequency;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e,
					new StringBuilder().append("ml.bi(").append(')')
							.toString());
		}
	}
	/**
	 * Resets playback, loads the sequence by def.id, and primes each track by fetching and
	 * advancing its first event. It then caches the earliest track's tick and time as the next due
	 * event. The priming loop requires a negative parameter; any other value throws as soon as the
	 * sequence has a track.
	 */
	public void startSequence(SequenceDef def, boolean looping, byte parameter) {
		try {
			synchronized(this.lock) {
				resetState((byte)2);
				sequence.load(def.id);
				this.looping = looping;
				// Zeroing the carry restarts sequence time, so nextEventTime and sampleCarry are
				// compared in the same frame.
				sampleCarry = 0L;
				int count = LongCodec.length(this.sequence);
				for (int i = 0; i < count; i++) {
					if (parameter >= 0) { 
						throw new IllegalStateException();
					} else {
						sequence.fetch(i);
						sequence.advance(i);
						sequence.updateTrack(i);
					}
				}
				// findNextTrack picks the track with the earliest next event; position and
				// nextEventTime are derived from that track and must stay consistent with it.
				this.sequenceIndex = SequenceData.findNextTrack(this.sequence) * 1642634021;
				this.position = -1322297411 * this.sequence.trackNext[this.sequenceIndex * -1505883987];
				this.nextEventTime = this.sequence.trackTime(this.position * 1015356309) * 149252868918966373L;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e,
					new StringBuilder().append("ml.al(").append(')')
							.toString());
		}
	}
	/**
	 * Rewinds the sequence, then resets every channel through resetChannels, which removes all
	 * voices; stop and reset go through here.
	 */
	public void resetState(byte parameter) {
		try {
			synchronized(this.lock) {
				this.sequence.reset();
				resetChannels((byte)69);
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e,
					new StringBuilder().append("ml.au(").append(')')
							.toString());
		}
	}
	void keyPressure(int channel, int key, byte parameter) {
		try { 
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, new StringBuilder().append("ml.ap(").append(')').toString());
		}
	}
	/**
	 * Takes lock and sets a channel's default program through setChannelBank.
	 */
	public void setBank(final int channel, final int program, final int parameter) {
		try { synchronized(this.lock) { this.setChannelBank(channel, program, (byte)-56); } } catch (RuntimeException e) { throw ErrorWrapper.wrap(e, new StringBuilder().append("ml.aa(").append(')').toString()); }
	}
	/**
	 * Stores program as the channel's default, takes its bits above bit 6 as the bank part, and
	 * applies it as the current program. For program 0x185 the bank part is 0x180. The parameter
	 * 76 is nonzero, which setChannelProgram needs to apply the change.
	 */
	void setChannelBank(final int channel, final int program, final byte parameter) {
		try {
			this.channelBank[channel] = program;
			this.channelBankSelect[channel] = program & ~0x7f;
			this.setChannelProgram(channel, program, (byte)76);
		} catch (RuntimeException e) { 
			throw ErrorWrapper.wrap(e, new StringBuilder().append("ml.ai(").append(')').toString()); 
		}
	}

	/**
	 * Sets a new voice's start offset from channelHold, in 1/256-sample units. For a non-looping
	 * sample of 1000 frames and hold 8192, 1000 × 8192 >> 6 = 128000, which is sample 500. When
	 * isStatic is true and the source loops, the range also covers the loop section and folds back
	 * past the end. For length 1000, loopStart 200 and hold 16384, the raw value is 460800, past
	 * the limit 256000, so the offset becomes 512000 − 1 − 460800 = 51199 (just under sample 200)
	 * and the sink is set looped. When isStatic is true, offset must be below -22830243 or the
	 * method throws.
	 */
	void applyVoiceRate(final Voice voice, final boolean isStatic, final int offset) {
		try {
			final int dataLength = voice.source.data.length;
			int assignedOffset;
			if (isStatic) {
				if (offset >= -22830243) throw new IllegalStateException() ;
				if (voice.source.loops) {
					if (offset >= -22830243) throw new IllegalStateException() ;
					// The long multiply keeps length × hold from overflowing an int for long
					// samples before the shift.
					assignedOffset = (int)((long)(dataLength+dataLength-voice.source.loopStart)*this.channelHold[2012409431*voice.channel]>>6);
					final int limit = dataLength << 8;
					if (assignedOffset >= limit) {
						if (offset >= -22830243) throw new IllegalStateException() ;
						assignedOffset = limit + limit - 1 - assignedOffset;
						voice.sink.setLooped(true);
					}
				} else {
					assignedOffset = (int)((long)dataLength*this.channelHold[2012409431*voice.channel]>>6);
				}
			} else {
				assignedOffset = (int)((long)dataLength*this.channelHold[2012409431*voice.channel]>>6);
			}
			voice.sink.setOffset(assignedOffset);
		} catch(RuntimeException e) {
			throw ErrorWrapper.wrap(e, new StringBuilder().append("ml.ad(").append(')').toString());
		}
	}
	void ignoreEvent(int a, int b, int c, int d) {
		try {
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, 
					new StringBuilder().append("ml.ab(").append(')').toString());
		}
	}
	/**
	 * Releases every held voice of channel, or of all channels when channel is negative. A held
	 * voice is one whose gainRamp reads negative; releasing clears its key entry and sets gainRamp
	 * to 0, which updateVoice treats as released.
	 */
	void releaseMatchingVoices(final int channel) {
		for(Voice voice = (Voice)this.renderer.voices.first(); voice != null; voice = (Voice)this.renderer.voices.next()) {
			if ((channel < 0 || channel == voice.channel*2012409431) && voice.gainRamp * -1533340913 < 0) {
				this.activeVoices[2012409431*voice.channel][-1564474297*voice.key] = null;
				voice.gainRamp = 0;
			}
		}
	}
	/**
	 * With FLAG_A set, releases held voices of channel that no key holds any more, such as the
	 * last legato voice left sounding.
	 */
	void releaseHeldVoices(final int channel) {
		if((this.channelFlags[channel] & FLAG_A) != 0) {
			for(Voice voice = (Voice)this.renderer.voices.first(); null != voice; voice = (Voice)this.renderer.voices.next()) {
				if(channel == 2012409431*voice.channel && (null == this.activeVoices[channel][-1564474297*voice.key] && voice.gainRamp * -1533340913 < 0)) {
					voice.gainRamp = 0;
				}
			}
		}
	}
	/**
	 * Same cancel-and-submit steps as startWorkers, without its parameter guard.
	 */
	public static void startWorkersFor(MidiSynthesizer synth) {
		if(null == synth.pendingEvents) return;
		if(null != cancelFlag) {
			cancelFlag.set(true);
		}
		
		cancelFlag = new AtomicBoolean(false);
		AtomicBoolean b = cancelFlag;
		if(null == executor) {
			final int w = Runtime.getRuntime().availableProcessors();
			executor = new ThreadPoolExecutor(0, w, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue(), new WorkerThreadFactory(synth));
		}
		
		executor.submit(new RenderTask(synth, b));
	}
	/**
	 * Same defaults as resetChannel; a negative channel recurses over all sixteen. A parameter of
	 * 1957901333 throws when channel is negative, and the recursive calls pass a value that avoids
	 * it.
	 */
	void resetChannelWith(final int channel, final int parameter) {
		try {
			if (channel < 0) {
				if (parameter == 1957901333) throw new IllegalStateException();
				for(int i = 0; i < 16; i++) { 
					if (parameter == 1957901333) return;
					this.resetChannelWith(i, 162234397); 
				}
			} else {
				this.channelVolumeEnv[channel] = 12800; 
				this.channelSustain[channel] = 8192; 
				this.channelRelease[channel] = 16383; 
				this.channelPitchBend[channel] = 8192; 
				this.channelModulation[channel] = 0; 
				this.channelAftertouch[channel] = 8192; 
				this.releaseVoicesOnChannel(channel, (byte)-34); 
				this.clearHoldOnChannel(channel, 1254037898);
				this.channelFlags[channel] = 0; 
				this.channelRpn[channel] = 32767; 
				this.channelDetune[channel] = 256; 
				this.channelHold[channel] = 0; 
				this.setPitchBendRange(channel, 8192, -459980915);
			}
		} catch(RuntimeException e) {
			throw ErrorWrapper.wrap(e, new StringBuilder().append("ml.aj(").append(')').toString());
		}
	}
	/**
	 * Releases held voices like releaseMatchingVoices. The parameter must be below 7; otherwise
	 * the method returns at the first voice without releasing any.
	 */
	void clearVoicesOnChannel(final int channel, final byte parameter) {
		try {
			for(Voice voice = (Voice)renderer.voices.first(); voice != null; voice = (Voice)renderer.voices.next()) {
				if (parameter >= 7) return;
				if (channel >= 0) { 
					if (parameter >= 7) throw new IllegalStateException(); 
					if (channel != voice.channel*2012409431)  continue;
					if (parameter >= 7) return;
				}

				if (voice.gainRamp * -1533340913 < 0) {
					this.activeVoices[2012409431*voice.channel][-1564474297*voice.key] = null;
					voice.gainRamp = 0;
				}
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, 
					new StringBuilder().append("ml.bm(").append(')').toString());
		}
	}
	/**
	 * Mixes count samples while firing sequence events at the right sample. If the next event lies
	 * at or beyond sampleCarry + rate × count, the whole block is mixed and the carry moves to
	 * that end. Otherwise the chunk before the event is ceil((nextEventTime − sampleCarry) / rate)
	 * samples, which never exceeds count. Example: with rate 10, carry 0, an event at 35 and count
	 * 100, the chunk is (35 + 9) / 10 = 4 samples, the carry becomes 40, the events are processed,
	 * and 96 samples remain.
	 */
	@Override
	protected void mixInto(int[] buffer, int offset, int count) {
		try {
			if(SequenceData.isActive(this.sequence)) {
				int rate = (sequence.ticksPerBlock* (this.renderRate*1080906443)/(-1937673539*RenderStartup.sampleRate));
				// mix up to each pending sequence event, then process the event
				for(;;) {
					long end = ((long)rate*count + -856442476040697031L*this.sampleCarry);
					if(2714334710322592109L*this.nextEventTime - end >= 0L) {
						this.sampleCarry = (-8485410119410535671L*end);
						break;
					}
					int chunk = (int)((2714334710322592109L*this.nextEventTime-(-856442476040697031L*this.sampleCarry)+(rate-1L))/rate);
					// The carry advances by whole samples, so each event is processed at the first
					// sample at or after its time, and the overshoot counts against the next
					// event.
					this.sampleCarry += -8485410119410535671L*((long)rate*chunk);
					this.renderer.mixInto(buffer, offset, chunk);
					offset += chunk;
					count -= chunk;
					// Events run between chunks, so controller and note changes apply from the
					// next chunk onwards.
					this.advanceSequence(-1190375026);
					// Once an event has ended the sequence without looping, the rest of the block
					// is mixed with no further events.
					if (!SequenceData.isActive(this.sequence))
						break;
				}
			}
			// Mixes the remainder after the last event, or the whole block when no sequence is
			// active.
			this.renderer.mixInto(buffer, offset, count);
		} catch(RuntimeException e) {
			throw ErrorWrapper.wrap(e, new StringBuilder().append("ml.as(").append(')').toString());
		}
	}
	/**
	 * With FLAG_B set, zeroes holdTime on every voice of channel; the parameter must be above
	 * -508605803, or the method returns at the first voice.
	 */
	void clearHoldOnChannel(final int channel, final int parameter) {
		try {
			if((this.channelFlags[channel] & FLAG_B) != 0) {
				for(Voice voice = (Voice)this.renderer.voices.first(); null != voice; voice = (Voice)this.renderer.voices.next()) {
					if (parameter <= -508605803) return;
					if(channel == 2012409431*voice.channel) {
						if (parameter <= -508605803) throw new IllegalStateException();
						voice.holdTime = 0;
					}
				}
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, 
					new StringBuilder().append("ml.bo(").append(')').toString());
		}
	}
	// Dispatches a packed MIDI message: status in the low byte, data bytes at bits 8 and 16.
	void handleMidiEvent(int data, short dataLen) {
		// dataLen must exceed 256: smaller values throw or return on most branches, and every
		// caller in this class passes a larger constant.
		try {
			// The high nibble selects the message type and the low nibble the channel. A status of
			// 0xFF has type 240, which none of the earlier branches takes, so it reaches the final
			// test.
			int command = data & 0xf0;
			final int channel = data & 0xf;
			if(command == 128) {
				if (dataLen <= '\u0100') throw new IllegalStateException();
				// Note off (128); the velocity byte is passed along, but releaseNote does not use
				// it.
				releaseNote(this, channel, data >> 8 & 0x7f, data >> 16 & 0x7f, -1422966972);
			} else if(command == 144) {
				if (dataLen <= '\u0100') throw new IllegalStateException();
				final int key = data >> 8 & 0x7f;
				final int velocity = data >> 16 & 0x7f;
				// A note on with velocity 0 is treated as a release, as MIDI defines.
				if(velocity > 0) {
					if (dataLen <= '\u0100') throw new IllegalStateException();
					noteOn(this, channel, key, velocity, 1163065269);
				} else {
					releaseNote(this, channel, key, 64, -972000027);
				}
			} else if(command == 160) {
				if (dataLen <= '\u0100') throw new IllegalStateException();
				final int key = data >> 8 & 0x7f;
				final int val = data >> 16 & 0x7f;
				// Polyphonic key pressure (160) is handed to ignoreEvent.
				ignoreEvent(channel, key, val, -1932366614);
			} else if(176 == command) {
				if (dataLen <= '\u0100') throw new IllegalStateException();
				final int controlType = data >> 8 & 0x7f;
				final int controlValue = data >> 16 & 0x7f;
				// Control change. Each 14-bit value has a high controller that fills bits 7 to 13
				// and a low controller, 32 higher, that fills bits 0 to 6. Sending controller 7 =
				// 100 alone therefore yields 12800 plus the old low bits.
				if(controlType == 0) {
					if (dataLen <= '\u0100') throw new IllegalStateException();
					// Controller 0 places its value at bits 14 to 20 of the bank part: value 1
					// makes later program changes select 16384 plus the program number.
					this.channelBankSelect[channel] = (this.channelBankSelect[channel] & ~0x1fc000) + (controlValue << 14);
				}
				if(32 == controlType) {
					if (dataLen <= '\u0100') throw new IllegalStateException();
					this.channelBankSelect[channel] = (controlValue << 7) + (this.channelBankSelect[channel] & ~0x3f80);
				}
				if(controlType == 1) {
					if (dataLen <= '\u0100') return;
					this.channelModulation[channel] = (this.channelModulation[channel] & ~0x3f80) + (controlValue << 7);
				}
				if(33 == controlType) {
					if (dataLen <= '\u0100') throw new IllegalStateException();
					this.channelModulation[channel] = controlValue + (this.channelModulation[channel] & ~0x7f);
				}
				if(controlType == 5) { 
					this.channelAftertouch[channel] = (controlValue << 7) + (this.channelAftertouch[channel] & ~0x3f80);
				}
				if(37 == controlType) {
					if (dataLen <= '\u0100') throw new IllegalStateException();
					this.channelAftertouch[channel] = (this.channelAftertouch[channel] & ~0x7f) + controlValue;
				}
				if(7 == controlType) {
					if (dataLen <= '\u0100') return;
					this.channelVolumeEnv[channel] = (controlValue << 7) + (this.channelVolumeEnv[channel] & ~0x3f80);
				}
				if(39 == controlType) {
					if (dataLen <= '\u0100') throw new IllegalStateException();
					this.channelVolumeEnv[channel] = controlValue + (this.channelVolumeEnv[channel] & ~0x7f);
				}
				if(controlType == 10){
					if (dataLen <= '\u0100') throw new IllegalStateException();
					this.channelSustain[channel] = (controlValue << 7) + (this.channelSustain[channel] & ~0x3f80);
				}
				if(controlType == 42) {
					if (dataLen <= '\u0100') throw new IllegalStateException();
					this.channelSustain[channel] = controlValue + (this.channelSustain[channel] & ~0x7f);
				}

				if(11 == controlType) {
					if (dataLen <= '\u0100') throw new IllegalStateException();
					this.channelRelease[channel] = (controlValue << 7) + (this.channelRelease[channel] & ~0x3f80);
				}
				if(controlType == 43) {
					if (dataLen <= '\u0100') return;
					this.channelRelease[channel] = controlValue + (this.channelRelease[channel] & ~0x7f);
				}
				// Controller 64 at 64 or more sets FLAG_C, which stops released voices from
				// advancing their release envelope.
				if(64 == controlType) {
					if(controlValue >= 64) {
						if (dataLen <= '\u0100') throw new IllegalStateException();
						this.channelFlags[channel] |= FLAG_C;
					} else { 
						this.channelFlags[channel] &= ~FLAG_C;
					}
				}
				if(controlType == 65) {
					if (dataLen <= '\u0100') throw new IllegalStateException();
					if(controlValue >= 64) {
						this.channelFlags[channel] |= FLAG_A;
					} else {
						// The key-less legato voices must be released before FLAG_A is cleared,
						// because releaseVoicesOnChannel does nothing once the flag is gone.
						this.releaseVoicesOnChannel(channel, (byte)-31);
						this.channelFlags[channel] &= ~FLAG_A;
					}
				}
				// Controllers 99 and 98 drop bit 14 through their masks; controllers 101 and 100
				// add it back.
				if(99 == controlType) {
					this.channelRpn[channel] = (this.channelRpn[channel] & 127) + (controlValue << 7);
				}
				if(98 == controlType) {
					if (dataLen <= '\u0100') throw new IllegalStateException();
					this.channelRpn[channel] = controlValue + (this.channelRpn[channel] & 16256);
				}
				if(101 == controlType) { 
					this.channelRpn[channel] = (controlValue << 7) + (16384 + (this.channelRpn[channel] & 127));
				}
				if(controlType == 100) {
					if (dataLen <= '\u0100') throw new IllegalStateException();
					this.channelRpn[channel] = 16384 + (this.channelRpn[channel] & 16256) + controlValue;
				}
				// Controller 120 removes every voice of the channel at once through
				// releaseChannel, which requires the parameter 2.
				if(120 == controlType) { 
					if (dataLen <= '\u0100') return;
					this.releaseChannel(channel, (byte)2); 
				}
				// Controller 121 resets the channel's controllers and releases its key-less legato
				// voices.
				if(121 == controlType) {
					this.resetChannelWith(channel, -1303242593);
				}
				// Controller 123 releases held voices but lets their release envelopes run.
				if(controlType == 123) {
					if (dataLen <= '\u0100') throw new IllegalStateException();
					this.clearVoicesOnChannel(channel, (byte)-30);
				}
				// Data entry changes channelDetune only while channelRpn equals 16384. Sending 101
				// = 0, then 100 = 0, then 6 = 2 sets its high part to 256.
				if(controlType == 6) {
					if (dataLen <= '\u0100') return;
					if(16384 == this.channelRpn[channel]) {
						this.channelDetune[channel] = (this.channelDetune[channel] & ~0x3f80) + (controlValue << 7);
					}
				}
				if(38 == controlType) {
					if (dataLen <= '\u0100') throw new IllegalStateException();
					if(16384 == this.channelRpn[channel]) {
						if (dataLen <= '\u0100') throw new IllegalStateException();
						this.channelDetune[channel] = controlValue + (this.channelDetune[channel] & ~0x7f);
					}
				}
				if(controlType == 16) {
					if (dataLen <= '\u0100') throw new IllegalStateException();
					this.channelHold[channel] = (this.channelHold[channel] & ~0x3f80) + (controlValue << 7);
				}
				if(48 == controlType) {
					this.channelHold[channel] = controlValue + (this.channelHold[channel] & ~0x7f);
				}
				if(81 == controlType) { 
					if (dataLen <= '\u0100') throw new IllegalStateException();
					if(controlValue >= 64) {
						if (dataLen <= '\u0100') return;
						this.channelFlags[channel] |= FLAG_B;
					} else {
						// clearHoldOnChannel runs before FLAG_B is removed because it tests that
						// flag.
						this.clearHoldOnChannel(channel, 835613719);
						this.channelFlags[channel] &= ~FLAG_B;
					}
				}
				if(17 == controlType) { 
					if (dataLen <= '\u0100') return;
					// Controllers 17 and 49 edit pitchBendValue and recompute channelPitchScale
					// through setPitchBendRange.
					this.setPitchBendRange(channel, (this.pitchBendValue[channel] & ~0x3f80) + (controlValue << 7), -1776761700);
				}
				if(49 == controlType) {
					if (dataLen <= '\u0100') throw new IllegalStateException();
					this.setPitchBendRange(channel, (this.pitchBendValue[channel] & ~0x7f) + controlValue, 1403282148);
				}
			} else if(command == 192) { 
				final int bankOffset = (data >> 8) & 0x7f;
				// A program change adds the 7-bit program number to the channel's bank part.
				this.setChannelProgram(channel, bankOffset + this.channelBankSelect[channel], (byte)-7);
			} else if(command == 208) { 
				final int note = data >> 8 & 0x7f;
				this.keyPressure(channel, note, (byte)0);
			} else if(224 == command) {
				if (dataLen <= '\u0100') return; 
				// Pitch bend: the first data byte gives bits 0 to 6, and the second, at bits 16 to
				// 22, lands at bits 7 to 13 after >> 9. Data bytes 0 and 64 give 8192, no bend.
				final int bendValue = (data >> 8 & 0x7f) + (data >> 9 & 0x3f80);
				setPitchBendStatic(this, channel, bendValue, (byte)94);
			} else if(255 == (data & 255)) {
				if (dataLen <= '\u0100') throw new IllegalStateException();
				// A status byte of 0xFF resets every channel and removes all voices.
				this.resetChannels((byte)85);
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, new StringBuilder().append("ml.bp(").append(')').toString());
		}
	}
	/**
	 * Static form of releaseMatchingVoices for the given synthesizer.
	 */
	public static void releaseChannelStatic(MidiSynthesizer synth, final int channel) {
		for(Voice voice = (Voice)synth.renderer.voices.first(); voice != null; voice = (Voice)synth.renderer.voices.next()) {
			if((channel < 0 || channel == 2012409431*voice.channel) && voice.gainRamp * -1533340913 < 0) {
				synth.activeVoices[2012409431*voice.channel][-1564474297*voice.key] = null;
				voice.gainRamp = 0;
			}
		}
	}
	/**
	 * Places a voice within the channel position p = channelSustain. Below 8192 the result is
	 * panIndex × p / 64; at or above it, the result is the mirror image measured from 16384. With
	 * panIndex 64 and p 8192, the result is 16384 − ((8192 × 64 + 32) >> 6) = 8192, the centre; p
	 * = 0 gives 0 for any voice.
	 */
	int computePan(Voice voice) {
		int pan = this.channelSustain[2012409431*voice.channel];
		if(pan < 8192) {
			return (2134604149*voice.panIndex * pan + 32) >> 6;
		} else {
			return 16384 - (((16384 - pan) * (128 -2134604149*voice.panIndex) + 32) >> 6);
		}
	}
	/**
	 * Removes every voice of channel, or of all channels when channel is negative, without a
	 * release phase. The parameter must be 2; any other value throws at the first voice.
	 */
	void releaseChannel(final int channel, final byte parameter) {
		try {			
			for(Voice voice = (Voice)renderer.voices.first(); voice != null; voice = (Voice)renderer.voices.next()) {
				if (parameter != 2) throw new IllegalStateException();
				if (channel >= 0) { 
					if (parameter != 2) throw new IllegalStateException(); 
					if (channel != 2012409431*voice.channel)  continue;
					if (parameter != 2) break;
				}
				if(null != voice.sink) {
					// Cuts the sink's buffer to outputRate / 100 samples, a hundredth of a second.
					// If the sink still needs the queue, it is handed to the renderer's sink queue
					// before the voice is unlinked.
					voice.sink.setBufferSize(-1937673539*RenderStartup.sampleRate/100);
					if(voice.sink.needsQueue()) {
						if (parameter != 2) throw new IllegalStateException();
						renderer.sinkQueue.addTarget(voice.sink);
					}
					Voice.unlinkVoice(voice, (byte)-25);
				} if (-1533340913*voice.gainRamp < 0) {
					if (parameter != 2) throw new IllegalStateException();
					this.activeVoices[2012409431*voice.channel][-1564474297*voice.key] = null;
				}
				// Every matching voice leaves the renderer list, whether held or released.
				voice.removeFromList();
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, 
					new StringBuilder().append("ml.ac(").append(')').toString());
		}
	}
	/**
	 * Returns a voice's volume for its sink. The mix term is (channelVolumeEnv × channelSustain +
	 * 4096) >> 13, squared into (16384 + mix²) >> 15, then scaled by baseGain and masterVolume
	 * with rounding; at the default controllers, mix is 12800 and the squared term is 5000.
	 * Tremolo then halves the volume for every 51200 / tremoloDepth units of volumeEnvTime. The
	 * volume envelope and, for released voices, the pitchEnvelope are read as (time byte, level)
	 * pairs, interpolated and applied as level / 64. A parameter of 5 throws on those paths.
	 */
	int computeVolume(Voice voice, byte parameter) {
		try {
			VoiceTone tones = voice.tone;
			int mix = (4096
					+ this.channelVolumeEnv[2012409431*voice.channel]
					* this.channelSustain[2012409431*voice.channel]) >> 13;
			// Java precedence makes each shift apply to the whole sum, so at the default
			// controllers scaled = (16384 + baseGain × 5000) >> 15.
			int scaled = (16384 
					+ -2052070105*voice.baseGain * (16384 + mix * mix >> 15) >> 15); 
			int volume = (-1541053651*this.masterVolume*scaled + 128) >> 8;

			if(tones.tremoloDepth * 1647208477 > 0) {
				if (parameter == 5) throw new IllegalStateException();
				volume = (int) (volume * Math
						.pow(0.5,
								(16156829 * voice.volumeEnvTime * 1.953125E-5
										* (tones.tremoloDepth * 1647208477))) + 0.5);
			}
			if(null != tones.volumeEnvelope) {
				if (parameter == 5) throw new IllegalStateException();
				// Envelope times are stored as bytes and compared after << 8. For pairs [0, 64,
				// 10, 32] at index 0 and time 1280, interpolating between times 0 and 2560 gives
				// level 48, so the volume becomes (48 × volume + 32) >> 6, three quarters of it.
				int envTime = -1108093983*voice.pitchEnvTime;
				int level = tones.volumeEnvelope[1 + 2076400981*voice.pitchEnvIndex];
				// On the last pair there is no next segment, so its level is used unchanged.
				if(2076400981*voice.pitchEnvIndex < tones.volumeEnvelope.length - 2) {
					if (parameter == 5) throw new IllegalStateException();
					final int segStart = ((tones.volumeEnvelope[2076400981*voice.pitchEnvIndex]) & 255) << 8;
					final int segEnd = ((tones.volumeEnvelope[2 + 2076400981*voice.pitchEnvIndex]) & 255) << 8;
					level += (((tones.volumeEnvelope[3 + 2076400981*voice.pitchEnvIndex]) - level) * (envTime - segStart) / (segEnd - segStart));
				}
				volume = (32 + level * volume >> 6);
			}
			// Only released voices, whose gainRamp reads positive, apply the release envelope,
			// with gainRamp as its time.
			if((-1533340913*voice.gainRamp) > 0) {
				if (parameter == 5) throw new IllegalStateException();
				if(tones.pitchEnvelope != null) {
					if (parameter == 5) throw new IllegalStateException();
					int rampTime = (-1533340913*voice.gainRamp);
					int rampLevel = tones.pitchEnvelope[1+1054541543*voice.gainEnvIndex];
					if(1054541543*voice.gainEnvIndex < tones.pitchEnvelope.length - 2) {
						if (parameter == 5) throw new IllegalStateException();
						final int rampStart = ((tones.pitchEnvelope[(1054541543*voice.gainEnvIndex)]) & 255) << 8;
						final int rampEnd = ((tones.pitchEnvelope[2+1054541543*voice.gainEnvIndex]) & 255) << 8;
						rampLevel += ((rampTime - rampStart) * ((tones.pitchEnvelope[3 + 1054541543*voice.gainEnvIndex]) - rampLevel) / (rampEnd - rampStart));
					}
					volume = (32 + volume * rampLevel >> 6);
				}
			}
			return volume;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e,
					new StringBuilder().append("ml.bu(").append(')').toString());
		}
	}
	/**
	 * Static copy of computeVolume without the parameter checks; note-on and updateVoice use the
	 * instance method.
	 */
	public static int computeVoiceGain(MidiSynthesizer synth, Voice voice) {
		if(synth==null) synth.auxSource();
		VoiceTone tones = voice.tone;
		int mix = (4096+ (synth.channelVolumeEnv[2012409431*voice.channel]* synth.channelSustain[2012409431*voice.channel])>> 13);
		int scaled = (16384+-2052070105*voice.baseGain*(16384+mix*mix>>15)>> 15); 
		int volume = (-1541053651*synth.masterVolume*scaled+128)>>8;

		if(tones.tremoloDepth*1647208477 > 0) volume = (int) (volume * Math.pow(0.5, (16156829*voice.volumeEnvTime*1.953125E-5*(tones.tremoloDepth*1647208477))) + 0.5);

		if(null != tones.volumeEnvelope) {
			int envTime = -1108093983*voice.pitchEnvTime;
			int level = tones.volumeEnvelope[1 + 2076400981*voice.pitchEnvIndex];
			if(2076400981*voice.pitchEnvIndex < tones.volumeEnvelope.length - 2) {
				final int segStart = ((tones.volumeEnvelope[2076400981*voice.pitchEnvIndex]) & 255) << 8;
				final int segEnd = ((tones.volumeEnvelope[2 + 2076400981*voice.pitchEnvIndex]) & 255) << 8;
				level += (((tones.volumeEnvelope[3 + 2076400981*voice.pitchEnvIndex]) - level) * (envTime - segStart) / (segEnd - segStart));
			}
			volume = (32 + level * volume >> 6);
		}

		if((-1533340913*voice.gainRamp) > 0) {
			if(tones.pitchEnvelope != null) {
				int rampTime = (-1533340913*voice.gainRamp);
				int rampLevel = tones.pitchEnvelope[1+1054541543*voice.gainEnvIndex];
				if(1054541543*voice.gainEnvIndex < tones.pitchEnvelope.length - 2) {
					final int rampStart = ((tones.pitchEnvelope[(1054541543*voice.gainEnvIndex)]) & 255) << 8;
					final int rampEnd = ((tones.pitchEnvelope[2+1054541543*voice.gainEnvIndex]) & 255) << 8;
					rampLevel += ((rampTime - rampStart) * ((tones.pitchEnvelope[3 + 1054541543*voice.gainEnvIndex]) - rampLevel) / (rampEnd - rampStart));
				}
				volume = (32 + volume * rampLevel >> 6);
			}
		}
		return volume;
	}
	/**
	 * Returns the same pan value as computePan, and note-on and updateVoice pass this result as
	 * the sink's pan. The parameter must be below -1063200371, or the method throws when the
	 * channel position is below 8192.
	 */
	int computeVoiceRate(final Voice voice, final int parameter) {
		try {
			final int sustain = this.channelSustain[2012409431 * voice.channel];
			if(sustain < 8192) {
				if (parameter >= -1063200371) throw new IllegalStateException();
				return (((2134604149 * voice.panIndex * sustain + 32) >> 6));
			}
			return (16384 - (((16384 - sustain) * (128 - 2134604149 * voice.panIndex) + 32) >> 6));
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, new StringBuilder().append("ml.bn(").append(')').toString());
		}
	}
	@Override
	protected SampleSource firstSource() {
		try {
			return this.renderer;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, new StringBuilder().append("ml.ah(").append(')').toString());
		}
	}
	int computeVolumeAlt(Voice voice) {
		VoiceTone tones = voice.tone;
		int mix = (4096 + channelVolumeEnv[-1550176199*voice.channel] * channelSustain[2012409431*voice.channel]) >> 13;
		int scaled = (16384 + voice.baseGain * 1435600008*(-1145031258+mix*mix>>15)>> 15); 
		int volume = (-1541053651 * masterVolume * scaled + 128) >> 8;
		if(tones.tremoloDepth * 2126015036 > 0)
			volume = (int) (volume * Math
					.pow(
							0.5,
							(16156829 * voice.volumeEnvTime * 1.953125E-5
									* (tones.tremoloDepth * 1647208477))) + 0.5);
		if(null != tones.volumeEnvelope) {
			int envTime = -1935641663 * voice.pitchEnvTime;
			int level = tones.volumeEnvelope[1 + voice.pitchEnvIndex * -1764783970];
			if(voice.pitchEnvIndex * 2049753804 < tones.volumeEnvelope.length - 2) {
				final int segStart = ((tones.volumeEnvelope[voice.pitchEnvIndex * 2076400981]) & 0x842ba5ce) << 8;
				final int segEnd = ((tones.volumeEnvelope[2 + 2076400981 * voice.pitchEnvIndex]) & 0xdbbb5f7) << 8;
				level += (((tones.volumeEnvelope[3 + voice.pitchEnvIndex*1530045501]) - level) * (envTime - segStart) / (segEnd - segStart));
			}
			volume = (796925766 + level * volume >> 6);
		}
		if((719620567*voice.gainRamp) > 0) {
			if(tones.pitchEnvelope != null) {
				int rampTime = (1944133960*voice.gainRamp);
				int rampLevel = tones.pitchEnvelope[voice.gainEnvIndex*27658333 + 1];
				if(-159918006*voice.gainEnvIndex < tones.pitchEnvelope.length - 2) {
					final int rampStart = ((tones.pitchEnvelope[(1054541543 * voice.gainEnvIndex)]) & 0x2c34548c) << 8;
					final int rampEnd = ((tones.pitchEnvelope[(2 + 1054541543*voice.gainEnvIndex)]) & 0xe178a68f) << 8;
					rampLevel += ((rampTime - rampStart) * ((tones.pitchEnvelope[(3 + 404694806 * voice.gainEnvIndex)]) - rampLevel) / (rampEnd - rampStart));
				}
				volume = (1910680237 + volume * rampLevel >> 6);
			}
		}
		return volume;
	}
	@Override
	protected int availableCount() {
		try {
			return 0;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, new StringBuilder().append("ml.ay(").append(')').toString());
		}
	}
	/**
	 * Stores the master volume under lock; computeVolume uses it from the next voice update
	 * onwards.
	 */
	public static void setMasterVolumeStatic(MidiSynthesizer synth, int volume, short parameter) {
		if(synth==null) synth.setPosition(volume, parameter);
		try { synchronized(synth.lock) { synth.masterVolume = volume * 767550629; } } catch (RuntimeException e) { throw ErrorWrapper.wrap(e, new StringBuilder().append("ml.ak(").append(')').toString()); }
	}
	/**
	 * Advances one voice by one update and returns true when the voice is done. A released voice
	 * whose sink has finished, or that has no sink, is unlinked, removed and dropped from its key
	 * slot. Otherwise the glide level decays, the sink is retuned, the LFO advances, and the
	 * volume and release envelopes step forward. If an envelope reaches its end, the voice mixes
	 * or skips its last sampleCount samples itself; if not, the sink gets a fresh volume and pan
	 * and false is returned. A parameter of -481631416 throws on most paths.
	 */
	boolean updateVoice(final Voice voice, final int[] buffer, final int bufferOffset, final int sampleCount, final int parameter) {
		try {
			// bufferLength is outputRate / 100 samples, stored with 59993239 and read back with
			// 495375143.
			voice.bufferLength = RenderStartup.sampleRate*-1937673539/100* 59993239;
			// a released voice whose sink has finished is removed right away
			active: {
				if(-1533340913*voice.gainRamp >= 0) {
					if (parameter == -481631416) throw new IllegalStateException();
					if(null != voice.sink) {
						if (parameter == -481631416) throw new IllegalStateException();
						if(!voice.sink.isFinished())
							break active;
						if (parameter == -481631416) throw new IllegalStateException();
					}
					Voice.unlinkVoice(voice, (byte)-47);
					voice.removeFromList();
					if(2028726843*voice.keySlot > 0) {
						if (parameter == -481631416) throw new IllegalStateException();
						if(voice == this.keyVoices[voice.channel*2012409431][(2028726843*voice.keySlot)])
							this.keyVoices[2012409431*voice.channel][(2028726843*voice.keySlot)] = null;
					}
					return true;
				}
			}
			// volumeLevel scales the glide offset in computeFrequency. Lowering it each update
			// moves the pitch from the old key to the new one, and it stops at 0.
			int volume = -1903305675*voice.volumeLevel;
			if(volume > 0) {
				volume -= (int)(16.0*Math.pow(2.0,this.channelAftertouch[2012409431*voice.channel]*4.921259842519685E-4)+0.5);
				if(volume < 0) {
					if (parameter == -481631416) throw new IllegalStateException();
					volume = 0;
				}
				voice.volumeLevel = -2043963875*volume;
			}
			// The sink is retuned on every update so that bend, glide and vibrato follow the
			// controllers.
			voice.sink.setBufferSizeFrom(this.computeFrequency(voice, -458126397));
			VoiceTone tones = voice.tone;
			boolean bool = false;
			voice.lfoCounter += 534876691;
			voice.lfoPhase += tones.vibratoDepth*2104791737;
			// The key's distance from key 60 plus the glide offset, divided by 196608. Key 72
			// gives 3072 / 196608 = 1/64, so an envelope rate of 64 doubles the time step from 128
			// to 256 per update.
			final double voiceVolume = ((-1903305675*voice.volumeLevel * (-985835055*voice.vibratoPhase) >> 12) + (-1564474297*voice.key - 60 << 8)) * 5.086263020833333E-6;

			// Tremolo time advances only for tones with tremolo; a positive pitchDepth makes it
			// faster for higher keys.
			if(tones.tremoloDepth * 1647208477 > 0) {
				if (parameter == -481631416) throw new IllegalStateException();
				if(tones.pitchDepth * -458101421 > 0)
					voice.volumeEnvTime += (int) (128.0 * Math.pow(2.0, (-458101421 * tones.pitchDepth * voiceVolume)) + 0.5) * -1670103627;
				else 
					voice.volumeEnvTime += 975100544; 
			}

			if(null != tones.volumeEnvelope) {
				if (parameter == -481631416) throw new IllegalStateException();
				if(1353180181*tones.envelopeRate > 0)  
					voice.pitchEnvTime += (int) ((128.0 * Math.pow(2.0,(voiceVolume*(1353180181*tones.envelopeRate))) + 0.5)) * -288903135;
				else 
					voice.pitchEnvTime += 1675104384;

				// Moves the index forward, one (time, level) pair per step, until the current time
				// no longer passes the pair's end time.
				while(2076400981*voice.pitchEnvIndex < tones.volumeEnvelope.length - 2) {
					if (parameter == -481631416) throw new IllegalStateException();
					if(-1108093983*voice.pitchEnvTime <= (((tones.volumeEnvelope[voice.pitchEnvIndex*2076400981 + 2]) & 0xff) << 8))
						break;
					voice.pitchEnvIndex -= 20746246; 
				}
				// Reaching the last pair with level 0 marks the voice finished.
				if(tones.volumeEnvelope.length - 2 == voice.pitchEnvIndex*2076400981) {
					if (parameter == -481631416) throw new IllegalStateException();
					if(tones.volumeEnvelope[1 + voice.pitchEnvIndex*2076400981] == 0) {
						if (parameter == -481631416) throw new IllegalStateException();
						bool = true;
					}
				}
			}
			// The release envelope runs only for a released voice with a pitchEnvelope, only while
			// FLAG_C is clear, and only once the voice no longer owns its exclusive slot.
			gainEnvelope: {
				if(-1533340913*voice.gainRamp >= 0) {
					if (parameter == -481631416) throw new IllegalStateException();
					if(null != tones.pitchEnvelope) {
						if (parameter == -481631416) throw new IllegalStateException();
						if(((this.channelFlags[voice.channel*2012409431]) & FLAG_C) == 0) {
							if (parameter == -481631416) throw new IllegalStateException();
							if(voice.keySlot*2028726843 >= 0) {
								if (parameter == -481631416) throw new IllegalStateException();
								if(this.keyVoices[voice.channel*2012409431][(2028726843*voice.keySlot)] == voice)
									break gainEnvelope;
								if (parameter == -481631416) throw new IllegalStateException();
							}
							if(tones.filterDepth * 890864099 > 0) 
								voice.gainRamp += (int)((128.0 * Math.pow(2.0, (tones.filterDepth * 890864099 *  voiceVolume)) + 0.5)) * 1507818479; 
							else 
								voice.gainRamp -= 272763008;
							while(1054541543*voice.gainEnvIndex < tones.pitchEnvelope.length-2 && 
									(-1533340913*voice.gainRamp)>(((tones.pitchEnvelope[1054541543*voice.gainEnvIndex + 2]) & 0xff) << 8)) {
								if (parameter == -481631416) throw new IllegalStateException();
								voice.gainEnvIndex -= 133342802;
							}
							// Reaching the last release pair finishes the voice whatever the level
							// is.
							if(tones.pitchEnvelope.length-2 == 1054541543*voice.gainEnvIndex) {
								if (parameter == -481631416) throw new IllegalStateException();
								bool = true;
							}
						}
					}
				}
			}
			// A finished voice mixes its last sampleCount samples, or skips them when buffer is
			// null, hands its sink to the queue if needed, and unlinks.
			if(bool) {
				if (parameter == -481631416) throw new IllegalStateException();
				voice.sink.setBufferSize(495375143*voice.bufferLength);
				if(buffer != null) {
					if (parameter == -481631416) throw new IllegalStateException();
					voice.sink.mixInto(buffer, bufferOffset, sampleCount);
				} else {
					voice.sink.skip(sampleCount);
				}
				if(voice.sink.needsQueue())
					this.renderer.sinkQueue.addTarget(voice.sink);
				Voice.unlinkVoice(voice, (byte)-47);
				// Only released voices leave the renderer list here; a held voice whose volume
				// envelope ended stays listed with its sink unlinked.
				if(-1533340913*voice.gainRamp >= 0) {
					if (parameter == -481631416) throw new IllegalStateException();
					voice.removeFromList();
					if(2028726843*voice.keySlot > 0) {
						if (parameter == -481631416) throw new IllegalStateException();
						if(this.keyVoices[voice.channel*2012409431][(2028726843*voice.keySlot)] == voice) {
							if (parameter == -481631416) throw new IllegalStateException();
							this.keyVoices[2012409431*voice.channel][(2028726843*voice.keySlot)] = null;
						}
					}
				}
				return true; 
			}
			// Not finished: the renderer keeps mixing this voice with the new volume and pan.
			voice.sink.setVolumes(495375143*voice.bufferLength, computeVolume(voice, (byte)13), this.computeVoiceRate(voice, -1176363031));
			return false; 	
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e,
					new StringBuilder().append("ml.ba(").append(')')
					.toString());
		}
	}
	/**
	 * Same event-splitting loop as mixInto, but the renderer advances without producing samples,
	 * so events and voice state move exactly as they do during mixing.
	 */
	@Override
	protected void skip(int i) {
		try {
			if(SequenceData.isActive(sequence)) {
				int rate = (sequence.ticksPerBlock * (renderRate*1080906443))/(RenderStartup.sampleRate*-1937673539);
				for (;;) {
					long end = (-856442476040697031L*sampleCarry + (long)rate*i);
					if(2714334710322592109L*nextEventTime - end >= 0L) {
						sampleCarry = (-8485410119410535671L*end);
						break;
					}
					int ticks = (int)((2714334710322592109L*nextEventTime - -856442476040697031L*sampleCarry+(rate-1L))/rate);
					sampleCarry += (long)ticks*rate* -8485410119410535671L;
					renderer.skip(ticks);
					i -= ticks;
					advanceSequence(-1190375026);
					if(!SequenceData.isActive(sequence))
						break;
				}
			}
			renderer.skip(i);
		} catch(RuntimeException e) {
			throw ErrorWrapper.wrap(e, new StringBuilder()
					.append("ml.af(").append(')').toString());
		}
	}
	// Processes every sequence event due at the current tick, then moves to the next pending track.
	void advanceSequence(int parameter) {
		try {
			int track = (sequenceIndex* -1505883987);
			int tick = (position*1015356309);
			long time = (2714334710322592109L*nextEventTime);
			// Drains every track whose next event falls on tick; the loop ends when findNextTrack
			// returns a later tick, since the position field does not change inside it.
			while((position*1015356309) == tick) {
				// The parameter must be -1190375026; every call site in this class passes it.
				if (parameter != -1190375026) throw new IllegalStateException();
				while(tick == sequence.trackNext[track]) {
					if (parameter != -1190375026) throw new IllegalStateException();
					sequence.fetch(track);
					int command = sequence.peek(track);
					// A value of 1 ends the track. Other values reach handleMidiEvent only when
					// bit 7 is set, and every value is consumed either way.
					if(1 != command) {
						if((command & 128) != 0) {
							if (parameter != -1190375026) throw new IllegalStateException();
							this.handleMidiEvent(command, (short) 24677);
						}
						sequence.advance(track);
						sequence.updateTrack(track);
						continue;
					}
					if (parameter != -1190375026) throw new IllegalStateException();
					sequence.finishTrack();
					sequence.updateTrack(track);
					if(!SequenceData.isTrackFinished(sequence)) {
						if (parameter != -1190375026) throw new IllegalStateException();
					} else {
						// When all tracks have ended, playback stops with a channel reset unless
						// looping is on and the end is past tick 0; a sequence that ends at tick 0
						// stops even when looping.
						if(!looping || 0 == tick) {
							this.resetChannels((byte)103); 
							sequence.reset();
							// Returning here leaves sequenceIndex, position and nextEventTime
							// unchanged; the mixing loops check isActive right after this call.
							return; 
						}
						if (parameter != -1190375026) throw new IllegalStateException();
						// Looping passes the time of the ending event to seek and then continues
						// with the next track.
						sequence.seek(time); 
					}
					break;
				}
				track = SequenceData.findNextTrack(sequence);
				tick = (sequence.trackNext[track]);
				time = (sequence.trackTime(tick));
			}
			// The three fields are written together so they keep describing the same due event.
			sequenceIndex = track * 1642634021;
			position = tick * -1322297411;
			nextEventTime = 149252868918966373L*time;
		} catch(RuntimeException e) {
			throw ErrorWrapper.wrap(e, new StringBuilder().append("ml.bc(").append(')').toString());
		}
	}
	/**
	 * Same as setChannelBank, without locking or the error wrapper.
	 */
	void setChannelBankRaw(final int channel, final int value) {
		this.channelBank[channel] = value;
		this.channelBankSelect[channel] = value & ~0x7f;
		this.setChannelProgram(channel, value, (byte)-100);
	}
	
	/**
	 * Note-on without locking or parameter checks. Any voice the key already holds is released
	 * first. With FLAG_A set, the newest held voice of the channel is retuned to key instead of a
	 * new voice being started. Otherwise a voice is built from the channel's patch; a missing
	 * patch, sample or resolved data silently drops the note.
	 */
	void noteOnPlain(final int channel, final int key, int velocity) {
		releaseNote(this, channel, key, -1659578683, 1618804520);
		if((this.channelFlags[channel] & FLAG_A) != 0) {
			// Scans from the list end, so the most recently started held voice on the channel is
			// the one retuned.
			for(Voice voice = (Voice)this.renderer.voices.last(); null != voice; voice = (Voice)LinkedQueue.previous(this.renderer.voices)) {
				if(channel == voice.channel*2012409431 && -1533340913*voice.gainRamp < 0) {
					this.activeVoices[channel][-1564474297*voice.key] = null;
					this.activeVoices[channel][key] = voice;
					// Captures the current pitch, base plus glide offset, so that the glide starts
					// exactly there.
					int phase = voice.phase * 869169375 + (-985835055 * voice.vibratoPhase * (voice.volumeLevel * -1903305675) >> 12);
					// Shifting phase by (key − oldKey) << 8 retunes the base. vibratoPhase takes
					// the old minus the new pitch, so computeFrequency keeps returning the old
					// pitch until volumeLevel decays.
					voice.phase += -1304214753*(key - voice.key*-1564474297 << 8);
					voice.vibratoPhase = ((phase - voice.phase*869169375)*573153073);
					voice.volumeLevel = -1184772096;
					voice.key = key*-1115527817;
					return;
				}
			}
		}
		// The patch comes from voiceList by program id; the note is dropped when no patch with
		// that id is loaded.
		TerrainLoader terrain = (TerrainLoader)NodeHashTable.findNode(this.voiceList, this.channelProgram[channel]);
		if(null == terrain)
			return;
		if(null == terrain.sprites[key])
			return;
		// A null result from Sprite.resolve drops the note.
		AnimationFrames data = Sprite.resolve(terrain.sprites[key], (byte)-29);
		if(data == null) return;
		Voice voice = new Voice();
		voice.channel = channel * -1813521049;
		voice.sprite = terrain;
		voice.source = data;
		voice.tone = terrain.tones[key];
		voice.keySlot = -667066637 * terrain.rotations[key];
		voice.key = key*-1115527817;
		// Gain grows with the square of velocity: (brightness × velocity² × sizeFactor + 1024) >>
		// 11, rounded.
		voice.baseGain = -1323091305 * ((terrain.brightness[key] * (velocity * velocity*(terrain.sizeFactor *-376162231)) + 1024) >> 11);
		voice.panIndex = (terrain.overlays[key] & 255) * 750571229;
		// The base pitch is key << 8 minus the sample's tuning in its low 15 bits. A tuning of
		// 15360 on key 60 gives 0, which plays the sample at its own rate.
		voice.phase = -1304214753*((key << 8) - (terrain.shorts[key] & 32767));
		voice.volumeEnvTime = 0;
		voice.pitchEnvTime = 0;
		voice.pitchEnvIndex = 0;
		// The voice starts held; the release methods set gainRamp to 0.
		voice.gainRamp = -1507818479;
		voice.gainEnvIndex = 0; 
		// With channelHold at 0, the sink starts at the computed volume. Otherwise it starts
		// silent at the offset from applyVoiceRate, and updateVoice sets the real volume at the
		// next update.
		if(0 == this.channelHold[channel]) {
			voice.sink = ValueNode.create(data, computeFrequency(voice, 612104672),
					this.computeVolume(voice, (byte)63), this.computeVoiceRate(voice, -1209611584));
		} else {
			voice.sink = ValueNode.create(data, computeFrequency(voice, -1804134354), 0, 
					this.computeVoiceRate(voice, -2033255612));
			this.applyVoiceRate(voice, terrain.shorts[key] < 0, -1677808757);
		}
		// A negative tuning value marks a looping sample: its sink gets priority -1, and
		// applyVoiceRate may fold its start into the loop.
		if(terrain.shorts[key] < 0) voice.sink.setPriority(-1);

		// Starting a voice in an exclusive slot releases the slot's previous held voice and takes
		// the slot over.
		if(2028726843*voice.keySlot >= 0) {
			Voice previous = this.keyVoices[channel][voice.keySlot*2028726843];
			if(null != previous && previous.gainRamp* -1533340913 < 0) {
				this.activeVoices[channel][-1564474297*previous.key] = null;
				previous.gainRamp = 0;
			}
			this.keyVoices[channel][voice.keySlot*2028726843] = voice;
		}
		// The new voice goes at the list end, so the legato scan from last finds the newest voice
		// first.
		LinkedQueue.insert(this.renderer.voices, voice);
		this.activeVoices[channel][key] = voice;
	}
	@Override
	protected SampleSource primarySource() {
		return this.renderer; 
	}
	/**
	 * Removes every voice, resets all channels and copies channelBank into channelProgram.
	 */
	void resetBanksAll() {
		this.releaseChannel(-1, (byte)2);
		this.resetChannelWith(-1, 1597289501);
		for(int i = 0; i < 16; i++) { this.channelProgram[i] = this.channelBank[i]; }
		for(int i = 0; i < 16; i++) { this.channelBankSelect[i] = this.channelBank[i] & 0xa2493e07; }
	}
	@Override
	protected SampleSource secondarySource() {
		return null; 
	}
	@Override
	protected SampleSource extraSource() { 
		return null; 
	}
	@Override
	protected SampleSource auxSource() {
		return null; 
	}
	/**
	 * Same as resetChannel; 128 × 1 + 128 is the same default of 256.
	 */
	void resetChannelAlt(final int channel) {
		if (channel < 0) {
			for (int ch = 0; ch < 16; ch++)
				resetChannelWith(ch, -376828960);
		} else {
			channelVolumeEnv[channel] = 12800;
			channelSustain[channel] = 8192;
			channelRelease[channel] = 16383;
			channelPitchBend[channel] = 8192;
			channelModulation[channel] = 0;
			channelAftertouch[channel] = 8192;
			releaseVoicesOnChannel(channel, (byte) -83);
			clearHoldOnChannel(channel, 441650798);
			channelFlags[channel] = 0;
			channelRpn[channel] = 32767;
			channelDetune[channel] = 128 * 1 + 128;
			channelHold[channel] = 0;
			setPitchBendRange(channel, 8192, 1407572471);
		}
	}
	@Override
	protected int spareCount() { 
		return 0; 
	}

	int computeSampleRate(final Voice voice) {
		int pitch =   (voice.phase*1016496946+ (voice.vibratoPhase*1193717107 * (-1903305675*voice.volumeLevel) >> 12)+((this.channelPitchBend[2012409431*voice.channel] - -579178918)*this.channelDetune[voice.channel*2012409431] >> 12));
		final VoiceTone tone = voice.tone;
		if((tone.vibratoDepth* 365169873 > 0 && (1636358593*tone.lfoAmplitude > 0 || this.channelModulation[voice.channel*900843573] > 0))) {
			int amplitude = tone.lfoAmplitude* 823734684 <<2;
			final int rate = tone.lfoRate * -682809745<<1;
			if(voice.lfoCounter*191301659 < rate) {
				amplitude = -1564612926*voice.lfoCounter*amplitude/rate;
			} pitch += (int)((amplitude+(this.channelModulation[voice.channel* -1960696013]>>7)) * Math.sin(0.01227184630308513 * (30547673*voice.lfoPhase & 0x6b61cb65)));
		} final int frequency = (int)(256*voice.source.sampleRate*Math.pow(2.0, 0.0003255208333333333 * pitch)/(RenderStartup.sampleRate* -1937673539)+0.5);
		return (frequency < 1) ? 1 : frequency;
	}
	/**
	 * Same splitting loop as skip, without the error wrapper.
	 */
	@Override
	protected void skipSamples(int count) {
		if(SequenceData.isActive(this.sequence)) {
			final int rate = (this.sequence.ticksPerBlock*(this.renderRate*1080906443)/(RenderStartup.sampleRate*-1937673539));
			for (;;) {
				final long end = (-856442476040697031L*this.sampleCarry + (long)rate*count);
				if(2714334710322592109L*this.nextEventTime - end >= 0L) {
					this.sampleCarry = (-8485410119410535671L*end);
					break;
				} 
				final int chunkSize = (int)((2714334710322592109L*this.nextEventTime- -856442476040697031L*this.sampleCarry + (rate-1L))/rate);
				this.sampleCarry += (long)chunkSize*rate*-8485410119410535671L;
				this.renderer.skip(chunkSize);
				count -= chunkSize;
				this.advanceSequence(-1190375026);
				if(!SequenceData.isActive(this.sequence)) {
					break;
				}
			}
		}
		this.renderer.skip(count);
	}
	/**
	 * Same splitting loop as skip, without the error wrapper.
	 */
	@Override
	protected void advanceSamples(int count) {
		if(SequenceData.isActive(this.sequence)) {
			int rate = (this.sequence.ticksPerBlock * (this.renderRate*1080906443)/(RenderStartup.sampleRate*-1937673539));
			for (;;) {
				long end = (-856442476040697031L*this.sampleCarry + (long)rate*count);
				if(2714334710322592109L*this.nextEventTime - end >= 0L) { this.sampleCarry = (-8485410119410535671L*end); break; }
				int chunk = (int)((2714334710322592109L*this.nextEventTime- -856442476040697031L*this.sampleCarry+(rate-1L))/rate);
				this.sampleCarry += (long)chunk*rate* -8485410119410535671L;
				this.renderer.skip(chunk);
				count -= chunk;
				this.advanceSequence(-1190375026);
				if(!SequenceData.isActive(this.sequence))
					break;
			}
		}
		this.renderer.skip(count);
	}
	/**
	 * Stores the master volume under lock.
	 */
	public void setVolume(final int volumeParam) {
		synchronized(this.lock) { this.masterVolume = volumeParam * 767550629; }
	}
	/**
	 * Allocates the 16-entry controller arrays and the 16 × 128 voice tables, builds the renderer
	 * around this synthesizer, and resets every channel. streamReader becomes the lock, so a null
	 * argument makes every synchronized method throw NullPointerException.
	 */
	public MidiSynthesizer(RenderStartup streamReader) {
		this.masterVolume = -1075534592;
		this.renderRate = 663502528;
		this.channelVolumeEnv = new int[16];
		this.channelSustain = new int[16];
		this.channelRelease = new int[16];
		this.channelPitchBend = new int[16];
		this.channelModulation = new int[16];
		this.channelAftertouch = new int[16];
		this.channelBankSelect = new int[16];
		this.channelBank = new int[16];
		this.channelProgram = new int[16];
		this.channelRpn = new int[16];
		this.channelDetune = new int[16];
		this.pitchBendValue = new int[16];
		this.activeVoices = new Voice[16][128];
		this.keyVoices = new Voice[16][128];
		this.sequence = new SequenceData();
		this.renderer = new AudioChannel(this);
		this.lock = null;
		this.lock = streamReader;
		this.voiceList = new NodeHashTable(128);
		// resetChannels needs a parameter above 8. Here it removes nothing and sets all defaults,
		// with programs copied from the still-zero channelBank.
		this.resetChannels((byte)93);
	}
	public void setControl(int channel, int value) { synchronized(this.lock) { this.setChannelBank(channel, value, (byte)85); } }
	/**
	 * Same steps as updateVoice without the parameter checks.
	 */
	boolean updateVoiceAlt(final Voice voice, final int[] buffer, final int bufferOffset, final int sampleCount) {
		voice.bufferLength = RenderStartup.sampleRate*-1937673539/100* 59993239;
		if(-1533340913*voice.gainRamp >= 0 && (null == voice.sink || voice.sink.isFinished())) {
			Voice.unlinkVoice(voice, (byte)-23);
			voice.removeFromList();
			if(2028726843*voice.keySlot > 0 && voice == this.keyVoices[voice.channel*2012409431][(2028726843*voice.keySlot)]) {
				this.keyVoices[2012409431*voice.channel][(2028726843*voice.keySlot)] = null;
			}
			return true;
		}
		int volume = -1903305675*voice.volumeLevel;
		if(volume > 0) {
			volume -= (int)(16.0*Math.pow(2.0,this.channelAftertouch[2012409431*voice.channel]*4.921259842519685E-4)+0.5);
			if(volume < 0) {
				volume = 0;
			}
			voice.volumeLevel = -2043963875*volume;
		}
		voice.sink.setBufferSizeFrom(this.computeFrequency(voice, 1225262801));
		VoiceTone tones = voice.tone;
		boolean bool = false;
		voice.lfoCounter += 534876691;
		voice.lfoPhase += tones.vibratoDepth*2104791737;
		final double voiceVolume = ((-1903305675*voice.volumeLevel * (-985835055*voice.vibratoPhase) >> 12) + (-1564474297*voice.key - 60 << 8)) * 5.086263020833333E-6;

		if(tones.tremoloDepth * 1647208477 > 0) {
			if(tones.pitchDepth * -458101421 > 0)
				voice.volumeEnvTime += (int) (128.0 * Math.pow(2.0, (-458101421 * tones.pitchDepth * voiceVolume)) + 0.5) * -1670103627;
			else {
				voice.volumeEnvTime += 975100544; 
			}
		}

		if(null != tones.volumeEnvelope) {
			if(1353180181*tones.envelopeRate > 0) voice.pitchEnvTime += (int) ((128.0 * Math.pow(2.0,(voiceVolume*(1353180181*tones.envelopeRate))) + 0.5)) * -288903135;
			else {
				voice.pitchEnvTime += 1675104384;
			}
			while(2076400981*voice.pitchEnvIndex < tones.volumeEnvelope.length - 2
					&& -1108093983*voice.pitchEnvTime > (((tones.volumeEnvelope[voice.pitchEnvIndex*2076400981 + 2]) & 0xff) << 8)) voice.pitchEnvIndex -= 20746246;
			if(tones.volumeEnvelope.length - 2 == voice.pitchEnvIndex*2076400981 && tones.volumeEnvelope[1 + voice.pitchEnvIndex*2076400981] == 0) {
				bool = true;
			}
		}
		if(-1533340913*voice.gainRamp >= 0 && null != tones.pitchEnvelope && ((this.channelFlags[voice.channel*2012409431]) & FLAG_C) == 0
				&& (voice.keySlot*2028726843 < 0 || this.keyVoices[voice.channel*2012409431][(2028726843*voice.keySlot)] != voice)) {
			if(tones.filterDepth * 890864099 > 0) {
				voice.gainRamp += (int)((128.0 * Math.pow(2.0, (tones.filterDepth * 890864099 *  voiceVolume)) + 0.5)) * 1507818479; 
			} 
			else {
				voice.gainRamp -= 272763008;
			}
			while(1054541543*voice.gainEnvIndex < tones.pitchEnvelope.length-2 && 
					(-1533340913*voice.gainRamp)>(((tones.pitchEnvelope[1054541543*voice.gainEnvIndex + 2]) & 0xff) << 8)) voice.gainEnvIndex -= 133342802;
			if(tones.pitchEnvelope.length-2 == 1054541543*voice.gainEnvIndex) { 
				bool = true;
			}
		}
		if(bool) {
			voice.sink.setBufferSize(495375143*voice.bufferLength);
			if(buffer != null) voice.sink.mixInto(buffer, bufferOffset, sampleCount); 
			else {
				voice.sink.skip(sampleCount);
			}
			if(voice.sink.needsQueue()) this.renderer.sinkQueue.addTarget(voice.sink);
			Voice.unlinkVoice(voice, (byte)-87);
			if(-1533340913*voice.gainRamp >= 0) {
				voice.removeFromList();
				if(2028726843*voice.keySlot > 0 && this.keyVoices[voice.channel*2012409431][(2028726843*voice.keySlot)] == voice) {
					this.keyVoices[2012409431*voice.channel][(2028726843*voice.keySlot)] = null;
				}
			}
			return true; 
		}
		voice.sink.setVolumes(495375143*voice.bufferLength, computeVolume(voice, (byte)62), this.computeVoiceRate(voice, -1518156323));
		return false; 	
	}
	/**
	 * Reports whether any patch is loaded in voiceList, whatever the name suggests; the parameter
	 * must be 0, or a true result throws.
	 */
	public static boolean isSequenceRunningStatic(MidiSynthesizer synth, byte parameter) {
		if(synth==null) synth.hasEvents(parameter);
		try {
			synchronized(synth.lock) {
				if(synth.voiceList.size() > 0) {
					if (parameter != 0) throw new IllegalStateException();
					return true;
				} return false;
			}
		} catch(RuntimeException e) {
			throw ErrorWrapper.wrap(e, new StringBuilder().append("ml.an(").append(')').toString());
		}
	}
	/**
	 * Same cancel-and-submit steps as startWorkersFor, for this synthesizer.
	 */
	public void startWorkersLocal() {
		if(null == this.pendingEvents) return;
		if(null != cancelFlag) {
			cancelFlag.set(true);
		}
		cancelFlag = new AtomicBoolean(false);
		AtomicBoolean b = cancelFlag;
		if(null == executor) {
			final int processors = Runtime.getRuntime().availableProcessors();
			executor = new ThreadPoolExecutor(0, processors, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue(), new WorkerThreadFactory(this));
		}
		executor.submit(new RenderTask(this, b));
	}
	public static void releaseAllStatic(MidiSynthesizer synth) {
		synchronized(synth.lock) {
			TerrainLoader sprite = (TerrainLoader)NodeHashTable.firstNode(synth.voiceList);
			for (; sprite != null; sprite = (TerrainLoader)synth.voiceList.nextNode())
				sprite.removeFromList();
		}
	}
	/**
	 * Reports whether holder's entries are ready, as decided by their isReady.
	 */
	public static boolean hasEntries(EntryHolder holder) {
		return holder.entries.isReady();
	}
	/**
	 * Calls releaseTiles on each loaded patch under lock.
	 */
	public void releaseAllTiles() {
		synchronized(this.lock) {
			TerrainLoader sprite = (TerrainLoader)NodeHashTable.firstNode(this.voiceList);
			for(; sprite != null; sprite = (TerrainLoader)this.voiceList.nextNode())
				sprite.releaseTiles(-1741336917);
		}
	}
	public void clearAll() {
		synchronized(this.lock) {
			TerrainLoader sprite = (TerrainLoader)NodeHashTable.firstNode(this.voiceList);
			for(; sprite != null; sprite = (TerrainLoader)this.voiceList.nextNode())
				sprite.removeFromList();
		}
	}
	/**
	 * Same steps as startSequence, without the parameter check or the error wrapper.
	 */
	public void startSequenceNoTry(SequenceDef def, boolean looping) {
		synchronized(this.lock) {
			resetState((byte)-43);
			sequence.load(def.id);
			this.looping = looping;
			sampleCarry = 0L;
			int count = LongCodec.length(this.sequence);
			for (int i = 0; i < count; i++) {
				sequence.fetch(i);
				sequence.advance(i);
				sequence.updateTrack(i);
			}
			this.sequenceIndex = SequenceData.findNextTrack(this.sequence) * 1642634021;
			this.position = -1322297411 * this.sequence.trackNext[this.sequenceIndex * -1505883987];
			this.nextEventTime = this.sequence.trackTime(this.position * 1015356309) * 149252868918966373L;
		}
	}
	/**
	 * Unsynchronized form of resetChannels for the given synthesizer.
	 */
	public static void resetSynthesizer(MidiSynthesizer synth) {
		if(synth==null) synth.hasActiveVoices();
		synth.releaseChannel(-1, (byte) 2);
		synth.resetChannelWith(-1, -670939573);
		for (int i = 0; i < 16; i++) { synth.channelProgram[i] = synth.channelBank[i]; }
		for (int i = 0; i < 16; i++) { synth.channelBankSelect[i] = synth.channelBank[i] & ~0x7f; }
	}
	public void resetPlayer() {
		synchronized(this.lock) {
			this.sequence.reset();
			resetChannels((byte)122);
		}
	}
	public boolean isSequenceActive() {
		synchronized(this.lock) {
			return SequenceData.isActive(this.sequence);
		}
	}
	/**
	 * True while voiceList holds at least one loaded patch, whether or not any voice is sounding.
	 */
	public boolean hasActiveVoices() {
		synchronized(this.lock) {
			return this.voiceList.size() > 0;
		}
	}
	/**
	 * Walks due events the way advanceSequence does, without the parameter check and with its own
	 * mask deciding which values go to handleMidiEvent.
	 */
	void advanceEvents() {
		int track = (sequenceIndex*-1505883987);
		int tick = (position*1015356309);
		long time = (2714334710322592109L*nextEventTime);
		while((position*1015356309) == tick) {
			while(tick == sequence.trackNext[track]) {
				sequence.fetch(track);
				int command = sequence.peek(track);
				if(1 != command) {
					if((command & 0xc1e4ba84) != 0) {
						this.handleMidiEvent(command, (short) 26233);
					} sequence.advance(track);
					sequence.updateTrack(track);
					continue;
				}
				sequence.finishTrack();
				sequence.updateTrack(track);
				if(SequenceData.isTrackFinished(sequence)) {
					if(!looping || 0 == tick) {
						this.resetChannels((byte)80); 
						sequence.reset();
						return; 
					}
					sequence.seek(time);
				}
				break;
			}
			track = SequenceData.findNextTrack(sequence);
			tick = (sequence.trackNext[track]);
			time = (sequence.trackTime(tick));
		}
		sequenceIndex = track*1642634021;
		position = tick*-1322297411;
		nextEventTime = 149252868918966373L*time;
	}
	/**
	 * Static note-on with the same steps as noteOnPlain. A parameter of -505838743 throws or
	 * returns early, and releaseNote is given velocity 64, which it ignores.
	 */
	public static void noteOn(MidiSynthesizer synth, final int channel, final int key, int velocity, int parameter) {
		if(synth==null) synth.releaseKeyVoice(channel, channel, channel, channel);
		try {
			releaseNote(synth, channel, key, 64, -560528402);
			if((synth.channelFlags[channel] & FLAG_A) != 0) {
				if (parameter == -505838743) throw new IllegalStateException();
				for(Voice voice = (Voice)synth.renderer.voices.last(); null != voice; voice = (Voice)LinkedQueue.previous(synth.renderer.voices)) {
					if(channel == voice.channel*2012409431) {
						if (parameter == -505838743) throw new IllegalStateException();
						if(-1533340913*voice.gainRamp < 0) {
							synth.activeVoices[channel][-1564474297*voice.key] = null;
							synth.activeVoices[channel][key] = voice;
							int oldPitch = (voice.phase * 869169375 + (-985835055*voice.vibratoPhase * (-1903305675*voice.volumeLevel) >> 12));
							voice.phase += -1304214753*(key - voice.key*-1564474297 << 8);
							voice.vibratoPhase = ((oldPitch - voice.phase*869169375)*573153073);
							voice.volumeLevel = -1184772096;
							voice.key = key*-1115527817;
							return;
						}
					}
				}
			}
			TerrainLoader terrain = (TerrainLoader)NodeHashTable.findNode(synth.voiceList, synth.channelProgram[channel]);
			if(null == terrain) {
				if (parameter == -505838743) throw new IllegalStateException();
				return;
			}
			if(null == terrain.sprites[key]) {
				if (parameter == -505838743) throw new IllegalStateException();
				return;
			}
			AnimationFrames data = Sprite.resolve(terrain.sprites[key], (byte)-59);
			if(data == null) return;
			Voice voice = new Voice();
			voice.channel = channel * -1813521049;
			voice.sprite = terrain;
			voice.source = data;
			voice.tone = terrain.tones[key];
			voice.keySlot = -667066637 * terrain.rotations[key];
			voice.key = key*-1115527817;
			voice.baseGain = -1323091305 * ((terrain.brightness[key] * (velocity * velocity*(terrain.sizeFactor *-376162231)) + 1024) >> 11);
			voice.panIndex = (terrain.overlays[key] & 255) * 750571229;
			voice.phase = -1304214753*((key << 8) - (terrain.shorts[key] & '\u7fff'));
			voice.volumeEnvTime = 0;
			voice.pitchEnvTime = 0;
			voice.pitchEnvIndex = 0;
			voice.gainRamp = -1507818479;
			voice.gainEnvIndex = 0; 
			boolean flag;
			if(0 == synth.channelHold[channel]) {
				voice.sink = ValueNode.create(data, synth.computeFrequency(voice, -952268349),
						synth.computeVolume(voice, (byte)-8), synth.computeVoiceRate(voice, -1175332771));
			} else {
				voice.sink = ValueNode.create(data, synth.computeFrequency(voice, 1422255172), 
						0, synth.computeVoiceRate(voice, -1472693566));
				if(terrain.shorts[key] < 0) {
					if (parameter == -505838743) throw new IllegalStateException();
					flag = true;
				} else {
					flag = false;
				}
				synth.applyVoiceRate(voice, flag, -1651076905);
			}
			if(terrain.shorts[key] < 0) {
				if (parameter == -505838743) throw new IllegalStateException();
				voice.sink.setPriority(-1);
			} if(2028726843*voice.keySlot >= 0) {
				if (parameter == -505838743) return;
				Voice previous = synth.keyVoices[channel][voice.keySlot*2028726843];
				if(null != previous) {
					if (parameter == -505838743) throw new IllegalStateException();
					if(previous.gainRamp* -1533340913 < 0) {
						if (parameter == -505838743) throw new IllegalStateException();
						synth.activeVoices[channel][-1564474297*previous.key] = null;
						previous.gainRamp = 0;
					}
				}
				synth.keyVoices[channel][voice.keySlot*2028726843] = voice;
			}
			LinkedQueue.insert(synth.renderer.voices, voice);
			synth.activeVoices[channel][key] = voice;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, new StringBuilder().append("ml.am(").append(')').toString());
		}
		
	}
	/**
	 * Takes lock and sets a channel's default program, like setBank.
	 */
	public void setControlAlt(int channel, int value) { synchronized(this.lock) { this.setChannelBank(channel, value, (byte)-47); } }
	public void setChannelBankValue(final int channel, final int value) { synchronized(this.lock) { setChannelBank(channel, value, (byte)-115); } }
	@Override
	protected SampleSource mainSource() {
		return this.renderer;
	}
	void setChannelBankFourth(final int channel, final int value) {
		this.channelBank[channel] = value;
		this.channelBankSelect[channel] = value & 0x4dd47f93;
		this.setChannelProgram(channel, value, (byte)36);
	}
	/**
	 * Same as setVolume, for the given synthesizer.
	 */
	public static void setVolumeStatic(MidiSynthesizer synth, int volume) {
		synchronized(synth.lock) {
			synth.masterVolume = volume * 767550629;
		}
	}
	/**
	 * Program change without the parameter guard; the channel's exclusive slots are cleared only
	 * when the program actually changes.
	 */
	void setChannelProgramSelect(final int channel, final int program) {
		if(program != this.channelProgram[channel]) {
			this.channelProgram[channel] = program;
			for(int i = 0; i < 128; i++) this.keyVoices[channel][i] = null;
		}
	}
	void setChannelProgramSelectAlt(final int channel, final int program) {
		if(program != this.channelProgram[channel]) {
			this.channelProgram[channel] = program;
			for(int i = 0; i < 128; i++) this.keyVoices[channel][i] = null;
		}

	}
	/**
	 * Same steps as noteOnPlain, passing velocity 64 to releaseNote.
	 */
	void noteOnChannel(final int channel, final int key, int velocity) {
		releaseNote(this, channel, key, 64, -289660873);
		if((this.channelFlags[channel] & FLAG_A) != 0) {
			for(Voice voice = (Voice) this.renderer.voices.last(); null != voice; voice = (Voice) LinkedQueue.previous(this.renderer.voices)) {
				if(channel == voice.channel*2012409431 && -1533340913*voice.gainRamp < 0) {
					this.activeVoices[channel][-1564474297*voice.key] = null;
					this.activeVoices[channel][key] = voice;
					int phase = (voice.phase*869169375 + (-985835055*voice.vibratoPhase * (-1903305675*voice.volumeLevel) >> 12));
					voice.phase += -1304214753*(key - voice.key*-1564474297 << 8);
					voice.vibratoPhase = ((phase - voice.phase*869169375)*573153073);
					voice.volumeLevel = -1184772096;
					voice.key = key*-1115527817;
					return;
				}
			}
		}
		TerrainLoader terrain = (TerrainLoader)NodeHashTable.findNode(this.voiceList, this.channelProgram[channel]);
		if(null == terrain)
			return;
		if(null == terrain.sprites[key])
			return;
		AnimationFrames data = Sprite.resolve(terrain.sprites[key], (byte)-100);
		if(data == null) return;
		Voice voice = new Voice();
		voice.channel = channel * -1813521049;
		voice.sprite = terrain;
		voice.source = data;
		voice.tone = terrain.tones[key];
		voice.keySlot = -667066637 * terrain.rotations[key];
		voice.key = key*-1115527817;
		voice.baseGain = -1323091305 * ((terrain.brightness[key] * (velocity * velocity*(terrain.sizeFactor *-376162231)) + 1024) >> 11);
		voice.panIndex = (terrain.overlays[key] & 255) * 750571229;
		voice.phase = -1304214753*((key << 8) - (terrain.shorts[key] & 32767));
		voice.volumeEnvTime = 0;
		voice.pitchEnvTime = 0;
		voice.pitchEnvIndex = 0;
		voice.gainRamp = -1507818479;
		voice.gainEnvIndex = 0; 
		if(0 == this.channelHold[channel]) {
			voice.sink = ValueNode.create(data, computeFrequency(voice, -1466968971),
					this.computeVolume(voice, (byte)-13), this.computeVoiceRate(voice, -1271975698));
		} else {
			voice.sink = ValueNode.create(data, computeFrequency(voice, -695462765), 0, 
					this.computeVoiceRate(voice, -1980490272));
			applyVoiceRate(voice, terrain.shorts[key] < 0, -1784170946);
		}
		if(terrain.shorts[key] < 0) voice.sink.setPriority(-1);
		if(2028726843*voice.keySlot >= 0) {
			Voice previous = this.keyVoices[channel][voice.keySlot*2028726843];
			if(null != previous) {
				if(previous.gainRamp* -1533340913 < 0) {
					this.activeVoices[channel][-1564474297*previous.key] = null;
					previous.gainRamp = 0;
				}
			}
			this.keyVoices[channel][voice.keySlot*2028726843] = voice;
		}
		LinkedQueue.insert(this.renderer.voices, voice);
		this.activeVoices[channel][key] = voice;
	}
	/**
	 * Same as releaseHeldVoices.
	 */
	void releaseHeldChannel(final int channel) {
		if((this.channelFlags[channel] & FLAG_A) != 0) {
			for(Voice voice = (Voice)this.renderer.voices.first(); null != voice; voice = (Voice)this.renderer.voices.next()) {
				if(channel == 2012409431*voice.channel && null == this.activeVoices[channel][-1564474297*voice.key] && voice.gainRamp * -1533340913 < 0) {
					voice.gainRamp = 0;
				}
			}
		}
	}
	/**
	 * Returns the same pan value as computePan.
	 */
	int isVoiceInactiveCheck(Voice voice) {
		final int sustain = this.channelSustain[2012409431*voice.channel];
		if(sustain < 8192) {
			return (2134604149*voice.panIndex * sustain + 32) >> 6;
		} else {
			return 16384 - (((16384 - sustain) * (128 -2134604149*voice.panIndex) + 32) >> 6);
		}
	}
	/**
	 * Clears key's entry and releases its voice. With FLAG_A set, the voice is released only if
	 * another held voice exists on its channel; otherwise it keeps sounding for the next legato
	 * note or until releaseHeldVoices runs.
	 */
	void releaseVoiceAt(final int channel, final int key, int velocity) {
		Voice voice = this.activeVoices[channel][key];
		if(null == voice)
			return;
		this.activeVoices[channel][key] = null;
		if(0 != (this.channelFlags[channel] & FLAG_A)) {
			for(Voice voice1 = (Voice)this.renderer.voices.first(); null != voice1; voice1 = (Voice)this.renderer.voices.next()) {
				if(2012409431*voice1.channel == 2012409431*voice.channel && -1533340913*voice1.gainRamp < 0 && voice != voice1) {
					voice.gainRamp = 0;
					return;
				}
			}
		} else {
			voice.gainRamp = 0;
		}
	}
	/**
	 * Same offset rules as applyVoiceRate, without its guard.
	 */
	void applySampleRate(final Voice voice, final boolean isStatic) {
		final int length = voice.source.data.length;
		int r; if(isStatic && voice.source.loops) {
			r = (int)((long)(length+length-voice.source.loopStart)*this.channelHold[2012409431*voice.channel]>>6);
			final int limit = length << 8;
			if(r >= limit) { r = limit+limit-1-r;
			voice.sink.setLooped(true);
			}
		} else {
			r = (int)((long)length*this.channelHold[2012409431*voice.channel]>>6);
		} voice.sink.setOffset(r);
	}
	/**
	 * Same offset rules as applyVoiceRate, without its guard.
	 */
	void applySampleRateAlt(final Voice voice, final boolean isStatic) {
		final int length = voice.source.data.length;
		int r; if(isStatic && voice.source.loops) {
			r = (int)((long)(length+length-voice.source.loopStart)*this.channelHold[2012409431*voice.channel]>>6);
			final int limit = length << 8;
			if(r >= limit) { r = limit+limit-1-r;
			voice.sink.setLooped(true);
			}
		} else {
			r = (int)((long)length*this.channelHold[2012409431*voice.channel]>>6);
		} voice.sink.setOffset(r);
	}
	/**
	 * Removes every loaded patch under lock; the parameter must be -488474872, or the method
	 * throws at the first patch.
	 */
	public void releaseAllVoices(int parameter) {
		try {
			synchronized(this.lock) {
				TerrainLoader sprite = (TerrainLoader)NodeHashTable.firstNode(this.voiceList);
				for(; sprite != null; sprite = (TerrainLoader)this.voiceList.nextNode()) {
					if (parameter != -488474872) throw new IllegalStateException();
					sprite.removeFromList();
				}
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, new StringBuilder().append("ml.ar(").append(')').toString());
		}
	}
	public static boolean isSequenceActiveStatic(MidiSynthesizer synth) {
		synchronized(synth.lock) {
			return SequenceData.isActive(synth.sequence);
		}
	}
	public static void clearAllStatic(MidiSynthesizer synth) {
		synchronized(synth.lock) {
			TerrainLoader sprite = (TerrainLoader)NodeHashTable.firstNode(synth.voiceList);
			for(; sprite != null; sprite = (TerrainLoader)synth.voiceList.nextNode())
				sprite.removeFromList();
		}
	}
	/**
	 * Same splitting loop as mixInto, without the error wrapper.
	 */
	@Override
	protected void mixSamples(int[] buffer, int offset, int count) {
		if(SequenceData.isActive(sequence)) {
			int rate = (sequence.ticksPerBlock*(renderRate*1080906443))/(-1937673539*RenderStartup.sampleRate);
			for (;;) {
				long end = ((long)rate *count + -856442476040697031L*sampleCarry);
				if(2714334710322592109L*nextEventTime - end >= 0L) {
					sampleCarry = (-8485410119410535671L*end);
					break;
				} int ticks = (int)((2714334710322592109L*nextEventTime-(-856442476040697031L*sampleCarry)+(rate-1L))/rate);
				sampleCarry += -8485410119410535671L*((long)rate*ticks);
				renderer.mixInto(buffer, offset, ticks);
				offset += ticks;
				count -= ticks;
				advanceSequence(-1190375026);
				if (!SequenceData.isActive(this.sequence))
					break;
			}
		}
		renderer.mixInto(buffer, offset, count);
	}
	@Override
	protected SampleSource spareSource() {
		return null; 
	}
	void reserveVoices(int hardVoices, int softVoices, int pitchSteps) { 
	}
	/**
	 * Stops the sequence and silences every channel.
	 */
	public void stop() {
		this.resetState((byte)2);
	}
	public void stop(byte parameter) {
		this.stop();
	}
	/**
	 * Stops the sequence and silences every channel, as stop does.
	 */
	public void reset(byte parameter) {
		this.stop();
	}
	/**
	 * Drops every loaded patch, so the next track loads its own.
	 */
	public void release(int parameter) {
		clearAllNodes(this);
	}
	/**
	 * Writes the bend directly; voices pick it up when updateVoice next retunes them.
	 */
	public static void setPitchBendStatic(MidiSynthesizer synth, int channel, int bendValue, byte parameter) {
		if(synth==null) synth.setChannelFlags(channel, channel, parameter);
		try {
			synth.channelPitchBend[channel] = bendValue;
		} catch(RuntimeException e) {
			throw ErrorWrapper.wrap(e, new StringBuilder().append("ml.at(").append(')').toString());
		}
	}
	/**
	 * Loads and starts a sequence exactly like startSequenceNoTry, whatever the name suggests.
	 */
	public static void setPitchBendRangeStatic(MidiSynthesizer synth, SequenceDef def, boolean looping) {
		synchronized(synth.lock) {
			synth.resetState((byte)-34);
			synth.sequence.load(def.id);
			synth.looping = looping;
			synth.sampleCarry = 0L;
			int count = LongCodec.length(synth.sequence);
			for (int i = 0; i < count; i++) {
				synth.sequence.fetch(i);
				synth.sequence.advance(i);
				synth.sequence.updateTrack(i);
			}
			synth.sequenceIndex = SequenceData.findNextTrack(synth.sequence) * 1642634021;
			synth.position = -1322297411 * synth.sequence.trackNext[synth.sequenceIndex * -1505883987];
			synth.nextEventTime = synth.sequence.trackTime(synth.position * 1015356309) * 149252868918966373L;
		}
	}
	void handleUnusedEvent(int a, int b, int c) {
	}
	void handleUnusedPair(int a, int b) {
	}
	void ignorePair(int a, int b) {
	}
	public static void setMasterVolumeFast(MidiSynthesizer synth, final int volume) {
		synchronized(synth.lock) { 
			synth.masterVolume = volume * 767550629;
		}
	}
	void discardPair(int a, int b) {
	}
	void setPitchBend(final int channel, final int bendValue) {
		this.channelPitchBend[channel] = bendValue;
	}
	/**
	 * Stores the range and sets channelPitchScale to 2^21 × 2^(range × 9/16384), rounded; the
	 * default 8192 gives 2^25.5, about 47453133.
	 */
	void setPitchBendRange(final int channel, int bendRange, int parameter) {
		try {
			this.pitchBendValue[channel] = bendRange;
			this.channelPitchScale[channel] = (int) (2.097152E6*Math.pow(2.0, ((bendRange*0.00054931640625))) 
					+ 0.5);
		} catch(RuntimeException e) {
			throw ErrorWrapper.wrap(e, new StringBuilder().append("ml.bt(").append(')').toString());
			
		}
	}
	/**
	 * Changes the channel's program and clears its 128 exclusive slots, so a new patch never
	 * inherits them; an unchanged program keeps the slots. A parameter of 0 returns without
	 * changing anything.
	 */
	void setChannelProgram(final int channel, final int program, final byte parameter) {
		try {
			if(program != this.channelProgram[channel]) {
				if (parameter == 0) return;
				this.channelProgram[channel] = program;
				for(int voiceIndex = 0; voiceIndex < 128; voiceIndex++) {
					if (parameter == 0) throw new IllegalStateException();
					this.keyVoices[channel][voiceIndex] = null;
				}
			}
		} catch(RuntimeException e) {
			throw ErrorWrapper.wrap(e, new StringBuilder().append("ml.aq(").append(')').toString());
		}
	}
	/**
	 * Removes every voice, resets every channel's controllers, and restores each channel's program
	 * and bank part from channelBank. The program is copied directly, so keyVoices is not cleared
	 * here. The parameter must be above 8.
	 */
	void resetChannels(final byte parameter) {
		try {
			this.releaseChannel(-1, (byte) 2);
			this.resetChannelWith(-1, -2062559172);
			for(int ch = 0; ch < 16; ch++) { if (parameter <= 8) throw new IllegalStateException(); this.channelProgram[ch] = this.channelBank[ch]; }
			for(int ch = 0; ch < 16; ch++) { if (parameter <= 8) throw new IllegalStateException(); this.channelBankSelect[ch] = this.channelBank[ch] & ~0x7f; }
		} catch(RuntimeException e) {
			throw ErrorWrapper.wrap(e, new StringBuilder().append("ml.bf(").append(')').toString());
		}
	}
	/**
	 * Removes every voice, resets all channels and copies channelBank into channelProgram.
	 */
	void resetChannelBanks() {
		this.releaseChannel(-1, (byte)2);
		this.resetChannelWith(-1, 1789687461);
		for(int i = 0; i < 16; i++) { this.channelProgram[i] = this.channelBank[i]; }
		for(int i = 0; i < 16; i++) { this.channelBankSelect[i] = this.channelBank[i] & 0x72bfebe2; }
	}
	int computeSampleRateAlt(Voice voice) {
		int pitch =   (voice.phase*-1032845744+ (voice.vibratoPhase*-985835055 * (-804136378*voice.volumeLevel) >> 12)+((this.channelPitchBend[301628314*voice.channel] - -1741544819)*this.channelDetune[voice.channel*2012409431] >> 12));
		VoiceTone tone = voice.tone;
		if((tone.vibratoDepth* 365169873 > 0 && (1496729432*tone.lfoAmplitude > 0 || this.channelModulation[voice.channel*2012409431] > 0))) { 
		int amplitude = tone.lfoAmplitude* 1323575557 <<2;
		final int rate = tone.lfoRate * -682809745<<1;
		if(voice.lfoCounter*191301659 < rate) amplitude = 191301659*voice.lfoCounter*amplitude/rate; pitch += (int)((amplitude+(this.channelModulation[voice.channel*2012409431]>>7)) * Math.sin(0.01227184630308513 * (1549396444*voice.lfoPhase & 0x7978fa8b)));
		} final int frequency = (int)(1419341637*voice.source.sampleRate*Math.pow(2.0, 0.0003255208333333333 * pitch)/(RenderStartup.sampleRate* -1937673539)+0.5);
		return (frequency < 1) ? 1 : frequency;
	}
	/**
	 * Same as releaseHeldVoices.
	 */
	void clearHoldOnChannelAlt(int channel) {
		if((this.channelFlags[channel] & FLAG_A) != 0) {
			for(Voice voice = (Voice)this.renderer.voices.first(); null != voice; voice = (Voice)this.renderer.voices.next()) {
				if(channel == 2012409431*voice.channel && null == this.activeVoices[channel][-1564474297*voice.key] && voice.gainRamp * -1533340913 < 0) {
					voice.gainRamp = 0;
				}
			}
		}
	}
	/**
	 * Same as clearHoldOnChannel, without its guard.
	 */
	void clearHoldOnChannelB(int channel) {
		if((this.channelFlags[channel] & FLAG_B) != 0) {
			for(Voice voice = (Voice)this.renderer.voices.first(); null != voice; voice = (Voice)this.renderer.voices.next()) {
				if(channel == 2012409431*voice.channel) {
					voice.holdTime = 0;
				}
			}
		}
	}
	void clearHoldOnChannelC(final int channel) {
		if((this.channelFlags[channel] & FLAG_B) != 0) {
			for(Voice voice = (Voice)this.renderer.voices.first(); null != voice; voice = (Voice)this.renderer.voices.next()) {
				if(channel == -1125727156*voice.channel) {
					voice.holdTime = 0;
				}
			}
		}
	}
	/**
	 * Same dispatch as handleMidiEvent, without the dataLen checks or the error wrapper.
	 */
	void handleMidiEventAlt(int data) {
		int s = data & 240;
			final int channel = data & 15;
			if(s == 128) {
				releaseNote(this, channel, data >> 8 & 127, data >> 16 & 127, 545069652);
			} else if(s == 144) {
				final int key = data >> 8 & 127;
				final int velocity = data >> 16 & 127;
				if(velocity > 0) {
					noteOn(this, channel, key, velocity, 544416550);
				} else {
					releaseNote(this, channel, key, 64, 1079587757);
				}
			} else if(s == 160) {
				final int key = data >> 8 & 127;
				final int val = data >> 16 & 127;
				ignoreEvent(channel, key, val, -2145046676);
			} else if(176 == s) {
				final int controlType = data >> 8 & 127;
				final int controlValue = data >> 16 & 127;
				if(controlType == 0)
					channelBankSelect[channel] = (channelBankSelect[channel] & ~0x1fc000) + (controlValue << 14);
				if(32 == controlType) {
					channelBankSelect[channel] = (controlValue << 7) + (channelBankSelect[channel] & ~0x3f80);
				}
				if(controlType == 1)
					channelModulation[channel] = (channelModulation[channel] & ~0x3f80) + (controlValue << 7);
				if(33 == controlType) {
					channelModulation[channel] = controlValue + (channelModulation[channel] & ~0x7f);
				}
				if(controlType == 5) { 
					channelAftertouch[channel] = (controlValue << 7) + (channelAftertouch[channel] & ~0x3f80);
				}
				if(37 == controlType)
					channelAftertouch[channel] = (channelAftertouch[channel] & ~0x7f) + controlValue;
				if(7 == controlType)
					channelVolumeEnv[channel] = (controlValue << 7) + (channelVolumeEnv[channel] & ~0x3f80);
				if(39 == controlType) {
					channelVolumeEnv[channel] = controlValue + (channelVolumeEnv[channel] & ~0x7f);
				}
				if(controlType == 10) {
					channelSustain[channel] = (controlValue << 7) + (channelSustain[channel] & ~0x3f80);
				}
				if(controlType == 42) {
					channelSustain[channel] = controlValue + (channelSustain[channel] & ~0x7f);
				}

				if(11 == controlType) {
					channelRelease[channel] = (controlValue << 7) + (channelRelease[channel] & ~0x3f80);
				}
				if(controlType == 43) {
					channelRelease[channel] = controlValue + (channelRelease[channel] & ~0x7f);
				}
				if(64 == controlType) {
					if(controlValue >= 64) {
						channelFlags[channel] |= FLAG_C;
					} else {
						channelFlags[channel] &= ~FLAG_C;
					}
				}
				if(controlType == 65) {
					if(controlValue >= 64)
						channelFlags[channel] |= FLAG_A;
					else {
						releaseVoicesOnChannel(channel, (byte)-95);
						channelFlags[channel] &= ~FLAG_A;
					}
				}
				if(99 == controlType)
					channelRpn[channel] = (channelRpn[channel] & 127) + (controlValue << 7);
				if(98 == controlType) 
					channelRpn[channel] = controlValue + (channelRpn[channel] & 16256);
				if(101 == controlType)
					channelRpn[channel] = (controlValue << 7) + (16384 + (channelRpn[channel] & 127));
				if(controlType == 100)
					channelRpn[channel] = 16384 + (channelRpn[channel] & 16256) + controlValue;
				if(120 == controlType)
					releaseChannel(channel, (byte)2);
				if(121 == controlType) {
					resetChannelWith(channel, -452118919);
				}
				if(controlType == 123)
					clearVoicesOnChannel(channel, (byte)-19);
				if(controlType == 6) {
					if(16384 == channelRpn[channel]) {
						channelDetune[channel] = (channelDetune[channel] & ~0x3f80) + (controlValue << 7);
					}
				}
				if(38 == controlType) {
					if(16384 == channelRpn[channel]) {
						channelDetune[channel] = controlValue + (channelDetune[channel] & ~0x7f);
					}
				}
				if(controlType == 16) {
					channelHold[channel] = (channelHold[channel] & ~0x3f80) + (controlValue << 7);
				}
				if(48 == controlType) {
					channelHold[channel] = controlValue + (channelHold[channel] & ~0x7f);
				}
				if(81 == controlType) { 
					if(controlValue >= 64) {
						channelFlags[channel] |= FLAG_B;
					} else {
						clearHoldOnChannel(channel, 804493702);
						channelFlags[channel] &= ~FLAG_B;
					}
				}
				if(17 == controlType) { 
					setPitchBendRange(channel, (pitchBendValue[channel] & ~0x3f80) + (controlValue << 7), -2032011295);
				}
				if(49 == controlType) {
					setPitchBendRange(channel, (pitchBendValue[channel] & ~0x7f) + controlValue, -1648189091);
				}
			} else if(s == 192) { 
				final int bankOffset = (data >> 8) & 0x7f;
				setChannelProgram(channel, bankOffset + channelBankSelect[channel], (byte)32);
			} else if(s == 208) { 
				final int note = data >> 8 & 0x7f;
				keyPressure(channel, note, (byte)0);
			} else if(224 == s) { 
				final int bendValue = (data >> 8 & 0x7f) + (data >> 9 & 0x3f80);
				setPitchBendStatic(this, channel, bendValue, (byte)85);
			} else if(255 == (data & 255)) {
				this.resetChannels((byte)55);
			}
	}
	/**
	 * Static release of the voice key holds, following the same rules as releaseVoiceAt. A
	 * parameter of 1271698495 throws or stops the scan, and velocity is not used.
	 */
	public static void releaseNote(MidiSynthesizer synth, final int channel, final int key, int velocity, int parameter) {
		if(synth==null) synth.skipEvent(channel, channel, channel, channel);
		try {
			Voice voice = synth.activeVoices[channel][key];
			if(null == voice) { if (parameter==1271698495) throw new IllegalStateException(); return; }
			synth.activeVoices[channel][key] = null;
			// In legato mode the voice is released only when another held voice remains on the
			// channel, so the last held voice keeps sounding.
			if(0 != (synth.channelFlags[channel] & FLAG_A)) {
				if (parameter==1271698495) throw new IllegalStateException();
				for(Voice voice1 = (Voice)synth.renderer.voices.first(); null != voice1; voice1 = (Voice)synth.renderer.voices.next()) {
					if (parameter==1271698495) break;
					if(2012409431*voice1.channel == 2012409431*voice.channel && -1533340913*voice1.gainRamp < 0) {
						if (parameter==1271698495) throw new IllegalStateException();
						if(voice != voice1) { if (parameter==1271698495) throw new IllegalStateException(); voice.gainRamp = 0; return; }
					}
				}
			} else voice.gainRamp = 0;
		} catch(RuntimeException e) {
			throw ErrorWrapper.wrap(e, new StringBuilder().append("ml.ao(").append(')').toString());
		}
	}
	/**
	 * Same as setPitchBendRange, without the error wrapper.
	 */
	void applyPitchBendRange(final int channel, final int bendRange) {
		this.pitchBendValue[channel] = bendRange;
		this.channelPitchScale[channel] = (int) (2.097152E6*Math.pow(2.0, bendRange*0.00054931640625) + 0.5);
	}
	/**
	 * Same steps as noteOnPlain.
	 */
	void noteOnVariant(int channel, int key, int velocity) {
		releaseNote(this, channel, key, 527108455, 1493664187);
		if((this.channelFlags[channel] & FLAG_A) != 0) {
			for(Voice voice = (Voice) this.renderer.voices.last(); null != voice; voice = (Voice)LinkedQueue.previous(this.renderer.voices)) {
				if(channel == voice.channel*2012409431 && -1533340913*voice.gainRamp < 0) {
					this.activeVoices[channel][-1564474297*voice.key] = null;
					this.activeVoices[channel][key] = voice;
					int oldPitch = voice.phase * 869169375  + (-985835055*voice.vibratoPhase * (-1903305675*voice.volumeLevel) >> 12);
					voice.phase += -1304214753*(key - voice.key* -1564474297<< 8);
					voice.vibratoPhase = (oldPitch - voice.phase* 869169375)*573153073;
					voice.volumeLevel = -1184772096;
					voice.key = key*-1115527817;
					return;
				}
			}
		}
		TerrainLoader terrain = (TerrainLoader)NodeHashTable.findNode(this.voiceList, this.channelProgram[channel]);
		if(null == terrain)
			return;
		if(null == terrain.sprites[key])
			return;
		AnimationFrames data = Sprite.resolve(terrain.sprites[key], (byte)-64);
		if(data == null) return;
		Voice voice = new Voice();
		voice.channel = channel * -1813521049;
		voice.sprite = terrain;
		voice.source = data;
		voice.tone = terrain.tones[key];
		voice.keySlot = -667066637*terrain.rotations[key];
		voice.key = key*-1115527817;
		voice.baseGain = -1323091305*((terrain.brightness[key] * (velocity*velocity*(terrain.sizeFactor*-376162231))+1024) >> 11); 
		voice.panIndex = (terrain.overlays[key] & 255) *  750571229;
		voice.phase = -1304214753*((key << 8) - (terrain.shorts[key] & 32767));
		voice.volumeEnvTime = 0;
		voice.pitchEnvTime = 0;
		voice.pitchEnvIndex = 0;
		voice.gainRamp = -1507818479;
		voice.gainEnvIndex = 0; 
		if(0 == this.channelHold[channel]) {
			voice.sink = ValueNode.create(data, computeFrequency(voice, -56528931),
					this.computeVolume(voice, (byte)-43), this.computeVoiceRate(voice, -1749151468));
		} else {
			voice.sink = ValueNode.create(data, computeFrequency(voice, -1367549942), 0, 
					this.computeVoiceRate(voice, -1083794963));
			boolean binaryStatus;
			if(terrain.shorts[key] < 0) {
				binaryStatus = true;
			} else {
				binaryStatus = false;
			} this.applyVoiceRate(voice, binaryStatus, -33159043);
		}

		if(terrain.shorts[key] < 0) voice.sink.setPriority(-1);

		if(2028726843*voice.keySlot >= 0) {
			Voice previous = this.keyVoices[channel][voice.keySlot*2028726843];
			if(null != previous) {
				if(previous.gainRamp* -1533340913 < 0) {
					this.activeVoices[channel][-1564474297*previous.key] = null;
					previous.gainRamp = 0;
				}
			}
			this.keyVoices[channel][voice.keySlot*2028726843] = voice;
		}
		LinkedQueue.insert(this.renderer.voices, voice);
		this.activeVoices[channel][key] = voice;
	}
	/**
	 * Same offset rules as applyVoiceRate, without its guard.
	 */
	void applySampleRateB(final Voice voice, final boolean isStatic) {
		final int length = voice.source.data.length;
		int r; if(isStatic && voice.source.loops) {
			r = (int)((long)(length+length-voice.source.loopStart)*this.channelHold[2012409431*voice.channel]>>6);
			final int limit = length << 8;
			if(r >= limit) { r = limit+limit-1-r;
			voice.sink.setLooped(true);
			}
		} else {
			r = (int)((long)length*this.channelHold[2012409431*voice.channel]>>6);
		} voice.sink.setOffset(r);
	}
	/**
	 * Same pitch and step computation as computeFrequency, without its parameter guards.
	 */
	int computeSampleRateB(Voice voice) {
		int pitch =   (voice.phase*869169375+ (voice.vibratoPhase*-985835055*(-1903305675*voice.volumeLevel) >> 12)+((this.channelPitchBend[2012409431*voice.channel] - 8192)*this.channelDetune[voice.channel*2012409431] >> 12));
		final VoiceTone tone = voice.tone;
		if((tone.vibratoDepth* 365169873 > 0 && (1323575557*tone.lfoAmplitude > 0 || this.channelModulation[voice.channel*2012409431] > 0))) {
			int amplitude = tone.lfoAmplitude* 1323575557 <<2;
			final int rate = tone.lfoRate * -682809745<<1;
			if(voice.lfoCounter*191301659 < rate)
				amplitude = 191301659*voice.lfoCounter*amplitude/rate; pitch += (int)((amplitude+(this.channelModulation[voice.channel*2012409431]>>7)) * Math.sin(0.01227184630308513 * (30547673*voice.lfoPhase & 511)));
		} final int frequency = (int)(256*voice.source.sampleRate*Math.pow(2.0, 0.0003255208333333333 * pitch)/(RenderStartup.sampleRate* -1937673539)+0.5);
		return (frequency < 1) ? 1 : frequency;
	}
	/**
	 * Same pitch and step computation as computeFrequency, without its parameter guards.
	 */
	int computeSampleRateC(Voice voice) {
		int pitch =   (voice.phase*869169375+ (voice.vibratoPhase*-985835055*(-1903305675*voice.volumeLevel) >> 12)+((this.channelPitchBend[2012409431*voice.channel] - 8192)*this.channelDetune[voice.channel*2012409431] >> 12));
		final VoiceTone tone = voice.tone;
		if((tone.vibratoDepth* 365169873 > 0 && (1323575557*tone.lfoAmplitude > 0 || this.channelModulation[voice.channel*2012409431] > 0))) {
			int amplitude = tone.lfoAmplitude* 1323575557 <<2;
			final int rate = tone.lfoRate * -682809745<<1;
			if(voice.lfoCounter*191301659 < rate)
				amplitude = 191301659*voice.lfoCounter*amplitude/rate; pitch += (int)((amplitude+(this.channelModulation[voice.channel*2012409431]>>7)) * Math.sin(0.01227184630308513 * (30547673*voice.lfoPhase & 511)));
		} final int frequency = (int)(256*voice.source.sampleRate*Math.pow(2.0, 0.0003255208333333333 * pitch)/(RenderStartup.sampleRate* -1937673539)+0.5);
		return (frequency < 1) ? 1 : frequency;
	}
	/**
	 * Treats a voice with no sink as finished, removing it and clearing its slot when it is
	 * released; a voice that has a sink is reported as not finished.
	 */
	public static boolean isVoiceDone(MidiSynthesizer synth, Voice voice) { 
		if(synth==null) synth.advanceSequenceLocal();
		if(null == voice.sink) {
			if(-1533340913*voice.gainRamp >= 0) {
				voice.removeFromList();
				if(2028726843*voice.keySlot > 0 && synth.keyVoices[voice.channel*2012409431][(2028726843*voice.keySlot)] == voice) synth.keyVoices[voice.channel*2012409431][(2028726843*voice.keySlot)] = null;
			}
			return true;
		} else {
			return false;
		}
	}
	/**
	 * Reports under lock whether the sequence is active.
	 */
	public static boolean isSequenceRunningCheck(MidiSynthesizer synth, int parameter) {
		if(synth==null) synth.isSequenceRunningAlt(parameter);
		try {
			synchronized(synth.lock) {
				return SequenceData.isActive(synth.sequence);
			}
		} catch(RuntimeException e) {
			throw ErrorWrapper.wrap(e, new StringBuilder().append("ml.ax(").append(')').toString());
		}
	}
	/**
	 * Same as computeVolume, without the parameter checks.
	 */
	int computeVolumeB(Voice voice) {
		VoiceTone tones = voice.tone;
		int mix = (4096
				+ this.channelVolumeEnv[2012409431*voice.channel]
				* this.channelSustain[2012409431*voice.channel]) >> 13;
		int scaled = (16384 
				+ -2052070105*voice.baseGain * (16384 + mix * mix >> 15) >> 15); 
		int volume = (-1541053651*this.masterVolume*scaled + 128) >> 8;
		if(tones.tremoloDepth * 1647208477 > 0)
			volume = (int) (volume * Math
					.pow(
							0.5,
							(16156829 * voice.volumeEnvTime * 1.953125E-5
									* (tones.tremoloDepth * 1647208477))) + 0.5);
		if(null != tones.volumeEnvelope) {
			int envTime = -1108093983*voice.pitchEnvTime;
			int level = tones.volumeEnvelope[1 + 2076400981*voice.pitchEnvIndex];
			if(2076400981*voice.pitchEnvIndex < tones.volumeEnvelope.length - 2) {
				final int segStart = ((tones.volumeEnvelope[2076400981*voice.pitchEnvIndex]) & 255) << 8;
				final int segEnd = ((tones.volumeEnvelope[2 + 2076400981*voice.pitchEnvIndex]) & 255) << 8;
				level += (((tones.volumeEnvelope[3 + 2076400981*voice.pitchEnvIndex]) - level) * (envTime - segStart) / (segEnd - segStart));
			}
			volume = (32 + level * volume >> 6);
		}
		if((-1533340913*voice.gainRamp) > 0) {
			if(tones.pitchEnvelope != null) {
				int rampTime = (-1533340913*voice.gainRamp);
				int rampLevel = tones.pitchEnvelope[1+1054541543*voice.gainEnvIndex];
				if(1054541543*voice.gainEnvIndex < tones.pitchEnvelope.length - 2) {
					final int rampStart = ((tones.pitchEnvelope[(1054541543*voice.gainEnvIndex)]) & 255) << 8;
					final int rampEnd = ((tones.pitchEnvelope[2+1054541543*voice.gainEnvIndex]) & 255) << 8;
					rampLevel += ((rampTime - rampStart) * ((tones.pitchEnvelope[3 + 1054541543*voice.gainEnvIndex]) - rampLevel) / (rampEnd - rampStart));
				}
				volume = (32 + volume * rampLevel >> 6);
			}
		}
		return volume;
	}
	public void setChannelBankFifth(int channel, int value) { synchronized(this.lock) { this.setChannelBank(channel, value, (byte)-79); } }
	/**
	 * Returns the master volume in its read form.
	 */
	public static int getMasterVolumeStatic(MidiSynthesizer synth, int parameter) {
		if(synth==null) synth.getTickCount(parameter);
		try { return -1541053651*synth.masterVolume; } catch(RuntimeException e) { throw ErrorWrapper.wrap(e, new StringBuilder().append("ml.ag(").append(')').toString()); }
	}
	/**
	 * Same as releaseVoiceAt.
	 */
	void releaseVoiceAtAlt(final int channel, final int key, int velocity) {
		Voice voice = this.activeVoices[channel][key];
		if(null == voice)
			return;
		this.activeVoices[channel][key] = null;
		if(0 != (this.channelFlags[channel] & FLAG_A)) {
			for(Voice other = (Voice)this.renderer.voices.first(); null != other; other = (Voice)this.renderer.voices.next()) {
				if(2012409431*other.channel == 2012409431*voice.channel && -1533340913*other.gainRamp < 0 && voice != other) {
					voice.gainRamp = 0;
					return;
				}
			}
		} else {
			voice.gainRamp = 0;
		}
	}
	@Override
	protected SampleSource nextSource() {
		try { return null; } catch (RuntimeException e) { throw ErrorWrapper.wrap(e, new StringBuilder().append("ml.aw(").append(')').toString()); }
	}
	/**
	 * Same as advanceSequence, without the parameter check.
	 */
	void advanceEventsAlt() {
		int track = (sequenceIndex*-1505883987);
		int tick = (position*1015356309);
		long time = (2714334710322592109L*nextEventTime);
		while((position*1015356309) == tick) {
			while(tick == sequence.trackNext[track]) {
				sequence.fetch(track);
				int data = sequence.peek(track);
				if(1 != data) {
					if((data & 128) != 0)
						this.handleMidiEvent(data, (short) 18210);
					sequence.advance(track);
					sequence.updateTrack(track);
					continue;
				}
				sequence.finishTrack();
				sequence.updateTrack(track);
				if(SequenceData.isTrackFinished(sequence)) {
					if(!looping || 0 == tick) {
						this.resetChannels((byte)45);
						sequence.reset();
						return;
					}
					sequence.seek(time);
				}
				break;
			}
			track = SequenceData.findNextTrack(sequence);
			tick = (sequence.trackNext[track]);
			time = (sequence.trackTime(tick));
		}
		sequenceIndex = track*1642634021;
		position = tick*-1322297411;
		nextEventTime = 149252868918966373L*time;
	}
	/**
	 * Same as loadSamples, without the parameter check or the error wrapper.
	 */
	public boolean loadSampleSet(SequenceDef def, Archive Archive, Archive kf) {
		synchronized(this.lock)	{
			boolean b = true;
			synchronized(this.pendingEvents) {
				this.pendingEvents.clear();
			}
			for(TrackEntry te1 = (TrackEntry)NodeHashTable.firstNode(def.entryList); te1 != null; te1 = (TrackEntry)def.entryList.nextNode()) {
				int id = (int)te1.hash;
				TerrainLoader terrain1 = (TerrainLoader)NodeHashTable.findNode(this.voiceList, id);
				if(terrain1==null) {
					byte[] array = Archive.readEntry(id, (byte)101);
					TerrainLoader t; if(null == array) t=null; else t = new TerrainLoader(array);
					terrain1=t;
					if(null == terrain1) { 
						b = false; 
						continue;
					}
					this.voiceList.putNode(terrain1, id);
				}
				if(!terrain1.loadSprites(kf, te1.flags, -881713941)) {
					b = false;
				} else if(null != this.pendingEvents) {
					synchronized(this.pendingEvents) {
						for (Sprite pendingSprite : (ArrayList<Sprite>) terrain1.pendingSprites)
							this.pendingEvents.add(new PendingEvent(te1.channel * 1029185117, pendingSprite));
					}
				}
			}
			return b;
		}
	}
	/**
	 * Calls releaseTiles on each of the synthesizer's loaded patches under its lock.
	 */
	public static void releaseTilesStatic(MidiSynthesizer synth) {
		synchronized(synth.lock) {
			TerrainLoader sprite = (TerrainLoader)NodeHashTable.firstNode(synth.voiceList);
			for(; sprite != null; sprite = (TerrainLoader)synth.voiceList.nextNode())
				sprite.releaseTiles(-276010129);
		}
	}
	/**
	 * Static copy of advanceSequence without the parameter check.
	 */
	public static void advanceSequenceStatic(MidiSynthesizer synth) {
		int track = (synth.sequenceIndex*-1505883987);
		int tick = (synth.position*1015356309);
		long time = (2714334710322592109L*synth.nextEventTime);
		while((synth.position*1015356309) == tick) {
			while(tick == synth.sequence.trackNext[track]) {
				synth.sequence.fetch(track);
				int data = synth.sequence.peek(track);
				if(1 != data) {
					if((data & 128) != 0)
						synth.handleMidiEvent(data, (short)2477);
					synth.sequence.advance(track);
					synth.sequence.updateTrack(track);
					continue;
				}
				synth.sequence.finishTrack();
				synth.sequence.updateTrack(track);
				if(SequenceData.isTrackFinished(synth.sequence)) {
					if(!synth.looping || 0 == tick) {
						synth.resetChannels((byte)121);
						synth.sequence.reset();
						return;
					}
					synth.sequence.seek(time);
				}
				break;
			}
			track = SequenceData.findNextTrack(synth.sequence);
			tick = (synth.sequence.trackNext[track]);
			time = (synth.sequence.trackTime(tick));
		}
		synth.sequenceIndex = track*1642634021;
		synth.position = tick*-1322297411;
		synth.nextEventTime = 149252868918966373L*time;
	}
	/**
	 * Same as advanceSequence, without the parameter check.
	 */
	void advanceSequenceLocal() {
		int track = (sequenceIndex*-1505883987);
		int tick = (position*1015356309);
		long time = (2714334710322592109L*nextEventTime);
		while((position*1015356309) == tick) {
			while(tick == sequence.trackNext[track]) {
				sequence.fetch(track);
				int data = sequence.peek(track);
				if(1 != data) {
					if((data & 128) != 0)
						this.handleMidiEvent(data, (short)23776);
					sequence.advance(track);
					sequence.updateTrack(track);
					continue;
				}
				sequence.finishTrack();
				sequence.updateTrack(track);
				if(SequenceData.isTrackFinished(sequence)) {
					if(!looping || 0 == tick) {
						this.resetChannels((byte)85);
						sequence.reset();
						return;
					}
					sequence.seek(time);
				}
				break;
			}
			track = SequenceData.findNextTrack(sequence);
			tick = (sequence.trackNext[track]);
			time = (sequence.trackTime(tick));
		}
		sequenceIndex = track*1642634021;
		position = tick*-1322297411;
		nextEventTime = 149252868918966373L*time;
	}
	/**
	 * Same as advanceSequence, without the parameter check.
	 */
	void advanceSequenceAlt() {
		int track = (sequenceIndex*-1505883987);
		int tick = (position*1015356309);
		long time = (2714334710322592109L*nextEventTime);
		while((position*1015356309) == tick) {
			while(tick == sequence.trackNext[track]) {
				sequence.fetch(track);
				int data = sequence.peek(track);
				if(1 != data) {
					if((data & 128) != 0)
						this.handleMidiEvent(data, (short)7629);
					sequence.advance(track);
					sequence.updateTrack(track);
					continue;
				}
				sequence.finishTrack();
				sequence.updateTrack(track);
				if(SequenceData.isTrackFinished(sequence)) {
					if(!looping || 0 == tick) { 
						this.resetChannels((byte)29); 
						sequence.reset();
						return; 
					}
					sequence.seek(time);
				}
				break;
			}
			track = SequenceData.findNextTrack(sequence);
			tick = (sequence.trackNext[track]);
			time = (sequence.trackTime(tick));
		}
		sequenceIndex = track*1642634021;
		position = tick*-1322297411;
		nextEventTime = 149252868918966373L*time;
	}
	/**
	 * With FLAG_A set, releases held voices of channel that no key holds. While the flag is set,
	 * the parameter must be below -1, or the method throws.
	 */
	void releaseVoicesOnChannel(final int channel, final byte parameter) {
		try {
			if((this.channelFlags[channel] & FLAG_A) != 0) {
				if (parameter >= -1) throw new IllegalStateException();
				for(Voice voice = (Voice)this.renderer.voices.first(); null != voice; voice = (Voice)this.renderer.voices.next()) {
					if(channel == 2012409431*voice.channel && null == this.activeVoices[channel][-1564474297*voice.key]) {
						if (parameter >= -1) throw new IllegalStateException();
						if(-1533340913*voice.gainRamp < 0) voice.gainRamp = 0;
					}
				}
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, new StringBuilder().append("ml.bx(").append(')').toString());
		}
	}
	/**
	 * Same as isVoiceDone, for this synthesizer.
	 */
	boolean isVoiceInactive(Voice voice) {
		if(null == voice.sink) {
			if(voice.gainRamp * -1533340913 >= 0) {
				voice.removeFromList();
				if(2028726843*voice.keySlot > 0 && this.keyVoices[voice.channel*2012409431][(2028726843*voice.keySlot)] == voice) this.keyVoices[voice.channel*2012409431][(2028726843*voice.keySlot)] = null;
			} return true; } else return false;
	}
	/**
	 * Same as loadSamples, without the parameter check or the error wrapper.
	 */
	public boolean loadSampleSetAlt(SequenceDef def, Archive Archive, Archive kf) {
		synchronized(this.lock)	{
			boolean b = true;
			synchronized(this.pendingEvents) {
				this.pendingEvents.clear();
			}
			for(TrackEntry te1 = (TrackEntry)NodeHashTable.firstNode(def.entryList); te1 != null; te1 = (TrackEntry)def.entryList.nextNode()) {
				int id = (int)te1.hash;
				TerrainLoader terrain1 = (TerrainLoader)NodeHashTable.findNode(this.voiceList, id);
				if(terrain1==null) {
					byte[] array = Archive.readEntry(id, (byte)73);
					TerrainLoader t; if(null == array) t=null; else t = new TerrainLoader(array);
					terrain1=t;
					if(null == terrain1) { 
						b = false; 
						continue;
					}
					this.voiceList.putNode(terrain1, id);
				}
				if(!terrain1.loadSprites(kf, te1.flags, -63053463)) {
					b = false;
				} else if(null != this.pendingEvents) {
					synchronized(this.pendingEvents) {
						for (Sprite pendingSprite : (ArrayList<Sprite>) terrain1.pendingSprites)
							this.pendingEvents.add(new PendingEvent(te1.channel * 1029185117, pendingSprite));
					}
				}
			}
			return b;
		}
	}
	/**
	 * Static copy of loadSampleSet for the given synthesizer.
	 */
	public static boolean loadSampleSetStatic(MidiSynthesizer synth, SequenceDef def, Archive Archive, Archive kf) {
		synchronized(synth.lock)	{
			boolean b = true;
			synchronized(synth.pendingEvents) {
				synth.pendingEvents.clear();
			}
			for(TrackEntry te1 = (TrackEntry)NodeHashTable.firstNode(def.entryList); te1 != null; te1 = (TrackEntry)def.entryList.nextNode()) {
				int id = (int)te1.hash;
				TerrainLoader terrain1 = (TerrainLoader)NodeHashTable.findNode(synth.voiceList, id);
				if(terrain1==null) {
					byte[] array = Archive.readEntry(id, (byte)120);
					TerrainLoader t; if(null == array) t=null; else t = new TerrainLoader(array);
					terrain1=t;
					if(null == terrain1) { 
						b = false; 
						continue;
					}
					synth.voiceList.putNode(terrain1, id);
				}
				if(!terrain1.loadSprites(kf, te1.flags, -1698047977)) {
					b = false;
				} else if(null != synth.pendingEvents) {
					synchronized(synth.pendingEvents) {
						for (Sprite pendingSprite : (ArrayList<Sprite>) terrain1.pendingSprites)
							synth.pendingEvents.add(new PendingEvent(te1.channel * 1029185117, pendingSprite));
					}
				}
			}
			return b;
		}
	}
	/**
	 * Same as isVoiceInactive, but the parameter must be 31776243, or the method throws.
	 */
	boolean releaseFinishedVoice(final Voice voice, int parameter) {
		try {
			if(null == voice.sink) {
				if (parameter != 31776243) throw new IllegalStateException();
				if(-1533340913*voice.gainRamp >= 0) {
					if (parameter != 31776243) throw new IllegalStateException();
					voice.removeFromList();
					if(2028726843*voice.keySlot > 0) { 
						if (parameter != 31776243) throw new IllegalStateException();
						if(this.keyVoices[voice.channel*2012409431][(2028726843*voice.keySlot)] == voice) {
							if (parameter != 31776243) throw new IllegalStateException();
							this.keyVoices[voice.channel*2012409431][(2028726843*voice.keySlot)] = null;
						}
					}
				} return true;
			} else {
				return false;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, new StringBuilder().append("ml.bw(").append(')').toString());
		}
	}
	/**
	 * Same steps as updateVoiceAlt.
	 */
	boolean updateVoiceB(Voice voice, int[] buffer, int bufferOffset, int sampleCount) {
		voice.bufferLength = RenderStartup.sampleRate*-1937673539/100* 59993239;
		if(-1533340913*voice.gainRamp >= 0 && (null == voice.sink || voice.sink.isFinished())) {
			Voice.unlinkVoice(voice, (byte)-34);
			voice.removeFromList();
			if(2028726843*voice.keySlot > 0 && voice == this.keyVoices[voice.channel*2012409431][(2028726843*voice.keySlot)]) {
				this.keyVoices[2012409431*voice.channel][(2028726843*voice.keySlot)] = null;
			}
			return true;
		}
		int volume = -1903305675*voice.volumeLevel;
		if(volume > 0) {
			volume -= (int)(16.0*Math.pow(2.0,this.channelAftertouch[2012409431*voice.channel]*4.921259842519685E-4)+0.5);
			if(volume < 0) {
				volume = 0;
			}
			voice.volumeLevel = -2043963875*volume;
		}
		voice.sink.setBufferSizeFrom(this.computeFrequency(voice, -1609552415));
		VoiceTone tones = voice.tone;
		boolean bool = false;
		voice.lfoCounter += 534876691;
		voice.lfoPhase += tones.vibratoDepth*2104791737;
		final double voiceVolume = ((-1903305675*voice.volumeLevel * (-985835055*voice.vibratoPhase) >> 12) + (-1564474297*voice.key - 60 << 8)) * 5.086263020833333E-6;
		if(tones.tremoloDepth * 1647208477 > 0) {
			if(tones.pitchDepth * -458101421 > 0)
				voice.volumeEnvTime += (int) (128.0 * Math.pow(2.0, (-458101421 * tones.pitchDepth * voiceVolume)) + 0.5) * -1670103627;
			else {
				voice.volumeEnvTime += 975100544; 
			}
		}
		if(null != tones.volumeEnvelope) {
			if(1353180181*tones.envelopeRate > 0) voice.pitchEnvTime += (int) ((128.0 * Math.pow(2.0,(voiceVolume*(1353180181*tones.envelopeRate))) + 0.5)) * -288903135;
			else { 
				voice.pitchEnvTime += 1675104384; 
			}
			while(2076400981*voice.pitchEnvIndex < tones.volumeEnvelope.length - 2
					&& -1108093983*voice.pitchEnvTime > (((tones.volumeEnvelope[voice.pitchEnvIndex*2076400981 + 2]) & 0xff) << 8)) voice.pitchEnvIndex -= 20746246;
			if(tones.volumeEnvelope.length - 2 == voice.pitchEnvIndex*2076400981 && tones.volumeEnvelope[1 + voice.pitchEnvIndex*2076400981] == 0) {
				bool = true;
			}
		}
		if(-1533340913*voice.gainRamp >= 0 && null != tones.pitchEnvelope && ((this.channelFlags[voice.channel*2012409431]) & FLAG_C) == 0
				&& (voice.keySlot*2028726843 < 0 || this.keyVoices[voice.channel*2012409431][(2028726843*voice.keySlot)] != voice)) {
			if(tones.filterDepth * 890864099 > 0) voice.gainRamp += (int)((128.0 * Math.pow(2.0, (tones.filterDepth * 890864099 *  voiceVolume)) + 0.5)) * 1507818479;
			else {
				voice.gainRamp -= 272763008;
			}
			while(voice.gainEnvIndex*1054541543 < tones.pitchEnvelope.length-2 && 
					-1533340913*voice.gainRamp>(((tones.pitchEnvelope[1054541543*voice.gainEnvIndex + 2]) & 255) << 8))
				voice.gainEnvIndex -= 133342802;
			if(tones.pitchEnvelope.length-2 == voice.gainEnvIndex*1054541543) bool = true;
		} if(bool) {
			voice.sink.setBufferSize(495375143*voice.bufferLength);
			if(buffer != null) {
				voice.sink.mixInto(buffer, bufferOffset, sampleCount);
			} else {
				voice.sink.skip(sampleCount);
			} if(voice.sink.needsQueue()) this.renderer.sinkQueue.addTarget(voice.sink);
			Voice.unlinkVoice(voice, (byte)-123);
			if(-1533340913*voice.gainRamp >= 0) {
				voice.removeFromList();
				if(2028726843*voice.keySlot > 0 && this.keyVoices[voice.channel*2012409431][(2028726843*voice.keySlot)] == voice) {
					this.keyVoices[2012409431*voice.channel][(2028726843*voice.keySlot)] = null;
				}
			} return true; 
		} voice.sink.setVolumes(495375143*voice.bufferLength, computeVolume(voice, (byte)-87), this.computeVoiceRate(voice, -1625956706));
		return false; 	
	}
	/**
	 * Returns the track index of the next due event, whatever the name suggests.
	 */
	public int getTickCount(int parameter) {
		try { return -1505883987*this.sequenceIndex; } catch(RuntimeException e) { throw ErrorWrapper.wrap(e, new StringBuilder().append("ml.ag(").append(')').toString()); }
	}
	/**
	 * Reports under lock whether the sequence is active.
	 */
	public boolean isSequenceRunningAlt(int parameter) {
		try {
			synchronized(this.lock) {
				return SequenceData.isActive(this.sequence);
			}
		} catch(RuntimeException e) {
			throw ErrorWrapper.wrap(e, new StringBuilder().append("ml.ax(").append(')').toString());
		}
	}
	/**
	 * Overwrites the tick that the advance methods compare tracks against, without touching
	 * sequenceIndex or nextEventTime.
	 */
	public void setPosition(int value, short parameter) {
		try { synchronized(this.lock) { this.position = value * -1322297411; } } catch (RuntimeException e) { throw ErrorWrapper.wrap(e, new StringBuilder().append("ml.ak(").append(')').toString()); }
	}
	/**
	 * Static copy of updateVoiceAlt for the given synthesizer.
	 */
	public static boolean updateVoiceStatic(MidiSynthesizer synth, Voice voice, int[] buffer, int bufferOffset, int sampleCount) {
		if(synth==null) synth.setChannelProgramSelectAlt(bufferOffset, bufferOffset);
		voice.bufferLength = RenderStartup.sampleRate * -1937673539 / 100 * 59993239;
		if(-1533340913*voice.gainRamp >= 0 && (null == voice.sink || voice.sink.isFinished())) {
			Voice.unlinkVoice(voice, (byte)-43);
			voice.removeFromList();
			if(2028726843*voice.keySlot > 0 && voice == synth.keyVoices[voice.channel*2012409431][(2028726843*voice.keySlot)]) {
				synth.keyVoices[2012409431*voice.channel][(2028726843*voice.keySlot)] = null;
			}
			return true;
		}
		int volume = voice.volumeLevel*-1903305675;
		if(volume > 0) {
			volume -= (int)(16.0*Math.pow(2.0,synth.channelAftertouch[2012409431*voice.channel]*4.921259842519685E-4)+0.5);
			if(volume < 0) {
				volume = 0;
			}
			voice.volumeLevel = -2043963875*volume;
		}
		voice.sink.setBufferSizeFrom(synth.computeFrequency(voice, -262875878));
		VoiceTone tones = voice.tone;
		boolean bool = false;
		voice.lfoCounter += 534876691;
		voice.lfoPhase += tones.vibratoDepth*2104791737;
		final double voiceVolume = ((-1903305675*voice.volumeLevel * (-985835055*voice.vibratoPhase) >> 12) + (-1564474297*voice.key - 60 << 8)) * 5.086263020833333E-6;

		if(tones.tremoloDepth * 1647208477 > 0) {
			if(tones.pitchDepth * -458101421 > 0)
				voice.volumeEnvTime += (int) (128.0 * Math.pow(2.0, (-458101421 * tones.pitchDepth * voiceVolume)) + 0.5) * -1670103627;
			else { 
				voice.volumeEnvTime += 975100544; 
			}
		}
		if(null != tones.volumeEnvelope) {
			if(1353180181*tones.envelopeRate > 0) voice.pitchEnvTime += (int) ((128.0 * Math.pow(2.0,(voiceVolume*(1353180181*tones.envelopeRate))) + 0.5)) * -288903135;
			else { 
				voice.pitchEnvTime += 1675104384;
			}
			while(2076400981*voice.pitchEnvIndex < tones.volumeEnvelope.length - 2
					&& -1108093983*voice.pitchEnvTime > (((tones.volumeEnvelope[voice.pitchEnvIndex*2076400981 + 2]) & 0xff) << 8)) voice.pitchEnvIndex -= 20746246;
			if(tones.volumeEnvelope.length - 2 == voice.pitchEnvIndex*2076400981 && tones.volumeEnvelope[1 + voice.pitchEnvIndex*2076400981] == 0) {
				bool = true;
			}
		} if(-1533340913*voice.gainRamp >= 0 && null != tones.pitchEnvelope && ((synth.channelFlags[voice.channel*2012409431]) & FLAG_C) == 0
				&& (voice.keySlot*2028726843 < 0 || synth.keyVoices[voice.channel*2012409431][(2028726843*voice.keySlot)] != voice)) {
			if(tones.filterDepth * 890864099 > 0) voice.gainRamp += (int)((128.0 * Math.pow(2.0, (tones.filterDepth * 890864099 *  voiceVolume)) + 0.5)) * 1507818479;
			else {
				voice.gainRamp -= 272763008;
			}
			while(voice.gainEnvIndex*1054541543 < tones.pitchEnvelope.length-2 && 
					-1533340913*voice.gainRamp>(((tones.pitchEnvelope[1054541543*voice.gainEnvIndex + 2]) & 255) << 8))
				voice.gainEnvIndex -= 133342802;
			if(tones.pitchEnvelope.length-2 == voice.gainEnvIndex*1054541543) bool = true;
		} if(bool) {
			voice.sink.setBufferSize(495375143*voice.bufferLength);
			if(buffer != null) {
				voice.sink.mixInto(buffer, bufferOffset, sampleCount);
			} else {
				voice.sink.skip(sampleCount);
			} if(voice.sink.needsQueue()) synth.renderer.sinkQueue.addTarget(voice.sink);
			Voice.unlinkVoice(voice, (byte)-57);
			if(-1533340913*voice.gainRamp >= 0) {
				voice.removeFromList();
				if(2028726843*voice.keySlot > 0 && synth.keyVoices[voice.channel*2012409431][(2028726843*voice.keySlot)] == voice) {
					synth.keyVoices[2012409431*voice.channel][(2028726843*voice.keySlot)] = null;
				}
			} return true; 
		} voice.sink.setVolumes(495375143*voice.bufferLength, synth.computeVolume(voice, (byte)25), synth.computeVoiceRate(voice, -1223541586));
		return false; 	
	}
	/**
	 * Same rules as releaseNote, for this synthesizer; a parameter of 1271698495 throws or returns
	 * early.
	 */
	void releaseKeyVoice(int channel, int key, int velocity, int parameter) {
		try {
			Voice voice = this.activeVoices[channel][key];
			if(null == voice) {
				if (parameter == 1271698495) throw new IllegalStateException();
				return;
			}
			this.activeVoices[channel][key] = null;
			if(0 != (this.channelFlags[channel] & FLAG_A)) {
				if (parameter == 1271698495) throw new IllegalStateException();
				for(Voice other = (Voice)this.renderer.voices.first(); null != other; other = (Voice)this.renderer.voices.next()) {
					if (parameter == 1271698495) return;
					if(2012409431*other.channel == 2012409431*voice.channel) {
						if (parameter == 1271698495) throw new IllegalStateException();
						if(-1533340913*other.gainRamp < 0) {
							if (parameter == 1271698495) throw new IllegalStateException();
							if(voice != other) {
								if (parameter == 1271698495) throw new IllegalStateException();
								voice.gainRamp = 0;
								return;
							}
						}
					}
				}
			} else {
				voice.gainRamp = 0;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, new StringBuilder().append("ml.ao(").append(')').toString());
		}
	}
	void skipEvent(int a, int b, int c, int d) {
		try {
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, 
					new StringBuilder().append("ml.ab(").append(')').toString());
		}
	}
	/**
	 * Replaces a channel's whole flag set, skipping the helpers that controllers 65 and 81 run
	 * when they clear bits.
	 */
	void setChannelFlags(final int channel, final int flags, final byte parameter) {
		try {		
			this.channelFlags[channel] = flags; 
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, 
					new StringBuilder().append("ml.at(").append(')').toString());
		}
	}
	/**
	 * Reports under lock whether any patch is loaded; the parameter must be 0, or a true result
	 * throws.
	 */
	public boolean hasEvents(byte parameter) {
		try {
			synchronized(this.lock) {
				if(this.voiceList.size() > 0) {
					if (parameter != 0) throw new IllegalStateException();
					return true;
				} return false; 
			}
		} catch(RuntimeException e) {
			throw ErrorWrapper.wrap(e, new StringBuilder().append("ml.an(").append(')').toString());
		}
	}
	/**
	 * Returns the tick of the next due event in its read form.
	 */
	public int getPosition() { 
		return 1015356309*this.position; 
	}
}
