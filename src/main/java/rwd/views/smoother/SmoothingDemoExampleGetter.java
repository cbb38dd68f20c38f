/*
 * Shows a window of image buttons, each of which loads a serialized diagram view from the
 * classpath and opens a smoothing demo for every view object found in it; run with exactly one
 * argument, it instead builds those view files. main lays out the buttons and wires each one to
 * setOff with a fixed file name. setOff streams objects out of the named resource until a read
 * fails. generateViewFiles builds each unitary diagram from a zone list, converts it through
 * ResultDirector and writes the resulting AEDView with Java serialization. The names it writes are
 * the same names the buttons ask for, so the files must exist before any button can load anything.
 */
package rwd.views.smoother;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;

import rwd.abstractsyntax.eulerdiagram.Zone;
import rwd.abstractsyntax.spiderdiagram.UnitaryDiagram;
import rwd.concretesyntax.eulerdiagram.AEDView;
import rwd.concretesyntax.eulerdiagram.ContourPolygonSet;
import rwd.gui.StaticObjects;
import rwd.views.abstracttoconcrete.converting.CompositeResult;
import rwd.views.abstracttoconcrete.converting.Diamond;
import rwd.views.abstracttoconcrete.converting.Result;
import rwd.views.abstracttoconcrete.converting.ResultDirector;

/**
 * Displays a window with buttons for a bunch of example AEDs.
 */

public class SmoothingDemoExampleGetter extends JFrame {

