/*
 * Keeps a bounded, ordered collection of NameNode entries and indexes each one two ways: by its
 * name token in one map and by its optional previous name in a second map. New entries are built
 * by subclass factories, appended after the last live slot and then registered in both maps, and
 * duplicate names are rejected. Removal first finds the node by identity, closes the gap in the
 * array, then drops both map entries. The array and the two maps are meant to change together, and
 * the onKeysSet and onNodeRemoved hooks let subclasses react to additions and removals. It also
 * exposes the array as a NameableContainer with sorting through an optional comparator.
 */
package unnamed;

import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;

import net.runelite.api.Nameable;
import net.runelite.api.NameableContainer;

public abstract class NodeCollection implements NameableContainer {

    /**
     * Stored scaled; getSize multiplies it by 556586179 to give the size, and isAtCapacity
     * compares that product with the fill level.
     */
    final int capacity;
    /**
     * Only the slots below the fill level hold live nodes, in insertion order until one of the
     * sort methods reorders them.
     */
    NameNode[] nodes;
    /**
     * Maps each stored node's name token to the node; a later put under the same token replaces
     * the earlier node.
     */
    HashMap nodesByKey;
    /**
     * Maps a node's prevName to that node; applyKeyMapping lets only one node hold a given
     * prevName at a time.
     */
    HashMap nodesByName;
    /**
     * Never read raw: every bound check multiplies it by 598332743 to get the fill level, and
     * appends step it by 1155613815, then write to the slot one below the new product.
     */
    int count = 0;
    /**
     * Null means the sort methods use the nodes' natural ordering; a non-null value is used as is
     * or extended by applyComparator.
     */
    Comparator comparator = null;

    abstract NameNode[] allocate(int size, int flag);

    final void appendNode(NameNode node) {
        // Writes to the slot one below the new fill level, so the node lands just after the last
        // live one; there is no capacity check, and a full array raises
        // ArrayIndexOutOfBoundsException after count has already moved.
        nodes[(count += 1155613815) * 598332743 - 1] = node;
    }

    final void addNode(NameNode node, byte flag) {
        try {
            nodes[(this.count += 1155613815) * 598332743 - 1] = node;
        } catch (RuntimeException e) {

            throw ErrorWrapper.wrap(e, "rc.cd(" + ')');
        }
    }

    final void pushNode(NameNode node) {
        nodes[(count += 1832556922) * -783829025 - 1] = node;
    }

    /**
     * Bounds are checked against the fill level, not the array length, so slots past the last live
     * node cannot be read here.
     */
    public final NameNode nodeAt(int index) {
        if (index >= 0 && index < count * 598332743) {
            return nodes[index];
        }
        throw new ArrayIndexOutOfBoundsException(index);
    }

    public final NameNode getAtIndex(int index, int flag) {
        try {
            if (index >= 0) {
                if (flag >= -1298069320) {
                    throw new IllegalStateException();
                }
                if (index < count * 598332743) {
                    return nodes[index];
                }
                if (flag >= -1298069320) {
                    throw new IllegalStateException();
                }
            }
            throw new ArrayIndexOutOfBoundsException(index);
        } catch (RuntimeException e) {

            throw ErrorWrapper.wrap(e, "rc.bw(" + ')');
        }
    }

    public int getLength(int flag) {
        try {
            return count * 598332743;
        } catch (RuntimeException e) {

            throw ErrorWrapper.wrap(e, "rc.bl(" + ')');
        }
    }

    /**
     * Hands out the backing array itself, including slots past the fill level; writing through it
     * changes the collection without touching either map.
     */
    public NameNode[] getNodes() {
        return nodes;
    }

    public static void appendStatic(NodeCollection collection, NameNode node) {
        collection.nodes[(collection.count += 1155613815) * 598332743 - 1] = node;
    }

    public int countNodes() {
        return count * 1079012365;
    }

    public final NameNode getNodeAt(int index) {
        if (index >= 0 && index < count * 598332743) {
            return nodes[index];
        }
        throw new ArrayIndexOutOfBoundsException(index);
    }

    abstract NameNode newNode(byte flag);

    abstract NameNode newSingleNode();

    abstract NameNode newSlotNode();

