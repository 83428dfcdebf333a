/*
 * Holds the client's saved user settings and serves them through the Preferences interface: the
 * login flags, the remembered username, master, music, effects, area and ambient volumes, scale,
 * brightness, display mode, chat filter and a small map of hashed string keys to int values. Most
 * int fields are held multiplied by a constant, and each accessor multiplies back through a
 * constant of its own. Setters report changes through ClientContext.notifyChanged with a byte tag,
 * and some volume setters also post a VolumeChanged event. The loaders read the stored bytes into
 * the Buffer2 constructor, which parses layout versions 0 to 12; the encoders write version 12,
 * and saveSettings writes ConfigHolder2.settings back to the store.
 */
package unnamed;

import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import net.runelite.api.Preferences;
import net.runelite.api.events.VolumeChanged;

public class UserPreferences implements Preferences {
    /**
     * Stored as level * -407602547 by setAmbientVolume, setAmbientVolumeStatic and the parsing
     * constructor; getAmbientVolume, getAmbientLevel and the encoders read it back as field *
     * 1975834693.
     */
    int ambientVolume;
    int masterVolume;
    /**
     * Same value that every encoder passes as the first argument of new Buffer2.
     */
    static final int CAPACITY = 419;
    /**
     * Keys are hashSettingKey results and values are ints. LinkedHashMap keeps insertion order,
     * and the put methods rely on it to evict the first-inserted entry. Re-putting an existing key
     * updates the value but keeps the key's original position, so updating a key does not protect
     * it from eviction.
     */
    final Map savedSettings = new LinkedHashMap();
    /**
     * Same value the encoders write as the first byte; the parsing constructor accepts versions up
     * to this one.
     */
    static final int VERSION = 12;
    boolean chatEnabled;
    boolean hideUsername;
    /**
     * Same bound the put methods use before evicting an entry.
     */
    static final int MAX_SAVED = 10;
    boolean muted;
    int chatFilter;
    /**
     * Saved as (int) (scale * 100) in one byte and read back as byte / 100. The cast truncates, so
     * a scale of 0.29 multiplies to 28.999999999999996 and is written as 28, which reloads as
     * 0.28.
     */
    double scale;
    int musicVolume;
    int effectsVolume;
    int areaVolume;
    /**
     * Stored as value * -1662110707 by setBrightnessValue and setBrightnessRaw. getBrightness
     * reads it back through 1539521221 and divides by 100. No encoder writes it and the parser
     * never reads it, so after every load it holds the constructor default.
     */
    int brightness;
    String storedUsername;
    boolean rememberLogin;
    int displayMode;
    static final String PLAY_PATH = "public/v1/games/GAME_ID/play";
    static final int WIDTH = 320;
    boolean hidden;

