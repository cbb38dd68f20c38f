package rwd.gui.editor;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

// Scraps and redraws the canvas image when the canvas is resized
final class CanvasResizeListener extends ComponentAdapter{
	CanvasResizeListener(DiagramCanvas canvas) {
		super();
		this.canvas = canvas;
	}
	/**
	 * The offscreen image has the old size, so it is dropped and rebuilt at the new size before
	 * painting.
	 */
	public void componentResized (ComponentEvent ce) {
		canvas.scrapImage();
		canvas.drawImageNow();
	}
	DiagramCanvas canvas;
}
