/*
 * Four 32-slot int rings, each with its own write head, sit beside a set of cycle fields that copy
 * the cursor on demand. pushInt posts a StatChanged for the value before storing it. pushValue
 * queues ItemContainerChanged events for a container and its companion id before storing the id.
 * flushEvents posts the queued container events, then a ClientTick. While the orb state is
 * non-zero, it also rewrites the menu entries, and it finishes with the world view's tick
 * listener. Heads, cursor and cycle fields are stored as scaled ints: writers multiply by one
 * constant and getters by another.
 */
package unnamed;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import net.runelite.api.MenuEntry;
import net.runelite.api.Skill;
import net.runelite.api.events.ClientTick;
import net.runelite.api.events.ItemContainerChanged;
import net.runelite.api.events.StatChanged;

/**
 * Cursor snapshots and four 32-slot ring buffers of recently changed ids.
 * <p>
 * Skill changes are posted as {@link StatChanged} right away; item container
 * changes are queued and posted when the client tick is flushed.
 */
public class SyncBuffer
{

	/**
	 * pendingTick and each *Cycle field are set only by capture methods, to the cursor times a
	 * fixed multiplier. They keep that value until the next capture, whatever the cursor does
	 * afterwards.
	 */
	int pendingTick;
	/** Id of the last entry synced (read as lastId * 1842994735, OptionSet.getId). */
	int lastId;
	static final int INDEX_MASK = 31;    // ring buffer index mask (32 - 1)

	int cursor;
	final int[] intRing;
	int stackHead;             // write position of stackRing
	final int[] valueRing;            // item container ids
	int updatedCycle;
	static final int RING_SIZE = 32;
	int intHead;                 // write position of intRing
	final int[] stackRing;
	int opHead;                 // write position of opRing
	int markedCycle;
	final int[] opRing;
	/**
	 * Filled by queueContainerEvents and drained by flushEvents, which casts every element to
	 * ItemContainerChanged, so nothing else may be added here.
	 */
	public final List pendingEvents;     // queued item container events awaiting dispatch
	int refreshedCycle;
	int changedCycle;
	int syncedCycle;
	int touchedCycle;
	int valueHead;                 // write position of valueRing
	int flushedCycle;
	static final int MAX_EVENTS = 48;
	static SecureRandom random;

	/**
	 * Overwrites changedCycle from the current cursor, so the value reflects the cursor at this
	 * call rather than at any later read.
	 */
	public void captureChanged(int newCursor)
	{
		try
		{
			// newCursor dropped: always uses cursor
			changedCycle = cursor * -349353067;
		}
		catch (RuntimeException e)
		{
			// Any RuntimeException from the body is rethrown through ErrorWrapper.wrap with a
			// short tag string, so callers see the wrapped form and not the raw exception.
			throw ErrorWrapper.wrap(e, "pi.as(" + ')');
		}
	}

	public void captureMarked(byte pad)
	{
		try
		{
			markedCycle = -896229749 * cursor;
		}
		catch (RuntimeException e)
		{
			throw ErrorWrapper.wrap(e, "pi.ah(" + ')');
		}
	}

	/**
	 * The head is moved first and the slot is then derived from the new head. Two pushes therefore
	 * write to different slots unless the product repeats modulo 32.
	 */
	public void pushStack(int value)
	{
		// The slot is (head times multiplier) minus 1, masked by 31. For example, a product of 0
		// gives -1 & 31 = 31, and a product of 5 gives slot 4.
		stackRing[(this.stackHead -= 866564185) * -1031606249 - 1 & 31] = value;
	}

	public void pushInt(int value, int pad)
	{
		// The StatChanged is posted before the ring write, so listeners see the event even if the
		// write then throws. A value outside the Skill range posts nothing but is still stored.
		fireStatChanged(value);
	    try{
	        
			intRing[(this.intHead -= 374843323) * 1527052941 - 1 & 31] = value;
		} catch (RuntimeException e) {
	        throw ErrorWrapper.wrap(e, "pi.az(" + ')');
		}
	}


