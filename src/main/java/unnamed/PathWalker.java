/*
 * Tracks the loading of a target region's files from a host archive as a staged sequence. Stages
 * below 33 wait for a primary group file, stage 33 waits for a secondary file, and stage 66 either
 * finishes or, in the label-based variants, waits for a tertiary file before setting finished. The
 * setTarget, assignTarget, retarget and resetTarget methods reset the stage and take one step
 * immediately; later advance calls resume at the file that was unavailable last time.
 * Version-keyed variants load by the target's version id, and label-keyed variants load by its
 * label. The file also holds static helpers that redraw the minimap, begin a region load from a
 * server buffer, and set the shared host archives.
 */
package unnamed;

public class PathWalker {
  /**
   * The archive queried for every file; it is set once by the constructor.
   */
  Archive host;
  boolean finished;
  /**
   * Stored scaled. Every read multiplies it by 445046621 before comparing it with STATE_LIMIT or
   * 66.
   */
  int state;
  static final int MAX_STEPS = 100;
  WorldMapRegion2 target;
  static final int STATE_LIMIT = 33;
  static ArchiveEntry sharedCache;

  /**
   * With no target, marks the walk finished at once. Otherwise it tries the primary file and then
   * the secondary, both keyed by the target's version. A false result from tryLoadFile returns
   * early with the stage unchanged, so the next call retries the same file. Returns the stage
   * after the multiplier is applied.
   */
  int advance() {
    if (target == null) {
      state = 1402900404;
      finished = true;
      return state * 445046621;
    } else {
      if (state * 445046621 < STATE_LIMIT) {
        if (!host.tryLoadFile(-2093553943 * ArchiveGroup.PRIMARY.id, WorldMapRegion2.getVersionStatic(target, -143778459), 1396740680)) {
          return 445046621 * state;
        }

        // Records that the primary file is loaded. The following checks are separate ifs rather
        // than else branches, so later stages can proceed in the same call.
        state = -267187307;
      }

      if (state * 445046621 == STATE_LIMIT) {
        if (!host.tryLoadFile(ArchiveGroup.SECONDARY.id * -2093553943, WorldMapRegion2.getVersionStatic(target, -143778459), 1489445388)) {
          return state * 445046621;
        }

        state = -534374614;
      }

      if (state * 445046621 == 66) {
        state = 1402900404;
        finished = true;
      }

      return 445046621 * state;
    }
  }

  /**
   * A null region does nothing. A region with the same version as the current target is ignored,
   * so repeated calls do not restart loading. Otherwise the stage resets to 0 and one step runs at
   * once: label-based stepping when the scaled client revision is below 238, version-based
   * stepping otherwise. On these paths check must equal 16711935 or the method throws.
   */
  void setTarget(WorldMapRegion2 region, int check) {
    try {
      if (null == region) {
        if (check != 16711935) {
          throw new IllegalStateException();
        }
      } else {
        if (null != this.target) {
          if (check != 16711935) {
            throw new IllegalStateException();
          }

          if (WorldMapRegion2.getVersionStatic(region, -143778459) == WorldMapRegion2.getVersionStatic(this.target, -143778459)) {
            if (check != 16711935) {
              throw new IllegalStateException();
            }

            return;
          }
        }

        this.target = region;
        // Resetting state and finished together is what makes the stepper start from the primary
        // file for the new region instead of resuming a previous walk.
        state = 0;
        finished = false;
        if (2080132325 * ClientVersion.revision < 238) {
          if (check != 16711935) {
            throw new IllegalStateException();
          }

          stepWith(this, -1917855817);
        } else {
          this.advanceChecked((byte) 25);
        }
      }

    } catch (RuntimeException e) {
      throw ErrorWrapper.wrap(e, "wt.ak(" + ')');
    }
  }

  PathWalker(Archive host) {
    this.finished = false;
    this.state = 0;
    this.host = host;
  }

  /**
   * Static counterpart of setTarget with the same same-version skip and revision-based choice of
   * stepper, but with no check argument.
   */
  public static void assignTarget(PathWalker walker, WorldMapRegion2 region) {
    if (walker == null) {
      walker.advanceAlt();
    }

    if (null == region) {
    } else if (null == walker.target || WorldMapRegion2.getVersionStatic(region, -143778459) != WorldMapRegion2.getVersionStatic(walker.target, -143778459)) {
      walker.target = region;
      walker.state = 0;
      walker.finished = false;
      if (2080132325 * ClientVersion.revision < 238) {
        stepWith(walker, -990483017);
      } else {
        walker.advanceChecked((byte) 89);
      }
    }
  }

