package rwd.gui;

import java.awt.Font;

/**
 * Static objects shared across the GUI: the font, the main diagram frame and a ChoiceGetter.
 */
public class StaticObjects{
	private static Font font = new Font("SansSerif", Font.PLAIN, 16);

	public StaticObjects(){}

	public static  Font getFont(){return font;}
	/**
	 * Created when the class loads, so the first use of StaticObjects builds the main frame.
	 */
	public static  MainDiagramFrame mdf = new MainDiagramFrame(false);
	public static  ChoiceGetter cg = new ChoiceGetter();

	public static void setFontSize(int size){
		font = new Font("SansSerif", Font.PLAIN, size);
		// Only the main frame is packed again; components that already hold the old font object
		// keep it.
		mdf.pack();
	}
}