	public void pushValue(int containerId, int pad)
	{
		// Events are queued before the store, so a failing store still leaves them pending for the
		// next flush.
		queueContainerEvents(containerId);
		try
		{
			// Only the low 15 bits of the id are stored; for example, 32861 is stored as 93,
			// matching the id used when queueing.
			valueRing[(this.valueHead -= 1005993181) * -1587051381 - 1 & 31] = containerId & 32767;
		}
		catch (RuntimeException e)
		{
			throw ErrorWrapper.wrap(e, "pi.av(" + ')');
		}
	}
	public void pushOp(int value, int pad)
	{
		try
		{
			// Unlike the other push methods, this one advances its head by adding rather than
			// subtracting.
			opRing[(this.opHead += 143591507) * 340556763 - 1 & 31] = value;
		}
		catch (RuntimeException e)
		{
			throw ErrorWrapper.wrap(e, "pi.ae(" + ')');
		}
	}

	public static void captureMarkedStatic(SyncBuffer buf)
	{
		// Static counterpart of captureMarked, taking the buffer explicitly.
		buf.markedCycle = -896229749 * buf.cursor;
	}

	public void capturePendingTick(int pad)
	{
		try
		{
			pendingTick = -173333825 * cursor;
		}
		catch (RuntimeException e)
		{
			throw ErrorWrapper.wrap(e, "pi.ar(" + ')');
		}
	}


	public static void pushValueStatic(SyncBuffer buf, int containerId)
	{
		buf.valueRing[(buf.valueHead += 1327907509) * 1397281554 - 1 & 31] = containerId & 0x9d7b7aa5;
	}

	public void captureUpdated(byte pad)
	{
		try
		{
			updatedCycle = cursor * -87088711;
		}
		catch (RuntimeException e)
		{
			throw ErrorWrapper.wrap(e, "pi.aw(" + ')');
		}
	}

	public void captureRefreshed(int newCursor)
	{
		try
		{
			// newCursor dropped: always uses cursor
			refreshedCycle = cursor * 1743281825;
		}
		catch (RuntimeException e)
		{
			throw ErrorWrapper.wrap(e, "pi.ay(" + ')');
		}
	}

	int getRefreshedScaled()
	{
		// Returns the captured refreshedCycle times a second multiplier; the field itself is not
		// changed.
		return refreshedCycle * 931962767;
	}


	public void pushOpAt(int value)
	{
		opRing[(this.opHead -= 984957364) * 340556763 - 1 & 0x85c47fe7] = value;
	}

	public void captureFlushed(int newCursor)
	{
		try {
	        
			// newCursor dropped: always uses cursor
			flushedCycle = -1100781147 * cursor;
		} catch (RuntimeException e) {
	        throw ErrorWrapper.wrap(e, "pi.au(" + ')');
		}
	}


	public void decrementStackHead(byte pad)
	{
		try
		{
			this.stackHead -= 1960250144;
		}
		catch (RuntimeException e)
		{
			throw ErrorWrapper.wrap(e, "pi.ax(" + ')');
		}
	}

	public void captureTouched()
	{
		touchedCycle = -9761065 * cursor;
	}


	public static int getIntHeadStatic(SyncBuffer buf)
	{
		return buf.intHead * 1527052941;
	}

	int readStack(int index, int pad)
	{
		try
		{
			// Any int index is folded into the ring with & 31. For example, 33 reads slot 1 and -1
			// reads slot 31, so no index can go out of bounds here.
			return stackRing[index & 31];
		}
		catch (RuntimeException e)
		{
			throw ErrorWrapper.wrap(e, "pi.aa(" + ')');
		}
	}

	public static void captureSyncedStatic(SyncBuffer buf, int newCursor)
	{
		if (buf == null) {
			buf.pushIntFromFlushed(newCursor);
		}
	    try
		{
			buf.syncedCycle = buf.cursor * 1110542537;
		}
		catch (RuntimeException e)
		{
			throw ErrorWrapper.wrap(e, "pi.al(" + ')');
		}
	}

	public void decrementCursor()
	{
		// Uses the same step that advanceAndFlush applies before flushing.
		this.cursor -= 1714318321;
	}

	int getChangedScaled(byte pad)
	{
		try
		{
			return changedCycle * 726436723;
		}
		catch (RuntimeException e)
		{
			throw ErrorWrapper.wrap(e, "pi.ac(" + ')');
		}
	}

	int getIntHeadScaled(int pad) {
		try
		{
			return intHead * 1527052941;
		}
		catch (RuntimeException e)
		{
			throw ErrorWrapper.wrap(e, "pi.ao(" + ')');
		}
	}

	int getIntHeadPlain()
	{
		return intHead * 1102546288;
	}

	public void captureChangedNow()
	{
		changedCycle = cursor * -349353067;
	}


	int getCursorScaled()
	{
		return 73282454 * cursor;
	}

