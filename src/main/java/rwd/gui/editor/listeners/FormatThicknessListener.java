package rwd.gui.editor.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

import rwd.gui.editor.EditorFrame;
import rwd.gui.editor.viewers.DiagramViewerInterface;

/**
 * Used by the gui, implements useful compound actions for menus etc. used by a diagram editor window.
 * Set thickness for selected shapes, if any.
 */
public class FormatThicknessListener implements ActionListener
	{

	private EditorFrame frame;
	private DiagramViewerInterface viewer;

	public FormatThicknessListener(EditorFrame frame)
		{
		this.frame = frame;
		}
		
	public FormatThicknessListener(DiagramViewerInterface viewer)
		{
		this.viewer = viewer;		
		}
	
	/**
	 * event listener - called when the associated component is activated.
	 */
	public void actionPerformed(ActionEvent e)
		{
		if (frame != null)
			viewer = frame.getCurrentViewer();
		if (viewer == null)
			return;
		// A viewer without a canvas is skipped here, because setThickness later reads the canvas
		// selection.
		if (viewer.getDiagramCanvas() == null)
			return;
		setThickness();
		}

	public void setThickness()
		{
		if (frame != null)
			viewer = frame.getCurrentViewer();
		if (viewer == null)
			return;
		float thickness = 0;
		// Keeps asking until a positive number is entered; text that does not parse leaves
		// thickness at 0, so the prompt repeats.
		while (thickness <= 0)
			{
			String input = JOptionPane.showInputDialog("Select Thickness");
			// Cancel is the only way out of the loop without changing the thickness.
			if (input == null)
				return;
			try
				{
				thickness = Float.parseFloat(input);
				}
			catch (NumberFormatException nfe)
				{
				}
			}
		viewer.setThickness(thickness);
		viewer.redrawImage();
		// The control buttons are refreshed from the current selection after the thickness
		// changes.
		viewer.getControlPanel().enableButtons(viewer.getDiagramCanvas().getSelectedItems());
		}

	}
