/*
 * Decodes a synthesized sound effect from a Buffer2 and renders it into sample values in the
 * signed 16-bit range. A read method must run first, because synthesis dereferences
 * volumeEnvelope, pitchEnvelope, filter and filterEnvelope. It fills the instance with volume and
 * pitch envelopes, optional vibrato, tremolo and gate envelope pairs, a zero-terminated harmonic
 * list, echo settings and a Filter. A synthesize method then zeroes the static samples buffer and
 * sums harmonics through waveSample under vibrato and tremolo. It gates, echoes and filters that
 * buffer in place, clamps it and returns the same static array. That array and the per-harmonic
 * arrays are static, so one render must finish, and its result be copied, before the next starts.
 */
package unnamed;

import java.util.Random;

public class SoundEffect2 {

	/**
	 * Starts with five empty harmonic slots, so any slot whose amplitude stays 0 is skipped by
	 * synthesis. echoDecay 100 with echoDelay 0 leaves echo off until a read sets both.
	 */
	SoundEffect2() {
		this.amplitudes = new int[] { 0, 0, 0, 0, 0 };
		this.detunes = new int[] { 0, 0, 0, 0, 0 };
		this.delays = new int[] { 0, 0, 0, 0, 0 };
		this.echoDelay = 0;
		this.echoDecay = 100;
	}

	/**
	 * Fills the synthesis fields from the buffer in a fixed order the data must match: volume and
	 * pitch envelopes, three flagged envelope pairs, the harmonic list, echo delay and decay,
	 * duration and loopEnd, then the filter. A pair whose flag is zero is not assigned, so on a
	 * fresh instance it stays null, and synthesis skips that stage when it is null.
	 */
	final void readSound(Buffer2 buffer) {
		this.volumeEnvelope = new Envelope();
		this.volumeEnvelope.readThirdHeader(buffer);
		this.pitchEnvelope = new Envelope();
		this.pitchEnvelope.readThirdHeader(buffer);
		// A nonzero flag means the vibrato pair follows; the offset is adjusted by a fixed amount
		// before its two envelopes are read, and a zero flag leaves vibratoEnvelope untouched.
		int flag = Buffer2.readVarIntLoop(buffer, (byte) -37);
		if (flag != 0) {
			buffer.offset -= 228932457;
			this.vibratoEnvelope = new Envelope();
			this.vibratoEnvelope.readThirdHeader(buffer);
			this.vibratoDepthEnvelope = new Envelope();
			this.vibratoDepthEnvelope.readThirdHeader(buffer);
		}

		// Same flag-then-pair pattern for tremolo; with a zero flag tremoloEnvelope stays as it
		// was.
		flag = Buffer2.readVarIntLoop(buffer, (byte) -30);
		if (flag != 0) {
			buffer.offset -= 228932457;
			this.tremoloEnvelope = new Envelope();
			this.tremoloEnvelope.readThirdHeader(buffer);
			this.tremoloDepthEnvelope = new Envelope();
			this.tremoloDepthEnvelope.readThirdHeader(buffer);
		}

		// Same pattern for the gate pair, which the gate stage of synthesis needs both halves of.
		flag = Buffer2.readVarIntLoop(buffer, (byte) 35);
		if (flag != 0) {
			buffer.offset -= 228932457;
			this.gateEnvelope = new Envelope();
			this.gateEnvelope.readThirdHeader(buffer);
			this.gateDepthEnvelope = new Envelope();
			this.gateDepthEnvelope.readThirdHeader(buffer);
		}

		// Entries continue until an amplitude of 0, which ends the list and has no detune or delay
		// after it. Example: amplitudes 100 and 50 then 0 store two entries and consume seven
		// values.
		for (int i = 0; i < 10; ++i) {
			int amplitude = buffer.readBigSmartAlt((byte) 35);
			if (amplitude == 0) {
				break;
			}

			this.amplitudes[i] = amplitude;
			// Detune is read with the signed reader, so it can be negative; it later becomes the
			// exponent on the SEMITONE_RATIO value, and a negative one slows that harmonic's
			// phase.
			this.detunes[i] = buffer.readSmartSignedBig((byte) 79);
			this.delays[i] = buffer.readBigSmartAlt((byte) 28);
		}

		// Echo delay is multiplied by samplesPerMs during synthesis, so it uses the same unit as
		// lengthMs; a zero in either echo value turns the echo stage off.
		this.echoDelay = buffer.readBigSmartAlt((byte) 88);
		this.echoDecay = buffer.readBigSmartAlt((byte) 34);
		// Both values are read as unsigned shorts, so they lie in 0 to 65535.
		this.duration = buffer.readUnsignedShort(766032620);
		this.loopEnd = buffer.readUnsignedShort(2115838416);
		// The filter reads its own parameters and fills filterEnvelope, which synthesis samples to
		// choose the filter orders and coefficients.
		this.filter = new Filter();
		this.filterEnvelope = new Envelope();
		this.filter.readFilter(buffer, this.filterEnvelope);
	}

	/** @param phase position within the wave cycle (32768 per cycle)
	 * @param amplitude amplitude
	 * @param waveform wave shape ID: 1=square, 2=sine, 3=sawtooth, 4=pseudo-noise, other=silence */
	final int waveSample(int phase, int amplitude, int waveform) {
		// Only the low 15 bits of phase matter, so phase can grow freely and wrap. Square returns
		// +amplitude for 0..16383 and -amplitude for 16384..32767.
		if (waveform == 1) {
			if ((phase & 32767) < 16384) {
				return amplitude;
			} else {
				return -amplitude;
			}
		} else if (waveform == 2) {
			// sineTable values lie within ±16384, so the shift right by 14 maps them back to at
			// most ±amplitude.
			return SoundEffect2.sineTable[phase & 32767] * amplitude >> 14;
		} else if (waveform == 3) {
			// Sawtooth rises from -amplitude to just under +amplitude. With amplitude 1000: phase
			// 0 gives -1000, 8192 gives -500, 16384 gives 0 and 32767 gives 999.
			return ((phase & 32767) * amplitude >> 14) - amplitude;
		} else if (waveform == 4) {
			// noiseTable holds only +1 or -1, so the result is ±amplitude. Dividing by 2607 holds
			// each noise value for 2607 phase units, so a faster phase changes value more often.
			return SoundEffect2.noiseTable[phase / 2607 & 32767] * amplitude;
		} else {
			// Any other shape code, including 0, yields silence. The envelope's duration field is
			// passed in as this code, so a value outside 1 to 4 silences that voice or modulator.
			return 0;
		}
	}

	/**
	 * Static form of the four-shape generator taking the instance as an argument. For a non-null
	 * sound the result depends only on phase, amplitude and waveform, never on that instance's
	 * fields.
	 */
	public static int waveSampleStatic(SoundEffect2 sound, int phase, int amplitude, int waveform) {
		if (sound == null) {
			return sound.waveSample(phase, phase, phase);
		} else if (waveform == 1) {
			if ((phase & 32767) < 16384) {
				return amplitude;
			} else {
				return -amplitude;
			}
		} else if (waveform == 2) {
			return SoundEffect2.sineTable[phase & 32767] * amplitude >> 14;
		} else if (waveform == 3) {
			return ((phase & 32767) * amplitude >> 14) - amplitude;
		} else if (waveform == 4) {
			return SoundEffect2.noiseTable[phase / 2607 & 32767] * amplitude;
		} else {
			return 0;
		}
	}

