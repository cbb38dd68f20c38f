package rwd.views.smoother;

import java.awt.Point;
import java.awt.Polygon;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Set;

import rwd.concretesyntax.ConcreteDiagram;
import rwd.concretesyntax.ConcreteUnitaryDiagram;
import rwd.concretesyntax.eulerdiagram.ConcreteContour;
import rwd.concretesyntax.spiderdiagram.ConcreteSpiderFoot;
import rwd.gui.editor.viewers.DiagramViewerInterface;

/**
 * Animates feet and contours in small circular motions on a worker thread until the viewer's
 * motion flag is cleared.
 */
public class DiagramMover {

   protected DiagramViewerInterface viewer;
	protected SwingWorker worker;
	protected List contours, feet;
	protected HashMap feetPhases = new HashMap(), contourPhases = new HashMap();
	
	// deltaX is how much the features will move each step in the X axis. Each feature has its own phase
	// i.e. point of completion through the deltaX array.
	final int deltaX[] = {1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 0, 1, 0, 1, 0, 0, 0, 0, -1, 0, -1, 0, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, 0, -1, 0, -1, 0, 0, 0, 0, 1, 0, 1, 0, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1};
	// deltaY is how much the features will move each step in the Y axis:
	final int deltaY[] = {0, 0, 0, -1, 0, -1, 0, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, 0, -1, 0, -1, 0, 0, 0, 0, 0, 0, 1, 0, 1, 0, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 0, 1, 0, 1, 0, 0, 0};
	final int circleSize = 10; // determines size of circular motion
	final int circuitTime = 2000; // the milliseconds for each circuit of the circle

	/**
	 * @param viewer
	 * The viewer that this diagram mover is going to move.
	 */
	public DiagramMover(DiagramViewerInterface viewer) {
		this.viewer = viewer;
	}

	/**
	 * Clearing the flag makes the running motion loop exit and restore the original positions.
	 */
	public void stopMotion() {
	    worker = new SwingWorker() {
	        public Object construct() {
	        	viewer.setMotionFlag(false);
	            return new Object();
	        }
	    };
	    worker.start();
	}

