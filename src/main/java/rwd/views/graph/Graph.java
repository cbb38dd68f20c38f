package rwd.views.graph;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeSet;

import rwd.abstractsyntax.eulerdiagram.Zone;
import rwd.abstractsyntax.spiderdiagram.UnitaryDiagram;

/** A class to represent an (undirected) Graph, which may be dual to a diagram.
 *
 */
public class Graph {
  private TreeSet nodes;
  public TreeSet nodes() {return nodes;}
  
  private TreeSet edges;
  public TreeSet edges() {return edges;}
 
  private TreeSet labels;
  public TreeSet labels() {return labels;}

  public Graph(){
    nodes = new TreeSet();
    edges = new TreeSet();
    labels = new TreeSet();
  }

  public Graph(TreeSet nodes, TreeSet edges){
    this.nodes = nodes;
    this.edges = edges;
    labels = new TreeSet();
    Iterator i = nodes.iterator();
    while (i.hasNext()){
      Node n = (Node)i.next();
      labels.addAll(n.label1());
      labels.addAll(n.label2());
    }
  }

  public String toString(){
    return new StringBuffer("Nodes: ").append(nodes).append(" and Edges: ")
      .append(edges).toString();
  }

  public void add(Node n){
    nodes.add(n);
    labels.addAll(n.label1());
    labels.addAll(n.label2());
  }

  public void add(Edge e){
    edges.add(e);
  }

  public boolean checkAndAdd(Edge e){
    if (nodes.containsAll(e.nodes)){
      edges.add(e);
      return true;
    }
    return false;
  }

  /**
   * Returns a new set: the given nodes plus every node on an edge touching one of them. The
   * argument set is cloned, not changed.
   */
  private TreeSet addNbrs(TreeSet nodes){
    Iterator in = nodes.iterator();
    TreeSet neighbours = (TreeSet)nodes.clone();
    //Start adding at node n
    while (in.hasNext()){
      Node n = (Node)in.next();
      Iterator ie = edges.iterator();
      while (ie.hasNext()){
        Edge e = (Edge)ie.next();
        if (e.ends().contains(n)) neighbours.addAll(e.nodes);
      }
    }
    return neighbours;
  }

  /**
   * Expands the set one neighbourhood step per node in the graph, so after nodes.size() rounds
   * every node joined to n by a path is included. Cost grows as nodes x edges per round.
   */
  private TreeSet getReachFrom(Node n){
    TreeSet component = new TreeSet();
    component.add(n);
    //Add the nbrs of reach n times to get a larger component:
    Iterator i = nodes.iterator();
    while (i.hasNext()){
      i.next();
      component = addNbrs(component);
    }
    return component;
  } 

  /**
   * Counts connected components by repeatedly taking the first remaining node and removing all it
   * reaches. An empty graph has 0 components.
   */
  private int countComponents(){
    int result = 0;
    if (nodes.size()==0) return 0;
    TreeSet allNodes = (TreeSet)nodes.clone();
    while(allNodes.size()>0){
      //Pick first node:
      Node n = (Node)allNodes.iterator().next();
      TreeSet reach = getReachFrom(n);
      result++;
      Iterator reachIt = reach.iterator();
      while (reachIt.hasNext()){
        Node reachedNode = (Node)reachIt.next();
        allNodes.remove(reachedNode);
      }
    }
    return result;
  }

  /**
   * Each component gets the reached nodes and then the edges whose nodes all lie in it; an edge is
   * given to the first component that accepts it.
   */
  public ArrayList components(){
    //Return subgraphs of this graph:
    ArrayList components = new ArrayList();
    if (nodes.size()==0) return components;
    TreeSet allNodes = (TreeSet)nodes.clone();
    while(allNodes.size()>0){
      //Pick first node:
      Node n = (Node)allNodes.iterator().next();
      TreeSet reach = getReachFrom(n);
      components.add(new Graph(reach, new TreeSet()));
      allNodes.removeAll(reach);
    }
    //Add edges to the components to which they belong:
    Iterator edgeIt = edges.iterator();
    while(edgeIt.hasNext()){
      Edge e = (Edge)edgeIt.next();
      Iterator componentIt = components.iterator();
      while (componentIt.hasNext()){
        Graph component = (Graph)componentIt.next();
         if (component.checkAndAdd(e)){
           break;
         }
      }
    }
    return components;
  }

  private boolean isConnected(){
    if (countComponents()==1) return true;
    else return false;
  }
  