	int getSyncedScaled(byte pad)
	{
		try
		{
			return syncedCycle * 1964399095;
		}
		catch (RuntimeException e)
		{
			throw ErrorWrapper.wrap(e, "pi.bd(" + ')');
		}
	}

	public void captureRefreshedNow()
	{
		refreshedCycle = cursor * 1743281825;
	}

	public void captureTouchedFromCursor(int newCursor)
	{
		try
		{
			// newCursor dropped: always uses cursor
			touchedCycle = -9761065 * cursor;
		}
		catch (RuntimeException e)
		{
			throw ErrorWrapper.wrap(e, "pi.af(" + ')');
		}
	}

	public void advanceAndFlush(int pad)
	{
		try
		{
			// The cursor is moved before flushEvents runs. If the flush throws, the cursor change
			// is not undone.
			cursor -= 1714318321;
			flushEvents();
		}
		catch (RuntimeException e)
		{
			throw ErrorWrapper.wrap(e, "pi.ak(" + ')');
		}
	}

	public void pushStackAlt(int value)
	{
		stackRing[(this.stackHead -= 351060946) * 2139819524 - 1 & 31] = value;
	}

	int getValueHeadScaled(int pad)
	{
		try
		{
			return -1587051381 * valueHead;
		}
		catch (RuntimeException e)
		{
			throw ErrorWrapper.wrap(e, "pi.am(" + ')');
		}
	}

	public void pushIntAlt(int value) {
	    intRing[(this.intHead -= 374843323) * 1527052941 - 1 & 31] = value;
	}

	public void capturePendingTickNow()
	{
		pendingTick = -173333825 * cursor;
	}

	public void captureMarkedNow()
	{
		markedCycle = -896229749 * cursor;
	}

	public void captureMarkedScaled()
	{
		markedCycle = 677140730 * cursor;
	}

	public void captureMarkedAgain()
	{
		markedCycle = -896229749 * cursor;
	}

	public void captureUpdatedNow()
	{
		updatedCycle = cursor * -87088711;
	}

	public void captureRefreshedAgain()
	{
		refreshedCycle = cursor * 1743281825;
	}

	int getPendingTickScaled(int pad)
	{
		try
		{
			return pendingTick * 59818961;
		}
		catch (RuntimeException e)
		{
			throw ErrorWrapper.wrap(e, "pi.aj(" + ')');
		}
	}

	public void capturePendingTickAgain()
	{
		pendingTick = -173333825 * cursor;
	}

	public void capturePendingTickThird()
	{
		pendingTick = -173333825 * cursor;
	}

	public void captureTouchedScaled()
	{
		touchedCycle = -153247624 * cursor;
	}

	public void captureTouchedAgain()
	{
		touchedCycle = -9761065 * cursor;
	}

	public static int readRingStatic(SyncBuffer buf, int index, byte pad)
	{
		if (buf == null) {
			buf.readValueChecked(index, pad);
		}
	    try
		{
			return buf.valueRing[index & 31];
		}
		catch (RuntimeException e)
		{
			throw ErrorWrapper.wrap(e, "pi.aq(" + ')');
		}
	}

	public void captureTouchedThird()
	{
		touchedCycle = -9761065 * cursor;
	}

	public void captureTouchedFourth()
	{
		touchedCycle = -1841990965 * cursor;
	}

	public void captureTouchedFifth()
	{
		touchedCycle = -9761065 * cursor;
	}


	public void pushStackMasked(int value)
	{
		stackRing[(this.stackHead -= 129967887) * -1031606249 - 1 & 0xc8e407a9] = value;
	}




	public void captureSynced()
	{
		syncedCycle = cursor * 1110542537;
	}

	public void pushStackChecked(int value, int pad)
	{
		try
		{
			stackRing[(this.stackHead -= 866564185) * -1031606249 - 1 & 31] = value;
		}
		catch (RuntimeException e)
		{
			throw ErrorWrapper.wrap(e, "pi.ag(" + ')');
		}
	}

	public void captureFlushedScaled()
	{
		flushedCycle = -2119846101 * cursor;
	}

	public void captureFlushedAgain()
	{
		flushedCycle = -1100781147 * cursor;
	}

	int getCursorChecked(byte pad)
	{
		try {
	        
			return -1264657681 * cursor;
		} catch (RuntimeException e) {
	        throw ErrorWrapper.wrap(e, "pi.an(" + ')');
		}
	}


