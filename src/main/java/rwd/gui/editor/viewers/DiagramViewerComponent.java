package rwd.gui.editor.viewers;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;
import java.util.Set;

import javax.swing.JFrame;

import rwd.abstractsyntax.eulerdiagram.Contour;
import rwd.abstractsyntax.eulerdiagram.Zone;
import rwd.abstractsyntax.spiderdiagram.Spider;
import rwd.abstractsyntax.spiderdiagram.UnitaryDiagram;
import rwd.concretesyntax.ConcreteDiagram;
import rwd.concretesyntax.ConcreteUnitaryDiagram;
import rwd.concretesyntax.eulerdiagram.AEDView;
import rwd.concretesyntax.eulerdiagram.ConcreteContour;
import rwd.concretesyntax.eulerdiagram.ConcreteZone;
import rwd.concretesyntax.eulerdiagram.DecorationBox;
import rwd.concretesyntax.eulerdiagram.DecorationSet;
import rwd.gui.editor.ControlPanel;
import rwd.gui.editor.DiagramCanvas;
import rwd.views.abstracttoconcrete.converting.DrawableResult;
import rwd.views.abstracttoconcrete.converting.Result;
import rwd.views.abstracttoconcrete.converting.ResultDirector;
import rwd.views.abstracttoconcrete.forcemodel.SpiderPlacer;
import rwd.views.smoother.MetricSmoother;

/**
 * This class can be used in RWDiffuse GUI applications.  It comprises a 
 * drawing canvas (DiagramCanvas) and a ControlPanel which helps the user
 * manipulate the DiagramViewer in various ways.
 */

