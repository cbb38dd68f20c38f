package rwd.gui;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * A class to extend JFrame to deal with changing the fonts of all the
 * components
 *
 */
public class FontFrame extends JFrame {
    /**
     * Construct a new font frame
     * @param title a title
     */
    public FontFrame (String title) {
        super(title);
    }
    /**
     * Set the font of all components, including the menus
     * @param f the font required
     */
    public void setFont(Font f) {
        super.setFont(f);
        // Only direct children of the content pane get the font here. Deeper components change
        // through updateComponentTreeUI below.
        Component[] things = this.getContentPane().getComponents();
        for (int i = 0; i < things.length; i++) {
            things[i].setFont(f);
        }
        JMenuBar jmb = this.getJMenuBar();
        if (jmb != null) {
            MenuElement[] menus = jmb.getSubElements();
            changeFont(menus, f);
        }
        // Installs a Metal theme at the size of f and resets the look and feel, which is global to
        // the application. Only this content pane is refreshed here.
        try {
            FontSizeTheme laft = new FontSizeTheme();
            laft.setFont(f);
            MetalLookAndFeel.setCurrentTheme(laft);
            UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");
            SwingUtilities.updateComponentTreeUI(this.getContentPane());
        } catch (Exception e) {
            System.out.println("Could not set look and feel: " + e);
            }
    }
    public void setDefaultCloseOperation(int operation) {
        super.setDefaultCloseOperation(operation);
    }
    /**
     * Repaint the frame using the current font from StaticObjects
     * @see StaticObjects
     */
    public void repaint () {
        // repaint, show and pack each reapply the shared font, so every repaint also reinstalls
        // the theme.
        this.setFont(StaticObjects.getFont());
        super.repaint();
    }
    /**
     * Show the frame using the current font from StaticObjects
     * @see StaticObjects
     */
    public void show () {
        this.setFont(StaticObjects.getFont());
        super.show();
    }
    /**
     * Pack the frame using the current font from StaticObjects
     * @see StaticObjects
     */
    public void pack () {
        this.setFont(StaticObjects.getFont());
        super.pack();
    }
    /**
     * Walks the menu tree depth first, so submenus and their items get the font too.
     */
    private void changeFont(MenuElement[] menus, Font f) {
        for (int i = 0 ; i < menus.length ; i++) {
            MenuElement me = menus[i];
            me.getComponent().setFont(f);
            changeFont(me.getSubElements(), f);
        }
    }
}
