/*
 * Maps integer indexes to Definition slots through the subclass's findSlot and serves their data
 * or decodes typed values from a Buffer2. Each lookup asks findSlot for the slot and returns its
 * data only when hasData agrees, else null. Each reader takes an index from the buffer, resolves
 * its slot, and then reads an int, long, string or Record3 depending on the slot type's Java
 * class. The size getters all decode the inherited size field the same way.
 */
package unnamed;

/**
 * Abstract base class for value storage.
 * Extends Table and implements Lookup to provide value storage and retrieval.
 */
public abstract class ValueStore extends Table implements Lookup {

	static final int TYPE_INT = 6;

	@Override
	public Object getValue(int index) {
		// A missing slot and a slot without data both give null, so callers cannot tell them
		// apart.
		Definition item = findSlot(index, (byte) -9); // Find definition at specified index
		return null != item && item.hasData((byte) 32) ? item.getData(-1124541753) : null; // Return data if available
	}

	protected abstract Definition lookupSlot(int index);

	/**
	 * Gets the size of the ValueStore
	 * @param valueStore The ValueStore instance
	 * @param offset Value passed on to getIndex
	 * @return The decoded size
	 */
	public static int sizeOf(ValueStore valueStore, int offset) {
		if(valueStore == null) {
			valueStore.getIndex(offset);
		}
		try {
			// The stored field is multiplied by a fixed constant to give the size; getSize,
			// getCapacity and getIndex use the same product, so a change to how size is stored
			// must change all four.
			return valueStore.size * -1871618741;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "tq.ag(" + ')');
		}
	}

	/**
	 * An existing slot without data throws unless check is above 391574070; a missing slot returns
	 * null whatever check is.
	 */
	@Override
	public Object getCheckedValue(int index, int check) {
		try {
			Definition item = findSlot(index, (byte) -1);
			if(null != item) {
				if(item.hasData((byte) -77)) {
					return item.getData(-1870035687);
				}
				if(check <= 391574070) {
					throw new IllegalStateException();
				}
			}
			return null;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "tq.az(" + ')');
		}
	}

	public static TypedValue readTypedFrom(ValueStore store, Buffer2 inputBuffer, int mode) {
		if(store == null) {
			return store.readTyped(inputBuffer, mode);
		}
		try {
			// The index is taken from the buffer before the slot is known, so the buffer has moved
			// past it even when the type later proves unsupported.
			int index = inputBuffer.readUnsignedShort(1615959243);
			Definition item = store.findSlot(index, (byte) -90);
			TypedValue value = new TypedValue(index);
			// A null slot fails here with a NullPointerException, which the outer catch rethrows
			// through ErrorWrapper.
			Class valueClass = item.type.javaClass;

			if(valueClass == Integer.class) {
				// Every supported branch requires mode above 2140224544, so a lower mode throws
				// before any payload is read.
				if(mode <= 2140224544) {
					throw new IllegalStateException();
				}

				value.value = Buffer2.readInt(inputBuffer, (byte) -33);
			} else if(Long.class == valueClass) {
				if(mode <= 2140224544) {
					throw new IllegalStateException();
				}

				value.value = inputBuffer.readLong(-1469718697);
			} else if(String.class == valueClass) {
				if(mode <= 2140224544) {
					throw new IllegalStateException();
				}

				value.value = inputBuffer.readString(-966787376);
			} else {
				if(!Record3.class.isAssignableFrom(valueClass)) {
					throw new IllegalStateException();
				}

				if(mode <= 2140224544) {
					throw new IllegalStateException();
				}

				try {
					// Class.newInstance needs an accessible no-argument constructor; if it fails,
					// value.value is left as the constructor set it and the TypedValue is still
					// returned.
					Record3 record = (Record3) valueClass.newInstance();
					record.decode(inputBuffer, 621095146);
					value.value = record;
				} catch (IllegalAccessException e) {
					;
				} catch (InstantiationException e) {
					;
				}
			}

			return value;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "tq.av(" + ')');
		}
	}

	public int getSize() {
		return size * -1871618741; // Return decoded size
	}

	@Override
	public Object getEntryValue(int index) {
		Definition item = this.findSlot(index, (byte) -104);
		return item != null && item.hasData((byte) -41) ? item.getData(-861787852) : null;
	}

	public int getCapacity() {
		return size * -1871618741;
	}

	@Override
	public Object getObject(int index) {
		Definition item = this.findSlot(index, (byte) -46);
		return item != null && item.hasData((byte) 34) ? item.getData(-1179389695) : null;
	}

	/**
	 * Every lookup and reader in this class resolves slots through this method; callers pass
	 * differing check bytes.
	 */
	protected abstract Definition findSlot(int index, byte check);

	protected ValueStore(ClientContext context, CacheConfig config, int id) {
		super(context, config, id);
	}

	/**
	 * Decodes like readTypedFrom but with no mode checks and no ErrorWrapper wrapping; the type
	 * test order is Integer, Long, String, then any Record3 subtype, and other types throw without
	 * reading a payload.
	 */
	public TypedValue readValue(Buffer2 inputBuffer) {
		int idx = inputBuffer.readUnsignedShort(1693883716);
		Definition slot = this.findSlot(idx, (byte) -6);
		TypedValue value = new TypedValue(idx);
		Class type = slot.type.javaClass;
		if(type == Integer.class) {
			value.value = Buffer2.readInt(inputBuffer, (byte) -99);
		} else if(Long.class == type) {
			value.value = inputBuffer.readLong(-886322298);
		} else if(String.class == type) {
			value.value = inputBuffer.readString(-1988337463);
		} else if(Record3.class.isAssignableFrom(type)) {
			try {
				Record3 record = (Record3) type.newInstance();
				record.decode(inputBuffer, 621095146);
				value.value = record;
			} catch (IllegalAccessException e) {
				;
			} catch (InstantiationException e) {
				;
			}
		} else {
			throw new IllegalStateException();
		}
		return value;
	}

	/**
	 * Reads the same way as readValue, differing only in the check bytes passed on, so the two
	 * should be changed together.
	 */
	public TypedValue readEntry(Buffer2 inputBuffer) {
		int idx = inputBuffer.readUnsignedShort(1879302353);
		Definition slot = findSlot(idx, (byte) -54); // Find definition at specified index
		TypedValue value = new TypedValue(idx);
		Class type = slot.type.javaClass;

		if(type == Integer.class) {
			value.value = Buffer2.readInt(inputBuffer, (byte) -60); // Read integer from buffer
		} else if(Long.class == type) {
			value.value = inputBuffer.readLong(-531840553); // Read long from buffer
		} else if(String.class == type) {
			value.value = inputBuffer.readString(-827901013); // Read string from buffer
		} else if(Record3.class.isAssignableFrom(type)) {
			try {
				Record3 record = (Record3) type.newInstance(); // Create new record instance
				record.decode(inputBuffer, 621095146); // Decode record from buffer
				value.value = record; // Set record as value
			} catch (IllegalAccessException e) {
				;
			} catch (InstantiationException e) {
				;
			}
		} else {
			throw new IllegalStateException(); // Unsupported type
		}

		return value;
	}

	public int getIndex(int index) {
		try {
			return this.size * -1871618741; // Get decoded size
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "tq.ag(" + ')');
		}
	}

	public TypedValue readTyped(Buffer2 inputBuffer, int mode) {
		try {
			// Unlike readTypedFrom, the index comes from hashRangeAlt and strings from
			// readStringAlt; the mode rules and type order are otherwise the same.
			int index = inputBuffer.hashRangeAlt(1615959243);
			Definition item = findSlot(index, (byte) -90);
			TypedValue value = new TypedValue(index);
			Class valueClass = item.type.javaClass;

			if(valueClass == Integer.class) {
				if(mode <= 2140224544) {
					throw new IllegalStateException();
				}

				value.value = Buffer2.readInt(inputBuffer, (byte) -33);
			} else if(Long.class == valueClass) {
				if(mode <= 2140224544) {
					throw new IllegalStateException();
				}

				value.value = inputBuffer.readLong(-1469718697);
			} else if(String.class == valueClass) {
				if(mode <= 2140224544) {
					throw new IllegalStateException();
				}

				value.value = inputBuffer.readStringAlt(-966787376);
			} else {
				if(!Record3.class.isAssignableFrom(valueClass)) {
					throw new IllegalStateException();
				}

				if(mode <= 2140224544) {
					throw new IllegalStateException();
				}

				try {
					Record3 record = (Record3) valueClass.newInstance();
					record.decode(inputBuffer, 621095146);
					value.value = record;
				} catch (IllegalAccessException e) {
					;
				} catch (InstantiationException e) {
					;
				}
			}

			return value;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "tq.av(" + ')');
		}
	}
}
