/*
 * Toolbar of mutually exclusive toggle buttons for a diagram editor. The constructor builds each
 * button through makeButton, which loads its icon via makeImageIcon, puts it in one ButtonGroup
 * and registers this panel as its action listener. A click stores the button's command string in
 * cmd, readable through getCmd; formatting, delete, zoom and embedding commands also run an action
 * on the viewer at once, while drawing commands are only recorded. enableButtons switches the
 * formatting buttons for a single selected item, finding them through cmd2button.
 */
package rwd.gui.editor;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

import rwd.concretesyntax.DiagramItem;
import rwd.gui.editor.listeners.AutoSpiderListener;
import rwd.gui.editor.listeners.DrawNewArcListener;
import rwd.gui.editor.listeners.DrawNewBoxListener;
import rwd.gui.editor.listeners.DrawNewContourListener;
import rwd.gui.editor.listeners.DrawNewFootListener;
import rwd.gui.editor.listeners.DrawNewLegListener;
import rwd.gui.editor.listeners.DrawNewTextListener;
import rwd.gui.editor.listeners.EditDeleteListener;
import rwd.gui.editor.listeners.EditSelectListener;
import rwd.gui.editor.listeners.EditZoomListener;
import rwd.gui.editor.listeners.FormatBackColorListener;
import rwd.gui.editor.listeners.FormatForeColorListener;
import rwd.gui.editor.listeners.FormatSetLabelListener;
import rwd.gui.editor.listeners.FormatThicknessListener;
import rwd.gui.editor.listeners.FormatTypeListener;
import rwd.gui.editor.listeners.PlaceFeetListener;
import rwd.gui.editor.listeners.RandomSpiderListener;
import rwd.gui.editor.listeners.SmoothListener;
import rwd.gui.editor.viewers.DiagramViewerInterface;

