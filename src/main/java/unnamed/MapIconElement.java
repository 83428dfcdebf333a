/*
 * Hit-testing for world map icons exposed through the WorldMapIcon interface. Subclasses supply
 * state, size and bounds through the abstract getters. The tests compare a point against an icon
 * area anchored at originX and originY, whose horizontal and vertical alignment come from the
 * definition looked up with the element's state. A negative state switches the aligned icon test
 * off, and the combined tests try that aligned area first, then fall back to the rectangle from
 * getBounds, so a point counts if it lands on either. Failures inside the guarded methods are
 * rethrown through ErrorWrapper with a tag naming the method.
 */
package unnamed;

import java.util.Comparator;

import net.runelite.api.coords.WorldPoint;
import net.runelite.api.worldmap.WorldMapIcon;

public abstract class MapIconElement implements WorldMapIcon {

  /**
   * This is the value reported by getLocation and so by getCoordinate; anchor is stored beside it
   * but no method in this class reads it.
   */
  public final Location location;
  /**
   * The reference point that every hit test measures x and y against, paired with originY; both
   * must be set before any test runs.
   */
  int originX;
  static int counter;
  int originY;
  public static final int FLAG_BIT = 131072;
  public final Location anchor;

  abstract int getHeight(int key);

  @Override
  public WorldPoint getCoordinate() {
    // This goes through getLocation rather than the field, so a subclass override is honoured; a
    // new WorldPoint is built on every call.
    final Location location = this.getLocation();
    return new WorldPoint(location.x * -621797759, location.y * 1479124089, location.plane * 1846813669);
  }

  public abstract int getState(int key);

  MapIconElement(final Location anchor, final Location location) {
    this.anchor = anchor;
    this.location = location;
  }

  public Location getLocation() {
    return this.location;
  }

  abstract int getWidth(int key);

  abstract int getLayer();

  /**
   * Returns true exactly when getState is zero or more. When the state is non-negative, mode must
   * be positive, otherwise IllegalStateException is thrown and then wrapped. Callers in this class
   * pass 91 and 15.
   */
  boolean isActive(byte mode) {
    try {
      boolean state = false;
      if (this.getState(-1725868710) >= 0) {
        if (mode <= 0) {
          throw new IllegalStateException();
        }
        state = true;
      }

      return state;
    } catch (RuntimeException e) {
      throw ErrorWrapper.wrap(e, "hr.aq(" + ')');
    }
  }

  abstract DateRange getHitBounds();

  @Override
  public int getType() {
    // The map icon type is the same state value used to look up the definition, so a negative type
    // marks an icon that the aligned hit test ignores.
    return this.getState(1458166108);
  }

  public abstract int getDepth();

  /**
   * This short-circuits: the aligned icon test runs first, and the bounds rectangle is checked
   * only when that misses. The mode of 32 is above 1, so containsInBounds takes its normal path.
   */
  public static boolean isHit(final MapIconElement element, final int x, final int y) {
    if (element == null) {
      element.hasStateFlag();
    }
    if (containsPointStrict(element, x, y, -1046050596)) {
      return true;
    } else if (element.containsInBounds(x, y, (byte) 32)) {
      return true;
    } else {
      return false;
    }
  }

  public abstract int getSizeY();

  abstract DateRange getClipBounds();

  /**
   * This builds a chain. An empty slot takes the comparator directly, and a nested ComparatorChain
   * receives it by appending. If the slot already holds a plain Comparator, the new one is not
   * added.
   */
  public static void setSortComparator(ComparatorChain chain, Comparator comparator) {
    if (chain.next == null) {
      chain.next = comparator;
    } else if (chain.next instanceof ComparatorChain) {
      ((ComparatorChain) chain.next).appendComparatorAt(comparator, 1630011462);
    }
  }

