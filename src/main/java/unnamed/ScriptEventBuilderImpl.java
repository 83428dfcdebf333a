/*
 * Collects the values of a script event, such as op, arguments, source and target widgets, name,
 * key and several integer settings, through chained setters that each store one field and return
 * the same builder. Every build-style method passes the builder itself to the ScriptEvent
 * constructor, so the event gets whatever fields are set at that moment, and the builder can be
 * set again and reused. Integer settings are stored as the argument times a fixed constant rather
 * than raw, and getOp multiplies op by a constant on the way out, so code that reads these fields
 * directly must not treat them as plain values. The Checked setters also rethrow any
 * RuntimeException through ErrorWrapper.wrap with a label.
 */
package unnamed;

import net.runelite.api.ScriptEventBuilder;
import net.runelite.api.widgets.Widget;

public final class ScriptEventBuilderImpl implements ScriptEventBuilder {

	/**
	 * Every op setter stores the argument times the same constant; getOp multiplies the field by
	 * another constant before returning it.
	 */
	int op;

	Object[] arguments;

	int flags;

	int slot;

	int delay;

	int priority;

	Component2 source;

	Component2 target;

	String name;

	int key;

	int timeout;

	int extra;

	/**
	 * setEnabled, setEnabledChecked and setMouseEvent all write this one flag, so marking an event
	 * as mouse input and enabling it are the same setting.
	 */
	boolean enabled;

	/** Text handed to the script (text hooks). */
	String text;

	/**
	 * Every field starts empty; text is not assigned here and so begins as null, the Java default.
	 */
	ScriptEventBuilderImpl() {
		this.enabled = false;
		this.arguments = null;
		this.source = null;
		this.flags = 0;
		this.delay = 0;
		this.op = 0;
		this.priority = 0;
		this.target = null;
		this.slot = 0;
		this.key = 0;
		this.name = null;
		this.timeout = 0;
		this.extra = 0;
	}

	/**
	 * Later calls overwrite earlier ones, and each setter keeps only the last value given.
	 */
	public ScriptEventBuilderImpl setEnabled(boolean enabled) {
		this.enabled = enabled;
		return this;
	}

	public ScriptEvent createNew() {
		return new ScriptEvent(this);
	}

	/**
	 * Starts a fresh builder with only the source widget set; forSourceB and forSourceC are the
	 * same.
	 */
	static ScriptEventBuilderImpl forSource(Component2 source) {
		ScriptEventBuilderImpl builder = new ScriptEventBuilderImpl();
		builder.source = source;
		return builder;
	}

	static ScriptEventBuilderImpl forSourceB(Component2 source) {
		ScriptEventBuilderImpl builder = new ScriptEventBuilderImpl();
		builder.source = source;
		return builder;
	}

	static ScriptEventBuilderImpl forSourceC(Component2 source) {
		ScriptEventBuilderImpl builder = new ScriptEventBuilderImpl();
		builder.source = source;
		return builder;
	}

	/**
	 * The product uses int arithmetic and wraps on overflow, so the stored extra is the product
	 * modulo 2 to the 32nd; forExtraF uses a different constant from the other forExtra forms.
	 */
	static ScriptEventBuilderImpl forExtra(int value) {
		ScriptEventBuilderImpl builder = new ScriptEventBuilderImpl();
		builder.extra = value * 962180937;
		return builder;
	}

	static ScriptEventBuilderImpl forExtraB(int value) {
		ScriptEventBuilderImpl builder = new ScriptEventBuilderImpl();
		builder.extra = value * 962180937;
		return builder;
	}

	static ScriptEventBuilderImpl forExtraC(int value) {
		ScriptEventBuilderImpl builder = new ScriptEventBuilderImpl();
		builder.extra = value * 962180937;
		return builder;
	}

	static ScriptEventBuilderImpl forExtraD(int value) {
		ScriptEventBuilderImpl builder = new ScriptEventBuilderImpl();
		builder.extra = value * 962180937;
		return builder;
	}

