/*
 * Shows one dictionary entry's translation, split into pages that are stepped through with next
 * and previous commands. The constructor turns two-character backslash-n sequences into line
 * breaks, cuts the text at each backslash-p marker into StringItems, shows the first page and
 * makes itself current. commandAction swaps the single visible page and keeps the title counter
 * and the available commands in step with pageIndex.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import abbn.j2me.dict.Navigator;

public final class TranslationForm extends Form implements CommandListener {
    private Displayable returnScreen;
    private StringItem[] pages;
    private int pageCount;
    private int pageIndex;
    private String title;
    private static Command nextCommand = new Command("Suivant", Command.BACK, 0);
    private static Command previousCommand = new Command("Précéd", Command.BACK, 1);
    private static Command okCommand = new Command("Ok", Command.BACK, 2);

    /** For pagination of translation */
    public TranslationForm(Displayable returnScreen, WordEntry entry) {
        super(entry.word + " (  " + "EnAr" + " )");
        // At most 128 pages, so a translation can hold at most 127 page markers.
        pages = new StringItem[128];
        this.returnScreen = returnScreen;
        title = entry.word;
        int len = entry.translation.length();
        int i = 0;
        StringBuffer s = new StringBuffer();
        while (i < len) {
            // & binds tighter than &&, so the following character is read only when i is not the
            // last index.
            if ((i < len - 1) && (entry.translation.charAt(i) == '\\')
                & (entry.translation.charAt(i + 1) == 'n'))
            {
                s.append('\n');
                i += 2;
            } else
                s.append(entry.translation.charAt(i++));
        }
        // pageCount counts page markers, so the number of pages is pageCount + 1.
        len = s.length(); i = 0; pageIndex = 0; pageCount = 0; int page = 0; int start = 0;
        while (i < len - 1)
            if ((s.charAt(i) == '\\') & (s.charAt(i + 1) == 'p')) {
                pages[page++] = new StringItem("", s.toString().substring(start, i));
                pageCount++; i += 2; start = i;
            } else
                i++;
        // A normal loop exit leaves i at len - 1, so the rest of the text forms the last page. For
        // a\pb the pages are a and b.
        pages[page] = new StringItem("", s.toString().substring(start, i + 1));
        append(pages[0]);
        setCommandListener(this); addCommand(okCommand);
        if (pageCount > 0) addCommand(nextCommand); //if there is more than one page
        // pageIndex is 0 here, so the bare word is used only for a single page; otherwise the
        // title reads, for example, word(1/2).
        if (pageIndex == pageCount) setTitle(title); //just the word
        else setTitle(title + "(" + (pageIndex + 1) + "/" + (pageCount + 1) + ")");
        Navigator.show(this);
    }

    public final void commandAction(Command command, Displayable displayable) {
        if (command == okCommand) Navigator.show(returnScreen);
        else if (command == nextCommand) {
            pageIndex++;
            setTitle(title + "(" + (pageIndex + 1) + "/" + (pageCount + 1) + ")");
            deleteAll();
            // On the last page next is removed; okCommand is already on the form from the
            // constructor.
            if (pageIndex == pageCount) { //this is the last page
                removeCommand(nextCommand);
                addCommand(okCommand);
            }
            addCommand(previousCommand);
            append(pages[pageIndex]);
        } else {
            if (command == previousCommand) {
                pageIndex--;
                setTitle(title + "(" + (pageIndex + 1) + "/" + (pageCount + 1) + ")");
                deleteAll();
                // On the first page previous is removed, and next is restored because a later page
                // now exists.
                if (pageIndex == 0) //this is the first one
                    removeCommand(previousCommand);
                addCommand(nextCommand);
                append(pages[pageIndex]);
            }
        }
    }
}