	public void startMotion() {
		// Guards against starting a second motion loop while one is already running.
		if (viewer.getMotionFlag())
			return;
		viewer.setMotionFlag(true);
		
		ConcreteDiagram cd = viewer.getConcreteDiagram();
		contours = cd.getConcreteContourSet().getContours();
      feet = cd.getFeetAndLegsSet().getFeet();
      Random random = new Random();
      

		boolean structureOK = false;
		// Keeps drawing random phases until a whole circuit of them passes the zone check; if no
		// arrangement passes within a bounded number of draws, no motion is started.
		int attempts = 0;
		while (structureOK == false && attempts < deltaX.length) {
			attempts++;
			// make random phases for each foot and contour:
			feetPhases = new HashMap();
			contourPhases = new HashMap();
			Iterator feetIt1 = feet.iterator();
			while (feetIt1.hasNext()) {				
				ConcreteSpiderFoot csf = (ConcreteSpiderFoot)feetIt1.next();
				Integer polyPhase = new Integer(random.nextInt(deltaX.length));
				feetPhases.put(csf, polyPhase);
			}
			Iterator contourIt1 = contours.iterator();
			while (contourIt1.hasNext()) {
				ConcreteContour cp = (ConcreteContour)contourIt1.next();
				cp.getPolygon();
				Integer polyPhase = new Integer(random.nextInt(deltaX.length));
				contourPhases.put(cp, polyPhase);
			}
			// check that a supposed OK phase arrangement does not form ZPs:
    		structureOK = checkPhaseStructure(cd);
		}
		if (structureOK == false) {
			viewer.setMotionFlag(false);
			return;
		}
					
	    worker = new SwingWorker() {
	        public Object construct() {
	            // Positions are recorded on the worker so the loop can restore them exactly when
	            // it stops.
	            HashMap originalFeetPositions = new HashMap();
        		Iterator feetIt2 = feet.iterator();
        		while (feetIt2.hasNext()) {
        			ConcreteSpiderFoot csf = (ConcreteSpiderFoot)feetIt2.next();
        			Point location = new Point(csf.getX(), csf.getY());
        			originalFeetPositions.put(csf, location);
        		}
        		HashMap originalContourPositions = new HashMap();
        		Iterator contourIt2 = contours.iterator();
        		while (contourIt2.hasNext()) {
        			ConcreteContour cp = (ConcreteContour)contourIt2.next();
        			Polygon p = cp.getPolygon();
        			ArrayList originalPoints = FastHillClimber.getPolygonPoints(p);
        			// Keyed by the polygon object, so restoring relies on getPolygon returning the
        			// same instance later.
        			originalContourPositions.put(p, originalPoints);
        		}
	            int phaseStage = 0;
	            long startOfCircuitTime = System.currentTimeMillis();
				while (true) {
					if (viewer.getMotionFlag() == false) {
						break;
					}
	        		Iterator feetIt3 = feet.iterator();
	        		while (feetIt3.hasNext()) {
	        			ConcreteSpiderFoot csf = (ConcreteSpiderFoot)feetIt3.next();
	        			Integer footPhase = (Integer)feetPhases.get(csf);
	        			int deltaInd = (phaseStage + footPhase.intValue()) % deltaX.length;
	        			csf.setLocation(csf.getX() + (deltaX[deltaInd] * circleSize), csf.getY() + (deltaY[deltaInd] * circleSize));
	        		}
	        		Iterator contourIt3 = contours.iterator();
	        		while (contourIt3.hasNext()) {
	        			ConcreteContour cp = (ConcreteContour)contourIt3.next();
	        			Polygon p = cp.getPolygon();
	        			Integer polyPhase = (Integer)contourPhases.get(cp);
	        			int deltaInd = (phaseStage + polyPhase.intValue()) % deltaX.length;
	        			FastHillClimber.movePolygonPoints(p, deltaX[deltaInd] * circleSize, deltaY[deltaInd] * circleSize);
	        			cp.autoPlaceLabel();
	        		}
	        		// Spreads one circuit over circuitTime; e.g. 2000 / 65 = 30 ms per step with
	        		// integer division, so step 0 is due at 30 ms.
	        		long expectedTime = (phaseStage + 1) * (circuitTime / (deltaX.length + 1)); // work out when we'd expect to be done this motion step
	        		long currentCircuitTime = System.currentTimeMillis() - startOfCircuitTime;
				    // Skips the redraw when the step is already late so the motion catches up.
				    if (currentCircuitTime < expectedTime) // if we haven't taken long enough on this step, then redraw
						viewer.redrawImage();
				    currentCircuitTime = System.currentTimeMillis() - startOfCircuitTime;
				    // Busy-waits rather than sleeping, keeping the worker thread fully busy
				    // between steps.
				    while (currentCircuitTime < expectedTime) {
				        // Just wait until its time for the next motion step!
					    currentCircuitTime = System.currentTimeMillis() - startOfCircuitTime;
				    }
			    	phaseStage++; // phaseStage increments through all intervening step positions
				    // After a full cycle every table entry has been applied once, so each feature
				    // is back where its circuit began.
				    if (phaseStage >= deltaX.length) {
				    	phaseStage = 0; // when we've got through all of them, go back to 0 again and wait until we can start next circuit
				        startOfCircuitTime = System.currentTimeMillis();
				    }	        		
	    		}
	    		// put everything back where it was:
	    		Iterator feetIt4 = feet.iterator();
	    		while (feetIt4.hasNext()) {
	    			ConcreteSpiderFoot csf = (ConcreteSpiderFoot)feetIt4.next();
	    			Point originalFootLocation = (Point)originalFeetPositions.get(csf);
	    			csf.setLocation((int)originalFootLocation.getX(), (int)originalFootLocation.getY());
	    		}
	    		Iterator contourIt4 = contours.iterator();
	    		while (contourIt4.hasNext()) {
	    			ConcreteContour cp = (ConcreteContour)contourIt4.next();
	    			Polygon p = cp.getPolygon();
	    			ArrayList originalContourPoints = (ArrayList)originalContourPositions.get(p);
	    			FastHillClimber.setPolygonPoints(originalContourPoints, p);
	    			cp.autoPlaceLabel();
	    		}
	    		viewer.redrawImage();
	            return new Object();
	        }
	    };
	    worker.start();
	}