	public void decrementStackHeadNow()
	{
		this.stackHead -= 1960250144;
	}



	public static void pushIntStatic(SyncBuffer buf, int value)
	{
		buf.intRing[(buf.intHead += 1497702775) * 1370487579 - 1 & 31] = value;
	}

	public void decrementStackHeadAgain()
	{
		this.stackHead -= 1960250144;
	}

	public static int getUpdatedStatic(SyncBuffer buf, byte pad)
	{
		if (buf == null) {
			return buf.getIntHeadAlt(pad);
		}

		try
		{
			return buf.updatedCycle * 808277479;
		}
		catch (RuntimeException e)
		{
			throw ErrorWrapper.wrap(e, "pi.ap(" + ')');
		}
	}

	public static int getStackHeadStatic(SyncBuffer buf, int pad)
	{
		if (buf == null) {
			return buf.getTouchedValue(pad);
		}

		try
		{
			return buf.stackHead * -1031606249;
		}
		catch (RuntimeException e)
		{
			throw ErrorWrapper.wrap(e, "pi.ai(" + ')');
		}
	}

	public void pushStackEntry(int value)
	{
		// The second argument is a fixed value that pushStackChecked never reads.
		pushStackChecked(value, 1871327622);
	}

	public void captureSyncedPlain()
	{
		syncedCycle = cursor * 1104822656;
	}

	public void captureRefreshedPlain()
	{
		refreshedCycle = cursor * 1743281825;
	}


	int getMarkedScaled(short pad) {
		try
		{
			return -1759181395 * markedCycle;
		}
		catch (RuntimeException e)
		{
			throw ErrorWrapper.wrap(e, "pi.ab(" + ')');
		}
	}

	/**
	 * Builds a StatChanged from the client's current experience, real level and boosted level
	 * arrays and posts it through the client callbacks.
	 */
	public void fireStatChanged(int skillIndex)
	{
		Skill[] skills = Skill.values();
	    // The int is treated as an index into Skill.values(). Negative or too-large values are
	    // skipped silently, with no event and no exception.
	    if(skillIndex>=0&&skillIndex<skills.length){

	        int[] skillExperiences = ClientContext.instance.getSkillExperiences();
			int[] boostedSkillLevels = ClientContext.instance.getBoostedSkillLevels();
			int[] realSkillLevels = ClientContext.instance.getRealSkillLevels();

			// Arguments follow StatChanged's order: skill, experience, real level, boosted level.
			// The real and boosted arrays are read in the opposite order from how they were
			// fetched.
			StatChanged e=new StatChanged(skills[skillIndex], skillExperiences[skillIndex], realSkillLevels[skillIndex], boostedSkillLevels[skillIndex]);

			ClientContext.instance.getCallbacks().post(e);

		}
	}
	int readStackPlain(int index)
	{
		return stackRing[index & 31];
	}

	int readStackMasked(int index)
	{
		return stackRing[index & 0x2f8db47];
	}

	public static int getFlushedStatic(SyncBuffer buf, byte pad)
	{
		if (buf == null) {
			return buf.getSyncedValue(pad);
		}

		try
		{
			return 2090059267 * buf.flushedCycle;
		}
		catch (RuntimeException e)
		{
			throw ErrorWrapper.wrap(e, "pi.bz(" + ')');
		}
	}


	int getStackHeadScaled()
	{
		return stackHead * -1011510774;
	}

	int getStackHeadAlt()
	{
		return stackHead * 1617712065;
	}


	int getRefreshedChecked(int pad)
	{
		try
		{
			return refreshedCycle * 931962767;
		}
		catch (RuntimeException e)
		{
			throw ErrorWrapper.wrap(e, "pi.at(" + ')');
		}
	}

	public void pushValueEntry(int containerId)
	{
		pushValue(containerId, -89165467);
	}

	public static int readIntStatic(SyncBuffer buf, int index, byte pad)
	{
	    if (buf == null) {
			return buf.readStackChecked(index, pad);
		}
	    try
		{
			return buf.intRing[index & 31];
		}
		catch (RuntimeException e)
		{
			throw ErrorWrapper.wrap(e, "pi.ad(" + ')');
		}
	}

	int readValuePlain(int index)
	{
		return valueRing[index & 31];
	}


	int readIntMasked(int index)
	{
		return intRing[index & 0x4f3dce5];
	}

	public void incrementCursor()
	{
		this.cursor += 1198239838;
	}