	/**
	 * Renders sampleCount samples spanning lengthMs into the static samples buffer and returns
	 * that buffer itself, not a copy. Only indices 0 to sampleCount-1 are meaningful, and
	 * sampleCount must not exceed the buffer's 220500 length. Stages run in a fixed order —
	 * oscillators, gate, echo, filter, clamp — and each one reads the previous stage's in-place
	 * output.
	 */
	final int[] synthesize(int sampleCount, int lengthMs, int filterParam) {
		// The range is zeroed first because harmonics are added with +=; without it the previous
		// render would leak in. A lengthMs under 10 returns this silent range unchanged.
		ArrayUtil3.clearRange(SoundEffect2.samples, 0, sampleCount);
		if (lengthMs < 10) {
			return SoundEffect2.samples;
		} else {
			// samplesPerMs turns millisecond-style parameters into sample counts; 22050 samples
			// over 1000 gives 22.05.
			double samplesPerMs = (double) sampleCount / ((double) lengthMs + 0.0);
			// Each envelope used below is reset so its nextSample sequence restarts from the
			// beginning on every render.
			this.volumeEnvelope.reset();
			this.pitchEnvelope.reset();
			int vibratoRange = 0;
			int vibratoBase = 0;
			int vibratoPhase = 0;
			if (this.vibratoEnvelope != null) {
				this.vibratoEnvelope.reset();
				this.vibratoDepthEnvelope.reset();
				// Converts the vibrato envelope's mode and offset into phase units per sample at
				// 32768 units per cycle: value × 32.768 / samplesPerMs. With samplesPerMs 22.05
				// and mode 5, vibratoBase is (int)(163.84 / 22.05) = 7.
				vibratoRange = (int) ((double) (this.vibratoEnvelope.offset - this.vibratoEnvelope.mode) * 32.768D / samplesPerMs);
				vibratoBase = (int) ((double) this.vibratoEnvelope.mode * 32.768D / samplesPerMs);
			}

			int tremoloRange = 0;
			int tremoloBase = 0;
			int tremoloPhase = 0;
			if (this.tremoloEnvelope != null) {
				this.tremoloEnvelope.reset();
				this.tremoloDepthEnvelope.reset();
				// Same conversion for tremolo; both stay 0 when there is no tremolo pair, so the
				// tremolo phase never moves.
				tremoloRange = (int) ((double) (this.tremoloEnvelope.offset - this.tremoloEnvelope.mode) * 32.768D / samplesPerMs);
				tremoloBase = (int) ((double) this.tremoloEnvelope.mode * 32.768D / samplesPerMs);
			}

			int i;
			// Per-harmonic state is written only for slots with a nonzero amplitude. Zero slots
			// are skipped here and in the sample loop, so stale static values in them are never
			// read.
			for (i = 0; i < 5; ++i) {
				if (this.amplitudes[i] != 0) {
					SoundEffect2.phases[i] = 0;
					// The delay becomes a sample offset; delay 50 at 22.05 samples per ms starts
					// that harmonic 1102 samples into the buffer.
					SoundEffect2.delaySamples[i] = (int) ((double) this.delays[i] * samplesPerMs);
					// Fixed-point gain where amplitude 100 maps to 16384; amplitude 50 gives 8192.
					SoundEffect2.volumes[i] = (this.amplitudes[i] << 14) / 100;
					// phaseIncrements is the extra phase per sample added when the volume envelope
					// sample reaches 65536, scaled by the ratio raised to the detune. phaseSteps
					// is the undetuned base step from mode alone. Mode 100 at 22.05 samples per ms
					// gives phaseSteps 148, about 100 cycles per 1000 units of lengthMs.
					SoundEffect2.phaseIncrements[i] = (int) ((double) (this.volumeEnvelope.offset - this.volumeEnvelope.mode) * 32.768D * Math.pow(1.0057929410678534D, (double) this.detunes[i]) / samplesPerMs);
					SoundEffect2.phaseSteps[i] = (int) ((double) this.volumeEnvelope.mode * 32.768D / samplesPerMs);
				}
			}

			for (i = 0; i < sampleCount; ++i) {
				// Every envelope is stepped exactly once per output index, even when a delayed
				// harmonic has run past the end, so all modulation stays aligned to i.
				int volumeValue = this.volumeEnvelope.nextSample(sampleCount);
				int pitchValue = this.pitchEnvelope.nextSample(sampleCount);
				int j;
				// Vibrato adds half of a depth-sized wave to volumeValue, which sets the phase
				// step below, so it changes frequency. The vibrato envelope's duration field picks
				// that wave's shape.
				if (this.vibratoEnvelope != null) {
					j = this.vibratoEnvelope.nextSample(sampleCount);
					int vibratoDepth = this.vibratoDepthEnvelope.nextSample(sampleCount);
					volumeValue += this.waveSample(vibratoPhase, vibratoDepth, this.vibratoEnvelope.duration) >> 1;
					// j temporarily holds the vibrato envelope sample; the vibrato phase advances
					// by base plus scaled range, the same rule the harmonics use.
					vibratoPhase += (j * vibratoRange >> 16) + vibratoBase;
				}

				if (this.tremoloEnvelope != null) {
					j = this.tremoloEnvelope.nextSample(sampleCount);
					int tremoloDepth = this.tremoloDepthEnvelope.nextSample(sampleCount);
					// Tremolo scales pitchValue, the harmonics' gain input, by (wave/2 + 32768) /
					// 32768. A square wave of depth 16384 gives 1.25 in one half cycle and 0.75 in
					// the other.
					pitchValue = pitchValue * ((this.waveSample(tremoloPhase, tremoloDepth, this.tremoloEnvelope.duration) >> 1) + 32768) >> 15;
					tremoloPhase += (j * tremoloRange >> 16) + tremoloBase;
				}

				for (j = 0; j < 5; ++j) {
					if (this.amplitudes[j] != 0) {
						// Output is shifted by the harmonic's delay; once i plus the delay reaches
						// sampleCount, the rest falls off the end and that harmonic's phase stops
						// advancing.
						int position = i + SoundEffect2.delaySamples[j];
						if (position < sampleCount) {
							// pitchValue × volumes >> 15 is the instantaneous amplitude. Every
							// harmonic uses the volume envelope's duration field as its wave
							// shape, and all of them sum into the same slot.
							SoundEffect2.samples[position] += this.waveSample(SoundEffect2.phases[j], pitchValue * SoundEffect2.volumes[j] >> 15, this.volumeEnvelope.duration);
							// The step is volumeValue's share of phaseIncrements plus the fixed
							// phaseSteps; the 15-bit mask in waveSample handles wrap-around.
							SoundEffect2.phases[j] += (volumeValue * SoundEffect2.phaseIncrements[j] >> 16) + SoundEffect2.phaseSteps[j];
						}
					}
				}
			}

			int k;
			// Gate stage: a counter gains 256 per sample and flips the state between muted and
			// open when it reaches a threshold between the gate envelope's mode and offset. The
			// gate envelope's sample sets the threshold while muted, and the depth envelope's
			// sample while open. Output starts muted. With mode and offset both 512, sample 0 is
			// zeroed, then two samples are kept and two zeroed, repeating.
			if (this.gateEnvelope != null) {
				this.gateEnvelope.reset();
				this.gateDepthEnvelope.reset();
				boolean spare = false;
				boolean muted = true;
				k = 0;

				for (int pos = 0; pos < sampleCount; ++pos) {
					int onValue = this.gateEnvelope.nextSample(sampleCount);
					int offValue = this.gateDepthEnvelope.nextSample(sampleCount);
					int threshold;
					if (muted) {
						threshold = this.gateEnvelope.mode + ((this.gateEnvelope.offset - this.gateEnvelope.mode) * onValue >> 8);
					} else {
						threshold = this.gateEnvelope.mode + ((this.gateEnvelope.offset - this.gateEnvelope.mode) * offValue >> 8);
					}

					// After each flip the counter restarts at 0, so a threshold of 256 or less
					// flips the state on every sample.
					k += 256;
					if (k >= threshold) {
						k = 0;
						muted = !muted;
					}

					// Muting overwrites the sample with 0, discarding that sample's oscillator sum
					// rather than scaling it.
					if (muted) {
						SoundEffect2.samples[pos] = 0;
					}
				}
			}

			// Echo adds the sample from echoDelay earlier, times echoDecay/100. The loop runs
			// forward in place, so added echoes are echoed again. For example, 100 ms at 22.05
			// samples per ms is 2205 samples; with decay 50, a click at 0 returns at half size at
			// 2205 and quarter size at 4410. If the delay rounds to 0 samples, each sample is
			// instead scaled by 1 + decay/100.
			if (this.echoDelay > 0 && this.echoDecay > 0) {
				k = (int) ((double) this.echoDelay * samplesPerMs);

				for (int echoIndex = k; echoIndex < sampleCount; ++echoIndex) {
					SoundEffect2.samples[echoIndex] += SoundEffect2.samples[echoIndex - k] * this.echoDecay / 100;
				}
			}

			// The filter runs only if either stage count is positive. The first filter envelope
			// sample, divided by 65536, is passed to Filter.computeOrder for the forward side (0)
			// and the feedback side (1). The loops below then read the static Filter.coefficients
			// and Filter.directGain.
			if (this.filter.stageCounts[0] > 0 || this.filter.stageCounts[1] > 0) {
				this.filterEnvelope.reset();
				k = this.filterEnvelope.nextSample(sampleCount + 1);
				int forwardOrder = Filter.computeOrder(this.filter, 0, (float) k / 65536.0F, filterParam);
				int feedbackOrder = Filter.computeOrder(this.filter, 1, (float) k / 65536.0F, filterParam);
				// When the buffer is shorter than both orders together, the filter is skipped and
				// the echoed samples pass through unfiltered.
				if (sampleCount >= forwardOrder + feedbackOrder) {
					int current = 0;
					// Warm-up: the first feedbackOrder outputs have fewer earlier outputs than the
					// feedback order, so only those that exist are used. The limit is also cut so
					// current + forwardOrder stays inside the buffer.
					int limit = feedbackOrder;
					if (feedbackOrder > sampleCount - forwardOrder) {
						limit = sampleCount - forwardOrder;
					}

					int acc;
					int tap;
					for (; current < limit; ++current) {
						// Filtering happens in place. The direct tap and forward taps read indices
						// current to current+forwardOrder, which still hold unfiltered input. The
						// feedback taps read indices below current, which already hold output.
						// Products are formed in long and shifted right by 16, so coefficients are
						// scaled by 65536.
						acc = (int) (((long) SoundEffect2.samples[current + forwardOrder] * Filter.directGain) >> 16);

						for (tap = 0; tap < forwardOrder; ++tap) {
							acc += (int) (((long) SoundEffect2.samples[current + forwardOrder - 1 - tap] * Filter.coefficients[0][tap]) >> 16);
						}

						for (tap = 0; tap < current; ++tap) {
							acc -= (int) (((long) SoundEffect2.samples[current - 1 - tap] * Filter.coefficients[1][tap]) >> 16);
						}

						SoundEffect2.samples[current] = acc;
						// k keeps the newest filter envelope sample; it only matters when the
						// orders are recomputed at the next 128-sample boundary.
						k = this.filterEnvelope.nextSample(sampleCount + 1);
					}

					// Main pass in blocks ending at multiples of 128, with orders recomputed
					// between blocks, so the filter's response can change every 128 samples. The
					// first block ends at 128 however far warm-up reached.
					limit = 128;

					while (true) {
						// Each block stops at sampleCount − forwardOrder so the direct tap never
						// reads past the end.
						if (limit > sampleCount - forwardOrder) {
							limit = sampleCount - forwardOrder;
						}

						for (; current < limit; ++current) {
							acc = (int) (((long) SoundEffect2.samples[current + forwardOrder] * Filter.directGain) >> 16);

							for (tap = 0; tap < forwardOrder; ++tap) {
								acc += (int) (((long) SoundEffect2.samples[current + forwardOrder - 1 - tap] * Filter.coefficients[0][tap]) >> 16);
							}

							// Past warm-up, all feedbackOrder earlier outputs exist, so the full
							// feedback sum applies.
							for (tap = 0; tap < feedbackOrder; ++tap) {
								acc -= (int) (((long) SoundEffect2.samples[current - 1 - tap] * Filter.coefficients[1][tap]) >> 16);
							}

							SoundEffect2.samples[current] = acc;
							k = this.filterEnvelope.nextSample(sampleCount + 1);
						}

						// Tail: the last forwardOrder outputs have no input beyond the end, so the
						// direct term is dropped and forward taps start at current + forwardOrder
						// − sampleCount. With sampleCount 1000, forwardOrder 4 and current 998,
						// taps 2 and 3 read indices 999 and 998.
						if (current >= sampleCount - forwardOrder) {
							while (current < sampleCount) {
								acc = 0;

								for (tap = current + forwardOrder - sampleCount; tap < forwardOrder; ++tap) {
									acc += (int) (((long) SoundEffect2.samples[current + forwardOrder - 1 - tap] * Filter.coefficients[0][tap]) >> 16);
								}

								for (tap = 0; tap < feedbackOrder; ++tap) {
									acc -= (int) (((long) SoundEffect2.samples[current - 1 - tap] * Filter.coefficients[1][tap]) >> 16);
								}

								SoundEffect2.samples[current] = acc;
								// The envelope still steps once per output, but the value is
								// discarded because no further recompute follows the tail.
								this.filterEnvelope.nextSample(sampleCount + 1);
								++current;
							}
							break;
						}

						// A recomputed forwardOrder also moves the next block's end, through the
						// limit check at the top of the loop.
						forwardOrder = Filter.computeOrder(this.filter, 0, (float) k / 65536.0F, filterParam);
						feedbackOrder = Filter.computeOrder(this.filter, 1, (float) k / 65536.0F, filterParam);
						limit += 128;
					}
				}
			}

			// Clamps to -32768..32767, since the harmonic sums, echo and filter gain can all
			// exceed the 16-bit range.
			for (k = 0; k < sampleCount; ++k) {
				if (SoundEffect2.samples[k] < -32768) {
					SoundEffect2.samples[k] = -32768;
				}

				if (SoundEffect2.samples[k] > 32767) {
					SoundEffect2.samples[k] = 32767;
				}
			}

			return SoundEffect2.samples;
		}
	}

