package rwd.tableaux.semantic;

import java.util.List;

import javax.swing.JTree;

/**
 * The representation of an enriched tableau: a tree of e-nodes built from a
 * logical expression over diagrams.
 */
public interface ETableau {

    /**
     * Builds the tableau of a logical expression.
     * @param strExp a logical expression over the names of the diagrams
     * @param opt the options of the tableau
     * @param cDiags the list of concrete diagrams the expression refers to
     * @return the tableau as a tree, or null if it cannot be built
     */
    public JTree build(String strExp, Options opt, List cDiags);

}
