/*
 * Provides the right-click menu of tableau rules. The constructor creates one disabled item per
 * rule and attaches to each a listener sharing the same ETableauImpl. That listener reads the
 * tableau's selectedNode at click time. validateItems then enables the items that suit the
 * currently selected node, according to whether it holds an ENode, a Diagram or something else.
 */
package rwd.tableaux.semantic;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;

import rwd.abstractsyntax.spiderdiagram.Diagram;

class RulePopupMenu extends JPopupMenu {
    
	public RulePopupMenu(ETableauImpl tableau)
	{
		// Setup is kept in a protected method so a subclass can override how items are built.
		init(tableau);
	}


	protected void init(ETableauImpl tableau)
	{
		// The tableau must be set before validateItems runs, because validateItems reads its
		// selection and options.
		this.tableau = tableau;
		// initialise all menu items
		expand = makeItem("Expand compound diagram");
		// The order of the add calls is the top-to-bottom order of the menu.
		add(expand);
		expand.addActionListener(new ExpandListener(tableau));
		
		expandAll = makeItem("Expand all compound diagrams");
		add(expandAll); 
		expandAll.addActionListener(new ExpandAllListener(tableau));
		
		equaliseContours = makeItem("Equalise contours");
		add(equaliseContours); 
		equaliseContours.addActionListener(
				new EqualiseContoursListener(tableau));
		
		equaliseZones = makeItem("Equalise zones");
		add(equaliseZones); 
		equaliseZones.addActionListener(new EqualiseZonesListener(tableau));
		
		equaliseDiagrams = makeItem("Equalise diagrams");
		add(equaliseDiagrams); 
		equaliseDiagrams.addActionListener(
			new EqualiseDiagramsListener(tableau));
		
		addContours = makeItem("Add contours");
		add(addContours); 
		addContours.addActionListener(new AddContoursListener(tableau));
		
		addZone = makeItem("Add zone");
		add(addZone); 
		addZone.addActionListener(new AddZoneListener(tableau));
		
		splitSpiders = makeItem("Split spiders");
		add(splitSpiders); 
		splitSpiders.addActionListener(new SplitSpidersListener(tableau));
		
		splitSpider = makeItem("Split a spider");
		add(splitSpider); 
		splitSpider.addActionListener(new SplitSpiderListener(tableau));
		
		negation = makeItem("Negate unitary diagrams");
		add(negation); 
		negation.addActionListener(new NegationListener(tableau));
	}
	
	
	protected JMenuItem makeItem(String name)
	{
		JMenuItem item = new JMenuItem(name);
		// Items start disabled, so nothing can be chosen until validateItems has set their states.
		item.setEnabled(false);
		return item;
	}
	
	
	/**
	 *  Enables only the items which make sense for the selected node.
	 *  
	 */
	protected void validateItems()
	{
	    Object selectedNode = tableau.selectedNode;
	    // When the selection is not a tree node, the method returns without touching any item, so
	    // the previous enabled states remain.
	    if (! (selectedNode instanceof DefaultMutableTreeNode)) return;
	    if (selectedNode == null) return;
	    Object userObject = ((DefaultMutableTreeNode)selectedNode).
	    	getUserObject();
	    
		// if the node is an enriched node...
	    if (userObject instanceof ENode) {
	        ENode en = (ENode)userObject;
	        // Debug mode enables every item whatever the node's state; each listener still applies
	        // its own guard, so an enabled item may do nothing, e.g. expanding a node with only
	        // literals.
	        if (tableau.opts.isDebug()) {
	            expand.setEnabled(true);
	            expandAll.setEnabled(true);
	            equaliseContours.setEnabled(true);
	            equaliseZones.setEnabled(true);
	            equaliseDiagrams.setEnabled(true);
	            addContours.setEnabled(true);
	            addZone.setEnabled(true);
	            splitSpiders.setEnabled(true);
	            splitSpider.setEnabled(true);
	            negation.setEnabled(true);
	            return;
	        }
	        // if all diagrams are literals then...
	        if (en.allDiagramsAreLiterals()) {
	            
	            expand.setEnabled(false);
	            expandAll.setEnabled(false);
	            
	            // if the case is obvious...
	            if (en.isObviousCase()) {
	                // An obvious case gets no rule at all, which leaves every item disabled.
	                equaliseContours.setEnabled(false);
	                equaliseZones.setEnabled(false);
	                equaliseDiagrams.setEnabled(false);
	                addContours.setEnabled(false);
	                addZone.setEnabled(false);
	                splitSpiders.setEnabled(false);
	                splitSpider.setEnabled(false);
					negation.setEnabled(false);
	            } else {
	                // The five equalising and adding rules depend on the same test: they are
	                // offered only while the diagrams are not all equalised.
	                equaliseContours.setEnabled(
	                        ! en.allDiagramsAreEqualised());
	                equaliseZones.setEnabled(
	                        ! en.allDiagramsAreEqualised());
	                equaliseDiagrams.setEnabled(
	                        ! en.allDiagramsAreEqualised());
	                addContours.setEnabled(
	                        ! en.allDiagramsAreEqualised());
	                addZone.setEnabled(
	                        ! en.allDiagramsAreEqualised());
	                // Both split items are offered while at least one spider has more than one
	                // foot.
	                splitSpiders.setEnabled(
	                        ! en.allSpidersHaveOneFoot());
	                splitSpider.setEnabled(
	                        ! en.allSpidersHaveOneFoot());
					negation.setEnabled(en.containsNot());
	            }
	        } else if (! en.allDiagramsAreLiterals()) {
	            expand.setEnabled(true);
	            expandAll.setEnabled(true);
	            equaliseContours.setEnabled(false);
	            equaliseZones.setEnabled(false);
	            equaliseDiagrams.setEnabled(false);
	            addContours.setEnabled(false);
	            addZone.setEnabled(false);
	            splitSpiders.setEnabled(false);
	            splitSpider.setEnabled(false);
				negation.setEnabled(false);
	        }
	        
	    } else if (userObject instanceof Diagram) {
	        // For a node holding a single Diagram, only adding contours or a zone and splitting
	        // spiders are offered.
	        expand.setEnabled(false);
            expandAll.setEnabled(false);
            equaliseContours.setEnabled(false);
            equaliseZones.setEnabled(false);
            equaliseDiagrams.setEnabled(false);
            addContours.setEnabled(true);
            addZone.setEnabled(true);
            splitSpiders.setEnabled(true);
            splitSpider.setEnabled(true);
			negation.setEnabled(false);	        
	    } else {
	        // Any other user object, including null, disables every item.
	        expand.setEnabled(false);
	        expandAll.setEnabled(false);
	        equaliseContours.setEnabled(false);
	        equaliseZones.setEnabled(false);
	        equaliseDiagrams.setEnabled(false);
	        addContours.setEnabled(false);
	        addZone.setEnabled(false);
	        splitSpiders.setEnabled(false);
	        splitSpider.setEnabled(false);
			negation.setEnabled(false);	        
	    }
	}


	/**
	 * One field per rule, so validateItems can set each item's state separately.
	 */
	protected JMenuItem expand;
	protected JMenuItem expandAll;
	protected JMenuItem equaliseContours;
	protected JMenuItem equaliseZones;
	protected JMenuItem equaliseDiagrams;
	protected JMenuItem addContours;
	protected JMenuItem addZone;
	protected JMenuItem splitSpiders;
    protected JMenuItem splitSpider;
    protected JMenuItem negation;
	protected ETableauImpl tableau;
    
}
