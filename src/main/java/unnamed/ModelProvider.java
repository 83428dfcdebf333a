/*
 * Lookup interface for preferences, int lists, URL requesters, sync buffers, clearable states and
 * widget registries, each offered in current, default and by-index forms. Preferences also have
 * cached, pending and previous forms.
 */
package unnamed;

public interface ModelProvider {

   UserPreferences currentPreferences();

   IntList intListAt(int index);

   UrlRequester requesterAt(int index);

   SyncBuffer syncBufferAt(int index);

   /**
    * Stores the priority scaled by a constant on the given node and returns that same node, so
    * calls can be chained.
    */
   static ScriptEventBuilderImpl setPriority(ScriptEventBuilderImpl node, int priority) {
      if (node == null) {
         node.create();
      }

      node.priority = priority * -72111163;
      return node;
   }

   ClearableState clearableStateAt(int index);

   UrlRequester currentRequester();

   UserPreferences preferencesAt(int index);

   WidgetRegistry currentWidgetRegistry();

   IntList currentIntList();

   UserPreferences defaultPreferences();

   UrlRequester defaultRequester();

   ClearableState currentClearableState();

   SyncBuffer currentSyncBuffer();

   SyncBuffer defaultSyncBuffer();

   IntList defaultIntList();

   ClearableState defaultClearableState();

   WidgetRegistry widgetRegistryAt(int index);

   WidgetRegistry defaultWidgetRegistry();

   UserPreferences cachedPreferences();

   UserPreferences pendingPreferences();

   UserPreferences previousPreferences();
}
