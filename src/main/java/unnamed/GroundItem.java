/*
 * Represents an item lying on a scene tile, exposed through the TileItem interface, and supplies
 * its model for drawing. Each public getter returns its stored field multiplied by a fixed int
 * constant, with int wraparound, rather than the raw field. The model getters share one path: find
 * the ItemDefinition from the id, get a model by quantity or through modelHolder, and, when
 * ownerTag is not Vector3.DOWN, rotate a copy with a matrix from buildModelAlt. A sceneX of -1
 * makes onQuantityChanged and markSpawned do nothing, and getTile returns null while either scene
 * coordinate is -1.
 */
package unnamed;

import net.runelite.api.TileItem;
import net.runelite.api.events.ItemQuantityChanged;

public final class GroundItem extends ModelBase implements TileItem
{
	/**
	 * Every model lookup and getId use itemId * 500879017, never the raw field.
	 */
	int itemId;
	/**
	 * Read as quantity * -1736653849 by getQuantity, and passed to lookupModel whenever
	 * modelHolder is null.
	 */
	int quantity;
	boolean isPrivateFlag;
	/**
	 * When non-null, model lookups go through lookupModelFor with this object instead of the
	 * quantity-based lookupModel; clearModel and clearModelHolder set it back to null.
	 */
	ItemDef modelHolder;
	/**
	 * The model getters compare this with Vector3.DOWN, and any other value makes them return a
	 * rotated copy; the constructor starts it at Vector3.ZERO.
	 */
	Vector3 ownerTag;
	/**
	 * Read only through getVisibleTime, which subtracts the scaled client.gameCycle.
	 */
	int visibleTime;
	int despawnTime;
	int ownership;
	/**
	 * isFlagSet* read bits 0 to 4 of a scaled copy of this; the constructor gives it a fixed
	 * non-zero start value.
	 */
	int flags;
	/**
	 * -1 until setSceneX runs.
	 */
	public int sceneX;
	public int sceneY;
	/**
	 * Passed to Scene.findScene by getTile to pick the scene whose tile array is indexed.
	 */
	public int sceneIndex;

	/**
	 * Holds the first placed item passed to markSpawned, and nothing in this class sets it back to
	 * null.
	 */
	public static GroundItem lastSpawned;

