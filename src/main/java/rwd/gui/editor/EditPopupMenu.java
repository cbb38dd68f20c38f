/*
 * Context menu for the diagram canvas selection. init creates every item disabled and wires each
 * to a formatting or delete listener for the viewer; validateItems then enables the items that fit
 * a single selected item, judged by its concrete type. Type, label, backColor and font are
 * recomputed on each call, while foreColor, thickness and delete are only ever set to true, so
 * once enabled they stay enabled.
 */
package rwd.gui.editor;

import java.awt.event.ActionListener;
import java.util.Collection;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import rwd.concretesyntax.DiagramItem;
import rwd.concretesyntax.constraintdiagram.ConcreteArc;
import rwd.concretesyntax.constraintdiagram.ConcreteTextBox;
import rwd.concretesyntax.eulerdiagram.ConcreteContour;
import rwd.concretesyntax.eulerdiagram.ConcreteZone;
import rwd.concretesyntax.eulerdiagram.DecorationBox;
import rwd.concretesyntax.spiderdiagram.ConcreteSpiderFoot;
import rwd.concretesyntax.spiderdiagram.ConcreteSpiderLeg;
import rwd.gui.editor.listeners.EditDeleteListener;
import rwd.gui.editor.listeners.FormatBackColorListener;
import rwd.gui.editor.listeners.FormatFontListener;
import rwd.gui.editor.listeners.FormatForeColorListener;
import rwd.gui.editor.listeners.FormatSetLabelListener;
import rwd.gui.editor.listeners.FormatThicknessListener;
import rwd.gui.editor.listeners.FormatTypeListener;
import rwd.gui.editor.viewers.DiagramViewerInterface;

class EditPopupMenu extends JPopupMenu
{
    public EditPopupMenu(DiagramViewerInterface viewer)
    {
			init(viewer);
    }

    /**
     * Items are added in creation order, with a separator setting Delete apart; Font and Text both
     * get a FormatFontListener.
     */
    protected void init(DiagramViewerInterface viewer)
    {
        this.viewer = viewer;

				type = makeItem("Type", new FormatTypeListener(viewer));
				add(type);
				label = makeItem("Label", new FormatSetLabelListener(viewer));
				add(label);
				foreColor = makeItem("Foreground color",
														 new FormatForeColorListener(viewer));
				add(foreColor);
				backColor = makeItem("Background color",
														 new FormatBackColorListener(viewer));
				add(backColor);
				thickness = makeItem("Thickness",
						 new FormatThicknessListener(viewer));
				add(thickness);
				font = makeItem("Font",
														 new FormatFontListener(viewer));
				add(font);
				text = makeItem("Text",new FormatFontListener(viewer));
				add(text);

				addSeparator();
				
				delete = makeItem("Delete",
													new EditDeleteListener(viewer));
				add(delete);
		}

		protected JMenuItem makeItem(String name,
															ActionListener action)
		{
        JMenuItem item = new JMenuItem(name);
        // Starting disabled means nothing in the menu responds until validateItems has seen a
        // single selection.
        item.setEnabled(false);
        item.addActionListener(action);

				return item;
		}

		protected void validateItems()
		{
				// Without a viewer there is no selection to inspect, so all items keep their
				// current state.
				if (viewer == null) return;

        Collection selectedItems =
            viewer.getDiagramCanvas().getSelectedItems();

        // Only a selection of exactly one non-null item changes anything; empty or multiple
        // selections leave the flags as they were.
        if (selectedItems != null && selectedItems.size()==1)
        {
            DiagramItem selectedItem =
                (DiagramItem) selectedItems.iterator().next();
            if (selectedItem != null)
            {
								// Type is enabled for feet, legs, text boxes and arcs; label for
								// decoration boxes and contours; background colour only for zones;
								// font for decoration boxes, contours and text boxes.
								type.setEnabled(selectedItem instanceof ConcreteSpiderFoot ||
																selectedItem instanceof ConcreteSpiderLeg ||
																selectedItem instanceof ConcreteTextBox ||
																selectedItem instanceof ConcreteArc);
                label.setEnabled((selectedItem instanceof DecorationBox)
																 ||
																(selectedItem instanceof ConcreteContour));
                foreColor.setEnabled(true);
                backColor.setEnabled(selectedItem instanceof ConcreteZone);
                thickness.setEnabled(true);
                // The non-short-circuit | evaluates every instanceof test and gives the same
                // result as ||.
                font.setEnabled((selectedItem instanceof DecorationBox)
																|
																( (selectedItem instanceof ConcreteContour) |
																	(selectedItem instanceof ConcreteTextBox) ));
                delete.setEnabled(true);
            }
        }
		}

		/**
		 * Kept as fields so validateItems can toggle each item after construction.
		 */
		protected JMenuItem type;
		protected JMenuItem label;
		protected JMenuItem foreColor;
		protected JMenuItem backColor;
		protected JMenuItem thickness;
		protected JMenuItem font;
		protected JMenuItem text;
		protected JMenuItem delete;
		protected DiagramViewerInterface viewer;
}
