/*
 * Builds a Swing tree for a spider diagram inside a supplied panel. Each node is labelled with a
 * padded diagram name. A compound diagram gets an "and" or "or" node holding its children in
 * order. A unitary diagram gets one child holding a drawn viewer component, or four text lines
 * when drawing throws IllegalArgumentException. makeTreeModel builds the nodes and marks the node
 * for partDiagram as selectedNode; makeTree wraps the model in a JTree whose renderer collects
 * viewers into thingsThatNeedRepainting, and refreshDiagram lays out the panels and has
 * repaintThings resize and redraw those viewers. When selection is allowed, picking a name node
 * passes that name to StaticObjects.mdf.selectPart.
 */
package rwd.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import rwd.abstractsyntax.spiderdiagram.AndCompoundDiagram;
import rwd.abstractsyntax.spiderdiagram.CompoundDiagram;
import rwd.abstractsyntax.spiderdiagram.Diagram;
import rwd.abstractsyntax.spiderdiagram.UnitaryDiagram;
import rwd.gui.editor.viewers.DiagramViewerComponent;
import rwd.gui.editor.viewers.DiagramViewerInterface;
import rwd.views.abstracttoconcrete.forcemodel.SpiderPlacer;

/**
 * An object used for displaying a diagram part as a tree, with a picture for each
 * unitary diagram where one can be drawn.
 */
public class SmoothDiagramShowerTree {
	private DefaultTreeModel treeModel;
	/**
	 * Node built for partDiagram, matched by reference in makeTreeModel. The selection listener
	 * snaps back to it after any pick that is not a name node, and refreshDiagramAfterEdit
	 * relabels and refills it, so it must be non-null before that call.
	 */
	private DefaultMutableTreeNode selectedNode;
	private JTree tree;
	private final FontPanel treePanel;
	private final FontPanel allPanel;
	private JButton showPictureButton = new JButton("show picture");
	private final boolean diagramByDefault;
	private final boolean canSelect;
	private Diagram partDiagram;
	private Diagram diagram;
	private int diagramSize;
        /**
         * Side length of the square viewer components and their renderer cells, 10% above
         * diagramSize: 280 gives (int)308.0 = 308.
         */
        int jspSize;
	/**
	 * The cell renderer adds a viewer here on every render call, so one viewer can be listed
	 * several times. It stays null until makeTree runs.
	 */
	ArrayList thingsThatNeedRepainting;

