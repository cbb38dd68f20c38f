package rwd.tableaux.semantic;

/**
 *  The OptionsImpl class is an implementation for the Options interface.
 *  
 */
public class OptionsImpl implements Options {

    /** gets the debug field */    
    public boolean isDebug()
    {return debug;}
    
    /** sets the debug field; true means to print debug messages */
    public void setDebug(boolean b)
    {debug = b;}

    /** gets the binaryOperators field */    
    public boolean isBinaryOperators()
    {return binary;}
    
    /** sets the binaryOperators field */
    public void setBinaryOperators(boolean b)
    {binary = b;}

    /** gets the smooth field */    
    public boolean isSmooth()
    {return smooth;}
    
    /** sets the smooth field */
    public void setSmooth(boolean b)
    {smooth = b;}

    /** returns the size field (size in pixels of the diagrams found
     * in the tableau)
     */    
    public int getDiagramSize()
    {return size;}

    /** sets the size field (size in pixels of the diagrams found
     * in the tableau)
     */
    public void setDiagramSize(int size)
    {this.size = size;}

    /**
     * Defaults to five diagrams per line; no range check is made, so zero or negative values are
     * stored as given.
     */
    protected int no=5;
    
    /** returns the <code>no</code> field (nb of diagrams per line) */
    public int getDiagramsPerLine()
    {return no;}
    
    /** sets the <code>no</code> field (nb of diagrams per line) */        
    public void setDiagramsPerLine(int no)
    {this.no = no;}

    /**
     * Diagrams are laid out vertically unless set otherwise.
     */
    protected boolean horizontal=false;
    
    /** returns the <code>horizontal</code> field */
    public boolean isHorizontal()
    {return horizontal;}
    
    /** sets the <code>horizontal</code> field */        
    public void setHorizontal(boolean b)
    {horizontal = b;}
    
    /**
     * Java default false; debug output stays off until set.
     */
    protected boolean debug;
    protected boolean binary;
    protected boolean smooth;
    /**
     * Defaults to 0 pixels until setDiagramSize is called.
     */
    protected int size;
        
    
    
}
