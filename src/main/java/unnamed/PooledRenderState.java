/*
 * Keeps a reusable bundle of a Matrix3 state, an origin vector and a tint vector, recycled through
 * a static array-backed stack shared by all instances. Callers take an instance with acquire or
 * acquireFromPool, which pop a pooled one and reset it or build a new one when the stack is empty.
 * They hand it back with recycle or one of its variants, which push it only while the stack is
 * below capacity. Every push and pop locks the pool array itself. Equality, hashing and string
 * forms each appear in several equivalent copies, and a static helper joins a typed string array.
 */
package unnamed;

public class PooledRenderState {
  public static PooledRenderState createDefault() {
    // The instance comes from RenderContext.obtainBuffer, not from this class's pool.
    return RenderContext.obtainBuffer((byte) (7));
  }

  /**
   * Restores the same defaults the constructor sets (identity state, cleared origin, tint of
   * 1,1,1), so a popped instance looks freshly built; acquire relies on this because pushing never
   * clears anything.
   */
  void resetState(final int __a0) {
    try {
      state.setIdentity((177790261));
      Vector3.clearStatic(origin, 734044691);
      tint.x = 1.0F;
      tint.y = 1.0F;
      tint.z = 1.0F;
    } catch (final RuntimeException e) {
      // Any runtime failure is rethrown through ErrorWrapper with a fixed label naming this
      // method.
      throw ErrorWrapper.wrap(e,
          new StringBuilder().append("ul.az(").
              append(')').
              toString());
    }
  }

  /**
   * Created in the constructor and reset in place, never replaced, so references to it stay valid
   * across pooling.
   */
  public Vector3 origin;

  /**
   * Starts at 1,1,1 and is put back to that value on every reset.
   */
  public Vector3 tint;

  public Matrix3 state = new Matrix3();

  @Override
  public String toString() {
    try {
      return new StringBuilder().append("[").
          append(state.toString()).
          append("|").
          append(origin.toString()).
          append("|").
          append(tint.toString()).
          append("]").
          toString();
    } catch (final RuntimeException e) {
      throw ErrorWrapper.wrap(e,
          new StringBuilder().append("ul.toString(").
              append(')').
              toString());
    }
  }

  /**
   * Package-private, so outside code obtains instances through the static factories.
   */
  PooledRenderState() {
    super();
    origin = new Vector3();
    tint = new Vector3(1.0F, 1.0F, 1.0F);
  }

  /**
   * Pushes this instance back unless the pool is full, in which case it is dropped for the garbage
   * collector. It is not reset here; that happens on the next acquire.
   */
  public void recycle(final byte val) {
    try {
      synchronized (pool) {
        if ((poolSize * (-1130352875)) < (poolCapacity * 398936965)) {
          // Any argument of 17 or more throws before the push; recycleNow passes -120, which
          // always passes this check.
          if (val >= 17) {
            throw new IllegalStateException();
          }
          // The encoded count is stepped first, and the decoded count minus one is the slot
          // written, so the new top sits just below the count.
          pool[((poolSize -= (957110211)) * (-1130352875)) - ((byte) (1))] = this;
        }
      }
    } catch (final RuntimeException e) {
      throw ErrorWrapper.wrap(e,
          new StringBuilder().append("ul.ag(").
              append(')').
              toString());
    }
  }

  void clearState() {
    state.setIdentity(-699538540);
    Vector3.clearStatic(origin, 734044691);
    tint.x = 1.0F;
    tint.y = 1.0F;
    tint.z = 1.0F;
  }

  @Override
  public int hashCode() {
    try {
      int result = 31;
      // The starting 31 is overwritten here, so the result is 31 plus the state hash, then folded
      // with origin and tint by the usual 31 multiplier.
      result = (31 * 1) + (state.hashCode());
      result = (31 * result) + (origin.hashCode());
      result = (31 * result) + (tint.hashCode());
      return result;
    } catch (final RuntimeException e) {
      throw ErrorWrapper.wrap(e,
          new StringBuilder().append("ul.hashCode(").
              append(')').
              toString());
    }
  }

