/*
 * Builds each node by creating the matching $Class object and filling it through setters. Operands
 * go to the left and right children, and the terminal goes to loc. Only the new node is changed;
 * the operand nodes' own parent fields stay as they were.
 */
package rwd.tableaux.syntax.ast;

public class AstFactoryImpl implements AstFactory {

    /**
     * The atom's value is the image text itself, so its toString and getName later return that
     * text.
     */
    public LogicalExp buildAtomicExp(final String image, final Object terminal) {
        AtomicExp result = new AtomicExp$Class();
        result.setValue(image);
        result.setLoc(terminal);
        return result;
    }

    /**
     * Negation keeps its only operand in left, where isNotAtom and getName look for it; right
     * stays null.
     */
    public LogicalExp buildNotExp(final LogicalExp operand, final Object terminal) {
        NotExp result = new NotExp$Class();
        result.setLeft(operand);
        result.setLoc(terminal);
        return result;
    }

    public LogicalExp buildAndExp(final LogicalExp leftOperand, final LogicalExp rightOperand, final Object terminal) {
        AndExp result = new AndExp$Class();
        result.setLeft(leftOperand);
        result.setRight(rightOperand);
        result.setLoc(terminal);
        return result;
    }

    public LogicalExp buildOrExp(final LogicalExp leftOperand, final LogicalExp rightOperand, final Object terminal) {
        OrExp result = new OrExp$Class();
        result.setLeft(leftOperand);
        result.setRight(rightOperand);
        result.setLoc(terminal);
        return result;
    }

    public LogicalExp buildImpliesExp(final LogicalExp leftOperand, final LogicalExp rightOperand, final Object terminal) {
        ImpliesExp result = new ImpliesExp$Class();
        result.setLeft(leftOperand);
        result.setRight(rightOperand);
        result.setLoc(terminal);
        return result;
    }

    public LogicalExp buildEquivalentExp(final LogicalExp leftOperand, final LogicalExp rightOperand, final Object terminal) {
        EquivalentExp result = new EquivalentExp$Class();
        result.setLeft(leftOperand);
        result.setRight(rightOperand);
        result.setLoc(terminal);
        return result;
    }
  
} // class AstFactoryImpl
