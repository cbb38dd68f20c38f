/*
 * Asks for a new label for the one selected item of a viewer and applies it. With a frame, the
 * current viewer is looked up on each call; otherwise the viewer given to the constructor is used.
 * The dialog starts with the item's current label, and the text entered is handed to the viewer,
 * followed by a redraw.
 */
package rwd.gui.editor.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;

import javax.swing.JOptionPane;

import rwd.concretesyntax.DiagramItem;
import rwd.gui.editor.EditorFrame;
import rwd.gui.editor.viewers.DiagramViewerInterface;

/**
 * Used by the gui, implements useful compound actions for menus etc. used by a diagram editor window.
 */
public class FormatSetLabelListener implements ActionListener
	{
		
	private EditorFrame frame;
	private DiagramViewerInterface viewer;
	
	public FormatSetLabelListener(EditorFrame frame)
		{
		this.frame = frame;
		}
		
	public FormatSetLabelListener(DiagramViewerInterface viewer)
		{
		this.viewer = viewer;		
		}

	/**
	 * event listener - called when the associated component is activated.
	 */
	public void actionPerformed(ActionEvent e)
		{
		setLabel();
		}
			
	public void setLabel()
		{
		if (frame != null)
			viewer = frame.getCurrentViewer();
		if (viewer == null)
			return;
		Collection selectedItems = viewer.getDiagramCanvas().getSelectedItems();
		// With no items or several items selected, nothing happens.
		if (selectedItems != null && selectedItems.size() == 1)
			{
			DiagramItem selectedItem = (DiagramItem) selectedItems.iterator().next();
			if (selectedItem == null)
				return;
			if (selectedItem == null)
				return;
			// If the dialog is cancelled, showInputDialog returns null, and that null is passed on
			// to setLabel.
			String label = JOptionPane.showInputDialog(null,"Label",selectedItem.getLabel());			
			viewer.setLabel(label);
			viewer.redrawImage();
			}
		}
		
	}