    /**
     * Steps are fixed: reject a name already in nodesByKey, build the node, set its names, append
     * it, then register it in both maps; unlike addEntry it does not call the onKeysSet hook.
     */
    NameNode createNamedNode(Token a, Token b) {
        if (getFromKeyMap(a, (byte) -83) != null) {
            throw new IllegalStateException();
        } else {
            NameNode node = newNode((byte) 109);
            NameNode.initNames(node, a, b, (byte) 65);
            addToArray(this, node, (byte) 21);
            applyKeyMapping(node, -1500404828);
            return node;
        }
    }

    NameNode createNode(Token name, Token address) {
        if (getFromKeyMap(name, (byte) -101) != null) {
            throw new IllegalStateException();
        }
        NameNode node = newNode((byte) 10);
        NameNode.initNames(node, name, address, (byte) 37);
        addToArray(this, node, (byte) 36);
        applyKeyMapping(node, -1063666720);
        return node;
    }

    public static NameNode createEntry(NodeCollection collection, Token name, Token address) {
        if (collection == null) {
            collection.containsKey(name);
        }
        if (collection.getFromKeyMap(name, (byte) -23) != null) {
            throw new IllegalStateException();
        }
        NameNode node = collection.newNode((byte) 99);
        NameNode.initNames(node, name, address, (byte) 19);
        addToArray(collection, node, (byte) 48);
        collection.applyKeyMapping(node, -1428107581);
        return node;
    }

    public boolean containsKey(Token key) {
        return containsKey(key, -1110904091);
    }

    abstract NameNode[] createNodeArray(int size);

    /**
     * allocate is abstract and runs inside this constructor, so a subclass's own fields are not
     * yet set when it is called. Both maps start at size / 8, for example 25 for a size of 200;
     * HashMap grows past that as needed.
     */
    NodeCollection(int size) {
        this.capacity = -504005653 * size;
        this.nodes = allocate(size, -2063798287);
        this.nodesByKey = new HashMap(size / 8);
        this.nodesByName = new HashMap(size / 8);
    }

    abstract NameNode[] createSortArray(int size);

    public boolean isFull() {
        return 37291566 * capacity == -1814625584 * count;
    }

    abstract NameNode[] createArray(int size);

    /**
     * Same rules as applyComparator: it fills an empty slot, extends a ComparatorChain, and
     * otherwise leaves the current comparator unchanged.
     */
    public final void setComparator(Comparator comparator, int flag) {
        try {
            if (this.comparator == null) {
                if (flag == -1063299448) {
                    throw new IllegalStateException();
                }
                this.comparator = comparator;
                return;
            }
            if (this.comparator instanceof ComparatorChain) {
                if (flag == -1063299448) {
                    throw new IllegalStateException();
                }
                ((ComparatorChain) this.comparator).appendComparatorAt(comparator, 1171209445);
            }
        } catch (RuntimeException e) {

            throw ErrorWrapper.wrap(e, "rc.cy(" + ')');
        }
    }

    @Override
    public int getCount() {
        return count * 598332743;
    }

    abstract NameNode[] createSpareArray(int size);

    abstract NameNode[] createSlotArray(int size);

    /**
     * The name always goes into nodesByKey, silently replacing any node already stored under it. A
     * non-null prevName is then moved to this node, and if another node held it, that node's
     * prevName is cleared and it is told through fireNameChanged, so no two nodes share a
     * prevName.
     */
    final void applyKeyMapping(NameNode node, int flag) {
        try {
            this.nodesByKey.put(node.name, node);
            if (node.prevName != null) {
                if (flag >= 482766120) {
                    return;
                }
                NameNode prev = (NameNode) this.nodesByName.put(node.prevName, node);
                if (null != prev) {
                    if (flag >= 482766120) {
                        throw new IllegalStateException();
                    }
                    if (node != prev) {
                        if (flag >= 482766120) {
                            throw new IllegalStateException();
                        }
                        // the previous holder of this name loses it
                        prev.prevName = null;
                        prev.fireNameChanged(-1);
                    }
                }
            }

        } catch (RuntimeException e) {

            throw ErrorWrapper.wrap(e, "rc.cc(" + ')');
        }
    }

