/*
 * Logs in to server.LoginFixture by feeding typed keys and running client ticks, then checks the
 * game connection that follows. startServer starts the fixture once for the class and publishes
 * its port and RSA key as client.* system properties, which stopServer clears. Around each test,
 * host sets up event recording and the world view, and logOut resets the login sequence, the
 * keyboard and the game state. logIn and enterCode type into the focused field, press Enter and
 * poll with tickUntil until the attempt is no longer requested and the state has left 20. One test
 * checks ProofOfWork's zero-bit count on its own.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.function.BooleanSupplier;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Logging in to the stand-in server from what is typed on the login screen, and the game
 * connection after it: server ticks come in, the world list counts the player, a typed chat line
 * goes out and comes back.
 */
class LoginTest {

    /**
     * Every name here is cleared with the "client." prefix after the class.
     */
    static final String[] SETTINGS = {"worldhost", "gameport", "rsamodulus", "rsaexponent", "worldlisturl"};

    static server.LoginFixture standIn;

    @TempDir
    Path preferences;

    @BeforeAll
    static void startServer() throws IOException {
        // The fixture is given a file in a fresh temporary directory for its key.
        standIn = new server.LoginFixture(Files.createTempDirectory("login-test").resolve("key.properties").toFile());
        System.setProperty("client.worldhost", "localhost");
        System.setProperty("client.gameport", Integer.toString(standIn.gamePort()));
        // The modulus and exponent are published as hexadecimal strings.
        System.setProperty("client.rsamodulus", standIn.modulus().toString(16));
        System.setProperty("client.rsaexponent", standIn.exponent().toString(16));
    }

    @AfterAll
    static void stopServer() {
        standIn.stop();
        for (String name : SETTINGS) {
            System.clearProperty("client." + name);
        }
    }

    /**
     * The host hears the server ticks' events (PacketDispatcher.TICK), which end with the top-level
     * world view's tick; this fixture sends no region rebuild, which would make that view.
     */
    @BeforeEach
    void host() {
        ResourcePaths.rootDir = preferences.toFile(); // the tick saves the client variables there
        SocialWire.host();
        if (Rank.sceneContext == null) {
            CacheLoader.initTopLevel(client.worldViews);
        }
    }

    @AfterEach
    void logOut() {
        // Without this reset, the next test would start with the previous login's sequence, focus
        // and state.
        LoginSequence.reset();
        KeyHandler.resetState(client.keyHandler, 0);
        client.gameState = 0;
        client.callbacks = null;
    }

    /** Keys as the canvas hands them over: a character, or a key code pressed and released. */
    static void type(String text) {
        for (char c : text.toCharArray()) {
            // Kind 2 feeds a character; kinds 0 and 1 in press are a key code's press and release.
            client.keys.feed(2, c);
        }
    }

    static void press(int code) {
        client.keys.feed(0, code);
        client.keys.feed(1, code);
    }

    /** The client's tick, as the game loop runs it. */
    static void tick() {
        ClientContext.instance.tick();
    }

    static void tickUntil(BooleanSupplier done) throws InterruptedException {
        // Runs at most 500 ticks, 20 ms apart (about ten seconds), and then returns without
        // failing, so a timeout shows up in the caller's assertions.
        for (int i = 0; i < 500 && !done.getAsBoolean(); ++i) {
            tick();
            Thread.sleep(20);
        }
    }

    /** Types a name and a password on the login screen and runs ticks until the attempt ends. */
    static void logIn(String name, String password) throws InterruptedException {
        // Empties both fields, because the fields are static and keep the text of an earlier test.
        TextEditor.replaceTextStatic(LoginScreen.username.getTextEditor(0), "", 0);
        TextEditor.replaceTextStatic(LoginScreen.password.getTextEditor(0), "", 0);
        client.gameState = 10 * -247699637;
        tick();
        type(name);
        press(LoginScreen.KEY_ENTER);
        // A tick between key batches lets the login screen take each batch before the next is
        // typed.
        tick();
        type(password);
        press(LoginScreen.KEY_ENTER);
        tick();
        // State 20 is what the code-field test reads while an attempt is under way; waiting for
        // both conditions ends the wait after a success or a refusal.
        tickUntil(() -> !LoginSequence.requested && client.getState() != 20);
    }