	/**
	 * Simulates one whole circuit with the chosen phases, tracking zones in each unitary diagram,
	 * then restores all positions; returns false if any step changes zone presence.
	 */
	private boolean checkPhaseStructure(ConcreteDiagram cd) {
		
		// A quick check that a set of phases will not produce ZPs:
		Set unitaryDiags = cd.getConcreteUnitaryDiagrams();
		HashMap structureCheckers = new HashMap();
		Iterator itUD1 = unitaryDiags.iterator();
		while (itUD1.hasNext()) {					
			ConcreteUnitaryDiagram cud = (ConcreteUnitaryDiagram)itUD1.next();
			ZonePresenceChecker zpc = new ZonePresenceChecker();
			zpc.startAt(cud);
			structureCheckers.put(cud, zpc);
		}
		// move everything and check it step by step as we go:
		HashMap originalFeetPositions = new HashMap();
		Iterator feetIt1 = feet.iterator();
		while (feetIt1.hasNext()) {
			ConcreteSpiderFoot csf = (ConcreteSpiderFoot)feetIt1.next();
			Point location = new Point(csf.getX(), csf.getY());
			originalFeetPositions.put(csf, location);
		}
		HashMap originalContourPositions = new HashMap();
		Iterator contourIt1 = contours.iterator();
		while (contourIt1.hasNext()) {
			ConcreteContour cp = (ConcreteContour)contourIt1.next();
			Polygon p = cp.getPolygon();
			ArrayList originalPoints = FastHillClimber.getPolygonPoints(p);
			originalContourPositions.put(p, originalPoints);
		}
		boolean fail = false;
		int phaseStage = 0;
		// Stops at the first failing step, but restoration below still always runs.
		while (phaseStage < deltaX.length && fail == false) {
    		Iterator feetIt2 = feet.iterator();
    		while (feetIt2.hasNext()) {
    			ConcreteSpiderFoot csf = (ConcreteSpiderFoot)feetIt2.next();
    			Integer footPhase = (Integer)feetPhases.get(csf);
    			int deltaInd = (phaseStage + footPhase.intValue()) % deltaX.length;
    			csf.setLocation(csf.getX() + (deltaX[deltaInd] * circleSize), csf.getY() + (deltaY[deltaInd] * circleSize));
    		}
    		Iterator contourIt2 = contours.iterator();
    		while (contourIt2.hasNext()) {
    			ConcreteContour cp = (ConcreteContour)contourIt2.next();
    			Polygon p = cp.getPolygon();
    			Integer polyPhase = (Integer)contourPhases.get(cp);
    			int deltaInd = (phaseStage + polyPhase.intValue()) % deltaX.length;
    			FastHillClimber.movePolygonPoints(p, deltaX[deltaInd] * circleSize, deltaY[deltaInd] * circleSize);
    		}
    		Iterator itUD2 = unitaryDiags.iterator();
    		while (itUD2.hasNext()) {					
    			ConcreteUnitaryDiagram cud = (ConcreteUnitaryDiagram)itUD2.next();
    			// Diagrams must be told of the moved geometry before their zones are checked.
    			cud.fireDiagramChanged(null, false);
    			ZonePresenceChecker zpc = (ZonePresenceChecker)structureCheckers.get(cud);
    			if (zpc.checkStillOK(cud) == false) {
    				fail = true;
    				break;
    			}
    		}
    		phaseStage++;
    	}
		// put everything back where it was:
		Iterator feetIt3 = feet.iterator();
		while (feetIt3.hasNext()) {
			ConcreteSpiderFoot csf = (ConcreteSpiderFoot)feetIt3.next();
			Point originalFootLocation = (Point)originalFeetPositions.get(csf);
			csf.setLocation((int)originalFootLocation.getX(), (int)originalFootLocation.getY());
		}
		Iterator contourIt3 = contours.iterator();
		while (contourIt3.hasNext()) {
			ConcreteContour cp = (ConcreteContour)contourIt3.next();
			Polygon p = cp.getPolygon();
			ArrayList originalContourPoints = (ArrayList)originalContourPositions.get(p);
			FastHillClimber.setPolygonPoints(originalContourPoints, p);
			cp.autoPlaceLabel();
		}
		return (!fail);
	}

}