  public String getConnectivityFix(){
    return new StringBuffer("add").append(getFix()).toString();
  }

  //Does not add disconnected nodes. To do that, one needs a specific ud.
  private String getFix(){
    if (!isConnected()){
      return new StringBuffer("").append(this.getDisconnectedFix()).toString();
    }
    TreeSet firstFix = null;
    //Consider a curve c:
    Iterator i = labels.iterator();
    while (i.hasNext()){
      Comparable c = (Comparable)i.next();
      //See whether nodes inside curve make graph disconnected:
      Graph subGraph = new Graph();
      Iterator nodeIt = nodes.iterator();
      while (nodeIt.hasNext()){
        Node n = (Node)nodeIt.next();
        if (n.label1().contains(c)){
          subGraph.add(n);
        }
      }
      Iterator edgeIt = edges.iterator();
      while (edgeIt.hasNext()){
        Edge e = (Edge)edgeIt.next();
        if (subGraph.nodes.containsAll(e.ends())){
          subGraph.add(e);
        }
      }
      if (!subGraph.isConnected()){
        firstFix = subGraph.getDisconnectedFix();
        break;
      }
      //See whether nodes outside curve make graph disconnected:
      subGraph = new Graph();
      nodeIt = nodes.iterator();
      while (nodeIt.hasNext()){
        Node n = (Node)nodeIt.next();
        if (!n.label1().contains(c)){
          subGraph.add(n);
        }
      }
      edgeIt = edges.iterator();
      while (edgeIt.hasNext()){
        Edge e = (Edge)edgeIt.next();
        if (subGraph.nodes.containsAll(e.ends())){
          subGraph.add(e);
        }
      }
      if (!subGraph.isConnected()){
        firstFix = subGraph.getDisconnectedFix();
        break;
      }
    }
    if (firstFix==null){
      return "";
    }
    //Now need to get subsequent fixes:
    Iterator fixIt=firstFix.iterator();
    Graph extendedGraph = new Graph((TreeSet)nodes.clone(), 
            (TreeSet)edges.clone());
    while (fixIt.hasNext()){
      Node n = (Node)fixIt.next();
      extendedGraph.add(n);
    }
    //Add edges between nodes that differ in exactly one label:
    Iterator extend1 = extendedGraph.nodes.iterator();
    while (extend1.hasNext()){
      Node n1 = (Node)extend1.next();
      Iterator extend2 = extendedGraph.nodes.iterator();
      while (extend2.hasNext()){
        Node n2 = (Node)extend2.next();
        if (n1.symmDiff(n2).size()==1){
          extendedGraph.add(Edge.getEdge(n1,n2));
        }
      }
    }
    return new StringBuffer("").append(firstFix)
      .append(extendedGraph.getFix()).toString();
  }

  /**
   * Keeps every node but drops edges labelled c, modelling the diagram with contour c removed.
   */
  private Graph getGraphWithoutContour(Comparable c){
    Graph g = new Graph();
    Iterator i = nodes.iterator();
    while(i.hasNext()){
      Node n = (Node)i.next();
      g.add(n);
    }
    i = edges.iterator();
    while(i.hasNext()){
      Edge e = (Edge)i.next();
      if (e.label().compareTo(c) != 0) g.add(e);
    }  
    return g;
  }

