/*
 * Builds formula nodes from parsed pieces: atoms from their text, negations from one operand, and
 * the four binary connectives from two operands. Each method also takes a terminal object, which
 * becomes the node's location.
 */
package rwd.tableaux.syntax.ast;

public interface AstFactory {

    LogicalExp buildAtomicExp(final String image, final Object terminal);
    LogicalExp buildNotExp(final LogicalExp operand, final Object terminal);
    LogicalExp buildAndExp(final LogicalExp leftOperand, final LogicalExp rightOperand, final Object terminal);
    LogicalExp buildOrExp(final LogicalExp leftOperand, final LogicalExp rightOperand, final Object terminal);
    LogicalExp buildImpliesExp(final LogicalExp leftOperand, final LogicalExp rightOperand, final Object terminal);
    LogicalExp buildEquivalentExp(final LogicalExp leftOperand, final LogicalExp rightOperand, final Object terminal);

} // interface AstFactory
