/*
 * Runs the dictionary MIDlet inside MicroEmulator's headless host and checks it as a phone user
 * would, by typing into the search field and firing screen or item commands through reflection on
 * the lcdui command lists and listeners. All tests share the one main form and the live MIDlet, so
 * each test types its own query before it checks anything. Helpers poll the display rather than
 * assume timing, since list refreshes and screen changes arrive asynchronously. The class teardown
 * quits the MIDlet and waits until its context is gone.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.File;
import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.Vector;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;
import javax.microedition.lcdui.StringItem;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import abbn.j2me.dict.Navigator;

/** Drives the MIDlet in MicroEmulator's headless host as a phone does; quit runs last. */
public class DictionaryTest {
    /**
     * Set once in start and reused by every test and helper.
     */
    private static MainForm form;

    @BeforeClass
    public static void start() throws Exception {
        Headless.main(new String[] {"--usesystemclassloader", "abbn.j2me.dict.Dictionary"});
        // Navigator.midlet is tested first so that current(), which passes it to
        // Display.getDisplay, is never called while it is still null.
        waitFor(() -> Navigator.midlet != null && current() instanceof MainForm);
        form = (MainForm) current();
    }

    static Displayable current() {
        return Display.getDisplay(Navigator.midlet).getCurrent();
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        // The condition is polled every 50 ms and checked before the deadline, so a condition that
        // becomes true just at the deadline still passes; after about 5000 ms the test fails.
        for (long end = System.currentTimeMillis() + 5000; !condition.call(); Thread.sleep(50))
            if (System.currentTimeMillis() > end) fail("timed out");
    }

    static Object reach(AccessibleObject member, Object on) throws Exception {
        // Members reached here are not public, so access is forced; fields are read and methods
        // are invoked with no arguments.
        member.setAccessible(true);
        return member instanceof Field ? ((Field) member).get(on) : ((Method) member).invoke(on);
    }

    /** Picks the command so labelled among those that the screen or item holds, and hands it to their listener */
    static void pick(Object on, String label) throws Exception {
        boolean screen = on instanceof Displayable;
        // A screen gives its commands and listener through methods, while an item's commands are
        // read from its declared commands field.
        Vector commands = (Vector) reach(screen ? Displayable.class.getDeclaredMethod("getCommands")
                : Item.class.getDeclaredField("commands"), on);
        Object listener = reach(screen ? Displayable.class.getDeclaredMethod("getCommandListener")
                : Item.class.getDeclaredMethod("getItemCommandListener"), on);
        // The first command with a matching label wins, and its listener is called directly on the
        // test thread.
        for (Object c : commands)
            if (((Command) c).getLabel().equals(label)) {
                if (screen) ((CommandListener) listener).commandAction((Command) c, (Displayable) on);
                else ((ItemCommandListener) listener).commandAction((Command) c, (Item) on);
                return;
            }
        fail("no command " + label);
    }

    /** Picks the command and waits for the screen it shows */
    static Displayable open(Object on, String label) throws Exception {
        Displayable before = current();
        pick(on, label);
        // The comparison is by identity, so a command that leaves the same screen showing makes
        // this wait time out.
        waitFor(() -> current() != before);
        return current();
    }

    static StringItem line(int i) {
        return (StringItem) form.get(i);
    }

    static String listed() {
        StringBuffer s = new StringBuffer();
        // Item 0 is skipped because results start at item 1; with ten items, nine words come back
        // joined by single spaces.
        for (int i = 1; i < form.size(); i++) s.append(line(i).getText()).append(' ');
        return s.toString().trim();
    }

    static void type(String text, String first) throws Exception {
        form.input.setString(text);
        // Setting the text only starts a search, so this waits until the first result line holds
        // the expected word.
        waitFor(() -> line(1).getText().equals(first));
    }

    static String page(Displayable translation) {
        return ((StringItem) ((TranslationForm) translation).get(0)).getText();
    }

    static void shows(Displayable t, String title, String text) {
        assertEquals(title, t.getTitle());
        assertEquals(text, page(t));
    }

    static void translates(Object on, String title, String text) throws Exception {
        Displayable t = open(on, "Traduire");
        shows(t, title, text);
        // Ok must return to the very same form instance, not a new one.
        assertSame(form, open(t, "Ok"));
    }