public class DiagramViewerComponent extends AbstractDiagramViewer
                                    implements DiagramViewerInterface
{
  /**
   * Construct a DiagramViewerComponent with the specified ConcreteDiagram.
   * The viewer has a control panel above the canvas, and can be in
   * "smoothed" mode or not.
   * @param cd The ConcreteDiagram to be displayed on the drawing canvas
   * @param smooth Whether to start the DiagramViewer in smoothed mode or not
   */

  public DiagramViewerComponent( ConcreteDiagram cd, 
                                 int width, int height, boolean smooth ) {
    super( cd );
    setPreferredSize( new Dimension( width, height ) );
    setMinimumSize( new Dimension( width, height ) );
    _canvas = new DiagramCanvas( this );
    _controls = new ControlPanel( this );
    setSmoothed( smooth );
    setLayout( new BorderLayout() );
    add( _controls, BorderLayout.NORTH );
    add( _canvas, BorderLayout.CENTER );
  }

  /**
   * A constructor of convenience without an initial ConcreteDiagram.
   * The viewer has a control panel above the canvas, and can be in
   * "smoothed" mode or not.
   * @param smooth Whether to start the DiagramViewer in smoothed mode or not
   */
  
  public DiagramViewerComponent( int width, int height, boolean smooth ) {
    setPreferredSize( new Dimension( width, height ) );
    setMinimumSize( new Dimension( width, height ) );
    _canvas = new DiagramCanvas( this );
    _controls = new ControlPanel( this );
    setSmoothed( smooth );
    setLayout( new BorderLayout() );
    add( _controls, BorderLayout.NORTH );
    add( _canvas, BorderLayout.CENTER );
  }

  /**
   * A constructor of convenience which leaves out the control panel
   * when the viewer is just for viewing
   */
  
  public DiagramViewerComponent( int width, int height, boolean justForViewing, 
                                 boolean smooth ) {
    setPreferredSize( new Dimension( width, height ) );
    setMinimumSize( new Dimension( width, height ) );
    _canvas = new DiagramCanvas( this );
    _controls = new ControlPanel( this );
    setSmoothed( smooth );
    setLayout( new BorderLayout() );
    if ( !justForViewing )
      add( _controls, BorderLayout.NORTH );
    add( _canvas, BorderLayout.CENTER );
  }

  /**
   * A constructor which builds the concrete diagram from a UnitaryDiagram
   * @throws IllegalArgumentException if the diagram cannot be drawn
   */
  
  public DiagramViewerComponent( int width, int height, UnitaryDiagram ud, 
                                 boolean justForViewing, boolean smooth ) {
    _justForViewing = justForViewing;    
    Result result = (new ResultDirector()).makeResult( ud );
    // Any non-drawable result from the director means the diagram has no layout, so construction
    // stops before the component is sized or laid out.
    if ( !( result instanceof DrawableResult ) )
      throw new IllegalArgumentException();
    setPreferredSize( new Dimension( width, height ) );
    setMinimumSize( new Dimension( width, height ) );
    // In this constructor the canvas is added before the control panel is built, and the panel is
    // left unadded in view-only mode, though it is still created so getControlPanel never returns
    // null.
    _canvas = new DiagramCanvas( this, justForViewing );
    setLayout( new BorderLayout() );
    add( _canvas, BorderLayout.CENTER );
    _controls = new ControlPanel( this );
    if ( !justForViewing )
      add( _controls, BorderLayout.NORTH );
    setSmoothed( smooth );

    DrawableResult dr = (DrawableResult) result;
    AEDView aedv = dr.getAEDV();
    Set _polygonSet = aedv.getConcreteContours();
    DecorationBox box = getBoxAround( _polygonSet,
                                      ( (double) 1 / (double) 6 ) );
    box.setLabel( ud.getName() );
    ConcreteUnitaryDiagram cud = new ConcreteUnitaryDiagram( box );
    // The box is given both to the ConcreteUnitaryDiagram constructor and to addDecorationBox.
    cud.addDecorationBox( box );
    cud.addConcreteContours( _polygonSet );
    // Each shaded zone of the abstract diagram is matched by reference identity against every
    // concrete zone, so the cost is shaded zones times concrete zones.
    Iterator it = ud.getSZIterator(); 
    Set czones = cud.getConcreteZones();
    while( it.hasNext() ) {
      Zone z = (Zone) it.next();
      // colour the concrete zones whose abstract zone is this one
      Iterator j = czones.iterator();
      while( j.hasNext() ) {
        ConcreteZone cz = (ConcreteZone) j.next();
        if ( cz.getAbstractZone() == z ) {
          cz.setBackColor( Color.gray );        
        } 
      }
    }
    ArrayList abstractSpiders = ud.getSpiders();
    for ( int i = 0; i < abstractSpiders.size(); i++ ) {
      Spider s = (Spider) abstractSpiders.get( i );
      cud.addAbstractSpider( s );
    }
    // _diagram must be set before smoothing and spider placement, which work on this viewer rather
    // than on cud directly.
    _diagram = cud;
    // Smoothing is skipped when there are no contours, as there is nothing to move.
    if ( _smoothed && ( _polygonSet.size() > 0 ) ) {
      cud.fireDiagramChanged( null,true );
      MetricSmoother smoother = new MetricSmoother( cud, this, 10 );
      // The smoother runs on its own thread but join makes the constructor wait for it, so it
      // finishes before spiders are placed; an interrupt is only printed and construction goes on.
      Thread smootherThread = new Thread( smoother );
      smootherThread.start();
      try {
        smootherThread.join();
      } catch( Exception e) {
        System.out.println( "Smoother thread be joined" );
        e.printStackTrace();
      }
    }
    // Spiders are placed after smoothing so their feet land in the final zone shapes.
    SpiderPlacer sp = new SpiderPlacer( this );
    sp.embed();    
    drawAgain();
  }

  /**
   * Method to get all zones of a DiagramViewer as an ArrayList
   */

  public ArrayList getAllConcreteZones() {
    // A copy is returned, so changes to the list do not alter the diagram's zones.
    return new ArrayList( _diagram.getConcreteZones() );
  }
  
  /** 
   * Method to return the enclosing box of a set of  polygons
   */

  public DecorationBox getBoxAround( Set polygonSet, double padding ) {

    int leftMost = Integer.MAX_VALUE;
    int rightMost = Integer.MIN_VALUE;
    // Starts at MIN_VALUE, so with no polygons and no decoration boxes the padding arithmetic
    // below overflows; the empty-set fallback further down replaces that result.
    int upperMost = Integer.MIN_VALUE;
    int lowerMost = Integer.MAX_VALUE;
    
    Iterator i = polygonSet.iterator();
    while ( i.hasNext() ) {
      ConcreteContour cp = (ConcreteContour) i.next();
      Polygon p = cp.getPolygon();
      // Polygon caches its bounds, so if the points were changed directly since the last getBounds
      // call, the cached rectangle would be stale without this.
      p.invalidate(); // not sure if this is expensive...
      Rectangle rect = p.getBounds();
      int boxLeft = rect.x;
      int boxBottom = rect.y;
      // In AWT coordinates y grows downward, so "bottom" here is the smallest y and "top" is the
      // largest; the names follow the maths convention, not the screen.
      int boxRight = boxLeft + rect.width;
      int boxTop = boxBottom + rect.height;
      if ( leftMost > boxLeft )    leftMost = boxLeft;
      if ( lowerMost > boxBottom ) lowerMost = boxBottom;
      if ( rightMost < boxRight )  rightMost = boxRight;
      if ( upperMost < boxTop )    upperMost = boxTop;
    }

    // include the bounds of the diagram's decoration boxes as well

    DecorationSet decorationSet = _diagram.getDecorationSet(); 
    // This reads _diagram, so the first UnitaryDiagram constructor must assign _diagram only after
    // getBoxAround returns, and an empty DecorationSet must already be present on a fresh viewer.
    i = decorationSet.getBoxes().iterator();
    while ( i.hasNext() ) {
      DecorationBox b = (DecorationBox) i.next();
      Polygon p = b.getPolygon();
      p.invalidate(); // not sure if this is expensive...
      Rectangle rect = p.getBounds();
      int boxLeft = rect.x;
      int boxBottom = rect.y;
      int boxRight = boxLeft + rect.width;
      int boxTop = boxBottom + rect.height;
      if ( leftMost > boxLeft )    leftMost = boxLeft;
      if ( lowerMost > boxBottom ) lowerMost = boxBottom;
      if ( rightMost < boxRight )  rightMost = boxRight;
      if ( upperMost < boxTop )    upperMost = boxTop;
    }

    // pad the bounds so that the box won't hug an edge

    int strictWidth = rightMost - leftMost;
    // Padding is a fraction of the strict size on each side, e.g. width 600 with padding 1/6 adds
    // 100 to the right and 100 to the left, giving 800.
    rightMost += (int) ( strictWidth * padding );
    leftMost -= (int) ( strictWidth * padding );
    int strictHeight = upperMost - lowerMost;
    upperMost += (int) ( strictHeight * padding );
    lowerMost -= (int) ( strictHeight * padding );
    
    Polygon p = new Polygon( new int[] { leftMost,
                                         rightMost,
                                         rightMost,
                                         leftMost },
                             new int[] { lowerMost,
                                         lowerMost,
                                         upperMost,
                                         upperMost }, 4 );
    // with no polygons, fall back to a box of the default scale
    if ( polygonSet.size() == 0 ) {
      p = new Polygon( new int[] { -1 * ConcreteDiagram.SCALE,
                                     ConcreteDiagram.SCALE,
                                     ConcreteDiagram.SCALE,
                                  -1 * ConcreteDiagram.SCALE },
                       new int[] { -1 * ConcreteDiagram.SCALE,
                                  -1 * ConcreteDiagram.SCALE,
                                     ConcreteDiagram.SCALE,
                                     ConcreteDiagram.SCALE }, 4 );
    }
    DecorationBox box = new DecorationBox( "", p );
    return box;
  }    

  /**
   * Method to fit the diagram to a width (in pixels)
   * Makes some assumptions on square-ness of diagram (fit to width)
   * @param width Width (in pixels) that the diagram should approximately fill.
   */

  public void fitToWidth( int width ) {
    DecorationBox box = getBoxAround( _diagram.getConcreteContours(), 0.1 );
    Rectangle r = box.getPolygon().getBounds();
    int widthBox = r.width;
    // If the box has zero width this division yields infinity, as floats do not throw.
    float scaleFactor = (float) width / (float) widthBox;
    // Translation moves the box's top-left corner to the origin before scaling; the height is not
    // considered, so tall diagrams may overflow the canvas.
    float shiftFactorX = - (float) r.x;
    float shiftFactorY = - (float) r.y;
    _canvas.setTranslation( shiftFactorX, shiftFactorY );
    _canvas.setScale( scaleFactor );
  }

  /**
   * Method to trash multiple spider legs
   */

  public void trashSpiderLegs( Set badLegs ) {
    // This changes the legs set in place and makes no history entry and no redraw.
    _diagram.getFeetAndLegsSet().getLegs().removeAll( badLegs );
  } 

  /**
   * Method to add multiple spider legs
   */

  public void addSpiderLegs( Set goodLegs ) {
    // Like trashSpiderLegs, this changes the set in place with no history entry or redraw.
    _diagram.getFeetAndLegsSet().getLegs().addAll( goodLegs );  
  } 

  /**
   * For manual testing only; draws random artificial data
   */
 
  public static void main( String[] args ) {

    DiagramViewerComponent viewer = new DiagramViewerComponent( 640,
                                                                480,
                                                                false );
    JFrame frame = new JFrame( "Test Frame" );
    frame.getContentPane().add( viewer );
    frame.pack();
    frame.addWindowListener( new WindowAdapter() {
      public void windowClosing( WindowEvent e ) {
        System.exit( 0 );
      }
    } );
    frame.setVisible( true );
    Random rand = new Random();
    ConcreteUnitaryDiagram cud 
      = new ConcreteUnitaryDiagram( new DecorationBox( 
                                      "box",
                                      new Polygon( new int[] { 100, 200, 
                                                               200, 100 },
                                                   new int[] { 100, 100,
                                                               200, 200 }, 4 ) ) ); 
    // Random triangles within 0..399 on each axis, each with a fresh contour label taken from
    // Math.random.
    cud.addConcreteContour( new ConcreteContour( 
                              Contour.getContour( String.valueOf( 
                                                          Math.random() ) ),
                              new Polygon( new int[] { rand.nextInt( 400 ),
                                                rand.nextInt( 400 ),
                                                rand.nextInt( 400 ) },
                                  new int[] { rand.nextInt( 400 ),
                                              rand.nextInt( 400 ),
                                              rand.nextInt( 400 ) },
                                3 ) ) );
    viewer.draw( cud );
    // The second contour is added after the first draw, so the viewer shows the diagram before and
    // after the change.
    cud.addConcreteContour( new ConcreteContour( 
                                          Contour.getContour( String.valueOf( 
                                                                     Math.random() ) ),
                                                  new Polygon( new int[] { rand.nextInt( 400 ),
                                                                           rand.nextInt( 400 ),
                                                                           rand.nextInt( 400 ) },
                                                             new int[] { rand.nextInt( 400 ),
                                                                         rand.nextInt( 400 ),
                                                                         rand.nextInt( 400 ) },
                                                             3 ) ) );
    viewer.draw( cud );
  }
}
