package rwd.tableaux.semantic;

/**
 *  The Options interface deals with the (gui) options of the editor.
 *  
 */
public interface Options {
    
    /** gets the debug field */    
    public boolean isDebug();
    /** sets the debug field; true means to print debug messages */
    public void setDebug(boolean b);
    
    /** gets the binaryOperators field */    
    public boolean isBinaryOperators();
    /** sets the binaryOperators field */
    public void setBinaryOperators(boolean b);
    
    /** gets the smooth field */    
    public boolean isSmooth();
    /** sets the smooth field */
    public void setSmooth(boolean b);
    
    /** returns the size field (size in pixels of the diagrams found
     * in the tableau)
     */    
    public int getDiagramSize();
    /** sets the size field (size in pixels of the diagrams found
     * in the tableau)
     */
    public void setDiagramSize(int size);
    
    /** returns the <code>no</code> field (nb of diagrams per line) */
    public int getDiagramsPerLine();
    /** sets the <code>no</code> field (nb of diagrams per line) */        
    public void setDiagramsPerLine(int no);
    
   
    /** returns the <code>horizontal</code> field */
    public boolean isHorizontal();
    /** sets the <code>horizontal</code> field */        
    public void setHorizontal(boolean b);
    
    
}
