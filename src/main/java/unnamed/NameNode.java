/*
 * Holds a current and an optional previous Token name for a Nameable, exposes their text in
 * several forms, and orders nodes by current name through Token.compareChecked. Names set through
 * setNamesAndNotify or initNames post a NameableNameChanged event via ClientContext's callbacks,
 * while setNames changes them without an event. Most methods rethrow runtime failures through
 * ErrorWrapper.wrap with a short tag. The class also carries runIntInstruction, a script handler
 * that writes properties of a looked-up component onto IntStack.
 */
package unnamed;

import net.runelite.api.Nameable;
import net.runelite.api.events.NameableNameChanged;

public class NameNode
		implements Comparable, Nameable
{
	Token	prevName;
	/**
	 * The setters here reject a null name, so it is null only before the first set; getName and
	 * the comparisons need it present.
	 */
	Token	name;
	static int	sequence	= 0;

	/**
	 * getPrevNameText and getPrevNameKey both return "" when no previous name is stored and differ
	 * only in the int passed to Token.getNameAt.
	 */
	public String getPrevNameText()
	{
		if (prevName == null) return "";
		return prevName.getNameAt(1794767247);
	}

	public String getPrevNameKey()
	{
		if (prevName == null) return "";
		return prevName.getNameAt(1069230467);
	}

	/**
	 * A null name yields "" only when guard is 1. Any other guard throws IllegalStateException,
	 * which is rethrown through ErrorWrapper.wrap with this method's tag.
	 */
	public String getNameText(byte guard)
	{
		try
		{
			if (name == null)
			{
				if (guard != 1) throw new IllegalStateException();
				return "";
			}
			return name.getNameAt(-731976535);
		}
		catch (RuntimeException e)
		{
			throw ErrorWrapper.wrap(e, new StringBuilder().append("rl.at(").append(')').toString());
		}
	}

	/**
	 * The cast happens before compareNameWith runs, so a non-NameNode argument throws
	 * ClassCastException without the "rl.ad(" tag.
	 */
	public int compareNames(Object other)
	{
		return compareNameWith((NameNode) other, -618401172);
	}

	/**
	 * Both nodes need a current name. Any runtime failure, including a null name, is rethrown
	 * through ErrorWrapper.wrap with the "rl.ad(" tag.
	 */
	public int compareNameWith(NameNode other, int guard)
	{
		try
		{
			return name.compareChecked(other.name, -1063100849);
		}
		catch (RuntimeException e)
		{
			throw ErrorWrapper.wrap(e, new StringBuilder().append("rl.ad(").append(')').toString());
		}
	}

	public Token getNameNode(int guard)
	{
		try
		{
			return name;
		}
		catch (RuntimeException e)
		{
			throw ErrorWrapper.wrap(e, new StringBuilder().append("rl.ap(").append(')').toString());
		}
	}

	/**
	 * Gives the same ordering as compareNameWith; a failed cast here is caught and rethrown
	 * through ErrorWrapper.wrap with the compareTo tag.
	 */
	@Override
	public int compareTo(Object other)
	{
		try
		{
			return compareNameWith((NameNode) other, -1740762231);
		}
		catch (RuntimeException e)
		{
			throw ErrorWrapper.wrap(e, new StringBuilder().append("rl.compareTo(").append(')').toString());
		}
	}

	/**
	 * Unlike compareNameWith, this method and compareNameIndex let a NullPointerException from a
	 * missing name escape without wrapping.
	 */
	public int compareNameOrdering(NameNode other)
	{
		return name.compareChecked(other.name, -943028671);
	}

	public int compareNameIndex(NameNode other)
	{
		return name.compareChecked(other.name, -722325624);
	}

	public String getNameValue()
	{
		if (name == null) return "";
		return name.getNameAt(1188621342);
	}

	public static void initNames(NameNode node, Token newName, Token previousName, byte guard)
	{
		if (node == null)
		{
			node.setNamesAndNotify(newName, newName, guard);
			return;
		}
		try
		{
			// Rejects a null newName before writing either field, so a failure leaves the old
			// names in place and posts no event; guard 3 gives IllegalStateException, any other
			// guard NullPointerException.
			if (null == newName)
			{
				if (guard == 3) throw new IllegalStateException();
				throw new NullPointerException();
			}
			node.name = newName;
			node.prevName = previousName;
			node.fireNameChanged(-1);
			return;
		}
		catch (RuntimeException e)
		{
			throw ErrorWrapper.wrap(e, new StringBuilder().append("rl.aj(").append(')').toString());
		}
	}

	public static String describePrevName(NameNode node, byte guard)
	{
		if (node == null) return node.describeName(guard);
		try
		{
			if (node.prevName == null)
			{
				if (guard != 1) throw new IllegalStateException();
				return "";
			}
			return node.prevName.getNameAt(-184799862);
		}
		catch (RuntimeException e)
		{
			throw ErrorWrapper.wrap(e, new StringBuilder().append("rl.ac(").append(')').toString());
		}
	}

	/**
	 * Returns null when no previous name is stored, whereas getPrevNameText returns "" in that
	 * case.
	 */
	@Override
	public String getPrevName()
	{
		Token prev = this.getPrevNameNode();
		return prev == null ? null : prev.getLabel();
	}

	/**
	 * Needs a current name; on a node never given one this throws NullPointerException without
	 * wrapping.
	 */
	@Override
	public String getName()
	{
		return this.getCurrentName().getLabel();
	}

	public String getNameLabel()
	{
		if (name == null) return "";
		return name.getNameAt(860364259);
	}

	public static void clearCache(ActorEntity entity)
	{
		if (entity == null) entity.releaseCache();
		entity.cache = null;
	}

	NameNode()
	{
	}

	/**
	 * Changes both names without posting NameableNameChanged; callers that need listeners informed
	 * go through setNamesAndNotify.
	 */
	void setNames(Token newName, Token previousName)
	{
		if (null == newName) throw new NullPointerException();
		name = newName;
		prevName = previousName;
	}

	public Token getNameEntry()
	{
		return name;
	}

	/**
	 * Reads a component id from IntStack, looks the component up through
	 * ComponentUtils.controller, then for opcodes 2500 to 2506 writes one value back to IntStack
	 * and returns 1. Any other opcode returns 2, after the lookup has already run.
	 */
	static int runIntInstruction(final int opcode, final ScriptContext scriptContext, final boolean flag,
			final int guardValue)
	{
		try
		{
			Component2 component = ComponentUtils.controller.getComponent(
					IntStack.intStack[(SceneRegion.instanceCount -= -1684678759) * -776631127], (byte) 23);
			// Opcodes 2500 to 2503 write x, y, width and height, and 2505 the parent id, each
			// multiplied by its own fixed factor.
			if (2500 == opcode)
			{
				IntStack.intStack[(SceneRegion.instanceCount -= 1684678759) * -776631127 - 1] = component.x * -450643537;
				return 1;
			}
			else if (2501 == opcode)
			{
				// From 2501 on, each guard check throws IllegalStateException unless guardValue is
				// above the fixed threshold; 2500 has no such check.
				if (guardValue <= 1965801875) throw new IllegalStateException();
				IntStack.intStack[(SceneRegion.instanceCount -= 1684678759) * -776631127 - 1] = 214412161 * component.y;
				return 1;
			}
			else if (2502 == opcode)
			{
				if (guardValue <= 1965801875) throw new IllegalStateException();
				IntStack.intStack[(SceneRegion.instanceCount -= 1684678759) * -776631127 - 1] = -1223437005 * component.width;
				return 1;
			}
			else if (2503 == opcode)
			{
				if (guardValue <= 1965801875) throw new IllegalStateException();
				IntStack.intStack[(SceneRegion.instanceCount -= 1684678759) * -776631127 - 1] = component.height * 124430729;
				return 1;
			}
			else if (2504 == opcode)
			{
				if (guardValue <= 1965801875) throw new IllegalStateException();
				int[] data = IntStack.intStack;
				int slot = (SceneRegion.instanceCount -= 1684678759) * -776631127 - 1;
				int value;
				// Opcode 2504 writes 1 for an enabled component and 0 otherwise.
				if (component.enabledFlag)
				{
					if (guardValue <= 1965801875) throw new IllegalStateException();
					value = 1;
				}
				else
				{
					value = 0;
				}
				data[slot] = value;
				return 1;
			}
			else if (2505 == opcode)
			{
				if (guardValue <= 1965801875) throw new IllegalStateException();
				IntStack.intStack[(SceneRegion.instanceCount -= 1684678759) * -776631127 - 1] = 694320263
						* component.parentId;
				return 1;
			}
			else if (2506 == opcode)
			{
				if (guardValue <= 1965801875) throw new IllegalStateException();
				int result = 694320263 * component.parentId;
				// A parent of -1 falls back to the first pendingCache entry whose groupId matches
				// the scaled component id shifted right by 16, taking that entry's hash; if none
				// matches, -1 is written.
				if (-1 == result)
				{
					if (guardValue <= 1965801875) throw new IllegalStateException();

					SceneController sceneController = ComponentUtils.controller;

					WidgetHandle node = (WidgetHandle) NodeHashTable.firstNode(sceneController.pendingCache);

					while (node != null)
					{
						if (guardValue <= 1965801875) throw new IllegalStateException();

						if (1461045985 * component.id >> 16 == node.groupId * -1786860027)
						{
							if (guardValue <= 1965801875) throw new IllegalStateException();

							result = (int) node.hash;
							break;
						}

						node = (WidgetHandle) sceneController.pendingCache.nextNode();
					}
				}

				IntStack.intStack[(SceneRegion.instanceCount -= 1684678759) * -776631127 - 1] = result;
				return 1;
			}
			else
			{
				return 2;
			}
		}
		catch (RuntimeException e)
		{
			throw ErrorWrapper.wrap(e, new StringBuilder().append("rl.bd(").append(')').toString());
		}
	}

	/**
	 * Instance twin of describePrevName: guard 1 turns a missing previous name into "", any other
	 * guard throws IllegalStateException, and both use the "rl.ac(" tag.
	 */
	public String describeName(byte guard)
	{
		try
		{
			if (prevName == null)
			{
				if (guard != 1) throw new IllegalStateException();
				return "";
			}
			return prevName.getNameAt(-184799862);
		}
		catch (RuntimeException e)
		{
			throw ErrorWrapper.wrap(e, new StringBuilder().append("rl.ac(").append(')').toString());
		}
	}

	public Token getCurrentName()
	{
		return name;
	}

	/**
	 * The guard argument is ignored; ClientContext.instance must already be set for the post to
	 * succeed.
	 */
	public void fireNameChanged(int guard)
	{
		NameableNameChanged event = new NameableNameChanged(this);
		ClientContext.instance.getCallbacks().post(event);
	}

	public Token getPrevNameNode()
	{
		return prevName;
	}

	void setNamesAndNotify(Token newName, Token previousName, byte guard)
	{
		try
		{
			// Validation comes before both assignments, so a null newName leaves the node
			// unchanged and posts nothing.
			if (null == newName)
			{
				if (guard == 3) throw new IllegalStateException();
				throw new NullPointerException();
			}
			name = newName;
			prevName = previousName;
			fireNameChanged(-1);
			return;
		}
		catch (RuntimeException e)
		{
			throw ErrorWrapper.wrap(e, new StringBuilder().append("rl.aj(").append(')').toString());
		}
	}
}