  /**
   * Follows the same version-keyed stage sequence as advance.
   */
  int advanceAlt() {
    if (target == null) {
      state = 1402900404;
      finished = true;
      return state * 445046621;
    } else {
      if (state * 445046621 < STATE_LIMIT) {
        if (!host.tryLoadFile(-2093553943 * ArchiveGroup.PRIMARY.id, WorldMapRegion2.getVersionStatic(target, -143778459), 1911538439)) {
          return 445046621 * state;
        }

        state = -267187307;
      }

      if (state * 445046621 == STATE_LIMIT) {
        if (!host.tryLoadFile(ArchiveGroup.SECONDARY.id * -2093553943, WorldMapRegion2.getVersionStatic(target, -143778459), -305976435)) {
          return state * 445046621;
        }

        state = -534374614;
      }

      if (state * 445046621 == 66) {
        state = 1402900404;
        finished = true;
      }

      return 445046621 * state;
    }
  }

  /**
   * Follows the same version-keyed sequence as advance, but check must be above 9 whenever a stage
   * is entered, or it throws and the exception is wrapped.
   */
  int advanceChecked(byte check) {
    try {
      if (target == null) {
        state = 1402900404;
        finished = true;
        return state * 445046621;
      } else {
        if (state * 445046621 < STATE_LIMIT) {
          if (check <= 9) {
            throw new IllegalStateException();
          }

          if (!host.tryLoadFile(-2093553943 * ArchiveGroup.PRIMARY.id, WorldMapRegion2.getVersionStatic(target, -143778459), -1453364656)) {
            if (check <= 9) {
              throw new IllegalStateException();
            }

            return 445046621 * state;
          }

          state = -267187307;
        }

        if (state * 445046621 == STATE_LIMIT) {
          if (check <= 9) {
            throw new IllegalStateException();
          }

          if (!host.tryLoadFile(-2093553943 * ArchiveGroup.SECONDARY.id, WorldMapRegion2.getVersionStatic(target, -143778459), 795994315)) {
            if (check <= 9) {
              throw new IllegalStateException();
            }

            return state * 445046621;
          }

          state = -534374614;
        }

        if (state * 445046621 == 66) {
          if (check <= 9) {
            throw new IllegalStateException();
          }

          state = 1402900404;
          finished = true;
        }

        return 445046621 * state;
      }
    } catch (RuntimeException e) {
      throw ErrorWrapper.wrap(e, "wt.ag(" + ')');
    }
  }

  /**
   * Builds a new array on every call in the fixed order INITIAL, MIDDLE, FINAL.
   */
  public static StepType[] getStepTypes(int check) {
    try {
      return new StepType[]{StepType.INITIAL, StepType.MIDDLE, StepType.FINAL};
    } catch (RuntimeException e) {
      throw ErrorWrapper.wrap(e, "wt.ak(" + ')');
    }
  }

  /**
   * Applies the same retargeting rule as assignTarget to this instance.
   */
  void retarget(WorldMapRegion2 region) {
    if (null == region) {
    } else if (null == this.target || WorldMapRegion2.getVersionStatic(region, -143778459) != WorldMapRegion2.getVersionStatic(this.target, -143778459)) {
      this.target = region;
      state = 0;
      finished = false;
      if (2080132325 * ClientVersion.revision < 238) {
        stepWith(this, 724430590);
      } else {
        this.advanceChecked((byte) 121);
      }
    }
  }

