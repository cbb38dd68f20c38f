package rwd.gui.editor.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import rwd.gui.editor.EditorFrame;
import rwd.gui.editor.viewers.DiagramViewerInterface;

/**
 * Used by the gui, implements useful compound actions for menus etc. used by a diagram editor window.
 * Switch type for selected item from arc to line &c.
 */
public class FormatTypeListener implements ActionListener
	{

	private EditorFrame frame;
	private DiagramViewerInterface viewer;

	public FormatTypeListener(EditorFrame frame)
		{
		this.frame = frame;
		}
		
	public FormatTypeListener(DiagramViewerInterface viewer)
		{
		this.viewer = viewer;		
		}


	/**
	 * event listener - called when the associated component is activated.
	 */
	public void actionPerformed(ActionEvent e)
		{
		changeType();
		}
	
	/**
	 * With a frame the current viewer is looked up each time; the actual switch is left to the
	 * viewer.
	 */
	public void changeType()
		{
		if (frame != null)
			viewer = frame.getCurrentViewer();
		if (viewer == null)
			return;
		viewer.changeType();
		}

	}