	/**
	 * Performs the same stages, in the same order and with the same arithmetic, as synthesize,
	 * including the final clamp. It returns the shared static samples array, so the caller must
	 * copy it before another render.
	 */
	final int[] synthesizeRaw(int sampleCount, int lengthMs, int filterParam) {
		ArrayUtil3.clearRange(SoundEffect2.samples, 0, sampleCount);
		// The range is zeroed even on this early return, so a sound shorter than 10 yields
		// sampleCount silent samples.
		if (lengthMs < 10) {
			return SoundEffect2.samples;
		} else {
			double samplesPerMs = (double) sampleCount / ((double) lengthMs + 0.0);
			this.volumeEnvelope.reset();
			this.pitchEnvelope.reset();
			int vibratoRange = 0;
			int vibratoBase = 0;
			int vibratoPhase = 0;
			if (this.vibratoEnvelope != null) {
				this.vibratoEnvelope.reset();
				this.vibratoDepthEnvelope.reset();
				vibratoRange = (int) ((double) (this.vibratoEnvelope.offset - this.vibratoEnvelope.mode) * 32.768D / samplesPerMs);
				vibratoBase = (int) ((double) this.vibratoEnvelope.mode * 32.768D / samplesPerMs);
			}

			int tremoloRange = 0;
			int tremoloBase = 0;
			int tremoloPhase = 0;
			if (this.tremoloEnvelope != null) {
				this.tremoloEnvelope.reset();
				this.tremoloDepthEnvelope.reset();
				tremoloRange = (int) ((double) (this.tremoloEnvelope.offset - this.tremoloEnvelope.mode) * 32.768D / samplesPerMs);
				tremoloBase = (int) ((double) this.tremoloEnvelope.mode * 32.768D / samplesPerMs);
			}

			int i;
			for (i = 0; i < 5; ++i) {
				if (this.amplitudes[i] != 0) {
					SoundEffect2.phases[i] = 0;
					// A delay at or beyond the render length, e.g. 2000 ms in a 1000 ms sound,
					// pushes the whole harmonic past the end, so it adds nothing.
					SoundEffect2.delaySamples[i] = (int) ((double) this.delays[i] * samplesPerMs);
					SoundEffect2.volumes[i] = (this.amplitudes[i] << 14) / 100;
					SoundEffect2.phaseIncrements[i] = (int) ((double) (this.volumeEnvelope.offset - this.volumeEnvelope.mode) * 32.768D * Math.pow(1.0057929410678534D, (double) this.detunes[i]) / samplesPerMs);
					SoundEffect2.phaseSteps[i] = (int) ((double) this.volumeEnvelope.mode * 32.768D / samplesPerMs);
				}
			}

			// Harmonics mix by addition into the zeroed buffer; nothing limits the sum until the
			// final clamp.
			for (i = 0; i < sampleCount; ++i) {
				int volumeValue = this.volumeEnvelope.nextSample(sampleCount);
				int pitchValue = this.pitchEnvelope.nextSample(sampleCount);
				int j;
				if (this.vibratoEnvelope != null) {
					j = this.vibratoEnvelope.nextSample(sampleCount);
					int vibratoDepth = this.vibratoDepthEnvelope.nextSample(sampleCount);
					volumeValue += this.waveSample(vibratoPhase, vibratoDepth, this.vibratoEnvelope.duration) >> 1;
					vibratoPhase += (j * vibratoRange >> 16) + vibratoBase;
				}

				if (this.tremoloEnvelope != null) {
					j = this.tremoloEnvelope.nextSample(sampleCount);
					int tremoloDepth = this.tremoloDepthEnvelope.nextSample(sampleCount);
					pitchValue = pitchValue * ((this.waveSample(tremoloPhase, tremoloDepth, this.tremoloEnvelope.duration) >> 1) + 32768) >> 15;
					tremoloPhase += (j * tremoloRange >> 16) + tremoloBase;
				}

				for (j = 0; j < 5; ++j) {
					if (this.amplitudes[j] != 0) {
						int position = i + SoundEffect2.delaySamples[j];
						if (position < sampleCount) {
							SoundEffect2.samples[position] += this.waveSample(SoundEffect2.phases[j], pitchValue * SoundEffect2.volumes[j] >> 15, this.volumeEnvelope.duration);
							SoundEffect2.phases[j] += (volumeValue * SoundEffect2.phaseIncrements[j] >> 16) + SoundEffect2.phaseSteps[j];
						}
					}
				}
			}

			int k;
			// The gate is applied after all harmonics are summed, so it mutes the whole mix at
			// once rather than each harmonic separately.
			if (this.gateEnvelope != null) {
				this.gateEnvelope.reset();
				this.gateDepthEnvelope.reset();
				boolean spare = false;
				boolean muted = true;
				k = 0;

				for (int pos = 0; pos < sampleCount; ++pos) {
					int onValue = this.gateEnvelope.nextSample(sampleCount);
					int offValue = this.gateDepthEnvelope.nextSample(sampleCount);
					int threshold;
					if (muted) {
						threshold = this.gateEnvelope.mode + ((this.gateEnvelope.offset - this.gateEnvelope.mode) * onValue >> 8);
					} else {
						threshold = this.gateEnvelope.mode + ((this.gateEnvelope.offset - this.gateEnvelope.mode) * offValue >> 8);
					}

					k += 256;
					if (k >= threshold) {
						k = 0;
						muted = !muted;
					}

					if (muted) {
						SoundEffect2.samples[pos] = 0;
					}
				}
			}

			// Echo runs after the gate, so silence the gate produced can be filled by echoes of
			// the open parts.
			if (this.echoDelay > 0 && this.echoDecay > 0) {
				k = (int) ((double) this.echoDelay * samplesPerMs);

				for (int echoIndex = k; echoIndex < sampleCount; ++echoIndex) {
					SoundEffect2.samples[echoIndex] += SoundEffect2.samples[echoIndex - k] * this.echoDecay / 100;
				}
			}

			// The filter runs after echo, so echoes pass through it as well.
			if (this.filter.stageCounts[0] > 0 || this.filter.stageCounts[1] > 0) {
				this.filterEnvelope.reset();
				k = this.filterEnvelope.nextSample(sampleCount + 1);
				int forwardOrder = Filter.computeOrder(this.filter, 0, (float) k / 65536.0F, filterParam);
				int feedbackOrder = Filter.computeOrder(this.filter, 1, (float) k / 65536.0F, filterParam);
				if (sampleCount >= forwardOrder + feedbackOrder) {
					int current = 0;
					int limit = feedbackOrder;
					if (feedbackOrder > sampleCount - forwardOrder) {
						limit = sampleCount - forwardOrder;
					}

					int acc;
					int tap;
					for (; current < limit; ++current) {
						acc = (int) (((long) SoundEffect2.samples[current + forwardOrder] * Filter.directGain) >> 16);

						for (tap = 0; tap < forwardOrder; ++tap) {
							acc += (int) (((long) SoundEffect2.samples[current + forwardOrder - 1 - tap] * Filter.coefficients[0][tap]) >> 16);
						}

						for (tap = 0; tap < current; ++tap) {
							acc -= (int) (((long) SoundEffect2.samples[current - 1 - tap] * Filter.coefficients[1][tap]) >> 16);
						}

						SoundEffect2.samples[current] = acc;
						k = this.filterEnvelope.nextSample(sampleCount + 1);
					}

					limit = 128;

					while (true) {
						if (limit > sampleCount - forwardOrder) {
							limit = sampleCount - forwardOrder;
						}

						for (; current < limit; ++current) {
							acc = (int) (((long) SoundEffect2.samples[current + forwardOrder] * Filter.directGain) >> 16);

							for (tap = 0; tap < forwardOrder; ++tap) {
								acc += (int) (((long) SoundEffect2.samples[current + forwardOrder - 1 - tap] * Filter.coefficients[0][tap]) >> 16);
							}

							for (tap = 0; tap < feedbackOrder; ++tap) {
								acc -= (int) (((long) SoundEffect2.samples[current - 1 - tap] * Filter.coefficients[1][tap]) >> 16);
							}

							SoundEffect2.samples[current] = acc;
							k = this.filterEnvelope.nextSample(sampleCount + 1);
						}

						if (current >= sampleCount - forwardOrder) {
							while (current < sampleCount) {
								acc = 0;

								for (tap = current + forwardOrder - sampleCount; tap < forwardOrder; ++tap) {
									acc += (int) (((long) SoundEffect2.samples[current + forwardOrder - 1 - tap] * Filter.coefficients[0][tap]) >> 16);
								}

								for (tap = 0; tap < feedbackOrder; ++tap) {
									acc -= (int) (((long) SoundEffect2.samples[current - 1 - tap] * Filter.coefficients[1][tap]) >> 16);
								}

								SoundEffect2.samples[current] = acc;
								this.filterEnvelope.nextSample(sampleCount + 1);
								++current;
							}
							break;
						}

						forwardOrder = Filter.computeOrder(this.filter, 0, (float) k / 65536.0F, filterParam);
						feedbackOrder = Filter.computeOrder(this.filter, 1, (float) k / 65536.0F, filterParam);
						limit += 128;
					}
				}
			}

			// The final clamp also bounds filter outputs that overshot, since the filter itself
			// never limits its accumulator.
			for (k = 0; k < sampleCount; ++k) {
				if (SoundEffect2.samples[k] < -32768) {
					SoundEffect2.samples[k] = -32768;
				}

				if (SoundEffect2.samples[k] > 32767) {
					SoundEffect2.samples[k] = 32767;
				}
			}

			return SoundEffect2.samples;
		}
	}