  public static boolean containsPoint(MapIconElement element, int x, int y) {
    if (element == null) {
      return element.hasStateFlag();
    } else if (!element.isActive((byte) 91)) {
      return false;
    } else {
      // The definition supplies both alignments: its horizontalAnchor drives the horizontal test
      // and its verticalAnchor the vertical one. An alignment outside 0 to 2 skips that axis, so
      // the point passes on it.
      MapElementDefinition defn = TrigTables.obtain(element.getState(1352234420), -112073227);
      int width = element.getWidth(1380159699);
      int height = element.getHeight(-2045721724);
      // horizontal alignment: 0 centred, 1 from the left edge, 2 from the right edge
      switch (defn.horizontalAnchor.alignment * -1817025895) {
        case 0:
          if (x < element.originX * -1263480745 - width / 2 || x > element.originX * 2124049418 + width / 2) {return false;}
          break;
        case 1:
          if (x < element.originX * 1665745171 || x >= element.originX * -2073996173 + width) {return false;}
          break;
        case 2:
          if (x <= element.originX * 1405646960 - width || x > element.originX * 1340873644) {return false;}
          break;
      }

      // vertical alignment: 0 from the top edge, 1 centred, 2 from the bottom edge
      switch (defn.verticalAnchor.value * 1567188249) {
        case 0:
          if (y < element.originY * 432451990 || y >= element.originY * 90492281 + height) {return false;}
          break;
        case 1:
          if (y < element.originY * -1664844819 - height / 2 || y > height / 2 + element.originY * 2045576535) {return false;}
          break;
        case 2:
          if (y <= element.originY * 253982210 - height || y > element.originY * 90492281) {return false;}
          break;
      }

      return true;
    }
  }

  public static boolean containsInRect(MapIconElement element, int x, int y) {
    if (element == null) {
      element.hitsBounds(x, x);
    }
    // Example: with the origin at (100, 50), a width of 20 taken from minValue and a height of 30
    // from maxValue, x passes from 90 to 110 and y from 50 to 80, with both ends inclusive. A null
    // bounds means there is no rectangle, so the result is false.
    DateRange bounds = element.getBounds(727951656);
    if (null == bounds) {
      return false;
    } else if (x >= element.originX * 1665745171 - bounds.minValue * 403560097 / 2 && x <= element.originX * 1665745171 + bounds.minValue * 403560097 / 2) {
      if (y >= element.originY * 90492281 && y <= element.originY * 90492281 + bounds.maxValue * -1352122419) {
        return true;
      } else {
        return false;
      }
    } else {
      return false;
    }
  }

  /**
   * This is the same rectangle test as containsInRect, with a guard. A mode of 1 or less makes
   * every path that gets past the left edge throw IllegalStateException, so callers pass 5, 32, 38
   * or 74.
   */
  boolean containsInBounds(int x, int y, byte mode) {
    try {
      DateRange bounds = this.getBounds(2123249281);
      if (null == bounds) {
        if (mode <= 1) {throw new IllegalStateException();} else {
          return false;
        }
      } else if (x >= this.originX * 1665745171 - bounds.minValue * 403560097 / 2) {
        if (mode <= 1) {throw new IllegalStateException();} else if (x <= this.originX * 1665745171 + bounds.minValue * 403560097 / 2) {
          if (y >= this.originY * 90492281) {
            if (mode <= 1) {throw new IllegalStateException();} else if (y <= this.originY * 90492281 + bounds.maxValue * -1352122419) {
              return true;
            }

            if (mode <= 1) {throw new IllegalStateException();}
          }

          return false;
        } else {
          if (mode <= 1) {throw new IllegalStateException();}
        }
      }

      return false;
    } catch (RuntimeException e) {
      throw ErrorWrapper.wrap(e, "hr.ad(" + ')');
    }
  }


  abstract DateRange getPaintBounds();

  abstract int getLevel();

