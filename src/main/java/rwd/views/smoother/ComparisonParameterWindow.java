/*
 * Sets up a window that reshapes one unitary spider diagram (the moving one) to look like a second
 * one (the still one), and animates the change from one to the other. The full constructor first
 * draws the moving diagram and builds the metric list, the manipulators and the panels. It then
 * pairs feet between the two diagrams. Each moving spider receives its partner's legs, with their
 * ends moved onto moving feet, and a SpiderPlacer is built from the same foot map. The Animate
 * button calls the static animate routine on clones of the diagrams. That routine fades out
 * contours that disappear, moves the contours both diagrams share, and then fades in the new ones,
 * busy-waiting between frames.
 */
package rwd.views.smoother;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import rwd.concretesyntax.ConcreteDiagram;
import rwd.concretesyntax.ConcreteUnitaryConverter;
import rwd.concretesyntax.ConcreteUnitaryDiagram;
import rwd.concretesyntax.eulerdiagram.ConcreteContour;
import rwd.concretesyntax.eulerdiagram.ContourPolygonSet;
import rwd.concretesyntax.spiderdiagram.ConcreteSpider;
import rwd.concretesyntax.spiderdiagram.ConcreteSpiderFeetAndLegsSet;
import rwd.concretesyntax.spiderdiagram.ConcreteSpiderFoot;
import rwd.concretesyntax.spiderdiagram.ConcreteSpiderLeg;
import rwd.gui.editor.EditorFrame;
import rwd.gui.editor.viewers.DiagramViewerComponent;
import rwd.gui.editor.viewers.DiagramViewerInterface;
import rwd.views.abstracttoconcrete.forcemodel.SpiderPlacer;