  /**
   * Fills the minimap sprite with 1, then for each inner tile 1..102 draws the tile on the given
   * plane unless its flags have a bit of mask 24 set. It also draws the plane above when that
   * plane's flag has bit 8 set. It then draws location shapes in randomly tinted colours, collects
   * minimap icons for objects whose map element is shown, and uploads the widget. Check must stay
   * below 1852548298.
   */
  static final void buildScene(int plane, int check) {
    try {
      int[] pixels = MinimapState.sprite.pixels;
      int length = pixels.length;

      int i;
      for (i = 0; i < length; ++i) {
        if (check >= 1852548298) {
          throw new IllegalStateException();
        }

        pixels[i] = 1;
      }

      for (i = 1; i < 103; ++i) {
        if (check >= 1852548298) {
          throw new IllegalStateException();
        }

        // Rows of tiles are 2048 ints apart, which is four lines of the 512 stride passed to
        // drawTile. The offset counts down as i grows: for i=1 it is 24628+102*2048=233524, and
        // for i=102 it is 26676.
        int offset = 24628 + (103 - i) * 2048;

        for (int x = 1; x < 103; ++x) {
          if (check >= 1852548298) {
            throw new IllegalStateException();
          }

          if (0 == (AsyncSecureRandom.defaultWorldView.tileFlags[plane][x][i] & 24)) {
            if (check >= 1852548298) {
              throw new IllegalStateException();
            }

            AsyncSecureRandom.defaultWorldView.scene.drawTile(pixels, offset, 512, plane, x, i);
          }

          if (plane < 3) {
            if (check >= 1852548298) {
              throw new IllegalStateException();
            }

            if (0 != (AsyncSecureRandom.defaultWorldView.tileFlags[plane + 1][x][i] & 8)) {
              if (check >= 1852548298) {
                throw new IllegalStateException();
              }

              AsyncSecureRandom.defaultWorldView.scene.drawTile(pixels, offset, 512, 1 + plane, x, i);
            }
          }

          // Each tile moves 4 ints along the line.
          offset += 4;
        }
      }

      // Each channel is 238 plus (int)(Math.random()*20) - 10, which is an offset of -10..9, so
      // each channel falls in 228..247. For example, a random value of 0.5 gives 10-10=0, so the
      // channel is 238. secondaryColour fills only the top channel.
      int primaryColour = (238 + (int) (Math.random() * 20.0D) - 10 << 16) + (238 + (int) (Math.random() * 20.0D) - 10 << 8) + (238 + (int) (Math.random() * 20.0D) - 10);
      int secondaryColour = 238 + (int) (Math.random() * 20.0D) - 10 << 16;
      Sprite2.bindTarget(MinimapState.sprite);

      int column;
      for (i = 1; i < 103; ++i) {
        if (check >= 1852548298) {
          throw new IllegalStateException();
        }

        for (column = 1; column < 103; ++column) {
          if (check >= 1852548298) {
            return;
          }

          if ((AsyncSecureRandom.defaultWorldView.tileFlags[plane][column][i] & 24) == 0) {
            if (check >= 1852548298) {
              throw new IllegalStateException();
            }

            LocShape.drawShape(plane, column, i, primaryColour, secondaryColour, 2094148658);
          }

          if (plane < 3) {
            if (check >= 1852548298) {
              return;
            }

            if ((AsyncSecureRandom.defaultWorldView.tileFlags[plane + 1][column][i] & 8) != 0) {
              LocShape.drawShape(1 + plane, column, i, primaryColour, secondaryColour, 2094148658);
            }
          }
        }
      }

      // The count is cleared before refilling. Because it is stored scaled, indices multiply it by
      // 169120639 and increments add a scaled constant.
      MinimapState.iconCount = 0;

      for (i = 0; i < 104; ++i) {
        if (check >= 1852548298) {
          throw new IllegalStateException();
        }

        for (column = 0; column < 104; ++column) {
          // Looks up the object key for every tile 0..103 on the current plane; a tag of 0 means
          // there is no object there.
          long tag = AsyncSecureRandom.defaultWorldView.scene.objectKeyAt(AsyncSecureRandom.defaultWorldView.plane * -457350413, i, column);
          if (0L != tag) {
            if (check >= 1852548298) {
              throw new IllegalStateException();
            }

            // A negative map element id means the object has no icon, so it is skipped.
            int iconId = LoadMode2.loadDefinition(ArchiveIndex.idFromTag(tag), 239270537).mapElementId * -820854325;
            if (iconId >= 0) {
              if (check >= 1852548298) {
                throw new IllegalStateException();
              }

              if (!TrigTables.obtain(iconId, -1443521034).shownOnMinimap) {
                if (check >= 1852548298) {
                  throw new IllegalStateException();
                }

                continue;
              }

              MinimapState.icons[MinimapState.iconCount * 169120639] = TrigTables.obtain(iconId, 478726256).getSprite(false, -1928354355);
              MinimapState.iconXs[MinimapState.iconCount * 169120639] = i;
              MinimapState.iconYs[MinimapState.iconCount * 169120639] = column;
              MinimapState.iconCount += 772746367;
            }
          }
        }
      }

      // Runs after the drawing and icon collection so the widget gets the finished sprite.
      PixelBuffer2.uploadStatic(Display.minimapWidget, -1799851523);
    } catch (RuntimeException e) {
      throw ErrorWrapper.wrap(e, "wt.as(" + ')');
    }
  }