	/**
	 * Orders two objects by casting both to WorldActor and delegating to the comparator's
	 * compareValues. A non-null comparator given any other type throws ClassCastException at the
	 * cast.
	 */
	public static int compareNodes(ReverseOrderComparator comparator, Object first, Object second) {
		if (comparator == null) {
			return comparator.compareObjects(first, first);
		} else {
			WorldActor actor1 = (WorldActor) first;
			WorldActor actor2 = (WorldActor) second;
			return comparator.compareValues(actor1, actor2, 921291199);
		}
	}

	/**
	 * Reads the same field layout in the same order as readSound, so either can decode the same
	 * data; the envelope pairs are again optional behind their flags.
	 */
	final void readSoundAlt(Buffer2 buffer) {
		this.volumeEnvelope = new Envelope();
		this.volumeEnvelope.readThirdHeader(buffer);
		this.pitchEnvelope = new Envelope();
		this.pitchEnvelope.readThirdHeader(buffer);
		int flag = Buffer2.readVarIntLoop(buffer, (byte) -58);
		if (flag != 0) {
			buffer.offset -= 228932457;
			this.vibratoEnvelope = new Envelope();
			this.vibratoEnvelope.readThirdHeader(buffer);
			this.vibratoDepthEnvelope = new Envelope();
			this.vibratoDepthEnvelope.readThirdHeader(buffer);
		}

		flag = Buffer2.readVarIntLoop(buffer, (byte) 6);
		if (flag != 0) {
			buffer.offset -= 228932457;
			this.tremoloEnvelope = new Envelope();
			this.tremoloEnvelope.readThirdHeader(buffer);
			this.tremoloDepthEnvelope = new Envelope();
			this.tremoloDepthEnvelope.readThirdHeader(buffer);
		}

		flag = Buffer2.readVarIntLoop(buffer, (byte) -62);
		if (flag != 0) {
			buffer.offset -= 228932457;
			this.gateEnvelope = new Envelope();
			this.gateEnvelope.readThirdHeader(buffer);
			this.gateDepthEnvelope = new Envelope();
			this.gateDepthEnvelope.readThirdHeader(buffer);
		}

		// Harmonic list ends at the first zero amplitude, exactly as in readSound.
		for (int i = 0; i < 10; ++i) {
			int amplitude = buffer.readBigSmartAlt((byte) 107);
			if (amplitude == 0) {
				break;
			}

			this.amplitudes[i] = amplitude;
			this.detunes[i] = buffer.readSmartSignedBig((byte) 91);
			this.delays[i] = buffer.readBigSmartAlt((byte) -51);
		}

		this.echoDelay = buffer.readBigSmartAlt((byte) 9);
		this.echoDecay = buffer.readBigSmartAlt((byte) -54);
		this.duration = buffer.readUnsignedShort(876466099);
		this.loopEnd = buffer.readUnsignedShort(982864321);
		this.filter = new Filter();
		this.filterEnvelope = new Envelope();
		this.filter.readFilter(buffer, this.filterEnvelope);
	}

	/**
	 * For a non-null sound, fills the given instance with the same layout as readSound, assigning
	 * through the parameter instead of this.
	 */
	public static void readSoundStatic(SoundEffect2 sound, Buffer2 buffer) {
		if (sound == null) {
			sound.readSoundAlt3(buffer);
		} else {
			sound.volumeEnvelope = new Envelope();
			sound.volumeEnvelope.readThirdHeader(buffer);
			sound.pitchEnvelope = new Envelope();
			sound.pitchEnvelope.readThirdHeader(buffer);
			int flag = Buffer2.readVarIntLoop(buffer, (byte) 82);
			if (flag != 0) {
				buffer.offset -= 228932457;
				sound.vibratoEnvelope = new Envelope();
				sound.vibratoEnvelope.readThirdHeader(buffer);
				sound.vibratoDepthEnvelope = new Envelope();
				sound.vibratoDepthEnvelope.readThirdHeader(buffer);
			}

			flag = Buffer2.readVarIntLoop(buffer, (byte) 23);
			if (flag != 0) {
				buffer.offset -= 228932457;
				sound.tremoloEnvelope = new Envelope();
				sound.tremoloEnvelope.readThirdHeader(buffer);
				sound.tremoloDepthEnvelope = new Envelope();
				sound.tremoloDepthEnvelope.readThirdHeader(buffer);
			}

			flag = Buffer2.readVarIntLoop(buffer, (byte) -7);
			if (flag != 0) {
				buffer.offset -= 228932457;
				sound.gateEnvelope = new Envelope();
				sound.gateEnvelope.readThirdHeader(buffer);
				sound.gateDepthEnvelope = new Envelope();
				sound.gateDepthEnvelope.readThirdHeader(buffer);
			}

			// A zero amplitude ends the list before any detune or delay is read for that entry.
			for (int i = 0; i < 10; ++i) {
				int amplitude = buffer.readBigSmartAlt((byte) 38);
				if (amplitude == 0) {
					break;
				}

				sound.amplitudes[i] = amplitude;
				sound.detunes[i] = buffer.readSmartSignedBig((byte) 73);
				sound.delays[i] = buffer.readBigSmartAlt((byte) 4);
			}

			sound.echoDelay = buffer.readBigSmartAlt((byte) -24);
			sound.echoDecay = buffer.readBigSmartAlt((byte) -31);
			sound.duration = buffer.readUnsignedShort(1622106838);
			sound.loopEnd = buffer.readUnsignedShort(700181285);
			sound.filter = new Filter();
			sound.filterEnvelope = new Envelope();
			sound.filter.readFilter(buffer, sound.filterEnvelope);
		}
	}

	/**
	 * Same four shapes and arithmetic as waveSample. Phase is masked first, so phase 40000 acts as
	 * 7232 and a square wave returns +amplitude.
	 */
	final int waveSampleAlt(int phase, int amplitude, int waveform) {
		if (waveform == 1) {
			if ((phase & 32767) < 16384) {
				return amplitude;
			} else {
				return -amplitude;
			}
		} else if (waveform == 2) {
			return SoundEffect2.sineTable[phase & 32767] * amplitude >> 14;
		} else if (waveform == 3) {
			return ((phase & 32767) * amplitude >> 14) - amplitude;
		} else if (waveform == 4) {
			return SoundEffect2.noiseTable[phase / 2607 & 32767] * amplitude;
		} else {
			return 0;
		}
	}