  /**
   * This is the static form of the aligned icon test. check must equal -1046050596; any other
   * value throws IllegalStateException on most paths instead of returning. An inactive element
   * returns false before any definition lookup.
   */
  public static boolean containsPointStrict(MapIconElement element, int x, int y, int check) {
    if (element == null) {
      element.containsPointSafe(x, x, x);
    }

    try {
      if (!element.isActive((byte) 15)) {
        if (check != -1046050596) {throw new IllegalStateException();} else {
          return false;
        }
      } else {
        MapElementDefinition defn = TrigTables.obtain(element.getState(-1623272956), -782435123);
        int width = element.getWidth(-439138433);
        int height = element.getHeight(-2048804544);
        // Example with an origin of 100 and a width of 20: alignment 0 accepts x from 90 to 110,
        // alignment 1 from 100 to 119, and alignment 2 from 81 to 100.
        switch (defn.horizontalAnchor.alignment * -1817025895) {
          case 0:
            if (x < element.originX * 1665745171 - width / 2 || x > element.originX * 1665745171 + width / 2) {
              return false;
            }
            break;
          case 1:
            if (x >= element.originX * 1665745171) {
              if (check != -1046050596) {throw new IllegalStateException();}

              if (x < element.originX * 1665745171 + width) {
                break;
              }

              if (check != -1046050596) {throw new IllegalStateException();}
            }
            return false;
          case 2:
            if (x > element.originX * 1665745171 - width) {
              if (check != -1046050596) {throw new IllegalStateException();}

              if (x <= element.originX * 1665745171) {
                break;
              }

              if (check != -1046050596) {throw new IllegalStateException();}
            }
            return false;
        }

        // Example with an origin of 50 and a height of 10: alignment 0 accepts y from 50 to 59,
        // alignment 1 from 45 to 55, and alignment 2 from 41 to 50.
        switch (defn.verticalAnchor.value * 1567188249) {
          case 0:
            if (y >= element.originY * 90492281) {
              if (check != -1046050596) {throw new IllegalStateException();}

              if (y < element.originY * 90492281 + height) {
                break;
              }

              if (check != -1046050596) {throw new IllegalStateException();}
            }
            return false;
          case 1:
            if (y >= element.originY * 90492281 - height / 2) {
              if (y <= height / 2 + element.originY * 90492281) {
                break;
              }

              if (check != -1046050596) {throw new IllegalStateException();}
            }
            return false;
          case 2:
            if (y > element.originY * 90492281 - height) {
              if (check != -1046050596) {throw new IllegalStateException();}

              if (y <= element.originY * 90492281) {
                break;
              }

              if (check != -1046050596) {throw new IllegalStateException();}
            }
            return false;
        }

        return true;
      }
    } catch (RuntimeException e) {
      throw ErrorWrapper.wrap(e, "hr.am(" + ')');
    }
  }

  abstract int getIndex();

  /**
   * A negative state is what isActive treats as off, so this returns the same answer as isActive
   * without the mode guard.
   */
  boolean hasState() {
    return this.getState(33109692) >= 0;
  }

  /**
   * This is the instance form of containsInRect: a null bounds gives false, and the edges are
   * inclusive on both axes.
   */
  boolean hitsBounds(int x, int y) {
    DateRange bounds = this.getBounds(849367028);
    if (null == bounds) {
      return false;
    } else if (x >= this.originX * 1665745171 - bounds.minValue * 403560097 / 2 && x <= this.originX * 1665745171 + bounds.minValue * 403560097 / 2) {
      if (y >= this.originY * 90492281 && y <= this.originY * 90492281 + bounds.maxValue * -1352122419) {
        return true;
      } else {
        return false;
      }
    } else {
      return false;
    }
  }

