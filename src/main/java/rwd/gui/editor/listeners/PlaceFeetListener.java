/*
 * Repositions every spider foot of the active diagram within the visible zones. The visible
 * concrete zones and the diagram's feet are gathered, ConcreteSpiderFeetAndLegsSet.placeNodes lays
 * them out, and the viewer is redrawn.
 */
package rwd.gui.editor.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import rwd.concretesyntax.spiderdiagram.ConcreteSpiderFeetAndLegsSet;
import rwd.gui.editor.EditorFrame;
import rwd.gui.editor.viewers.DiagramViewerInterface;

/**
 * Moves spiders' feet inside their zone areas
 */
public class PlaceFeetListener implements ActionListener
{
  private EditorFrame frame; //frame or viewer will be null
  private DiagramViewerInterface viewer;

  public PlaceFeetListener( EditorFrame frame )
  {
    this.frame = frame;
  }

  public PlaceFeetListener( DiagramViewerInterface viewer )
  {
    this.viewer = viewer;
  }

  public void actionPerformed( ActionEvent e )
  {
    placeFeet();
  }

  public void placeFeet()
  {
    // With a frame, the current viewer is fetched on every call. Otherwise the viewer given to the
    // constructor is used, and a null viewer ends the call.
    if( frame != null )
      viewer = frame.getCurrentViewer();
    if( viewer == null ) return;

    ArrayList zoneAreas =
        new ArrayList( viewer.getConcreteDiagram().getVisibleConcreteZones() );
    ArrayList spiderFeet =
        viewer.getConcreteDiagram().getFeetAndLegsSet().getFeet();

    // A separate, new set does the placing with a null argument. The feet it receives are taken
    // from the diagram's own set, and redrawImage follows so the view reflects the placement.
    ConcreteSpiderFeetAndLegsSet feetAndLegs = new ConcreteSpiderFeetAndLegsSet( null );
    feetAndLegs.placeNodes( zoneAreas , spiderFeet , false , null );
    viewer.redrawImage();
  }

}