  /**
   * Follows the same version-keyed stage sequence as advance.
   */
  int advanceRetry() {
    if (target == null) {
      state = 1402900404;
      finished = true;
      return state * 445046621;
    } else {
      if (state * 445046621 < STATE_LIMIT) {
        if (!host.tryLoadFile(-2093553943 * ArchiveGroup.PRIMARY.id, WorldMapRegion2.getVersionStatic(target, -143778459), -64404002)) {
          return 445046621 * state;
        }

        state = -267187307;
      }

      if (state * 445046621 == STATE_LIMIT) {
        if (!host.tryLoadFile(ArchiveGroup.SECONDARY.id * -2093553943, WorldMapRegion2.getVersionStatic(target, -143778459), -1611449092)) {
          return state * 445046621;
        }

        state = -534374614;
      }

      if (state * 445046621 == 66) {
        state = 1402900404;
        finished = true;
      }

      return 445046621 * state;
    }
  }

  /**
   * Loads by the target's label instead of its version. The secondary file is needed only when the
   * host reports it present. The third load passes the label first and the tertiary group's name
   * second. The comparison and return multipliers here differ from those in advanceTertiary.
   */
  int advanceSecondary() {
    if (target == null) {
      state = 1402900404;
      finished = true;
      return state * 445046621;
    } else {
      if (state * -45699758 < -1542717027) {
        if (!host.tryLoadNamedFile(ArchiveGroup.PRIMARY.name, WorldMapRegion2.getLabelStatic(target, 1131155535), -974614371)) {
          return 1702971588 * state;
        }

        state = -267187307;
      }

      if (811801745 * state == -371111361) {
        // If hasNamedFile is false, the wait is skipped, so a region without a secondary file
        // still moves on.
        if (host.hasNamedFile(ArchiveGroup.SECONDARY.name, WorldMapRegion2.getLabelStatic(target, -615287130), (byte) -60) && !host.tryLoadNamedFile(ArchiveGroup.SECONDARY.name, WorldMapRegion2.getLabelStatic(target, -240953774), 581238482)) {
          return state * -880553082;
        }

        state = 1346465600;
      }

      if (1156818499 == state * 445046621) {
        if (!host.tryLoadNamedFile(WorldMapRegion2.getLabelStatic(target, -1803807085), ArchiveGroup.TERTIARY.name, -1405922410)) {
          return state * 867261963;
        }

        state = -1579764519;
        finished = true;
      }

      return state * 445046621;
    }
  }

  /**
   * Applies the same retargeting rule as assignTarget to this instance.
   */
  void resetTarget(WorldMapRegion2 region) {
    if (null == region) {
    } else if (null == this.target || WorldMapRegion2.getVersionStatic(region, -143778459) != WorldMapRegion2.getVersionStatic(this.target, -143778459)) {
      this.target = region;
      state = 0;
      finished = false;
      if (2080132325 * ClientVersion.revision < 238) {
        stepWith(this, -428881292);
      } else {
        this.advanceChecked((byte) 60);
      }
    }
  }

  /**
   * Label-keyed sequence: primary below 33, optional secondary at 33, tertiary at 66, after which
   * finished is set. Any load that is not ready returns without changing the stage.
   */
  int advanceTertiary() {
    if (target == null) {
      state = 1402900404;
      finished = true;
      return state * 445046621;
    } else {
      if (state * 445046621 < STATE_LIMIT) {
        if (!host.tryLoadNamedFile(ArchiveGroup.PRIMARY.name, WorldMapRegion2.getLabelStatic(target, -1532736615), -550674105)) {
          return 445046621 * state;
        }

        state = -267187307;
      }

      if (445046621 * state == STATE_LIMIT) {
        // A secondary file that is absent from the host counts as loaded; only one that is present
        // but not ready stops the step.
        if (host.hasNamedFile(ArchiveGroup.SECONDARY.name, WorldMapRegion2.getLabelStatic(target, -1001854581), (byte) -116) && !host.tryLoadNamedFile(ArchiveGroup.SECONDARY.name, WorldMapRegion2.getLabelStatic(target, 517698192), -847456358)) {
          return state * 445046621;
        }

        state = -534374614;
      }

      if (66 == state * 445046621) {
        if (!host.tryLoadNamedFile(WorldMapRegion2.getLabelStatic(target, -2112439658), ArchiveGroup.TERTIARY.name, -82932198)) {
          return state * 445046621;
        }

        state = 1402900404;
        finished = true;
      }

      return state * 445046621;
    }
  }