    /**
     * The name map is searched first, so a token that is one node's name and another node's
     * prevName resolves to the node that carries it as its name.
     */
    public NameNode getByKey(Token key, int flag) {
        try {
            NameNode node = getFromKeyMap(key, (byte) -103);
            if (node != null) {
                if (flag == -1420343189) {
                    throw new IllegalStateException();
                }
                return node;
            } else {
                return getFromNameMap(key, (byte) -101);
            }
        } catch (RuntimeException e) {

            throw ErrorWrapper.wrap(e, "rc.bp(" + ')');
        }
    }

    public NameNode findByNamePartial(Token key) {
        NameNode node = getFromKeyMap(key, (byte) -6);
        if (node != null) {
            return node;
        } else {
            return getFromNameMap(key, (byte) -16);
        }
    }

    public NameNode lookupWithFallback(Token key) {
        NameNode node = getFromKeyMap(key, (byte) -99);
        if (node != null) {
            return node;
        } else {
            return getFromNameMap(key, (byte) -58);
        }
    }

    /**
     * Searches names only; a token that matches only some node's prevName returns null.
     */
    public NameNode getByAddress(Token key) {
        return getFromKeyMap(key, (byte) -128);
    }

    /**
     * Tokens that Token.isKeyDefined rejects return null without touching the map, so they can
     * never match a stored node.
     */
    NameNode getFromKeyMap(Token key, byte flag) {
        try {
            if (!Token.isKeyDefined(key, 1004146027)) {
                if (flag >= 1) {
                    throw new IllegalStateException();
                }
                return null;
            } else {
                return (NameNode) this.nodesByKey.get(key);
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "rc.bt(" + ')');
        }
    }

    NameNode getByKeyOnly(Token key) {
        if (!Token.isKeyDefined(key, 1004146027)) {
            return null;
        } else {
            return (NameNode) this.nodesByKey.get(key);
        }
    }

    NameNode getFromNameMap(Token key, byte flag) {
        try {
            if (!Token.isKeyDefined(key, 1004146027)) {
                if (flag >= 0) {
                    throw new IllegalStateException();
                }
                return null;
            } else {
                return (NameNode) this.nodesByName.get(key);
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "rc.bv(" + ')');
        }
    }

    NameNode getByNameOnly(Token key) {
        if (!Token.isKeyDefined(key, 1004146027)) {
            return null;
        } else {
            return (NameNode) this.nodesByName.get(key);
        }
    }

    NameNode getFromNameMapAlt(Token key) {
        if (!Token.isKeyDefined(key, 1004146027)) {
            return null;
        } else {
            return (NameNode) this.nodesByName.get(key);
        }
    }

    /**
     * True when the token is either a node's name or a node's prevName; undefined tokens are
     * always false.
     */
    public boolean containsKey(Token key, int flag) {
        try {
            if (!Token.isKeyDefined(key, 1004146027)) {
                if (flag == -776631127) {
                    throw new IllegalStateException();
                }
                return false;
            } else if (this.nodesByKey.containsKey(key)) {
                if (flag == -776631127) {
                    throw new IllegalStateException();
                }
                return true;
            } else {
                return this.nodesByName.containsKey(key);
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "rc.bo(" + ')');
        }
    }

    public final boolean containsKeyMaybe(Token key, int flag) {
        try {
            if (!Token.isKeyDefined(key, 1004146027)) {
                if (flag == -776631127) {
                    throw new IllegalStateException();
                }
                return false;
            } else if (this.nodesByKey.containsKey(key)) {
                if (flag == -776631127) {
                    throw new IllegalStateException();
                }
                return true;
            } else {
                return this.nodesByName.containsKey(key);
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "rc.bo(" + ')');
        }
    }

    /**
     * Compares the scaled size with the fill level, so it is true only when every allocated slot
     * up to getSize is live.
     */
    public boolean isFullFlag(byte flag) {
        try {
            if (capacity * 556586179 == 598332743 * count) {
                if (flag <= 0) {
                    throw new IllegalStateException();
                }
                return true;
            } else {
                return false;
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "rc.bx(" + ')');
        }
    }

