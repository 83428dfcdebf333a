/*
 * Represents a friends-chat member (it implements FriendsChatMember) whose name is checked lazily
 * against the social manager's friends list and ignore list. Two TriState caches are kept: state
 * for the friends list and pendingState for the ignore list, and both start UNKNOWN. Readers such
 * as isActive, isEnabled and isFlagged fill state on first use through updateState, and isOwner
 * fills pendingState through applyPendingState. The reset and clear methods put a cache back to
 * UNKNOWN so the next read queries the list again. drawTooltip is a separate static helper that
 * builds and draws the hover text for the game menu.
 */
package unnamed;

import net.runelite.api.FriendsChatMember;
import net.runelite.api.FriendsChatRank;

public class ClanMember3 extends WorldActor implements FriendsChatMember {

    /**
     * Caches whether the username is on the friends list. Stays UNKNOWN until it is first read or after
     * a reset.
     */
    TriState state;
    /**
     * Caches whether the username is on the ignore list. It is looked up separately from state.
     */
    TriState pendingState;
    static final int RANK_SLOTS = 11;
    /**
     * Rank in the chat, read as rank * 964405635 (FriendsChat stores value * 1208986923).
     */
    int rank;

    /**
     * The rank value the server sent (FriendsChatRank.valueOf maps it).
     */
    public int getRankId() {
        return rank * 964405635;
    }