  /**
   * True once the last stage has loaded, or as soon as a step runs with no target.
   */
  boolean isFinished() {
    return finished;
  }

  int getState() {
    return 746275876 * state;
  }

  /**
   * Static, label-keyed stepper used by the retargeting methods for revisions below 238. Its
   * stages match checkState, and check must stay below 2022277836 whenever a stage is entered.
   */
  public static int stepWith(PathWalker walker, int check) {
    if (walker == null) {
      walker.checkState(check);
    }

    try {
      if (walker.target == null) {
        if (check >= 2022277836) {
          throw new IllegalStateException();
        } else {
          walker.state = 1402900404;
          walker.finished = true;
          return walker.state * 445046621;
        }
      } else {
        if (walker.state * 445046621 < walker.STATE_LIMIT) {
          if (check >= 2022277836) {
            throw new IllegalStateException();
          }

          if (!walker.host.tryLoadNamedFile(ArchiveGroup.PRIMARY.name, WorldMapRegion2.getLabelStatic(walker.target, -250048066), 283292078)) {
            return 445046621 * walker.state;
          }

          walker.state = -267187307;
        }

        if (445046621 * walker.state == walker.STATE_LIMIT) {
          if (check >= 2022277836) {
            throw new IllegalStateException();
          }

          if (walker.host.hasNamedFile(ArchiveGroup.SECONDARY.name, WorldMapRegion2.getLabelStatic(walker.target, -994964754), (byte) 0) && !walker.host.tryLoadNamedFile(ArchiveGroup.SECONDARY.name, WorldMapRegion2.getLabelStatic(walker.target, 766820911), 265472085)) {
            if (check >= 2022277836) {
              throw new IllegalStateException();
            }

            return walker.state * 445046621;
          }

          walker.state = -534374614;
        }

        if (66 == walker.state * 445046621) {
          if (check >= 2022277836) {
            throw new IllegalStateException();
          }

          if (!walker.host.tryLoadNamedFile(WorldMapRegion2.getLabelStatic(walker.target, 379208531), ArchiveGroup.TERTIARY.name, -1349985341)) {
            if (check >= 2022277836) {
              throw new IllegalStateException();
            }

            return walker.state * 445046621;
          }

          walker.state = 1402900404;
          walker.finished = true;
        }

        return walker.state * 445046621;
      }
    } catch (RuntimeException e) {
      throw ErrorWrapper.wrap(e, "wt.az(" + ')');
    }
  }

  boolean isComplete() {
    return finished;
  }

  /**
   * Same label-keyed load order as advanceTertiary, with different comparison and return
   * multipliers.
   */
  int advanceQuaternary() {
    if (target == null) {
      state = 1402900404;
      finished = true;
      return state * -503606704;
    } else {
      if (state * 445046621 < 482160843) {
        if (!host.tryLoadNamedFile(ArchiveGroup.PRIMARY.name, WorldMapRegion2.getLabelStatic(target, -184889473), -1431486647)) {
          return 1175148360 * state;
        }

        state = -267187307;
      }

      if (1277576789 * state == 198734503) {
        if (host.hasNamedFile(ArchiveGroup.SECONDARY.name, WorldMapRegion2.getLabelStatic(target, 1121850575), (byte) 32) && !host.tryLoadNamedFile(ArchiveGroup.SECONDARY.name, WorldMapRegion2.getLabelStatic(target, -1256420621), 260519985)) {
          return state * 445046621;
        }

        state = -1251869770;
      }

      if (-787819639 == state * 445046621) {
        if (!host.tryLoadNamedFile(WorldMapRegion2.getLabelStatic(target, -1632271859), ArchiveGroup.TERTIARY.name, 729489608)) {
          return state * 1107489336;
        }

        state = 1402900404;
        finished = true;
      }

      return state * -503606704;
    }
  }

  /**
   * Returns the stage after the 445046621 multiplier, the same value the steppers compare.
   */
  int currentState(int check) {
    try {
      return 445046621 * state;
    } catch (RuntimeException e) {
      throw ErrorWrapper.wrap(e, "wt.ae(" + ')');
    }
  }

