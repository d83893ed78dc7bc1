/*
 * About screen that makes itself current as soon as it is built. It paints a white full-screen
 * canvas with an optional logo and four centred text lines. The Ok command, any key press or any
 * touch returns to the screen passed in.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import abbn.j2me.dict.Navigator;

public final class SplashCanvas extends Canvas implements CommandListener {
    private static Command okCommand = new Command("Ok", Command.BACK, 0);
    private final Image logo;
    private int textY;
    private Displayable returnScreen;

    private static Image loadImage(String filename) {
        Image image = null;
        // Yields null when the image cannot be loaded; paint then leaves out the logo and starts
        // the text 5 pixels below textY.
        try { image = Image.createImage(filename); } catch (Exception e) {}
        return image;
    }

    public SplashCanvas(Displayable returnScreen) {
        this.returnScreen = returnScreen;
        logo = loadImage("/res/LogoApp.png");
        setFullScreenMode(true);
        addCommand(okCommand);
        setCommandListener(this);
        Navigator.show(this);
    }

    public final void paint(Graphics g) {
        int height = getHeight();
        int width = getWidth();
        g.setColor(0xffffff);
        g.fillRect(0, 0, width, height);
        // The layout anchor sits a quarter of the height from the top: on a 320-pixel screen cy =
        // 160 - 80 = 80.
        int cx = width / 2; int cy = (height / 2) - (height / 4); textY = cy;
        cy += 5;
        if (logo != null) {
            g.drawImage(logo, cx, textY, Graphics.HCENTER | Graphics.VCENTER);
            // Text starts below the logo's full height plus a 5-pixel gap. With a 40-pixel logo
            // and anchor 80, the first line starts at y = 85 + 40 + 5 = 130.
            cy += logo.getHeight();
            cy += 5;
        }
        g.setColor(0x000000);
        Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
        int plainFontHeight = Font.getDefaultFont().getHeight();
        int fontHeight = font.getHeight(); //the font with the largest height
        g.setFont(font);
        // Each line is centred by halving the screen width minus the string width. The y step uses
        // the height of the font that drew the previous line.
        String s = "Lexiwerk© 2013"; g.drawString(s, (width - g.getFont().stringWidth(s)) / 2, cy, Graphics.TOP | Graphics.LEFT);
        cy += fontHeight;
        g.setFont(Font.getDefaultFont());
        s = "Dictionnaire"; g.drawString(s, (width - g.getFont().stringWidth(s)) / 2, cy, Graphics.TOP | Graphics.LEFT);
        cy += plainFontHeight;
        s = "Anglais - Arabe"; g.drawString(s, (width - g.getFont().stringWidth(s)) / 2, cy, Graphics.TOP | Graphics.LEFT);
        cy += plainFontHeight;
        s = "Version 1.0"; g.drawString(s, (width - g.getFont().stringWidth(s)) / 2, cy, Graphics.TOP | Graphics.LEFT);
    }

    public final void commandAction(Command command, Displayable displayable) {
        if (command == okCommand) { //exit the splash screen
            Navigator.show(returnScreen);
        }
    }

    protected final void keyPressed(int keyCode) {
        Navigator.show(returnScreen);
    }

    protected final void pointerPressed(int x, int y) { //on a touch phone.
        Navigator.show(returnScreen);
    }
}
