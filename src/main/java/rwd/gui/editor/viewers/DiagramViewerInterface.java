package rwd.gui.editor.viewers;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Set;

import rwd.abstractsyntax.spiderdiagram.Spider;
import rwd.concretesyntax.ConcreteDiagram;
import rwd.concretesyntax.ConcreteUnitaryDiagram;
import rwd.concretesyntax.DiagramItem;
import rwd.concretesyntax.eulerdiagram.DecorationBox;
import rwd.gui.editor.ControlPanel;
import rwd.gui.editor.DiagramCanvas;
import rwd.gui.editor.History;

/**
 * DiagramViewers allow the viewing of a ConcreteDiagram.
 * This interface lists the methods that viewers share.
 */

public interface DiagramViewerInterface {

  /**
   * Get the title of the viewer
   */

  public String getTitle();

  /**
   * Set the title of the viewer
   */

  public void setTitle( String titleArg );

  /**
   * Accessor method for the diagram
   * @return The ConcreteDiagram being viewed, or null if there is none
   */

  public ConcreteDiagram getConcreteDiagram();

  /**
   * Method to set the concrete diagram being viewed
   * @param cd The new ConcreteDiagram to be viewed (null indicates there is none)
   */

  public void setConcreteDiagram( ConcreteDiagram cd );

  /**
   * Method to get a unitary diagram based on name
   */

  public ConcreteUnitaryDiagram getCUDCalled( String name );

  /**
   * Method to get the zones where there is contradiction in a compound diagram
   */

  public Set getContradictionZones();

  /**
   * Method to set the zones where there is contradiction in a compound diagram
   * @param zones Set of contradiction zones
   */

  public void setContradictionZones( Set zones );

  /**
   * Accessor for the history object
   * @return The history object associated with the diagram
   */

  public History getHistory();

  /**
   * Accessor for the "smoothedness" state of the viewer
   * @return true if the diagram is in "smoothed mode", false otherwise
   */

  public boolean getSmoothed();

  /**
   * Method to turn smoothing on or off.
   * @param smoothed True if the diagram should be in "smoothed mode", false otherwise.
   */

  public void setSmoothed( boolean smoothed );

  /**
   * Method to say whether motion is on or off
   */

  public void setMotionFlag( boolean flag );

  /**
   * Method to get the motion flag
   */
  
  public boolean getMotionFlag();
  
  /**
   * Method to set the 'background color' for the viewer. In other words, this is
   * the color that the viewer paints everything before it is drawn on top.
   * @param c The color to be painted first onto the canvas
   */

  public void setBackColor( Color c );

  /**
   * Method to set the default 'drawing color' for the viewer. In other words, this is
   * the color that the viewer uses when it draws new shapes (circles, rectangles, etc)
   */

  public void setForeColor( Color c );

  /**
   * Method to set font
   */

  public void setFont( Font font );

  /**
   * Accessor method for the control panel
   * @return The viewer's ControlPanel
   */

  public ControlPanel getControlPanel();

  /**
   * Accessor method for the drawing canvas
   * @return The viewer's DiagramCanvas
   */

  public DiagramCanvas getDiagramCanvas();

  /**
   * Method to fit the diagram to a width (in pixels)
   * Makes some assumptions on square-ness of diagram (fit to width)
   * @param width Width (in pixels) that the diagram should approximately fill.
   */

  public void fitToWidth( int width );

  /**
   * Method to set size of the viewer
   */

  public void setPreferredSize( Dimension d );

  /**
   * Method to return the enclosing box of a set of polygons
   */

  public DecorationBox getBoxAround( Set polygonSet, double padding );

  /**
   * Method to get the diagram item closest to the specified point
   * @param x x-coordinate of the point
   * @param y y-coordinate of the point
   * @return The DiagramItem claiming to be nearest, or null if no item is found
   */

  public DiagramItem getNearestItem( float x, float y );

  /**
   * Method to attach any unattached arcs to the nearest item they can consistently
   * be attached to, if they can be attached.
   */

  public void attachArcs();

  /**
   * Method to add an item to the viewer
   * @param item The DiagramItem to be added
   */

  public void add( DiagramItem item );

  /**
   * Add an item without history activity (for undo/redo)
   */

  public void addWithoutHistory( DiagramItem item );

  /**
   * Method to add a spider to the viewer
   */

  public void addSpider( ArrayList feet,
                         Spider s );

  /**
   * Method to remove an item from the viewer
   * @param item The DiagramItem to be removed
   */

  public void remove( DiagramItem item );

  /**
   * Method to delete the selected items in the diagram
   */

  public void deleteSelectedItems();

  /**
   * Method to copy the selected items in the diagram
   */

  public void copySelectedItems();

  /**
   * Method to cut the selected items in the diagram
   */

  public void cutSelectedItems();

  /**
   * Method to paste the selected items at the top left corner of the diagram
   */

  public void pasteSelectedItems();

  /**
   * Method to change the type of the selected nodes
   */

  public void changeType();

  /**
   * Method to set the label of the selected item
   * @param s The new label
   */

  public void setLabel( String s );

  /**
   * Method to set the thickness of the lines of the selected items
   */

  public void setThickness( float thickness );

  /**
   * Method to undo an action
   */

  public void undo();

  /**
   * Method to redo the undo'ed action
   */

  public void redo();

  /**
   * Diagram to be drawn
   * @param cd Diagram that we wish to be drawn
   */

  public void draw( ConcreteDiagram cd );

  /**
   * Method to redraw the image (forceful reset of image
   * with full width & height of viewer)
   */

  public void redrawImage();
  
}
