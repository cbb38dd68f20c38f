package rwd.rules.application;

import java.io.Serializable;

import rwd.abstractsyntax.spiderdiagram.Diagram;

/**
 * Placeholder class for rule applications. The sub-class provides data required
 * for the application.
 *
 */
public class RuleApplicationSpec implements Serializable {
    /**
     * the diagram to be acted on by the rule
     */
    public Diagram d;

    /**
     * Initialiser.
     * @param d the diagram to act on
     */
    public RuleApplicationSpec(Diagram d) {
        // The diagram is stored as given with no null check, and the field is public, so callers
        // may replace it later.
        this.d = d;
    }
}
