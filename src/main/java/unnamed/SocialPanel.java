package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import net.runelite.api.FriendsChatMember;
import net.runelite.api.GrandExchangeOfferState;
import net.runelite.api.Nameable;
import net.runelite.api.clan.ClanChannelMember;
import net.runelite.api.clan.ClanMember;

/**
 * A plain stand-in for the game's friends, ignore, friends chat, clan and offer interfaces, which
 * the stand-in's cache does not hold: chat box commands for the player's actions, and a side panel
 * drawn each frame in the game (state 30) that lists what those jobs hold.
 *
 * <p>Commands are chat box lines starting with "::"; they run instead of being sent as chat:
 * {@code ::friend add NAME}, {@code ::friend remove NAME}, {@code ::ignore add NAME},
 * {@code ::ignore remove NAME}, {@code ::join NAME} (a friends chat), {@code ::leave} and
 * {@code ::search TEXT} (tradable items by name).
 */
final class SocialPanel {

    static final String PREFIX = "::";

    /** The font the panel is drawn in: the plain small font of the stand-in's cache. */
    static final int FONT = 0;


    /** Search results listed; the rest are counted. */
    static final int RESULTS_SHOWN = 8;

    /** The text of the last search, or null before the first. */
    static String lastSearch;

    private SocialPanel() {
    }

    /**
     * The panel's part of a tick, before the chat box's: Enter on a command line runs it and
     * empties the input, so the chat box sends nothing.
     */
    static void tick() {
        if (client.getState() == 30 && client.keyHandler.target == ChatBox.input
                && TextFieldView.pressed(LoginScreen.KEY_ENTER) && run(TextFieldView.text(ChatBox.input))) {
            TextEditor.replaceTextStatic(ChatBox.input.getTextEditor(0), "", 0);
        }
    }

    /**
     * Runs the line when it is a command; false for any other line. A command that is not known or
     * lacks its name shows how the commands go in the chat box.
     */
    static boolean run(String line) {
        if (!line.startsWith(PREFIX)) {
            return false;
        }
        String[] words = line.substring(PREFIX.length()).trim().split("\\s+", 3);
        String command = words[0].toLowerCase();
        String action = words.length > 1 ? words[1].toLowerCase() : "";
        String name = words.length > 2 ? words[2].trim() : "";
        String rest = line.substring(PREFIX.length()).trim().substring(words[0].length()).trim();
        if (command.equals("friend") && action.equals("add") && !name.isEmpty()) {
            SocialPackets.addFriend(name);
        } else if (command.equals("friend") && action.equals("remove") && !name.isEmpty()) {
            SocialPackets.removeFriend(name);
        } else if (command.equals("ignore") && action.equals("add") && !name.isEmpty()) {
            SocialPackets.addIgnore(name);
        } else if (command.equals("ignore") && action.equals("remove") && !name.isEmpty()) {
            SocialPackets.removeIgnore(name);
        } else if (command.equals("join") && !rest.isEmpty()) {
            SocialPackets.joinFriendsChat(rest);
        } else if (command.equals("leave") && rest.isEmpty()) {
            SocialPackets.joinFriendsChat("");
        } else if (command.equals("search") && !rest.isEmpty()) {
            lastSearch = rest;
            CacheFiles.searchItems(rest, true, 0);
        } else {
            IntStringEntry.showMessage(0, "", "Commands: ::friend or ::ignore add/remove NAME, ::join NAME, ::leave,"
                    + " ::search TEXT", (byte) 0);
        }
        return true;
    }