    @Test
    void typedDetailsLogInAndPacketsFlowBothWays() throws InterruptedException {
        logIn("Zezima", "hunter2");
        // The screen's message is the failure text, so a refusal shows why.
        assertEquals(30, client.getState(), LoginSequence.message);

        tickUntil(() -> PacketDispatcher.serverTicks > 0);
        assertTrue(PacketDispatcher.serverTicks > 0, "the server's ticks come in");

        Counter[] worlds = WorldListTest.fetch(standIn.worldListUrl());
        assertEquals(1, worlds[0].limit * 2045182223, "the world list counts the player");

        type("hello there");
        press(LoginScreen.KEY_ENTER);
        // The echo carries the typed name in lower case.
        tickUntil(() -> "zezima: hello there".equals(lastChatLine()));
        assertEquals("zezima: hello there", lastChatLine(), "the line went out and its echo came back");
        assertEquals("", TextFieldView.text(ChatBox.input), "Enter empties the input");
        type("bye");
        press(LoginScreen.KEY_ENTER);
        tickUntil(() -> "zezima: bye".equals(lastChatLine()));
        assertEquals("zezima: bye", lastChatLine(), "the ciphers stay in step");
    }

    @Test
    void proofOfWorkCountsZeroBitsAcrossBytes() throws Exception {
        ProofOfWork solver = new ProofOfWork(new ScriptHandle());
        long nonce = 0;
        // Tries nonces from 0 upward until the solver accepts 12 leading zero bits, which takes
        // about 4096 tries on average.
        while (!solver.meetsDifficulty(12, "challenge", nonce)) {
            ++nonce;
        }
        // Hashes the same input form the solver is checked against: the challenge followed by the
        // nonce in hexadecimal.
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(("challenge" + Long.toHexString(nonce)).getBytes(StandardCharsets.UTF_8));
        // Leading zero bits are 256 minus the bit length of the hash read as an unsigned number.
        // For example, a hash starting 0x00 0x0f has 8 + 4 = 12.
        int zeros = 256 - new BigInteger(1, hash).bitLength();
        assertTrue(zeros >= 12, "the nonce found has the zero bits asked for");
        assertTrue(solver.meetsDifficulty(zeros, "challenge", nonce));
        // The solver accepts exactly the zero count the hash has, and no more.
        assertFalse(solver.meetsDifficulty(zeros + 1, "challenge", nonce), "and no more than it has");
    }

    @Test
    void aWrongPasswordIsRefusedAndTheScreenSaysSo() throws InterruptedException {
        // After a successful login with one password, the same name with another password must be
        // refused.
        logIn("Bobby", "first");
        assertEquals(30, client.getState());
        // The same reset logOut does, needed here because the second attempt runs inside the same
        // test.
        LoginSequence.reset();
        KeyHandler.resetState(client.keyHandler, 0);

        logIn("Bobby", "second");
        assertEquals(10, client.getState(), "back on the login screen");
        assertEquals(LoginSequence.messageFor(LoginSequence.RESPONSE_INVALID), LoginSequence.message);
        assertFalse(LoginSequence.requested, "the attempt is over");
    }

    /** Types a code into the focused field, presses Enter and runs ticks until the attempt it starts ends. */
    static void enterCode(String code) throws InterruptedException {
        type(code);
        press(LoginScreen.KEY_ENTER);
        tick();
        tickUntil(() -> !LoginSequence.requested && client.getState() != 20);
    }