	/**
	 * Runs the same render pipeline as synthesize and clamps to the 16-bit range before returning
	 * the shared static buffer.
	 */
	final int[] synthesizeClamped(int sampleCount, int lengthMs, int filterParam) {
		// Zeroing only 0..sampleCount-1 leaves later indices holding older data, so callers must
		// read no further than sampleCount.
		ArrayUtil3.clearRange(SoundEffect2.samples, 0, sampleCount);
		if (lengthMs < 10) {
			return SoundEffect2.samples;
		} else {
			double samplesPerMs = (double) sampleCount / ((double) lengthMs + 0.0);
			this.volumeEnvelope.reset();
			this.pitchEnvelope.reset();
			int vibratoRange = 0;
			int vibratoBase = 0;
			int vibratoPhase = 0;
			if (this.vibratoEnvelope != null) {
				this.vibratoEnvelope.reset();
				this.vibratoDepthEnvelope.reset();
				vibratoRange = (int) ((double) (this.vibratoEnvelope.offset - this.vibratoEnvelope.mode) * 32.768D / samplesPerMs);
				vibratoBase = (int) ((double) this.vibratoEnvelope.mode * 32.768D / samplesPerMs);
			}

			int tremoloRange = 0;
			int tremoloBase = 0;
			int tremoloPhase = 0;
			if (this.tremoloEnvelope != null) {
				this.tremoloEnvelope.reset();
				this.tremoloDepthEnvelope.reset();
				tremoloRange = (int) ((double) (this.tremoloEnvelope.offset - this.tremoloEnvelope.mode) * 32.768D / samplesPerMs);
				tremoloBase = (int) ((double) this.tremoloEnvelope.mode * 32.768D / samplesPerMs);
			}

			int i;
			for (i = 0; i < 5; ++i) {
				if (this.amplitudes[i] != 0) {
					SoundEffect2.phases[i] = 0;
					SoundEffect2.delaySamples[i] = (int) ((double) this.delays[i] * samplesPerMs);
					// The gain can exceed the amplitude-100 level: amplitude 250 gives (250 << 14)
					// / 100 = 40960.
					SoundEffect2.volumes[i] = (this.amplitudes[i] << 14) / 100;
					SoundEffect2.phaseIncrements[i] = (int) ((double) (this.volumeEnvelope.offset - this.volumeEnvelope.mode) * 32.768D * Math.pow(1.0057929410678534D, (double) this.detunes[i]) / samplesPerMs);
					SoundEffect2.phaseSteps[i] = (int) ((double) this.volumeEnvelope.mode * 32.768D / samplesPerMs);
				}
			}

			for (i = 0; i < sampleCount; ++i) {
				int volumeValue = this.volumeEnvelope.nextSample(sampleCount);
				int pitchValue = this.pitchEnvelope.nextSample(sampleCount);
				int j;
				if (this.vibratoEnvelope != null) {
					j = this.vibratoEnvelope.nextSample(sampleCount);
					int vibratoDepth = this.vibratoDepthEnvelope.nextSample(sampleCount);
					volumeValue += this.waveSample(vibratoPhase, vibratoDepth, this.vibratoEnvelope.duration) >> 1;
					vibratoPhase += (j * vibratoRange >> 16) + vibratoBase;
				}

				if (this.tremoloEnvelope != null) {
					j = this.tremoloEnvelope.nextSample(sampleCount);
					int tremoloDepth = this.tremoloDepthEnvelope.nextSample(sampleCount);
					pitchValue = pitchValue * ((this.waveSample(tremoloPhase, tremoloDepth, this.tremoloEnvelope.duration) >> 1) + 32768) >> 15;
					tremoloPhase += (j * tremoloRange >> 16) + tremoloBase;
				}

				for (j = 0; j < 5; ++j) {
					if (this.amplitudes[j] != 0) {
						int position = i + SoundEffect2.delaySamples[j];
						if (position < sampleCount) {
							// A shape code outside 1 to 4 in the volume envelope's duration field
							// silences every harmonic, because waveSample returns 0.
							SoundEffect2.samples[position] += this.waveSample(SoundEffect2.phases[j], pitchValue * SoundEffect2.volumes[j] >> 15, this.volumeEnvelope.duration);
							SoundEffect2.phases[j] += (volumeValue * SoundEffect2.phaseIncrements[j] >> 16) + SoundEffect2.phaseSteps[j];
						}
					}
				}
			}

			int k;
			if (this.gateEnvelope != null) {
				this.gateEnvelope.reset();
				this.gateDepthEnvelope.reset();
				boolean spare = false;
				boolean muted = true;
				k = 0;

				for (int pos = 0; pos < sampleCount; ++pos) {
					int onValue = this.gateEnvelope.nextSample(sampleCount);
					int offValue = this.gateDepthEnvelope.nextSample(sampleCount);
					int threshold;
					if (muted) {
						threshold = this.gateEnvelope.mode + ((this.gateEnvelope.offset - this.gateEnvelope.mode) * onValue >> 8);
					} else {
						threshold = this.gateEnvelope.mode + ((this.gateEnvelope.offset - this.gateEnvelope.mode) * offValue >> 8);
					}

					k += 256;
					if (k >= threshold) {
						k = 0;
						muted = !muted;
					}

					if (muted) {
						SoundEffect2.samples[pos] = 0;
					}
				}
			}

			if (this.echoDelay > 0 && this.echoDecay > 0) {
				k = (int) ((double) this.echoDelay * samplesPerMs);

				for (int echoIndex = k; echoIndex < sampleCount; ++echoIndex) {
					SoundEffect2.samples[echoIndex] += SoundEffect2.samples[echoIndex - k] * this.echoDecay / 100;
				}
			}

			// With both stage counts at 0 the block is skipped entirely, and the filter envelope
			// is never sampled.
			if (this.filter.stageCounts[0] > 0 || this.filter.stageCounts[1] > 0) {
				this.filterEnvelope.reset();
				k = this.filterEnvelope.nextSample(sampleCount + 1);
				int forwardOrder = Filter.computeOrder(this.filter, 0, (float) k / 65536.0F, filterParam);
				int feedbackOrder = Filter.computeOrder(this.filter, 1, (float) k / 65536.0F, filterParam);
				if (sampleCount >= forwardOrder + feedbackOrder) {
					int current = 0;
					int limit = feedbackOrder;
					if (feedbackOrder > sampleCount - forwardOrder) {
						limit = sampleCount - forwardOrder;
					}

					int acc;
					int tap;
					for (; current < limit; ++current) {
						acc = (int) (((long) SoundEffect2.samples[current + forwardOrder] * Filter.directGain) >> 16);

						for (tap = 0; tap < forwardOrder; ++tap) {
							acc += (int) (((long) SoundEffect2.samples[current + forwardOrder - 1 - tap] * Filter.coefficients[0][tap]) >> 16);
						}

						for (tap = 0; tap < current; ++tap) {
							acc -= (int) (((long) SoundEffect2.samples[current - 1 - tap] * Filter.coefficients[1][tap]) >> 16);
						}

						SoundEffect2.samples[current] = acc;
						k = this.filterEnvelope.nextSample(sampleCount + 1);
					}

					limit = 128;

					while (true) {
						if (limit > sampleCount - forwardOrder) {
							limit = sampleCount - forwardOrder;
						}

						for (; current < limit; ++current) {
							acc = (int) (((long) SoundEffect2.samples[current + forwardOrder] * Filter.directGain) >> 16);

							for (tap = 0; tap < forwardOrder; ++tap) {
								acc += (int) (((long) SoundEffect2.samples[current + forwardOrder - 1 - tap] * Filter.coefficients[0][tap]) >> 16);
							}

							for (tap = 0; tap < feedbackOrder; ++tap) {
								acc -= (int) (((long) SoundEffect2.samples[current - 1 - tap] * Filter.coefficients[1][tap]) >> 16);
							}

							SoundEffect2.samples[current] = acc;
							k = this.filterEnvelope.nextSample(sampleCount + 1);
						}

						if (current >= sampleCount - forwardOrder) {
							while (current < sampleCount) {
								acc = 0;

								for (tap = current + forwardOrder - sampleCount; tap < forwardOrder; ++tap) {
									acc += (int) (((long) SoundEffect2.samples[current + forwardOrder - 1 - tap] * Filter.coefficients[0][tap]) >> 16);
								}

								for (tap = 0; tap < feedbackOrder; ++tap) {
									acc -= (int) (((long) SoundEffect2.samples[current - 1 - tap] * Filter.coefficients[1][tap]) >> 16);
								}

								SoundEffect2.samples[current] = acc;
								this.filterEnvelope.nextSample(sampleCount + 1);
								++current;
							}
							break;
						}

						forwardOrder = Filter.computeOrder(this.filter, 0, (float) k / 65536.0F, filterParam);
						feedbackOrder = Filter.computeOrder(this.filter, 1, (float) k / 65536.0F, filterParam);
						limit += 128;
					}
				}
			}

			for (k = 0; k < sampleCount; ++k) {
				if (SoundEffect2.samples[k] < -32768) {
					SoundEffect2.samples[k] = -32768;
				}

				if (SoundEffect2.samples[k] > 32767) {
					SoundEffect2.samples[k] = 32767;
				}
			}

			return SoundEffect2.samples;
		}
	}