    /** The panel's lines, top to bottom; a line starting with a space is an entry of the heading above. */
    static List<String> lines() {
        List<String> lines = new ArrayList<>();
        Nameable[] friends = ScreenEngine.socialManager.friendList.getMembers();
        // The entries' own order: friends on the current world first, then other worlds, then offline.
        Arrays.sort(friends);
        lines.add("Friends (" + friends.length + ")");
        for (Nameable friend : friends) {
            int world = ((FriendSortKey) friend).getWorld();
            lines.add("  " + friend.getName() + "  " + (world > 0 ? "world " + world : "offline"));
        }
        Nameable[] ignores = ScreenEngine.socialManager.ignoreList.getMembers();
        lines.add("Ignores (" + ignores.length + ")");
        for (Nameable ignore : ignores) {
            lines.add("  " + ignore.getName());
        }
        FriendsChat chat = ClientState.chatPanel;
        if (chat == null) {
            lines.add("Friends chat: none");
        } else {
            lines.add("Friends chat: " + chat.getName() + " (" + chat.getLength(-1440239599) + ")");
            for (Nameable member : chat.getMembers()) {
                FriendsChatMember chatMember = (FriendsChatMember) member;
                lines.add("  " + chatMember.getName() + "  " + rankName(chatMember.getRank()) + "  world " + chatMember.getWorld());
            }
        }
        ClanChannelModel channel = client.clanChannels[0];
        ClanSettingsImpl settings = client.clanSettings[0];
        if (channel == null && settings == null) {
            lines.add("Clan: none");
        } else {
            String name = channel != null ? channel.getName() : settings.getName();
            lines.add("Clan: " + name + (settings == null ? "" : " (" + settings.getMembers().size() + " members)"));
            if (settings != null) {
                lines.add("  ranks " + settings.firstRankSetting + "/" + settings.secondRankSetting + "/"
                        + settings.thirdRankSetting + "/" + settings.fourthRankSetting + ", variable 1: " + settings.getIntValue(1, 0));
            }
            // The settings hold every member, the channel those on a world.
            for (Object member : settings != null ? settings.getMembers() : channel.getMembers()) {
                String memberName = member instanceof ClanMember ? ((ClanMember) member).getName() : ((ClanChannelMember) member).getName();
                int rank = member instanceof ClanMember ? ((ClanMember) member).getRank().getRank() : ((ClanChannelMember) member).getRank().getRank();
                ClanChannelMember online = channel == null ? null : channel.findMember(memberName);
                lines.add("  " + memberName + "  rank " + rank + "  " + (online == null ? "offline" : "world " + online.getWorld()));
            }
        }
        lines.add("Offers");
        StringBuilder empty = new StringBuilder();
        for (int slot = 0; slot < client.grandExchangeOffers.length; ++slot) {
            OfferSlot offer = client.grandExchangeOffers[slot];
            if (offer.getState() == GrandExchangeOfferState.EMPTY) {
                empty.append(empty.length() == 0 ? "" : ", ").append(slot);
            } else {
                lines.add("  " + slot + ": " + ItemDefinition.forId(offer.getItemId()).name + "  " + rankName(offer.getState())
                        + "  " + offer.getQuantitySold() + "/" + offer.getTotalQuantity() + " at " + offer.getPrice());
            }
        }
        if (empty.length() > 0) {
            lines.add("  empty: " + empty);
        }
        OfferList history = FloorColorLookup.offerList;
        if (history != null) {
            lines.add("Trade history (" + history.offers.size() + ")");
            for (Object entry : history.offers) {
                EasingMath trade = (EasingMath) entry;
                lines.add("  " + trade.name + " to " + trade.otherName + "  " + trade.offer.getTotalQuantity() + " at "
                        + trade.offer.getPrice() + "  world " + trade.order * -1790228487);
            }
        }
        if (lastSearch != null) {
            int count = Pool.searchResultCount * -1121909987;
            lines.add("Search \"" + lastSearch + "\": " + (count < 0 ? "too many items" : count + " items"));
            for (int i = 0; i < count && i < RESULTS_SHOWN; ++i) {
                lines.add("  " + ItemDefinition.forId(StringEntry.searchResults[i]).name);
            }
            if (count > RESULTS_SHOWN) {
                lines.add("  and " + (count - RESULTS_SHOWN) + " more");
            }
        }
        return lines;
    }

    /** An enum constant as a word: OWNER is "Owner", CANCELLED_BUY "Cancelled buy". */
    static String rankName(Enum<?> value) {
        if (value == null) {
            return "?";
        }
        String name = value.name().replace('_', ' ').toLowerCase();
        return Character.toUpperCase(name.charAt(0)) + name.substring(1);
    }

    /**
     * Draws the panel on the right of the frame, right of the game view and below the minimap:
     * headings in yellow, entries in white, one a line, over a dark box; lines past the bottom of
     * the frame are cut.
     */
    static void draw(BufferedCanvas buffer) {
        FontMetrics font = FontMetrics.byId(FONT);
        if (font == null) {
            return;
        }
        buffer.uploadPixels();
        List<String> lines = lines();
        int lineHeight = font.getHeight((byte) 0);
        int x = GameView.VIEW_WIDTH + 4;
        int top = GameView.MINIMAP_SIZE + 2 * GameView.MINIMAP_MARGIN;
        int height = Math.min(lines.size() * lineHeight + 8, buffer.getHeight() - 4 - top);
        RasterBounds.fillRect(x, top, buffer.getWidth() - 4 - x, height, 0x2a2418);
        int y = top + 4;
        for (String line : lines) {
            if (y + lineHeight > top + height) {
                break;
            }
            font.drawText(line.trim(), line.startsWith(" ") ? x + 12 : x + 4, y, line.startsWith(" ") ? 0xffffff : 0xffff00, 0, 0);
            y += lineHeight;
        }
    }
}
