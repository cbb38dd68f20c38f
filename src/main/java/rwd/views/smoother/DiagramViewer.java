package rwd.views.smoother;

import rwd.concretesyntax.ConcreteDiagram;

/**
 * The interface which all of the smoother algorithm's viewers must implement so that the backend
 * behaves in a uniformed way.
 */
public interface DiagramViewer {
	
	/**
	 * Draw the diagram to memory and flag that it needs to
	 * be painted again (call drawAgain())
	 * 
	 * @param cd
	 * the diagram to draw
	 */
	public void draw(ConcreteDiagram cd);
	
	/**
	 * Ask whether viewer is set for smoothing
	 * 
	 * @return
	 * whether or not we want the smoothed diagram painted
	 */
	public boolean getSmoothed();
	
	
	/**
	 * Set whether or not the diagram is smoothed
	 * 
	 * @param smoothed
	 * set or unset the smoothed flag
	 */
	public void setSmoothed(boolean smoothed);
	
	/**
	 * Flag that the viewer needs to paint again.
	 */
	public void drawAgain();

	/**
	 * Repaint the image as soon as possible.
	 */
	public void repaintImage();

	/**
	 * Repaint the image immediately. Don't use this from the backend, just from the GUI.
	 */
	public void drawImageNow();
}