  boolean isFinishedFlag(byte check) {
    try {
      return finished;
    } catch (RuntimeException e) {
      throw ErrorWrapper.wrap(e, "wt.av(" + ')');
    }
  }

  /**
   * Stores both archives in shared static fields, replacing any earlier pair; check is not used.
   */
  public static void setHosts(Archive primary, Archive secondary, byte check) {
    try {
      HostArchives.primary = primary;
      HostArchives.secondary = secondary;
    } catch (RuntimeException e) {
      throw ErrorWrapper.wrap(e, "wt.ag(" + ')');
    }
  }

  /**
   * Reads the centre chunk coordinates and sets the scene base, decodes the region list, and sizes
   * the terrain and location file arrays to the loader's count. It then refreshes players for the
   * scene, sets click mode 25, flags the region change and starts the load. The before and after
   * hooks surround the whole sequence.
   */
  static void loadRegion(Scene scene, BitBuffer buffer, byte check) {
    client.beforeLoadRegion(scene, buffer);

    try {
      Scene current = Rank.sceneContext;
      current.chunkX = buffer.readShort(2104644957) * 1702037623;
      current.chunkY = buffer.readShort(1065115150) * 649742121;
      // The centre chunk the server sent; the view starts 6 chunks (48 tiles) before it.
      int regionX = current.chunkX * -106081977;
      int regionY = current.chunkY * -1497807591;
      // For example, regionX 50 gives baseX (50-6)*8 = 352 before scaling.
      current.baseX = (regionX - 6) * 8 * 1702037623;
      current.baseY = (regionY - 6) * 8 * 649742121;
      client.regionLoader.decode(buffer, regionX, regionY, -1034325407);
      // Fresh arrays sized to the new region count start with every slot null, which discards the
      // previous region's file data.
      TerrainLoader.terrainFiles = new byte[client.regionLoader.getCount((byte) 93)][];
      Threshold.locationFiles = new byte[client.regionLoader.getCount((byte) 50)][];
      PlayerList2.refreshPlayersFor(client.playerList, current, -1504758499);
      ClickHandler.setMode(25, (byte) -44);
      client.regionChanged = true;
      // The loading scene is published before startRegionLoad is called with it.
      MaskSet.loadingScene = current;
      NameEntry.startRegionLoad(current, (byte) -82);
      client.afterLoadRegion(scene, buffer);
    } catch (RuntimeException e) {
      throw ErrorWrapper.wrap(e, "wt.ev(" + ')');
    }
  }

  /**
   * Instance form of the label-keyed stepper. It requires check below 2022277836 at each stage and
   * wraps any runtime failure.
   */
  int checkState(int check) {
    try {
      if (target == null) {
        if (check >= 2022277836) {
          throw new IllegalStateException();
        } else {
          state = 1402900404;
          finished = true;
          return state * 445046621;
        }
      } else {
        if (state * 445046621 < STATE_LIMIT) {
          if (check >= 2022277836) {
            throw new IllegalStateException();
          }

          if (!host.tryLoadNamedFile(ArchiveGroup.PRIMARY.name, WorldMapRegion2.getLabelStatic(target, -250048066), 283292078)) {
            return 445046621 * state;
          }

          state = -267187307;
        }

        if (445046621 * state == STATE_LIMIT) {
          if (check >= 2022277836) {
            throw new IllegalStateException();
          }

          if (host.hasNamedFile(ArchiveGroup.SECONDARY.name, WorldMapRegion2.getLabelStatic(target, -994964754), (byte) 0) && !host.tryLoadNamedFile(ArchiveGroup.SECONDARY.name, WorldMapRegion2.getLabelStatic(target, 766820911), 265472085)) {
            if (check >= 2022277836) {
              throw new IllegalStateException();
            }

            return state * 445046621;
          }

          state = -534374614;
        }

        if (66 == state * 445046621) {
          if (check >= 2022277836) {
            throw new IllegalStateException();
          }

          if (!host.tryLoadNamedFile(WorldMapRegion2.getLabelStatic(target, 379208531), ArchiveGroup.TERTIARY.name, -1349985341)) {
            if (check >= 2022277836) {
              throw new IllegalStateException();
            }

            return state * 445046621;
          }

          state = 1402900404;
          finished = true;
        }

        return state * 445046621;
      }
    } catch (RuntimeException e) {
      throw ErrorWrapper.wrap(e, "wt.az(" + ')');
    }
  }

  boolean isDoneFlag() {
    return finished;
  }
}