	/**
	 * Reads the same layout as readSound: two envelopes, three flagged pairs, the harmonic list,
	 * echo, two unsigned shorts, then the filter.
	 */
	final void readSoundAlt2(Buffer2 buffer) {
		this.volumeEnvelope = new Envelope();
		this.volumeEnvelope.readThirdHeader(buffer);
		this.pitchEnvelope = new Envelope();
		this.pitchEnvelope.readThirdHeader(buffer);
		int flag = Buffer2.readVarIntLoop(buffer, (byte) -34);
		if (flag != 0) {
			buffer.offset -= 228932457L;
			this.vibratoEnvelope = new Envelope();
			this.vibratoEnvelope.readThirdHeader(buffer);
			this.vibratoDepthEnvelope = new Envelope();
			this.vibratoDepthEnvelope.readThirdHeader(buffer);
		}

		flag = Buffer2.readVarIntLoop(buffer, (byte) 58);
		if (flag != 0) {
			buffer.offset -= 228932457L;
			this.tremoloEnvelope = new Envelope();
			this.tremoloEnvelope.readThirdHeader(buffer);
			this.tremoloDepthEnvelope = new Envelope();
			this.tremoloDepthEnvelope.readThirdHeader(buffer);
		}

		flag = Buffer2.readVarIntLoop(buffer, (byte) 62);
		if (flag != 0) {
			buffer.offset -= 228932457L;
			this.gateEnvelope = new Envelope();
			this.gateEnvelope.readThirdHeader(buffer);
			this.gateDepthEnvelope = new Envelope();
			this.gateDepthEnvelope.readThirdHeader(buffer);
		}

		// Each stored entry holds three values; only slots with a nonzero amplitude take part in
		// synthesis.
		for (int i = 0; i < 10; ++i) {
			int amplitude = buffer.readBigSmartAlt((byte) 31);
			if (amplitude == 0) {
				break;
			}

			this.amplitudes[i] = amplitude;
			this.detunes[i] = buffer.readSmartSignedBig((byte) 121);
			this.delays[i] = buffer.readBigSmartAlt((byte) -91);
		}

		this.echoDelay = buffer.readBigSmartAlt((byte) -67);
		this.echoDecay = buffer.readBigSmartAlt((byte) -11);
		this.duration = buffer.readUnsignedShort(2053200352);
		this.loopEnd = buffer.readUnsignedShort(1892773412);
		this.filter = new Filter();
		this.filterEnvelope = new Envelope();
		this.filter.readFilter(buffer, this.filterEnvelope);
	}

	/**
	 * Performs the same stages as synthesize, clamp included, and hands back the static samples
	 * buffer, which the next render overwrites.
	 */
	final int[] synthesizeUnclamped(int sampleCount, int lengthMs, int filterParam) {
		ArrayUtil3.clearRange(SoundEffect2.samples, 0, sampleCount);
		if (lengthMs < 10) {
			return SoundEffect2.samples;
		} else {
			double samplesPerMs = (double) sampleCount / ((double) lengthMs + 0.0);
			this.volumeEnvelope.reset();
			this.pitchEnvelope.reset();
			int vibratoRange = 0;
			int vibratoBase = 0;
			int vibratoPhase = 0;
			if (this.vibratoEnvelope != null) {
				this.vibratoEnvelope.reset();
				this.vibratoDepthEnvelope.reset();
				vibratoRange = (int) ((double) (this.vibratoEnvelope.offset - this.vibratoEnvelope.mode) * 32.768D / samplesPerMs);
				vibratoBase = (int) ((double) this.vibratoEnvelope.mode * 32.768D / samplesPerMs);
			}

			int tremoloRange = 0;
			int tremoloBase = 0;
			int tremoloPhase = 0;
			if (this.tremoloEnvelope != null) {
				this.tremoloEnvelope.reset();
				this.tremoloDepthEnvelope.reset();
				tremoloRange = (int) ((double) (this.tremoloEnvelope.offset - this.tremoloEnvelope.mode) * 32.768D / samplesPerMs);
				tremoloBase = (int) ((double) this.tremoloEnvelope.mode * 32.768D / samplesPerMs);
			}

			int i;
			for (i = 0; i < 5; ++i) {
				if (this.amplitudes[i] != 0) {
					SoundEffect2.phases[i] = 0;
					// Delay offsets are truncated by the int cast; 10 at 22.05 samples per ms
					// gives 220 samples, not 220.5.
					SoundEffect2.delaySamples[i] = (int) ((double) this.delays[i] * samplesPerMs);
					SoundEffect2.volumes[i] = (this.amplitudes[i] << 14) / 100;
					SoundEffect2.phaseIncrements[i] = (int) ((double) (this.volumeEnvelope.offset - this.volumeEnvelope.mode) * 32.768D * Math.pow(1.0057929410678534D, (double) this.detunes[i]) / samplesPerMs);
					SoundEffect2.phaseSteps[i] = (int) ((double) this.volumeEnvelope.mode * 32.768D / samplesPerMs);
				}
			}

			for (i = 0; i < sampleCount; ++i) {
				int volumeValue = this.volumeEnvelope.nextSample(sampleCount);
				int pitchValue = this.pitchEnvelope.nextSample(sampleCount);
				int j;
				if (this.vibratoEnvelope != null) {
					j = this.vibratoEnvelope.nextSample(sampleCount);
					int vibratoDepth = this.vibratoDepthEnvelope.nextSample(sampleCount);
					volumeValue += this.waveSample(vibratoPhase, vibratoDepth, this.vibratoEnvelope.duration) >> 1;
					vibratoPhase += (j * vibratoRange >> 16) + vibratoBase;
				}

				if (this.tremoloEnvelope != null) {
					j = this.tremoloEnvelope.nextSample(sampleCount);
					int tremoloDepth = this.tremoloDepthEnvelope.nextSample(sampleCount);
					// With no tremolo pair, pitchValue goes to the harmonics straight from the
					// pitch envelope.
					pitchValue = pitchValue * ((this.waveSample(tremoloPhase, tremoloDepth, this.tremoloEnvelope.duration) >> 1) + 32768) >> 15;
					tremoloPhase += (j * tremoloRange >> 16) + tremoloBase;
				}

				for (j = 0; j < 5; ++j) {
					if (this.amplitudes[j] != 0) {
						int position = i + SoundEffect2.delaySamples[j];
						if (position < sampleCount) {
							SoundEffect2.samples[position] += this.waveSample(SoundEffect2.phases[j], pitchValue * SoundEffect2.volumes[j] >> 15, this.volumeEnvelope.duration);
							SoundEffect2.phases[j] += (volumeValue * SoundEffect2.phaseIncrements[j] >> 16) + SoundEffect2.phaseSteps[j];
						}
					}
				}
			}

			int k;
			if (this.gateEnvelope != null) {
				this.gateEnvelope.reset();
				this.gateDepthEnvelope.reset();
				boolean spare = false;
				boolean muted = true;
				k = 0;

				for (int pos = 0; pos < sampleCount; ++pos) {
					int onValue = this.gateEnvelope.nextSample(sampleCount);
					int offValue = this.gateDepthEnvelope.nextSample(sampleCount);
					int threshold;
					if (muted) {
						threshold = this.gateEnvelope.mode + ((this.gateEnvelope.offset - this.gateEnvelope.mode) * onValue >> 8);
					} else {
						threshold = this.gateEnvelope.mode + ((this.gateEnvelope.offset - this.gateEnvelope.mode) * offValue >> 8);
					}

					k += 256;
					if (k >= threshold) {
						k = 0;
						muted = !muted;
					}

					if (muted) {
						SoundEffect2.samples[pos] = 0;
					}
				}
			}

			if (this.echoDelay > 0 && this.echoDecay > 0) {
				k = (int) ((double) this.echoDelay * samplesPerMs);

				for (int echoIndex = k; echoIndex < sampleCount; ++echoIndex) {
					// Because the write happens in place and forward, sample echoIndex − k already
					// includes its own echo when it is read.
					SoundEffect2.samples[echoIndex] += SoundEffect2.samples[echoIndex - k] * this.echoDecay / 100;
				}
			}

			if (this.filter.stageCounts[0] > 0 || this.filter.stageCounts[1] > 0) {
				this.filterEnvelope.reset();
				k = this.filterEnvelope.nextSample(sampleCount + 1);
				int forwardOrder = Filter.computeOrder(this.filter, 0, (float) k / 65536.0F, filterParam);
				int feedbackOrder = Filter.computeOrder(this.filter, 1, (float) k / 65536.0F, filterParam);
				if (sampleCount >= forwardOrder + feedbackOrder) {
					int current = 0;
					int limit = feedbackOrder;
					if (feedbackOrder > sampleCount - forwardOrder) {
						limit = sampleCount - forwardOrder;
					}

					int acc;
					int tap;
					for (; current < limit; ++current) {
						acc = (int) (((long) SoundEffect2.samples[current + forwardOrder] * Filter.directGain) >> 16);

						for (tap = 0; tap < forwardOrder; ++tap) {
							acc += (int) (((long) SoundEffect2.samples[current + forwardOrder - 1 - tap] * Filter.coefficients[0][tap]) >> 16);
						}

						for (tap = 0; tap < current; ++tap) {
							acc -= (int) (((long) SoundEffect2.samples[current - 1 - tap] * Filter.coefficients[1][tap]) >> 16);
						}

						SoundEffect2.samples[current] = acc;
						k = this.filterEnvelope.nextSample(sampleCount + 1);
					}

					limit = 128;

					while (true) {
						if (limit > sampleCount - forwardOrder) {
							limit = sampleCount - forwardOrder;
						}

						for (; current < limit; ++current) {
							acc = (int) (((long) SoundEffect2.samples[current + forwardOrder] * Filter.directGain) >> 16);

							for (tap = 0; tap < forwardOrder; ++tap) {
								acc += (int) (((long) SoundEffect2.samples[current + forwardOrder - 1 - tap] * Filter.coefficients[0][tap]) >> 16);
							}

							for (tap = 0; tap < feedbackOrder; ++tap) {
								acc -= (int) (((long) SoundEffect2.samples[current - 1 - tap] * Filter.coefficients[1][tap]) >> 16);
							}

							SoundEffect2.samples[current] = acc;
							k = this.filterEnvelope.nextSample(sampleCount + 1);
						}

						// The tail branch runs once current reaches sampleCount − forwardOrder,
						// finishing the remaining outputs and leaving the block loop.
						if (current >= sampleCount - forwardOrder) {
							while (current < sampleCount) {
								acc = 0;

								for (tap = current + forwardOrder - sampleCount; tap < forwardOrder; ++tap) {
									acc += (int) (((long) SoundEffect2.samples[current + forwardOrder - 1 - tap] * Filter.coefficients[0][tap]) >> 16);
								}

								for (tap = 0; tap < feedbackOrder; ++tap) {
									acc -= (int) (((long) SoundEffect2.samples[current - 1 - tap] * Filter.coefficients[1][tap]) >> 16);
								}

								SoundEffect2.samples[current] = acc;
								this.filterEnvelope.nextSample(sampleCount + 1);
								++current;
							}
							break;
						}

						forwardOrder = Filter.computeOrder(this.filter, 0, (float) k / 65536.0F, filterParam);
						feedbackOrder = Filter.computeOrder(this.filter, 1, (float) k / 65536.0F, filterParam);
						limit += 128;
					}
				}
			}

			for (k = 0; k < sampleCount; ++k) {
				if (SoundEffect2.samples[k] < -32768) {
					SoundEffect2.samples[k] = -32768;
				}

				if (SoundEffect2.samples[k] > 32767) {
					SoundEffect2.samples[k] = 32767;
				}
			}

			return SoundEffect2.samples;
		}
	}

