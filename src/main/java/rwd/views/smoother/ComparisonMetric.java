package rwd.views.smoother;

import rwd.concretesyntax.ConcreteUnitaryDiagram;

/**
	A comparison metric has access to a diagram storing its
	initial state, and the metric can be a comparison between
	the current state and the stored state.
*/
public abstract class ComparisonMetric extends Metric {
	
	/**
	 * The stored diagram state the current diagram is compared against.
	 */
	protected ConcreteUnitaryDiagram stillCud;
	
	public ComparisonMetric (
			ConcreteUnitaryDiagram cud, double weighting,
			ConcreteUnitaryDiagram stillCud
	) {
			super(cud,weighting);
			this.stillCud = stillCud;
	}
	
	public ConcreteUnitaryDiagram getStillCud() { return stillCud; }
	
	public void setStillCud(ConcreteUnitaryDiagram cud) {
		stillCud =cud;
	}
}
