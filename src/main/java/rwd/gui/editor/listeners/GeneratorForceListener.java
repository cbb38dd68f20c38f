/*
 * Builds concrete contours from a zone list by graph layout rather than from an abstract diagram.
 * A graph is made from the entered string, given random positions and then refined by a force
 * layout. Contour polygons are then derived from it and shown in a new untitled viewer. The result
 * is not checked, which is why the prompt warns that it may need regenerating or manual editing.
 */
package rwd.gui.editor.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashSet;

import javax.swing.JOptionPane;

import rwd.concretesyntax.ConcreteDiagram;
import rwd.gui.editor.EditorFrame;
import rwd.views.abstracttoconcrete.forcemodel.Diagram;
import rwd.views.abstracttoconcrete.forcemodel.Graph;
import rwd.views.abstracttoconcrete.forcemodel.layout.ForceLayout;
import rwd.views.abstracttoconcrete.forcemodel.layout.Layout;
import rwd.views.abstracttoconcrete.forcemodel.layout.RandomLayout;

/**
 * Used by the gui, implements useful compound actions for menus etc. used by a diagram editor window.
 *
 */
public class GeneratorForceListener implements ActionListener
	{

	protected EditorFrame frame;


	public GeneratorForceListener(EditorFrame frame)
		{
		this.frame = frame;
		}


	public void actionPerformed(ActionEvent e)
		{
		
		String inputString = JOptionPane.showInputDialog(frame,
			"Please enter zone list.\nSome generated digrams (particularly large ones) may not be correct and may require regenerating or manual editing.","a b c ab ac bc abc");
		
		if (inputString == null)  // cancelled
			return;
						
		Graph graph = new Graph(inputString);
		// The random layout must run first, since the force layout moves the positions it sets.
		Layout layout1 = new RandomLayout(1000.0);
		layout1.apply(graph);
		Layout layout2 = new ForceLayout(1000L,400.0,0.05,1000.0);
		layout2.apply(graph);
		Diagram diagram = new Diagram(graph);
		diagram.addContours();
		// The contours are shown in a new viewer.
		ConcreteDiagram cd = new ConcreteDiagram();
		// The polygons are put in a HashSet, so any that are equal collapse into one contour.
		cd.addConcreteContours(new HashSet(diagram.getContourPolygons()));
		// The empty title is passed straight to addViewer.
		frame.addViewer("", cd);
		}

	}