    /**
     * Writes value straight into client.clientFlag and never reads guard; any runtime failure is
     * rethrown through ErrorWrapper with an identifying tag.
     */
    static void setClientFlag(boolean value, byte guard) {
        try {
            client.clientFlag = value;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "rh.gg(" + ')');
        }
    }

    /**
     * Only an UNKNOWN cache triggers a lookup, and it passes -930898849, the one guard that lets
     * updateState record TRUE. Otherwise the cached value is returned untouched, so a name added
     * to the friends list after state became FALSE still reads false until a reset.
     */
    public final boolean isActive() {
        if (TriState.UNKNOWN == state) {
            updateState(-930898849);
        }

        return state == TriState.TRUE;
    }

    /**
     * Marks the friends-list cache stale so the next isActive, isEnabled or isFlagged call queries
     * the list again; guard is never read.
     */
    void resetState(byte guard) {
        try {
            state = TriState.UNKNOWN;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "rh.ak(" + ')');
        }
    }

    /**
     * Despite its name this reads the ignore-list cache. When pendingState is UNKNOWN, a guard of
     * -1 or less throws, and the exception is wrapped. Otherwise applyPendingState is called with
     * 10, which is below its cutoff of 21, so a name on the ignore list is recorded as TRUE.
     */
    public final boolean isOwner(byte guard) {
        try {
            if (TriState.UNKNOWN == pendingState) {
                if (guard <= -1) {
                    throw new IllegalStateException();
                }

                applyPendingState((byte) 10);
            }

            return TriState.TRUE == pendingState;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "rh.ah(" + ')');
        }
    }

    /**
     * Re-queries the ignore list unconditionally and leaves a non-UNKNOWN value, so the next
     * isOwner call skips its lookup. refreshPendingStateB and refreshPendingStateC do the same and
     * differ only in the second argument passed to containsKey.
     */
    void refreshPendingState() {
        pendingState = ScreenEngine.socialManager.ignoreList.containsKey(name, 41443888) ? TriState.TRUE : TriState.FALSE;
    }

    /**
     * clearState, clearStateB, clearStateC and resetState all make the same single write; any of
     * them forces the next friends-list read to look the name up again.
     */
    void clearState() {
        state = TriState.UNKNOWN;
    }

    void clearStateB() {
        state = TriState.UNKNOWN;
    }

    void clearStateC() {
        state = TriState.UNKNOWN;
    }

    /**
     * Both caches start UNKNOWN, so neither list is consulted until the first read.
     */
    ClanMember3() {
        this.state = TriState.UNKNOWN;
        this.pendingState = TriState.UNKNOWN;
    }

    /**
     * Behaves exactly like isActive: a lookup on UNKNOWN, then the cached value is compared with
     * TRUE.
     */
    public final boolean isEnabled() {
        if (TriState.UNKNOWN == state) {
            updateState(-930898849);
        }

        return state == TriState.TRUE;
    }

    /**
     * guard must exceed 180 whenever the cache is UNKNOWN or TRUE; otherwise this throws. A cached
     * FALSE returns false for any guard. Example: with guard 200 and the name on the friends list,
     * updateState records TRUE and the method returns true.
     */
    public final boolean isFlagged(short guard) {
        try {
            if (TriState.UNKNOWN == state) {
                if (guard <= 180) {
                    throw new IllegalStateException();
                }

                updateState(-930898849);
            }

            boolean result;
            if (state == TriState.TRUE) {
                if (guard <= 180) {
                    throw new IllegalStateException();
                }

                result = true;
            } else {
                result = false;
            }

            return result;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "rh.ag(" + ')');
        }
    }

    @Override
    public FriendsChatRank getRank() {
        // Goes through getRankId, so the conversion applied to the stored field happens in one
        // place.
        return FriendsChatRank.valueOf(getRankId());
    }

    /**
     * Unlike updateState, this takes no guard and always writes TRUE or FALSE.
     */
    void refreshState() {
        state = ScreenEngine.socialManager.friendList.containsKey(name, -948188672) ? TriState.TRUE : TriState.FALSE;
    }

    void refreshPendingStateB() {
        pendingState = ScreenEngine.socialManager.ignoreList.containsKey(name, 673626674) ? TriState.TRUE : TriState.FALSE;
    }

    /**
     * When the name is on the friends list, any guard other than -930898849 throws and state is left
     * unchanged.
     */
    void updateState(int guard) {
        try {
            TriState newState;
            // The list is queried on every call. A name that is not on the friends list yields
            // FALSE whatever the guard, so the guard only matters on the TRUE path.
            if (ScreenEngine.socialManager.friendList.containsKey(name, 1950446466)) {
                if (guard != -930898849) {
                    throw new IllegalStateException();
                }

                newState = TriState.TRUE;
            } else {
                newState = TriState.FALSE;
            }

            state = newState;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "rh.az(" + ')');
        }
    }

    void refreshPendingStateC() {
        pendingState = ScreenEngine.socialManager.ignoreList.containsKey(name, 1797529286) ? TriState.TRUE : TriState.FALSE;
    }

    /**
     * Draws nothing when there are fewer than two menu entries, selectionState is 0 and target
     * mode is off, or when tooltips are disabled. Each branch that could lead to drawing throws or
     * returns when namePrio is 843243582 or less, so callers must pass a larger value.
     */
    static final void drawTooltip(int x, int y, int namePrio) {
        try {
            if (client.menu.entryCount * -930898849 < 2) {
                if (namePrio <= 843243582) {
                    throw new IllegalStateException();
                }

                if (0 == 363032105 * client.selectionState) {
                    if (namePrio <= 843243582) {
                        throw new IllegalStateException();
                    }

                    if (!client.targetModeActive) {
                        if (namePrio <= 843243582) {
                            throw new IllegalStateException();
                        }

                        return;
                    }
                }
            }

            if (!client.tooltipEnabled) {
                if (namePrio <= 843243582) {
                    return;
                }

                return;
            }

            String text;
            label122:
            {
                // This is the index of the last menu entry; with one entry it is 0.
                int lastSlot = -930898849 * client.menu.entryCount - 1;
                // In selection mode with fewer than two entries, the text is the selected prefix,
                // the separator, the selected name and the label suffix, and the target branch
                // below is skipped.
                if (363032105 * client.selectionState == 1) {
                    if (namePrio <= 843243582) {
                        return;
                    }

                    if (-930898849 * client.menu.entryCount < 2) {
                        if (namePrio <= 843243582) {
                            throw new IllegalStateException();
                        }

                        text = new StringBuilder().append(GameStrings.selectedPrefix).append(GameStrings.separator).append(client.selectedName).append(" ").append(Counter3.labelSuffix).toString();
                        break label122;
                    }
                }

                // Target mode with fewer than two entries shows the target action and target name.
                // In every other case the text of the last menu entry is used.
                if (client.targetModeActive && client.menu.entryCount * -930898849 < 2) {
                    if (namePrio <= 843243582) {
                        throw new IllegalStateException();
                    }

                    text = new StringBuilder().append(client.targetAction).append(GameStrings.separator).append(client.targetName).append(" ").append(Counter3.labelSuffix).toString();
                } else {
                    text = client.menu.textOf(lastSlot);
                }
            }

            // With more than two entries, a colour tag and a count of the rest are appended. For
            // example, 5 entries give "text", the tag, then " / 3" and the count suffix; exactly
            // two entries add nothing.
            if (client.menu.entryCount * -930898849 > 2) {
                if (namePrio <= 843243582) {
                    throw new IllegalStateException();
                }

                text = new StringBuilder().append(text).append(ColorTagger.colorize(16777215, -1940547058)).append(" ").append('/').append(" ")
                        .append(client.menu.entryCount * -930898849 - 2).append(GameStrings.countSuffix).toString();
            }

            // The text is drawn offset 4 to the right of x and 15 below y. The last argument is
            // derived from the game cycle divided by 1000.
            ClientUpdater.font.drawText(text, x + 4, 15 + y, 16777215, 0, -1675823537 * client.gameCycle / 1000);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "rh.eu(" + ')');
        }
    }

    /**
     * When the name is on the ignore list and guard is 21 or more, this returns without writing,
     * so pendingState keeps its earlier value, which may still be UNKNOWN. A name not on the list
     * is always recorded as FALSE.
     */
    void applyPendingState(byte guard) {
        try {
            TriState stateResult;
            if (ScreenEngine.socialManager.ignoreList.containsKey(name, -367195080)) {
                if (guard >= 21) {
                    return;
                }

                stateResult = TriState.TRUE;
            } else {
                stateResult = TriState.FALSE;
            }

            pendingState = stateResult;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "rh.aw(" + ')');
        }
    }

    /**
     * For a non-null member this makes the same write as resetPendingState, so the next isOwner
     * call queries the ignore list again; guard is not read on that path.
     */
    public static void resetPendingStatic(ClanMember3 member, int guard) {
        if (member == null) {
            member.resetPendingState(guard);
            return;
        }

        try {
            member.pendingState = TriState.UNKNOWN;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "rh.av(" + ')');
        }
    }

    /**
     * A static form of isActive; member is dereferenced directly and so must not be null.
     * isMemberOnline below is identical.
     */
    public static boolean isMemberActive(ClanMember3 member) {
        if (TriState.UNKNOWN == member.state) {
            member.updateState(-930898849);
        }

        return member.state == TriState.TRUE;
    }

    public static boolean isMemberOnline(ClanMember3 member) {
        if (TriState.UNKNOWN == member.state) {
            member.updateState(-930898849);
        }

        return member.state == TriState.TRUE;
    }

    /**
     * Marks the ignore-list cache stale; guard is never read.
     */
    void resetPendingState(int guard) {
        try {
            pendingState = TriState.UNKNOWN;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "rh.av(" + ')');
        }
    }
}
