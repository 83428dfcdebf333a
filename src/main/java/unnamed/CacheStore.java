package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The game context the interface code reads its shared state through (WidgetManager.gameContext;
 * UpdateDecoder serves it from the client's statics). Each family of state has its lookup by
 * index and its default and alternative forms, as UpdateDecoder implements them; the accessors the
 * widget code names by role (key state, key events, map view, script context, transmit state) are
 * defaults on top of those.
 */
public interface CacheStore {

    /** Entries of the shared request cache that Registry2.clearCache empties. */
    List entries = new ArrayList();
    List pending = new ArrayList();
    List overflow = new ArrayList();

    WidgetRegistry getFiTable(int check);

    WidgetRegistry getFiDefault();

    WidgetRegistry getFiAlt();

    IntList getFzTable(int check);

    IntList getFzDefault();

    IntList getFzAlt();

    UrlRequester getDeTable(int check);

    UrlRequester getDeDefault();

    UrlRequester getDeAlt();

    ClearableState getWlTable(int check);

    ClearableState getWlDefault();

    ClearableState getWlAlt();

    UserPreferences getCnTable(int check);

    UserPreferences getCnDefault();

    UserPreferences getCnAlt();

    UserPreferences getCnOther();

    UserPreferences getCnFallback();

    UserPreferences getCnLast();

    DataTable getPiTable(int check);

    DataTable getPiDefault();

    DataTable getPiAlt();

    /** The keyboard state of the tick (client.keys). */
    default FlagSet getKeyState(int guard) {
        return client.keys;
    }

    /** The key events list of the tick. */
    default IntList getKeyEvents(int guard) {
        return this.getFzTable(guard);
    }

    /** The world map view. */
    default ClearableState getMapView(int guard) {
        return this.getWlTable(guard);
    }

    /** The script running for the interface; none while the layout runs outside a script. */
    default ScriptContext getScriptContext(int guard) {
        return null;
    }

    /** The outgoing state the interface code queues changes in (client.transmitState). */
    default SyncBuffer getTransmitState(int guard) {
        return client.transmitState;
    }

    /**
     * Empties the shared request cache.
     */
    default void reset() {
        synchronized (this) {
            entries.clear();
            pending.clear();
            overflow.clear();
        }
    }

    /**
     * Whether Registry2.clearCache also empties the overflow list: only when it holds something.
     */
    static boolean shouldClearOverflow(CacheStore cache, byte guard) {
        return !overflow.isEmpty();
    }
}
