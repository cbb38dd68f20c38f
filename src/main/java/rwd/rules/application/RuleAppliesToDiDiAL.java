package rwd.rules.application;

import java.util.ArrayList;

import rwd.abstractsyntax.spiderdiagram.Diagram;

/**
 * This class is required in the triggering a rule which takes two Diagrams and
 * a list of zero or more other Diagrams as input. It records a set of Diagram
 * to which the rule will be applied.
 *
 */
public class RuleAppliesToDiDiAL extends RuleApplicationSpec {
    /**
     * The source.
     */
    public Diagram d1;

    /**
     * The target.
     */
    public Diagram d2;

    /**
     * The other Diagrams to act upon.
     */
    public java.util.ArrayList others;

    /**
     * Constructor.
     * @param d - the diagram to which the rule will be applied
     * @param d1 - the source diagram
     * @param d2 - the target diagram
     * @param others - the additional diagrams required by this rule application
     */
    public RuleAppliesToDiDiAL(Diagram d, Diagram d1,
        Diagram d2,
        java.util.ArrayList others) {
        super(d);
        this.d1 = d1;
        this.d2 = d2;

        // check form of list
        try {
            // Casting each element is the only check; a null list throws NullPointerException
            // here, which is not caught.
            for (int i = 0; i < others.size(); i++) {
                // Null elements pass the cast, so only non-Diagram objects trigger the exit below.
                Diagram e = (Diagram) others.get(i);
            }
        } catch (ClassCastException x) {
            System.out.println("bad form for DiDiAL");
            // Terminates the whole program with status 0 instead of throwing to the caller.
            System.exit(0);
        }

        // The caller's list is kept, not copied, so later changes to it show through this
        // specification.
        this.others = others;
    }

    /**
     * @return this rule application specification, represented as a string.
     */
    public String toString() {
        // d1 and d2 are appended with their own toString, unlike the sibling classes which use
        // getName.
        return new StringBuffer("diagrams: ").append(d1).append(", ").append(
                d2).append(" and ").append(others).toString();
    }
}