    /**
     * Looks the node up by name only; a token that matches only a prevName returns false and
     * nothing is removed.
     */
    public static boolean removeByKey(NodeCollection collection, Token key, int flag) {
        if (collection == null) {
            return collection.containsKeyMaybe(key, flag);
        } else {
            try {
                NameNode node = collection.getFromKeyMap(key, (byte) -37);
                if (node == null) {
                    if (flag >= -1883550859) {
                        throw new IllegalStateException();
                    }
                    return false;
                } else {
                    collection.removeNode(node, -1893433153);
                    return true;
                }
            } catch (RuntimeException e) {
                throw ErrorWrapper.wrap(e, "rc.bi(" + ')');
            }
        }
    }

    /**
     * Removes by name through removeNode, so the onNodeRemoved hook runs before the node is
     * unlinked.
     */
    public final boolean removeKey(Token key) {
        NameNode node = getFromKeyMap(key, (byte) -80);
        if (node == null) {
            return false;
        } else {
            removeNode(node, -347581714);
            return true;
        }
    }

    /**
     * Empty hook, called by addEntry after a node is stored and mapped; subclasses override it to
     * react to new names.
     */
    public void onKeysSet(Token oldName, Token newName) {
    }

    /**
     * Empty hook, called by removeNode before the node is searched for, so it also runs for a node
     * that is not stored.
     */
    public void onNodeRemoved(NameNode node) {
    }

    public boolean isAtCapacity() {
        return 556586179 * capacity == 598332743 * count;
    }

    /**
     * Linear scan by identity (==), not equals, over the live slots only; a different but equal
     * node yields -1.
     */
    final int indexOfNodeAlt(NameNode node, int flag) {
        try {
            int j = 0;
            while (j < count * 598332743) {
                if (node == nodes[j]) {
                    if (flag == 205903255) {
                        throw new IllegalStateException();
                    }
                    return j;
                }
                j++;
            }
            return -1;
        } catch (RuntimeException e) {

            throw ErrorWrapper.wrap(e, "rc.bg(" + ')');
        }
    }

    abstract NameNode[] createBackupArray(int size);

    public final void clearComparator(int flag) {
        try {
            comparator = null;
        } catch (RuntimeException e) {

            throw ErrorWrapper.wrap(e, "rc.cv(" + ')');
        }
    }

    /**
     * Sorts only the live slots; with no comparator, Arrays.sort needs the nodes to be Comparable
     * and throws ClassCastException otherwise. The maps are not affected because they hold nodes,
     * not indexes.
     */
    public final void sort(byte flag) {
        try {
            if (null == comparator) {
                if (flag != 0) {
                    throw new IllegalStateException();
                }
                Arrays.sort(nodes, 0, count * 598332743);
            } else {
                Arrays.sort(nodes, 0, count * 598332743, comparator);
            }
        } catch (RuntimeException e) {

            throw ErrorWrapper.wrap(e, "rc.ba(" + ')');
        }
    }

    /**
     * Adds a new entry with a null address through addEntry, which throws IllegalStateException if
     * the name is already present.
     */
    public static NameNode createOrAdd(NodeCollection collection, Token key, int flag) {
        if (collection == null) {
            collection.createNewNode(key, flag);
        }
        try {
            return collection.addEntry(key, null, (byte) 92);
        } catch (RuntimeException e) {

            throw ErrorWrapper.wrap(e, "rc.bn(" + ')');
        }
    }

    NameNode createNewNode(Token key, int offset) {
        try {
            return addEntry(key, null, (byte) 92);
        } catch (RuntimeException e) {

            throw ErrorWrapper.wrap(e, "rc.bn(" + ')');
        }
    }

    /**
     * Like createNode, but it calls notifyKeys after both maps are updated, so the hook sees a
     * node that is already stored.
     */
    NameNode addEntry(Token name, Token address, byte flag) {
        try {
            if (getFromKeyMap(name, (byte) -112) != null) {
                throw new IllegalStateException();
            } else {
                NameNode node = newNode((byte) 60);
                NameNode.initNames(node, name, address, (byte) 92);
                addToArray(this, node, (byte) 76);
                applyKeyMapping(node, -1473430702);
                notifyKeys(name, address);
                return node;
            }
        } catch (RuntimeException e) {

            throw ErrorWrapper.wrap(e, "rc.bc(" + ')');
        }
    }

    /**
     * Static form of appendNode: it writes the node just after the last live slot of the given
     * collection and does not update either map.
     */
    public static void addToArray(NodeCollection collection, NameNode node, byte arr) {
        if (collection == null) {
            collection.addNode(node, arr);
        }

        try {
            collection.nodes[(collection.count += 1155613815) * 598332743 - 1] = node;
        } catch (RuntimeException e) {

            throw ErrorWrapper.wrap(e, "rc.cd(" + ')');
        }
    }