	int getMarkedPlain()
	{
		return -1759181395 * markedCycle;
	}

	int getUpdatedAlt()
	{
		return updatedCycle * 1441040778;
	}

	int getUpdatedScaled()
	{
		return updatedCycle * 808277479;
	}

	public static int getCursorStatic(SyncBuffer buf)
	{
		return buf == null ? buf.getCursorPlain() : -1264657681 * buf.cursor;
	}


	int getRefreshedAlt()
	{
		return refreshedCycle * 931962767;
	}

	public SyncBuffer()
	{
		// The cursor starts at a non-zero value, while every head and cycle field starts at 0. The
		// first ring write therefore uses a product of 0 times the multiplier, which lands on slot
		// 31.
		this.cursor = -1714318321;
		this.stackHead = 0;
		this.valueHead = 0;
		this.intHead = 0;
		this.opHead = 0;
		this.markedCycle = 0;
		this.updatedCycle = 0;
		this.refreshedCycle = 0;
		this.changedCycle = 0;
		this.pendingTick = 0;
		this.touchedCycle = 0;
		this.syncedCycle = 0;
		this.flushedCycle = 0;
		// All four rings have RING_SIZE slots, which is what the & 31 index mask relies on.
		this.stackRing = new int[RING_SIZE];
		this.valueRing = new int[RING_SIZE];
		this.intRing = new int[RING_SIZE];
		this.opRing = new int[RING_SIZE];
		pendingEvents = new ArrayList();

	}

	public void decrementStackHeadThird()
	{
		this.stackHead -= 1960250144;
	}

	public void pushIntEntry(int param)
	{
		this.pushInt(param, 464006926);
	}


	/**
	 * Order matters here: queued container changes are posted, the queue is cleared, and
	 * ClientTick is posted next. Menu filtering and the world view tick listener come last, so
	 * tick listeners already see this tick's container changes.
	 */
	public void flushEvents() {
	    client.beginTick();

		for (ItemContainerChanged event : (List<ItemContainerChanged>) this.pendingEvents) {
			ClientContext.instance.getCallbacks().post(event);
		}

		// The clear runs only after every post succeeds. If a post throws, the whole queue,
		// including events already posted, stays for the next flush.
		this.pendingEvents.clear();

		ClientContext.instance.getCallbacks().post(new ClientTick());

		// while the orb camera is active, menu entries of these types are removed
		if (ClientContext.instance.getOculusOrbState() != 0) {
			MenuEntry[] entries = ClientContext.instance.getMenuEntries();
			// Sized to the full entry count, since at most every entry is kept.
			List<MenuEntry> punishEntries = new ArrayList<>(entries.length);

			for (MenuEntry entry : entries) {
				switch (entry.getType()) {
					case RUNELITE_OVERLAY_CONFIG:
					case RUNELITE_OVERLAY:
					case RUNELITE_LOW_PRIORITY:
					case RUNELITE_PLAYER:
					case RUNELITE_NPC:
					case RUNELITE:
					case CC_OP:
					case CC_OP_LOW_PRIORITY:
					case WALK:
					case WIDGET_TARGET_ON_GAME_OBJECT:
					case WIDGET_TARGET_ON_NPC:
					case WIDGET_TARGET_ON_PLAYER:
					case WIDGET_TARGET_ON_GROUND_ITEM:
					case WIDGET_TARGET:
					case GAME_OBJECT_FIRST_OPTION:
					case GAME_OBJECT_SECOND_OPTION:
					case GAME_OBJECT_THIRD_OPTION:
					case GAME_OBJECT_FOURTH_OPTION:
					case GAME_OBJECT_FIFTH_OPTION:
					case WIDGET_FIRST_OPTION:
					case WIDGET_SECOND_OPTION:
					case WIDGET_THIRD_OPTION:
					case WIDGET_FOURTH_OPTION:
					case WIDGET_FIFTH_OPTION:
					case WIDGET_CONTINUE:
					case SPELL_CAST_ON_GAME_OBJECT:
					case SPELL_CAST_ON_NPC:
						// Entries of the listed types are dropped by skipping the add; every other
						// type is copied into the new list in its original order.
						continue;
					default:
						punishEntries.add(entry);
				}
			}

			// The menu is replaced even when no entry was dropped, and an empty array is passed if
			// every entry was of a listed type.
			ClientContext.instance.setMenuEntries(punishEntries.toArray(new MenuEntry[0]));
		}

		// Runs last, after ClientTick and any menu rewrite.
		AsyncSecureRandom.defaultWorldView.tickListener.onTick();
	}

