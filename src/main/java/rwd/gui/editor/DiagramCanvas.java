/*
 * Draws a diagram into an offscreen image and turns mouse, wheel and key input into edits of that
 * diagram. All drawing goes through repaintImage, which fills the image layer by layer from the
 * viewer's concrete diagram using the shared Graphics2D _g under _transform; paintComponent then
 * copies the clipped part of that image to the screen. Input handlers turn pixel positions into
 * model coordinates by dividing by _scale and subtracting the translation. Between press, drag and
 * release they keep gesture state in fields, such as the press point, a pending leg or a resize
 * preview, and then redraw. getEPS and getBufferedImage reuse the same drawing by pointing _g at
 * another graphics for one pass and then restoring it.
 */
package rwd.gui.editor;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.swing.JComponent;

import org.jibble.epsgraphics.EpsGraphics2D;

import rwd.abstractsyntax.eulerdiagram.Zone;
import rwd.concretesyntax.ConcreteDiagram;
import rwd.concretesyntax.DiagramItem;
import rwd.concretesyntax.constraintdiagram.ConcreteArc;
import rwd.concretesyntax.constraintdiagram.ConcreteArcEnd;
import rwd.concretesyntax.constraintdiagram.ConcreteTextBox;
import rwd.concretesyntax.eulerdiagram.ConcreteContour;
import rwd.concretesyntax.eulerdiagram.ConcreteZone;
import rwd.concretesyntax.eulerdiagram.DecorationBox;
import rwd.concretesyntax.spiderdiagram.ConcreteSpiderFoot;
import rwd.concretesyntax.spiderdiagram.ConcreteSpiderLeg;
import rwd.gui.editor.listeners.DrawNewArcListener;
import rwd.gui.editor.listeners.DrawNewBoxListener;
import rwd.gui.editor.listeners.DrawNewContourListener;
import rwd.gui.editor.listeners.DrawNewFootListener;
import rwd.gui.editor.listeners.DrawNewLegListener;
import rwd.gui.editor.listeners.DrawNewTextListener;
import rwd.gui.editor.viewers.DiagramViewerInterface;
import rwd.utilities.AreaRWD;

////////////////////////////////////////////////////////////////
////  DiagramCanvas.java
////
////  DiagramViewer offscreen image management
////
public class DiagramCanvas extends JComponent implements MouseMotionListener, MouseListener, MouseWheelListener, KeyListener {
	/** 
	 *  This is the main canvas for painting the diagram, attached to 
	 *  the diagram viewer.
	 */
	// strokes for different line thicknesses
	public static BasicStroke THIN = new BasicStroke(8.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND);
	/**
	 * Widths are in model units and are drawn under _transform, so at the starting scale of 0.1
	 * the 30-unit DEFAULT comes out 3 pixels wide and THICK comes out 15.
	 */
	public static BasicStroke DEFAULT = new BasicStroke(30.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND);
	public static BasicStroke THICK = new BasicStroke(150.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND);
	/**
	 * STROKE is static, so every canvas shares it; repaintImage resets _g to it after drawing with
	 * the per-item strokes.
	 */
	public static BasicStroke STROKE = DEFAULT;
	
	
	/**
	 * With justForViewing true only the resize listener is attached, so the canvas draws but takes
	 * no mouse, wheel or key input; the popup menu is built either way.
	 */
	public DiagramCanvas(DiagramViewerInterface viewer, boolean justForViewing) {
		_viewer = viewer;
		_popup = new EditPopupMenu(_viewer);
		setBackground(Color.white);
		setOpaque(true);
		addComponentListener(new CanvasResizeListener(this));
		if (!justForViewing) {
			addMouseMotionListener(this);
			addMouseListener(this);
			addMouseWheelListener(this);
			addKeyListener(this);
		}
	}
	public DiagramCanvas(DiagramViewerInterface viewer) {
		this(viewer, false);
	}
	/** 
	 * Destroy current image when the canvas is resized
	 */
	public synchronized void scrapImage() {
		// Dropping the image makes the next initImage build one at the current size;
		// CanvasResizeListener calls this just before drawImageNow.
		_image = null;
	}

