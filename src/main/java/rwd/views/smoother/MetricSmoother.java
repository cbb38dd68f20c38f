/*
 * Runs one smoothing job on a diagram as a Runnable: run passes the iteration count and the
 * optional progress label to the Manipulator's makeChange, then asks the manipulator's viewer to
 * draw the diagram. One constructor takes a ready manipulator; the other builds a FastHillClimber
 * with six weighted metrics and a ZonePresenceChecker.
 */
package rwd.views.smoother;

import java.util.ArrayList;

import javax.swing.JLabel;

import rwd.concretesyntax.ConcreteUnitaryDiagram;
import rwd.gui.editor.viewers.DiagramViewerInterface;

public class MetricSmoother implements Runnable {
    /** run a single cycle of a particular algorithm */
    public void run() {
        // Blocks until every iteration finishes or the stop flag ends the loop early; drawing
        // follows either way.
        manipulator.makeChange(iterations, progressLabel);
        System.out.println ("invoke draw on "+ manipulator.viewer.hashCode());
        manipulator.viewer.draw(manipulator.cud);
    }

    public MetricSmoother(ConcreteUnitaryDiagram cud, DiagramViewerInterface viewer, Manipulator manipulator,
        JLabel progressLabel, int iterations) {
        this.cud = cud;
        this.viewer = viewer;
        this.manipulator = manipulator;
        this.progressLabel = progressLabel;
        this.iterations = iterations;
    }
    
    /**
     * Builds the default setup: progressLabel stays null, so no progress text is shown, and
     * animation is off.
     */
    public MetricSmoother(ConcreteUnitaryDiagram cud, DiagramViewerInterface viewer, int iterations) {
        System.out.println("build a MetricSmoother");
        ArrayList metrics = new ArrayList();
        metrics.add(new ContourAreaMetric(cud, 100.0));
        metrics.add(new ContourRoundnessMetric(cud, 2000.0));
        metrics.add(new ContourEdgeLengthMetric(cud, 8000.0));
        metrics.add(new ContourClosenessMetricEdgePt(cud, 6.0));
        metrics.add(new ContourClosenessMetricPts(cud, 0.02));
        metrics.add(new ZoneAreaMetric(cud, 1.0));
        manipulator = new FastHillClimber(new ZonePresenceChecker(), cud, metrics, viewer, false);                
        this.cud = cud;
        this.viewer = viewer;
        this.iterations = iterations;
    }
    
    protected ConcreteUnitaryDiagram cud;
    public Manipulator manipulator = null;
    protected StructureChecker sc;
    protected DiagramViewerInterface viewer;
    public int iterations = 20;
    public JLabel progressLabel = null;
}