    @Test
    void anAccountWithAnAuthenticatorIsAskedForItsCodeAndOnlyTheRightOneLogsIn() throws InterruptedException {
        // An entry of the form name=code; the finally block sets it to an empty string, so
        // accounts in later tests are not asked for a code.
        standIn.authenticator("keeper=135790");
        try {
            logIn("Keeper", "vault");
            assertEquals(10, client.getState());
            assertEquals(LoginSequence.RESPONSE_AUTHENTICATOR, LoginSequence.response, "the server asks for the code");
            // One more tick lets the screen show the code field after the refusal.
            tick();
            assertSame(LoginScreen.code, client.keyHandler.target, "the code field appears and takes the keyboard");

            enterCode("111111");
            assertEquals(10, client.getState(), "a wrong code is refused");
            assertEquals(LoginSequence.RESPONSE_AUTHENTICATOR, LoginSequence.response);

            enterCode("135790");
            assertEquals(30, client.getState(), LoginSequence.message);
        } finally {
            standIn.authenticator("");
        }
    }

    @Test
    void theCodeFieldTakesSixDigitsAndFewerAreRefusedWithAPrompt() {
        // The code field is static, so it is emptied of any earlier test's digits.
        TextEditor.replaceTextStatic(LoginScreen.code.getTextEditor(0), "", 0);
        client.gameState = 10 * -247699637;
        // Setting the response directly shows the code field without a round trip to the server.
        LoginSequence.response = LoginSequence.RESPONSE_AUTHENTICATOR;
        tick();
        // Only digits are kept: 4, 2, 9, 8, 7, 6, 5, 4, 3, and the field stops at the first six,
        // 429876.
        type("4a2- 98765x43");
        tick();
        assertEquals("429876", TextFieldView.text(LoginScreen.code), "digits only, six at most");

        press(85); // backspace
        tick();
        assertEquals("42987", TextFieldView.text(LoginScreen.code));
        press(LoginScreen.KEY_ENTER);
        tick();
        assertEquals(10, client.getState(), "five digits start no attempt");
        assertFalse(LoginSequence.requested);
        assertEquals("Please enter your 6-digit authenticator code.", LoginSequence.message);
        assertEquals("", TextFieldView.text(LoginScreen.code), "the field is emptied for the next try");

        type("012345");
        press(LoginScreen.KEY_ENTER);
        tick();
        assertEquals(20, client.getState(), "six digits log in again");
        assertTrue(LoginSequence.requested);
        // The code is read as a number, so the leading zero of 012345 is lost.
        assertEquals(12345, LoginSequence.authenticatorCode(), "the login block carries the code");
    }

    @Test
    void aLostConnectionShowsItsNoticeAndThenTheLoginScreen() throws InterruptedException {
        logIn("Drifter", "boat");
        assertEquals(30, client.getState());
        standIn.drop("Drifter");
        // The client notices the dropped connection on a later tick, not at once.
        tickUntil(() -> client.getState() != 30);
        assertEquals(40, client.getState(), "the loss is noticed");

        BufferedCanvas frame = new BufferedCanvas(765, 503, new java.awt.Canvas(), false);
        LoginScreen.drawConnectionLost(frame);
        // Checks a point on the middle row (503 / 2 = 251), 152 pixels left of the centre column
        // (765 / 2 = 382), that is pixel 251 * 765 + 230, with the alpha byte masked off.
        assertEquals(LoginScreen.NOTICE_COLOUR, frame.pixels[503 / 2 * 765 + 765 / 2 - 152] & 0xffffff, "the notice's box is drawn");

        // LOST_TICKS - 1 ticks keep state 40, and the one tick after them returns to the login
        // screen.
        for (int i = 1; i < LoginSequence.LOST_TICKS; ++i) {
            tick();
        }
        assertEquals(40, client.getState(), "the notice stays a while");
        tick();
        assertEquals(10, client.getState(), "then the login screen returns");
        assertEquals("Connection lost.", LoginSequence.message);
    }

    static String lastChatLine() {
        // Returns null when the table holds no chat line, and then the string comparisons in the
        // tickUntil loops simply fail.
        ChatLine line = (ChatLine) EntryTable.list.last();
        return line == null ? null : line.getValue();
    }
}
