/*
 * Holds a sound that is either up to ten synthesized tones (fileId 0) or a stream handled by
 * VorbisDecoder (fileId 1), and turns it into AnimationFrames. The static loaders fetch bytes from
 * an Archive, prime a decoder for fileId 1 and pass the buffer to the constructor, which either
 * parses tones or reads the decoder header. The playback getters branch on fileId: tone sounds are
 * summed into a sample array by mixTracks and wrapped by buildSound with loop points converted
 * from milliseconds to samples, while stream sounds come from the decoder. All decoders the
 * loaders create share the static settings object.
 */
package unnamed;

public class SoundEffect {
   /**
    * Ten slots, one per possible tone; empty slots stay null and every loop over them skips nulls.
    */
   final SoundEffect2[] tones;
   int fileId;
   /**
    * For tone sounds these are milliseconds that buildSound converts to sample positions; for
    * fileId 1 the constructor copies them from the decoder.
    */
   int loopEnd;
   int loopStart;
   int sampleRate;

   /**
    * Sizes the output by the latest tone end, duration plus loopEnd in milliseconds, then adds
    * each tone in starting at its own loopEnd. At 22050 Hz a tone with duration 500 and loopEnd
    * 100 gives 22050 * 600 / 1000 = 13230 samples, and its 11025 synthesized samples land at
    * indices 2205 to 13229. Since floor(a) + floor(b) never exceeds floor(a + b), every write
    * stays inside the array. When no tone ends after time 0, an empty array is returned.
    */
   final short[] mixTracks(boolean eightBit) {
      int duration = 0;

      for (int i = 0; i < 10; ++i) {
         if (this.tones[i] != null && this.tones[i].duration + this.tones[i].loopEnd > duration) {
            duration = this.tones[i].duration + this.tones[i].loopEnd;
         }
      }

      if (duration == 0) {
         return new short[0];
      } else {
         short[] samples = new short[this.sampleRate * duration / 1000];

         for (int i = 0; i < 10; ++i) {
            if (this.tones[i] != null) {
               int tonePlaytime = this.tones[i].duration * this.sampleRate / 1000;
               int playtime = this.tones[i].loopEnd * this.sampleRate / 1000;
               int[] toneSamples = this.tones[i].synthesize(tonePlaytime, this.tones[i].duration, this.sampleRate);
               int sample;
               // Eight-bit output drops the low 8 bits of each tone sample and clamps the running
               // sum to -128..127, so overlapping tones saturate instead of wrapping; the 16-bit
               // path clamps to the short range.
               if (eightBit) {
                  for (sample = 0; sample < tonePlaytime; ++sample) {
                     samples[sample + playtime] = (short)(byte)ClientContext.clamp(-128, 127,
                           samples[sample + playtime] + (toneSamples[sample] >> 8), 751750491);
                  }
               } else {
                  for (sample = 0; sample < tonePlaytime; ++sample) {
                     samples[sample + playtime] = (short)ClientContext.clamp(-32768, 32767,
                           samples[sample + playtime] + toneSamples[sample], 104795722);
                  }
               }
            }
         }

         return samples;
      }
   }

   static final int VERSION = 4;
   public AnimationFrames getSound() {
      return this.getDefaultSound();
   }

   /**
    * Returns null when the archive has no file, when a fileId 1 file is shorter than its 4-byte
    * length prefix, or when fileId is neither 0 nor 1. For fileId 1 the prefix gives the setup
    * length, the decoder reads the setup starting at byte 4, and the buffer position is set from
    * setupLength + 4, just past prefix and setup, so the constructor reads the header that
    * follows.
    */
   public static SoundEffect loadSoundEffectFromIndex(Archive archive, int groupId, int fileId) {
      VorbisDecoder decoder = new VorbisDecoder(SoundEffect.settings);
      byte[] data = archive.getFile(groupId, fileId, 584982574);
      if (data == null) {
         return null;
      } else {
         Buffer2 buffer = new Buffer2(data);
         if (fileId == 1) {
            if (data.length < 4) {
               return null;
            }
            int setupLength = Buffer2.readInt(buffer, (byte) -37);
            VorbisDecoder.initSetupStatic(decoder, data, 4, -76606427);
            buffer.offset = (setupLength + 4) * 228932457;
         } else if (fileId != 0) {
            return null;
         } else {
            // Tone data is parsed from the first byte of the file.
            buffer = new Buffer2(data);
         }

         return new SoundEffect(buffer, fileId, decoder);
      }
   }

