/*
 * Main screen: a text field followed by a list of matching words. A timer runs SearchTask once a
 * second; it lowercases the field text and calls lookup whenever the text differs from the last
 * polled text. lookup asks WordStore.search for the entries at or after the query and puts their
 * words in the ResultList. Selecting a word opens a TranslationForm for the first search hit. The
 * next command on the last list item copies that word into the field to page forward.
 */
package unnamed;

import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

public final class MainForm extends Form implements CommandListener, ItemCommandListener, ItemStateListener {
    private MIDlet midlet;
    TextField input;
    private ResultList resultList;
    private Timer timer;
    private int delay = 1000; //milliseconds
    private final Command translateCommand = new Command ("Traduire", Command.EXIT, 1);
    private final Command quitCommand = new Command ("Quitter", Command.ITEM, 1);
    private final Command nextCommand = new Command ("Suivant", Command.ITEM, 2);
    private final Command aboutCommand = new Command("A Propos", Command.ITEM, 3);

    public MainForm(MIDlet midlet) {
        super("Dict " + WordStore.dictName);
        try {
            this.midlet = midlet;
            // words are decoded as Latin, translations as Arabic
            WordStore.encoding = 2;
            WordStore.dictName = "EnAr";
            // Add text field

            input = new TextField("", "", 32, TextField.ANY);
            append(input);
            // maxResults must be set before the ResultList is built, because one StringItem is
            // made for each result slot.
            WordStore.maxResults = 9;
            resultList = new ResultList(WordStore.maxResults, this, translateCommand, nextCommand);
            //Add commands
            addCommand(aboutCommand);
            addCommand(quitCommand);
            addCommand(translateCommand);
            setCommandListener(this);
            setItemStateListener(this);
            timer = new Timer();
            // The first run is immediate, so at startup the empty field differs from LastQuery's
            // initial text, and search("") lists the first nine entries.
            timer.schedule(new SearchTask(this), 0, delay);
        } catch (Exception e) {}
    } //end MainForm

    /**  Handle our menu commands  */
    public final void commandAction(Command command, Displayable displayable) {
        try {
            // notifyDestroyed ends the MIDlet without calling destroyApp.
            if (command == quitCommand) midlet.notifyDestroyed();
            else if (command == aboutCommand)  new SplashCanvas(this);
            else if (command == translateCommand) {
                // The first hit is the first entry whose key is not less than the typed text, so a
                // word that is absent opens the entry that follows it in file order.
                Vector vs = WordStore.search(input.getString());
                if (vs.size() > 0)
                    new TranslationForm(this, (WordEntry) vs.firstElement());
            }
        } catch (Exception e) {}
    }// end commandAction


    public final void commandAction(Command command, Item item) {
        try {
            // Items are matched by their text, not by identity, and anything not found in the list
            // is ignored.
            int i = resultList.indexOf(item); if (i == -1) return;
            String s;
            StringItem stringItem = (StringItem) item; if (stringItem == null) s = ""; else s = stringItem.getText();
            if (command == translateCommand) {
                Vector vs = WordStore.search(s);
                if (vs.size() > 0)
                    new TranslationForm(this, (WordEntry) vs.firstElement());
            } else {
                // Only the last item carries the next command. Putting its word in the field and
                // looking it up makes that word the top of the refreshed list, so the ninth word
                // moves to slot one.
                if (!input.getString().equals(s)) {
                    input.setString(s);
                    lookup(s);
                }
            }
        } catch (Exception e) {}
    }// end commandAction


    /** Handle automatic searching */
    public final void itemStateChanged(Item item) {
        try {
            if (item == input) {
                String s = input.getString().toLowerCase();
                // Runs lookup only when the lowercased text equals WordStore.lastQuery, the word
                // last looked up; other edits are picked up by SearchTask's polling.
                if (WordStore.lastQuery.equals(s)) {
                    setTitle("Dict " + WordStore.dictName);
                    lookup(s);
                }
            }
        } catch (Exception e) {}
    }// end itemStateChanged


    /** Perform the lookup from a specific input */
    public final void lookup(String word) {
        try {
            setTitle("Dict " + WordStore.dictName);
            Vector results = WordStore.search(word);
            // With zero or one result the list keeps its previous words, but lastQuery is still
            // updated.
            if (results.size() > 1)
                resultList.showResults(results);
            WordStore.lastQuery = word;
        } catch (Exception e) {
        }
    }
}
