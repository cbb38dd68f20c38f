package rwd.gui.editor.viewers;

import java.awt.Color;
import java.awt.Font;
import java.awt.Polygon;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.JComponent;

import rwd.abstractsyntax.eulerdiagram.Contour;
import rwd.abstractsyntax.spiderdiagram.Spider;
import rwd.concretesyntax.ConcreteDiagram;
import rwd.concretesyntax.ConcreteUnitaryDiagram;
import rwd.concretesyntax.DiagramChangeEvent;
import rwd.concretesyntax.DiagramItem;
import rwd.concretesyntax.DiagramObserver;
import rwd.concretesyntax.constraintdiagram.ConcreteArc;
import rwd.concretesyntax.constraintdiagram.ConcreteArcEnd;
import rwd.concretesyntax.constraintdiagram.ConcreteTextBox;
import rwd.concretesyntax.eulerdiagram.ConcreteContour;
import rwd.concretesyntax.eulerdiagram.ConcreteZone;
import rwd.concretesyntax.eulerdiagram.DecorationBox;
import rwd.concretesyntax.spiderdiagram.ConcreteSpiderFoot;
import rwd.concretesyntax.spiderdiagram.ConcreteSpiderLeg;
import rwd.gui.editor.ControlPanel;
import rwd.gui.editor.DiagramCanvas;
import rwd.gui.editor.History;

/** 
 *	A class to define a diagram viewer that can observe changes in a 
 *  concrete diagram and redraw.
 */
