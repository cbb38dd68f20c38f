package rwd.gui.editor.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

import rwd.gui.editor.EditorFrame;
import rwd.gui.editor.viewers.DiagramViewerInterface;

/**
 * Used by the gui, implements useful compound actions for menus etc. used by a diagram editor window.
 */
public class EditZoomListener implements ActionListener
	{
	/**
	 * ZOOM_IN and ZOOM_OUT both pass the stored scale to updateZoom; any other type value asks the
	 * user for a size.
	 */
	public static final int ZOOM_IN = 1;
	public static final int ZOOM_OUT = 2;
	public static final int ZOOM = 3;
	
	private EditorFrame frame;
	private DiagramViewerInterface viewer;
	private int type;
	private int scale;

	public EditZoomListener(EditorFrame frame, int type, int scale)
		{
		this.frame = frame;
		this.type = type;
		this.scale = scale;
		}
		
	public EditZoomListener(DiagramViewerInterface viewer, int type, int scale)
		{
		this.viewer = viewer;		
		this.type = type;
		this.scale = scale;
		}

	/**
	 * event listener - called when the associated component is activated.
	 */
	public void actionPerformed(ActionEvent e)
		{
		// With a frame, the viewer is looked up again on each event so the action follows
		// whichever viewer is current.
		if (frame != null)
			viewer = frame.getCurrentViewer();
		if (viewer == null)
			return;
		zoom();
		}
	
	/**
	 * does the actual work of changing the zoom.
	 *
	 */
	public void zoom()
		{
		if ((type == ZOOM_IN) || (type == ZOOM_OUT))
			viewer.getDiagramCanvas().updateZoom(scale);
		else {
			// The dialog starts with the stored scale, and an accepted entry replaces it, so the
			// next ZOOM offers the last size entered.
			String text = JOptionPane.showInputDialog("Size",new Integer(scale));
			if ((text == null) || text.length() == 0)
				return;
			else 
				try
					{
					scale = Integer.parseInt(text);
					}
				catch (NumberFormatException ex)
					{
					return;
					}
			viewer.getDiagramCanvas().zoomScale(scale);
			}
		}
	
	}
