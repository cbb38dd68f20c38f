package rwd.tableaux.semantic;

import java.util.List;

import rwd.abstractsyntax.eulerdiagram.Zone;
import rwd.abstractsyntax.spiderdiagram.Diagram;

/**
 * The representation of an E-node.
 */
public interface ENode {

    /**
     * Expand this e-node into one or more new e-nodes.
     * @return the list of new e-nodes
     */
    public List expand();

    /**
     * Is this e-node a leaf?
     * @return a flag
     */
    public boolean isLeaf();

    /**
     * Whether all diagrams in the e-node are literals.
     * @return a flag
     */
    public boolean allDiagramsAreLiterals();

    /**
     * Whether any diagrams in the e-node contain the "Not" operator.
     * @return a flag
     */
    public boolean containsNot();

    /**
     * Whether all diagrams in the e-node are <i>equalised</i>.
     */
    public boolean allDiagramsAreEqualised();

    /**
     * Whether all contours are equalised.
     */
    public boolean allContoursAreEqualised();

    /**
     * Whether all Venn zones are equalised.
     */
    public boolean allZonesAreEqualised();

    /**
     * Whether all spiders have one foot.
     */
    public boolean allSpidersHaveOneFoot();

    /**
     * Whether all diagrams in the e-node contain the given contours.
     */
    public boolean allDiagramsContainContours(List contours);

    /**
     * Whether all diagrams in the e-node contain the given zone.
     */
    public boolean allDiagramsContainZone(Zone zone);

    /**
     * Whether this e-node represents a trivial case.
     */
    public boolean isObviousCase();

    /**
     * Whether this e-node represents a trivial <b>valid</b> case.
     */
    public boolean isObviousTrueCase();

    /**
     * Whether this e-node represents a trivial <b>invalid</b> case.
     */
    public boolean isObviousFalseCase();

    /**
     * Compute whether this e-node represents a contradiction.
     * @return a contradiction representation
     */
    public Contradiction computeContradiction();

    /**
     * Get the operation kind that was last performed on this ENode.
     * @return the operation kind
     */
    public OperationKind getOperationKind();

    /**
     * Set the operation kind that was last performed on this ENode.
     * @param opKind the operation kind
     */
    public void setOperationKind(OperationKind opKind);

    /**
     * Get the diagrams in this e-node.
     * @return the list of diagrams.
     */
    public List getDiagrams();

    /**
     * Set the diagrams in this e-node.
     * @param diagrams set the list of diagrams.
     */
    public void setDiagrams(List diagrams);

    /**
     * Add a diagram to this e-node.
     * @param diagram the diagram to add.
     */
    public void addDiagram(Diagram diagram);

    /**
     * The string representation of this ENode
     * @return the string representation
     */
    public String toString();

}
