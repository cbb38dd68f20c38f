/*
 * Checks that each of the ten example names has a .gif and a .view resource on the classpath, and
 * that each .view deserializes to an AEDView with at least one contour.
 */
package rwd.views.smoother;

import static org.junit.Assert.*;

import java.io.ObjectInputStream;

import org.junit.Test;

import rwd.concretesyntax.eulerdiagram.AEDView;

public class SmoothingDemoExampleGetterTest {

	@Test
	public void eachButtonHasItsPreviewAndItsExampleView() throws Exception {
		String[] examples = {"Venn1", "Venn2", "a_ab_b_bc_c", "a_ab_b_abc_ac", "a_ab_b_bc_c_bcd_cd",
				"a_ab_b_bc_c_cd_d", "a_ab_abc_bc_b_bd_d", "a_ab_b_bc_c_bd_d", "Venn3", "Venn4"};
		ClassLoader loader = getClass().getClassLoader();
		for (int i = 0; i < examples.length; i++) {
			assertNotNull(examples[i], loader.getResource(examples[i] + ".gif"));
			// the view written by generateViewFiles in the build
			ObjectInputStream in = new ObjectInputStream(loader.getResource(examples[i] + ".view").openStream());
			// The cast throws ClassCastException if the file holds any other kind of object.
			AEDView view = (AEDView) in.readObject();
			in.close();
			assertFalse(examples[i], view.getContours().isEmpty());
		}
	}
}
