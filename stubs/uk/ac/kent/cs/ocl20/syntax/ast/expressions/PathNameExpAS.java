/*
 * Stand-in for the path name expression node of the Kent OCL 2.0 library (uk.ac.kent.cs.ocl20), a library that no
 * package registry serves. Written from what this program calls on it.
 */
package uk.ac.kent.cs.ocl20.syntax.ast.expressions;

import java.util.List;

/**
 * A name, given as the list of the parts of its path.
 */
public class PathNameExpAS extends OclExpressionAS {

    protected List pathName;

    public PathNameExpAS(List pathName) {
        this.pathName = pathName;
    }

    public List getPathName() {
        return pathName;
    }
}
