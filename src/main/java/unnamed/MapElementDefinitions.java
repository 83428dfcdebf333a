package unnamed;

/** The world-map element definitions by id, read from config group 35 when the cache opens. */
public class MapElementDefinitions {
    public static MapElementDefinition[] definitions = new MapElementDefinition[0];

    /**
     * Decodes every file of group 35 of the config archive into definitions; a missing file
     * leaves its slot null (TrigTables.obtain then gives a default definition).
     */
    public static void load(Archive config) {
        int count = config.getFileCount(35, 0);
        MapElementDefinition[] loaded = new MapElementDefinition[Math.max(count, 0)];
        for (int id = 0; id < loaded.length; id++) {
            byte[] data = config.getFile(35, id, 584982574);
            if (data != null) {
                MapElementDefinition definition = new MapElementDefinition(id);
                definition.readAll(new Buffer2(data));
                definition.computeBoundsChecked(24957735);
                loaded[id] = definition;
            }
        }
        definitions = loaded;
    }
}