	int getRefreshedCopy()
	{
		return refreshedCycle * 931962767;
	}

	int getChangedAlt()
	{
		return changedCycle * 726436723;
	}

	int getChangedCopy()
	{
		return changedCycle * 726436723;
	}


	int getSyncedValue(byte pad)
	{
		try
		{
			return 2090059267 * syncedCycle;
		}
		catch (RuntimeException e)
		{
			throw ErrorWrapper.wrap(e, "pi.bz(" + ')');
		}
	}

	int getCursorPlain()
	{
		return -1264657681 * cursor;
	}

	int getOpHeadValue(int pad)
	{
		try
		{
			return -655914583 * opHead;
		}
		catch (RuntimeException e)
		{
			throw ErrorWrapper.wrap(e, "pi.bm(" + ')');
		}
	}

	/**
	 * Looks up a container id and its companion id (the same id with bit 15 set) in the item
	 * container table. It queues one ItemContainerChanged for each that is present, so zero, one
	 * or two events may result.
	 */
	public void queueContainerEvents(int containerId) {
	    // Clearing bits above 14 makes the plain and companion lookups well defined even if the
	    // caller passed an id that already had bit 15 set.
	    containerId=containerId&32767;

		NodeHashTable itemContainer = ClientContext.instance.getItemContainers();

		GcMonitor hash = (GcMonitor) itemContainer.get(containerId);
		// For example, id 93 also looks up 93 | 32768 = 32861.
		GcMonitor copyHash = (GcMonitor) itemContainer.get(containerId | 32768);

	    if (hash != null) {
			// The plain id's event is queued before the companion's, so flushEvents posts them in
			// that order.
			ItemContainerChanged e = new ItemContainerChanged(containerId, hash);

			this.pendingEvents.add(e);
		}

	    if (copyHash != null) {
			ItemContainerChanged e = new ItemContainerChanged(containerId | 32768, copyHash);
			this.pendingEvents.add(e);
		}

	}

	int getPendingTickAlt()
	{
		return pendingTick * 59818961;
	}

	int getTouchedScaled()
	{
		return -655914583 * touchedCycle;
	}

	public static int getTouchedStatic(SyncBuffer buf, int pad)
	{
		if (buf == null) {
			return buf.getOpHeadValue(pad);
		}

		try
		{
			return -655914583 * buf.touchedCycle;
		}
		catch (RuntimeException e)
		{
			throw ErrorWrapper.wrap(e, "pi.bm(" + ')');
		}
	}
	int getTouchedAlt()
	{
		return -655914583 * touchedCycle;
	}

	int getTouchedCopy()
	{
		return -655914583 * touchedCycle;
	}



	int getSyncedAlt()
	{
		return syncedCycle * 1964399095;
	}

	int getIntHeadAlt(byte pad)
	{
		try
		{
			return intHead * 1964399095;
		}
		catch (RuntimeException e)
		{
			throw ErrorWrapper.wrap(e, "pi.bd(" + ')');
		}
	}

	public void pushIntFromFlushed(int value)
	{
		// Unlike the other int pushes, the head is assigned from flushedCycle rather than
		// adjusted, so any earlier intHead value is discarded.
		intRing[(this.intHead = flushedCycle - 351060946) * 2139819524 - 1 & 31] = value;
	}

	int readValueChecked(int index, byte pad)
	{
		try
		{
			// Same & 31 folding as readStack, applied to the value ring.
			return valueRing[index & 31];
		}
		catch (RuntimeException e)
		{
			throw ErrorWrapper.wrap(e, "pi.aq(" + ')');
		}
	}

	int readStackChecked(int index, byte pad)
	{
		try
		{
			return stackRing[index & 31];
		}
		catch (RuntimeException e)
		{
			throw ErrorWrapper.wrap(e, "pi.aq(" + ')');
		}
	}


	int getTouchedValue(int pad)
	{
		try
		{
			return -1587051381 * touchedCycle;
		}
		catch (RuntimeException e)
		{
			throw ErrorWrapper.wrap(e, "pi.am(" + ')');
		}
	}

	/**
	 * Scales syncedCycle with the multiplier that getCursorPlain applies to the cursor, not the
	 * one used by getSyncedScaled.
	 */
	int getSyncedRaw()
	{
		return -1264657681 * syncedCycle;
	}
}