  /**
   * Assumes the graph has at least one node. Returns an empty set when everything is reachable
   * from the first node; otherwise returns path nodes joining the closest pair across two
   * components, then recurses on the enlarged copy until it is connected.
   */
  private TreeSet getDisconnectedFix(){
    TreeSet result = new TreeSet();
    //Get a path between two components and add to result:
    TreeSet reach1 = getReachFrom((Node)nodes.iterator().next());
    if (reach1.equals(nodes)){
      return result;
    }
    TreeSet reach2 = null;
    Iterator nodeIt = nodes.iterator();
    while(nodeIt.hasNext()){
      Node n2 = (Node)nodeIt.next();
      if (!reach1.contains(n2)){
        reach2 = getReachFrom(n2);
        break;
      }
    }
    //Just pick first pair of nodes in the missing area:
    Iterator i1 = reach1.iterator();
    Iterator i2 = reach2.iterator();
    Node first = (Node)i1.next();
    Node second = (Node)i2.next();
    int steps = first.distance(second);
    //But see if another pair is closer:
    i1 = reach1.iterator();
    while (i1.hasNext()){
      Node n1 = (Node)i1.next();
      i2 = reach2.iterator();
      while (i2.hasNext()){
        Node n2 = (Node)i2.next();
        if (n1.distance(n2) < steps){
          first = n1;
          second = n2;
          steps=n1.distance(n2);
        }
      }
    }
    //Add path to result:
    Graph bigger = new Graph((TreeSet)nodes.clone(), (TreeSet)edges.clone());
    // An empty path means the chosen pair is at distance 0 or 1, so no nodes are added and
    // recursion stops here.
    TreeSet path = first.path(second);
    if (path.size()==0){
      return result;
    }
    Iterator i = path.iterator();
    while (i.hasNext()){
      Node n = (Node)i.next();
      // New path nodes are joined to every node already present at distance 1, so the enlarged
      // copy can become connected.
      bigger.add(n);
      Iterator bigI = bigger.nodes.iterator();
      while (bigI.hasNext()){
        Node nAlready = (Node)bigI.next();
        if (n.distance(nAlready)==1){
          bigger.add(Edge.getEdge(n,nAlready));
        }
      }
    }
    TreeSet nextFix = bigger.getDisconnectedFix();
    if (nextFix.size()==0){
      return path;
    }
    else{
      path.addAll(nextFix);
      return path;
    }
  }   

  /**
   * One node per zone, and an edge between zones whose containing contours differ by exactly one
   * added contour, for example {a} and {a,b}.
   */
  public static Graph maxDual(UnitaryDiagram ud){
    Graph result = new Graph();
    Iterator zoneIt = ud.getCloneOfZoneSet().iterator();
    //For each zone, add a node:
    while (zoneIt.hasNext()){
      Zone z = (Zone)zoneIt.next();
      ArrayList a = z.getContainingContours();
      result.add(Node.getNode(new TreeSet(a),
        new TreeSet(z.getExcludingContours())));
    }
    //Add edges:
    zoneIt = ud.getCloneOfZoneSet().iterator();
    while(zoneIt.hasNext()){
      Zone z1 = (Zone)zoneIt.next();
      // Skipping up to and including z1 makes each unordered pair of zones be checked once.
      Iterator zoneIt2 = ud.getCloneOfZoneSet().iterator();
      while(zoneIt2.hasNext()){
        if (zoneIt2.next().equals(z1)) break;
      }//stop just after z1.
      //For all subsequent nodes, add an edge if the node one label different.
      //This  ensures that the symmetric difference =1
      while(zoneIt2.hasNext()){
        Zone z2 = (Zone)zoneIt2.next();
        TreeSet contours1 = new TreeSet(z1.getContainingContours());
        TreeSet contours2 = new TreeSet(z2.getContainingContours());
        if (
          (contours1.size()==contours2.size()+1 && 
          contours1.containsAll(contours2))
          ||
          (contours2.size()==contours1.size()+1 &&
          contours2.containsAll(contours1))
            )
        result.add(Edge.getEdge(
           Node.getNode(contours1,
             new TreeSet(z1.getExcludingContours())),
           Node.getNode(contours2,
             new TreeSet(z2.getExcludingContours()))
           ));
      } 
    }
  return result;
  }

  /**
   * Connected, and removing the edges of any single label leaves at most two components.
   */
  public boolean passesConnectivity(){
    if (!isConnected()) return false;
    for(Iterator i = labels.iterator(); i.hasNext();){
      Comparable label = (Comparable)i.next();
      Graph withoutC = getGraphWithoutContour(label);
      if (withoutC.countComponents()>2){
        return false;
      }
    }
    return true;
  }

  /**
   * history keeps a copy of every edgesRemoved list tried, so the same removal sequence is not
   * tried twice across calls to shrink.
   */
  ArrayList edgesRemoved = new ArrayList();//edges that have been 
  //removed.
  ArrayList history = new ArrayList();//each value of edgesRemoved gets 
  //added to this.

  public void clearHistory(){
    edgesRemoved = new ArrayList();
    history = new ArrayList();
  }

