package rwd.gui.editor.listeners;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFileChooser;

import rwd.gui.editor.EditorFrame;
import rwd.gui.editor.dialogs.FontDialog;
import rwd.gui.editor.viewers.DiagramViewerInterface;

/**
 * Used by the gui, implements useful compound actions for menus etc. used by a diagram editor window.
 * Set font.
 */
public class FormatFontListener implements ActionListener
	{

	private EditorFrame frame;
	private DiagramViewerInterface viewer;

	public FormatFontListener(EditorFrame frame)
		{
		this.frame = frame;
		}
		
	public FormatFontListener(DiagramViewerInterface viewer)
		{
		this.viewer = viewer;		
		}


	/**
	 * event listener - called when the associated component is activated.
	 */
	public void actionPerformed(ActionEvent e)
		{
		setFont();
		}
	
	/**
	 * With a frame the viewer is looked up each time; the dialog gets that frame as owner, which
	 * is null for a viewer-built listener.
	 */
	public void setFont()
		{
		if (frame != null)
			viewer = frame.getCurrentViewer();
		if (viewer == null)
			return;
		FontDialog dialog = new FontDialog(frame,"Font");
		int returnVal = dialog.showOpenDialog(frame);
		// FontDialog's result is compared with JFileChooser.APPROVE_OPTION, so its return codes
		// must keep the same values.
		if (returnVal == JFileChooser.APPROVE_OPTION)
			{
			Font font = dialog.getFont();
			viewer.setFont(font);
			viewer.redrawImage();
			}
		}

	}