abstract class AbstractDiagramViewer 
	extends JComponent implements DiagramViewerInterface, DiagramObserver {
	/**
	 *	Constructs a basic AbstractDiagramViewer.
	 */	
	public AbstractDiagramViewer() {
		// Store the current history so it knows this viewer.
		_history.store(this);    
	}
	/**
	 *	Constructs an AbstractDiagramViewer and sets _diagram to cd.
	 * @param cd The ConcreteDiagram to set _diagram to.
	 */	
	public AbstractDiagramViewer(ConcreteDiagram cd) {
		// This runs before the field initialisers? No, Java runs field initialisers first, so the
		// default ConcreteDiagram created for _diagram is replaced here, even by null.
		_diagram = cd;
		// A null diagram is kept as given and not observed, and later calls that use _diagram will
		// then throw NullPointerException.
		if (_diagram != null) {
		    _diagram.addDiagramObserver(this);
		}
		// Store the current history so it knows this viewer.
		_history.store(this);    
	}
	
	/**
	 * Gets a ConcreteUnitaryDiagram called, s.
	 * @param s The label of the decoration box of the wanted diagram.
	 * @return The ConcreteUnitaryDiagram called s
	 */
	public ConcreteUnitaryDiagram getCUDCalled(String s) {
		ConcreteDiagram cd = getConcreteDiagram();
		
		// Assumes a diagram is set and that every unitary diagram has a decoration box with a
		// non-null label. If several share the label, whichever the set yields first is returned.
		// Returns null when none matches.
		Set unitaryDiags = cd.getConcreteUnitaryDiagrams();
		
		Iterator it = unitaryDiags.iterator();
		while (it.hasNext()) {
			ConcreteUnitaryDiagram cud = (ConcreteUnitaryDiagram) it.next();
			DecorationBox db = cud.getDecorationBox();
			
			if (db.getLabel().equals(s)) {
				return cud;
			}
		}
		
		return null;
	}
	
	/**
	 *	Draws the diagram that is stored in this AbstractDiagramViewer.
	 * @param cd The diagram to draw.
	 */	

	public void draw(ConcreteDiagram cd) {
	    _diagram = cd;
		if (_diagram != null) {
  		// Each call registers this viewer as an observer again, and the observer list of a diagram
  		// that has been replaced is left as it is.
  		_diagram.addDiagramObserver(this);
		}
		// _canvas is not set by this class, so it must be assigned before draw or redrawImage is
		// called.
		_canvas.drawImageNow();
	}
	
	/**
	 *	Redraws the canvas.
	 */	
	public void redrawImage() {
		_canvas.drawImageNow();
	}
	
	/**
	 * 	@deprecated	Use redrawImage().
	 */
	public void drawAgain() {
		  redrawImage();
	}
	
	/**
	 *	Draws text at point x, y on the <code>DiagramCanvas</code>.
	 *  @param label The text to be drawn.
	 *  @param x X coordinate.
	 *  @param y Y coordinate.
	 */
	public void drawString(String label, float x, float y) {
		_canvas.drawString(label, x, y);
	}
	
	/**
	 *	Adds the currently selected <code>DiagramItem</code> objects to
	 *  the clipboard, but does not delete them.
	 */
	public void copySelectedItems() {
		_clipboard = new ArrayList(getDiagramCanvas().getSelectedItems());
	}
	
	/**
	 *	Adds the currently selected <code>DiagramItem</code> objects to
	 *  the clipboard and deletes them.
	 */
	 public void cutSelectedItems() {
		// The copy must happen first, as the delete clears the selection.
		copySelectedItems();
		deleteSelectedItems();
	}
	

	/**
	 * Pastes the selected items.
	 */
	public void pasteSelectedItems() {
		// One copy is made per clipboard item, all at the same cursor point.
		Iterator i = _clipboard.iterator();
		while (i.hasNext()) {
			DiagramItem item = (DiagramItem)i.next();
			paste(item);
		}
	}
	
	/**
	 * Pastes a given item at the current canvas position.
	 * @param item DiagramItem to paste.
	 */	
	protected void paste(DiagramItem item) {
		// Current canvas coordinates are cast to int, so fractional positions are truncated.
		int x = (int)getDiagramCanvas().getCurrentX(); 
		int y = (int)getDiagramCanvas().getCurrentY();
		// Item types not listed below are ignored without any message.
		if (item instanceof DecorationBox) {
			DecorationBox oldBox = (DecorationBox)item;			
			String label = oldBox.getLabel();
			Polygon oldPoly = oldBox.getPolygon();
			String newLabel = newName(oldBox.getLabel());
			int dy = oldPoly.getBounds().height;
			int dx = oldPoly.getBounds().width;
			
			// The pasted box keeps the old bounds' width and height, with its top-left corner at
			// the cursor. A 40 by 20 box pasted at (100, 50) spans (100, 50) to (140, 70).
			Polygon newPoly = new Polygon(new int[] {x, x+dx, x+dx, x}, 
										 new int[] {y, y, y+dy, y+dy}, 4);
			DecorationBox newBox = new DecorationBox(newLabel, newPoly);
			add(newBox);
		}
        else if (item instanceof ConcreteContour) {
			ConcreteContour oldContourPoly = (ConcreteContour)item;
			Polygon oldPoly = oldContourPoly.getPolygon();
			String newLabel = newName(oldContourPoly.getLabel());
            Contour newContour = Contour.getContour(newLabel);
			int npoints = oldPoly.npoints;
			int xg = 0, yg = 0;
			for (int i = 0; i < npoints; i++) { 
				xg += oldPoly.xpoints[i]; 
				yg += oldPoly.ypoints[i]; 
			}
			int[] xpoints = new int[npoints];
			int[] ypoints = new int[npoints];
			// Integer division truncates the centroid toward zero, so for points x = 0, 5, 10, 11
			// the sum 26 over 4 gives 6. An empty polygon (npoints == 0) throws
			// ArithmeticException here.
			xg /= oldPoly.npoints; yg /= oldPoly.npoints;
			// The vertex average is moved onto the cursor, so a pasted contour is centred on the
			// current canvas position rather than anchored at a corner.
			int dx = x - xg; int dy = y - yg;
			for (int i = 0; i < npoints; i++) {
				xpoints[i] = oldPoly.xpoints[i] + dx;
				ypoints[i] = oldPoly.ypoints[i] + dy;
			}
			Polygon newPoly = new Polygon(xpoints, ypoints, npoints);
			ConcreteContour newContourPoly = new ConcreteContour(newContour, newPoly);
			add(newContourPoly);
		}
		else if (item instanceof ConcreteSpiderLeg) {
			ConcreteSpiderLeg oldLeg = (ConcreteSpiderLeg)item;
			
			ConcreteSpiderFoot oldSource = oldLeg.getSource();
			ConcreteSpiderFoot oldTarget = oldLeg.getTarget();
			int oldType = oldLeg.getType();
			int newType = oldType;
			
			// New feet get an empty label. The leg's type and the feet's types are copied, but
			// their colours, fonts and labels are not.
			ConcreteSpiderFoot newSource = new ConcreteSpiderFoot("", 
				oldSource.getType());
			newSource.setLocation(x, y);
			
			ConcreteSpiderFoot newTarget = new ConcreteSpiderFoot("", 
				oldTarget.getType());
			// The target keeps its offset from the source. A source at (10, 10) and target at (30,
			// 25), pasted at (100, 100), give a new target at (120, 115).
			newTarget.setLocation(
				x + oldTarget.getX() - oldSource.getX(), 
				y + oldTarget.getY() - oldSource.getY());
				
			ConcreteSpiderLeg newLeg = 
				new ConcreteSpiderLeg("", newSource, newTarget, newType);
			add(newLeg);
		}
		else if (item instanceof ConcreteSpiderFoot) {
			ConcreteSpiderFoot oldFoot = (ConcreteSpiderFoot)item;
			int oldType = oldFoot.getType();
			int newType = oldType;
			int newX = x;
			int newY = y;
			ConcreteSpiderFoot newFoot = new ConcreteSpiderFoot("", newType);
			newFoot.setLocation(newX, newY);
			add(newFoot);
		}
		else if (item instanceof ConcreteArc) {
			ConcreteArc oldArc = (ConcreteArc)item;
			int oldType = oldArc.getType();
			ConcreteArcEnd oldStart = oldArc.getStart();
			ConcreteArcEnd oldEnd = oldArc.getEnd();
			int newType = oldType;
			ConcreteArcEnd newStart = new ConcreteArcEnd(x, y);
			// The end keeps the old start-to-end offset, with the start moved onto the cursor.
			ConcreteArcEnd newEnd = new ConcreteArcEnd(
				x + oldEnd.getX() - oldStart.getX(),
				y + oldEnd.getY() - oldStart.getY());
			
			ConcreteArc newArc = new ConcreteArc(newStart, newEnd, newType);
			// Ends are attached before the arc is added, so attachment looks only at items already
			// in the diagram.
			newArc.attachEnds(this); // might attach...
			
			add(newArc);
		}
		else if (item instanceof ConcreteTextBox) {
			ConcreteTextBox oldTextBox = (ConcreteTextBox)item;
			int oldType = oldTextBox.getBoxType();
			String oldText = oldTextBox.getText();
	
			ConcreteTextBox newTextBox = new ConcreteTextBox(oldType, x, y,
														oldText);
			add(newTextBox);
		}
	}
		        
	// For the naming of pasted elements.
	protected long _staticNo = 0;
 
	/**
	 * Provides a new unique name for a pasted element.
	 * @param name The name of the item that is being pasted.
	 * @return The name of that item, but unique.
	 */
	protected String newName(String name) {
		// The counter belongs to each viewer instance and is never reset. Two viewers can
		// therefore both produce "A_0" for the same label. A null name yields "null_0".
		return "" + name + "_" + (_staticNo++);
	}
		
	/**
	 *	Deletes the selected <code>DiagramItem</code> objects.
	 */
	public void deleteSelectedItems() {
		Iterator i = getDiagramCanvas().getSelectedItems().iterator();
		while (i.hasNext()) {
			DiagramItem item = (DiagramItem)i.next();
			// Items are removed one by one without history, and a single state is stored
			// afterwards, so one undo restores the whole deleted group.
			removeWithoutHistory(item);
		}
		// Deselecting happens after removal so the iteration above runs over an unchanged
		// selection.
		getDiagramCanvas().deselect();
		// Redraw the images.
 		repaint();
		_history.store(this);
	}
 
	/**
	 *	Undoes an action (if possible).
	 */
	public void undo() {
       _history.undo(this);
	}
	
	/**
	 *	Redoes an action (if possible).
	 */
	public void redo() {
       _history.redo(this);
	}
	
	/**
	 * Changes the type of the selected diagram item(s), switching through some
	 * small number of types.
	 */
	public void changeType() {
		// Every item is cycled before history is stored once, so a multi-item type change undoes
		// in a single step.
		Collection selectedItems = getDiagramCanvas().getSelectedItems();
		if (selectedItems == null) {
			return;
		}
		
		Iterator i = selectedItems.iterator();
		
		while (i.hasNext()) {
			DiagramItem item = (DiagramItem) i.next();
			changeType(item);
		}
		_history.store(this);
	}
	
	/**
	 * Changes the type of a diagram item.
	 * @param selectedItem DiagramItem whose type to change.
	 */
	protected void changeType(DiagramItem selectedItem) {
		// A null item returns before the redraw, whereas every other item triggers a redraw and
		// repaint even when its type is not handled.
		if (selectedItem == null) {
			return;
		}
		if (selectedItem instanceof ConcreteSpiderFoot) {
			// Switch through ConcreteSpiderFoot types 1..3.
			ConcreteSpiderFoot foot = (ConcreteSpiderFoot)selectedItem;
			// Types cycle 1, 2, 3, 1. A value outside 1..3 is only incremented and never wraps.
			if (foot.getType() == 3) {
				foot.setType(1);
			} else {
				foot.setType(foot.getType() + 1);
			}	
		} else if (selectedItem instanceof ConcreteSpiderLeg) {
			// Switch through ConcreteSpiderLeg types 1..3.
			ConcreteSpiderLeg leg = (ConcreteSpiderLeg)selectedItem;
			if (leg.getType() == 3) {
				leg.setType(1);
			} else {
				leg.setType(leg.getType() + 1);
			}	
		} else if (selectedItem instanceof ConcreteArc) {
			// Switch through ConcreteArc types 1..2.
			ConcreteArc arc = (ConcreteArc)selectedItem;
			// Arc types cycle 1, 2, 1. A value above 2 keeps growing.
			if (arc.getType() == 2) {
				arc.setType(1);
			} else {
				arc.setType(arc.getType() + 1);
			}
		} else if (selectedItem instanceof ConcreteTextBox) {
			// Switch through ConcreteTextBox types 1..2.
			ConcreteTextBox textBox = (ConcreteTextBox)selectedItem;
			if (textBox.getBoxType() == 2) {
				textBox.setBoxType(1);
			} else {
				textBox.setBoxType(textBox.getBoxType() + 1);
			}
		}
		// Redraw the image.
		redrawImage();
		// Update graphics on screen.
		repaint();
	}
	
	/**
	 *	Adds a (non-spider) <code>DiagramItem</code> to the diagram and stores the history.
	 *
	 * @param item The <code>DiagramItem</code> to be added.
	 */
	public void add(DiagramItem item) {
		addWithoutHistory(item);
		_history.store(this);
   }

	/**
	 *	Adds a (non-spider) <code>DiagramItem</code> to the diagram, WITHOUT 
     * storing the history.
	 *
	 * @param item The <code>DiagramItem</code> to be added.
	 */
	public void addWithoutHistory(DiagramItem item) {				
		// Item types not matched here are silently not added, but add() still stores a history
		// entry for them.
		if (item instanceof DecorationBox) {
			_diagram.addDecorationBox((DecorationBox)item);
		}
		else if (item instanceof ConcreteContour) {
			addConcreteContour((ConcreteContour)item);
		}		
		else if (item instanceof ConcreteSpiderLeg) {
			_diagram.addConcreteLeg((ConcreteSpiderLeg)item);
		}
		else if (item instanceof ConcreteSpiderFoot) {
			_diagram.addConcreteFoot((ConcreteSpiderFoot)item);
		}
		else if (item instanceof ConcreteArc) {
			_diagram.addArc((ConcreteArc)item);
		}
		else if ( item instanceof ConcreteTextBox) {
			_diagram.addTextBox((ConcreteTextBox)item);
		}
	}
	
	/**
	 *	Adds a <code>Spider</code> to the diagram and stores the history.
	 *
	 * @param zoneAreas An array list of zones (not used here).
	 *
	 * @param spider The <code>Spider</code> to be added.
	 */
	public void addSpider(ArrayList zoneAreas, Spider spider) {
		// Stores the spider in the abstract diagram only. zoneAreas is not read.
		_diagram.addAbstractSpider(spider);     			
		_history.store(this);
	}
	
    /** 
     * Removes a diagram item and stores the history.
     * @param item The <code>DiagramItem</code> to be removed.
     */
    public void remove(DiagramItem item) {
         removeWithoutHistory(item);
	    _history.store(this);
	}

	/**
     *	Removes a <code>DiagramItem</code> from the diagram, WITHOUT 
     * storing the history. (Called internally when a group is to be removed).
     * 
     *  @param item <code>DiagramItem</code> to be removed.
	 */
	protected void removeWithoutHistory(DiagramItem item) {
		// Remove item.
		if (item instanceof DecorationBox) {
			_diagram.removeDecorationBox((DecorationBox)item);
		}
		else if (item instanceof ConcreteContour) {
			_diagram.removeConcreteContour((ConcreteContour)item);
		}
		else if (item instanceof ConcreteSpiderLeg) {
			_diagram.removeConcreteLeg((ConcreteSpiderLeg)item);
		}
		else if (item instanceof ConcreteSpiderFoot) {
			// Once the foot is gone, legs that refer to it by source or target are also removed.
			// The match is by reference, so only legs holding this exact foot object are affected.
			_diagram.removeConcreteFoot((ConcreteSpiderFoot)item);
			// Also remove any legs attached to this foot, through the
			// iterator to avoid ConcurrentModificationException.
			Iterator legIt = _diagram.getFeetAndLegsSet().getLegs().iterator();
			while (legIt.hasNext()) { 
				ConcreteSpiderLeg leg = (ConcreteSpiderLeg)legIt.next();
				if (leg.getSource() == item || leg.getTarget() == item) {
					// Removing through the iterator keeps the walk over the legs list valid while
					// it shrinks.
					legIt.remove();
					// This runs after the iterator removal, so removeConcreteLeg receives a leg
					// that may already be absent from that list.
					_diagram.removeConcreteLeg(leg);
				}
			}
		}
		else if (item instanceof ConcreteArc) {
			_diagram.removeArc((ConcreteArc)item);
		}
		else if (item instanceof ConcreteTextBox) {
			_diagram.removeTextBox((ConcreteTextBox)item);
		}
	}
        
	/** 
	 *	The returns a list of all the concrete zones in the current diagram.
     *
     *  @return <code>ArrayList</code> An arraylist of all the concrete zones.
	 */
	public abstract ArrayList getAllConcreteZones();

	/** 
	 *	Adds a contour and its associated label to the concrete diagram.
	 *
	 *	@param cp The contour to add.
	 */
	public void addConcreteContour(ConcreteContour cp) {
		_diagram.addConcreteContour(cp);
	}
    
    /** 
     *	Removes a contour and its associated label from the concrete diagram.
     *
     *	@param cp The contour to remove.
     */
    public void removeConcreteContour(ConcreteContour cp) {
        _diagram.removeConcreteContour(cp);
    }
    
	public ArrayList getVisibleConcreteZones() {
		// Returns a fresh list, so callers may change it without affecting the diagram's zones.
		return new ArrayList(_diagram.getVisibleConcreteZones());
	}	
	
	/**
	 *	Returns the nearest item to the point x, y.
     *
     *  @param x X coordinate.
     *  @param y Y coordinate.
     *
	 *	@return DiagramItem The nearest item, or <code>null</code>
	 *  if there isn't one.
	 */
	public DiagramItem getNearestItem(float x, float y) {
		// Rectangle of suitable size.
		int rectSize = 350;
		// The probe square has a half-size of 350, so a click at (0, 0) tests the area from (-350,
		// -350) to (350, 350). Any item that touches it can match, which means the first hit wins,
		// not the closest one.
		Rectangle2D rect = new Rectangle2D.Float(x - rectSize, y - rectSize, 
			2 * rectSize, 2 * rectSize);
			
		// If there are several polygons, the first one that matches is 
		// returned (not necessarily the nearest one).
			
		// synchronized block to avoid ConcurrentModificationException...
		Set polygonSet = _diagram.getConcreteContours();
			
		if (polygonSet != null) {
			// Locks the contour set while it is iterated. This only guards against other code that
			// synchronizes on the same set.
			synchronized (polygonSet) {				
				// Spiders are checked first.
				ArrayList feet = _diagram.getFeetAndLegsSet().getFeet();  
				for (int i = 0; i < feet.size(); i++) {
					ConcreteSpiderFoot foot = (ConcreteSpiderFoot)feet.get(i);
					Shape shape = foot.getShape();
					if (shape.intersects(rect)) {
						return foot;
					}
				}
				Iterator i = polygonSet.iterator();
				while (i.hasNext()) {	
					ConcreteContour cp = (ConcreteContour)i.next();
					Polygon p = cp.getPolygon();
					// Clears the polygon's cached bounds, because its points may have been changed
					// in place since the bounds were last computed.
					p.invalidate();
					if (p.contains(rect) || p.intersects(rect)) {
						return cp;
					}	
				}
			}
		}
		return null;
	}
	
	/** 
	 * Looks at all the arcs stored by this viewer, trying to attach 
     * their ends to the diagram.
	 */
	public void attachArcs() {
	    // Attaches the ends of every arc in the diagram, not only the selected ones.
	    ArrayList arcs = _diagram.getArcSet().getArcs();
		for (int i = 0; i < arcs.size(); i++) {
			ConcreteArc arc = (ConcreteArc)arcs.get(i);
			arc.attachEnds(this); 
		}
	}
	
	/** 
	 * Updates a concrete diagram, refreshing its zones to take account of a 
	 * <code>DiagramChangeEvent</code>.
	 *
	 *  @param cd The concrete diagram to update.
	 *  @param e The <code>DiagramChangeEvent</code>.
	 */
	public void update(ConcreteDiagram cd, DiagramChangeEvent e) {
		// A null diagram is ignored, so events with no source diagram cause no refresh.
		if (cd == null) {
			return;
		}
		
		// Every change event regenerates the zones using this viewer's _smoothed field. That field
		// is separate from the canvas's smoothed flag that getSmoothed reads.
		cd.refreshZones(_smoothed);
	}
	
	/**
	 * Gets the title of the window currently being viewed.
	 * 
	 * @return	Title of window.
	 */
	 public String getTitle() {
		return _title;
	}

	/** 
	 * Sets the title of this viewer.
	 * 
	 * @param title The title for this viewer.
	 */
	public void setTitle(String title) {
		_title = title;
	}
	
	/**
	 *	Gets the concrete diagram being viewed by this diagram viewer.
	 *
	 * @return The concrete diagram being viewed by this diagram viewer.
	 */
	 public ConcreteDiagram getConcreteDiagram() {
		return _diagram;
	}
			
	/**
	 *	Sets the concrete diagram being viewed by this diagram viewer.
	 *
	 * @param _diagram The concrete diagram to be viewed by this 	
     * diagram viewer.
       * @see AbstractDiagramViewer#getConcreteDiagram()
	 */
	public void setConcreteDiagram(ConcreteDiagram _diagram) {
		// Unlike the constructor and draw, this does not register the viewer as an observer, so
		// changes to the new diagram will not trigger zone refreshes.
		this._diagram = _diagram;
	}
	
	/**
	 *	Gets the contradiction zones in the viewed diagram.
	 *
	 * @return The set of contradiction zones in the viewed diagram.
	 */
	 public Set getContradictionZones() {
		return _contZones;
	}
			
	/**
	 *	Sets a new set of contradiction zones.
	 *
	 * @param contZones The contradiction zones to be viewed by this 	
     * diagram viewer.
       * @see AbstractDiagramViewer#getContradictionZones()
	 */
	public void setContradictionZones(Set contZones) {
		_contZones = contZones;
	}
	
	/**
	 *	Gets the <code>DiagramCanvas</code> on which the diagram is drawn.
	 *
	 * @return The <code>DiagramCanvas</code> on which the diagram is drawn.
	 */
	public DiagramCanvas getDiagramCanvas() {
		return _canvas;
	}

	/**
	 *	Gets the <code>ControlPanel</code> on which the control panels are drawn.
	 *
	 * @return The <code>ControlPanel</code> on which the control panels are 
     * drawn.
	 */
	public ControlPanel getControlPanel() {
		return _controls;
	}
		
	/**
	 *	Gets the <code>History</code> object for this viewer.
	 *
	 * @return The <code>History</code> object for this viewer.
	 */
	public History getHistory() {
		return _history;
	}
	
	/**
	 * Gets whether this diagram viewer contains a smoothed diagram or not.
	 * 
	 * @return boolean True if it does, or false if it doesn't.
	 */
	public boolean getSmoothed() {
		// With no canvas this reports false, even when setSmoothed(true) has set _smoothed.
		if (_canvas == null) {
			return false;
		} else {
			return _canvas.getSmoothed();
		}
	}
	
	/**
	 *	Sets whether this diagram viewer contains a smoothed diagram or not.
	 *
	 * @param smoothed True if it does, or false if it doesn't.
	 */
	public void setSmoothed(boolean smoothed) {
		_smoothed = smoothed;
		// The smoothed value is always recorded locally, even when there is no canvas to pass it
		// to.
		if (_canvas == null) {
			return;
		} else {
			_canvas.setSmoothed(smoothed);
		}
		
	}
	
	/**
	 *	Sets the motion flag of this diagram viewer.
	 *
	 * @param b The new value of the motion flag.
	 */
	public void setMotionFlag(boolean b) {
		_motionFlag = b;
	}
	
	/** 
	 * Gets the motion flag of this diagram viewer.
	 * @return boolean The value of the motion flag.
	 */
	public boolean getMotionFlag() {
		return _motionFlag;
	}
	
	/** 
	 *	Sets the background colour of currently selected 
     * <code>ConcreteZone</code> objects.
	 *
	 *	@param color The colour to set the background to.
	 */
	public void setBackColor(Color color) {
		// History is stored both before and after the change. Early returns leave a single entry
		// holding the unchanged state.
		_history.store(this);
		if (_canvas == null) {
			return;
		}
		
		Collection selectedItems = _canvas.getSelectedItems();
		if (selectedItems == null) {
			return;
		}
		
		Iterator i = selectedItems.iterator();
		
		while (i.hasNext()) {
			DiagramItem item = (DiagramItem) i.next();
			
			if (item == null) {
				continue;
			}
			
			// Only zones take a background colour; other selected items are skipped.
			if (!(item instanceof ConcreteZone)) {
				continue;
			}
			
			ConcreteZone cz = (ConcreteZone) item;
					
			System.out.println("colouring " + cz.toString() + "" + 
				cz.hashCode() + " color " + color);
				
			cz.setBackColor(color);
	    }
		_history.store(this);
	}
	
	/** 
	 *	Sets the foreground colour of currently selected 
     * <code>DiagramItem</code> objects.
	 *
	 *	@param color The colour to set the foreground to.
	 */
	public void setForeColor(Color color) {
		_history.store(this);
		if (_canvas == null) {
			return;
		}
		
		Collection selectedItems = _canvas.getSelectedItems();
		if (selectedItems == null) {
			return;
		}
		
		Iterator i = selectedItems.iterator();
		
		while (i.hasNext()) {
			DiagramItem item = (DiagramItem) i.next();
			if (item != null) {
				item.setForeColor(color);
			}
	    }
		_history.store(this);
	}

	/** 
	 *	Sets the font of currently selected 
     * <code>DiagramItem</code> objects.
	 *
	 *	@param font	The font to set the diagram to.
	 */
	public void setFont(Font font) {
		_history.store(this);
		if (_canvas == null) {
			return;
		}
		
		Collection selectedItems = _canvas.getSelectedItems();
		if (selectedItems == null) {
			return;
		}
		
		Iterator i = selectedItems.iterator();
		
		while (i.hasNext()) {
			DiagramItem item = (DiagramItem) i.next();
			if (item != null) {
				item.setFont(font);
			}
	    }
		_history.store(this);
	}

	/** 
	 *	Sets the label of currently selected 
     * <code>DiagramItem</code> objects.
	 *
	 *	@param label	The label to set the item to.
	 */
	public void setLabel(String label) {
		_history.store(this);
		
		if (_canvas == null) {
			return;
		}
		
		Collection selectedItems = _canvas.getSelectedItems();
		if (selectedItems == null) {
			return;
		}
		
		Iterator i = selectedItems.iterator();
		
		while (i.hasNext()) {
			DiagramItem item = (DiagramItem) i.next();
			if (item != null) {
				item.setLabel(label);
			}
	    }

		_history.store(this);
	}

	/** 
	 *	Sets the line thickness of currently selected 
     * <code>DiagramItem</code> objects.
	 *	@param thickness The value to set the line thickness to.
	 */
	public void setThickness(float thickness) {
		_history.store(this);
		
		if (_canvas == null) {
			return;
		}
		
		Collection selectedItems = _canvas.getSelectedItems();
		if (selectedItems == null) {
			return;
		}
		
		Iterator i = selectedItems.iterator();
		
		while (i.hasNext()) {
			DiagramItem item = (DiagramItem) i.next();
			if (item != null) {
				item.setThickness(thickness);
			}
	    }

		_history.store(this);
	}
	
	/**
	 * Fits the width of the panes to the given width.
	 * @param width Width against which to fit.
	 */	
	public abstract void fitToWidth(int width);
	
	/**
	 * The DecorationBox doesn't necessarily have to go above the zones, so let
	 * it be anywhere we like.
	 * @param zones Set of zones around which we want a box.
	 * @param vertOverlap Amount of vertical overlap needed to make us a box.
	 * @return DecorationBox Note: this just does the box, won't necessarily add
	 * it neatly...
	 */
	public abstract DecorationBox getBoxAround(Set zones, double vertOverlap);

	/** 
	 *  <code>String</code> holding the name of the diagram currently being
	 *  viewed.
	 */
	protected String _title = "Untitled diagram";
	
	/**
	 *	Boolean corresponding to whether the viewer is smoothing (drawing
	 *  curves) or not.
	 */
	protected boolean _smoothed = false;
		
	/** Used to determine whether the window can be changed, or is just 
	 *  for viewing.
	 */
	protected boolean _justForViewing = false;
		
	/**
	 *	The <code>DiagramCanvas</code> on which the diagram is drawn.
	 */
	protected DiagramCanvas _canvas;
		
	/**
	 *	The <code>ControlPanel</code> on which the control panels are drawn.
	 */
	protected ControlPanel _controls;
		
	/**
	 *	The <code>History</code> for this viewer.
	 */
	protected History _history = new History();
	
	/**
	 *	The <code>ConcreteDiagram</code> object that is being viewed by this 
     * viewer.
	 */
	protected ConcreteDiagram _diagram = new ConcreteDiagram();

	/** Any contradiction zones are stored in this set, rather than 
     * in the concretediagram.
 	*/
	protected Set _contZones = new TreeSet();
		
	/**
	 *	Object to store (cut or copied) <code>DiagramItem</code> objects.
	 */
	protected Collection _clipboard = new ArrayList();

	/** Motion flag of this viewer.
	 */
	protected boolean _motionFlag = false;
			
}