	/** 
	 * Prepare an image if required
	 */
	public synchronized void initImage() {
		if (_image == null) {
			try {
				// createImage can throw for a zero-sized component; then _image stays null and the
				// rest of the setup waits for a later call.
				_image = createImage(getWidth(), getHeight());
			} catch(IllegalArgumentException x) {
				System.out.println("image not ready");
				x.printStackTrace();
			}
			if (_image != null) {
				// A fresh Graphics has the identity transform, so rescaleTransform below must run
				// after it is made, or drawing would ignore zoom and scroll.
				_g = (Graphics2D) _image.getGraphics();
				_g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
						RenderingHints.VALUE_ANTIALIAS_ON);
				// clear with white
				_g.setColor(Color.white);
				// This clear is in pixel units, since the transform is not set yet.
				_g.fillRect(0,0,getWidth(),getHeight());
				_g.setStroke(STROKE);
				rescaleTransform();
				repaint();
			}
		}
	}
	
	/**
	 * Do a setColor('Color.black') and a drawString in the graphics.
	 */
	public void drawString(String label, float x, float y){
			_g.setColor(Color.black);
			_g.drawString(label, x, y);
	}

	/**
	 * Draw the clipped part of the current offscreen image
	 */
	protected synchronized void paintComponent(Graphics g) {
		// initImage runs first so that a canvas that was just resized gets an image before
		// anything is copied.
		initImage();
		Rectangle rect = g.getClipBounds();
		int x=(int)rect.getX();
		int y=(int)rect.getY();
		int width=(int)rect.getWidth();
		int height=(int)rect.getHeight();
		// Source and destination rectangles are the same, so the clip area is copied pixel for
		// pixel with no scaling; zoom is already baked into the image.
		g.drawImage(_image,
				x,y,x+width,y+height,
				x,y,x+width,y+height,
				null);
	}

	/** 
	 * Paint the diagram (synchronized)
	 */
	protected synchronized void repaintImage() {
		// Layers are drawn in a fixed order, each over the previous: zone fills, contradiction
		// outlines, contours, legs, feet, boxes, arcs, text boxes, selection highlight, handles,
		// resize previews and the pending leg. Any exception is caught and printed, so a
		// half-drawn image can stay until the next pass.
		try {
			initImage();
			if (_g != null) {
				// transform based on scale and scroll
				_g.setTransform(_transform);
				// Clear the background with white
				_g.setColor(Color.white);
				// Clears the visible area in model units: under the transform, model point
				// -_xTranslate lands on pixel 0, and getWidth()/_scale units span the width. With
				// width 800 and scale 0.1 this fills 8000 units starting at -2500.
				_g.fillRect((int) -_xTranslate, (int) -_yTranslate,
						(int) ((getWidth()) / _scale), (int) (getHeight() / _scale));

				_g.setColor(Color.black);
				_g.setStroke(STROKE);	

				ConcreteDiagram cd = _viewer.getConcreteDiagram();
				if (cd != null) {
					// Holding the diagram's lock stops other code that synchronizes on it from
					// changing it mid-pass.
					synchronized (cd) {
						// draw zones
						Set zoneAreas = cd.getVisibleConcreteZones();
						Iterator zoneIt = zoneAreas.iterator();
						while (zoneIt.hasNext()) {
							ConcreteZone cz = (ConcreteZone) zoneIt.next();
							_g.setColor(cz.getBackColor());
							Shape s = cz.getArea(_smoothed);	
							if (s != null) {
								_g.fill(s);
							}
						}
						// Red zones
						Set contZones = _viewer.getContradictionZones();
						Iterator contZoneIt = zoneAreas.iterator();
						while (contZoneIt.hasNext()) {
							ConcreteZone za = (ConcreteZone)contZoneIt.next();
							Zone az =	za.getAbstractZone();
							// The set holds abstract zones; each drawn zone whose abstract zone
							// is in it gets a red outline. A zone that two boxes' contours of one
							// name leave without an abstract zone gets none.
							if (az != null && contZones.contains(az)) {
								// The red outline is 50 units wider than the zone's own thickness;
								// the zone's area is then filled again with its back color,
								// covering the part of the stroke that falls inside it.
								_g.setStroke(new BasicStroke(za.getThickness()+50.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND));
								Shape shape = za.getShape(_smoothed);
								_g.setColor(Color.red);
								_g.draw(shape);
								_g.setColor(za.getBackColor());
								Shape s = za.getArea();
								_g.fill(s);
							}
						}
						// draw contours
						Set contours = cd.getConcreteContours();
						Iterator contourIt = contours.iterator();
						while (contourIt.hasNext()) {
							ConcreteContour cp = (ConcreteContour) contourIt.next();
							Shape shape = cp.getShape(_smoothed);
							_g.setStroke(new BasicStroke(cp.getThickness(), BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND));
							_g.setColor(cp.getForeColor());
							_g.draw(shape);
							cp.drawLabel(_g);
						}
						// draw legs
						ArrayList spiderLegs = cd.getFeetAndLegsSet().getLegs();
						for (int idx=0;idx<spiderLegs.size();idx++) {
							ConcreteSpiderLeg leg = (ConcreteSpiderLeg)spiderLegs.get(idx);
							Shape shape =leg.getShape(_smoothed);
							_g.setStroke(new BasicStroke(leg.getThickness(), BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND));
							_g.setColor(leg.getForeColor());
							// Both end feet are filled before the leg line is drawn over them.
							_g.fill(leg.getSource().getShape());
							_g.fill(leg.getTarget().getShape());
							_g.draw(shape);
						}
						// draw feet
						ArrayList spiderFeet = cd.getFeetAndLegsSet().getFeet();
						for (int idx=0;idx<spiderFeet.size();idx++) {
							ConcreteSpiderFoot foot = (ConcreteSpiderFoot)spiderFeet.get(idx);
							Shape shape = foot.getShape(_smoothed); 
							_g.setStroke(new BasicStroke(foot.getThickness(),BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND));
							_g.setColor(foot.getBackColor());
							// Filling and then drawing with the foot's own thickness gives it a
							// solid body and an outline in the same color.
							_g.fill(shape);
							_g.draw(shape);
						}
						// draw boxes
						ArrayList boxes = cd.getDecorationSet().getBoxes();
						for (int idx=0;idx<boxes.size();idx++) {
							DecorationBox box = (DecorationBox)boxes.get(idx);
							Polygon polygon = box.getPolygon();
							_g.setColor(box.getForeColor());
							_g.setStroke(new BasicStroke(box.getThickness(), BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND));
							_g.draw(polygon);
							box.drawLabel(_g);
						}
						
						// draw arcs
						ArrayList arcs = cd.getArcSet().getArcs();
						for (int idx=0;idx<arcs.size();idx++) {
							ConcreteArc arc = (ConcreteArc)arcs.get(idx);
							Shape shape = arc.getShape(_smoothed);
							_g.setColor(arc.getForeColor());
							_g.setStroke(new BasicStroke(arc.getThickness(), BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND));
							_g.draw(shape);
							_g.fill(arc.getArrow());//Draw arrow
						}
						
						// draw text boxes
						ArrayList texts = cd.getTextSet().getTexts();
						for (int idx=0;idx<texts.size();idx++) {
							ConcreteTextBox textBox = (ConcreteTextBox)texts.get(idx);
							// Only text boxes of type 2 get a border; every text box has its text
							// drawn.
							if (textBox.getBoxType() == 2) {
								Polygon polygon = textBox.getPolygon();
								_g.setColor(textBox.getForeColor());
								_g.setStroke(new BasicStroke(textBox.getThickness(), BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND));
								_g.draw(polygon);
							}
							textBox.getText();
							textBox.drawString(_g);
						}
						
						// Selection highlight	
						if (_selectedItems != null) {
							Iterator selIt = _selectedItems.iterator();
							while (selIt.hasNext()) {
								DiagramItem selectedItem = (DiagramItem)selIt.next();
								// The magenta outline is 8 units wider than the item's own stroke
								// so it shows around it; contours also get their label redrawn in
								// magenta.
								_g.setStroke(new BasicStroke(selectedItem.
										getThickness()+8.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND));
								Shape shape = selectedItem.getShape(_smoothed);
								_g.setColor(Color.magenta);
								_g.draw(shape);	
								if (selectedItem instanceof ConcreteContour) {
									Point2D labelPosition = selectedItem.getLabelPosition();
									_g.drawString(selectedItem.getLabel(), (float)labelPosition.getX(), (float)labelPosition.getY());
								}
							}	
						}
						// Restores the shared default stroke after the per-item strokes above.
						_g.setStroke(STROKE);

						// draw the contour handles
						_handles.clear();
						// Handles are rebuilt from the selection on every pass, replacing whatever
						// selectItem added with the current items' handles.
						_handles.addAll(computeHandles(_selectedItems));
						Iterator handleIt = _handles.iterator();
						while (handleIt.hasNext()) {
							ContourHandle handle = (ContourHandle)handleIt.next();
							Shape shape = null;
							// Arc ends and feet are drawn through the handle they return, using
							// that handle's shape and colors.
							if (handle instanceof ConcreteArcEnd) {
								handle = ((ConcreteArcEnd)handle).getHandle();
								shape = handle.getShape();
							} else if (handle instanceof ConcreteSpiderFoot) {
								handle = ((ConcreteSpiderFoot)handle).getHandle();
								shape = handle.getShape();
							} else {
								shape = handle.getShape();
							}
							_g.setColor(handle.getBackColor());
							_g.fill(shape);
							_g.setColor(handle.getForeColor());
							_g.draw(shape);	
						}
						// resizing feedback rectangles
						if (_originalSize != null) {
							_g.setStroke(STROKE);
							_g.setColor(Color.gray);
							_g.draw(_originalSize);
							if (_newSize != null) {
								_g.draw(_newSize);
							}
							if (_newShape != null) {
								_g.draw(_newShape);
							}
						}
						// leg draw
						if (_leg != null) {
							// Alpha 153 out of 255 is 60% opacity; the dash pattern is 20 units on
							// and 40 off.
							_g.setColor(new Color(255,0,0,153)); // 153:60 %
							_g.setStroke(new BasicStroke(16f,
									BasicStroke.CAP_SQUARE,
									BasicStroke.JOIN_MITER, 1f, 
									new float[]{20f, 40f}, 40f));
							_g.draw(_leg.getShape());
						}
					}
				}
			}
		}
		// catch exceptions caused by a canvas that is not ready
		catch(Exception e) {
			System.out.println("Exception in canvas's repaint");
			e.printStackTrace();

		}
	}
	/** 
	 * repaint the image as soon as possible. This method avoids
	 * delays caused by the viewer's system (optimized for animation)
	 */
	public synchronized void drawImageNow() {
		// getGraphics returns null when the component isn't displayable; the resulting
		// NullPointerException is caught and the flag is set, and the next paint clears it.
		Graphics g = getGraphics();
		try {
			paint(g);
		} catch(NullPointerException x) {
			System.out.println("graphics not ready to paint");
			_waitingToBeDrawn = true;
		}
	}
	/**
	 * paint the canvas: redraw the offscreen image, then do the
	 * normal component painting
	 */
	public synchronized void paint(Graphics g) {
		if (_waitingToBeDrawn) {
			System.out.println("paint(g) called");
			_waitingToBeDrawn = false;
		}
		// The offscreen image is redrawn before super.paint, which calls paintComponent to copy it
		// to the screen.
		repaintImage();
		super.paint(g);
	}

	/** 
	 * Mouse button pressed
	 */
	public synchronized void mousePressed(MouseEvent e) {
		// Taking focus lets keyPressed receive Delete and T after a click on the canvas.
		requestFocus();
		e.consume();
		
		// get a popup menu if a single item is selected
		if (e.isPopupTrigger()) {
			// A popup trigger with nothing selected does nothing; with several items selected it
			// falls through and acts as an ordinary press.
			if (_selectedItems == null || _selectedItems.isEmpty()) {
				return;
			} else if (_selectedItems!=null && _selectedItems.size()==1) {
				DiagramItem selectedItem = (DiagramItem)_selectedItems.iterator().next();
				_popup.show(e.getComponent(), e.getX(), e.getY());
				_popup.validateItems(); 

				return;
			}
		}		
		// offset the coordinates by the canvas' translation and scale
		_startX = (e.getX()/_scale) - _xTranslate;
		_startY = (e.getY()/_scale) - _yTranslate;
		setCurrentX(_startX);
		setCurrentY(_startY);
		// with shift, resize the selected contour, box or text box,
		// or start a leg from the nearest foot
		if (e.isShiftDown()) {
			// A shift-press with one contour, box or text box selected starts a resize from its
			// current bounds and label; with one other item it looks for the nearest foot to start
			// a leg; with zero or several items nothing is prepared.
			if (_selectedItems != null && _selectedItems.size()==1) {
				DiagramItem selectedItem = (DiagramItem)_selectedItems.iterator().next();
				if (selectedItem instanceof ConcreteContour || 
						selectedItem instanceof DecorationBox || 
						selectedItem instanceof ConcreteTextBox) {
					_originalSize = selectedItem.getShape().getBounds2D();
					_originalLabelPosition = selectedItem.getLabelPosition();
				} else {
					// If no foot is found, _source stays null and mouseDragged builds no leg.
					_source = (ConcreteSpiderFoot)_viewer.getConcreteDiagram().getFeetAndLegsSet().getNearestNormalFoot((int)_startX, (int)_startY);
				}
			}
		// otherwise, we're translating the whole screen
		} else {	
			// The saved translation is the base that mouseDragged adds the pan offset to.
			_translating = true;
			_xOldTranslate = _xTranslate;
			_yOldTranslate = _yTranslate;
		}
		// These are the reference that mouseDragged measures each move from, and the point it
		// tests handles against.
		_previousX = _startX;
		_previousY = _startY;
	}


	/** 
	 * Mouse button released. Completes a pending leg or resize
	 * and repaints.
	 */
	public synchronized void mouseReleased(MouseEvent e) {
		e.consume();

		float x = (e.getX()/_scale) - _xTranslate;
		float y = (e.getY()/_scale) - _yTranslate;

		// get a popup menu if a single item is selected
		if (e.isPopupTrigger()) {
			// Unlike in mousePressed, every popup trigger returns here, whatever the selection.
			if (_selectedItems == null || _selectedItems.isEmpty()) {
				return;
			} else if (_selectedItems!=null && _selectedItems.size()==1) {
				DiagramItem selectedItem = (DiagramItem)_selectedItems.iterator().next();
				_popup.show(e.getComponent(), e.getX(), e.getY());
				_popup.validateItems();
			}
			return;
		}		

		// leg completed ?
		if (_leg != null) {
			_viewer.add(_leg);
			_leg = null;
		}

		// stop everything
		_source = null;
		_target = null;

		if (_translating) {
			_translating = false;
		}
		// A resize preview is committed by copying the preview polygon's coordinate arrays into
		// the item's own polygon; createNewShape built the preview with the same point count.
		if (_newShape != null && _selectedItems!=null && _selectedItems.size()==1) {
			DiagramItem selectedItem = (DiagramItem)_selectedItems.iterator().next();
			Polygon p = (Polygon)selectedItem.getShape();
			Polygon newP = (Polygon)_newShape;
			p.xpoints=newP.xpoints;
			p.ypoints=newP.ypoints;
			// Polygon caches its bounds, so invalidate is needed after its arrays are changed
			// directly, or contains and getBounds would use the old box.
			p.invalidate();
			selectedItem.setLabelPosition(_newLabelPosition);
			// Selecting again adds the item's handles again; the set still holds the item only
			// once.
			selectItem(selectedItem);
		}
		//Invalidate contour shape
		if (_selectedItems!=null && _selectedItems.size()==1) {
			DiagramItem selectedItem = (DiagramItem)_selectedItems.iterator().next();
			if (selectedItem instanceof ConcreteContour || 
					selectedItem instanceof DecorationBox || 
					selectedItem instanceof ConcreteTextBox) {
				Shape s = selectedItem.getShape();
				if (s instanceof Polygon) {
					Polygon p = (Polygon)s;
					p.invalidate();
				}
			}
			
		}
		
		// Arcs are reattached once after a handle drag, so their ends follow the moved item.
		if (_handleMoved) {
			_handleMoved = false;
			_viewer.attachArcs();
		}
		// Clearing these ends the resize, so repaintImage stops drawing the gray preview.
		_originalSize = null;
		_newSize = null;
		_newLabelPosition = null;
		_originalLabelPosition = null;
		_newShape = null;
		
		repaintImage();
		repaint();

		_previousX = x;
		_previousY = y;
	}

	/** 
	 * Drag a leg, a handle, a label or the selected item; with
	 * nothing selected, drag the whole canvas.
	 */
	public synchronized void mouseDragged(MouseEvent e) {
		e.consume();

		float x = (e.getX()/_scale) - _xTranslate;
		float y = (e.getY()/_scale) - _yTranslate;

		// if we're creating a leg
		if (_source != null) {
			if (_source.getType() == 1) { 
				_target = (ConcreteSpiderFoot)_viewer.getConcreteDiagram().getFeetAndLegsSet().getNearestNormalFoot((int)x, (int)y);
				if (_target != null && _source!=_target) {
					// getLegType picks the leg type from the current command.
					int legType = getLegType();
					_leg = new ConcreteSpiderLeg("", _source, _target, legType);
				}
			}
		// if items are selected
		} else if (_selectedItems !=null && !_selectedItems.isEmpty()) {
			
			_handleMoved = false;
			// Handles are only tried when neither ctrl nor a resize is active; the first handle
			// whose shape holds the previous mouse point moves by the mouse delta, and the loop
			// stops there.
			if (!e.isControlDown() && _originalSize == null) {
				// check to see if we're moving a handle
				ContourHandle handle = null;
				Iterator handleIt = _handles.iterator();
				while (handleIt.hasNext()) {
					handle = (ContourHandle)handleIt.next();
					Shape shape = handle.getShape();
					if (shape.contains(_previousX, _previousY)) {
						handle.setLocation((int) (handle.getX()+(x-_previousX)),
								(int) (handle.getY()+(y-_previousY)));
						_handleMoved=true;
						// The diagram is told it changed after each handle step; when the handle
						// is a foot, arcs are also reattached at once.
						_viewer.getConcreteDiagram().fireDiagramChanged(null, _viewer.getSmoothed());
						if (handle instanceof ConcreteSpiderFoot) {
							_viewer.attachArcs();
						}
						break;
					}
				}	
			} 
			// If we're not moving a handle, we're resizing or moving the item
			if (!_handleMoved) {
				// new shape
				if (_originalSize != null && _selectedItems!=null && _selectedItems.size()==1) {
					createNewShape(x, y);
				// move shape
				} else if (_selectedItems!=null && _selectedItems.size()==1){
					DiagramItem selectedItem = (DiagramItem)_selectedItems.iterator().next();
					// CTRL move
					if (e.isControlDown()) {
						if (selectedItem!=null && selectedItem.getLabelPosition()!=null) {
							Point2D labelPosition = selectedItem.getLabelPosition();
							labelPosition.setLocation(labelPosition.getX()+(x-_previousX), 
									labelPosition.getY()+(y-_previousY));
							selectedItem.setLabelPosition(labelPosition);
						}
					} else {
						if (selectedItem instanceof ConcreteContour) {
							// rubberbanding moved item
							java.util.List handles = ((ConcreteContour)selectedItem).getHandles();
							for (int idx=0;idx<handles.size();idx++) {
								ContourHandle handle =
									(ContourHandle)handles.get(idx);
								handle.setLocation((int) (handle.getX()+(x-_previousX)),
										(int) (handle.getY()+(y-_previousY)));
							}
							_viewer.attachArcs();
							_viewer.getConcreteDiagram().fireDiagramChanged(null, _viewer.getSmoothed());
						} else if (selectedItem instanceof DecorationBox) {
							// A box moves by shifting its polygon by the delta.
							Polygon p = ((DecorationBox)selectedItem).getPolygon();
							translatePoly(p, x, y);
						} else if (selectedItem instanceof ConcreteTextBox) {
							ConcreteTextBox textBox = (ConcreteTextBox)selectedItem;
							// A text box is placed at the mouse point itself rather than moved by
							// a delta.
							translateTextBox(textBox, x, y);
						}
						
						// The label follows the item by the same delta.
						Point2D labelPosition = selectedItem.getLabelPosition();
						if (labelPosition!=null) {
							labelPosition.setLocation(labelPosition.getX()+(x-_previousX), 
									labelPosition.getY()+(y-_previousY));
							selectedItem.setLabelPosition(labelPosition);
						}
					}
				}
			}
		} else {
			//adjust canvas
			_xTranslate = _xOldTranslate + (x - _previousX) / 2.0f;
			_yTranslate = _yOldTranslate + (y - _previousY) / 2.0f;
			_xOldTranslate = _xTranslate;
			_yOldTranslate = _yTranslate;
			rescaleTransform();
		}
		// Redrawing at once shows the drag without waiting for the repaint queue.
		drawImageNow();
		_previousX = x;
		_previousY = y;
	}
	
	/**
	 * Creates a new shape when resizing a contour
	 * @param x
	 * @param y
	 */
	protected void createNewShape(float x, float y) {
			// Scales the selected polygon about the centre of _originalSize so its bounds fit a
			// rectangle centred there with a corner at the mouse. With bounds (0,0,1000,500) the
			// centre is (500,250); mouse (900,450) gives width 800 and height 400, a factor of 0.8
			// each way, so point (1000,0) goes to (900,50).
			if (_selectedItems !=null && _selectedItems.size()==1) {
			DiagramItem selectedItem = (DiagramItem)_selectedItems.iterator().next();
			double midX = (_originalSize.getX()+(_originalSize.getWidth()/2.0));
			double midY = (_originalSize.getY()+(_originalSize.getHeight()/2.0));
			double width = 2.0 * Math.abs(midX - x);
			double height = 2.0 * Math.abs(midY - y);
			_newSize = new Rectangle2D.Double(midX - (width/2.0), 
					midY - (height/2.0), width, height); 
			//Create the new shape 
			Polygon p = (Polygon)selectedItem.getShape();
			// The arrays are cloned so the item's own polygon stays as it is until mouseReleased
			// commits the preview.
			int[] xpoints = (int[])p.xpoints.clone();
			int[] ypoints = (int[])p.ypoints.clone();
			for (int i=0;i<p.npoints;i++) {
				double newX = midX + ((xpoints[i]-midX) * (_newSize.getWidth()/_originalSize.getWidth()));
				double newY = midY + ((ypoints[i]-midY) * (_newSize.getHeight()/_originalSize.getHeight()));
				xpoints[i] = (int)newX;
				ypoints[i] = (int)newY;
			}
			// scale the label position the same way
			_newLabelPosition = (Point2D)_originalLabelPosition.clone();
			_newLabelPosition.setLocation(midX + ((_newLabelPosition.getX()-midX) * (_newSize.getWidth()/_originalSize.getWidth())),
					midY + ((_newLabelPosition.getY()-midY) * (_newSize.getHeight()/_originalSize.getHeight()))); 
			_newShape = new Polygon(xpoints, ypoints, p.npoints);
		}
	}
	
	/**
	 * Translates a polygon
	 * @param p
	 * @param x
	 * @param y 
	 */
	protected void translatePoly(Polygon p, float x, float y) {
		p.invalidate();
		// Moves by the delta since the previous event, truncated to int; invalidate first drops
		// the cached bounds.
		p.translate((int)(x-_previousX), (int)(y-_previousY));
	}

	/**
	 * Moves a ConcreteTextBox to the given point
	 * @param textBox
	 * @param x
	 * @param y
	 */
	protected void translateTextBox(ConcreteTextBox textBox, float x, float y) {
		textBox.setLocation((int)x, (int)y);
	}

	/** 
	 * get the current leg type depending on the controlpanel
	 * @return
	 */
	public int getLegType() {
		// Returns 3 for Tie and 2 for Strand, matching the types mouseClicked passes to
		// DrawNewLegListener; any other command gives 1.
		ControlPanel control = _viewer.getControlPanel();
		if (control.cmd == "Tie") {
			return 3;
		} else if (control.cmd == "Strand") {
			return 2;
		} else {
			return 1;
		}
	}

	public void mouseMoved(MouseEvent e) {
		e.consume();
	}
	/** 
	 * Make the cursor a crosshair
	 */
	public void mouseEntered(MouseEvent e) {
		e.consume();
		if (_selectedItems != null && !_selectedItems.isEmpty()) {
			Cursor c = new Cursor(Cursor.CROSSHAIR_CURSOR);
			setCursor(c);
		} else {
			Cursor c = new Cursor(Cursor.CROSSHAIR_CURSOR);
			setCursor(c);
		}
	}
	
	/** change back to the default cursor */
	public void mouseExited(MouseEvent e) {
		e.consume();
		Cursor def = new Cursor(Cursor.DEFAULT_CURSOR);
		setCursor(def);
	}
	/** 
	 * Clicked the mouse at the current position.
	 * Selects, or adds a new item depending on the current command.
	 */
	public synchronized void mouseClicked(MouseEvent e) {
		e.consume();
		
		// Same pixel-to-model conversion as mousePressed; the result is also stored as the current
		// point.
		float x = (e.getX()/_scale) - _xTranslate;
		float y = (e.getY()/_scale) - _yTranslate;
		setCurrentX(x);
		setCurrentY(y);
		
		// Each command creates its item at the clicked model point, cast to int, through a new
		// listener given the viewer; the numbers passed are the item types.
		String cmd = _viewer.getControlPanel().getCmd();

		if (cmd == "Select") {
			// create a spider
			if (e.isShiftDown()) {
				// A shift-click in Select mode adds a type-1 foot at the point and returns after
				// redrawing.
				ConcreteSpiderFoot foot = new ConcreteSpiderFoot("f", 1);
				foot.setLocation((int)x, (int)y);
				_viewer.add(foot);
				repaintImage();
				repaint();
				return;
			} else {
				// try to select 
				select(x,y,e.isControlDown());
			}
		} else if (cmd == "Box") {
			(new DrawNewBoxListener(_viewer)).addNewBox((int)x, (int)y);
		} else if (cmd == "Contour") {
			(new DrawNewContourListener(_viewer)).addNewContour((int)x, (int)y);
		} else if (cmd == "Foot") {
			(new DrawNewFootListener(_viewer, 1)).addFoot(1, (int)x, (int)y);
		} else if (cmd == "USpider") {
			(new DrawNewFootListener(_viewer, 2)).addFoot(2, (int)x, (int)y);
		} else if (cmd == "SSpider") {
			(new DrawNewFootListener(_viewer, 3)).addFoot(3, (int)x, (int)y);
		} else if (cmd == "Leg") {
			(new DrawNewLegListener(_viewer, 1)).addLeg(1, (int)x, (int)y);
		} else if (cmd == "Tie") {
			(new DrawNewLegListener(_viewer, 3)).addLeg(3, (int)x, (int)y);
		} else if (cmd == "Strand") {
			(new DrawNewLegListener(_viewer, 2)).addLeg(2, (int)x, (int)y);
		} else if (cmd == "Arc") {
			(new DrawNewArcListener(_viewer, 2)).addNewArc(2, (int)x, (int)y);
		} else if (cmd == "Line") {
			(new DrawNewArcListener(_viewer, 1)).addNewArc(1, (int)x, (int)y);
		} else if (cmd == "TBox") {
			(new DrawNewTextListener(_viewer, 1)).addNewText(1, (int)x, (int)y);
		}
		// Every branch ends with a fresh image and a repaint.
		repaintImage();
		repaint();
	}

	/** 
	 * Increment the scaling clicks and adjust the canvas' scale 
	 */
	public void mouseWheelMoved(MouseWheelEvent e) {
		// Positive rotation adds clicks, which lowers the scale and zooms out.
		int  clicks = e.getWheelRotation();
		updateZoom(clicks);
	}

	/**
	 * Keylistener stuff
	 */

	public void keyPressed(KeyEvent e) {
		e.consume();
		int code = e.getKeyCode();
		// Delete removes the selected items through the viewer; T asks the viewer to change type.
		if (code == KeyEvent.VK_DELETE) {
			_viewer.deleteSelectedItems();
		} else if (code == KeyEvent.VK_T) {
			_viewer.changeType();
		}
	}

	public void keyTyped(KeyEvent e) {
	}
	
	public void keyReleased(KeyEvent e) {
	}

	// Selection methods
	/** 
	 * Select an item at the given location, or select nothing 
	 */
	public void select(float x, float y, boolean addSelection) {
		// The hit area is an 80 by 80 square of model units centred on the point, which is 8
		// pixels at scale 0.1.
		int rectSize = 40;
		Rectangle2D rect = new Rectangle2D.Float(x-rectSize, y-rectSize, rectSize*2, rectSize*2);
		Set contours = _viewer.getConcreteDiagram().getConcreteContours();
		// get rid of selection if we're not adding
		if (!addSelection) {
			// Without addSelection the old selection and handles are dropped first; with it, hits
			// are added to the set.
			deselect();
		}
		if (contours != null) {
			// Candidates are tried in a fixed order and the first full hit returns: feet, legs,
			// arcs, contours, boxes, text boxes, then zones.
			synchronized (contours) {
				// try to select feet
				ArrayList feet = _viewer.getConcreteDiagram().getFeetAndLegsSet().getFeet();
				for (int idx=0;idx<feet.size();idx++) {
					ConcreteSpiderFoot foot = (ConcreteSpiderFoot)feet.get(idx);
					Shape shape = foot.getShape();
					if (shape.intersects(rect)) {
						selectItem(foot);
						return;
					}
				}
				//try to select legs
				ArrayList legs = _viewer.getConcreteDiagram().getFeetAndLegsSet().getLegs();
				for (int idx=0;idx<legs.size();idx++) {
					ConcreteSpiderLeg leg = (ConcreteSpiderLeg)legs.get(idx);
					Shape shape = leg.getShape();
					if (shape.intersects(rect)) {
						selectItem(leg);
						return;
					}
				}
				// try to select arcs
				ArrayList arcs = _viewer.getConcreteDiagram().getArcSet().getArcs();
				for (int idx=0;idx<arcs.size();idx++) {
					ConcreteArc arc = (ConcreteArc)arcs.get(idx);
					// Start of the arc
					ConcreteArcEnd start = arc.getStart();
					Shape shape = start.getShape();
					if (shape.intersects(rect)) {
						selectItem(start);
					}
					// Middle of the arc
					ConcreteArcEnd middle = arc.getMiddle();
					if (middle.getShape().intersects(rect)) {
						selectItem(middle);
					}
					// End of the arc
					ConcreteArcEnd end = arc.getEnd();
					if (end.getShape().intersects(rect)) {
						selectItem(end);
					}
					// The arc
					shape = arc.getShape();
					if (shape.intersects(rect)) {
						selectItem(arc);
						return;
					}
				}
				
				// try contour, as these are on top of zones
				Iterator contourIt = contours.iterator();
				while (contourIt.hasNext()) {
					ConcreteContour cp = (ConcreteContour)contourIt.next();
					Polygon p = (Polygon)cp.getPolygon();
					p.invalidate();
					// A contour or box is hit only where the square crosses its outline; a square
					// wholly inside fails this test and falls through to the zones.
					if (!p.contains(rect) && p.intersects(rect)) {
						selectItem(cp);
						return;
					}
				}
				// try boxes
				ArrayList boxes = _viewer.getConcreteDiagram().getDecorationSet().getBoxes();
				for (int idx=0;idx<boxes.size();idx++) {
					DecorationBox box = (DecorationBox)boxes.get(idx);
					Polygon polygon = box.getPolygon();
					// the polygon's points are kept as they are,
					// so it must be invalidated every time it is used.
					polygon.invalidate();
					if (!polygon.contains(rect) && polygon.intersects(rect)) {
						selectItem(box);
						return;
					}
				}
				// try text boxes
				ArrayList texts = _viewer.getConcreteDiagram().getTextSet().getTexts();
				for (int idx=0;idx<texts.size();idx++) {
					ConcreteTextBox textBox = (ConcreteTextBox)texts.get(idx);
					Polygon polygon = textBox.getPolygon();
					polygon.invalidate();
					// Text boxes are hit anywhere, inside or on the border.
					if (polygon.contains(rect) || polygon.intersects(rect)) {
						selectItem(textBox);
						return;
					}
				}
				
				// try zones
				Set zoneAreas = _viewer.getConcreteDiagram().getVisibleConcreteZones();
				Iterator zoneIt = zoneAreas.iterator();
				while (zoneIt.hasNext()) {
					ConcreteZone za = (ConcreteZone)zoneIt.next();
					AreaRWD a =	za.getArea();
					// Zones test the exact point rather than the square.
					if (a != null && a.contains(x,y)) {
						selectItem(za);
						return;
					}
				}
			}
		}
	}

	public void selectItem(DiagramItem selectedItem) {
		// The set keeps insertion order and ignores a repeat; the control panel then updates its
		// buttons for the new selection.
		_selectedItems.add(selectedItem);
		_handles.addAll(selectedItem.getHandles());
		_viewer.getControlPanel().enableButtons(_selectedItems);
		repaint();
	}

	/** Re-compute the sets of handles for the selected items */
	protected List computeHandles(Collection selectedItems) {
		// Collects every handle of every item in selection order; a null collection gives an empty
		// list. Each call also resets the cursor to a crosshair.
		List handles = new Vector();
		if (selectedItems != null) {
			Iterator i = selectedItems.iterator();
			while (i.hasNext()) {
				DiagramItem item = (DiagramItem)i.next();
				handles.addAll(item.getHandles());
			}
		}
		setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
		return handles;
	}

	/** Clear the selected items and handles */
	public void deselect() {
		_selectedItems.clear();
		_handles.clear();
		repaint();
	}

	// zooming
	public void updateZoom(int clicks) {
		// The new click count must stay above _minClicks and at most _maxClicks, so it ranges from
		// 5 to 20, a scale from 0.2 down to 0.05. Translation is multiplied by oldScale/_scale:
		// going from 10 clicks to 11 multiplies it by 1.1, so 2500 becomes 2750.
		int newClicks = _scaleClicks + clicks;
		if (newClicks > _minClicks && newClicks <= _maxClicks) {
			_scaleClicks = newClicks;
			float oldScale = _scale;
			_scale = (float)1/_scaleClicks;

			_xTranslate *= oldScale/_scale;
			_yTranslate *= oldScale/_scale;
			rescaleTransform();
			drawImageNow();
		}
	}
	/**
	 * Takes the scale in thousandths: 250 gives 0.25 and a click count of (int)(1/0.25) = 4.
	 * Translation is rescaled as in updateZoom.
	 */
	public void zoomScale(int scale) {
		float oldScale = _scale;
		_scale = (float) scale/1000.0f;
		int oldClicks = _scaleClicks;
		_scaleClicks = (int) (1.0/_scale);
		_xTranslate *= oldScale/_scale;
		_yTranslate *= oldScale/_scale;
		rescaleTransform();
		drawImageNow();
	}

	/**
	 * Rescale the canvas viewpoint
	 */
	public void rescaleTransform() {
		// Scale is applied first and then translate, so the translation is in model units: pixel =
		// scale * (model + translate).
		_transform.setToIdentity();
		_transform.scale(_scale, _scale);
		_transform.translate(_xTranslate, _yTranslate);
		if (_g != null) {
			_g.setTransform(_transform);
		}
	}



	/** 
	 * Create an EPS version of the current image */
	public synchronized String getEPS() {
		// The EPS graphics takes the screen font, so _g must already exist, as it does after a
		// first paint.
		EpsGraphics2D epsg = new EpsGraphics2D();
		epsg.setFont(_g.getFont());
		synchronized(_g) {
			// _g is swapped for the EPS graphics for one repaintImage pass and then restored, so
			// the same drawing code writes the EPS.
			Graphics2D oldG = _g;
			_g = epsg;
			repaintImage();
			_g = oldG;
		}
		epsg.setTitle("Constraint Diagram");
		return epsg.toString();
	}
	public Set getSelectedItems() {
		return _selectedItems;
	}
	public synchronized BufferedImage getBufferedImage() {
		// The copy has the offscreen image's size and is drawn with the screen font and
		// antialiasing; _image and _g must already exist.
		BufferedImage image = new BufferedImage(_image.getWidth(null), _image.getHeight(null), BufferedImage.TYPE_INT_RGB);
		synchronized (_g) {
			Graphics2D oldG = _g;
			_g = (Graphics2D)image.getGraphics();
			_g.setFont(oldG.getFont());
			_g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
					RenderingHints.VALUE_ANTIALIAS_ON);
			repaintImage();
			_g = oldG;
		}
		return image;
	}


	// CANVAS VARIABLES
	protected DiagramViewerInterface _viewer;
	protected Image _image;
	protected Graphics2D _g;

	// view
	public void setTranslation(float x, float y) {
		// Values are in model units, as rescaleTransform applies them after the scale.
		_xTranslate = x;
		_yTranslate = y;
		rescaleTransform();
	}
	public void setScale(float scale) {
		// _scaleClicks is left as it is, so a later wheel step starts from the old click count.
		_scale = scale;
		rescaleTransform();
	}


	// whether to draw the smoothed style or not
	protected boolean _smoothed = false;
	public boolean getSmoothed() {
		return _smoothed;
	}
	/**
	 * Takes effect on the next repaintImage pass, which passes the flag to each item's getShape.
	 */
	public void setSmoothed(boolean smoothed) {
		_smoothed = smoothed;
	}

	public float getCurrentX() {
		return _currentX;
	}
	public void setCurrentX(float f) {
		_currentX = f;
	}
	public float getCurrentY() {
		return _currentY;
	}
	public void setCurrentY(float f) {
		_currentY = f;
	}

	/**
	 * The last pressed or clicked point, in model coordinates.
	 */
	protected float _currentX;
	protected float _currentY;
	protected float _startX;
	protected float _startY;
	protected float _previousX;
	protected float _previousY;

	// painting
	protected boolean _waitingToBeDrawn = false;
	/**
	 * Set when a drag moved a handle, so that mouseReleased reattaches arcs once.
	 */
	protected boolean _handleMoved = false;

	// scaling

	protected boolean _translating = false;

	/**
	 * updateZoom keeps _scale at 1/_scaleClicks; starting at 10 clicks gives 0.1.
	 */
	protected int _minClicks = 4;
	protected int _maxClicks = 20;
	protected float _minScale = 0.01f;
	protected float _maxScale = 0.2f;
	protected int _initClicks = 10;
	protected float _initScale = 1f/_initClicks;
	protected int _scaleClicks = _initClicks;
	protected float _scale = _initScale;
	protected float _oldScale = 0.1f;
	/**
	 * A starting translation of 2500 units on each axis puts model point (0,0) at pixel (250,250)
	 * at scale 0.1.
	 */
	protected float _xTranslate = 2500f;
	protected float _yTranslate = 2500f;
	protected float _xOldTranslate = 0.0f;
	protected float _yOldTranslate = 0.0f;
	/**
	 * rescaleTransform rebuilds this and pushes it onto _g.
	 */
	protected AffineTransform _transform = new AffineTransform();

	// selected items
	protected Set _selectedItems = new LinkedHashSet();
	/**
	 * Resize state: set on a shift-press, previewed during the drag and cleared on release.
	 */
	protected Rectangle2D _originalSize = null;
	protected Rectangle2D _newSize = null;
	protected Point2D _originalLabelPosition = null;
	protected Point2D _newLabelPosition = null;
	protected Shape _newShape = null;
	// legs
	protected ConcreteSpiderFoot _source = null;
	/**
	 * Leg-creation state: _source comes from a shift-press, and _target and the preview _leg from
	 * the drag.
	 */
	protected ConcreteSpiderFoot _target = null;
	protected ConcreteSpiderLeg _leg = null;

	//handles
	protected Set _handles = new LinkedHashSet();

	/**
	 * Shown on a popup trigger when exactly one item is selected.
	 */
	protected EditPopupMenu _popup;
}