  /**
   * Exactly one command-line argument, whatever its value, switches to file generation and no
   * window is shown; any other count, including none, opens the chooser.
   */
  public static void main(String[] args) {
    if (args.length == 1) {
      generateViewFiles();
      return;
    }
    StaticObjects.setFontSize(14);
    SmoothingDemoExampleGetter frame = new SmoothingDemoExampleGetter();
    frame.setTitle("select examples");
    GridBagLayout myLayout = new GridBagLayout();
    frame.getContentPane().setLayout(myLayout);
    // One constraints object is reused for every button; this works because
    // GridBagLayout.setConstraints stores a copy, so changing gridx and gridy afterwards leaves
    // earlier buttons where they were placed.
    GridBagConstraints myConstraints = new GridBagConstraints();
    myConstraints.insets = new Insets(2, 2, 2, 2);

    // Images are looked up through the class loader that loaded ContourPolygonSet, so each gif
    // must sit at the root of that loader's classpath; the new ContourPolygonSet serves only to
    // reach that loader.
    URL url = new ContourPolygonSet(new ArrayList())
      .getClass().getClassLoader().getResource("Venn1.gif");
    JButton b = new JButton(new ImageIcon(url));
    // Each listener passes the view resource whose base name matches its gif, and setOff runs on
    // the Swing event thread, so the chooser does not respond while a file is read and its demos
    // are built.
    b.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        setOff("Venn1.view");
      }
    });
    // Buttons fill two columns, and the rows used are 0, 2, 3, 4 and 5, with no component placed
    // in row 1.
    myConstraints.gridx = 0;
    myConstraints.gridy = 0;
    myLayout.setConstraints(b, myConstraints);
    frame.getContentPane().add(b);

    url = new ContourPolygonSet(new ArrayList())
      .getClass().getClassLoader().getResource("Venn2.gif");
    b = new JButton(new ImageIcon(url));
    b.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        setOff("Venn2.view");
      }
    });
    myConstraints.gridx = 1;
    myConstraints.gridy = 0;
    myLayout.setConstraints(b, myConstraints);
    frame.getContentPane().add(b);

    url = new ContourPolygonSet(new ArrayList())
      .getClass().getClassLoader().getResource("a_ab_b_bc_c.gif");
    b = new JButton(new ImageIcon(url));
    b.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        setOff("a_ab_b_bc_c.view");
      }
    });
    myConstraints.gridx = 0;
    myConstraints.gridy = 2;
    myLayout.setConstraints(b, myConstraints);
    frame.getContentPane().add(b);

    url = new ContourPolygonSet(new ArrayList())
      .getClass().getClassLoader().getResource("a_ab_b_abc_ac.gif");
    b = new JButton(new ImageIcon(url));
    b.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        setOff("a_ab_b_abc_ac.view");
      }
    });
    myConstraints.gridx = 1;
    myConstraints.gridy = 2;
    myLayout.setConstraints(b, myConstraints);
    frame.getContentPane().add(b);

    url = new ContourPolygonSet(new ArrayList())
      .getClass().getClassLoader().getResource("a_ab_b_bc_c_bcd_cd.gif");
    b = new JButton(new ImageIcon(url));
    b.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        setOff("a_ab_b_bc_c_bcd_cd.view");
      }
    });
    myConstraints.gridx = 0;
    myConstraints.gridy = 3;
    myLayout.setConstraints(b, myConstraints);
    frame.getContentPane().add(b);

    url = new ContourPolygonSet(new ArrayList())
      .getClass().getClassLoader().getResource("a_ab_b_bc_c_cd_d.gif");
    b = new JButton(new ImageIcon(url));
    b.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        setOff("a_ab_b_bc_c_cd_d.view");
      }
    });
    myConstraints.gridx = 1;
    myConstraints.gridy = 3;
    myLayout.setConstraints(b, myConstraints);
    frame.getContentPane().add(b);

    url = new ContourPolygonSet(new ArrayList())
      .getClass().getClassLoader().getResource("a_ab_abc_bc_b_bd_d.gif");
    b = new JButton(new ImageIcon(url));
    b.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        setOff("a_ab_abc_bc_b_bd_d.view");
      }
    });
    myConstraints.gridx = 0;
    myConstraints.gridy = 4;
    myLayout.setConstraints(b, myConstraints);
    frame.getContentPane().add(b);

    url = new ContourPolygonSet(new ArrayList())
      .getClass().getClassLoader().getResource("a_ab_b_bc_c_bd_d.gif");
    b = new JButton(new ImageIcon(url));
    b.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        setOff("a_ab_b_bc_c_bd_d.view");
      }
    });
    myConstraints.gridx = 1;
    myConstraints.gridy = 4;
    myLayout.setConstraints(b, myConstraints);
    frame.getContentPane().add(b);

    url = new ContourPolygonSet(new ArrayList())
      .getClass().getClassLoader().getResource("Venn3.gif");
    b = new JButton(new ImageIcon(url));
    b.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        setOff("Venn3.view");
      }
    });
    myConstraints.gridx = 0;
    myConstraints.gridy = 5;
    myLayout.setConstraints(b, myConstraints);
    frame.getContentPane().add(b);

    url = new ContourPolygonSet(new ArrayList())
      .getClass().getClassLoader().getResource("Venn4.gif");
    b = new JButton(new ImageIcon(url));
    b.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        setOff("Venn4.view");
      }
    });
    myConstraints.gridx = 1;
    myConstraints.gridy = 5;
    myLayout.setConstraints(b, myConstraints);
    frame.getContentPane().add(b);

    frame.pack();
    frame.show();
    // Closing the chooser exits the whole JVM, which also closes any demo windows it opened.
    frame.setDefaultCloseOperation(javax.swing.JFrame.EXIT_ON_CLOSE);

  }

  /**
   * Reads every serialized object from the named classpath resource in file order and opens one
   * SmoothingDemo per object. A resource holding the same view twice opens two demos. Failures are
   * reported on standard output rather than thrown to the caller.
   */
  public static void setOff(String fileName) {
    java.io.ObjectInputStream obin = null;
    try {
      // The view file is found through the same class loader as the button images, so it must also
      // be on that loader's classpath.
      URL url = new ContourPolygonSet(new ArrayList())
        .getClass().getClassLoader().getResource(fileName);
      URLConnection con = url.openConnection();
      con.setDoInput(true);        // just doing input from this connection
      con.setDoOutput(false);
      // With caching off, each click reads the resource afresh rather than a copy kept by the URL
      // connection layer.
      con.setUseCaches(false);     // no caching
      obin = new java.io.ObjectInputStream(con.getInputStream());
    } catch (FileNotFoundException e) {
      say("file not found " + e);
    } catch (IOException e) {
      say("io problem " + e);
    }
    // If opening the stream failed, obin is still null and there is nothing to read.
    if (obin == null) {
      return;
    }
    // repeatedly load the views from the file stream.
    while (true) {
      Object o = null;
      try {
        o = obin.readObject();
      } catch (OptionalDataException e) {
        say("in setOff: optional data exception ???");
      } catch (ClassNotFoundException e) {
        say("in setOff: class not found " + e);
      } catch (IOException e) {
        say("in setoff: io exception " + e + " indicates last object");
        return;
      }
      // Every object read is cast to AEDView, so the file may contain only AEDView objects or a
      // ClassCastException escapes. The demo is built with the flag set to true and is not kept
      // here.
      SmoothingDemo s = new SmoothingDemo((AEDView) o, true);
    }
  }

  public static void say(String message) {
    System.out.println(message);
  }

  /**
   * Builds ten example diagrams and serializes each into its own file in the current working
   * directory. Each name lists the zones after the first in insertion order: zones a, ab, b, bc, c
   * give a_ab_b_bc_c.view. setOff reads them back through the class loader, so they are found only
   * once that directory, or a copy of the files, is on the classpath.
   */
  public static void generateViewFiles() {
    System.out.println("generating view files");
    try {
      // One list is cleared and refilled for each diagram. Within a diagram, the second argument
      // to getZoneFor is the same for every zone and the first differs per zone.
      ArrayList zones = new ArrayList();
      zones.clear();
      zones.add(Zone.getZoneFor("", "a"));
      zones.add(Zone.getZoneFor("a", "a"));
      UnitaryDiagram ud = new UnitaryDiagram(zones, "V1");
      Result r = new ResultDirector().makeResult(ud);
      // The V1 diagram's result is cast to Diamond and all the others to CompositeResult; a result
      // of another type throws ClassCastException, which the final catch reports, and no later
      // files are written.
      AEDView aedv = ((Diamond) r).getAEDV();
      ObjectOutputStream oos = new ObjectOutputStream(
        new FileOutputStream("Venn1.view"));
      // The same view is written twice, so Venn1.view holds two objects and its button opens two
      // demos.
      oos.writeObject(aedv);
      oos.writeObject(aedv);
      oos.close();

      zones.clear();
      zones.add(Zone.getZoneFor("", "ab"));
      zones.add(Zone.getZoneFor("a", "ab"));
      zones.add(Zone.getZoneFor("b", "ab"));
      zones.add(Zone.getZoneFor("ab", "ab"));
      ud = new UnitaryDiagram(zones, "V2");
      aedv = ((CompositeResult) new ResultDirector().makeResult(ud))
        .getAEDV();
      oos = new ObjectOutputStream(
        new FileOutputStream("Venn2.view"));
      oos.writeObject(aedv);
      oos.close();

      zones.clear();
      zones.add(Zone.getZoneFor("", "abc"));
      zones.add(Zone.getZoneFor("a", "abc"));
      zones.add(Zone.getZoneFor("ab", "abc"));
      zones.add(Zone.getZoneFor("b", "abc"));
      zones.add(Zone.getZoneFor("bc", "abc"));
      zones.add(Zone.getZoneFor("c", "abc"));
      ud = new UnitaryDiagram(zones, "ud");
      aedv = ((CompositeResult) new ResultDirector().makeResult(ud))
        .getAEDV();
      oos = new ObjectOutputStream(
        new FileOutputStream("a_ab_b_bc_c.view"));
      oos.writeObject(aedv);
      oos.close();

      zones.clear();
      zones.add(Zone.getZoneFor("", "abc"));
      zones.add(Zone.getZoneFor("a", "abc"));
      zones.add(Zone.getZoneFor("ab", "abc"));
      zones.add(Zone.getZoneFor("b", "abc"));
      zones.add(Zone.getZoneFor("abc", "abc"));
      zones.add(Zone.getZoneFor("ac", "abc"));
      ud = new UnitaryDiagram(zones, "ud");
      aedv = ((CompositeResult) new ResultDirector().makeResult(ud))
        .getAEDV();
      oos = new ObjectOutputStream(
        new FileOutputStream("a_ab_b_abc_ac.view"));
      oos.writeObject(aedv);
      oos.close();

      // The four-letter diagrams follow the same pattern, and each file name repeats the order in
      // which the zones are added.
      zones.clear();
      zones.add(Zone.getZoneFor("", "abcd"));
      zones.add(Zone.getZoneFor("a", "abcd"));
      zones.add(Zone.getZoneFor("ab", "abcd"));
      zones.add(Zone.getZoneFor("b", "abcd"));
      zones.add(Zone.getZoneFor("bc", "abcd"));
      zones.add(Zone.getZoneFor("c", "abcd"));
      zones.add(Zone.getZoneFor("bcd", "abcd"));
      zones.add(Zone.getZoneFor("cd", "abcd"));
      ud = new UnitaryDiagram(zones, "ud");
      aedv = ((CompositeResult) new ResultDirector().makeResult(ud))
        .getAEDV();
      oos = new ObjectOutputStream(
        new FileOutputStream("a_ab_b_bc_c_bcd_cd.view"));
      oos.writeObject(aedv);
      oos.close();

      zones.clear();
      zones.add(Zone.getZoneFor("", "abcd"));
      zones.add(Zone.getZoneFor("a", "abcd"));
      zones.add(Zone.getZoneFor("ab", "abcd"));
      zones.add(Zone.getZoneFor("b", "abcd"));
      zones.add(Zone.getZoneFor("bc", "abcd"));
      zones.add(Zone.getZoneFor("c", "abcd"));
      zones.add(Zone.getZoneFor("cd", "abcd"));
      zones.add(Zone.getZoneFor("d", "abcd"));
      ud = new UnitaryDiagram(zones, "ud");
      aedv = ((CompositeResult) new ResultDirector().makeResult(ud))
        .getAEDV();
      oos = new ObjectOutputStream(
        new FileOutputStream("a_ab_b_bc_c_cd_d.view"));
      oos.writeObject(aedv);
      oos.close();

      zones.clear();
      zones.add(Zone.getZoneFor("", "abcd"));
      zones.add(Zone.getZoneFor("a", "abcd"));
      zones.add(Zone.getZoneFor("ab", "abcd"));
      zones.add(Zone.getZoneFor("abc", "abcd"));
      zones.add(Zone.getZoneFor("bc", "abcd"));
      zones.add(Zone.getZoneFor("b", "abcd"));
      zones.add(Zone.getZoneFor("bd", "abcd"));
      zones.add(Zone.getZoneFor("d", "abcd"));
      ud = new UnitaryDiagram(zones, "ud");
      aedv = ((CompositeResult) new ResultDirector().makeResult(ud))
        .getAEDV();
      oos = new ObjectOutputStream(
        new FileOutputStream("a_ab_abc_bc_b_bd_d.view"));
      oos.writeObject(aedv);
      oos.close();

      zones.clear();
      zones.add(Zone.getZoneFor("", "abcd"));
      zones.add(Zone.getZoneFor("a", "abcd"));
      zones.add(Zone.getZoneFor("ab", "abcd"));
      zones.add(Zone.getZoneFor("b", "abcd"));
      zones.add(Zone.getZoneFor("bc", "abcd"));
      zones.add(Zone.getZoneFor("c", "abcd"));
      zones.add(Zone.getZoneFor("bd", "abcd"));
      zones.add(Zone.getZoneFor("d", "abcd"));
      ud = new UnitaryDiagram(zones, "ud");
      aedv = ((CompositeResult) new ResultDirector().makeResult(ud))
        .getAEDV();
      oos = new ObjectOutputStream(
        new FileOutputStream("a_ab_b_bc_c_bd_d.view"));
      oos.writeObject(aedv);
      oos.close();

      // Eight zones, one for each combination of the letters a, b and c.
      zones.clear();
      zones.add(Zone.getZoneFor("", "abc"));
      zones.add(Zone.getZoneFor("a", "abc"));
      zones.add(Zone.getZoneFor("ab", "abc"));
      zones.add(Zone.getZoneFor("b", "abc"));
      zones.add(Zone.getZoneFor("bc", "abc"));
      zones.add(Zone.getZoneFor("c", "abc"));
      zones.add(Zone.getZoneFor("ac", "abc"));
      zones.add(Zone.getZoneFor("abc", "abc"));
      ud = new UnitaryDiagram(zones, "ud");
      aedv = ((CompositeResult) new ResultDirector().makeResult(ud))
        .getAEDV();
      oos = new ObjectOutputStream(
        new FileOutputStream("Venn3.view"));
      oos.writeObject(aedv);
      oos.close();

      // Sixteen zones, one for each combination of the letters a, b, c and d.
      zones.clear();
      zones.add(Zone.getZoneFor("", "abcd"));
      zones.add(Zone.getZoneFor("a", "abcd"));
      zones.add(Zone.getZoneFor("b", "abcd"));
      zones.add(Zone.getZoneFor("c", "abcd"));
      zones.add(Zone.getZoneFor("d", "abcd"));
      zones.add(Zone.getZoneFor("ab", "abcd"));
      zones.add(Zone.getZoneFor("ac", "abcd"));
      zones.add(Zone.getZoneFor("ad", "abcd"));
      zones.add(Zone.getZoneFor("bc", "abcd"));
      zones.add(Zone.getZoneFor("bd", "abcd"));
      zones.add(Zone.getZoneFor("cd", "abcd"));
      zones.add(Zone.getZoneFor("abc", "abcd"));
      zones.add(Zone.getZoneFor("abd", "abcd"));
      zones.add(Zone.getZoneFor("acd", "abcd"));
      zones.add(Zone.getZoneFor("bcd", "abcd"));
      zones.add(Zone.getZoneFor("abcd", "abcd"));
      ud = new UnitaryDiagram(zones, "ud");
      aedv = ((CompositeResult) new ResultDirector().makeResult(ud))
        .getAEDV();
      oos = new ObjectOutputStream(
        new FileOutputStream("Venn4.view"));
      oos.writeObject(aedv);
      oos.close();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

}