   /**
    * Like most guarded accessors here, any RuntimeException is rethrown through ErrorWrapper.wrap
    * together with a short tag string.
    */
   String getUsername(int guard) {
      try {
         return this.storedUsername;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "cn.at(" + ')');
      }
   }

   /**
    * Tests bit 20 with (flags >> 20) & 1. For example, flags 0x100000 gives true and 0x80000 (bit
    * 19) gives false. When bit 20 is set and guard equals 1239197261, the method throws
    * IllegalStateException instead of returning true.
    */
   public static boolean checkBit20(int flags, int guard) {
      try {
         if ((flags >> 20 & 1) != 0) {
            if (guard == 1239197261) {
               throw new IllegalStateException();
            } else {
               return true;
            }
         } else {
            return false;
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "cn.az(" + ')');
      }
   }

   /**
    * Whether a component with these flags takes drops (bit 20, checkBit20).
    */
   public static boolean isDragTarget(int flags, int guard) {
      return checkBit20(flags, guard);
   }

   /**
    * Stores volume * 875304703, the factor that getEffectsVolume and getSoundEffectVolume read
    * back. The EFFECTS event is posted before notifyChanged(72) runs.
    */
   public static void setEffectsVolume(UserPreferences preferences, int volume, int guard) {
      if (preferences == null) {
         preferences.setDisplayModeBase(volume, volume);
      }

      try {
         preferences.effectsVolume = volume * 875304703;
         preferences.postEffectsVolumeChanged(-1);
         ClientContext.notifyChanged((byte) 72);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "cn.ao(" + ')');
      }
   }

   /**
    * The product is the same one the encoders write as the master-volume byte.
    */
   public static int getMasterVolume(UserPreferences preferences, int guard) {
      if (preferences == null) {
         preferences.getChatFilterState(guard);
      }

      try {
         return preferences.masterVolume * -1409945751;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "cn.bd(" + ')');
      }
   }

   /**
    * Sets muted and reports tag 97. No VolumeChanged event is posted. toggleMuted, updateMuted and
    * setChatEnabledStatic all route through this method.
    */
   public static void applyMuted(UserPreferences preferences, boolean muted, int guard) {
      if (preferences == null) {
         preferences.setHideUsernameAlt(muted, guard);
      }

      try {
         preferences.muted = muted;
         ClientContext.notifyChanged((byte) 97);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "cn.au(" + ')');
      }
   }

   void touch(boolean flag, byte guard) {
      try {
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "cn.az(" + ')');
      }
   }

   boolean isChatEnabled(byte guard) {
      try {
         return this.chatEnabled;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "cn.ae(" + ')');
      }
   }

   /**
    * Reports tag 18. applyChatEnabled and setChatEnabledFor set the same field under tags 127 and
    * 118.
    */
   void setChatEnabled(boolean enabled, byte guard) {
      try {
         this.chatEnabled = enabled;
         ClientContext.notifyChanged((byte) 18);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "cn.ah(" + ')');
      }
   }

   public static int getMusicVolume(UserPreferences preferences, int guard) {
      if (preferences == null) {
         preferences.getMasterVolumeScaled(guard);
      }

      try {
         return preferences.musicVolume * -714800751;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "cn.aq(" + ')');
      }
   }

   boolean isHideUsername(int guard) {
      try {
         return this.hideUsername;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "cn.aw(" + ')');
      }
   }

   float getBrightness() {
      return (float) (1539521221 * this.brightness) / 100.0F;
   }

   boolean isRememberLogin(short guard) {
      try {
         return this.rememberLogin;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "cn.as(" + ')');
      }
   }

   /**
    * Goes through ClientContext.instance, so that instance must be set before this runs. The guard
    * argument is ignored.
    */
   public void postAreaVolumeChanged(int guard) {
      ClientContext.instance.getCallbacks().post(new VolumeChanged(VolumeChanged.Type.AREA));
   }

   void setRememberLogin(boolean remember, byte guard) {
      try {
         this.rememberLogin = remember;
         ClientContext.notifyChanged((byte) 66);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "cn.ar(" + ')');
      }
   }

   /**
    * When muted is true, this always unmutes. When muted is false, it mutes only if guard is
    * 239763703; any other guard returns with nothing changed. toggleMuted flips the flag
    * unconditionally.
    */
   void updateMuted(int guard) {
      try {
         boolean newMuted;
         if (!this.muted) {
            if (guard != 239763703) {
               return;
            }

            newMuted = true;
         } else {
            newMuted = false;
         }

         applyMuted(this, newMuted, -137443408);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "cn.af(" + ')');
      }
   }

   public int getChatFilter() {
      return chatFilter * -1246914735;
   }

   void setStoredUsername(String username, int guard) {
      try {
         this.storedUsername = username;
         ClientContext.notifyChanged((byte) 28);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "cn.ac(" + ')');
      }
   }

   public boolean getChatEnabled() {
      return chatEnabled;
   }

   /**
    * Stores filter * -577891919, the factor the parser also uses; getChatFilter and the encoders
    * read it back through -1246914735.
    */
   void setChatFilter(int filter, byte guard) {
      try {
         chatFilter = filter * -577891919;
         ClientContext.notifyChanged((byte) 35);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "cn.an(" + ')');
      }
   }

   int getChatFilterRaw(byte guard) {
      try {
         return this.chatFilter * -1246914735;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "cn.ax(" + ')');
      }
   }

   /**
    * Same storage as setChatFilter, but reports tag 23 instead of 35.
    */
   void setChatFilterValue(int filter) {
      chatFilter = filter * -577891919;
      ClientContext.notifyChanged((byte) 23);
   }

   /**
    * No range check is applied. The parser reads the saved scale from an unsigned byte divided by
    * 100, so only scales from 0 to 2.55 can come back from a load.
    */
   void setScale(double scale) {
      try {
         this.scale = scale;
         ClientContext.notifyChanged((byte) 85);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "cn.ai(" + ')');
      }
   }

   int getEffectsVolume(short guard) {
      try {
         return 1522723071 * this.effectsVolume;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "cn.ad(" + ')');
      }
   }

   int getAreaVolume(int guard) {
      try {
         return this.areaVolume * 548012203;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "cn.ab(" + ')');
      }
   }

   /**
    * Stores volume * -1441662461, the factor the parser uses; getAreaVolume reads it back through
    * 548012203. The AREA event is posted before notifyChanged(70) runs.
    */
   void setAreaVolume(int volume, int guard) {
      try {
         this.areaVolume = volume * -1441662461;
         this.postAreaVolumeChanged(-1);
         ClientContext.notifyChanged((byte) 70);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "cn.ap(" + ')');
      }
   }

   public void postEffectsVolumeChanged(int guard) {
      ClientContext.instance.getCallbacks().post(new VolumeChanged(VolumeChanged.Type.EFFECTS));
   }

   int getAmbientVolume(byte guard) {
      try {
         return this.ambientVolume * 1975834693;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "cn.aj(" + ')');
      }
   }

   /**
    * Forwards plane, x, y, type and orientation in that order to ConstantState.removeLocFromTile
    * on Rank.sceneContext with a fixed byte 127; guard is not passed on.
    */
   static void drawBox(int plane, int x, int y, int type, int orientation, int guard) {
      try {
         ConstantState.removeLocFromTile(Rank.sceneContext, plane, x, y, type, orientation, (byte) 127);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "cn.di(" + ')');
      }
   }

   int getEffectsVolumeRaw() {
      return -349048350 * this.effectsVolume;
   }

   /**
    * Uses the same factor as setMusicVolumeChanged but posts no MUSIC event; only the change tag
    * 71 is reported.
    */
   void setMusicVolume(int volume) {
      this.musicVolume = volume * 180215665;
      ClientContext.notifyChanged((byte) 71);
   }

   /**
    * Writes version 12, chatEnabled, rememberLogin, masterVolume, entry count, key/value pairs in
    * map order, username (empty when null), hideUsername, scale * 100, music, effects, area,
    * ambient, muted, chatFilter, displayMode and hidden. This must stay in the read order of
    * UserPreferences(Buffer2).
    */
   public static Buffer2 encodeSettings(UserPreferences preferences, byte guard) {
      if (preferences == null) {
         preferences.encodeSettingsInstance(guard);
      }

      try {
         // Fields are written in the order the parsing constructor reads them. Each value goes
         // through the factor its getter uses, so every field is written as the plain level rather
         // than the stored product.
         Buffer2 buffer = new Buffer2(419, true);
         // The version byte comes first. The parser skips every other field when this byte is
         // above 12.
         Buffer2.writeByteChecked(buffer, 12, -1645037526);
         int flag;
         // toBuffer passes -69 and saveSettings passes 42, so these guard == 0 throws do not fire
         // on those paths. A guard of 0 throws here on the first true flag, on a non-empty map, on
         // a non-null username or on muted.
         if (preferences.chatEnabled) {
            if (guard == 0) {
               throw new IllegalStateException();
            }

            flag = 1;
         } else {
            flag = 0;
         }

         Buffer2.writeByteChecked(buffer, flag, -739360213);
         if (preferences.rememberLogin) {
            if (guard == 0) {
               throw new IllegalStateException();
            }

            flag = 1;
         } else {
            flag = 0;
         }

         Buffer2.writeByteChecked(buffer, flag, -1994661836);
         Buffer2.writeByteChecked(buffer, -1409945751 * preferences.masterVolume, -1298659040);
         // The count is one byte, and the parser reads exactly this many key/value int pairs after
         // it. The count and the entries written must therefore agree, or every later field is
         // misread.
         Buffer2.writeByteChecked(buffer, preferences.savedSettings.size(), -339693694);
         Iterator iterator = preferences.savedSettings.entrySet().iterator();

         while (iterator.hasNext()) {
            if (guard == 0) {
               throw new IllegalStateException();
            }

            Map.Entry entry = (Map.Entry) iterator.next();
            // Each key and value is cast to Integer. Any other type in the map ends in a
            // ClassCastException, which the catch rethrows wrapped.
            Buffer2.writeIntChecked(buffer, ((Integer) entry.getKey()), (byte) 122);
            Buffer2.writeIntChecked(buffer, ((Integer) entry.getValue()), (byte) 88);
         }

         String username;
         if (preferences.storedUsername != null) {
            if (guard == 0) {
               throw new IllegalStateException();
            }

            username = preferences.storedUsername;
         } else {
            // A null username is written as the empty string.
            username = "";
         }

         buffer.writeString(username, 1851466251);
         Buffer2.writeBoolean(buffer, preferences.hideUsername, -796463088);
         // The float-to-byte step truncates, as described for the scale field.
         Buffer2.writeByteChecked(buffer, (int) (100.0D * preferences.scale), 72539156);
         Buffer2.writeByteChecked(buffer, preferences.musicVolume * -714800751, -1522056896);
         Buffer2.writeByteChecked(buffer, preferences.effectsVolume * 1522723071, 926793668);
         Buffer2.writeByteChecked(buffer, 548012203 * preferences.areaVolume, 1165353420);
         Buffer2.writeByteChecked(buffer, 1975834693 * preferences.ambientVolume, -407394719);
         if (preferences.muted) {
            if (guard == 0) {
               throw new IllegalStateException();
            }

            flag = 1;
         } else {
            flag = 0;
         }

         Buffer2.writeByteChecked(buffer, flag, 594662530);
         // The chat filter is written as a full int, matching the parser's readInt; the
         // neighbouring fields are single bytes.
         Buffer2.writeIntChecked(buffer, preferences.chatFilter * -1246914735, (byte) 113);
         Buffer2.writeByteChecked(buffer, -879403025 * preferences.displayMode, -1332170271);
         // The parser reads this byte at version 12 only to skip it and then sets hidden to false.
         // A saved true therefore reloads as false.
         Buffer2.writeByteChecked(buffer, preferences.hidden ? 1 : 0, 533898885);
         return buffer;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "cn.av(" + ')');
      }
   }

   /**
    * Returns 0 both for a missing key and for a key stored with value 0. Use hasSetting or
    * contains to tell those cases apart.
    */
   int lookupSetting(String key, short guard) {
      try {
         int hash = this.hashSettingKey(key, -2143071321);
         return !this.savedSettings.containsKey(hash) ? 0 : (Integer) this.savedSettings.get(hash);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "cn.bs(" + ')');
      }
   }

   public int getAmbientLevel() {
      return this.ambientVolume * 1975834693;
   }

   /**
    * Starts from a default instance and opens the preferences store with false, where saveSettings
    * passes true. Any exception in the read or the parse leaves the default instance, because the
    * assignment at the end of the try never runs.
    */
   static UserPreferences loadSettings() {
      BackingStore store = null;
      UserPreferences preferences = new UserPreferences();

      try {
         store = StorageMode.openPreferences("", PathConfig.directory.path,
                                            false,
                                            (byte) 49);
         // The buffer is sized to the store's full length. An empty store gives a zero-length
         // array, which the parser treats as "no data" and so keeps its defaults.
         byte[] data = new byte[(int) BackingStore.length(store, (byte) 27)];
         int offset = 0;

         // read may return fewer bytes than asked, so the loop keeps reading until the array is
         // full. For example, with a length of 30, reads of 16 and then 14 advance offset to 16
         // and then to 30. A -1 before the array is full throws, and the defaults are kept.
         while (offset < data.length) {
            int read = store.read(data, offset, data.length - offset, -1102044936);
            if (read == -1) {
               throw new IOException();
            }

            offset += read;
         }

         preferences = new UserPreferences(new Buffer2(data));
      } catch (Exception e) {
      }

      // Closing has its own try, so a failure to close cannot discard preferences that already
      // parsed.
      try {
         if (store != null) {
            store.close((byte) 43);
         }
      } catch (Exception e) {
      }

      return preferences;
   }

   /**
    * Viewport.refresh runs before notifyChanged(96). The parser stores the mode with the same
    * factor, and getDisplayMode reads it back through -879403025.
    */
   void setDisplayMode(int mode, int guard) {
      try {
         this.displayMode = mode * 1241886479;
         Viewport.refresh((byte) 1);
         ClientContext.notifyChanged((byte) 96);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "cn.bk(" + ')');
      }
   }

   public int getVolumeLevel() {
      return this.masterVolume * -1409945751;
   }

   /**
    * Scans slots from 0 while below WidgetRegistry.size * -119611441. The first non-null, unlocked
    * reader whose matchesAt(index, id) holds gets slot + 256 written into slots at
    * SlotIndex.slotOf(index), and the scan stops; a match at slot 3 stores 259. With no match,
    * slots is left unchanged.
    */
   static void findWidgetSlot(int id, int[] slots, int index, byte guard) {
      try {
         for (int slot = 0; slot < -119611441 * WidgetRegistry.size; ++slot) {
            if (guard == -1) {
               throw new IllegalStateException();
            }

            Reader reader = AccountAppealClient.loadOxCached(slot, (byte) 42);
            if (null != reader && !reader.locked) {
               if (guard == -1) {
                  return;
               }

               if (reader.matchesAt(index, id, 837305929)) {
                  if (guard == -1) {
                     throw new IllegalStateException();
                  }

                  slots[SlotIndex.slotOf(index, (byte) 23)] = slot + 256;
                  return;
               }
            }
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "cn.ak(" + ')');
      }
   }

   /**
    * Reports tag 17. setHiddenFlag, setHiddenState and setHiddenAlt set the same field under tags
    * 70, 80 and 68.
    */
   void setHidden(boolean hidden) {
      this.hidden = hidden;
      ClientContext.notifyChanged((byte) 17);
   }

   boolean isHidden(int guard) {
      try {
         return this.hidden;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "cn.bl(" + ')');
      }
   }

   void setHiddenFlag(boolean hidden, byte guard) {
      try {
         this.hidden = hidden;
         ClientContext.notifyChanged((byte) 70);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "cn.bx(" + ')');
      }
   }

   /**
    * Writes the same byte layout as encodeSettings, without the guard checks and without the wrap
    * on exceptions.
    */
   public static Buffer2 encodeSettingsPlain(UserPreferences preferences) {
      if (preferences == null) {
         preferences.getHideUsername();
      }

      Buffer2 buffer = new Buffer2(419, true);
      Buffer2.writeByteChecked(buffer, 12, -1085371271);
      Buffer2.writeByteChecked(buffer, preferences.chatEnabled ? 1 : 0, 1834426560);
      Buffer2.writeByteChecked(buffer, preferences.rememberLogin ? 1 : 0, -694767477);
      Buffer2.writeByteChecked(buffer, -1409945751 * preferences.masterVolume, -131118733);
      Buffer2.writeByteChecked(buffer, preferences.savedSettings.size(), 1440428247);
      Iterator iterator = preferences.savedSettings.entrySet().iterator();

      while (iterator.hasNext()) {
         Map.Entry entry = (Map.Entry) iterator.next();
         Buffer2.writeIntChecked(buffer, ((Integer) entry.getKey()), (byte) 127);
         Buffer2.writeIntChecked(buffer, ((Integer) entry.getValue()), (byte) 88);
      }

      buffer.writeString(preferences.storedUsername != null ? preferences.storedUsername : "", -871501929);
      Buffer2.writeBoolean(buffer, preferences.hideUsername, -796463088);
      Buffer2.writeByteChecked(buffer, (int) (100.0D * preferences.scale), 1565483106);
      Buffer2.writeByteChecked(buffer, preferences.musicVolume * -714800751, 212704185);
      Buffer2.writeByteChecked(buffer, preferences.effectsVolume * 1522723071, -1177000823);
      Buffer2.writeByteChecked(buffer, 548012203 * preferences.areaVolume, -1734711551);
      Buffer2.writeByteChecked(buffer, 1975834693 * preferences.ambientVolume, -2084645405);
      Buffer2.writeByteChecked(buffer, preferences.muted ? 1 : 0, -1948790201);
      Buffer2.writeIntChecked(buffer, preferences.chatFilter * -1246914735, (byte) 122);
      Buffer2.writeByteChecked(buffer, -879403025 * preferences.displayMode, 1516021813);
      Buffer2.writeByteChecked(buffer, preferences.hidden ? 1 : 0, -90268107);
      return buffer;
   }

   @Override
   public int getAreaSoundEffectVolume() {
      return this.areaVolume * 548012203;
   }

   /**
    * Same steps as loadSettings: defaults first, then a full read and parse, every exception
    * swallowed and a separate close.
    */
   static UserPreferences loadSettingsCopy() {
      BackingStore store = null;
      UserPreferences preferences = new UserPreferences();

      try {
         store = StorageMode.openPreferences("", PathConfig.directory.path,
                                            false,
                                            (byte) 116);
         byte[] data = new byte[(int) BackingStore.length(store, (byte) 109)];
         int offset = 0;

         while (offset < data.length) {
            int read = store.read(data, offset, data.length - offset, -1130882227);
            if (read == -1) {
               throw new IOException();
            }

            offset += read;
         }

         preferences = new UserPreferences(new Buffer2(data));
      } catch (Exception e) {
      }

      try {
         if (store != null) {
            store.close((byte) 44);
         }
      } catch (Exception e) {
      }

      return preferences;
   }

   /**
    * Same steps as loadSettings, differing only in the byte arguments passed to the store calls.
    */
   static UserPreferences loadSettingsBackup() {
      BackingStore store = null;
      UserPreferences preferences = new UserPreferences();

      try {
         store = StorageMode.openPreferences("", PathConfig.directory.path,
                                            false,
                                            (byte) 120);
         byte[] data = new byte[(int) BackingStore.length(store, (byte) 94)];
         int offset = 0;

         while (offset < data.length) {
            int read = store.read(data, offset, data.length - offset, -1310875034);
            if (read == -1) {
               throw new IOException();
            }

            offset += read;
         }

         preferences = new UserPreferences(new Buffer2(data));
      } catch (Exception e) {
      }

      try {
         if (store != null) {
            store.close((byte) 58);
         }
      } catch (Exception e) {
      }

      return preferences;
   }

   /**
    * Stores 2 * 676696281, the product setMasterVolume stores for a level of 2. getMasterVolume
    * then reads 2, but no change is reported. The no-argument constructor ends with this call,
    * while the parsing constructor's default product matches level 1.
    */
   public void resetMasterVolume() {
      this.masterVolume = 2 * 676696281;
   }

   /**
    * Same steps as loadSettings, differing only in the byte arguments passed to the store calls.
    */
   static UserPreferences loadSettingsFallback() {
      BackingStore store = null;
      UserPreferences preferences = new UserPreferences();

      try {
         store = StorageMode.openPreferences("", PathConfig.directory.path,
                                            false,
                                            (byte) 108);
         byte[] data = new byte[(int) BackingStore.length(store, (byte) 23)];
         int offset = 0;

         while (offset < data.length) {
            int read = store.read(data, offset, data.length - offset, -2013067129);
            if (read == -1) {
               throw new IOException();
            }

            offset += read;
         }

         preferences = new UserPreferences(new Buffer2(data));
      } catch (Exception e) {
      }

      try {
         if (null != store) {
            store.close((byte) 41);
         }
      } catch (Exception e) {
      }

      return preferences;
   }

   /**
    * An existing key is overwritten in place. With 10 entries and a new key, the first-inserted
    * entry is removed and the new one added, so the size stays 10. A map loaded with more than 10
    * entries loses only one entry per new key.
    */
   public static void putSetting(UserPreferences preferences, String key, int value) {
      if (preferences == null) {
         preferences.getMusicVolumeRaw();
      }

      int hash = preferences.hashSettingKey(key, -1677044713);
      // Once ten keys are stored, the oldest entry makes room for a new key
      if (preferences.savedSettings.size() >= 10 && !preferences.savedSettings.containsKey(hash)) {
         Iterator iterator = preferences.savedSettings.entrySet().iterator();
         iterator.next();
         iterator.remove();
      }

      preferences.savedSettings.put(hash, value);
      ClientContext.notifyChanged((byte) 77);
   }

   /**
    * Assigns muted, not rememberLogin, and reports tag 118.
    */
   void setRememberedLoginFlagTemp(boolean muted) {
      this.muted = muted;
      ClientContext.notifyChanged((byte) 118);
   }

   /**
    * Assigns musicVolume with setMusicVolume's factor and reports tag 12; no MUSIC event is
    * posted.
    */
   void setDisplayModeAltTemp(int volume) {
      this.musicVolume = 180215665 * volume;
      ClientContext.notifyChanged((byte) 12);
   }

   /** The sound-effects volume (SoundQueue plays effects only while it is not 0). */
   public int getState(byte guard) {
      return this.getSoundEffectVolume();
   }

   /** The area-sound volume. */
   public int getStateValue(int guard) {
      return this.getAreaSoundEffectVolume();
   }

   /**
    * Reads through getSoundEffectVolume, as getState does.
    */
   public int getSoundVolume(byte guard) {
      return this.getSoundEffectVolume();
   }

   public int getAreaSoundVolume(int guard) {
      return this.getAreaSoundEffectVolume();
   }

   /**
    * Saves ConfigHolder2.settings, not an instance passed in. The open passes true where the
    * loaders pass false. Errors are swallowed, so a failed save leaves no trace.
    */
   static void saveSettings() {
      // The store is opened with true where the loaders pass false. The encoding uses guard 42,
      // and the write length is buffer.offset * -661977895, so only the bytes the encoder produced
      // are written.
      BackingStore store = null;

      try {
         store = StorageMode.openPreferences("", PathConfig.directory.path, true,
                                            (byte) 109);
         Buffer2 buffer = encodeSettings(ConfigHolder2.settings,
                                             (byte) 42);
         store.write(buffer.data, 0, buffer.offset * -661977895, -280445944);
      } catch (Exception e) {
      }

      // The store is synced and closed whenever it opened, even after the write threw.
      try {
         if (null != store) {
            store.flush(true, -1457031796);
         }
      } catch (Exception e) {
      }

   }

   void onFlagChangedA(boolean flag) {
   }

   void onFlagChangedB(boolean flag) {
   }

   void onFlagChangedC(boolean flag) {
   }

   /**
    * Unlike setStoredUsername and setStoredUsernameRaw, this reports no change.
    */
   @Override
   public void setRememberedUsername(String username) {
      this.storedUsername = username;
   }

   /**
    * Produces the same byte layout as encodeSettings, without guard checks.
    */
   Buffer2 encodeSettingsCopy() {
      Buffer2 buffer = new Buffer2(419, true);
      Buffer2.writeByteChecked(buffer, 12, -732214449);
      Buffer2.writeByteChecked(buffer, this.chatEnabled ? 1 : 0, -1620713828);
      Buffer2.writeByteChecked(buffer, this.rememberLogin ? 1 : 0, -365076708);
      Buffer2.writeByteChecked(buffer, -1409945751 * this.masterVolume, -1205085705);
      Buffer2.writeByteChecked(buffer, this.savedSettings.size(), 1083641452);
      Iterator iterator = this.savedSettings.entrySet().iterator();

      while (iterator.hasNext()) {
         Map.Entry entry = (Map.Entry) iterator.next();
         Buffer2.writeIntChecked(buffer, ((Integer) entry.getKey()), (byte) 81);
         Buffer2.writeIntChecked(buffer, ((Integer) entry.getValue()), (byte) 120);
      }

      buffer.writeString(this.storedUsername != null ? this.storedUsername : "", 1821907130);
      Buffer2.writeBoolean(buffer, this.hideUsername, -796463088);
      Buffer2.writeByteChecked(buffer, (int) (100.0D * this.scale), -1479301629);
      Buffer2.writeByteChecked(buffer, this.musicVolume * -714800751, 975775083);
      Buffer2.writeByteChecked(buffer, this.effectsVolume * 1522723071, -947345605);
      Buffer2.writeByteChecked(buffer, 548012203 * this.areaVolume, 603629208);
      Buffer2.writeByteChecked(buffer, 1975834693 * this.ambientVolume, 1765924087);
      Buffer2.writeByteChecked(buffer, this.muted ? 1 : 0, -1048462571);
      Buffer2.writeIntChecked(buffer, this.chatFilter * -1246914735, (byte) 127);
      Buffer2.writeByteChecked(buffer, -879403025 * this.displayMode, 1273991741);
      Buffer2.writeByteChecked(buffer, this.hidden ? 1 : 0, 1246320639);
      return buffer;
   }

   /**
    * Produces the same byte layout as encodeSettings, without guard checks.
    */
   Buffer2 encodeSettingsAlt() {
      Buffer2 buffer = new Buffer2(419, true);
      Buffer2.writeByteChecked(buffer, 12, 1524714381);
      Buffer2.writeByteChecked(buffer, this.chatEnabled ? 1 : 0, 1409935539);
      Buffer2.writeByteChecked(buffer, this.rememberLogin ? 1 : 0, -963984970);
      Buffer2.writeByteChecked(buffer, -1409945751 * this.masterVolume, -79671774);
      Buffer2.writeByteChecked(buffer, this.savedSettings.size(), -1905542747);
      Iterator iterator = this.savedSettings.entrySet().iterator();

      while (iterator.hasNext()) {
         Map.Entry entry = (Map.Entry) iterator.next();
         Buffer2.writeIntChecked(buffer, ((Integer) entry.getKey()), (byte) 105);
         Buffer2.writeIntChecked(buffer, ((Integer) entry.getValue()), (byte) 110);
      }

      buffer.writeString(this.storedUsername != null ? this.storedUsername : "", -913709051);
      Buffer2.writeBoolean(buffer, this.hideUsername, -796463088);
      Buffer2.writeByteChecked(buffer, (int) (100.0D * this.scale), -1347189977);
      Buffer2.writeByteChecked(buffer, this.musicVolume * -714800751, 2051770674);
      Buffer2.writeByteChecked(buffer, this.effectsVolume * 1522723071, -821152305);
      Buffer2.writeByteChecked(buffer, 548012203 * this.areaVolume, 1094064371);
      Buffer2.writeByteChecked(buffer, 1975834693 * this.ambientVolume, 1924572587);
      Buffer2.writeByteChecked(buffer, this.muted ? 1 : 0, 62206732);
      Buffer2.writeIntChecked(buffer, this.chatFilter * -1246914735, (byte) 120);
      Buffer2.writeByteChecked(buffer, -879403025 * this.displayMode, -1671162077);
      Buffer2.writeByteChecked(buffer, this.hidden ? 1 : 0, -375525638);
      return buffer;
   }

   /**
    * Sets chatEnabled and reports tag 118. setChatEnabled does the same under tag 18.
    */
   public static void setChatEnabledFor(UserPreferences preferences, boolean enabled) {
      if (preferences == null) {
         preferences.getScaleValue();
      }

      preferences.chatEnabled = enabled;
      ClientContext.notifyChanged((byte) 118);
   }

   /**
    * Uses the parser's factor, so getAmbientVolume returns the level passed in.
    */
   void setAmbientVolume(int volume) {
      ambientVolume = volume * -407602547;
      ClientContext.notifyChanged((byte) 102);
   }

   @Override
   public String getRememberedUsername() {
      return this.storedUsername;
   }

   /**
    * Guard -69 is non-zero, so none of the guard throws in encodeSettings fire.
    */
   public Buffer2 toBuffer() {
      return encodeSettings(this, (byte) -69);
   }

   /**
    * Produces the same byte layout as encodeSettings, without guard checks.
    */
   Buffer2 encodeSettingsCompact() {
      Buffer2 buffer = new Buffer2(419, true);
      Buffer2.writeByteChecked(buffer, 12, -1607962732);
      Buffer2.writeByteChecked(buffer, this.chatEnabled ? 1 : 0, 1919626073);
      Buffer2.writeByteChecked(buffer, this.rememberLogin ? 1 : 0, 1484701160);
      Buffer2.writeByteChecked(buffer, -1409945751 * this.masterVolume, -894088848);
      Buffer2.writeByteChecked(buffer, this.savedSettings.size(), 2132368123);
      Iterator iterator = this.savedSettings.entrySet().iterator();

      while (iterator.hasNext()) {
         Map.Entry entry = (Map.Entry) iterator.next();
         Buffer2.writeIntChecked(buffer, ((Integer) entry.getKey()), (byte) 126);
         Buffer2.writeIntChecked(buffer, ((Integer) entry.getValue()), (byte) 110);
      }

      buffer.writeString(this.storedUsername != null ? this.storedUsername : "", 1838097939);
      Buffer2.writeBoolean(buffer, this.hideUsername, -796463088);
      Buffer2.writeByteChecked(buffer, (int) (100.0D * this.scale), -1175191889);
      Buffer2.writeByteChecked(buffer, this.musicVolume * -714800751, -1304073826);
      Buffer2.writeByteChecked(buffer, this.effectsVolume * 1522723071, -971717307);
      Buffer2.writeByteChecked(buffer, 548012203 * this.areaVolume, -1999776274);
      Buffer2.writeByteChecked(buffer, 1975834693 * this.ambientVolume, -346445323);
      Buffer2.writeByteChecked(buffer, this.muted ? 1 : 0, 734493994);
      Buffer2.writeIntChecked(buffer, this.chatFilter * -1246914735, (byte) 117);
      Buffer2.writeByteChecked(buffer, -879403025 * this.displayMode, -660357018);
      Buffer2.writeByteChecked(buffer, this.hidden ? 1 : 0, -676986248);
      return buffer;
   }

   boolean getHideUsernameRaw() {
      return this.hideUsername;
   }

   /**
    * Returns the raw double; only the encoders scale it by 100.
    */
   public static double getScale(UserPreferences preferences, int guard) {
      if (preferences == null) {
         preferences.getScaleAlt(guard);
      }

      try {
         return preferences.scale;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "cn.aa(" + ')');
      }
   }

   boolean isChatEnabledState() {
      return this.chatEnabled;
   }

   public boolean getRememberLogin() {
      return this.rememberLogin;
   }

   boolean chatEnabledFlag() {
      return this.chatEnabled;
   }

   /**
    * Whether a key/value setting is stored under this key hash (hashSettingKey of its name).
    */
   boolean contains(int keyHash, int guard) {
      return this.savedSettings.containsKey(keyHash);
   }

   /**
    * The window mode for the script ops: 1 fixed size, 2 resizable.
    */
   public static int getOption(UserPreferences preferences, int guard) {
      return preferences.getDisplayModeRaw();
   }

   /**
    * Sets the window mode (1 or 2) for the script ops; it is saved and the game loop lays the
    * window out again.
    */
   public static void setOption(UserPreferences preferences, int mode, byte guard) {
      preferences.setDisplayMode(mode, guard);
   }

   /**
    * Hashes the key case-insensitively, so "Foo" and "foo" test the same entry.
    */
   boolean hasSetting(String key, int guard) {
      try {
         int hash = this.hashSettingKey(key, -1938503540);
         return this.savedSettings.containsKey(hash);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "cn.be(" + ')');
      }
   }

   /**
    * Goes through ClientContext.instance, as postAreaVolumeChanged does.
    */
   public void postMusicVolumeChanged(int guard) {
      ClientContext.instance.getCallbacks().post(new VolumeChanged(VolumeChanged.Type.MUSIC));
   }

   /**
    * Assigns hideUsername, not rememberLogin, and reports tag 67.
    */
   void setRememberLoginAlt(boolean hide) {
      this.hideUsername = hide;
      ClientContext.notifyChanged((byte) 67);
   }

   /**
    * Stores volume * 676696281, the factor the parser uses; getMasterVolume and the encoders read
    * it back through -1409945751.
    */
   public static void setMasterVolume(UserPreferences preferences, int volume) {
      if (preferences == null) {
         preferences.setChatFilterScaled(volume);
      }

      preferences.masterVolume = volume * 676696281;
      ClientContext.notifyChanged((byte) 104);
   }

   public boolean isMuted(int guard) {
      try {
         return this.muted;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "cn.al(" + ')');
      }
   }

   /**
    * The stored value feeds getBrightness, which divides the level by 100. For example, a level of
    * 50 reads back as 0.5f.
    */
   void setBrightnessValue(int brightness, int guard) {
      try {
         this.brightness = brightness * -1662110707;
         ClientContext.notifyChanged((byte) 103);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "cn.by(" + ')');
      }
   }

   /**
    * Always flips muted, whatever the current value.
    */
   void toggleMuted() {
      applyMuted(this, !this.muted, 1286286953);
   }

   int getDisplayMode(byte guard) {
      try {
         return this.displayMode * -879403025;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "cn.bj(" + ')');
      }
   }

   public boolean getMuted() {
      return this.muted;
   }

   /**
    * Fields not set here keep Java defaults: chatEnabled, rememberLogin and chatFilter are false
    * or 0, and savedSettings starts empty. Each of the three volume posts fires during
    * construction. The final resetMasterVolume makes this default's master level 2, whereas the
    * parsing constructor starts at level 1.
    */
   UserPreferences() {
      this.scale = 0.8D;
      this.musicVolume = 1412552975;
      this.hideUsername = false;
      this.muted = false;
      this.postMusicVolumeChanged(-1);
      this.effectsVolume = -505452415;
      this.postEffectsVolumeChanged(-1);
      this.areaVolume = 1592461181;
      this.postAreaVolumeChanged(-1);
      this.ambientVolume = 407602547;
      this.storedUsername = null;
      this.masterVolume = 676696281;
      this.displayMode = 982390903;
      this.brightness = 1292653844;
      this.hidden = false;
      this.touch(true, (byte) 64);
      this.resetMasterVolume();
   }

   int getAreaVolumeValue() {
      return 548012203 * this.areaVolume;
   }

   void setMutedAlt(boolean muted) {
      this.muted = muted;
      ClientContext.notifyChanged((byte) 14);
   }

   float getBrightnessValue() {
      return (float) (1539521221 * this.brightness) / 100.0F;
   }

   void setChatFilterAlt(int filter) {
      chatFilter = filter * -577891919;
      ClientContext.notifyChanged((byte) 59);
   }

   void setScaleValue(double scale) {
      this.scale = scale;
      ClientContext.notifyChanged((byte) 42);
   }

   int getMusicVolumeRaw() {
      return musicVolume * -714800751;
   }

   public static boolean hasSettingStatic(UserPreferences preferences, String key) {
      if (preferences == null) {
         preferences.getAmbientLevel();
      }

      int hash = preferences.hashSettingKey(key, -1684341546);
      return preferences.savedSettings.containsKey(hash);
   }

   UserPreferences(Buffer2 buffer) {
      this.scale = 0.8D;
      this.musicVolume = 1412552975;
      this.hideUsername = false;
      this.muted = false;
      // Posting during construction goes through ClientContext.instance. That must be non-null
      // before any UserPreferences is built, including the default instance every loader creates
      // first.
      this.postMusicVolumeChanged(-1);
      this.effectsVolume = -505452415;
      this.postEffectsVolumeChanged(-1);
      this.areaVolume = 1592461181;
      this.postAreaVolumeChanged(-1);
      this.ambientVolume = 407602547;
      this.storedUsername = null;
      this.masterVolume = 676696281;
      this.displayMode = 982390903;
      this.brightness = 1292653844;
      this.hidden = false;
      // A null buffer, null data or a zero-length array keeps every default.
      if (buffer != null && (buffer.data != null && buffer.data.length != 0)) {
         // The version decides how many fields follow. Anything above 12 falls to the else branch
         // and keeps the defaults.
         int version = Buffer2.readUnsignedByte(buffer, (byte) 0);
         if (version >= 0 && version <= 12) {
            int chatFlag = Buffer2.readUnsignedByte(buffer, (byte) 5);
            // Only a byte of 1 enables chat; any other value leaves the default false.
            if (chatFlag == 1) {
               this.chatEnabled = true;
            }

            // Each version gate reads one more field in the order the encoders write them. A
            // version 6 file yields chat, remember, master, the settings, username and
            // hideUsername, then stops, and scale and the volumes keep their defaults.
            if (version > 1) {
               this.rememberLogin = Buffer2.readUnsignedByte(buffer, (byte) -39) == 1;
            }

            if (version > 3) {
               this.masterVolume = Buffer2.readUnsignedByte(buffer,
                                                                  (byte) -102) * 676696281;
            }

            // Version 3 reads the settings without a master byte; the map still follows the master
            // slot in the encoder's order.
            if (version > 2) {
               int count = Buffer2.readUnsignedByte(buffer, (byte) 30);

               // Entries are put in file order with no cap at 10; up to 255 can load. A duplicate
               // key keeps its first position and takes the later value.
               for (int i = 0; i < count; ++i) {
                  int key = Buffer2.readInt(buffer, (byte) -100);
                  int value = Buffer2.readInt(buffer, (byte) -7);
                  this.savedSettings.put(key, value);
               }
            }

            if (version > 4) {
               this.storedUsername = buffer.readStringPrefixed(1190740320);
            }

            if (version > 5) {
               this.hideUsername = buffer.readBoolean(-2015623347);
            }

            if (version > 6) {
               // A byte of 80 gives a scale of 0.8, the default.
               this.scale = (double) Buffer2.readUnsignedByte(buffer, (byte) 6) / 100.0D;
               this.musicVolume = Buffer2.readUnsignedByte(buffer, (byte) -11) * 180215665;
               // These posts repeat the ones made for the defaults above, so a load from version 7
               // or later posts each of the music, effects and area events twice.
               this.postMusicVolumeChanged(-1);
               this.effectsVolume = Buffer2.readUnsignedByte(buffer,
                                                                   (byte) 90) * 875304703;
               this.postEffectsVolumeChanged(-1);
               this.areaVolume = Buffer2.readUnsignedByte(buffer,
                                                                (byte) 54) * -1441662461;
               this.postAreaVolumeChanged(-1);
            }

            if (version > 7) {
               this.ambientVolume = Buffer2.readUnsignedByte(buffer,
                                                                   (byte) 14) * -407602547;
            }

            if (version > 8) {
               this.muted = Buffer2.readUnsignedByte(buffer, (byte) -71) == 1;
            }

            if (version > 9) {
               // Read as a full int, matching the encoders' writeIntChecked.
               this.chatFilter = Buffer2.readInt(buffer, (byte) -65) * -577891919;
            }

            if (version > 10) {
               this.displayMode = Buffer2.readUnsignedByte(buffer,
                                                                 (byte) 36) * 1241886479;
            }

            if (version > 11) {
               // The byte is read only to consume it, and hidden stays false whatever was stored.
               Buffer2.readUnsignedByte(buffer, (byte) -44);
               this.hidden = false;
            }
         } else {
            this.touch(true, (byte) 64);
         }
      } else {
         this.touch(true, (byte) 64);
      }
   }

   public boolean getMutedFlag() {
      return this.muted;
   }

   void setRememberLoginFromIndex(int volume) {
      musicVolume = volume * 180215665;
      ClientContext.notifyChanged((byte) 94);
   }

   void setAmbientVolumeRaw(int volume) {
      ambientVolume = volume * 1121642689;
      ClientContext.notifyChanged((byte) 39);
   }

   int getAreaVolumeRaw() {
      return 548012203 * this.areaVolume;
   }

   /**
    * Computes hash * 31 + c over the lower-cased text; (hash << 5) - hash is hash * 31. "ab" gives
    * 97 and then 97 * 31 + 98 = 3105, and "AB" gives the same. Overflow wraps silently, and an
    * empty string gives 0.
    */
   public static int hashString(UserPreferences preferences, String text) {
      if (preferences == null) {
         preferences.getBrightnessValue();
      }

      String lower = text.toLowerCase();
      int length = lower.length();
      int hash = 0;

      for (int i = 0; i < length; ++i) {
         hash = (hash << 5) - hash + lower.charAt(i);
      }

      return hash;
   }

   int getAreaVolumeAlt() {
      return this.areaVolume * 364138915;
   }

   /**
    * Same hash as hashSettingKey, without the guard check, so it yields matching map keys.
    */
   int hashKey(String text) {
      String lower = text.toLowerCase();
      int length = lower.length();
      int hash = 0;

      for (int i = 0; i < length; ++i) {
         hash = (hash << 5) - hash + lower.charAt(i);
      }

      return hash;
   }

   /**
    * A null text becomes "", so actor.overheadText is never null after this call.
    */
   public static void setRawString(ActorEntity actor, String text) {
      if (actor == null) {
         actor.clearText();
      }

      actor.overheadText = null == text ? "" : text;
   }

   void setAreaVolumeAlt(int volume) {
      this.areaVolume = volume * 913794755;
      ClientContext.notifyChanged((byte) 113);
   }

   void setAreaVolumeRaw(int volume) {
      this.areaVolume = volume * -1441662461;
      ClientContext.notifyChanged((byte) 93);
   }

   /**
    * Toggles muted through applyMuted; chatEnabled is not touched.
    */
   public static void setChatEnabledStatic(UserPreferences preferences) {
      applyMuted(preferences, !preferences.muted, 101922610);
   }

   /**
    * Same computation as getBrightness.
    */
   public static float getBrightnessFor(UserPreferences preferences, int guard) {
      if (preferences == null) {
         return preferences.getEffectsVolumeScaled(guard);
      } else {
         try {
            return (float) (1539521221 * preferences.brightness) / 100.0F;
         } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "cn.bf(" + ')');
         }
      }
   }

   String getStoredUsername() {
      return this.storedUsername;
   }

   /**
    * Same eviction and put as putSetting, reported with tag 73.
    */
   public static void putSettingAlt(UserPreferences preferences, String key, int value) {
      if (preferences == null) {
         preferences.getBrightness();
      }

      int hash = preferences.hashSettingKey(key, -1737358803);
      if (preferences.savedSettings.size() >= 10 && !preferences.savedSettings.containsKey(hash)) {
         Iterator iterator = preferences.savedSettings.entrySet().iterator();
         iterator.next();
         iterator.remove();
      }

      preferences.savedSettings.put(hash, value);
      ClientContext.notifyChanged((byte) 73);
   }

   String getStoredUsernameAlt() {
      return this.storedUsername;
   }

   String getStoredUsernameRaw() {
      return this.storedUsername;
   }

   /**
    * Same as setStoredUsername under tag 47 instead of 28.
    */
   void setStoredUsernameRaw(String username) {
      this.storedUsername = username;
      ClientContext.notifyChanged((byte) 47);
   }

   int getAmbientVolumeAlt() {
      return ambientVolume * 1975834693;
   }

   /**
    * Same hash as hashSettingKey, without the guard check.
    */
   int hashName(String text) {
      String lower = text.toLowerCase();
      int length = lower.length();
      int hash = 0;

      for (int i = 0; i < length; ++i) {
         hash = (hash << 5) - hash + lower.charAt(i);
      }

      return hash;
   }

   /**
    * Uses the same factor as getEffectsVolume; getState and getSoundVolume return this.
    */
   @Override
   public int getSoundEffectVolume() {
      return 1522723071 * this.effectsVolume;
   }

   int getMasterVolumeAlt() {
      return masterVolume * -1409945751;
   }

   int getMasterVolumeRaw() {
      return masterVolume * -1409945751;
   }

   /**
    * Stores with setAreaVolume's factor, so getAreaSoundEffectVolume returns the value passed in.
    */
   @Override
   public void setAreaSoundEffectVolume(int volume) {
      this.areaVolume = volume * -1441662461;
   }

   void setMasterVolumeAlt(int volume) {
      this.masterVolume = 676696281 * volume;
      ClientContext.notifyChanged((byte) 46);
   }

   /**
    * Produces the same byte layout as encodeSettings, without guard checks.
    */
   Buffer2 encodeSettingsFull() {
      Buffer2 buffer = new Buffer2(419, true);
      Buffer2.writeByteChecked(buffer, 12, -1550439484);
      Buffer2.writeByteChecked(buffer, chatEnabled ? 1 : 0, 259459692);
      Buffer2.writeByteChecked(buffer, rememberLogin ? 1 : 0, 570912655);
      Buffer2.writeByteChecked(buffer, -1409945751 * masterVolume, 955907851);
      Buffer2.writeByteChecked(buffer, savedSettings.size(), -1552323767);
      Iterator iterator = savedSettings.entrySet().iterator();

      while (iterator.hasNext()) {
         Map.Entry entry = (Map.Entry) iterator.next();
         Buffer2.writeIntChecked(buffer, (int) entry.getKey(), (byte) 114);
         Buffer2.writeIntChecked(buffer, (int) entry.getValue(), (byte) 106);
      }

      buffer.writeString(storedUsername != null ? storedUsername : "", 1294784421);
      Buffer2.writeBoolean(buffer, hideUsername, -796463088);
      Buffer2.writeByteChecked(buffer, (int) (100.0D * scale), 41788750);
      Buffer2.writeByteChecked(buffer, musicVolume * -714800751, 1657637839);
      Buffer2.writeByteChecked(buffer, effectsVolume * 1522723071, 1731605578);
      Buffer2.writeByteChecked(buffer, 548012203 * areaVolume, 138620513);
      Buffer2.writeByteChecked(buffer, 1975834693 * ambientVolume, 321089150);
      Buffer2.writeByteChecked(buffer, muted ? 1 : 0, -1612176909);
      Buffer2.writeIntChecked(buffer, chatFilter * -1246914735, (byte) 119);
      Buffer2.writeByteChecked(buffer, -879403025 * displayMode, -1706898520);
      Buffer2.writeByteChecked(buffer, hidden ? 1 : 0, 550366593);
      return buffer;
   }

   boolean isChatEnabledCheck() {
      return chatEnabled;
   }

   // Case-insensitive string hash (31 * hash + c over the lower-cased text)
   int hashSettingKey(String text, int guard) {
      // For non-empty text, guard must be below -1656070255, or the first character throws. Every
      // caller in this class passes a value in range, such as -2143071321. An empty string returns
      // 0 without reaching the check.
      try {
         String lower = text.toLowerCase();
         int length = lower.length();
         int hash = 0;

         for (int i = 0; i < length; ++i) {
            if (guard >= -1656070255) {
               throw new IllegalStateException();
            }

            hash = (hash << 5) - hash + lower.charAt(i);
         }

         return hash;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "cn.bh(" + ')');
      }
   }

   int getAmbientVolumeCopy() {
      return musicVolume * 1160517970;
   }

   /**
    * Same eviction rule as putSetting, reported with tag 17.
    */
   void putSettingValue(String key, int value) {
      int hash = this.hashSettingKey(key, -2134468946);
      if (this.savedSettings.size() >= 10 && !this.savedSettings.containsKey(hash)) {
         Iterator iterator = this.savedSettings.entrySet().iterator();
         iterator.next();
         iterator.remove();
      }

      this.savedSettings.put(hash, value);
      ClientContext.notifyChanged((byte) 17);
   }

   /**
    * Stores with setEffectsVolume's factor, so getSoundEffectVolume returns the value passed in.
    */
   @Override
   public void setSoundEffectVolume(int volume) {
      this.effectsVolume = volume * 875304703;
   }

   /**
    * Same eviction and put as putSetting. A guard of 1572692122 throws as soon as the map holds 10
    * or more entries, even when the key is already present.
    */
   public static void putBoundedSetting(UserPreferences preferences, String key, int value,
                                        int guard) {
      if (preferences == null) {
         preferences.putBoundedSettingInstance(key, value, value);
      }

      try {
         int hash = preferences.hashSettingKey(key, -1935000952);
         if (preferences.savedSettings.size() >= 10) {
            if (guard == 1572692122) {
               throw new IllegalStateException();
            }

            if (!preferences.savedSettings.containsKey(hash)) {
               if (guard == 1572692122) {
                  throw new IllegalStateException();
               }

               Iterator iterator = preferences.savedSettings.entrySet().iterator();
               iterator.next();
               iterator.remove();
            }
         }

         preferences.savedSettings.put(hash, value);
         ClientContext.notifyChanged((byte) 59);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "cn.br(" + ')');
      }
   }

   /**
    * Same hash as hashSettingKey, without the guard check.
    */
   int hashUsername(String text) {
      String lower = text.toLowerCase();
      int length = lower.length();
      int hash = 0;

      for (int i = 0; i < length; ++i) {
         hash = (hash << 5) - hash + lower.charAt(i);
      }

      return hash;
   }

   /**
    * Same as setDisplayMode, including the Viewport.refresh, but reports tag 92.
    */
   void setDisplayModeAlt(int mode) {
      displayMode = 1241886479 * mode;
      Viewport.refresh((byte) 1);
      ClientContext.notifyChanged((byte) 92);
   }

   int getDisplayModeRaw() {
      return displayMode * -879403025;
   }

   int getDisplayModeScaled() {
      return displayMode * 1042433507;
   }

   /**
    * Same as setRememberLogin without the try/wrap.
    */
   void setRememberLoginFlag(boolean remember) {
      rememberLogin = remember;
      ClientContext.notifyChanged((byte) 66);
   }

   /**
    * Stores with the parser's ambient factor and reports tag 60.
    */
   public static void setAmbientVolumeStatic(UserPreferences preferences, int volume, short guard) {
      if (preferences == null) {
         preferences.setEffectsVolumeBase(volume, guard);
      }

      try {
         preferences.ambientVolume = volume * -407602547;
         ClientContext.notifyChanged((byte) 60);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "cn.bm(" + ')');
      }
   }

   /**
    * Same steps as loadSettings, differing only in the byte arguments passed to the store calls.
    */
   static UserPreferences loadSettingsSecondary() {
      BackingStore store = null;
      UserPreferences preferences = new UserPreferences();

      try {
         store = StorageMode.openPreferences("", PathConfig.directory.path,
                                            false,
                                            (byte) 71);
         byte[] data = new byte[(int) BackingStore.length(store, (byte) 98)];
         int offset = 0;

         while (offset < data.length) {
            int read = store.read(data, offset, data.length - offset, -1860757026);
            if (read == -1) {
               throw new IOException();
            }

            offset += read;
         }

         preferences = new UserPreferences(new Buffer2(data));
      } catch (Exception e) {
      }

      try {
         if (null != store) {
            store.close((byte) 28);
         }
      } catch (Exception e) {
      }

      return preferences;
   }

   void setEffectsVolumeScaled(int value) {
      brightness = value * 2117055099;
      ClientContext.notifyChanged((byte) 121);
   }

   /**
    * Uses setBrightnessValue's factor, reported with tag 81.
    */
   void setBrightnessRaw(int value) {
      brightness = value * -1662110707;
      ClientContext.notifyChanged((byte) 81);
   }

   void setBrightnessAlt(int value) {
      brightness = value * 1106004157;
      ClientContext.notifyChanged((byte) 73);
   }

   boolean isHiddenState() {
      return hidden;
   }

   boolean isHiddenValue() {
      return hidden;
   }

   boolean isHiddenFlag() {
      return hidden;
   }

   /**
    * Of the music setters, this one posts the MUSIC event; setMusicVolume, setMusicVolumeStatic
    * and setRememberLoginFromIndex store the same product without it.
    */
   public static void setMusicVolumeChanged(UserPreferences preferences, int volume, int guard) {
      if (preferences == null) {
         preferences.setDisplayModeFull(volume, volume);
      }

      try {
         preferences.musicVolume = volume * 180215665;
         preferences.postMusicVolumeChanged(-1);
         ClientContext.notifyChanged((byte) 43);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "cn.am(" + ')');
      }
   }

   boolean isHiddenCheck() {
      return hidden;
   }

   void setHiddenState(boolean hidden) {
      this.hidden = hidden;
      ClientContext.notifyChanged((byte) 80);
   }

   int getChatFilterAlt() {
      return chatFilter * -1246914735;
   }

   @Override
   public boolean getHideUsername() {
      return hideUsername;
   }

   /**
    * Same as setRememberLogin under tag 53.
    */
   void setRememberLoginValue(boolean remember) {
      rememberLogin = remember;
      ClientContext.notifyChanged((byte) 53);
   }

   boolean isChatEnabledFlag() {
      return chatEnabled;
   }

   int getMasterVolumeScaled(int guard) {
      try {
         return masterVolume * -714800751;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "cn.aq(" + ')');
      }
   }

   /**
    * Same storage, refresh and tag as setDisplayMode.
    */
   void setDisplayModeFull(int mode, int guard) {
      try {
         this.displayMode = mode * 1241886479;
         Viewport.refresh((byte) 1);
         ClientContext.notifyChanged((byte) 96);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "cn.bk(" + ')');
      }
   }

   void setDisplayModeBase(int mode, int guard) {
      try {
         this.displayMode = mode * 875304703;
         this.postAreaVolumeChanged(-1);
         ClientContext.notifyChanged((byte) 72);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "cn.ao(" + ')');
      }
   }

   void setEffectsVolumeAlt(int volume, byte guard) {
      try {
         this.effectsVolume = volume * 676696281;
         ClientContext.notifyChanged((byte) 19);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "cn.bz(" + ')');
      }
   }

   void setEffectsVolumeBase(int volume, short guard) {
      try {
         this.effectsVolume = volume * -407602547;
         ClientContext.notifyChanged((byte) 60);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "cn.bm(" + ')');
      }
   }

   /**
    * Sets chatEnabled and reports tag 127.
    */
   public static void applyChatEnabled(UserPreferences preferences, boolean enabled) {
      if (preferences == null) {
         preferences.getMutedFlag();
      }

      preferences.chatEnabled = enabled;
      ClientContext.notifyChanged((byte) 127);
   }

   /**
    * Sets hideUsername and reports tag 68.
    */
   public static void setHideUsernameStatic(UserPreferences preferences, boolean hide,
                                            byte guard) {
      if (preferences == null) {
         preferences.setHiddenAlt(hide, guard);
      }

      try {
         preferences.hideUsername = hide;
         ClientContext.notifyChanged((byte) 68);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "cn.ay(" + ')');
      }
   }

   public double getScaleValue() {
      return this.scale;
   }

   public double getScaleAlt(int guard) {
      try {
         return this.scale;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "cn.aa(" + ')');
      }
   }

   /**
    * Stores with the parser's music factor; no MUSIC event is posted.
    */
   public static void setMusicVolumeStatic(UserPreferences preferences, int volume) {
      if (preferences == null) {
         preferences.isChatEnabledFlag();
      }

      preferences.musicVolume = volume * 180215665;
      ClientContext.notifyChanged((byte) 17);
   }

   void setHiddenAlt(boolean hidden, byte guard) {
      try {
         this.hidden = hidden;
         ClientContext.notifyChanged((byte) 68);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "cn.ay(" + ')');
      }
   }

   /**
    * Stores with setMasterVolume's factor but reports tag 19.
    */
   public static void setMasterVolumeStatic(UserPreferences preferences, int volume, byte guard) {
      if (preferences == null) {
         preferences.setEffectsVolumeAlt(volume, guard);
      }

      try {
         preferences.masterVolume = volume * 676696281;
         ClientContext.notifyChanged((byte) 19);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "cn.bz(" + ')');
      }
   }

   /**
    * Instance form of putBoundedSetting, with the same eviction and the same guard throw.
    */
   void putBoundedSettingInstance(String key, int value, int guard) {
      try {
         int hash = this.hashSettingKey(key, -1935000952);
         if (this.savedSettings.size() >= 10) {
            if (guard == 1572692122) {
               throw new IllegalStateException();
            }

            if (!this.savedSettings.containsKey(hash)) {
               if (guard == 1572692122) {
                  throw new IllegalStateException();
               }

               Iterator iterator = this.savedSettings.entrySet().iterator();
               iterator.next();
               iterator.remove();
            }
         }

         this.savedSettings.put(hash, value);
         ClientContext.notifyChanged((byte) 59);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "cn.br(" + ')');
      }
   }

   float getEffectsVolumeScaled(int guard) {
      try {
         return (float) (1539521221 * this.effectsVolume) / 100.0F;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "cn.bf(" + ')');
      }
   }

   boolean isChatEnabledCheckAlt() {
      return this.chatEnabled;
   }

   void setHideUsernameAlt(boolean hide, int guard) {
      try {
         this.hideUsername = hide;
         ClientContext.notifyChanged((byte) 97);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "cn.au(" + ')');
      }
   }

   Buffer2 encodeSettingsInstance(byte guard) {
      try {
         Buffer2 buffer = new Buffer2(419, true);
         Buffer2.writeByteChecked(buffer, 12, -1645037526);
         int flag;
         if (this.hideUsername) {
            if (guard == 0) {
               throw new IllegalStateException();
            }

            flag = 1;
         } else {
            flag = 0;
         }

         Buffer2.writeByteChecked(buffer, flag, -739360213);
         if (this.chatEnabled) {
            if (guard == 0) {
               throw new IllegalStateException();
            }

            flag = 1;
         } else {
            flag = 0;
         }

         Buffer2.writeByteChecked(buffer, flag, -1994661836);
         Buffer2.writeByteChecked(buffer, -1409945751 * this.musicVolume, -1298659040);
         Buffer2.writeByteChecked(buffer, this.savedSettings.size(), -339693694);
         Iterator iterator = this.savedSettings.entrySet().iterator();

         while (iterator.hasNext()) {
            if (guard == 0) {
               throw new IllegalStateException();
            }

            Map.Entry entry = (Map.Entry) iterator.next();
            Buffer2.writeIntChecked(buffer, ((Integer) entry.getKey()), (byte) 122);
            Buffer2.writeIntChecked(buffer, ((Integer) entry.getValue()), (byte) 88);
         }

         String username;
         if (this.storedUsername != null) {
            if (guard == 0) {
               throw new IllegalStateException();
            }

            username = this.storedUsername;
         } else {
            username = "";
         }

         buffer.writeString(username, 1851466251);
         Buffer2.writeBoolean(buffer, this.muted, -796463088);
         Buffer2.writeByteChecked(buffer, (int) (100.0D * this.scale), 72539156);
         Buffer2.writeByteChecked(buffer, this.masterVolume * -714800751, -1522056896);
         Buffer2.writeByteChecked(buffer, this.masterVolume * 1522723071, 926793668);
         Buffer2.writeByteChecked(buffer, 548012203 * this.musicVolume, 1165353420);
         Buffer2.writeByteChecked(buffer, 1975834693 * this.ambientVolume, -407394719);
         if (this.chatEnabled) {
            if (guard == 0) {
               throw new IllegalStateException();
            }

            flag = 1;
         } else {
            flag = 0;
         }

         Buffer2.writeByteChecked(buffer, flag, 594662530);
         Buffer2.writeIntChecked(buffer, this.brightness * -1246914735, (byte) 113);
         Buffer2.writeByteChecked(buffer, -879403025 * this.displayMode, -1332170271);
         Buffer2.writeByteChecked(buffer, this.chatEnabled ? 1 : 0, 533898885);
         return buffer;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "cn.av(" + ')');
      }
   }

   void setEffectsVolumeFromRaw(int volume) {
      this.effectsVolume = volume * 180215665;
      ClientContext.notifyChanged((byte) 12);
   }

   int getEffectsVolumeAltValue() {
      return -879403025 * this.effectsVolume;
   }

   public static boolean isHideUsernameStatic(UserPreferences preferences) {
      return preferences.hideUsername;
   }

   void setChatFilterScaled(int filter) {
      this.chatFilter = filter * 676696281;
      ClientContext.notifyChanged((byte) 104);
   }

   int getChatFilterState(int guard) {
      try {
         return -1409945751 * this.chatFilter;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "cn.bd(" + ')');
      }
   }
}