  /**
   * This tries the aligned test first and then the rectangle. Its mode of 38 keeps
   * containsInBounds from throwing.
   */
  boolean hitsAny(int x, int y) {
    if (containsPointStrict(this, x, y, -1046050596)) {
      return true;
    } else if (this.containsInBounds(x, y, (byte) 38)) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * This is the same combined test as hitsAny; a mode of 5 is still above the throwing limit of 1.
   */
  boolean hitsTest(int x, int y) {
    if (containsPointStrict(this, x, y, -1046050596)) {
      return true;
    } else if (this.containsInBounds(x, y, (byte) 5)) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * The rectangle has the same shape as in hitsBounds, but minValue and maxValue are scaled by
   * their own constants, so its size can differ from the other rectangle tests.
   */
  boolean hitsExtended(int x, int y) {
    DateRange bounds = this.getBounds(1863916950);
    if (null == bounds) {
      return false;
    } else if (x >= this.originX * 1665745171 - bounds.minValue * -1576457555 / 2 && x <= this.originX * 1665745171 + bounds.minValue * 247406820 / 2) {
      if (y >= this.originY * 90492281 && y <= this.originY * 90492281 + bounds.maxValue * 1904107378) {
        return true;
      } else {
        return false;
      }
    } else {
      return false;
    }
  }

  boolean hasVisibleState() {
    return this.getState(1025986789) >= 0;
  }

  abstract DateRange getBounds(int key);

  /**
   * Returns the same answer as hitsBounds for the same bounds.
   */
  boolean containsRect(int x, int y) {
    DateRange bounds = this.getBounds(627104774);
    if (null == bounds) {
      return false;
    } else if (x >= this.originX * 1665745171 - bounds.minValue * 403560097 / 2 && x <= this.originX * 1665745171 + bounds.minValue * 403560097 / 2) {
      if (y >= this.originY * 90492281 && y <= this.originY * 90492281 + bounds.maxValue * -1352122419) {
        return true;
      } else {
        return false;
      }
    } else {
      return false;
    }
  }

  /**
   * mode must be negative: any hit with mode 0 or above throws IllegalStateException instead of
   * returning true. A miss returns false whatever the mode.
   */
  boolean containsAny(int x, int y, byte mode) {
    try {
      if (containsPointStrict(this, x, y, -1046050596)) {
        if (mode >= 0) {throw new IllegalStateException();} else {
          return true;
        }
      } else if (this.containsInBounds(x, y, (byte) 74)) {
        if (mode >= 0) {throw new IllegalStateException();}

        return true;
      } else {
        return false;
      }
    } catch (RuntimeException e) {
      throw ErrorWrapper.wrap(e, "hr.ai(" + ')');
    }
  }

  /**
   * True only when both flags are set; either flag alone is not enough.
   */
  public static boolean isLoaded(SceneLoader2 clientRef) {
    return clientRef.loaded && clientRef.ready;
  }

  boolean hasStateFlag() {
    return this.getState(-870109537) >= 0;
  }

  /**
   * mode is ignored, and any runtime failure from the decode is wrapped with this method's tag.
   */
  public static String readString(Buffer2 buffer, byte mode) {
    try {
      return PathConfig.decodeString(buffer, 32767, -1684678759);
    } catch (RuntimeException e) {
      throw ErrorWrapper.wrap(e, "hr.ag(" + ')');
    }
  }

  /**
   * This is the instance counterpart of containsPointStrict and takes check by the same rule: only
   * -1046050596 avoids IllegalStateException.
   */
  boolean containsPointSafe(int x, int y, int check) {
    try {
      if (!this.isActive((byte) 15)) {
        if (check != -1046050596) {throw new IllegalStateException();} else {
          return false;
        }
      } else {
        MapElementDefinition defn = TrigTables.obtain(this.getState(-1623272956), -782435123);
        int width = this.getWidth(-439138433);
        int height = this.getHeight(-2048804544);
        switch (defn.horizontalAnchor.alignment * -1817025895) {
          case 0:
            if (x < this.originX * 1665745171 - width / 2 || x > this.originX * 1665745171 + width / 2) {
              return false;
            }
            break;
          case 1:
            if (x >= this.originX * 1665745171) {
              if (check != -1046050596) {throw new IllegalStateException();}

              if (x < this.originX * 1665745171 + width) {
                break;
              }

              if (check != -1046050596) {throw new IllegalStateException();}
            }
            return false;
          case 2:
            if (x > this.originX * 1665745171 - width) {
              if (check != -1046050596) {throw new IllegalStateException();}

              if (x <= this.originX * 1665745171) {
                break;
              }

              if (check != -1046050596) {throw new IllegalStateException();}
            }
            return false;
        }

        switch (defn.verticalAnchor.value * 1567188249) {
          case 0:
            if (y >= this.originY * 90492281) {
              if (check != -1046050596) {throw new IllegalStateException();}

              if (y < this.originY * 90492281 + height) {
                break;
              }

              if (check != -1046050596) {throw new IllegalStateException();}
            }
            return false;
          case 1:
            if (y >= this.originY * 90492281 - height / 2) {
              if (y <= height / 2 + this.originY * 90492281) {
                break;
              }

              if (check != -1046050596) {throw new IllegalStateException();}
            }
            return false;
          case 2:
            if (y > this.originY * 90492281 - height) {
              if (check != -1046050596) {throw new IllegalStateException();}

              if (y <= this.originY * 90492281) {
                break;
              }

              if (check != -1046050596) {throw new IllegalStateException();}
            }
            return false;
        }

        return true;
      }
    } catch (RuntimeException e) {
      throw ErrorWrapper.wrap(e, "hr.am(" + ')');
    }
  }

}
