/*
 * Adds a spider with a random habitat to the active diagram. random() draws up to three visible
 * zones, builds a Spider over their abstract zones, and hands it to the viewer with the zone list
 * before redrawing. The viewer comes from the frame's current viewer when a frame was given, or
 * else from the constructor.
 */
package rwd.gui.editor.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.LinkedHashSet;

import rwd.abstractsyntax.spiderdiagram.Spider;
import rwd.concretesyntax.eulerdiagram.ConcreteZone;
import rwd.gui.editor.EditorFrame;
import rwd.gui.editor.viewers.DiagramViewerInterface;

public class RandomSpiderListener implements ActionListener
{
  private EditorFrame frame;  //frame or viewer will be null
  private DiagramViewerInterface viewer;

  public RandomSpiderListener( EditorFrame frame )
  {
    this.frame = frame;
  }

  public RandomSpiderListener( DiagramViewerInterface viewer )
  {
    this.viewer = viewer;
  }

  public void actionPerformed( ActionEvent e )
  {
  }

  public void random()
  {
    if( frame != null )
      viewer = frame.getCurrentViewer();
    if( viewer == null ) return;

    ArrayList zoneAreas =new ArrayList( viewer.getConcreteDiagram().getVisibleConcreteZones() );
    // up to three distinct randomly chosen zones for the spider's habitat
    LinkedHashSet zoneSet=new LinkedHashSet();
    for(int i=0;i<3;i++){
      // Each draw scales Math.random() by the zone count and truncates it, giving an index from 0
      // to size-1. With 4 zones, a draw of 0.9 gives 3. Duplicates collapse in the set, so the
      // habitat has one to three zones in first-drawn order. At least one visible zone is needed,
      // since with an empty list get(0) throws.
      zoneSet.add(((ConcreteZone)zoneAreas.get((int)(Math.random()*(zoneAreas.size())))).getAbstractZone());
    }

    Spider spider=new Spider(new ArrayList(zoneSet));

    viewer.addSpider(zoneAreas,spider);
    viewer.redrawImage();

    }
}