	/**
	 * Same pipeline as synthesize: oscillators, gate, echo, filter and clamp on the static buffer,
	 * which is returned directly.
	 */
	final int[] synthesizeBuffered(int sampleCount, int lengthMs, int filterParam) {
		ArrayUtil3.clearRange(SoundEffect2.samples, 0, sampleCount);
		// Returned while still zeroed, so the caller gets silence of the requested length rather
		// than null.
		if (lengthMs < 10) {
			return SoundEffect2.samples;
		} else {
			double samplesPerMs = (double) sampleCount / ((double) lengthMs + 0.0);
			this.volumeEnvelope.reset();
			this.pitchEnvelope.reset();
			int vibratoRange = 0;
			int vibratoBase = 0;
			int vibratoPhase = 0;
			if (this.vibratoEnvelope != null) {
				this.vibratoEnvelope.reset();
				this.vibratoDepthEnvelope.reset();
				vibratoRange = (int) ((double) (this.vibratoEnvelope.offset - this.vibratoEnvelope.mode) * 32.768D / samplesPerMs);
				vibratoBase = (int) ((double) this.vibratoEnvelope.mode * 32.768D / samplesPerMs);
			}

			int tremoloRange = 0;
			int tremoloBase = 0;
			int tremoloPhase = 0;
			if (this.tremoloEnvelope != null) {
				this.tremoloEnvelope.reset();
				this.tremoloDepthEnvelope.reset();
				tremoloRange = (int) ((double) (this.tremoloEnvelope.offset - this.tremoloEnvelope.mode) * 32.768D / samplesPerMs);
				tremoloBase = (int) ((double) this.tremoloEnvelope.mode * 32.768D / samplesPerMs);
			}

			int i;
			for (i = 0; i < 5; ++i) {
				if (this.amplitudes[i] != 0) {
					SoundEffect2.phases[i] = 0;
					SoundEffect2.delaySamples[i] = (int) ((double) this.delays[i] * samplesPerMs);
					SoundEffect2.volumes[i] = (this.amplitudes[i] << 14) / 100;
					SoundEffect2.phaseIncrements[i] = (int) ((double) (this.volumeEnvelope.offset - this.volumeEnvelope.mode) * 32.768D * Math.pow(1.0057929410678534D, (double) this.detunes[i]) / samplesPerMs);
					SoundEffect2.phaseSteps[i] = (int) ((double) this.volumeEnvelope.mode * 32.768D / samplesPerMs);
				}
			}

			for (i = 0; i < sampleCount; ++i) {
				int volumeValue = this.volumeEnvelope.nextSample(sampleCount);
				int pitchValue = this.pitchEnvelope.nextSample(sampleCount);
				int j;
				if (this.vibratoEnvelope != null) {
					j = this.vibratoEnvelope.nextSample(sampleCount);
					int vibratoDepth = this.vibratoDepthEnvelope.nextSample(sampleCount);
					volumeValue += this.waveSample(vibratoPhase, vibratoDepth, this.vibratoEnvelope.duration) >> 1;
					vibratoPhase += (j * vibratoRange >> 16) + vibratoBase;
				}

				if (this.tremoloEnvelope != null) {
					j = this.tremoloEnvelope.nextSample(sampleCount);
					int tremoloDepth = this.tremoloDepthEnvelope.nextSample(sampleCount);
					pitchValue = pitchValue * ((this.waveSample(tremoloPhase, tremoloDepth, this.tremoloEnvelope.duration) >> 1) + 32768) >> 15;
					tremoloPhase += (j * tremoloRange >> 16) + tremoloBase;
				}

				for (j = 0; j < 5; ++j) {
					// Zero-amplitude slots contribute nothing and keep their phase untouched.
					if (this.amplitudes[j] != 0) {
						int position = i + SoundEffect2.delaySamples[j];
						if (position < sampleCount) {
							SoundEffect2.samples[position] += this.waveSample(SoundEffect2.phases[j], pitchValue * SoundEffect2.volumes[j] >> 15, this.volumeEnvelope.duration);
							SoundEffect2.phases[j] += (volumeValue * SoundEffect2.phaseIncrements[j] >> 16) + SoundEffect2.phaseSteps[j];
						}
					}
				}
			}

			int k;
			if (this.gateEnvelope != null) {
				this.gateEnvelope.reset();
				this.gateDepthEnvelope.reset();
				boolean spare = false;
				boolean muted = true;
				k = 0;

				for (int pos = 0; pos < sampleCount; ++pos) {
					int onValue = this.gateEnvelope.nextSample(sampleCount);
					int offValue = this.gateDepthEnvelope.nextSample(sampleCount);
					int threshold;
					if (muted) {
						threshold = this.gateEnvelope.mode + ((this.gateEnvelope.offset - this.gateEnvelope.mode) * onValue >> 8);
					} else {
						threshold = this.gateEnvelope.mode + ((this.gateEnvelope.offset - this.gateEnvelope.mode) * offValue >> 8);
					}

					// The counter resets to 0 at each flip, so the next interval is measured from
					// that sample.
					k += 256;
					if (k >= threshold) {
						k = 0;
						muted = !muted;
					}

					if (muted) {
						SoundEffect2.samples[pos] = 0;
					}
				}
			}

			if (this.echoDelay > 0 && this.echoDecay > 0) {
				k = (int) ((double) this.echoDelay * samplesPerMs);

				for (int echoIndex = k; echoIndex < sampleCount; ++echoIndex) {
					SoundEffect2.samples[echoIndex] += SoundEffect2.samples[echoIndex - k] * this.echoDecay / 100;
				}
			}

			if (this.filter.stageCounts[0] > 0 || this.filter.stageCounts[1] > 0) {
				this.filterEnvelope.reset();
				k = this.filterEnvelope.nextSample(sampleCount + 1);
				int forwardOrder = Filter.computeOrder(this.filter, 0, (float) k / 65536.0F, filterParam);
				int feedbackOrder = Filter.computeOrder(this.filter, 1, (float) k / 65536.0F, filterParam);
				// Filter orders come from the first envelope sample only; later samples matter
				// only from the first 128-sample boundary on.
				if (sampleCount >= forwardOrder + feedbackOrder) {
					int current = 0;
					int limit = feedbackOrder;
					if (feedbackOrder > sampleCount - forwardOrder) {
						limit = sampleCount - forwardOrder;
					}

					int acc;
					int tap;
					for (; current < limit; ++current) {
						acc = (int) (((long) SoundEffect2.samples[current + forwardOrder] * Filter.directGain) >> 16);

						for (tap = 0; tap < forwardOrder; ++tap) {
							acc += (int) (((long) SoundEffect2.samples[current + forwardOrder - 1 - tap] * Filter.coefficients[0][tap]) >> 16);
						}

						for (tap = 0; tap < current; ++tap) {
							acc -= (int) (((long) SoundEffect2.samples[current - 1 - tap] * Filter.coefficients[1][tap]) >> 16);
						}

						SoundEffect2.samples[current] = acc;
						k = this.filterEnvelope.nextSample(sampleCount + 1);
					}

					limit = 128;

					while (true) {
						if (limit > sampleCount - forwardOrder) {
							limit = sampleCount - forwardOrder;
						}

						for (; current < limit; ++current) {
							acc = (int) (((long) SoundEffect2.samples[current + forwardOrder] * Filter.directGain) >> 16);

							for (tap = 0; tap < forwardOrder; ++tap) {
								acc += (int) (((long) SoundEffect2.samples[current + forwardOrder - 1 - tap] * Filter.coefficients[0][tap]) >> 16);
							}

							for (tap = 0; tap < feedbackOrder; ++tap) {
								acc -= (int) (((long) SoundEffect2.samples[current - 1 - tap] * Filter.coefficients[1][tap]) >> 16);
							}

							SoundEffect2.samples[current] = acc;
							k = this.filterEnvelope.nextSample(sampleCount + 1);
						}

						if (current >= sampleCount - forwardOrder) {
							while (current < sampleCount) {
								acc = 0;

								for (tap = current + forwardOrder - sampleCount; tap < forwardOrder; ++tap) {
									acc += (int) (((long) SoundEffect2.samples[current + forwardOrder - 1 - tap] * Filter.coefficients[0][tap]) >> 16);
								}

								for (tap = 0; tap < feedbackOrder; ++tap) {
									acc -= (int) (((long) SoundEffect2.samples[current - 1 - tap] * Filter.coefficients[1][tap]) >> 16);
								}

								SoundEffect2.samples[current] = acc;
								this.filterEnvelope.nextSample(sampleCount + 1);
								++current;
							}
							break;
						}

						forwardOrder = Filter.computeOrder(this.filter, 0, (float) k / 65536.0F, filterParam);
						feedbackOrder = Filter.computeOrder(this.filter, 1, (float) k / 65536.0F, filterParam);
						limit += 128;
					}
				}
			}

			// Clamping runs last, so the earlier stages work on unbounded ints.
			for (k = 0; k < sampleCount; ++k) {
				if (SoundEffect2.samples[k] < -32768) {
					SoundEffect2.samples[k] = -32768;
				}

				if (SoundEffect2.samples[k] > 32767) {
					SoundEffect2.samples[k] = 32767;
				}
			}

			return SoundEffect2.samples;
		}
	}

