package unnamed;

/**
 * Script op 3107: shows the text in the chat box as a game message of the given type.
 */
public class ScriptCommands {

    static void runWithText(int type, String text, int guard) {
        IntStringEntry.showMessage(type, "", text, (byte) 0);
    }
}
