package rwd.concretesyntax;

/**
*All concrete diagram views (viewers) register with the model using this interface. This is to
*enable views to be updated and refreshed when the model is altered, for example when a new
*contour is added to the diagram. 
*@see ConcreteDiagram
*@see DiagramChangeEvent
*@see rwd.gui.editor.diagramviewers.DiagramViewer
*/
public interface DiagramObserver {
	/**
	 * Called with the changed diagram and the event that describes the change.
	 */
	public void update(ConcreteDiagram m, DiagramChangeEvent h);	
}