	/**
	 * A RuntimeException from the assignment is rewrapped by ErrorWrapper with a fixed tag, as in
	 * the other *Checked methods.
	 */
	void setModelHolderChecked(ItemDef modelHolder, int guard)
	{
		try {
			this.modelHolder = modelHolder;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "dw.ay(" + ')');
		}
	}

	void setFlagsRaw(int value)
	{
		this.flags = 2044049453 * value;
	}

	ItemDef getModelHolder(int guard)
	{
		try {
			return this.modelHolder;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "dw.aw(" + ')');
		}
	}

	/**
	 * Same lookup-and-rotate steps as getModelFor; only the fixed arguments to lookupModel,
	 * lookupModelFor and normalize differ.
	 */
	@Override
	protected final ModelData2 getModelForAlt3()
	{
		ItemDefinition context = WidgetLookup.getContext(500879017 * this.itemId, -1752383175);
		ModelData2 model = this.modelHolder == null ? context.lookupModel(-1736653849 * this.quantity, (byte)-51) : context.lookupModelFor(this.modelHolder, 561257653);

		if (null == model) {
			return null;
		} else {
			ModelData2 rotated = null;
			if (!Vector3.DOWN.equalsChecked(this.ownerTag, 1031758621)) {
				Matrix3 rotation = buildModelAlt(this.ownerTag);
				Matrix3.normalize(rotation, 1565609130);
				rotated = model.copyWithScratch(false);
				rotated.transformVertices(rotation);
				rotation.recycle(982835687);
			}

			return rotated == null ? model : rotated;
		}
	}

	/**
	 * Returns null when no model is found, the looked-up model when ownerTag equals Vector3.DOWN,
	 * and otherwise a rotated copy.
	 */
	@Override
	protected final ModelData2 getModelFor()
	{
		ItemDefinition context = WidgetLookup.getContext(500879017 * this.itemId, -1752383175);
		// With no modelHolder the quantity picks the model; with one, lookupModelFor uses the
		// holder and the quantity plays no part.
		ModelData2 model = this.modelHolder == null ? context.lookupModel(-1736653849 * this.quantity, (byte)-7) : context.lookupModelFor(this.modelHolder, 2004383694);

		if (null == model) {
			return null;
		} else {
			ModelData2 rotated = null;
			// The rotation is applied to the result of copyWithScratch, not to model, so only the
			// returned object gets transformed vertices.
			if (!Vector3.DOWN.equalsChecked(this.ownerTag, 1031758621)) {
				Matrix3 rotation = buildModelAlt(this.ownerTag);
				Matrix3.normalize(rotation, 1143308670);
				rotated = model.copyWithScratch(false);
				rotated.transformVertices(rotation);
				// recycle runs only after transformVertices is done with the matrix.
				rotation.recycle(982835687);
			}

			return rotated == null ? model : rotated;
		}
	}

	public static final int DEFAULT_LAYER = 47;
	public static final String MESSAGE_INCOMPLETE = "Please ensure all characters are populated.";

	static final int FLAG_COUNT = 31;

	@Override
	public int getId()
	{
		return 500879017 * this.itemId;
	}

	void setFlags(int value)
	{
		this.flags = -1105446287 * value;
	}

	/**
	 * Bits 0 to 4 test the matching mask, e.g. bit 2 tests 1 << 2 = 4; any other bit returns true
	 * without reading flags, and guard 340 throws for in-range bits.
	 */
	boolean isFlagSetChecked(int bit, short guard)
	{
		try {
			if (bit >= 0 && bit <= 4) {
				if (guard == 340) {
					throw new IllegalStateException();
				} else {
					return (this.flags * 1861048229 & 1 << bit) != 0;
				}
			} else {
				return true;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "dw.ag(" + ')');
		}
	}

	public void setSceneX(int sceneX)
	{
		this.sceneX = sceneX;
	}

	public void setSceneY(int sceneY)
	{
		this.sceneY = sceneY;
	}

	@Override
	protected final ModelData2 getModelForAlt4()
	{
		ItemDefinition context = WidgetLookup.getContext(500879017 * this.itemId, -1752383175);
		ModelData2 model = this.modelHolder == null ? context.lookupModel(-1736653849 * this.quantity, (byte)-126) : context.lookupModelFor(this.modelHolder, 1252517138);

		if (null == model) {
			return null;
		} else {
			ModelData2 rotated = null;
			if (!Vector3.DOWN.equalsChecked(this.ownerTag, 1031758621)) {
				Matrix3 rotation = buildModelAlt(this.ownerTag);
				Matrix3.normalize(rotation, 20111193);
				rotated = model.copyWithScratch(false);
				rotated.transformVertices(rotation);
				rotation.recycle(982835687);
			}

			return rotated == null ? model : rotated;
		}
	}

	/**
	 * The -1 scene coordinates mark the item as not yet placed, which the tile, event and spawn
	 * methods check for.
	 */
	GroundItem()
	{
		this.sceneX = -1;
		this.sceneY = -1;
		this.flags = -1058976397;
		this.ownerTag = Vector3.ZERO;
	}

	/**
	 * getQuantity is read as the old value for both the log and the event, so this must run before
	 * the quantity field is overwritten for the event to show the change.
	 */
	public void onQuantityChanged(int newQuantity)
	{
		if (this.sceneX != -1) {
			client.logger.debug("Item quantity changed: {} ({} -> {})", this.getId(), this.getQuantity(), newQuantity);
			// getTile can return null here if sceneY is still -1 or no scene matches sceneIndex.
			ItemQuantityChanged event = new ItemQuantityChanged(this, this.getTile(), this.getQuantity(), newQuantity);
			ClientContext.instance.getCallbacks().post(event);
		}
	}

	/**
	 * For a non-null item this is the same 0 to 4 bit test as isFlagSetChecked, without the guard.
	 */
	public static boolean isFlagSetStatic(GroundItem item, int bit)
	{
		if (item == null) {
			return item.isFlagSetPriv(bit);
		} else {
			return bit >= 0 && bit <= 4 ? (item.flags * 1861048229 & 1 << bit) != 0 : true;
		}
	}

	// The micro sign and the florin sign keep their case.
	static char toTitleCharSafe(char character, int guard)
	{
		try {
			// Char 181 returns unchanged without looking at guard; any other char needs guard
			// below -248030491 or an IllegalStateException is thrown, which the catch rewraps.
			if (character != 181) {
				if (guard >= -248030491) {
					throw new IllegalStateException();
				}

				if (402 != character) {
					// Example: 'a' becomes 'A', while 402 skips this call and is returned as is.
					return Character.toTitleCase(character);
				}

				if (guard >= -248030491) {
					throw new IllegalStateException();
				}
			}

			return character;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "dw.az(" + ')');
		}
	}

	void clearModelHolder(int guard)
	{
		try {
			this.modelHolder = null;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "dw.as(" + ')');
		}
	}

	/**
	 * Reads the tile at [plane][x][y] of the scene found by sceneIndex, using that scene's current
	 * plane.
	 */
	public Tile getTile()
	{
		int x = this.sceneX;
		int y = this.sceneY;
		Scene scene = Scene.findScene(this.sceneIndex);
		return x != -1 && y != -1 && scene != null ? scene.getScene().getTiles()[scene.getPlane()][x][y] : null;
	}

	@Override
	protected final ModelData2 getModelForAlt2()
	{
		ItemDefinition context = WidgetLookup.getContext(500879017 * this.itemId, -1752383175);
		ModelData2 model = this.modelHolder == null ? context.lookupModel(-1736653849 * this.quantity, (byte)-35) : context.lookupModelFor(this.modelHolder, 184160979);

		if (null == model) {
			return null;
		} else {
			ModelData2 rotated = null;
			if (!Vector3.DOWN.equalsChecked(this.ownerTag, 1031758621)) {
				Matrix3 rotation = buildModelAlt(this.ownerTag);
				Matrix3.normalize(rotation, 693482065);
				rotated = model.copyWithScratch(false);
				rotated.transformVertices(rotation);
				rotation.recycle(982835687);
			}

			return rotated == null ? model : rotated;
		}
	}

	void setOwnerTagAlt(Vector3 ownerTag)
	{
		this.ownerTag = ownerTag;
	}

	void setOwnerTag(Vector3 ownerTag)
	{
		this.ownerTag = ownerTag;
	}

	void setOwnerTagChecked(Vector3 ownerTag, int guard)
	{
		try {
			this.ownerTag = ownerTag;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "dw.ar(" + ')');
		}
	}

	boolean isFlagSetPriv(int bit)
	{
		return bit >= 0 && bit <= 4 ? (this.flags * 1993356406 & 1 << bit) != 0 : true;
	}

	/**
	 * True only when a model is found and its faceAlpha is non-null; guard 20 throws on both the
	 * quantity path and the true result.
	 */
	@Override
	protected boolean hasModelReadyChecked(byte guard)
	{
		try {
			ItemDefinition context = WidgetLookup.getContext(500879017 * this.itemId, -1752383175);
			ModelData2 model;
			if (null == this.modelHolder) {
				if (guard == 20) {
					throw new IllegalStateException();
				}

				model = context.lookupModel(-1736653849 * this.quantity, (byte)-57);
			} else {
				model = context.lookupModelFor(this.modelHolder, 1147476473);
			}

			if (null != model && null != model.faceAlpha) {
				if (guard == 20) {
					throw new IllegalStateException();
				}

				return true;
			}

			return false;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "dw.av(" + ')');
		}
	}

	@Override
	public int getQuantity()
	{
		return this.quantity * -1736653849;
	}

	@Override
	public boolean isPrivate()
	{
		return this.isPrivateFlag;
	}

	public static boolean isFlagSetStaticChecked(GroundItem item, int bit, short guard)
	{
		if (item == null) {
			return item.isFlagSetChecked(bit, guard);
		}

		try {
			if (bit >= 0 && bit <= 4) {
				if (guard == 340) {
					throw new IllegalStateException();
				} else {
					return (item.flags * 1861048229 & 1 << bit) != 0;
				}
			} else {
				return true;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "dw.ag(" + ')');
		}
	}

	/**
	 * Only a placed item is stored, and only while lastSpawned is still null, so later calls keep
	 * the first one.
	 */
	public void markSpawned()
	{
		if (this.sceneX != -1 && lastSpawned == null) {
			lastSpawned = this;
		}
	}

	static Matrix3 buildModelAlt(Vector3 direction)
	{
		// Builds a rotation of angle acos(DOWN · direction) about the normalized axis from
		// pooledCopy; Math.acos gives NaN when the dot product falls outside -1 to 1, so direction
		// has to be unit length for a real angle.
		Vector3 axis = Decompressor.pooledCopy(Vector3.DOWN, direction, (byte)29);
		axis.normalize(-1765521610);
		float angle = (float)Math.acos(ClientState.dotProduct(Vector3.DOWN, direction, (byte)-60));
		Matrix3 rotation = LockFactory.createQuaternion((byte)7);
		Matrix3.setFromVector(rotation, axis, angle, (byte)-38);
		// The axis vector is recycled once setFromVector has read it; the matrix is returned to
		// the caller, who must recycle it.
		axis.recycle(1972667582);
		return rotation;
	}

	boolean isFlagSet(int bit)
	{
		return bit >= 0 && bit <= 4 ? (this.flags * -1079699550 & 1 << bit) != 0 : true;
	}

	boolean isFlagSetAlt(int bit)
	{
		return bit >= 0 && bit <= 4 ? (this.flags * 1993356406 & 1 << bit) != 0 : true;
	}

	@Override
	protected boolean hasModelReadyAlt()
	{
		ItemDefinition context = WidgetLookup.getContext(500879017 * this.itemId, -1752383175);
		ModelData2 model = null == this.modelHolder ? context.lookupModel(-1736653849 * this.quantity, (byte)-69) : context.lookupModelFor(this.modelHolder, -607483739);
		return null != model && null != model.faceAlpha;
	}

	void setFlagsChecked(int value, int guard)
	{
		try {
			this.flags = 2044049453 * value;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "dw.ak(" + ')');
		}
	}

	@Override
	protected final ModelData2 getModelForAlt()
	{
		ItemDefinition context = WidgetLookup.getContext(500879017 * this.itemId, -1752383175);
		ModelData2 model = this.modelHolder == null ? context.lookupModel(-1736653849 * this.quantity, (byte)-5) : context.lookupModelFor(this.modelHolder, -447034662);

		if (null == model) {
			return null;
		} else {
			ModelData2 rotated = null;
			if (!Vector3.DOWN.equalsChecked(this.ownerTag, 1031758621)) {
				Matrix3 rotation = buildModelAlt(this.ownerTag);
				Matrix3.normalize(rotation, 1170931831);
				rotated = model.copyWithScratch(false);
				rotated.transformVertices(rotation);
				rotation.recycle(982835687);
			}

			return rotated == null ? model : rotated;
		}
	}

	public int getSceneX()
	{
		return this.sceneX;
	}

	void clearModel()
	{
		this.modelHolder = null;
	}

	/**
	 * Same steps as buildModelAlt with different fixed arguments.
	 */
	static Matrix3 buildModelAlt2(Vector3 direction)
	{
		Vector3 axis = Decompressor.pooledCopy(Vector3.DOWN, direction, (byte)29);
		axis.normalize(-1765521610);
		float angle = (float)Math.acos(ClientState.dotProduct(Vector3.DOWN, direction, (byte)-107));
		Matrix3 rotation = LockFactory.createQuaternion((byte)69);
		Matrix3.setFromVector(rotation, axis, angle, (byte)-111);
		axis.recycle(1588975443);
		return rotation;
	}

	void setModelHolderAlt(ItemDef modelHolder)
	{
		this.modelHolder = modelHolder;
	}

	public int getSceneY()
	{
		return this.sceneY;
	}

	void setModelHolder(ItemDef modelHolder)
	{
		this.modelHolder = modelHolder;
	}

	/**
	 * Same result as getModelFor, but a guard of 1118481 or more throws at each branch it reaches
	 * and every RuntimeException is rewrapped.
	 */
	@Override
	protected final ModelData2 getModelForChecked(int guard)
	{
		try {
			ItemDefinition context = WidgetLookup.getContext(500879017 * this.itemId, -1752383175);
			ModelData2 model = null;
			if (this.modelHolder == null) {
				if (guard >= 1118481) {
					throw new IllegalStateException();
				}

				model = context.lookupModel(-1736653849 * this.quantity, (byte)-122);
			} else {
				model = context.lookupModelFor(this.modelHolder, -281282848);
			}

			ModelData2 base = model;
			if (null == model) {
				return null;
			} else {
				ModelData2 rotated = null;
				if (!Vector3.DOWN.equalsChecked(this.ownerTag, 1031758621)) {
					if (guard >= 1118481) {
						throw new IllegalStateException();
					}

					Matrix3 rotation = buildModelAlt(this.ownerTag);
					Matrix3.normalize(rotation, 1047787519);
					rotated = model.copyWithScratch(false);
					rotated.transformVertices(rotation);
					rotation.recycle(982835687);
				}

				ModelData2 result;
				if (rotated == null) {
					if (guard >= 1118481) {
						throw new IllegalStateException();
					}

					result = base;
				} else {
					result = rotated;
				}

				return result;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "dw.az(" + ')');
		}
	}

	/**
	 * Same test as hasModelReadyChecked without the guard checks.
	 */
	@Override
	protected boolean hasModelReadyAlt2()
	{
		ItemDefinition context = WidgetLookup.getContext(500879017 * this.itemId, -1752383175);
		ModelData2 model = null == this.modelHolder ? context.lookupModel(-1736653849 * this.quantity, (byte)-66) : context.lookupModelFor(this.modelHolder, 918585636);
		return null != model && model.faceAlpha != null;
	}

	@Override
	public int getDespawnTime()
	{
		// The result is measured against the current game cycle, so it shifts every tick while the
		// stored value stays the same.
		return this.despawnTime * 1756234301 - client.gameCycle * -1675823537;
	}

	public static void setOwnerTagStatic(GroundItem item, Vector3 ownerTag, int guard)
	{
		if (item == null) {
			item.setOwnerTagChecked(ownerTag, guard);
		}

		try {
			item.ownerTag = ownerTag;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "dw.ar(" + ')');
		}
	}

	/**
	 * Same test as hasModelReadyChecked without the guard checks.
	 */
	@Override
	protected boolean hasModelReady()
	{
		ItemDefinition context = WidgetLookup.getContext(itemId * 500879017, -1752383175);
		ModelData2 model = null == modelHolder ? context.lookupModel(-1736653849 * quantity, (byte) -4) : context.lookupModelFor(modelHolder, 70979276);
		return null != model && model.faceAlpha != null;
	}

	/**
	 * Same steps as buildModelAlt with different fixed arguments.
	 */
	static Matrix3 buildModel(Vector3 direction)
	{
		Vector3 axis = Decompressor.pooledCopy(Vector3.DOWN, direction, (byte)29);
		axis.normalize(-1765521610);
		float angle = (float)Math.acos(ClientState.dotProduct(Vector3.DOWN, direction, (byte)-103));
		Matrix3 rotation = LockFactory.createQuaternion((byte)99);
		Matrix3.setFromVector(rotation, axis, angle, (byte)-112);
		axis.recycle(1958569668);
		return rotation;
	}

	static final int PRIORITY_LIMIT = 100;

	public static final int MAX_LAYERS = 27;
	static final int TIMEOUT_TICKS = 42;
	public static final int SCRIPT_ID = 1010;
	public static final int SLOT_INDEX = 23;

	@Override
	public int getVisibleTime()
	{
		// Like getDespawnTime, measured against the scaled current client.gameCycle, so the value
		// falls each cycle while the field stays the same.
		return this.visibleTime * -653769005 - client.gameCycle * -1675823537;
	}

	@Override
	public int getOwnership()
	{
		return this.ownership * 178778081;
	}
}
