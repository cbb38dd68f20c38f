package rwd.concretesyntax;

/**
*Events occurring in the ConcreteDiagram model and stored within the DiagramChangeSet. This empty 
*class is used as superclass and enables DiagramChangeEvent objects to be passed to the DiagramView 
*objects when the model is changed.
*@see ConcreteDiagram
*@see DiagramChangeEventSet
*@see rwd.gui.editor.diagramviewers.DiagramViewer
*/
public class DiagramChangeEvent {

}
