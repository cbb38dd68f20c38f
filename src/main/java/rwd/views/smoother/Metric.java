package rwd.views.smoother;

import rwd.concretesyntax.ConcreteDiagram;
import rwd.concretesyntax.ConcreteUnitaryDiagram;
import rwd.concretesyntax.DiagramChangeEvent;
import rwd.concretesyntax.DiagramObserver;

/** base metric class for diagrams.
 * New metric classes should subclass this and implement giveScore().
 * The constructor registers the metric as an observer of the diagram.
 * 
 * Users should subclass this to create a named metric of their choice which contributes to the overall result when called.
 */
public abstract class Metric implements DiagramObserver  {
    public boolean usedByPointMove = true;
    public boolean usedByPolygonMove = true;
    /** create a metric with the given weighting and register it as an observer of the diagram
     */
    public Metric(ConcreteUnitaryDiagram cud, double weighting) {
        this.cud = cud;
        this.weighting = weighting;
        cud.addDiagramObserver(this);
    }

    /**
     * The argument is not used; the score comes from giveScore on the diagram given at
     * construction.
     */
    public double measure(ConcreteUnitaryDiagram cud) {
        return weighting * giveScore(); 
    }
    
    /** give the current score assessment. subclass must override this method to implement the measurement desired. 
     */
    protected abstract double giveScore(); 
    
    /** get the current weighting of this metric. This is global for all calculations with this metric. 
     */
    public double getWeighting() {
        return weighting;
    }
    
    /** set the weighting of this metric. This is global for all calculations with this metric. 
     */
    public void setWeighting(double w) {
        weighting = w;
    }
    
    /**
     * Metrics that keep cached state can override this to refresh it when the diagram changes.
     */
    public void update(ConcreteDiagram cd, DiagramChangeEvent e) {
        // do  nothing
    }      
    
    protected double weighting;
    protected ConcreteUnitaryDiagram cud;
}