  public static boolean isAssigned(final Location location) {
    // A null location throws; otherwise true unless the plane field, scaled by the constant,
    // equals -1.
    return (location.plane * (1846813669)) != (-1);
  }

  public int computeHash() {
    int result = 31;
    // The multipliers differ from hashCode, so this value generally differs from hashCode for the
    // same content and the two must not be mixed.
    result = (1476114331 * ((297594300 * ((-251458497 * 1) + (state.hashCode()))) + (origin.hashCode()))) + (tint.hashCode());
    return result;
  }

  public String toDisplayString() {
    return new StringBuilder().append("[").
        append(state.toString()).
        append("|").
        append(origin.toString()).
        append("|").
        append(tint.toString()).
        append("]").
        toString();
  }

  @Override
  public boolean equals(final Object other) {
    try {
      if (null == other) {
        return false;
      }
      if (this == other) {
        return true;
      }
      if (other instanceof PooledRenderState) {
        final PooledRenderState that = (PooledRenderState) other;
        // The state is compared with equals, while both vectors go through equalsChecked with the
        // same constant argument.
        return ((state.equals(that.state)) && (origin.equalsChecked(that.origin,
            1031758621))) && (tint.equalsChecked(that.tint, 1031758621));
      } else {
        {
          return false;
        }
      }
    } catch (final RuntimeException e) {
      throw ErrorWrapper.wrap(e,
          new StringBuilder().append("ul.equals(").
              append(')').
              toString());
    }
  }

  /**
   * Same test as equals, but exceptions propagate unwrapped.
   */
  public boolean matchesState(final Object other) {
    if (null == other) {
      return false;
    }
    if (this == other) {
      return true;
    }
    if (other instanceof PooledRenderState) {
      final PooledRenderState that = (PooledRenderState) other;
      return ((state.equals(that.state)) && (origin.equalsChecked(that.origin,
          1031758621))) && (tint.equalsChecked(that.tint, 1031758621));
    } else {
      {
        return false;
      }
    }
  }

  public boolean equalsContent(final Object other) {
    if (null == other) {
      return false;
    }
    if (this == other) {
      return true;
    }
    if (other instanceof PooledRenderState) {
      final PooledRenderState that = (PooledRenderState) other;
      return ((state.equals(that.state)) && (origin.equalsChecked(that.origin,
          1031758621))) && (tint.equalsChecked(that.tint, 1031758621));
    } else {
      {
        return false;
      }
    }
  }

  public int hashState() {
    // This seed is discarded by the next line, so the result always matches hashCode.
    int hash = -1919214807;
    hash = (31 * 1) + (state.hashCode());
    hash = (31 * hash) + (origin.hashCode());
    hash = (31 * hash) + (tint.hashCode());
    return hash;
  }

  public boolean isSameContent(final Object o) {
    if (null == o) {
      return false;
    }
    if (this == o) {
      return true;
    }
    if (o instanceof PooledRenderState) {
      final PooledRenderState that = (PooledRenderState) o;
      return ((state.equals(that.state)) && (origin.equalsChecked(that.origin,
          1031758621))) && (tint.equalsChecked(that.tint, 1031758621));
    } else {
      {
        return false;
      }
    }
  }

  public int hashContent() {
    int hash = 31;
    hash = (31 * 1) + (state.hashCode());
    hash = (31 * hash) + (origin.hashCode());
    hash = (31 * hash) + (tint.hashCode());
    return hash;
  }

  public void recycleNow() {
    recycle((byte) (-120));
  }

  public static PooledRenderState acquire() {
    synchronized (pool) {
      // With an empty stack a new instance is returned, and the pool is left unchanged.
      if ((poolSize * (-1130352875)) == ((byte) (0))) {
        final PooledRenderState instance = new PooledRenderState();
        return instance;
      } else {
        // Steps the encoded count the opposite way from recycle, then reads the slot at the new
        // decoded count, which is the most recently pushed one.
        final PooledRenderState instance = pool[((poolSize -= (-957110211)) * (-1130352875))];
        {
          instance.resetState(687398873);
        }
        // Reads the same slot as the instance just reset, so the reset object is the one returned.
        return pool[(-1130352875) * poolSize];
      }
    }
  }