   /**
    * Each of the ten slots begins with a byte: zero leaves the slot empty, anything else means a
    * tone follows whose reader consumes that byte itself. Two unsigned shorts after the slots give
    * loopEnd, then loopStart.
    */
   void readSoundTones(Buffer2 buffer) {
      this.sampleRate = 22050;

      for (int i = 0; i < 10; ++i) {
         if (Buffer2.readUnsignedByte(buffer, (byte) -1) != 0) {
            // step back so the tone reads the peeked byte itself
            buffer.offset -= 228932457;
            this.tones[i] = new SoundEffect2();
            this.tones[i].readSound(buffer);
         }
      }

      this.loopEnd = buffer.readUnsignedShort(1702684123);
      this.loopStart = buffer.readUnsignedShort(1285092237);
   }

   /**
    * Tone sounds are mixed at the requested depth; stream sounds ignore eightBit and come straight
    * from the decoder.
    */
   public AnimationFrames getDecodedSound(boolean eightBit) {
      if (this.fileId == 0) {
         return this.buildSound(eightBit);
      } else {
         return VorbisDecoder.decodeSamplesChecked(this.decoder, -347534849);
      }
   }

   /**
    * Same checks and buffer positioning as loadSoundEffectFromIndex; only the constant arguments
    * passed to the buffer and decoder calls differ.
    */
   public static SoundEffect loadSoundEffect(Archive archive, int groupId, int fileId) {
      VorbisDecoder decoder = new VorbisDecoder(SoundEffect.settings);
      byte[] data = archive.getFile(groupId, fileId, 584982574);
      if (data == null) {
         return null;
      } else {
         Buffer2 buffer = new Buffer2(data);
         if (fileId == 1) {
            if (data.length < 4) {
               return null;
            }
            int setupLength = Buffer2.readInt(buffer, (byte) -66);
            VorbisDecoder.initSetupStatic(decoder, data, 4, -2000989534);
            buffer.offset = (setupLength + 4) * 228932457;
         } else if (fileId != 0) {
            return null;
         } else {
            buffer = new Buffer2(data);
         }

         return new SoundEffect(buffer, fileId, decoder);
      }
   }

   /**
    * Moves every tone earlier by 20 ms times the smallest loopEnd / 20 among them, also counting
    * the sound's own loopEnd when it is before loopStart, and returns that step count. Tones with
    * loopEnd 130 and 250 give min(6, 12) = 6, so both move back 120 to 10 and 130 and 6 is
    * returned. With no tones, or a smallest loopEnd under 20, nothing changes and 0 is returned.
    */
   public final int trimSilence() {
      int offset = 9999999;

      for (int i = 0; i < 10; ++i) {
         if (this.tones[i] != null && this.tones[i].loopEnd / 20 < offset) {
            offset = this.tones[i].loopEnd / 20;
         }
      }

      if (this.loopEnd < this.loopStart && this.loopEnd / 20 < offset) {
         offset = this.loopEnd / 20;
      }

      if (offset != 9999999 && offset != 0) {
         for (int i = 0; i < 10; ++i) {
            if (this.tones[i] != null) {
               this.tones[i].loopEnd -= offset * 20;
            }
         }

         // The loop range moves only under the same loopEnd-before-loopStart condition that let it
         // limit the shift.
         if (this.loopEnd < this.loopStart) {
            this.loopEnd -= offset * 20;
            this.loopStart -= offset * 20;
         }

         return offset;
      } else {
         return 0;
      }
   }

   /**
    * Tone sounds are always mixed at 16 bits here.
    */
   public AnimationFrames getDefaultSound() {
      if (this.fileId == 0) {
         return this.buildSound(false);
      } else {
         return VorbisDecoder.decodeSamplesChecked(this.decoder, -1392324299);
      }
   }

   /**
    * fileId 0 parses tones from the buffer; fileId 1 reads the stream header and copies
    * sampleRate, loopEnd and loopStart from the decoder's accessors; any other value throws,
    * though the loaders return null before reaching that case.
    */
   SoundEffect(Buffer2 buffer, int fileId, VorbisDecoder decoder) {
      this.tones = new SoundEffect2[10];
      this.fileId = fileId;
      this.decoder = decoder;
      if (this.fileId == 0) {
         readTracksFrom(this, buffer);
      } else if (this.fileId == 1) {
         this.decoder.readHeaderChecked(buffer, 1522242692);
         this.sampleRate = this.decoder.getStreamOffsetAt(-1664956090);
         this.loopEnd = this.decoder.getChannelCountAt(-1719504982);
         this.loopStart = this.decoder.getSampleRate(-2009283495);
      } else {
         throw new RuntimeException("Invalid fileId for SFX");
      }

   }