    @Test
    public void startShowsTheFieldAndNineLines() throws Exception {
        waitFor(() -> form.getTitle().equals("Dict EnAr"));
        // One input field plus nine result lines.
        assertEquals(10, form.size());
        type("", "apple");
        assertEquals("apple bird book boy bread car cat child city", listed());
    }

    @Test
    public void lookUpRunsIntoTheNextFile() throws Exception {
        type("cat", "cat");
        assertEquals("cat child city day dog door eye father fire", listed());
    }

    @Test
    public void lookUpReadsAFileLargerThanItsBuffer() throws Exception {
        File res = new File(new File(DictionaryTest.class.getResource("/").toURI()), "res");
        res.mkdirs();
        StringBuffer big = new StringBuffer();
        // Writes 2000 entries from w1000 to w2999, each 12 bytes, so the sought word is the last
        // line of a 24000-byte file.
        for (int i = 1000; i < 3000; i++) big.append("w" + i + ":x" + i + "\n");
        Files.write(new File(res, "Big.1").toPath(), big.toString().getBytes());
        Files.write(new File(res, "Big.idx").toPath(), "1:w2999\n".getBytes());
        Field indexSize = WordStore.class.getDeclaredField("indexSize");
        indexSize.setAccessible(true);
        try {
            WordStore.dictName = "Big";
            // Clearing indexSize makes WordStore load the index again for the new name; the
            // finally block restores EnAr and clears it again so later tests read the real index.
            indexSize.setInt(null, 0);
            assertEquals("x2999", ((WordEntry) WordStore.search("w2999").firstElement()).translation);
        } finally {
            WordStore.dictName = "EnAr";
            indexSize.setInt(null, 0);
        }
    }

    @Test
    public void pastTheLastWordKeepsTheListAndTranslatesNothing() throws Exception {
        type("sky", "sky");
        String before = listed();
        form.input.setString("zzz");
        // The list does not change here, so waiting on a result line would not work; lastText
        // shows that the query was handled.
        waitFor(() -> LastQuery.lastText.equals("zzz"));
        assertEquals(before, listed());
        pick(form, "Traduire");
        // A fixed pause is used because the expected result is that no new screen appears.
        Thread.sleep(300);
        assertSame(form, current());
    }

    @Test
    public void translate() throws Exception {
        type("cat", "cat");
        translates(form, "cat", "\u0642\u0650\u0637\u0651\u0629");
        type("hou", "house");
        // Translating from a result line goes through the item listener, and the two senses come
        // back separated by a newline.
        translates(line(1), "house", "\u0628\u064a\u062a\n\u0645\u0646\u0632\u0644");
    }

    @Test
    public void translationPages() throws Exception {
        type("light", "light");
        Displayable t = open(line(1), "Traduire");
        // The title carries the page number and count, and the commands below change the page on
        // the same screen.
        shows(t, "light(1/3)", "\u0636\u0648\u0621");
        pick(t, "Suivant");
        shows(t, "light(2/3)", "\u062e\u0641\u064a\u0641");
        pick(t, "Pr\u00e9c\u00e9d");
        shows(t, "light(1/3)", "\u0636\u0648\u0621");
        assertSame(form, open(t, "Ok"));
    }

    @Test
    public void nextResults() throws Exception {
        type("", "apple");
        pick(line(9), "Suivant");
        // Suivant on the ninth line puts that word into the field, so the list restarts at it.
        assertEquals("city", form.input.getString());
        assertEquals("city day dog door eye father fire fish friend", listed());
    }

    @Test
    public void about() throws Exception {
        Displayable splash = open(form, "A Propos");
        assertTrue(splash instanceof SplashCanvas);
        assertSame(form, open(splash, "Ok"));
    }

    @AfterClass
    public static void quit() throws Exception {
        // A non-null context confirms the MIDlet is still running before Quitter is sent.
        assertNotNull(MIDletBridge.getMIDletContext(Navigator.midlet));
        pick(form, "Quitter");
        waitFor(() -> MIDletBridge.getMIDletContext(Navigator.midlet) == null);
    }
}