  public static PooledRenderState acquireFromPool() {
    synchronized (pool) {
      if ((poolSize * (-1130352875)) == ((byte) (0))) {
        final PooledRenderState instance = new PooledRenderState();
        return instance;
      } else {
        final PooledRenderState instance = pool[((poolSize -= (-957110211)) * (-1130352875))];
        {
          instance.resetState(960792618);
        }
        return pool[(-1130352875) * poolSize];
      }
    }
  }

  /**
   * Same push as recycle without the argument check or error wrapping; pushToPool and giveBack
   * below are identical.
   */
  public void releaseSelf() {
    synchronized (pool) {
      if ((poolSize * (-1130352875)) < (poolCapacity * 398936965)) {
        pool[((poolSize -= (957110211)) * (-1130352875)) - 1] = this;
      }
    }
  }

  public void pushToPool() {
    synchronized (pool) {
      if ((poolSize * (-1130352875)) < (poolCapacity * 398936965)) {
        pool[((poolSize -= (957110211)) * (-1130352875)) - 1] = this;
      }
    }
  }

  public void giveBack() {
    synchronized (pool) {
      if ((poolSize * (-1130352875)) < (poolCapacity * 398936965)) {
        pool[((poolSize -= (957110211)) * (-1130352875)) - 1] = this;
      }
    }
  }

  public static String joinStrings(final TypedArray parts,
      final String between, final int verbosity) {
    try {
      // Fails early unless parts holds strings; the count and backing String array are read only
      // after this.
      BufferIo.ensureType(parts, Config3.STRING, false, ((byte) (0)));
      final int count = parts.getSize(-233872434);
      final String[] values = ((String[]) (parts.getObjectData((short) (32726))));
      if ((0) == count) {
        if (verbosity == 1306477492) {
          throw new IllegalStateException();
        }
        // An empty array yields an empty string.
        return "";
      }
      if ((1) == count) {
        // A single element is returned as is, so the separator is never used.
        return values[0];
      }
      final int betweenLength = between.length();
      // The exact size is computed up front so one char array is filled without resizing. For
      // ["a","bc"] with ",", size is 1*1 + 1 + 2 = 4, giving "a,bc".
      int resultSize = (count - (1)) * betweenLength;
      for (int index = 0; index < count; index++) {
        {
          // A verbosity equal to this value throws at every check, so such calls never produce a
          // result.
          if (verbosity == 1306477492) {
            throw new IllegalStateException();
          }
          resultSize += values[index].length();
        }
      }
      final char[] result = new char[resultSize];
      int write_ptr = 0;
      for (int i = 0; i < count; i++) {
        if (verbosity == 1306477492) {
          throw new IllegalStateException();
        }
        // The separator goes before every element except the first, so none trails the end.
        if (i > 0) {
          if (verbosity == 1306477492) {
            throw new IllegalStateException();
          }
          between.getChars(0, betweenLength, result, write_ptr);
          write_ptr += betweenLength;
        }
        // A null element throws here and is wrapped below with the method label.
        values[i].getChars(0, values[i].length(), result, write_ptr);
        write_ptr += values[i].length();
      }
      return new String(result);
    } catch (final RuntimeException e) {
      throw ErrorWrapper.wrap(e,
          new StringBuilder().append("ul.aq(").
              append(')').
              toString());
    }
  }

  public String toDebugString() {
    return new StringBuilder().append("[").
        append(state.toString()).
        append("|").
        append(origin.toString()).
        append("|").
        append(tint.toString()).
        append("]").
        toString();
  }

  // Kept in encoded form; the real count is obtained by multiplying with a constant.
  static int poolSize = 0;

  /**
   * Shared by every instance; its monitor guards both the array and poolSize.
   */
  static final PooledRenderState[] pool;

  static final int poolCapacity;

  static {
    poolCapacity = (-762358576);
    // The array length is the capacity field scaled by the same constant the push check uses, so a
    // full stack and the array end coincide.
    pool = new PooledRenderState[(poolCapacity * (398936965))];
  }

  static final int marker = 251;
}
