/*
 * Stand-in for the EPS graphics context that DiagramCanvas.getEPS draws into. The library it
 * stands for is not served by a package registry; this one hands every drawing call on to
 * net.sf.epsgraphics.EpsGraphics, which writes the EPS text.
 */
package org.jibble.epsgraphics;

import java.awt.Toolkit;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import net.sf.epsgraphics.ColorMode;
import net.sf.epsgraphics.EpsGraphics;

/**
 * A Graphics2D whose drawing is kept as an EPS document; toString() gives its text.
 * The bounding box is the screen, which holds any canvas drawn into it.
 */
public class EpsGraphics2D extends java.awt.Graphics2D {

    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private final EpsGraphics eps;
    private String title = "";

    /**
     * The bounding box here is fixed at the screen's size from the origin, unlike jibble's
     * EpsGraphics2D, which widens it to cover what is drawn.
     */
    public EpsGraphics2D() {
        java.awt.Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        try {
            eps = new EpsGraphics(title, out, 0, 0, screen.width, screen.height, ColorMode.COLOR_RGB);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Ends the document and gives its text, with the title set.
     */
    public String toString() {
        try {
            // toString() here ends the document by closing the EpsGraphics, unlike jibble's
            // EpsGraphics2D, whose toString() gives the document so far and leaves it open for
            // more drawing.
            eps.close();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toString().replaceFirst("%%Title: [^\n]*", "%%Title: " + title);
    }

    public void scale(double a, double b) {
        eps.scale(a, b);
    }
    public void fill(java.awt.Shape a) {
        eps.fill(a);
    }
    public void transform(java.awt.geom.AffineTransform a) {
        eps.transform(a);
    }
    public void rotate(double a, double b, double c) {
        eps.rotate(a, b, c);
    }
    public void rotate(double a) {
        eps.rotate(a);
    }
    public boolean hit(java.awt.Rectangle a, java.awt.Shape b, boolean c) {
        return eps.hit(a, b, c);
    }
    public java.awt.Paint getPaint() {
        return eps.getPaint();
    }
    public void setPaint(java.awt.Paint a) {
        eps.setPaint(a);
    }
    public void draw(java.awt.Shape a) {
        eps.draw(a);
    }
    public boolean drawImage(java.awt.Image a, java.awt.geom.AffineTransform b, java.awt.image.ImageObserver c) {
        return eps.drawImage(a, b, c);
    }
    public void drawImage(java.awt.image.BufferedImage a, java.awt.image.BufferedImageOp b, int c, int d) {
        eps.drawImage(a, b, c, d);
    }
    public void drawRenderedImage(java.awt.image.RenderedImage a, java.awt.geom.AffineTransform b) {
        eps.drawRenderedImage(a, b);
    }
    public void drawRenderableImage(java.awt.image.renderable.RenderableImage a, java.awt.geom.AffineTransform b) {
        eps.drawRenderableImage(a, b);
    }
    public void drawString(String a, float b, float c) {
        eps.drawString(a, b, c);
    }
    public void drawString(String a, int b, int c) {
        eps.drawString(a, b, c);
    }
    public void drawString(java.text.AttributedCharacterIterator a, float b, float c) {
        eps.drawString(a, b, c);
    }
    public void drawString(java.text.AttributedCharacterIterator a, int b, int c) {
        eps.drawString(a, b, c);
    }
    public void drawGlyphVector(java.awt.font.GlyphVector a, float b, float c) {
        eps.drawGlyphVector(a, b, c);
    }
    public java.awt.GraphicsConfiguration getDeviceConfiguration() {
        return eps.getDeviceConfiguration();
    }
    public void setComposite(java.awt.Composite a) {
        eps.setComposite(a);
    }
    /**
     * EpsGraphics maps the coordinates through the transform but writes a stroke's width as it
     * is, so the width is scaled here as the coordinates are.
     */
    public void setStroke(java.awt.Stroke a) {
        if (a instanceof java.awt.BasicStroke) {
            java.awt.BasicStroke s = (java.awt.BasicStroke) a;
            float scale = (float) Math.sqrt(Math.abs(eps.getTransform().getDeterminant()));
            a = new java.awt.BasicStroke(s.getLineWidth() * scale, s.getEndCap(), s.getLineJoin(),
                    s.getMiterLimit(), s.getDashArray(), s.getDashPhase());
        }
        eps.setStroke(a);
    }
    public void setRenderingHint(java.awt.RenderingHints.Key a, Object b) {
        eps.setRenderingHint(a, b);
    }
    public Object getRenderingHint(java.awt.RenderingHints.Key a) {
        return eps.getRenderingHint(a);
    }
    public void setRenderingHints(java.util.Map a) {
        eps.setRenderingHints(a);
    }
    public void addRenderingHints(java.util.Map a) {
        eps.addRenderingHints(a);
    }
    public java.awt.RenderingHints getRenderingHints() {
        return eps.getRenderingHints();
    }
    public void translate(double a, double b) {
        eps.translate(a, b);
    }
    public void translate(int a, int b) {
        eps.translate(a, b);
    }
    public void shear(double a, double b) {
        eps.shear(a, b);
    }
    public void setTransform(java.awt.geom.AffineTransform a) {
        eps.setTransform(a);
    }
    public java.awt.geom.AffineTransform getTransform() {
        return eps.getTransform();
    }
    public java.awt.Composite getComposite() {
        return eps.getComposite();
    }
    public void setBackground(java.awt.Color a) {
        eps.setBackground(a);
    }
    public java.awt.Color getBackground() {
        return eps.getBackground();
    }
    public java.awt.Stroke getStroke() {
        return eps.getStroke();
    }
    public void clip(java.awt.Shape a) {
        eps.clip(a);
    }
    public java.awt.font.FontRenderContext getFontRenderContext() {
        return eps.getFontRenderContext();
    }
    public java.awt.Graphics create() {
        return eps.create();
    }
    public void setColor(java.awt.Color a) {
        eps.setColor(a);
    }
    public void dispose() {
        eps.dispose();
    }
    public java.awt.Color getColor() {
        return eps.getColor();
    }
    public void fillRect(int a, int b, int c, int d) {
        eps.fillRect(a, b, c, d);
    }
    public boolean drawImage(java.awt.Image a, int b, int c, int d, int e, int f, int g, int h, int i, java.awt.image.ImageObserver j) {
        return eps.drawImage(a, b, c, d, e, f, g, h, i, j);
    }
    public boolean drawImage(java.awt.Image a, int b, int c, java.awt.image.ImageObserver d) {
        return eps.drawImage(a, b, c, d);
    }
    public boolean drawImage(java.awt.Image a, int b, int c, java.awt.Color d, java.awt.image.ImageObserver e) {
        return eps.drawImage(a, b, c, d, e);
    }
    public boolean drawImage(java.awt.Image a, int b, int c, int d, int e, java.awt.image.ImageObserver f) {
        return eps.drawImage(a, b, c, d, e, f);
    }
    public boolean drawImage(java.awt.Image a, int b, int c, int d, int e, int f, int g, int h, int i, java.awt.Color j, java.awt.image.ImageObserver k) {
        return eps.drawImage(a, b, c, d, e, f, g, h, i, j, k);
    }
    public boolean drawImage(java.awt.Image a, int b, int c, int d, int e, java.awt.Color f, java.awt.image.ImageObserver g) {
        return eps.drawImage(a, b, c, d, e, f, g);
    }
    public void clipRect(int a, int b, int c, int d) {
        eps.clipRect(a, b, c, d);
    }
    public java.awt.Font getFont() {
        return eps.getFont();
    }
    public java.awt.FontMetrics getFontMetrics(java.awt.Font a) {
        return eps.getFontMetrics(a);
    }
    public void drawLine(int a, int b, int c, int d) {
        eps.drawLine(a, b, c, d);
    }
    public void drawPolygon(int[] a, int[] b, int c) {
        eps.drawPolygon(a, b, c);
    }
    public void fillPolygon(int[] a, int[] b, int c) {
        eps.fillPolygon(a, b, c);
    }
    public java.awt.Rectangle getClipBounds() {
        return eps.getClipBounds();
    }
    public void setPaintMode() {
        eps.setPaintMode();
    }
    public void setXORMode(java.awt.Color a) {
        eps.setXORMode(a);
    }
    public void setFont(java.awt.Font a) {
        eps.setFont(a);
    }
    public void setClip(int a, int b, int c, int d) {
        eps.setClip(a, b, c, d);
    }
    public void setClip(java.awt.Shape a) {
        eps.setClip(a);
    }
    public java.awt.Shape getClip() {
        return eps.getClip();
    }
    public void copyArea(int a, int b, int c, int d, int e, int f) {
        eps.copyArea(a, b, c, d, e, f);
    }
    public void clearRect(int a, int b, int c, int d) {
        eps.clearRect(a, b, c, d);
    }
    public void drawRoundRect(int a, int b, int c, int d, int e, int f) {
        eps.drawRoundRect(a, b, c, d, e, f);
    }
    public void fillRoundRect(int a, int b, int c, int d, int e, int f) {
        eps.fillRoundRect(a, b, c, d, e, f);
    }
    public void drawOval(int a, int b, int c, int d) {
        eps.drawOval(a, b, c, d);
    }
    public void fillOval(int a, int b, int c, int d) {
        eps.fillOval(a, b, c, d);
    }
    public void drawArc(int a, int b, int c, int d, int e, int f) {
        eps.drawArc(a, b, c, d, e, f);
    }
    public void fillArc(int a, int b, int c, int d, int e, int f) {
        eps.fillArc(a, b, c, d, e, f);
    }
    public void drawPolyline(int[] a, int[] b, int c) {
        eps.drawPolyline(a, b, c);
    }
}
