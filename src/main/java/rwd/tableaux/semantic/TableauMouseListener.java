package rwd.tableaux.semantic;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.tree.TreePath;

/**
 * Shows the rule menu of the tableau for the node under the mouse.
 */
class TableauMouseListener extends MouseAdapter {

    public TableauMouseListener(ETableauImpl tableau, RulePopupMenu popup) {
        this.tableau = tableau;
        this.popup = popup;
    }

    /**
     * The popup trigger comes on the press on some platforms and on the release on others, so both
     * are checked.
     */
    public void mousePressed(MouseEvent e) {
        showPopup(e);
    }

    public void mouseReleased(MouseEvent e) {
        showPopup(e);
    }

    /**
     * On a popup trigger, selects the node under the mouse, which makes it the
     * tableau's selected node, and shows the menu with the items valid for it.
     */
    protected void showPopup(MouseEvent e) {
        if (e.isPopupTrigger()) {
            TreePath path = tableau.getPathForLocation(e.getX(), e.getY());
            // A click away from any node shows no menu.
            if (path == null) return;
            // Selecting first makes validateItems judge the items against the node that was
            // clicked.
            tableau.setSelectionPath(path);
            popup.validateItems();
            popup.show(e.getComponent(), e.getX(), e.getY());
        }
    }

    protected ETableauImpl tableau;
    protected RulePopupMenu popup;
}