	/**
	 * Builds the whole view at once, clearing and reusing the supplied panel. partDiagram starts
	 * as the whole diagram, so the root node becomes the first selection.
	 */
	SmoothDiagramShowerTree(FontPanel panel, Diagram theDiagram, boolean canSelect,  boolean pictureByDefault, int diagramSize){
		this.diagram = theDiagram;
		this.diagramSize = diagramSize;
                this.jspSize = (int)(diagramSize * 1.1);
		this.partDiagram = theDiagram;
		this.diagramByDefault = pictureByDefault;
		this.canSelect = canSelect;
		this.allPanel = panel;
		treePanel = new FontPanel();
		allPanel.removeAll();
		allPanel.setLayout(new BorderLayout());
		allPanel.add(treePanel, BorderLayout.CENTER);
		FontPanel tmp = new FontPanel();
		tmp.setLayout(new FlowLayout());
		showPictureButton.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e){
					clickShowPicture(theDiagram);
				}
			});
		// With pictures by default the button is left off and clickShowPicture runs now.
		// selectedNode is still null here, so clickShowPicture restores it to null, and makeTree
		// sets it afterwards.
		if(!pictureByDefault)tmp.add(showPictureButton);
		else this.clickShowPicture(theDiagram);
		allPanel.add(tmp, BorderLayout.SOUTH);
		// Only a unitary top-level diagram can be drawn, so the button is disabled for compound
		// ones.
		if(!(diagram instanceof UnitaryDiagram))this.showPictureButton.setEnabled(false);
		makeTree(theDiagram);
		allPanel.validate();
		allPanel.repaint();
	}


	/**
	 * The built model is thrown away, so this only has side effects: it builds new viewer
	 * components for unitary parts, and selectedNode is kept as it was.
	 */
	private void clickShowPicture(Diagram theDiagram){
		// makeTreeModel sets selectedNode to a root of the discarded model when the diagram is
		// partDiagram. Restoring it in finally keeps the selection pointing into the displayed
		// tree.
		DefaultMutableTreeNode keep = selectedNode;
		try{
			makeTreeModel(theDiagram, true);
		} catch (IllegalArgumentException x){return;}
		finally{selectedNode = keep;}
	}

	public void repaintThings(){
		SwingUtilities.invokeLater(new Runnable(){
				public void run(){
					try{
						// Runs later on the event thread. A NullPointerException, for example from
						// a list not yet created by makeTree, ends the loop silently and skips the
						// success message.
						for(int i = 0; i < thingsThatNeedRepainting.size(); i++){
							DiagramViewerInterface dvc = (DiagramViewerInterface)thingsThatNeedRepainting.get(i);
							dvc.fitToWidth(diagramSize);
							dvc.redrawImage();
						}

						System.out.println("succeeded in repaintingimage");
					}catch (NullPointerException e){return;}
				}
			});


	}

	private void makeTree(Diagram theDiagram){
		thingsThatNeedRepainting = new ArrayList();
		treeModel = makeTreeModel(theDiagram, diagramByDefault);
		tree = new JTree(treeModel);
		DefaultTreeCellRenderer renderer = new DefaultTreeCellRenderer() {
			// Returns the viewer itself as the cell component, sized jspSize square, instead of a
			// label; every other node gets the default label rendering.
			public Component getTreeCellRendererComponent(JTree t, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
				if (value instanceof DefaultMutableTreeNode){
					Object userObject = ((DefaultMutableTreeNode) value).getUserObject();
					if(userObject instanceof DiagramViewerInterface){
						DiagramViewerInterface dvc = (DiagramViewerInterface)userObject;
						thingsThatNeedRepainting.add(dvc);
						dvc.setPreferredSize(new Dimension(jspSize, jspSize));
						return (Component)dvc;
					}
				}
				return super.getTreeCellRendererComponent(t, value, selected, expanded, leaf,row, hasFocus);
			}
		};
		tree.setCellRenderer(renderer);
                // makeTreeModel has just set selectedNode to the node for partDiagram, so the tree
                // opens with that node selected.
                tree.getSelectionModel().setSelectionPath(new TreePath(treeModel.getPathToRoot(selectedNode)));
		final boolean selectable = canSelect;
                tree.addTreeSelectionListener(new TreeSelectionListener(){
                        public void valueChanged(TreeSelectionEvent e){
				DefaultMutableTreeNode node = (DefaultMutableTreeNode)tree.getLastSelectedPathComponent();
				try{
					// Only name nodes get past this point. A viewer user object throws
					// ClassCastException, a cleared selection gives a null node, and a label
					// shorter than 7 characters such as "and" throws
					// StringIndexOutOfBoundsException. For a label "name: 'd1'" plus padding,
					// substring(7) gives "d1'..." and cutting at the first quote leaves "d1".
					String name = (String)node.getUserObject();
					if(name.substring(0, 7).equals("name: '") && selectable){
						name = name.substring(7,name.length());
						name = name.substring(0, name.indexOf("'"));
						selectedNode = node;
						tree.getSelectionModel().setSelectionPath(new TreePath(treeModel.getPathToRoot(selectedNode)));
						// Reached only when canSelect was true; it hands the chosen part's name to
						// the main frame.
						StaticObjects.mdf.selectPart(name);
						return;
					}
				}
				catch(StringIndexOutOfBoundsException x){}
				catch(NullPointerException x){}
				catch(ClassCastException x){}
				// anything other than a diagram name node keeps the previous selection
				tree.getSelectionModel().setSelectionPath(new TreePath(treeModel.getPathToRoot(selectedNode)));
			}
		});

		refreshDiagram(false);
	}

	private void refreshDiagram(boolean isdrawn){
		Runnable refresher = new Runnable(){
				public void run(){
					// Rebuilds the same panel layout as the constructor around a fresh scroll pane
					// holding the existing tree, including the button or the picture call.
					FontScrollPane treeView = new FontScrollPane(tree);
					treeView.setBounds(0, 0, treePanel.getWidth(), treePanel.getHeight());
					tree.setBounds(0, 0, treePanel.getWidth(), treePanel.getHeight());
					treePanel.setLayout(new BorderLayout());
					treePanel.removeAll();
					treePanel.add(treeView);
					allPanel.removeAll();
					allPanel.setLayout(new BorderLayout());
					allPanel.add(treePanel, BorderLayout.CENTER);
					FontPanel tmp = new FontPanel();
					tmp.setLayout(new FlowLayout());
					if(!diagramByDefault)tmp.add(showPictureButton);
					else clickShowPicture(diagram);
					allPanel.add(tmp, BorderLayout.SOUTH);
					if(!(diagram instanceof UnitaryDiagram))showPictureButton.setEnabled(false);
					allPanel.validate();
					allPanel.repaint();
				}
			};
		// The four branches cover every combination. An already drawn tree is refreshed later when
		// on the event thread and at once otherwise. A first paint runs at once on the event
		// thread and is queued otherwise.
		if(isdrawn && SwingUtilities.isEventDispatchThread()){
			System.out.println("refreshing "+hashCode()+" within event thread");
			SwingUtilities.invokeLater(refresher);
		}
		else if(isdrawn && !SwingUtilities.isEventDispatchThread()){
			System.out.println("refreshing "+hashCode()+" outside event thread");
			refresher.run();
		}
		else if(!isdrawn && SwingUtilities.isEventDispatchThread()){
			System.out.println("painting "+hashCode()+" within event thread");
			refresher.run();
		}
		else if(!isdrawn && !SwingUtilities.isEventDispatchThread()){
			System.out.println("painting "+hashCode()+" outside event thread");
			SwingUtilities.invokeLater(refresher);
		}
		// repaintThings queues its work with invokeLater, so it runs after a refresher that was
		// run directly or queued just before.
		repaintThings();
		allPanel.repaint();
	}

	public void refreshDiagramAfterEdit(){
		// The new label keeps the "name: '" prefix and closing quote that the selection listener
		// parses.
		String s = "name: '"+partDiagram.getName()+"'";
		selectedNode.setUserObject(s);
		if(partDiagram instanceof UnitaryDiagram){
			try{
				// The viewer is built at 640 by 480, drawn, then fitted to diagramSize, and it
				// replaces all children of the selected node. If building throws
				// IllegalArgumentException, the node gets the same four text lines as
				// makeTreeModel uses.
				DiagramViewerInterface dvc = new DiagramViewerComponent(640,480, (UnitaryDiagram)partDiagram, true, true);
				dvc.redrawImage();
				dvc.fitToWidth(diagramSize);
				DefaultMutableTreeNode node = new DefaultMutableTreeNode(dvc);
				selectedNode.removeAllChildren();
				selectedNode.add(node);
			} catch(IllegalArgumentException x){
				UnitaryDiagram ud = (UnitaryDiagram)partDiagram;
				selectedNode.removeAllChildren();
				selectedNode.add(new DefaultMutableTreeNode(fillOut("contours: " + ud.getCloneOfContourSet())));
				selectedNode.add(new DefaultMutableTreeNode(fillOut("zones: " + ud.getCloneOfZoneSet())));
				selectedNode.add(new DefaultMutableTreeNode(fillOut("shaded zones: "+ud.getCloneOfShadedZones())));
				selectedNode.add(new DefaultMutableTreeNode(fillOut("spiders: " + ud.getSpiders())));
			}
			// Tells the JTree that the subtree under selectedNode was rebuilt, so it re-reads the
			// children.
			treeModel.nodeStructureChanged(selectedNode);
		}
		// true because the tree is already on screen.
		refreshDiagram(true);
	}

	/**
	 * Pads with trailing spaces to at least 80 characters. The 10-character "name: 'd1'" gets 70
	 * spaces, and text of 80 or more is returned unchanged. The spaces come after the closing
	 * quote, so name parsing still works.
	 */
	private String fillOut(String text){
		while(text.length() < 80)text = text + " ";
		return text;
	}

	public void refreshDiagramAfterNewPartChosen(Diagram partDiagram){
		// This only records the new part; selectedNode keeps the node chosen in the displayed
		// tree.
		this.partDiagram = partDiagram;
	}

	private DefaultTreeModel makeTreeModel(Diagram theDiagram, boolean try4Pictures){
		DefaultMutableTreeNode root = new DefaultMutableTreeNode(fillOut("name: '" + theDiagram.getName() + "'"));
		DefaultTreeModel result = new DefaultTreeModel(root);

		// Reference comparison, made at every level of the recursion, so selectedNode ends up as
		// whichever node was built for the part object.
		if(theDiagram == this.partDiagram)this.selectedNode = root;

		if(theDiagram instanceof CompoundDiagram){
			CompoundDiagram cd = (CompoundDiagram)theDiagram;
			DefaultMutableTreeNode composition = null;
			if(cd instanceof AndCompoundDiagram) composition = new DefaultMutableTreeNode("and");
			else composition = new DefaultMutableTreeNode("or");
			root.add(composition);
			// Each child's subtree is built recursively and its root inserted at index i, so
			// children keep their order under the and/or node.
			ArrayList children = cd.getChildren();
			for(int i = 0; i < children.size(); i++){
				Diagram child = (Diagram)children.get(i);
				DefaultTreeModel childModel = makeTreeModel(child, try4Pictures);
				composition.insert((DefaultMutableTreeNode)childModel.getRoot(), i);
			}
			return result;
		}
		else if(theDiagram instanceof UnitaryDiagram){
			UnitaryDiagram ud = (UnitaryDiagram)theDiagram;
			try{
				// The viewer is square at jspSize, SpiderPlacer.embed places the spiders, and then
				// the viewer is fitted to diagramSize.
				DiagramViewerInterface dvc = new DiagramViewerComponent(jspSize,jspSize, ud, true, true);
				SpiderPlacer placer = new SpiderPlacer(dvc);
				placer.embed();
				dvc.fitToWidth(diagramSize);
				root.add(new DefaultMutableTreeNode(dvc));
			} catch(IllegalArgumentException x){
				root.add(new DefaultMutableTreeNode(fillOut("contours: " + ud.getCloneOfContourSet())));
				root.add(new DefaultMutableTreeNode(fillOut("zones: " + ud.getCloneOfZoneSet())));
				root.add(new DefaultMutableTreeNode(fillOut("shaded zones: "+ud.getCloneOfShadedZones())));
				root.add(new DefaultMutableTreeNode(fillOut("spiders: " + ud.getSpiders())));
			}
		}
		// A diagram that is neither compound nor unitary gets a root node only.
		return result;
	}
}