   public static SoundEffect loadSoundEffectRaw(Archive archive, int groupId, int fileId) {
      VorbisDecoder decoder = new VorbisDecoder(SoundEffect.settings);
      byte[] data = archive.getFile(groupId, fileId, 584982574);
      if (data == null) {
         return null;
      } else {
         Buffer2 buffer = new Buffer2(data);
         if (fileId == 1) {
            if (data.length < 4) {
               return null;
            }
            int setupLength = Buffer2.readInt(buffer, (byte) -118);
            VorbisDecoder.initSetupStatic(decoder, data, 4, -1638286279);
            buffer.offset = (setupLength + 4) * 228932457;
         } else if (fileId != 0) {
            return null;
         } else {
            buffer = new Buffer2(data);
         }

         return new SoundEffect(buffer, fileId, decoder);
      }
   }

   /**
    * Loop points become sample positions as sampleRate * ms / 1000, so loopEnd 1000 at 22050 Hz
    * gives 22050; the frames are built with the fifth argument false.
    */
   public AnimationFrames buildSound(boolean eightBit) {
      short[] samples = this.mixTracks(eightBit);
      return new AnimationFrames(this.sampleRate, samples, this.sampleRate * this.loopEnd / 1000,
            this.sampleRate * this.loopStart / 1000, false, eightBit);
   }

   public static SoundEffect loadSoundEffectPacked(Archive archive, int groupId, int fileId) {
      VorbisDecoder decoder = new VorbisDecoder(SoundEffect.settings);
      byte[] data = archive.getFile(groupId, fileId, 584982574);
      if (data == null) {
         return null;
      } else {
         Buffer2 buffer = new Buffer2(data);
         if (fileId == 1) {
            if (data.length < 4) {
               return null;
            }
            int setupLength = Buffer2.readInt(buffer, (byte) -122);
            VorbisDecoder.initSetupStatic(decoder, data, 4, -313594908);
            // This uses the same multiplier as the other loaders.
            buffer.offset = (setupLength + 4) * 228932457;
         } else if (fileId != 0) {
            return null;
         } else {
            buffer = new Buffer2(data);
         }

         return new SoundEffect(buffer, fileId, decoder);
      }
   }

   /**
    * fileId 0 is mixed at 16 bits; any other id is handed to the decoder.
    */
   public static AnimationFrames getSoundOf(SoundEffect sound) {
      return sound.fileId == 0 ? sound.buildSound(false)
            : VorbisDecoder.decodeSamplesChecked(sound.decoder, 554544702);
   }

   public AnimationFrames buildSoundCopy(boolean eightBit) {
      short[] samples = this.mixTracks(eightBit);
      return new AnimationFrames(this.sampleRate, samples,
            this.sampleRate * this.loopEnd / 1000, this.sampleRate * this.loopStart / 1000, false, eightBit);
   }

   /**
    * For a non-null sound, reads the same slot layout and loop points as readSoundTones, stepping
    * back over each nonzero flag byte so the tone reader sees it.
    */
   public static void readTracksFrom(SoundEffect sound, Buffer2 buffer) {
      SoundEffect effect = sound;
      if (sound == null) {
         sound.readSoundHeader(buffer);
      } else {
         effect.sampleRate = 22050;

         for (int i = 0; i < 10; ++i) {
            if (Buffer2.readUnsignedByte(buffer, (byte) 39) != 0) {
               buffer.offset -= 228932457;
               effect.tones[i] = new SoundEffect2();
               effect.tones[i].readSound(buffer);
            }
         }

         effect.loopEnd = buffer.readUnsignedShort(1509615930);
         effect.loopStart = buffer.readUnsignedShort(943429438);
      }
   }

   /**
    * Reads the same layout as readTracksFrom into the given sound.
    */
   public static void readTracksAlt(SoundEffect sound, Buffer2 buffer) {
      SoundEffect effect = sound;
      if (sound == null) {
         sound.readSoundData(buffer);
      }

      effect.sampleRate = 22050;

      for (int i = 0; i < 10; ++i) {
         if (Buffer2.readUnsignedByte(buffer, (byte) -17) != 0) {
            buffer.offset -= 228932457;
            effect.tones[i] = new SoundEffect2();
            effect.tones[i].readSound(buffer);
         }
      }

      effect.loopEnd = buffer.readUnsignedShort(1146925523);
      effect.loopStart = buffer.readUnsignedShort(1248001292);
   }

