package rwd.views.smoother;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;

import javax.swing.JLabel;

import rwd.concretesyntax.ConcreteUnitaryDiagram;
import rwd.gui.editor.viewers.DiagramViewerInterface;

/**

Uses a StructureChecker to determine whether a given modified diagram is acceptable.

Each subclass performs the modifications in its own way behind the same base interface.

*/
public abstract class Manipulator {

    public Manipulator(StructureChecker sc, ConcreteUnitaryDiagram cud, ArrayList metrics,
        DiagramViewerInterface viewer, boolean isAnimated) {
        this.checker = sc;
        this.cud = cud;
        this.metrics = metrics;
        this.viewer = viewer;
        this.animated = isAnimated;
        // The checker records the starting diagram, so later checks are made against that
        // structure.
        sc.startAt(cud);
    }

    /** checks whether the structure of the diagram is still acceptable to the checker
     * @return true iff the structure of the diagram is acceptable
     */
    protected boolean structureStillOK( ) {
        // Compares the current diagram with the state recorded in the constructor.
        return checker.checkStillOK(cud);
    }

    /** return the sum of the weighted metrics
     */
    protected double currentQuality() {
        return getMetricsQuality(metrics);
    }

    /** return the sum of the weighted metrics used for point moves
     */
    protected double currentQualityPoints() {
        ArrayList metricList = getPointMetrics();
        return getMetricsQuality(metricList);
    }

    /** return the sum of the weighted metrics used for polygon moves
     */
    protected double currentQualityPolygons() {
        ArrayList metricList = getPolygonMetrics();
        return getMetricsQuality(metricList);
    }

    /** return whether any metric is used for point moves
     */
    protected boolean hasPointMetrics() {
        ArrayList metricList = getPointMetrics();
        if (metricList.size() == 0) return false;
        return true;
    }

    /** return whether any metric is used for polygon moves
     */
    protected boolean hasPolygonMetrics() {
        ArrayList metricList = getPolygonMetrics();
        if (metricList.size() == 0) return false;
        return true;
    }

    /** return the metrics used for point moves
     */
    protected ArrayList getPointMetrics() {
        ArrayList metricList = new ArrayList();        
        for (int index = 0; index < metrics.size(); index++) {
            Metric m = (Metric) metrics.get(index);
            if (m.usedByPointMove) {
                metricList.add(m);
            }
        }
        return metricList;
    }

    /** return the metrics used for polygon moves
     */
    protected ArrayList getPolygonMetrics() {
        ArrayList metricList = new ArrayList();        
        for (int index = 0; index < metrics.size(); index++) {
            Metric m = (Metric) metrics.get(index);
            if (m.usedByPolygonMove) {
                metricList.add(m);
            }
        }
        return metricList;
    }

    /** return the sum of the weighted metrics in the given list
     */
    protected double getMetricsQuality(ArrayList metricList) {
        // dataDisplay is not assigned in this class, so outputData must stay false until it is
        // set.
        if (outputData) dataDisplay.say("");
        double score = 0.0;
        for (int index = 0; index < metricList.size(); index++) {
            Metric m = (Metric) metricList.get(index);


            double measure = m.measure(cud);
            score = score + measure;
            
            if (outputData) dataDisplay.say(formatter.format(measure) + " : " +
                // truncate the package prefix
                m.getClass().toString().substring(25));             
        }
        if (outputData) dataDisplay.say("SCORE: " + formatter.format(score));
        return score;
    }

    /** return the current stopFlag state
     */
    public boolean getStopFlag() {
        return stopFlag;
    }
    
    /** set the stop flag; if true the algorithm will stop
     * 
     */
    public void setStopFlag(boolean stopFlag) {
        this.stopFlag = stopFlag;
    }

    abstract void makeChange(int numberOfSteps, JLabel changeLabel);
    
    public ArrayList metrics;
    public boolean animated;
    public DiagramViewerInterface viewer;
    /**
     * Initial step length in diagram coordinates, before scaling by contour size.
     */
    public double maxMove = 200.0;
    public boolean cooling = true;
    // whether the algorithm should move the shape as well as its points
    public boolean contourMove = true;
    public boolean outputData = false;
    protected double oldQuality = 0.0;
    protected boolean stopFlag = false;
    private StructureChecker checker;
    protected ConcreteUnitaryDiagram cud;    
    protected MetricSmootherParameterWindow dataDisplay;
    protected NumberFormat formatter = new DecimalFormat("000.00000");
}