  /**
   * Removes one edge per call and returns this, or returns null when nothing more can be removed.
   * An edge is removed only if every label-removed subgraph still has exactly two components. When
   * no edge fits, the last removed edge is restored and the search is retried, backtracking.
   */
  public Graph shrink(){
    Iterator edgeIt = null;
    TreeSet edgeSetCopy = new TreeSet();
    Iterator histIt = null;
    Iterator compIt = null;
    /*Store connectivity with each contour missing. If a contour is
    in only one zone, its missing subgraph will have only one component.
    If the connectivity condition is satisfied, each will have two component.*/
    ArrayList checkTwoComponents = new ArrayList();
    ArrayList newSubGraphs = null;
    Graph subGraph = null;
    Graph newSubGraph = null;
    //Intitialize subgraphs:
    for (Iterator labelIt = labels().iterator(); labelIt.hasNext();){
      checkTwoComponents.add(getGraphWithoutContour((Comparable)
        labelIt.next()));
    }
    edgeSetCopy = (TreeSet)edges.clone();
    edgeIt = edgeSetCopy.iterator();
    e: while(edgeIt.hasNext()){
      Edge e = (Edge)edgeIt.next();
      TreeSet ends = e.ends();//ends of e
      //Only allow e to be dropped if none of its ends has an empty label1:
      for(Iterator i = ends.iterator(); i.hasNext();){
        Node n = (Node)i.next();
        // Edges touching a node with no containing contours are never dropped.
        if (n.label1().size()==0) continue e;
      }
      //This next if ensures that we get the same answer
      //each time reshrink is called. (If e is removed, it
      //can't be considered for removal again.)
      edgesRemoved.add(e);
      {//Check history:
        for(histIt = history.iterator();histIt.hasNext();){
          ArrayList historical = (ArrayList)histIt.next();
          if(historical.equals(edgesRemoved)){
            edgesRemoved.remove(e);
            continue e;
          }
        }
        ArrayList al = (ArrayList)edgesRemoved.clone(); 
        history.add(al);
      }
      //Check that two components condition can't be broken:
      boolean passesAll = true;
      newSubGraphs = new ArrayList();
      for (compIt = checkTwoComponents.iterator(); compIt.hasNext();){
        subGraph = (Graph)compIt.next();
        // The node set is shared with subGraph; only the edge set is copied, so removing e does
        // not change the stored subgraph.
        newSubGraph = new Graph( subGraph.nodes,
          (TreeSet)subGraph.edges.clone());
        newSubGraph.edges.remove(e);
        newSubGraphs.add(newSubGraph);
        if (newSubGraph.countComponents() != 2){
          passesAll = false;
          break;
        }
      }
      if (passesAll){
        checkTwoComponents = newSubGraphs;
        edges.remove(e);
        return this;//continue along recursion chain
      }
      else{//Reset edgesRemoved
        edgesRemoved.remove(e);
      }
    }
    //check if nothing can be removed:
    if (edgesRemoved.size()!=0){
      //undrop last edge:
      Edge e = null;
      Iterator i = edgesRemoved.iterator();
      while(i.hasNext()) e = (Edge)i.next();
      edgesRemoved.remove(e);
      edges.add(e);
      return shrink();
    }
    return null;//stop recursion chain
  }//shrink method

