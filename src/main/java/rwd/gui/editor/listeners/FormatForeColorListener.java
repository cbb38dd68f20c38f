package rwd.gui.editor.listeners;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JColorChooser;
import javax.swing.JComponent;

import rwd.gui.editor.EditorFrame;
import rwd.gui.editor.viewers.DiagramViewerInterface;

/**
 * Used by the gui, implements useful compound actions for menus etc. used by a diagram editor window.
 * Set foreground colour for the viewer.
 */
public class FormatForeColorListener implements ActionListener
	{

	private EditorFrame frame;
	private DiagramViewerInterface viewer;

	public FormatForeColorListener(EditorFrame frame)
		{
		this.frame = frame;
		}
		
	public FormatForeColorListener(DiagramViewerInterface viewer)
		{
		this.viewer = viewer;		
		}

	/**
	 * event listener - called when the associated component is activated.
	 */
	public void actionPerformed(ActionEvent e)
		{
		setForeColor();
		}
	
	/**
	 * With a frame the current viewer is looked up each time, and a null viewer does nothing.
	 */
	public void setForeColor()
		{
		if (frame != null)
			viewer = frame.getCurrentViewer();
		if (viewer == null)
			return;
		// showDialog returns null when the user cancels, and that value is still passed to
		// setForeColor.
		Color color = JColorChooser.showDialog((JComponent)viewer,"Choose foreground colour",Color.BLACK);
		viewer.setForeColor(color);
		viewer.redrawImage();
		}

	}
