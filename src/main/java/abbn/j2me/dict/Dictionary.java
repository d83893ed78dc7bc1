/*
 * MIDlet entry point. It registers itself with Navigator before building MainForm, because
 * MainForm's search timer reads Navigator.midlet, and it shows that form on each start.
 */
package abbn.j2me.dict;

import javax.microedition.midlet.MIDlet;

import unnamed.MainForm;

/** Anglais Arabe */
public class Dictionary extends MIDlet {
    private MainForm mainForm;

    public Dictionary() {
        new Navigator(this);
        mainForm = new MainForm(this);
    }

    protected void destroyApp(boolean unconditional) {
        mainForm = null;
    }

    protected  void pauseApp() {
    }

    protected void startApp() {
        Navigator.show(mainForm);
    }

}
