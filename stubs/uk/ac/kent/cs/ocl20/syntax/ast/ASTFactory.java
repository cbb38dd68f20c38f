/*
 * Stand-in for the abstract syntax tree factory of the Kent OCL 2.0 library (uk.ac.kent.cs.ocl20), a library that no
 * package registry serves. Written from what this program calls on it.
 */
package uk.ac.kent.cs.ocl20.syntax.ast;

import java.util.List;
import java.util.Vector;

import java_cup.runtime.Symbol;

import uk.ac.kent.cs.ocl20.syntax.ast.contexts.ClassifierContextDeclAS;
import uk.ac.kent.cs.ocl20.syntax.ast.contexts.ConstraintAS;
import uk.ac.kent.cs.ocl20.syntax.ast.contexts.ConstraintKindAS$Class;
import uk.ac.kent.cs.ocl20.syntax.ast.contexts.VariableDeclarationAS;
import uk.ac.kent.cs.ocl20.syntax.ast.expressions.ArrowSelectionExpAS;
import uk.ac.kent.cs.ocl20.syntax.ast.expressions.CallExpAS;
import uk.ac.kent.cs.ocl20.syntax.ast.expressions.CollectionKindAS;
import uk.ac.kent.cs.ocl20.syntax.ast.expressions.DotSelectionExpAS;
import uk.ac.kent.cs.ocl20.syntax.ast.expressions.IntegerLiteralExpAS;
import uk.ac.kent.cs.ocl20.syntax.ast.expressions.IteratorExpAS;
import uk.ac.kent.cs.ocl20.syntax.ast.expressions.LetExpAS;
import uk.ac.kent.cs.ocl20.syntax.ast.expressions.LogicalExpAS;
import uk.ac.kent.cs.ocl20.syntax.ast.expressions.LoopExpAS;
import uk.ac.kent.cs.ocl20.syntax.ast.expressions.NotExpAS;
import uk.ac.kent.cs.ocl20.syntax.ast.expressions.OclExpressionAS;
import uk.ac.kent.cs.ocl20.syntax.ast.expressions.OperationCallExpAS;
import uk.ac.kent.cs.ocl20.syntax.ast.expressions.PathNameExpAS;
import uk.ac.kent.cs.ocl20.syntax.ast.types.CollectionTypeAS;
import uk.ac.kent.cs.ocl20.syntax.ast.types.TypeAS;

/**
 * Builds the nodes of the OCL abstract syntax tree for the parser's actions.
 */
public class ASTFactory {

    public ClassifierContextDeclAS buildClassifierContextDeclaration(List pathName, List constraints, Symbol location) {
        return new ClassifierContextDeclAS(constraints);
    }

    public ConstraintAS buildConstraint(ConstraintKindAS$Class kind, String name, OclExpressionAS body, Symbol location) {
        return new ConstraintAS(body);
    }

    public LetExpAS buildLetExp(List variables, OclExpressionAS in) {
        return new LetExpAS(variables, in);
    }

    public VariableDeclarationAS buildVariableDeclaration(String name, TypeAS type, OclExpressionAS initExp) {
        return new VariableDeclarationAS(name, initExp);
    }

    public TypeAS buildPathNameType(List pathName) {
        return new TypeAS();
    }

    public CollectionTypeAS buildCollectionType(CollectionKindAS kind, TypeAS elementType) {
        return new CollectionTypeAS();
    }

    /** source->name */
    public OclExpressionAS buildArrowSelectionExp(OclExpressionAS source, String name) {
        return new ArrowSelectionExpAS(source, name);
    }

    /** source.name */
    public OclExpressionAS buildDotSelectionExp(OclExpressionAS source, String name, Boolean isMarkedPre) {
        return new DotSelectionExpAS(source, name);
    }

    /** The iterator call selection(iterator | body); the second iterator may be null. */
    public LoopExpAS buildIteratorCallExp(OclExpressionAS selection, VariableDeclarationAS iterator1,
            VariableDeclarationAS iterator2, OclExpressionAS body) {
        return new IteratorExpAS(body);
    }

    public OclExpressionAS buildPathNameExp(List pathName, Boolean isMarkedPre) {
        return new PathNameExpAS(pathName);
    }

    /** The call selection(arguments). */
    public CallExpAS buildOperationCallExp(OclExpressionAS selection, List arguments) {
        return new OperationCallExpAS(selection, arguments);
    }

    /** The infix call left operator right, as left.operator(right). */
    public OclExpressionAS buildOperationCallExp(String operator, OclExpressionAS left, OclExpressionAS right) {
        List arguments = new Vector();
        arguments.add(right);
        return new OperationCallExpAS(new DotSelectionExpAS(left, operator), arguments);
    }

    /** Kind 0 is not left (right is null), kind 1 is left and right. */
    public OclExpressionAS buildLogicalExp(int kind, OclExpressionAS left, OclExpressionAS right) {
        if (kind == 0) return new NotExpAS(left);
        return new LogicalExpAS(left, right);
    }

    public IntegerLiteralExpAS buildIntegerLiteralExp(String value) {
        return new IntegerLiteralExpAS(Integer.parseInt(value));
    }
}