    /**
     * Does nothing if the node is not stored; otherwise it shifts the array before dropping the
     * map entries, and it calls no hook.
     */
    final void unlinkEntry(NameNode node) {
        int index = indexOfNodeAlt(node, -169694705);
        if (-1 == index) {
            return;
        }
        removeAt(this, index, -337718401);
        removeFromKeyMap(node, 1597998576);
    }

    // removes the slot at index and shifts the following nodes down
    public static void removeAt(NodeCollection collection, int index, int flag) {
        if (collection == null) {
            collection.removeFromArray(index, index);
            return;
        }

        try {
            // The decrement comes first so the fill level already gives the new length. For
            // example, with 5 live nodes and index 1, the new length is 4 and slots 2..4 move to
            // 1..3 (4 - 1 = 3 elements); removing the last slot copies nothing.
            collection.count -= 1155613815;
            if (index < collection.count * 598332743) {
                if (flag == 361161525) {
                    throw new IllegalStateException();
                }
                System.arraycopy(collection.nodes, 1 + index, collection.nodes, index, 598332743 * collection.count - index);
            }
        } catch (RuntimeException e) {

            throw ErrorWrapper.wrap(e, "rc.cq(" + ')');
        }
    }

    final void removeFromArray(int index, int flag) {
        try {
            count -= 1155613815;
            if (index < count * 598332743) {
                if (flag == 361161525) {
                    throw new IllegalStateException();
                }
                System.arraycopy(nodes, 1 + index, nodes, index, 598332743 * count - index);
            }
        } catch (RuntimeException e) {

            throw ErrorWrapper.wrap(e, "rc.cq(" + ')');
        }
    }

    final void removeIndex(int index) {
        count -= -643869978;
        if (index < count * -685513409) {
            System.arraycopy(nodes, index + 1, nodes, index, -1567353287 * count - index);
        }
    }

    final int indexOfNode(NameNode node) {
        int j = 0;
        while (j < count * 598332743) {
            if (node == nodes[j]) {
                return j;
            }
            j++;
        }
        return -1;
    }

    final void unlinkNode(NameNode node) {
        int index = indexOfNodeAlt(node, 1100756601);
        if (-1 == index) {
            return;
        }
        removeAt(this, index, 1851048652);
        removeFromKeyMap(node, 976463564);
    }

    final void unlink(NameNode node) {
        int index = indexOfNodeAlt(node, -1855322650);
        if (-1 == index) {
            return;
        }
        removeAt(this, index, 1633184233);
        removeFromKeyMap(node, -2020924551);
    }

    final void unlinkItem(NameNode node) {
        int index = indexOfNodeAlt(node, 967066478);
        if (-1 == index) {
            return;
        }
        removeAt(this, index, 954697059);
        removeFromKeyMap(node, -896738882);
    }

    final void popNode(NameNode node) {
        nodes[(count -= 1524595785) * -1346506749 - 1] = node;
    }

    /**
     * Throws if the name is not mapped, and in that case leaves any prevName entry in place; the
     * array is not touched.
     */
    final void unapplyKeyMapping(NameNode node) {
        if (nodesByKey.remove(node.name) == null) {
            throw new IllegalStateException();
        }
        if (null != node.prevName) {
            nodesByName.remove(node.prevName);
        }
    }

    public static void unmapNode(NodeCollection collection, NameNode node) {
        if (collection.nodesByKey.remove(node.name) == null) {
            throw new IllegalStateException();
        }
        if (null != node.prevName) {
            collection.nodesByName.remove(node.prevName);
        }
    }

    /**
     * Map-only counterpart of removeAt. Its callers shift the array first, so a missing name
     * throws only after the slot is gone.
     */
    final void removeFromKeyMap(NameNode node, int flag) {
        try {
            if (nodesByKey.remove(node.name) == null) {
                if (flag == -706289515) {
                    throw new IllegalStateException();
                }
                throw new IllegalStateException();
            } else {
                if (null != node.prevName) {
                    if (flag == -706289515) {
                        throw new IllegalStateException();
                    }
                    nodesByName.remove(node.prevName);
                }

            }
        } catch (RuntimeException e) {

            throw ErrorWrapper.wrap(e, "rc.bb(" + ')');
        }
    }