public class ControlPanel extends JToolBar 
	implements ActionListener 
{
	/**
	 * Command names serve as action commands, as button text when an icon is missing, and as keys
	 * of cmd2button; actionPerformed compares against these same constant objects.
	 */
	public static final String SELECT = "Select";
	public static final String BOX = "Box";
	public static final String CONTOUR = "Contour";
	public static final String FOOT = "Foot";
	public static final String LEG = "Leg";
	public static final String TIE = "Tie";
	public static final String STRAND = "Strand";
	public static final String USPIDER = "USpider";
	public static final String SSPIDER = "SSpider";
	public static final String ARC = "Arc";
	public static final String LINE = "Line";
	public static final String TEXT = "TBox";
	public static final String FCOLOR = "FColor";
	public static final String BCOLOR = "BColor";
	public static final String DELETE = "Delete";
	public static final String TYPE = "Type";
	public static final String THICK = "Thick";
	public static final String LABEL = "Label";
	public static final String ZOOM_IN = "ZoomIn";
	public static final String ZOOM_OUT = "ZoomOut";
	public static final String PLACE_FEET = "Feet";
	public static final String AUTO = "Auto";
	public static final String SMOOTH = "Smooth";
    public static final String RANDOM = "Random";

	/**
	 * Last command clicked; empty until the first click.
	 */
	protected String cmd = "";
	/**
	 * Holds every button, so selecting one toggle deselects the previously selected one.
	 */
	protected ButtonGroup buttonGroup = new ButtonGroup();
	/**
	 * Scratch reference reused by the constructor, setEnabled and setText; it holds whichever
	 * button was built or looked up last.
	 */
	protected JToggleButton button;
	/**
	 * Maps each command name to its button; a later button with the same name would replace the
	 * earlier entry.
	 */
	protected Map cmd2button = new HashMap();
	
  // Returns an ImageIcon, or null if the path was invalid.
	public static ImageIcon makeImageIcon(String gifLocation,
	                                         String description) 
	{
		// The class object is looked up once by name and cached in the static controlPanelClass;
		// getResource then resolves the relative path against this class's package, so
		// "images/buttons/select.gif" is searched under rwd/gui/editor/ on the class path. A
		// ClassNotFoundException is rethrown as NoClassDefFoundError.
		URL imgURL = null;
		Class c = controlPanelClass;
		
		if (c == null)
		{
			try { c = Class.forName("rwd.gui.editor.ControlPanel"); }
			catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
			controlPanelClass = c;
		}
		
		imgURL = c.getResource(gifLocation);
		
		if (imgURL != null) {
			return new ImageIcon(imgURL, description);
		}
		else 
		{
			return null;
		}
	}
		
	public ControlPanel(DiagramViewerInterface viewer)
	{
		// Buttons appear on the toolbar in the order they are added here. Some listener classes
		// are reused with different integer arguments paired with different commands, such as 1, 2
		// and 3 for the foot, universal spider and Schrodinger spider buttons.
		this.viewer = viewer;
			
		button = makeButton("images/buttons/select.gif",
							SELECT,
							"Select an item",
							new EditSelectListener(viewer));
		add(button);

		button = makeButton("images/buttons/newbox.gif",
							BOX,
							"Create a new box decoration",
							new DrawNewBoxListener(viewer));
		add(button);

		button = makeButton("images/buttons/newcontour.gif",
							CONTOUR,
							"Create a new contour",
							new DrawNewContourListener(viewer));
		add(button);

		button = makeButton("images/buttons/foot.gif",
							FOOT,
							"Create a new normal foot",
							new DrawNewFootListener(viewer, 1));
		add(button);

		button = makeButton("images/buttons/univspider.gif",
							USPIDER,
							"Create a new universal spider",
							new DrawNewFootListener(viewer, 2));
		add(button);

		button = makeButton("images/buttons/schspider.gif",
							SSPIDER,
							"Create a new Schrodinger spider",
							new DrawNewFootListener(viewer, 3));
		add(button);

		button = makeButton("images/buttons/leg.gif",
							LEG,
							"Create a new normal leg",
							new DrawNewLegListener(viewer, 1));
		add(button);

		button = makeButton("images/buttons/tie.gif",
							TIE,
							"Create a new tie",
							new DrawNewLegListener(viewer, 3));
		add(button);

		button = makeButton("images/buttons/strand.gif",
							STRAND,	
							"Create a new strand",
							new DrawNewLegListener(viewer, 2));
		add(button);

		button = makeButton("images/buttons/newarc.gif",
							ARC,
							"Create a new arrow",
							new DrawNewArcListener(viewer, 2));
		add(button);

		button = makeButton("images/buttons/newline.gif",
							LINE,
							"Create a new arrow",
							new DrawNewArcListener(viewer, 1));
		add(button);

		button = makeButton("images/buttons/text.gif",
							TEXT,
							"Create a new comment",
							new DrawNewTextListener(viewer, 1));
	
		add(button);
		button = makeButton("images/buttons/fgcolor.gif",
							FCOLOR,
							"Change foreground color",
							new FormatForeColorListener(viewer));
		add(button);

		button = makeButton("images/buttons/bgcolor.gif",
							BCOLOR,
							"Change background color",
							new FormatBackColorListener(viewer));
		add(button);

		button = makeButton("images/buttons/Delete24.gif",
							DELETE,
							"Delete Item",
							new EditDeleteListener(viewer));
		add(button);

		button = makeButton("images/buttons/type.gif",
							TYPE,
							"Change type",
							new FormatTypeListener(viewer));
		add(button);

		button = makeButton("images/buttons/thickness.gif",
							THICK,
							"Select Thickness",
							new FormatThicknessListener(viewer));
		add(button);

		button = makeButton("images/buttons/label.gif",
							LABEL,
							"Edit label",
							new FormatSetLabelListener(viewer));
		add(button);
		
		button = makeButton("images/buttons/ZoomIn24.gif",
							ZOOM_IN,
							"Zoom in",
							new EditZoomListener(viewer, 1, -1));
		add(button);

		button = makeButton("images/buttons/ZoomOut24.gif",
							ZOOM_OUT,
							"Zoom out",
							new EditZoomListener(viewer, 2, 1));
		add(button);

		button = makeButton("images/buttons/placefeet.gif",
							PLACE_FEET,
							"Perform initial embedding of spider feet",
							new PlaceFeetListener(viewer));
		add(button);
				  
		button = makeButton("images/buttons/autospider.gif",
							AUTO,
							"Auto-embed spider feet",
							new AutoSpiderListener(viewer));
		add(button);

		button = makeButton("images/buttons/smooth.gif",
							SMOOTH,	
							"Adjust drawing parameters",
							new SmoothListener(viewer));
		add(button);

		button = makeButton("images/buttons/random.gif",
							RANDOM,	
							"Add a random spider",
							new RandomSpiderListener(viewer));
		add(button);

		// Opaque so the toolbar paints its own background.
		setOpaque(true);
	
		// With null, enableButtons changes nothing, so every button keeps the enabled state it was
		// created with.
		enableButtons(null); 
	}

	protected JToggleButton makeButton(String gifLocation,
                                       String actionName,
                                       String tip,
                                       ActionListener action)
	{
		// Every button reports to this panel's actionPerformed, which dispatches on the command
		// string. A missing image does not stop the toolbar being built: the button shows its
		// command name and the path is reported on standard error.
		JToggleButton button = new JToggleButton();
		button.setActionCommand(actionName);
		button.setToolTipText(tip);
		button.addActionListener(this);
		
		ImageIcon icon = makeImageIcon(gifLocation, actionName);
		button.setBackground(Color.LIGHT_GRAY);

		if (icon != null)
			button.setIcon(icon);
		else	{
			button.setText(actionName);
			System.err.println("Resource not found: " + gifLocation);
		}

		// The group enforces one selected tool; the map entry lets setEnabled and setText find the
		// button by command.
		buttonGroup.add(button);
		cmd2button.put(actionName,button);
		return button;
	}
	
	// implement action listener
	public void actionPerformed(ActionEvent e)
	{
		// Commands are matched with ==, which matches because makeButton set each action command
		// from the very constants compared here. Drawing commands such as BOX or LEG match no
		// branch and are only stored in cmd; every other branch builds a fresh listener for the
		// viewer and calls its action directly.
		cmd = e.getActionCommand();
		
		if (cmd == FCOLOR)
		{
			new FormatForeColorListener(viewer).setForeColor();
		}
		else if (cmd == BCOLOR)
		{
			new FormatBackColorListener(viewer).setBackColor();
		}
		else if (cmd == DELETE)
		{
			new EditDeleteListener(viewer).deleteItem();
		}

		else if (cmd == TYPE)
		{
				new FormatTypeListener(viewer).changeType();
		}
	
		else if (cmd == THICK)
		{
			new FormatThicknessListener(viewer).setThickness();
		}

		else if (cmd == LABEL)
		{
			new FormatSetLabelListener(viewer).setLabel();
		}

		else if (cmd == ZOOM_IN)
		{
		   // Zoom in and out use the argument pairs (1, -1) and (2, 1), the same pairs the
		   // constructor gives their buttons.
		   new EditZoomListener(viewer, 1, -1).zoom();
		}
		else if (cmd == ZOOM_OUT)
		{
			 new EditZoomListener(viewer, 2, 1).zoom();
		}

		else if (cmd == PLACE_FEET)
		{
			new PlaceFeetListener(viewer).placeFeet();
		}

		else if (cmd == AUTO)
		{
			new AutoSpiderListener(viewer).auto();
		}

		else if (cmd == SMOOTH)
		{
			new SmoothListener(viewer).smooth();
		}
	}

	public void enableButtons(Collection diagramItems)
	{
		// Acts only when exactly one element is given; null, empty or multi-item collections leave
		// every button unchanged. A null element disables the four formatting buttons; a real item
		// enables them and replaces the Thick button's text with its thickness, such as 2.
		if (diagramItems != null && diagramItems.size() == 1)
		{
			DiagramItem item = (DiagramItem)diagramItems.iterator().next();
			
			if (item != null)
			{
				setEnabled(FCOLOR, true);
				setEnabled(BCOLOR, true);
				setEnabled(THICK, true);
				setEnabled(LABEL, true);
					
				setText(THICK, String.valueOf(item.getThickness()));
			}
			else
			{
			   setEnabled(FCOLOR, false);
			   setEnabled(BCOLOR, false);
			   setEnabled(THICK, false);
			   setEnabled(LABEL, false);
			}
		}
	}

	/**
	 * Returns the last command clicked, empty before any click.
	 */
	public String getCmd()
	{
		return cmd;
	}

	/**
	 * Overloads Component.setEnabled(boolean) with a lookup by command; unknown commands are
	 * ignored. It overwrites the shared button field.
	 */
	protected void setEnabled(String cmd, boolean flag)
	{
		button = (JToggleButton)cmd2button.get(cmd);
		if (button != null)
			button.setEnabled(flag);
	}

	/**
	 * Same lookup as setEnabled; the text is shown alongside any icon the button already has.
	 */
	protected void setText(String cmd, String text)
	{
		button = (JToggleButton)cmd2button.get(cmd);
		if (button != null)
			button.setText(text);
	}

	/**
	 * Viewer handed to each listener built by the constructor and by actionPerformed.
	 */
	private DiagramViewerInterface viewer;
	/**
	 * Static cache for makeImageIcon; null until its first call.
	 */
	static Class controlPanelClass;
}