	static ScriptEventBuilderImpl forExtraE(int value) {
		ScriptEventBuilderImpl builder = new ScriptEventBuilderImpl();
		builder.extra = value * 962180937;
		return builder;
	}

	static ScriptEventBuilderImpl forExtraF(int value) {
		ScriptEventBuilderImpl builder = new ScriptEventBuilderImpl();
		builder.extra = value * -2049123316;
		return builder;
	}

	/**
	 * Both objects are cast to WorldActor, so any other type throws ClassCastException before
	 * compareActors runs.
	 */
	public static int compareVia(Display comparator, Object first, Object second) {
		if(comparator == null) {
			comparator.compare(first, first);
		}

		return comparator.compareActors((WorldActor)first, (WorldActor)second, 1050017623);
	}

	/**
	 * Static form of withFlags, using the same constant on the given builder.
	 */
	public static ScriptEventBuilderImpl withFlagsStatic(ScriptEventBuilderImpl builder, int value) {
		if(builder == null) {
			return builder.withSlot(value);
		} else {
			builder.flags = value * 410622465;
			return builder;
		}
	}

	@Override
	public ScriptEventBuilderImpl setOp(int op) {
		this.op = op * -1570826789;
		return this;
	}

	@Override
	public ScriptEventBuilderImpl setArguments(Object[] arguments) {
		this.arguments = arguments;
		return this;
	}

	/**
	 * The cast throws ClassCastException for a Widget that is not a Component2, while null passes
	 * through as null; setTarget casts the same way.
	 */
	@Override
	public ScriptEventBuilderImpl setSource(Widget widget) {
		this.source = (Component2)widget;
		return this;
	}

	@Override
	public ScriptEventBuilderImpl setTarget(Widget widget) {
		this.target = (Component2)widget;
		return this;
	}

	@Override
	public int getOp() {
		return this.op * 875093587;
	}

	@Override
	public Object[] getArguments() {
		return this.arguments;
	}

	@Override
	public Component2 getSource() {
		return this.source;
	}

	@Override
	public Component2 getTarget() {
		return this.target;
	}

