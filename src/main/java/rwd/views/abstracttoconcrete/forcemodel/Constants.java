/*
 * Shared numeric constants; Diagram uses POINTS_PER_CONTOUR and IDEAL_CONTOUR_RADIUS to sample and
 * size each traced contour outline.
 */
package rwd.views.abstracttoconcrete.forcemodel;

public interface Constants {
	final static double IDEAL_EDGE_LENGTH = 400;
	final static long SPRING_ITERATIONS = 1000;
	final static double MOVEMENT_SIZE = 0.05;
	final static double MAX_REPULSION_DISTANCE = 1000;
	
	final static int POINTS_PER_CONTOUR=60;
	final static double IDEAL_CONTOUR_RADIUS=250;
}
