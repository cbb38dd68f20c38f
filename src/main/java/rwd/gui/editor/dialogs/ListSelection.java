package rwd.gui.editor.dialogs;

import javax.swing.JList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * This ListSelectionListener copies the selected font name
 * into the font name field of a FontDialog.
 *
 */

 class ListSelection implements ListSelectionListener {
  protected FontDialog dialog;

  public ListSelection (FontDialog dialog) {
    this.dialog = dialog;
  }

  /**
   * Selecting an entry writes its name into the dialog's font name field; with no selection the
   * name passed is null.
   */
  public void valueChanged (ListSelectionEvent event) {
    JList list = (JList) event.getSource();
    String fontName = (String) list.getSelectedValue();
    dialog.setFontName(fontName);
  }
}