   public AnimationFrames renderSound(boolean eightBit) {
      short[] samples = this.mixTracks(eightBit);
      return new AnimationFrames(this.sampleRate, samples, this.sampleRate * this.loopEnd / 1000,
            this.sampleRate * this.loopStart / 1000, false, eightBit);
   }

   public AnimationFrames fetchSound() {
      if (this.fileId == 0) {
         return this.buildSound(false);
      } else {
         return VorbisDecoder.decodeSamplesChecked(this.decoder, -1254107905);
      }
   }

   /**
    * Mixes exactly as mixTracks does; only the trailing clamp arguments differ.
    */
   final short[] mixTracksCopy(boolean eightBit) {
      int duration = 0;

      for (int i = 0; i < 10; ++i) {
         if (this.tones[i] != null && this.tones[i].duration + this.tones[i].loopEnd > duration) {
            duration = this.tones[i].duration + this.tones[i].loopEnd;
         }
      }

      if (duration == 0) {
         return new short[0];
      } else {
         short[] samples = new short[this.sampleRate * duration / 1000];

         for (int i = 0; i < 10; ++i) {
            if (this.tones[i] != null) {
               int tonePlaytime = this.tones[i].duration * this.sampleRate / 1000;
               int playtime = this.tones[i].loopEnd * this.sampleRate / 1000;
               int[] toneSamples = this.tones[i].synthesize(tonePlaytime, this.tones[i].duration, this.sampleRate);
               int sample;
               if (eightBit) {
                  for (sample = 0; sample < tonePlaytime; ++sample) {
                     samples[sample + playtime] = (short)(byte)ClientContext.clamp(-128, 127,
                           samples[sample + playtime] + (toneSamples[sample] >> 8), -1385204023);
                  }
               } else {
                  for (sample = 0; sample < tonePlaytime; ++sample) {
                     samples[sample + playtime] = (short)ClientContext.clamp(-32768, 32767,
                           samples[sample + playtime] + toneSamples[sample], -820947864);
                  }
               }
            }
         }

         return samples;
      }
   }

   public AnimationFrames getSoundWith(boolean eightBit) {
      if (this.fileId == 0) {
         return this.buildSound(eightBit);
      } else {
         return VorbisDecoder.decodeSamplesChecked(this.decoder, -1341660116);
      }
   }

   public AnimationFrames getSoundFast(boolean eightBit) {
      if (this.fileId == 0) {
         return this.buildSound(eightBit);
      } else {
         return VorbisDecoder.decodeSamplesChecked(this.decoder, 745041210);
      }
   }

   /**
    * Same shift and return value as trimSilence.
    */
   public final int trimSilenceCopy() {
      int offset = 9999999;

      for (int i = 0; i < 10; ++i) {
         if (this.tones[i] != null && this.tones[i].loopEnd / 20 < offset) {
            offset = this.tones[i].loopEnd / 20;
         }
      }

      if (this.loopEnd < this.loopStart && this.loopEnd / 20 < offset) {
         offset = this.loopEnd / 20;
      }

      if (offset != 9999999 && offset != 0) {
         for (int i = 0; i < 10; ++i) {
            if (this.tones[i] != null) {
               this.tones[i].loopEnd -= offset * 20;
            }
         }

         if (this.loopEnd < this.loopStart) {
            this.loopEnd -= offset * 20;
            this.loopStart -= offset * 20;
         }

         return offset;
      } else {
         return 0;
      }
   }

   public AnimationFrames getSoundLooped() {
      if (this.fileId == 0) {
         return this.buildSound(false);
      } else {
         return VorbisDecoder.decodeSamplesChecked(this.decoder, 178831264);
      }
   }