	/**
	 * Reads the same field layout as readSound; existing harmonic entries past the end of the
	 * list, and pairs whose flags are zero, keep their earlier values.
	 */
	final void readSoundAlt3(Buffer2 buffer) {
		this.volumeEnvelope = new Envelope();
		this.volumeEnvelope.readThirdHeader(buffer);
		this.pitchEnvelope = new Envelope();
		this.pitchEnvelope.readThirdHeader(buffer);
		int flag = Buffer2.readVarIntLoop(buffer, (byte) -38);
		if (flag != 0) {
			buffer.offset -= 228932457;
			this.vibratoEnvelope = new Envelope();
			this.vibratoEnvelope.readThirdHeader(buffer);
			this.vibratoDepthEnvelope = new Envelope();
			this.vibratoDepthEnvelope.readThirdHeader(buffer);
		}

		flag = Buffer2.readVarIntLoop(buffer, (byte) 78);
		if (flag != 0) {
			buffer.offset -= 228932457;
			this.tremoloEnvelope = new Envelope();
			this.tremoloEnvelope.readThirdHeader(buffer);
			this.tremoloDepthEnvelope = new Envelope();
			this.tremoloDepthEnvelope.readThirdHeader(buffer);
		}

		flag = Buffer2.readVarIntLoop(buffer, (byte) 35);
		if (flag != 0) {
			buffer.offset -= 228932457;
			this.gateEnvelope = new Envelope();
			this.gateEnvelope.readThirdHeader(buffer);
			this.gateDepthEnvelope = new Envelope();
			this.gateDepthEnvelope.readThirdHeader(buffer);
		}

		// A zero amplitude ends the list; otherwise amplitude, signed detune and delay are read
		// for each entry.
		for (int i = 0; i < 10; ++i) {
			int amplitude = buffer.readBigSmartAlt((byte) 60);
			if (amplitude == 0) {
				break;
			}

			this.amplitudes[i] = amplitude;
			this.detunes[i] = buffer.readSmartSignedBig((byte) 115);
			this.delays[i] = buffer.readBigSmartAlt((byte) -4);
		}

		// Echo, duration and loopEnd follow the harmonic list, and the filter comes last.
		this.echoDelay = buffer.readBigSmartAlt((byte) -33);
		this.echoDecay = buffer.readBigSmartAlt((byte) -47);
		this.duration = buffer.readUnsignedShort(1984798272);
		this.loopEnd = buffer.readUnsignedShort(899678637);
		this.filter = new Filter();
		this.filterEnvelope = new Envelope();
		this.filter.readFilter(buffer, this.filterEnvelope);
	}

	/**
	 * Equals the base used in Math.pow for phaseIncrements: detune 0 gives factor 1, and each unit
	 * of detune multiplies the harmonic's increment by this value again.
	 */
	static final double SEMITONE_RATIO = 1.0057929410678534D;

	/**
	 * Indexed by phase & 32767, with values within ±16384, filled once in the static block below.
	 */
	static int[] sineTable;

	/**
	 * Indexed by (phase / 2607) & 32767; each entry is +1 or -1.
	 */
	static int[] noiseTable;

	// Lookup tables: fixed-seed noise of +1/-1 values and a sine scaled to 16384
	static {
		noiseTable = new int[32768];
		// Seed 0 makes java.util.Random yield the same sequence on every run, so the noise shape
		// is identical between runs.
		Random random = new Random(0L);
		for (int i = 0; i < 32768; i++) {
			// nextInt() & 2 is either 0 or 2, so subtracting 1 gives -1 or +1.
			noiseTable[i] = (random.nextInt() & 2) - 1;
		}
		sineTable = new int[32768];
		for (int i = 0; i < 32768; i++) {
			sineTable[i] = (int) (Math.sin(i / 5215.1903) * 16384.0);
		}
	}

	/**
	 * Output buffer shared by all instances and all render calls; its length caps sampleCount, and
	 * callers receive it directly.
	 */
	static int[] samples = new int[220500];

	/**
	 * Its samples set each harmonic's phase step, its mode and offset bound that step, and its
	 * duration field picks the harmonics' wave shape.
	 */
	Envelope volumeEnvelope;

	/**
	 * Default 500 until a read method replaces it with an unsigned short.
	 */
	int duration = 500;

	/**
	 * Default 0 until a read method sets it from an unsigned short.
	 */
	int loopEnd = 0;

	/**
	 * Null unless the tremolo flag was set. Its samples scale the tremolo phase rate, and its
	 * duration field picks the tremolo wave.
	 */
	Envelope tremoloEnvelope;

	/**
	 * Its sample is the tremolo wave's amplitude, which is halved before it scales pitchValue.
	 */
	Envelope tremoloDepthEnvelope;

	/**
	 * Per-harmonic oscillator phase, reset to 0 at the start of each render for each nonzero slot.
	 */
	static int[] phases = new int[5];

	/**
	 * Harmonic start offsets in samples, from delays × samplesPerMs.
	 */
	static int[] delaySamples = new int[5];

	/**
	 * Per-harmonic gain, (amplitude << 14) / 100, multiplied by pitchValue and shifted right by
	 * 15.
	 */
	static int[] volumes = new int[5];

	/**
	 * Per-harmonic detuned range step, applied in proportion to the volume envelope sample divided
	 * by 65536.
	 */
	static int[] phaseIncrements = new int[5];

	/**
	 * Per-harmonic base phase step from the volume envelope's mode, added every sample regardless
	 * of the envelope value.
	 */
	static int[] phaseSteps = new int[5];

	/**
	 * Five slots; a value of 0 marks a slot that synthesis skips.
	 */
	int[] amplitudes;

	/**
	 * Exponents for the detune ratio; 0 leaves a harmonic's range step unchanged.
	 */
	int[] detunes;

	/**
	 * Per-harmonic start delay, converted to samples through samplesPerMs.
	 */
	int[] delays;

	/**
	 * Echo distance, converted to samples through samplesPerMs; 0 disables echo.
	 */
	int echoDelay;

	/**
	 * Echo gain in percent; 50 adds half of the earlier sample, and 0 disables echo.
	 */
	int echoDecay;

	/**
	 * Null unless the vibrato flag was set; its samples scale the vibrato phase rate, and its
	 * duration field picks the vibrato wave.
	 */
	Envelope vibratoEnvelope;

	/**
	 * Its sample is the vibrato wave's amplitude, halved before it is added to volumeValue.
	 */
	Envelope vibratoDepthEnvelope;

	/**
	 * Its per-sample value is the gain input for all harmonics, before tremolo and the
	 * per-harmonic gain are applied.
	 */
	Envelope pitchEnvelope;

	/**
	 * Its mode and offset bound the gate threshold, and its samples set the threshold used while
	 * the output is muted.
	 */
	Envelope gateEnvelope;

	/**
	 * Sampled while the gate is open, to set the threshold at which the output mutes again.
	 */
	Envelope gateDepthEnvelope;

	/**
	 * Holds the two stage counts that switch the filter stage on, and is passed to
	 * Filter.computeOrder.
	 */
	Filter filter;

	/**
	 * Filled by the filter read; each sample, divided by 65536, chooses the filter response at the
	 * next recompute.
	 */
	Envelope filterEnvelope;

}