  /**
   * Cut vertices are nodes whose removal disconnects the graph. The result mixes Graph blocks with
   * cut-vertex Node entries placed between them.
   */
  public ArrayList blocksAndCuts(){
    ArrayList cutVxs = new ArrayList();//find cut vertices
    for(Iterator i = nodes.iterator(); i.hasNext();){
      //remove each node to check whether whole is still connected:
      Node n = (Node)i.next();
      TreeSet nodesCopy = (TreeSet)nodes.clone();
      TreeSet edgesCopy = (TreeSet)edges.clone();
      nodesCopy.remove(n);
      for(Iterator j = edges.iterator(); j.hasNext();){
        Edge e = (Edge)j.next();
        if (e.nodes.contains(n)) edgesCopy.remove(e);
      }
      Graph temp = new Graph(nodesCopy, edgesCopy);
      if (!temp.isConnected()) cutVxs.add(n);
    }
    //findBlocks
    ArrayList result = new ArrayList();
    result.add(new Graph( (TreeSet)nodes.clone(),
      (TreeSet)edges.clone()));
    //Now split at a cut vertex the subgraph of the result that
    //contains it:
    for(Iterator it = cutVxs.iterator(); it.hasNext();){
      Node cutv = (Node)it.next();
      rg: for(Iterator blockIt = result.iterator(); blockIt.hasNext();){
        Graph graph;
        try{
          graph = (Graph)blockIt.next();
        }catch(ClassCastException x){
          graph = (Graph)blockIt.next();//skip a cut vertex entry
        }
        if (graph.nodes.contains(cutv)){
          TreeSet nodesCopy = (TreeSet)graph.nodes.clone();
          TreeSet edgesCopy = (TreeSet)graph.edges.clone();
          nodesCopy.remove(cutv);
          for(Iterator edgeIt = graph.edges.iterator(); edgeIt.hasNext();){
            Edge e = (Edge)edgeIt.next();
            if (e.nodes.contains(cutv)) edgesCopy.remove(e);
          }
          Graph temp = new Graph(nodesCopy, edgesCopy);
          //Now get the components of temp, each with cutv replacing it, 
          //and put replacements into result:
          Iterator itNodes = nodesCopy.iterator();
          TreeSet usedNodes = new TreeSet();
          boolean isFirstBlock = true;
          while(itNodes.hasNext()){
            Node n = (Node)itNodes.next();
            if (!usedNodes.contains(n)){
              TreeSet reach = temp.getReachFrom(n);
              usedNodes.addAll(reach);
              //Get the edges that don't go to an already used node:
              TreeSet reachEdges = new TreeSet();
              for(Iterator edgeIt = edgesCopy.iterator(); edgeIt.hasNext();){
                Edge edge = (Edge)edgeIt.next();
                // An edge is taken when its first end node lies in reach.
                if (reach.contains(edge.nodes.iterator().next()))
                  reachEdges.add(edge);
              }
              Graph block = new Graph(reach, reachEdges);
              block.add(cutv);
              for(Iterator edgeIt = edges.iterator(); edgeIt.hasNext();){
                Edge edge = (Edge)edgeIt.next();
                Iterator eit = edge.nodes.iterator();
                Node oneNode = (Node)eit.next();
                Node anotherNode = (Node)eit.next();
                if (
                    (reach.contains(oneNode) &&  anotherNode == cutv)
                     ||
                    (reach.contains(anotherNode) && oneNode == cutv)
                   )
                  block.add(edge);
              }
              Graph newGraph = new Graph(reach, reachEdges);
              if(!isFirstBlock){
                result.add(cutv);
                result.add(newGraph);
              }
              else{
                // The first piece replaces the split graph at its index; later pieces are appended
                // after cutv.
                int i = result.indexOf(graph);
                result.remove(graph);
                result.add(i,newGraph);
                isFirstBlock = false;
              }
            }
          }
          break rg;
        }
      }
    }  
    return result;
  }

  /**
   * Returns null when disconnected and this itself for fewer than two nodes. Grows a tree outward
   * level by level, adding at most one edge per new node, until it has nodes.size()-1 edges.
   */
  public Graph getSpanningTree(){
    if (!isConnected()) return null;
    if (nodes.size()<2) return this;
    Graph result = new Graph();
    //Start from a node with no symbols in it:
    for(Iterator i = nodes.iterator(); i.hasNext();){
      Node n = (Node)i.next();
      if(n.label1().size()==0){
         result.add(n);
         break;
      }
    }
    // Prefer a start node with empty label1; otherwise take the first node.
    if (result.nodes.size()==0) result.add((Node)nodes.iterator().next());
    while(result.edges.size()<nodes.size()-1){
      //get next node along an edge from result:
      TreeSet addableNodes = new TreeSet();
      TreeSet addableEdges = new TreeSet();
      for(Iterator i = result.nodes.iterator(); i.hasNext();){
        Node n = (Node)i.next();
        //search over all edges to find which to add:
        for(Iterator edgeIt = edges.iterator(); edgeIt.hasNext();){
          Edge e = (Edge)edgeIt.next();
          Iterator endsIt = e.ends().iterator();
          Node n1 = (Node)endsIt.next();
          Node n2 = (Node)endsIt.next();
          // Ends are compared by reference, which relies on nodes being shared instances from the
          // node library.
          if ((n1 == n) && !result.nodes.contains(n2) 
              && !addableNodes.contains(n2)){
            addableNodes.add(n2);
            addableEdges.add(e);
            continue;
          }
          if ((n2 == n) && !result.nodes.contains(n1) 
              && !addableNodes.contains(n1)){
            addableNodes.add(n1);
            addableEdges.add(e);
            continue;
          }
        }//end of edges
      }//end of nodes
      for (Iterator i = addableNodes.iterator(); i.hasNext();){
        Node n = (Node)i.next();
        result.add(n);
      }
      for (Iterator i = addableEdges.iterator(); i.hasNext();){
        Edge e = (Edge)i.next();
        result.add(e);
      }
    }//end of while
    return result; 
  }//end of getSpanningTree

  //Number of nodes in the graph:
  public int size(){return nodes.size();}
}
