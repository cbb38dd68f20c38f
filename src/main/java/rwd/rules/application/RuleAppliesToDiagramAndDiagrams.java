package rwd.rules.application;

import java.util.ArrayList;

import rwd.abstractsyntax.spiderdiagram.Diagram;

/**
 * This class is required in the triggering a rule which takes a Diagram and a
 * list of zero or more Diagrams as input. It records a set of Diagram to which
 * the rule will be applied.
 *
 */
public class RuleAppliesToDiagramAndDiagrams extends RuleApplicationSpec {
    /**
     * The other Diagrams to act upon.
     */
    public java.util.ArrayList others;

    /**
     * Constructor.
     * @param d - the diagram to which the rule will be applied
     * @param others - the additional diagrams required by this rule application
     */
    public RuleAppliesToDiagramAndDiagrams(Diagram d,
        java.util.ArrayList others) {
        super(d);

        // check form of list
        try {
            // A null list throws NullPointerException here, which the catch below does not handle.
            for (int i = 0; i < others.size(); i++) {
                // Null elements pass the cast; only elements that are not Diagrams end the
                // program.
                Diagram e = (Diagram) others.get(i);
            }
        } catch (ClassCastException x) {
            System.out.println("bad form for DiagramAndDiagrams");
            // Exits with status 0, so a calling script cannot tell this apart from a normal
            // finish.
            System.exit(0);
        }

        // The list is shared with the caller and is not copied.
        this.others = others;
    }

    /**
     * @return this rule application specification, represented as a string.
     */
    public String toString() {
        return new StringBuffer("diagrams: ").append(others).toString();
    }
}
