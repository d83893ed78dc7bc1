/*
 * Fixed set of StringItems appended to a form to show search hits. Every item reports its commands
 * to that form, which must implement ItemCommandListener. indexOf maps a selected item back to its
 * slot by text, and showResults fills the slots from a Vector of WordEntry.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;
import javax.microedition.lcdui.StringItem;

public final class ResultList {
    private StringItem[] items;
    private Form form;
    
    /** count  -  number of items */
    public ResultList(int count, Form form, Command left, Command right) {
        this.form = form;
        try {
            items = new StringItem[count];
            for (int i = 0; i < items.length; i++) {
                items[i] = new StringItem("","");
                items[i].setFont(Font.getDefaultFont());
                // All items but the last default to the left command. The last item also carries
                // the right command and makes it the default, so selecting the bottom word pages
                // instead of translating.
                if (i < items.length - 1) {
                    items[i].addCommand(left);
                    items[i].setDefaultCommand(left);
                } else {
                    items[i].addCommand(left);
                    items[i].addCommand(right);
                    items[i].setDefaultCommand(right);
                }
                items[i].setItemCommandListener((ItemCommandListener) this.form);
                this.form.append(items[i]);
            }
        } catch (Exception e) {}
    }

    /** -1 if not found */
    public final int indexOf(Item item) {
        try {
            StringItem stringItem = (StringItem) item;
            if (stringItem == null) return -1;
            String text = stringItem.getText();
            for (int j = 0; j < items.length; j++) {
                String other = items[j].getText();
                // Returns the first slot with equal text, so blank slots or repeated words resolve
                // to the lowest index.
                if (other.equals(text)) return j;
            }
        } catch (Exception e) {
            return -1;
        }
        return -1;
    }

    /** Display a subset of entries in the current list
     * @param v List of entries. */
    public final void showResults(Vector v) {
        try {
            final int length = v.size();
            for (int j = 0; j < items.length; j++) {
                // Entries beyond the item count are ignored and unused slots are blanked; a filled
                // slot gets a single-space label.
                if (j < length) {
                    WordEntry e = (WordEntry) v.elementAt(j);
                    items[j].setLabel(" "); items[j].setText(e.word);
                } else {
                    items[j].setLabel("");
                    items[j].setText("");
                }
            }
        } catch (Exception e) {}
    } //end showResults
}
