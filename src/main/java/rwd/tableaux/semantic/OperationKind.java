/*
 * Defines a fixed set of named operation kinds that a tableau node can be tagged with, using the
 * type-safe constant pattern rather than a Java enum. Each constant is a separate anonymous
 * subclass instance whose toString returns its own name, so values print readably in logs.
 * Equality is object identity, because equals is not overridden, so kinds are compared with ==.
 */
package rwd.tableaux.semantic;

/**
 *  The OperationKind class defines the types of operation which may be
 *  performed on diagrams within an enriched tableau node.
 *  
 */
public class OperationKind {
    
    /**
     * Every constant overrides only toString; the anonymous subclass exists just to give each
     * instance its printed name.
     */
    public static final OperationKind EXPAND_OR= new OperationKind() {
        public String toString() {return "EXPAND_OR";}
    };
    public static final OperationKind EXPAND_AND= new OperationKind() {
        public String toString() {return "EXPAND_AND";}
    };
    public static final OperationKind EXPAND_NOT= new OperationKind() {
        public String toString() {return "EXPAND_NOT";}
    };
    public static final OperationKind EQUALISE_DIAGRAMS= new OperationKind() {
        public String toString() {return "EQUALISE_DIAGRAMS";}
    };
    public static final OperationKind EQUALISE_ZONES = new OperationKind() {
        public String toString() {return "EQUALISE_ZONES";}
    };
    public static final OperationKind EQUALISE_CONTOURS = new OperationKind() {
        public String toString() {return "EQUALISE_CONTOURS";}
    };
    public static final OperationKind ADD_ZONE = new OperationKind() {
        public String toString() {return "ADD_ZONE";}
    };
    public static final OperationKind ADD_CONTOURS= new OperationKind() {
        public String toString() {return "ADD_CONTOURS";}
    };
    public static final OperationKind SPLIT_SPIDERS = new OperationKind() {
        public String toString() {return "SPLIT_SPIDERS";}
    };
    public static final OperationKind NEGATE_DIAGRAM = new OperationKind() {
        public String toString() {return "NEGATE_DIAGRAM";}
    };
    /**
     * UNDEFINED is a named instance like the rest, distinct by identity from every operation kind.
     */
    public static final OperationKind UNDEFINED= new OperationKind() {
        public String toString() {return "UNDEFINED";}
    };
}
