package unnamed;

/**
 * Looks up client scripts by the hash of their group name.
 */
public final class CacheLookup {

    private CacheLookup() {
    }

    /**
     * The script whose group name hashes to key (cached under key), or null when the script
     * archive has no such group or its data is not there yet.
     */
    static ScriptContext loadObject(int key, int id, byte guard) {
        ScriptContext script = (ScriptContext) ScriptContext.cache.get(key);
        if (script != null) {
            return script;
        }
        Archive archive = Archives.scriptArchive;
        if (archive == null || archive.groupNames == null) {
            return null;
        }
        int groupId = archive.groupNames.lookup(key, 0);
        if (groupId == -1) {
            return null;
        }
        byte[] data = archive.getGroupData(groupId, (byte) 91);
        if (data == null || data.length <= 1) {
            return null;
        }
        script = ScriptContext.decodeScript(data);
        if (script != null) {
            ObjectCache.put(ScriptContext.cache, script, key);
        }
        return script;
    }
}
