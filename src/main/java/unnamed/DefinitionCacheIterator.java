/*
 * Walks a DefinitionCache's definitions using a scaled position counter that is bounded by the
 * owner's size from ValueStore.sizeOf. next, nextEntry and previousEntry derive an id from the
 * counter. Each returns the cached ByteCodec when nodeCache has one and otherwise loads it through
 * DefinitionCache.loadDefinition. The mutating Iterator operations throw
 * UnsupportedOperationException. A separate static routine reads a table of field and method
 * references from a Buffer2, resolves them by reflection and queues the table on
 * ReflectionTableCodec.pendingChecks.
 */
package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Iterator;

class DefinitionCacheIterator implements Iterator {
	final DefinitionCache owner;
	/**
	 * Position counter kept in scaled form: next and nextEntry add 317996251, previousEntry
	 * subtracts it, and every read multiplies it by 539058003 before use.
	 */
	int index;
	static final int STEP = 2;

	@Override
	public void remove() {
		try {
			throw new UnsupportedOperationException();
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "wb.remove(" + ')');
		}
	}

	public void rejectSet() {
		throw new UnsupportedOperationException();
	}

	@Override
	public Object next() {
		try {
			int id = (index += 317996251) * 539058003 - 1;
			ByteCodec node_0 = (ByteCodec) owner.nodeCache.lookupAndPromote(id);
			if (node_0 != null)
				return node_0;
			return DefinitionCache.loadDefinition(owner, id, 2113901657);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "wb.next(" + ')');
		}
	}

	/**
	 * Same steps as next, without the exception wrapping.
	 */
	public Object nextEntry() {
		int id = (index += 317996251) * 539058003 - 1;
		ByteCodec node_2 = (ByteCodec) owner.nodeCache.lookupAndPromote(id);
		if (node_2 != null)
			return node_2;
		return DefinitionCache.loadDefinition(owner, id, 2089380191);
	}

	public static void checkIterator(DefinitionCacheIterator definitioncacheiterator) {
		if (definitioncacheiterator == null) {
			definitioncacheiterator.next();
		}
		throw new UnsupportedOperationException();
	}

	DefinitionCacheIterator(DefinitionCache definitioncache) {
		super();
		owner = definitioncache;
	}

	/**
	 * Uses the same bound as hasNext.
	 */
	public boolean hasRemaining() {
		return 539058003 * index < ValueStore.sizeOf(owner, -214397640);
	}

	public static void verifyIterator(DefinitionCacheIterator definitioncacheiterator) {
		if (definitioncacheiterator == null) {
			definitioncacheiterator.previousEntry();
		}
		throw new UnsupportedOperationException();
	}

	public void rejectAdd() {
		throw new UnsupportedOperationException();
	}

	/**
	 * True while the scaled counter is below the owner's size as returned by ValueStore.sizeOf.
	 */
	@Override
	public boolean hasNext() {
		try {
			return 539058003 * index < ValueStore.sizeOf(owner, -214397640);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "wb.hasNext(" + ')');
		}
	}

	public void rejectRemove() {
		throw new UnsupportedOperationException();
	}

	/**
	 * Steps the counter back before deriving the id, so right after a next call it yields the id
	 * for the counter value that next started from. There is no lower-bound check.
	 */
	public Object previousEntry() {
		int id = (index -= 317996251) * 539058003 - 1;
		ByteCodec node_4 = (ByteCodec) owner.nodeCache.lookupAndPromote(id);
		if (node_4 != null)
			return node_4;
		return DefinitionCache.loadDefinition(owner, id, 2102255712);
	}

	/**
	 * Reads a scaled entry count and an int version, then sizes six parallel arrays by the scaled
	 * count. It decodes one entry per slot and finally appends the table to
	 * ReflectionTableCodec.pendingChecks. Failures inside a slot are caught and recorded in
	 * errors, so one bad entry does not stop the rest; a RuntimeException outside the slot loop is
	 * wrapped and rethrown.
	 */
	public static void loadReflectionTable(Buffer2 buffer, int unused, int guard) {
		try {
			ReflectionTable reflectionTable = new ReflectionTable();
			reflectionTable.count = Buffer2.readVarIntLoop(buffer, (byte) -61) * 849958101;
			reflectionTable.version = Buffer2.readInt(buffer, (byte) -80) * -1624171331;
			reflectionTable.kinds = new int[reflectionTable.count * -299547523];
			reflectionTable.errors = new int[reflectionTable.count * -299547523];
			reflectionTable.fields = new Field[-299547523 * reflectionTable.count];
			reflectionTable.offsets = new int[-299547523 * reflectionTable.count];
			reflectionTable.methods = new Method[reflectionTable.count * -299547523];
			reflectionTable.signatures = new byte[-299547523 * reflectionTable.count][][];
			for (int slot = 0; slot < reflectionTable.count * -299547523; slot++) {
				if (guard <= -281354914)
					throw new IllegalStateException();
				try {
					// Kinds 0, 1 and 2 describe a field and take the path further down; kinds 3
					// and 4 describe a method. Any other kind reads nothing more and leaves that
					// slot's array entries at their defaults.
					int kind = Buffer2.readVarIntLoop(buffer, (byte) 9);
					if (kind != 0 && 1 != kind) {
						if (guard <= -281354914)
							throw new IllegalStateException();
						if (2 != kind) {
							if (3 != kind) {
								if (guard <= -281354914)
									throw new IllegalStateException();
								if (4 != kind)
									continue;
								if (guard <= -281354914)
									throw new IllegalStateException();
							}
							// Method entry layout: class name, method name, parameter count, that
							// many parameter type names, then the return type name.
							String className = buffer.readCString(2084180116);
							String memberName = buffer.readCString(1389993284);
							int paramCount = Buffer2.readVarIntLoop(buffer, (byte) -15);
							String[] paramTypeNames = new String[paramCount];
							for (int j = 0; j < paramCount; j++) {
								if (guard <= -281354914)
									return;
								paramTypeNames[j] = buffer.readCString(539592259);
							}
							String returnTypeName = buffer.readCString(432676317);
							byte[][] argBytes = new byte[paramCount][];
							// Only kind 3 also carries, for each parameter, an int length followed
							// by that many bytes. These are stored in signatures and are not
							// interpreted here.
							if (kind == 3) {
								if (guard <= -281354914)
									return;
								for (int j = 0; j < paramCount; j++) {
									if (guard <= -281354914)
										throw new IllegalStateException();
									int length = Buffer2.readInt(buffer, (byte) 3);
									argBytes[j] = new byte[length];
									buffer.readBytes(argBytes[j], 0, length, (byte) 8);
								}
							}
							reflectionTable.kinds[slot] = kind;
							Class[] paramClasses = new Class[paramCount];
							for (int j = 0; j < paramCount; j++) {
								if (guard <= -281354914)
									throw new IllegalStateException();
								paramClasses[j] = ClassResolver.loadClass(paramTypeNames[j], -2068265406);
							}
							Class returnType = ClassResolver.loadClass(returnTypeName, -1438310334);
							// A class whose loader is null (a bootstrap class) is rejected with
							// SecurityException, which is recorded below as -2.
							if (ClassResolver.loadClass(className, -1043091546).getClassLoader() == null) {
								if (guard <= -281354914)
									return;
								throw new SecurityException();
							}
							// Looks for a declared method with the same name, identical parameter
							// classes in the same order and the same return type. If several
							// match, the last one wins. If none matches, methods[slot] stays null,
							// no error is recorded, and kinds[slot] is already set.
							Method[] methods = ClassResolver.loadClass(className, -2010341003).getDeclaredMethods();
							for (int j = 0; j < methods.length; j++) {
								if (guard <= -281354914)
									return;
								Method candidate = methods[j];
								if (candidate.getName().equals(memberName)) {
									if (guard <= -281354914)
										throw new IllegalStateException();
									Class[] candidateParams = candidate.getParameterTypes();
									if (paramClasses.length == candidateParams.length) {
										if (guard <= -281354914)
											throw new IllegalStateException();
										int matches = 1;
										int index = 0;
										while (index < paramClasses.length) {
											if (guard <= -281354914)
												return;
											if (candidateParams[index] == paramClasses[index]) {
												index++;
												continue;
											}
											if (guard <= -281354914)
												return;
											matches = 0;
											break;
										}
										if (matches != 0) {
											if (guard <= -281354914)
												throw new IllegalStateException();
											if (returnType == candidate.getReturnType()) {
												if (guard <= -281354914)
													throw new IllegalStateException();
												reflectionTable.methods[slot] = candidate;
											}
										}
									}
								}
							}
							reflectionTable.signatures[slot] = argBytes;
							continue;
						}
						if (guard <= -281354914)
							return;
					}
					// Field entry layout: class name, field name, and for kind 1 only, an int
					// offset; kinds 0 and 2 keep offset 0.
					String className = buffer.readCString(-986668804);
					String memberName = buffer.readCString(-1029148514);
					int offset = 0;
					if (kind == 1) {
						if (guard <= -281354914)
							throw new IllegalStateException();
						offset = Buffer2.readInt(buffer, (byte) -30);
					}
					reflectionTable.kinds[slot] = kind;
					reflectionTable.offsets[slot] = offset;
					if (ClassResolver.loadClass(className, -1953086448).getClassLoader() == null) {
						if (guard <= -281354914)
							throw new IllegalStateException();
						throw new SecurityException();
					}
					// A missing field raises NoSuchFieldException, which falls to the generic
					// Exception handler and is recorded as -4.
					reflectionTable.fields[slot] = ClassResolver.loadClass(className, -1667714103).getDeclaredField(memberName);
				} catch (ClassNotFoundException classNotFoundException) {
					reflectionTable.errors[slot] = -1;
				} catch (SecurityException securityException) {
					reflectionTable.errors[slot] = -2;
				} catch (NullPointerException nullPointerException) {
					reflectionTable.errors[slot] = -3;
				} catch (Exception exception) {
					reflectionTable.errors[slot] = -4;
				} catch (Throwable throwable) {
					reflectionTable.errors[slot] = -5;
				}
			}
			ReflectionTableCodec.pendingChecks.addLast(reflectionTable);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "wb.az(" + ')');
		}
	}
}
