/*
 * Declares an optimizer that keeps a model, samples from it and refines it; in UMDAc, init must
 * run before any other call.
 */
package edu.belvaren.illigal.optimizer;

import cern.colt.matrix.impl.DenseDoubleMatrix2D;

/**
 * Optimizer.java<br/>
 * Interface for an optimizer.
 */
public interface Optimizer {

    //*****************************************************************************
    // INTERFACE METHODS
    //*****************************************************************************

    public DenseDoubleMatrix2D sample();

    public double[] eagerSample();

    public boolean areSamplesEqual(double[] daS1, double[] daS2);

    /**
     * Returns the number of iterations run.
     */
    public int optimize();

    public void init();

    public String toString();
}
