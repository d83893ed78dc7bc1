/*
 * Keeps the running MIDlet in a static field, set by constructing an instance, and switches that
 * MIDlet's display to whatever screen is passed to show.
 */
package abbn.j2me.dict;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

public final class Navigator {
    public static MIDlet midlet;
    private static Displayable current;

    public Navigator(MIDlet midlet) {
        Navigator.midlet = midlet;
    }

    public static void show(Displayable to) {
        current = to;
        Display.getDisplay(midlet).setCurrent(current);
    }
}