public class ComparisonParameterWindow
	extends MetricSmootherParameterWindow
	implements ActionListener
{
	/**
	 * Created the first time Animate is pressed, holding an empty diagram, and reused on every
	 * later press.
	 */
	DiagramViewerComponent animateViewer = null;
	Set stillcps;
	ConcreteUnitaryDiagram stillcud = null;
	ConcreteUnitaryDiagram moveCUD  = null;
	/**
	 * Built in the full constructor by SpiderFeetMapper. The constructor looks up both moving feet
	 * and the feet at the ends of still legs in this one map.
	 */
	HashMap footMapping;
	SpiderPlacer spiderPlacer;
	String COMPARISON_PROPERTY_FILE_NAME = "comparison.parametersettings";
	
	/**
	 * Leaves moveCUD, stillcud and spiderPlacer unset and builds no metrics. Because stillcud
	 * stays null, drawSpiders returns before it touches spiderPlacer.
	 */
	public ComparisonParameterWindow( EditorFrame frame, DiagramViewerComponent dvcModify )
	{
		super( frame, null, null, "Dynamic Drawing Parameters", 0, true );
		footMapping = null;
		spiderPlacer = null;
	}
	
	
	public ComparisonParameterWindow( EditorFrame  frame,
	                                  ConcreteUnitaryDiagram moveCUD, 
	                                  ConcreteUnitaryDiagram stillCUD,
	                                  DiagramViewerComponent viewer,
	                                  String title,
	                                  int offset )
	{
		super( frame, null, null, "Dynamic Drawing Parameters "+title, 0, true );
		// frame is an inherited field, and the Animate button handler later passes it to animate.
		this.frame          =  frame;
		
		footMapping = null;
		spiderPlacer = null;
		
		// Both diagrams and the viewer must be assigned before setupMetrics and setupManipulators
		// run, since those build objects from these fields.
		this.moveCUD          =  moveCUD;
		this.stillcud     =  stillCUD;
		
		this.viewer          =  viewer;
		viewer.draw( moveCUD );
		setupMetrics();  
		setupManipulators();
		setupPanels();
		setLocation( 200, offset );
		this.setVisible( true );
		
		// coolBox is an inherited checkbox, selected once the window is visible.
		coolBox.setSelected( true );
		
		// Does nothing here, because the override below is empty.
		loadDefaultParameters();
		
		this.footMapping = new SpiderFeetMapper().getFootMapping( stillCUD, moveCUD );
				
		System.out.println( "mapping is "+footMapping );
		
		// give each moving spider the legs of its still partner, remapped onto the moving feet
		Iterator spiderIt = moveCUD.getConcreteSpiders().iterator();
		while( spiderIt.hasNext() )
		{
			ConcreteSpider sMove = (ConcreteSpider)spiderIt.next();
		
			Iterator feetIt = sMove.getFeet().iterator();
			// Only a spider's first foot is used to find its partner spider, and a spider with no
			// feet is left unchanged.
			if( feetIt.hasNext() )
			{
				ConcreteSpiderFoot foot = (ConcreteSpiderFoot)feetIt.next();
		
				ConcreteSpiderFoot partner = (ConcreteSpiderFoot)this.footMapping.get( foot );
				
				// If the first foot has no partner, this spider keeps the legs it already has.
				if( partner == null )
					continue;
			
				Set feetOfThisOne = new LinkedHashSet();
			
				Iterator spiderItStill = stillCUD.getConcreteSpiders().iterator();
				ConcreteSpider stillSpider;
				// Scans the still spiders until it finds the one that owns the partner foot. If
				// none owns it, the IllegalArgumentException aborts the constructor.
				do
				{
					if( !spiderItStill.hasNext() )
						throw new IllegalArgumentException();
					stillSpider = (ConcreteSpider)spiderItStill.next();
					feetOfThisOne = stillSpider.getFeet();
				}
				while( !feetOfThisOne.contains( partner ) );
				
				// Each still leg is rebuilt with the same label and type, but its ends become the
				// mapped feet. HashMap.get gives null for a foot that is not in the map, and that
				// null is passed on as the end.
				Set newLegs = new LinkedHashSet();
				Iterator rightLegsIt = stillSpider.getLegs().iterator();
				while( rightLegsIt.hasNext() )
				{
					ConcreteSpiderLeg rightLeg = (ConcreteSpiderLeg)rightLegsIt.next();
					ConcreteSpiderFoot oldSource =  rightLeg.getSource();
					ConcreteSpiderFoot oldTarget = rightLeg.getTarget();
					ConcreteSpiderFoot newSource = (ConcreteSpiderFoot)footMapping.get( oldSource );
					ConcreteSpiderFoot newTarget = (ConcreteSpiderFoot)footMapping.get( oldTarget );
					newLegs.add( new ConcreteSpiderLeg( rightLeg.getLabel(), newSource, newTarget, rightLeg.getType() ) );
				}
				// The old legs are removed from the viewer before the swap and the new ones added
				// after it, so the viewer shows only the legs the spider now owns.
				viewer.trashSpiderLegs( sMove.getLegs() );
				sMove.setLegs( newLegs );
				viewer.addSpiderLegs( sMove.getLegs() );
			}	
		}
		
		
		// Built only after every spider's legs have been replaced, so the placer sees the final
		// legs. drawSpiders depends on this object.
		spiderPlacer = new SpiderPlacer( viewer, footMapping, stillCUD );
		spiderPlacer.setAnimated( true );
	}
	
	protected void loadDefaultParameters()
	{
	}
	
	/**
	 * Three lists are kept in step by index. Each metric has a Boolean at the same position, and
	 * every one is true here. metricValues is left empty. The two comparison metrics also receive
	 * stillcud, so they measure the moving diagram against the still one. The other metrics use
	 * moveCUD alone.
	 */
	protected void setupMetrics()
	{
		metrics = new ArrayList();
		metricBooleans = new ArrayList();
		metricValues = new ArrayList();

		metrics.add( new ContourPositionComparisonMetric( moveCUD, 10000, stillcud ) );
		metricBooleans.add( new Boolean( true ) );
		metrics.add( new ContourPointsDifferenceComparisonMetric( moveCUD, 20000, stillcud ) );
		metricBooleans.add( new Boolean( true ) );
		
		metrics.add( new ContourRoundnessMetric       (  moveCUD, 2000 ) );
		metricBooleans.add( new Boolean( true ) );
		metrics.add( new ContourEdgeLengthMetric      (  moveCUD, 8000 ) );
		metricBooleans.add( new Boolean( true ) );
		
		metrics.add( new ContourAreaMetric            (  moveCUD, 100 ) );
		metricBooleans.add( new Boolean( true ) );
		
		metrics.add( new ZoneAreaMetric               (  moveCUD,   1 ) );
		metricBooleans.add( new Boolean( true ) );
		
		metrics.add( new ContourClosenessMetricPts    (  moveCUD,   20 ) );
		metricBooleans.add( new Boolean( true ) );
		metrics.add( new ContourClosenessMetricEdgePt (  moveCUD, 2000 ) );
		metricBooleans.add( new Boolean( true ) );
		
		metrics.add( new DiagramAreaMetric            (  moveCUD, 0.005 ) );
		metricBooleans.add( new Boolean( true ) );
	}
	
	/**
	 * The same metrics list and viewer are given to both hill climbers, so setupMetrics must run
	 * first.
	 */
	protected void setupManipulators()
	{
		manipulators = new ArrayList();

		manipulators.add( new ComparisonFastHillClimber(
			new ZonePresenceChecker(),
			moveCUD, metrics,	viewer, MetricSmootherParameterWindow.SHOW_STEPS ) );

		manipulators.add( new ComparisonRandomHillClimber(
			new ZonePresenceChecker(),
			moveCUD, metrics,	viewer, MetricSmootherParameterWindow.SHOW_STEPS ) );

	}
	
	/**
	 * The smoother is built from the window's own two diagrams. The polys argument does not affect
	 * the result.
	 */
	protected MetricSmoother generateSmoother( ContourPolygonSet polys, DiagramViewerInterface viewer, Manipulator manipulator, 
		JLabel progressLabel, int iterations )
	{
		return new ComparisonMetricSmoother( moveCUD, stillcud, viewer, manipulator, progressLabel, iterations );
	}
	
	
	/**
	 * Lays the buttons out on a GridBag grid four columns wide. Rows 0 and 1 hold the inherited
	 * scale, start/stop, quality, Bezier and settings actions, and row 2 holds Draw Spiders and
	 * Animate.
	 */
	protected void setupButtons( JPanel panel )
	{
		GridBagLayout gridbag = new GridBagLayout();
		panel.setLayout( gridbag );
		GridBagConstraints c = new GridBagConstraints();
		c.ipadx = 2;
		c.ipady = 2;
		c.anchor = GridBagConstraints.CENTER;

		scaleDownButton = new JButton( "Scale Down" );
		getRootPane().setDefaultButton( startButton );
		scaleDownButton.addActionListener
			(
			new ActionListener()
			{
				public void actionPerformed( ActionEvent event )
				{
					scaleDownButton( event );
				}
			}
			);
		c.gridx = 0;
		c.gridy = 0;
		gridbag.setConstraints( scaleDownButton, c );
		panel.add( scaleDownButton );

		scaleUpButton = new JButton( "Scale Up" );
		scaleUpButton.addActionListener
			(
			new ActionListener()
			{
				public void actionPerformed( ActionEvent event )
				{
					scaleUpButton( event );
				}
			}
			);
		c.gridx = 1;
		c.gridy = 0;
		gridbag.setConstraints( scaleUpButton, c );
		panel.add( scaleUpButton );

		startButton = new JButton( "Start" );
		// Makes Start the default button, so pressing Enter in the window starts it.
		getRootPane().setDefaultButton( startButton );

		startButton.addActionListener
			(
			new ActionListener()
			{
				public void actionPerformed( ActionEvent event )
				{
					startButton( event );
				}
			}
			);
		c.gridx = 2;
		c.gridy = 0;
		gridbag.setConstraints( startButton, c );
		panel.add( startButton );

		stopButton = new JButton( "Stop" );
		stopButton.addActionListener
			(
			new ActionListener()
			{
				public void actionPerformed( ActionEvent event )
				{
					stopButton( event );
				}
			}
			);
		c.gridx = 3;
		c.gridy = 0;
		gridbag.setConstraints( stopButton, c );
		panel.add( stopButton );
		iterationsField.requestFocus();

		qualityButton = new JButton( "Get Quality" );
		qualityButton.addActionListener
		(
		new ActionListener()
		{
			public void actionPerformed( ActionEvent event )
			{
				qualityButton( event );
			}
		}
		);
	
		c.gridx = 0;
		c.gridy = 1;
		gridbag.setConstraints( qualityButton, c );
		panel.add( qualityButton );

		bezierButton = new JButton( "Bezier" );
		bezierButton.addActionListener
		(
		new ActionListener()
		{
			public void actionPerformed( ActionEvent event )
			{
				bezierButton( event );
			}
		}
		);
		c.gridx = 1;
		c.gridy = 1;
		gridbag.setConstraints( bezierButton, c );
		panel.add( bezierButton );

		loadButton = new JButton( "Load Settings" );
		loadButton.addActionListener
		(
		new ActionListener()
		{
			public void actionPerformed( ActionEvent event )
			{
				loadButton( event );
			}
		}
		);
		c.gridx = 2;
		c.gridy = 1;
		gridbag.setConstraints( loadButton, c );
		panel.add( loadButton );

		saveButton = new JButton( "Save Settings" );
		saveButton.addActionListener
		(
		new ActionListener()
		{
			public void actionPerformed( ActionEvent event )
			{
				saveButton( event );
			}
		}
		);
		c.gridx = 3;
		c.gridy = 1;
		gridbag.setConstraints( saveButton, c );
		panel.add( saveButton );
		
		JButton spiderButton = new JButton( "Draw Spiders" );
		spiderButton.addActionListener
		(
		new ActionListener()
		{
			public void actionPerformed( ActionEvent event )
			{
				drawSpiders( event );
			}
		}
		);
		c.gridx = 0;
		c.gridy = 2;
		gridbag.setConstraints( spiderButton, c );
		panel.add( spiderButton );
		
		JButton animateButton = new JButton( "Animate" );
		animateButton.addActionListener
			(
			new ActionListener()
			{
				public void actionPerformed( ActionEvent event )
				{
					// Adds a viewer to the frame the first time only. Later presses replay the
					// animation in the same viewer.
					if( animateViewer == null )
						animateViewer = frame.addViewer( "", new ConcreteDiagram() );
					
					// Allows 1500 ms for each fade and 2500 ms for the shared contours to move.
					// The call runs on the event thread that handles the button press.
					ComparisonParameterWindow.animate( frame, animateViewer, moveCUD, stillcud, 1500, 2500 );
				}
			}
			);
		c.gridx     = 1;
		c.gridy     = 2;
		c.gridwidth = 1;
		gridbag.setConstraints( animateButton, c );
		panel.add( animateButton );

		
	}
	
	/**
	 * Places the spider feet into the visible zones of the viewer's diagram, then has the
	 * SpiderPlacer reset and embed them before redrawing.
	 */
	protected void drawSpiders( ActionEvent e )
	{	
		if( stillcud == null )
			return;
		
		ArrayList zoneAreas = new ArrayList( viewer.getConcreteDiagram().getVisibleConcreteZones() );
		// The zone mapping is looked up under the label of the moving diagram's decoration box.
		HashMap mapping = ConcreteUnitaryConverter.mapUnitaryDiagramCalled( moveCUD, moveCUD.getDecorationBox().getLabel() );
		ArrayList spiderFeet = viewer.getConcreteDiagram().getFeetAndLegsSet().getFeet();
		ConcreteSpiderFeetAndLegsSet css = new ConcreteSpiderFeetAndLegsSet( mapping );
		boolean outward = true;
		// outward is passed as true. The foot map from the constructor guides where each foot is
		// placed.
		css.placeNodes( zoneAreas, spiderFeet, outward, footMapping );
		
		spiderPlacer.reinitializeSpiderFeet();
		spiderPlacer.embed();
		
		viewer.redrawImage();
	}
	
	/**
	 * Runs a comparison smoother to completion on the calling thread to get the target diagram. It
	 * then animates a clone of moveCud towards a clone of that target in the given viewer. The
	 * speeds are in milliseconds.
	 */
	protected static void animate( EditorFrame frame, DiagramViewerComponent viewer, 
	                               ConcreteUnitaryDiagram moveCud, ConcreteUnitaryDiagram stillCud, int fadeSpeed, int moveSpeed )
	{
		int ic;
		
		ComparisonMetricSmoother comparisonSmoother = new ComparisonMetricSmoother( moveCud, stillCud, viewer, 0 );
		comparisonSmoother.run();
		
		// Working on clones means the animation changes startcud and endcud and leaves moveCud and
		// the smoother's diagram untouched.
		ConcreteUnitaryDiagram startcud = (ConcreteUnitaryDiagram)moveCud.getClone();
		ConcreteUnitaryDiagram  endcud = (ConcreteUnitaryDiagram)comparisonSmoother.getNewStillCud().getClone();
		
		Set startSpiders = startcud.getConcreteSpiders();
		Set endSpiders = endcud.getConcreteSpiders();
		
		System.out.println( "startcud "+startcud );
		System.out.println( "endcud "+endcud );
		System.out.println( "startSpiders "+startSpiders );
		System.out.println( "endSpiders "+endSpiders );
		
		SpiderFeetMapper mapper = new SpiderFeetMapper();
		HashMap footMapping = mapper.getFootMapping( startcud, endcud );
		
		System.out.println( "MAPPING: "+footMapping );
		
		
		ArrayList removedSpiderList = new ArrayList();
		ArrayList addedSpiderList   = new ArrayList();
		ArrayList startSharedSpiderList = new ArrayList();
		ArrayList endSharedSpiderList = new ArrayList();
		
		// Sorts spiders by their first foot: a start spider is shared if its foot is a key in the
		// map, and an end spider if its foot is a value. A spider with no feet makes next() throw
		// NoSuchElementException.
		Iterator startIt = startSpiders.iterator();
		while( startIt.hasNext() )
		{
			ConcreteSpider spider = (ConcreteSpider)startIt.next();
			Iterator feetIt = spider.getFeet().iterator();
			ConcreteSpiderFoot foot = (ConcreteSpiderFoot)feetIt.next();
			if( footMapping.containsKey( foot ) )
				startSharedSpiderList.add( spider );
			else 
				removedSpiderList.add( spider );
		}
		
		Iterator endIt = endSpiders.iterator();
		while( endIt.hasNext() )
		{
			ConcreteSpider spider = (ConcreteSpider)endIt.next();
			Iterator feetIt = spider.getFeet().iterator();
			ConcreteSpiderFoot foot = (ConcreteSpiderFoot)feetIt.next();
			if( footMapping.containsValue( foot ) )
				endSharedSpiderList.add( spider );
			else 
				addedSpiderList.add( spider );
		}
		
		Set startContours = startcud.getConcreteContours();
		Set endContours = endcud.getConcreteContours();
		
		ArrayList startSharedContourList = new ArrayList();
		ArrayList endSharedContourList = new ArrayList();
		
		// Pairs every start contour with every end contour whose getContour() is equal, so the two
		// shared lists stay aligned by index. If a label matched twice, it would add two pairs.
		Iterator i = startContours.iterator();
		ConcreteContour startcp;
		ConcreteContour endcp;
		
		while( i.hasNext() )
		{
			startcp = (ConcreteContour)i.next();
			Iterator j = endContours.iterator();

			while( j.hasNext() )
			{
				endcp = (ConcreteContour)j.next();
				if( startcp.getContour().equals( endcp.getContour()) )
				{
					startSharedContourList.add( startcp );
					endSharedContourList.add( endcp );
				}
			}
		}
		
		// Collects the start contours that match nothing in the end diagram. The loop below does
		// the same the other way round to find added contours.
		ArrayList removedContourList = new ArrayList();
		i = startContours.iterator();
		ic = 0;
		
		while( i.hasNext() )
		{
			boolean inEndList = false;
			startcp = (ConcreteContour)i.next();
			Iterator j = endContours.iterator();

			while( j.hasNext() )
			{
				endcp = (ConcreteContour)j.next();
				if( startcp.getContour().equals( endcp.getContour()) )
				{
					inEndList = true;
				}
			}
			
			if( inEndList == false )
			{
				removedContourList.add( startcp );
			}
		}
		
		ArrayList addedContourList = new ArrayList();
		
		Iterator j = endContours.iterator();
		ic = 0;
		
		while( j.hasNext() )
		{
			boolean inStartList = false;
			endcp = (ConcreteContour)j.next();
			i = startContours.iterator();

			while( i.hasNext() )
			{
				startcp = (ConcreteContour)i.next();
				if( startcp.getContour().equals( endcp.getContour()) )
				{
					inStartList = true;
				}
			}
			
			if( inStartList == false )
			{
				addedContourList.add( endcp );
			}
		}
		
		// From here on, every drawAgain shows startcud as it changes, with the added contours
		// inserted later.
		viewer.setConcreteDiagram( startcud );
		
		if( removedContourList.size() > 0 )
		{
			// Integer division, so with fadeSpeed 1500 stepTime is 5 ms. Starting at step 10, each
			// frame waits 50 ms and raises the grey level by 10: 0, 10, … 250, which is 26 frames.
			// If fadeSpeed is below 255, stepTime is 0, no frame ever waits, and step grows by one
			// each frame.
			int stepTime = fadeSpeed / 255;
			int step = 1;
			step = 10;
			
			long startTime = System.currentTimeMillis();
			
			for( ic = 0; ic < 255; )
			{
				// busy-wait for the next frame; grow the step when the drawing is falling behind
				boolean wait = false;
				// When a frame is already late and no waiting happens, step grows. Later frames
				// then cover more grey levels, so the fade still ends near the target time.
				while( System.currentTimeMillis() < ( startTime + stepTime * step ) )
				{
					wait = true;
				}
				if( ! wait )
				{
					step++;	
				}
				
				startTime = System.currentTimeMillis();

				Iterator removedIt = removedContourList.iterator();
				while( removedIt.hasNext() )
				{
					ConcreteContour cp = (ConcreteContour)removedIt.next();
					// Raises the colour from black towards white. The loop test runs before this
					// line, so ic here is always below 255 and a valid Color component.
					cp.setForeColor( new Color( ic, ic, ic ) );
					cp.setTextColor( new Color( ic, ic, ic ) );
				}

				viewer.drawAgain();
				ic += step;
			}
			
		}
		
		// The faded contours are taken out of both the contour set and the diagram before the
		// shared contours start to move.
		Iterator removedIt = removedContourList.iterator();
		while( removedIt.hasNext() )
		{
			ConcreteContour cp = (ConcreteContour)removedIt.next();
			startContours.remove( cp );
			startcud.removeConcreteContour( cp );
			viewer.drawAgain();
		}
		
		int numberOfSteps = 1000;
		ArrayList stepList = new ArrayList();
		
		// Pair i of the two aligned lists becomes one ContourStep, cut into 1000 steps.
		for( ic = 0; ic <= startSharedContourList.size() - 1; ic++ )
		{
			startcp = (ConcreteContour)startSharedContourList.get( ic );
			endcp = (ConcreteContour)endSharedContourList.get( ic );
			
			ContourStep step = new ContourStep( startcp, endcp, numberOfSteps );
			
			stepList.add( step );
		}
		
		if( startSharedContourList.size() > 0 )
		{
			// With moveSpeed 2500 this is 2 ms. A starting step of 20 gives 40 ms frames that each
			// advance 20 of the 1000 steps, about 51 frames.
			int stepTime = moveSpeed / numberOfSteps;
			int step = 1;
			step = 20;
			
			long startTime = System.currentTimeMillis();

			for( ic = 0; ic <= numberOfSteps; )
			{
				boolean wait = false;
				while( System.currentTimeMillis() < ( startTime + stepTime * step ) )
				{
					wait = true;
				}
				if( ! wait )
				{
					step++;	
				}
				startTime = System.currentTimeMillis();

				Iterator stepIt = stepList.iterator();
				while( stepIt.hasNext() )
				{
					ContourStep cs = (ContourStep)stepIt.next();
					// Moves each shared contour on by the current step count, and the label is
					// placed again so it follows the new outline.
					cs.doStep( step );
					cs.startcp.autoPlaceLabel();

				}
				
				viewer.drawAgain();
				ic += step;
			}
		}
		
		// ic can jump past numberOfSteps, so finalizePoints settles each contour in its final
		// shape whatever the last step was.
		Iterator stepIt = stepList.iterator();
		while( stepIt.hasNext() )
		{
			ContourStep cs = (ContourStep)stepIt.next();
			cs.finalizePoints();
			cs.startcp.autoPlaceLabel();
		}
		viewer.drawAgain();
		
		// Contours found only in the end diagram are added to the diagram being shown before the
		// fade-in starts.
		Iterator addedIt = addedContourList.iterator();
		while( addedIt.hasNext() )
		{
			ConcreteContour cp = (ConcreteContour)addedIt.next();
			viewer.getConcreteDiagram().addConcreteContour( cp );
			startContours.add( cp );
		}
		
		
		if( addedContourList.size() > 0 )
		{
			int stepTime = fadeSpeed / 255;
			int step = 1;
			step = 10;
			
			long startTime = System.currentTimeMillis();
			
			// Counts down from white: 255, 245, … 5 at 10 per frame. The loop stops before
			// reaching 0, which is why the colour is set to black afterwards.
			for( ic = 255; ic > 0; )
			{
				boolean wait = false;
				while( System.currentTimeMillis() < ( startTime + stepTime * step ) )
				{
					wait = true;
				}
				if( ! wait )
				{
					step++;	
				}
				
				startTime = System.currentTimeMillis();

				Iterator addedIt2 = addedContourList.iterator();
				while( addedIt2.hasNext() )
				{
					ConcreteContour cp = (ConcreteContour)addedIt2.next();
					cp.setForeColor( new Color( ic, ic, ic ) );
					cp.setTextColor( new Color( ic, ic, ic ) );
				}

				viewer.drawAgain();
				ic -= step;
			}
			
			Iterator addedIt3 = addedContourList.iterator();
			while( addedIt3.hasNext() )
			{
				ConcreteContour cp = (ConcreteContour)addedIt3.next();
				cp.setForeColor( new Color( 0, 0, 0 ) );
				cp.setTextColor( new Color( 0, 0, 0 ) );
			}
			viewer.drawAgain();
			
		}
	}
	
	/**
	 * Leg colour is set through setForeColor and foot colour through setBackColor. Each collection
	 * is copied into an ArrayList so it can be walked by index.
	 */
	public static void colorSpider( ConcreteSpider spider, Color color )
	{
		ArrayList legs = new ArrayList( spider.getLegs() );
		for( int ic = 0; ic <= legs.size() - 1; ic++ )
		{
			ConcreteSpiderLeg leg = (ConcreteSpiderLeg)legs.get( ic );
			leg.setForeColor( color );
		}
		
		ArrayList feet = new ArrayList( spider.getFeet() );
		for( int ic = 0; ic <= feet.size() - 1; ic++ )
		{
			ConcreteSpiderFoot foot = (ConcreteSpiderFoot)feet.get( ic );
			foot.setBackColor( color );
		}
	}
	
	/**
	 * Colours every spider in the first list red and every spider in the second list blue,
	 * printing each spider as it is coloured.
	 */
	public static void colorMapping( ArrayList spiders1, ArrayList spiders2 )
	{
		Iterator test1It = spiders1.iterator();
		System.out.println( "A" );
		Color color;
		while( test1It.hasNext() )
		{
			ConcreteSpider spider = (ConcreteSpider)test1It.next();
			color = Color.red;
			colorSpider( spider, color );
			System.out.println( "red spider: "+spider );
		}
		Iterator test2It = spiders2.iterator();
		while( test2It.hasNext() )
		{
			ConcreteSpider spider = (ConcreteSpider)test2It.next();
			color = Color.blue;
			colorSpider( spider, color );
			System.out.println( "blue spider: "+spider );
		}
	}
}