    public void notifyNodeRemoved(NameNode node) {
        onNodeRemoved(node);
    }

    /**
     * A comparator is stored only if none is set. If the current one is a ComparatorChain the new
     * one is appended to it; any other comparator stays as it is and the argument is dropped.
     */
    public final void applyComparator(Comparator comparator) {
        if (this.comparator == null) {
            this.comparator = comparator;
        } else if (this.comparator instanceof ComparatorChain) {
            ((ComparatorChain) this.comparator).appendComparatorAt(comparator, 1237151328);
        }
    }

    public final void sortEntries() {
        if (null == comparator) {
            Arrays.sort(nodes, 0, count * 598332743);
        } else {
            Arrays.sort(nodes, 0, count * 598332743, comparator);
        }
    }

    public final void resetComparator() {
        comparator = null;
    }

    /**
     * The old mappings must be removed before initNames replaces the tokens; otherwise the removal
     * would look up the new name and throw. The node keeps its array slot.
     */
    final void reassignKeys(NameNode node, Token name, Token address) {
        removeFromKeyMap(node, 1262699812);
        NameNode.initNames(node, name, address, (byte) 64);
        applyKeyMapping(node, -1704716744);
    }

    final void rekeyNode(NameNode node, Token name, Token address, int flag) {
        try {
            removeFromKeyMap(node, 522528561);
            NameNode.initNames(node, name, address, (byte) 65);
            applyKeyMapping(node, -1832396813);
        } catch (RuntimeException e) {

            throw ErrorWrapper.wrap(e, "rc.bq(" + ')');
        }
    }

    public final void sortNodes() {
        if (null == comparator) {
            Arrays.sort(nodes, 0, count * 598332743);
        } else {
            Arrays.sort(nodes, 0, count * 598332743, comparator);
        }
    }

    public void notifyKeys(Token name, Token address) {
        onKeysSet(name, address);
    }

    /**
     * Stores the archive in the shared static Cursor.archive and ignores the flag.
     */
    public static void setHandler(Archive archive, byte flag) {
        try {
            Cursor.archive = archive;
        } catch (RuntimeException e) {

            throw ErrorWrapper.wrap(e, "rc.ak(" + ')');
        }
    }

    /**
     * Resets the fill level and both maps without calling onNodeRemoved for any node; the array
     * keeps its allocated length.
     */
    public void clearEntries() {
        count = 0;
        Arrays.fill(nodes, null);
        nodesByKey.clear();
        nodesByName.clear();
    }

    public void clear() {
        count = 0;
        Arrays.fill(nodes, null);
        nodesByKey.clear();
        nodesByName.clear();
    }

    public void clearAll(byte flag) {
        try {
            count = 0;
            Arrays.fill(nodes, null);
            nodesByKey.clear();
            nodesByName.clear();
        } catch (RuntimeException e) {

            throw ErrorWrapper.wrap(e, "rc.by(" + ')');
        }
    }

    /**
     * The hook runs before the lookup, so it fires even when the node turns out not to be stored.
     */
    final void removeNode(NameNode node, int flag) {
        notifyNodeRemoved(node);
        try {
            int index = indexOfNodeAlt(node, 1282649636);
            if (-1 == index) {
                if (flag == 543426572) {
                    throw new IllegalStateException();
                }
                return;
            }
            removeAt(this, index, 1488465412);
            removeFromKeyMap(node, -238528989);
        } catch (RuntimeException e) {

            throw ErrorWrapper.wrap(e, "rc.bu(" + ')');
        }
    }

    @Override
    public int getSize() {
        return capacity * 556586179;
    }

    /**
     * Returns a new array holding just the live slots, so callers cannot change the backing array
     * through it.
     */
    @Override
    public Nameable[] getMembers() {
        return Arrays.copyOf(getNodes(), getCount());
    }

    /**
     * The string is wrapped in a Token using LightingCache.tokenMode and matched against names
     * only, not previous names.
     */
    @Override
    public Nameable findByName(String name) {
        return this.getByAddress(new Token(name, LightingCache.tokenMode));
    }
}