   /**
    * Mixes exactly as mixTracks does; only the trailing clamp arguments differ.
    */
   final short[] mixTracksAlt(boolean eightBit) {
      int duration = 0;

      for (int i = 0; i < 10; ++i) {
         if (this.tones[i] != null && this.tones[i].duration + this.tones[i].loopEnd > duration) {
            duration = this.tones[i].duration + this.tones[i].loopEnd;
         }
      }

      if (duration == 0) {
         return new short[0];
      } else {
         short[] samples = new short[this.sampleRate * duration / 1000];

         for (int i = 0; i < 10; ++i) {
            if (this.tones[i] != null) {
               int tonePlaytime = this.tones[i].duration * this.sampleRate / 1000;
               int playtime = this.tones[i].loopEnd * this.sampleRate / 1000;
               int[] toneSamples = this.tones[i].synthesize(tonePlaytime, this.tones[i].duration, this.sampleRate);
               int sample;
               if (eightBit) {
                  for (sample = 0; sample < tonePlaytime; ++sample) {
                     samples[sample + playtime] = (short)(byte)ClientContext.clamp(-128, 127,
                           samples[sample + playtime] + (toneSamples[sample] >> 8), -970104138);
                  }
               } else {
                  for (sample = 0; sample < tonePlaytime; ++sample) {
                     samples[sample + playtime] = (short)ClientContext.clamp(-32768, 32767,
                           samples[sample + playtime] + toneSamples[sample], 133789797);
                  }
               }
            }
         }

         return samples;
      }
   }

   public static AnimationFrames getSoundFrom(SoundEffect sound) {
      return sound.fileId == 0 ? sound.buildSound(false)
            : VorbisDecoder.decodeSamplesChecked(sound.decoder, -890993091);
   }

   /**
    * Same mixing as mixTracks, with different trailing clamp arguments.
    */
   final short[] mixTracksScaled(boolean eightBit) {
      int duration = 0;

      for (int i = 0; i < 10; ++i) {
         if (this.tones[i] != null && this.tones[i].duration + this.tones[i].loopEnd > duration) {
            duration = this.tones[i].duration + this.tones[i].loopEnd;
         }
      }

      if (duration == 0) {
         return new short[0];
      } else {
         short[] samples = new short[this.sampleRate * duration / 1000];

         for (int i = 0; i < 10; ++i) {
            if (this.tones[i] != null) {
               int tonePlaytime = this.tones[i].duration * this.sampleRate / 1000;
               int playtime = this.tones[i].loopEnd * this.sampleRate / 1000;
               int[] toneSamples = this.tones[i].synthesize(tonePlaytime, this.tones[i].duration, this.sampleRate);
               int sample;
               if (eightBit) {
                  for (sample = 0; sample < tonePlaytime; ++sample) {
                     samples[sample + playtime] = (short)(byte)ClientContext.clamp(-128, 127,
                           samples[sample + playtime] + (toneSamples[sample] >> 8), -1030309469);
                  }
               } else {
                  for (sample = 0; sample < tonePlaytime; ++sample) {
                     samples[sample + playtime] = (short)ClientContext.clamp(-32768, 32767,
                           samples[sample + playtime] + toneSamples[sample], -871862063);
                  }
               }
            }
         }

         return samples;
      }
   }

   /**
    * Read by the playback getters whenever fileId is not 0.
    */
   VorbisDecoder decoder;
   /**
    * Shared by every decoder the loaders create and built once in the static initializer.
    */
   static BitReader settings;

   /**
    * Same slot layout as readSoundTones, but each tone is parsed with readSoundAlt2 and the two
    * trailing values come from readEncodedInt and readPackedInt.
    */
   void readSoundHeader(Buffer2 buffer) {
      this.sampleRate = 22050;

      for (int i = 0; i < 10; ++i) {
         if (Buffer2.readUnsignedByte(buffer, (byte) 39) != 0) {
            buffer.offset -= 228932457;
            this.tones[i] = new SoundEffect2();
            this.tones[i].readSoundAlt2(buffer);
         }
      }

      this.loopEnd = buffer.readEncodedInt(1509615930);
      this.loopStart = buffer.readPackedInt(943429438);
   }

   /**
    * Parses tones with readSoundAlt3, then reads loopStart and overwrites fileId from the stream
    * while leaving loopEnd unchanged; the new fileId then decides whether later getters mix tones
    * or use the decoder.
    */
   void readSoundData(Buffer2 buffer) {
      this.sampleRate = 22050;

      for (int i = 0; i < 10; ++i) {
         if (Buffer2.readUnsignedByte(buffer, (byte) -1) != 0) {
            buffer.offset -= 228932457;
            this.tones[i] = new SoundEffect2();
            this.tones[i].readSoundAlt3(buffer);
         }
      }

      this.loopStart = buffer.readUnsignedShort(1702684123);
      this.fileId = buffer.readVarInt(1285092237);
   }

   static {
      settings = new BitReader();
   }
}