	/**
	 * The assignment sits inside try, and a RuntimeException leaves as the result of
	 * ErrorWrapper.wrap, tagged with a short label naming this setter; the other Checked setters
	 * follow this pattern.
	 */
	public ScriptEventBuilderImpl setArgumentsChecked(Object[] arguments, int unused) {
		try {
			this.arguments = arguments;
			return this;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "yb.av(" + ')');
		}
	}

	public ScriptEventBuilderImpl setTargetChecked(Component2 target, byte unused) {
		try {
			this.target = target;
			return this;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "yb.ar(" + ')');
		}
	}

	public ScriptEventBuilderImpl withArguments(Object[] arguments) {
		this.arguments = arguments;
		return this;
	}

	public ScriptEventBuilderImpl withOp(int op) {
		this.op = -1570826789 * op;
		return this;
	}

	public ScriptEventBuilderImpl setNameChecked(String name, int unused) {
		try {
			this.name = name;
			return this;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "yb.as(" + ')');
		}
	}

	public ScriptEventBuilderImpl withTarget(Component2 target) {
		this.target = target;
		return this;
	}

	public ScriptEventBuilderImpl setDelayChecked(int delay, int unused) {
		try {
			this.delay = delay * -1419388749;
			return this;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "yb.ah(" + ')');
		}
	}

	public ScriptEventBuilderImpl setOpChecked(int op, int unused) {
		try {
			this.op = -1570826789 * op;
			return this;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "yb.aw(" + ')');
		}
	}

	public ScriptEventBuilderImpl setEnabledChecked(boolean enabled, byte unused) {
		try {
			this.enabled = enabled;
			return this;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "yb.az(" + ')');
		}
	}

	public ScriptEventBuilderImpl setSlotChecked(int slot, int unused) {
		try {
			this.slot = -1787002211 * slot;
			return this;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "yb.af(" + ')');
		}
	}

	public ScriptEventBuilderImpl setPriorityChecked(int priority, int unused) {
		try {
			this.priority = -72111163 * priority;
			return this;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "yb.ay(" + ')');
		}
	}

	public ScriptEventBuilderImpl setOpCheckedB(int op, int unused) {
		try {
			this.op = -1570826789 * op;
			return this;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "yb.au(" + ')');
		}
	}

	public ScriptEventBuilderImpl setKeyChecked(int key, int unused) {
		try {
			this.key = -2082281175 * key;
			return this;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "yb.al(" + ')');
		}
	}

	public ScriptEventBuilderImpl withArgs(Object[] arguments) {
		this.arguments = arguments;
		return this;
	}

	/**
	 * Sets timeout on the given builder with the same constant that withTimeoutValue uses.
	 */
	public static ScriptEventBuilderImpl withTimeout(ScriptEventBuilderImpl builder, int timeout, int unused) {
		if(builder == null) {
			builder.setOpCheckedB(timeout, timeout);
		}

		try {
			builder.timeout = timeout * -1688597373;
			return builder;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "yb.au(" + ')');
		}
	}

	public static ScriptEventBuilderImpl withKey(ScriptEventBuilderImpl builder, int key) {
		if(builder == null) {
			builder.withOp(key);
		}

		builder.key = key * -2082281175;
		return builder;
	}

	/**
	 * Unlike withKey, this stores key with a different constant, so the two give different field
	 * values for the same key.
	 */
	public static ScriptEventBuilderImpl withKeyAlt(ScriptEventBuilderImpl builder, int key) {
		if(builder == null) {
			builder.setOpCheckedB(key, key);
		}

		builder.key = key * -177969435;
		return builder;
	}

	public static ScriptEventBuilderImpl withTargetStatic(ScriptEventBuilderImpl builder, Component2 target) {
		if(builder == null) {
			builder.createNew();
		}

		builder.target = target;
		return builder;
	}

	/**
	 * Builds from the given builder just as build does.
	 */
	public static ScriptEvent buildEvent(ScriptEventBuilderImpl builder) {
		if(builder == null) {
			return builder.createNew();
		} else {
			return new ScriptEvent(builder);
		}
	}

	/**
	 * withSlot, withSlotB and withSlotC each use a different constant, so the same slot gives
	 * three different stored values.
	 */
	public ScriptEventBuilderImpl withSlot(int slot) {
		this.slot = slot * -650934038;
		return this;
	}

	public ScriptEventBuilderImpl withPriority(int priority) {
		this.priority = priority * -72111163;
		return this;
	}

	public ScriptEventBuilderImpl withTimeoutValue(int timeout) {
		this.timeout = timeout * -1688597373;
		return this;
	}

	public ScriptEventBuilderImpl withSlotB(int slot) {
		this.slot = 732324736 * slot;
		return this;
	}

	public ScriptEventBuilderImpl withSlotC(int slot) {
		this.slot = -1787002211 * slot;
		return this;
	}

	public ScriptEventBuilderImpl withKeyValue(int key) {
		this.key = key * -2082281175;
		return this;
	}

	public ScriptEventBuilderImpl withPriorityB(int priority) {
		this.priority = priority * -1535136176;
		return this;
	}

	public ScriptEventBuilderImpl withNameB(String name) {
		this.name = name;
		return this;
	}

	public ScriptEventBuilderImpl withDelay(int delay) {
		this.delay = delay * -1419388749;
		return this;
	}

	public ScriptEventBuilderImpl withDelayB(int delay) {
		this.delay = delay * 962472488;
		return this;
	}

	public ScriptEventBuilderImpl withNameC(String name) {
		this.name = name;
		return this;
	}

	public ScriptEventBuilderImpl withFlags(int flags) {
		this.flags = flags * 410622465;
		return this;
	}

	public ScriptEventBuilderImpl withFlagsB(int flags) {
		this.flags = flags * 410622465;
		return this;
	}

	public ScriptEventBuilderImpl withNameD(String name) {
		this.name = name;
		return this;
	}

	public ScriptEventBuilderImpl withName(String name) {
		this.name = name;
		return this;
	}

	public ScriptEvent create() {
		return new ScriptEvent(this);
	}

	// Clears bits offset through end of meta.
	public static long clearBits(long meta, int offset, int end, byte pad) {
		try {
			long result;
			return result = meta & ~(Archive.bitMask(1 + (end - offset), -1793925999) << offset);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "yb.ae(" + ')');
		}
	}

	/**
	 * Each call makes a new ScriptEvent from the builder's current fields; build(int), finish,
	 * toPacket, create, createNew and buildChecked do the same.
	 */
	@Override
	public ScriptEvent build() {
		return new ScriptEvent(this);
	}

	public ScriptEvent buildChecked(int unused) {
		try {
			return new ScriptEvent(this);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "yb.ax(" + ')');
		}
	}

	public ScriptEventBuilderImpl setFlagsChecked(int flags, int unused) {
		try {
			this.flags = flags * 410622465;
			return this;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "yb.ae(" + ')');
		}
	}

	/*
	 * The forms the event code calls: each sets one value and returns this. The mouse position is
	 * kept in slot (x) and delay (y), the key code in key and the key char in flags, each stored
	 * with the multiplier the other setters of that field use.
	 */

	public ScriptEventBuilderImpl withArgs(Object[] arguments, int guard) {
		// This form and withArg, withValue, bind and createEvent with an array only set arguments;
		// their int parameter does not change the result.
		this.arguments = arguments;
		return this;
	}

	public ScriptEventBuilderImpl withArg(Object[] arguments, int guard) {
		this.arguments = arguments;
		return this;
	}

	/** The drag/interaction target of the event. */
	public ScriptEventBuilderImpl withArg(Component2 target, int guard) {
		this.target = target;
		return this;
	}

	public ScriptEventBuilderImpl withValue(Object[] arguments, int guard) {
		this.arguments = arguments;
		return this;
	}

	public ScriptEventBuilderImpl bind(Object[] arguments, int guard) {
		this.arguments = arguments;
		return this;
	}

	public ScriptEventBuilderImpl createEvent(Object[] arguments, int guard) {
		this.arguments = arguments;
		return this;
	}

	/** Marks the event as raised by mouse input. */
	public ScriptEventBuilderImpl setMouseEvent(boolean mouseEvent, byte guard) {
		this.enabled = mouseEvent;
		return this;
	}

	public ScriptEventBuilderImpl withMouseX(int x, int guard) {
		this.slot = -1787002211 * x;
		return this;
	}

	public ScriptEventBuilderImpl withMouseY(int y, int guard) {
		this.delay = y * -1419388749;
		return this;
	}

	public ScriptEventBuilderImpl withKeyCode(int keyCode, int guard) {
		this.key = -2082281175 * keyCode;
		return this;
	}

	public ScriptEventBuilderImpl withKeyChar(int keyChar, int guard) {
		this.flags = keyChar * 410622465;
		return this;
	}

	public ScriptEventBuilderImpl withTarget(Component2 target, byte guard) {
		this.target = target;
		return this;
	}

	/**
	 * Only withText sets text; the constructor leaves it null.
	 */
	public ScriptEventBuilderImpl withText(String text, int guard) {
		this.text = text;
		return this;
	}

	public ScriptEvent build(int guard) {
		return new ScriptEvent(this);
	}

	public ScriptEvent finish(int guard) {
		return new ScriptEvent(this);
	}

	public ScriptEvent toPacket(int guard) {
		return new ScriptEvent(this);
	}
}
