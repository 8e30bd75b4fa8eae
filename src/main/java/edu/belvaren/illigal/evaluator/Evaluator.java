/*
 * Declares fitness scoring for one candidate vector or a whole population matrix; higher returned
 * values count as fitter.
 */
package edu.belvaren.illigal.evaluator;

import cern.colt.matrix.impl.DenseDoubleMatrix1D;
import cern.colt.matrix.impl.DenseDoubleMatrix2D;

/**
 * Evaluator.java<br/>
 * Interface for an evaluator.
 */
public interface Evaluator {

    //*****************************************************************************
    // PUBLIC METHODS
    //*****************************************************************************

    public double evaluate(double[] daInd);

    /**
     * Each matrix column is one individual, and one fitness value is returned per column.
     */
    public DenseDoubleMatrix1D evaluate(DenseDoubleMatrix2D ddmInds);
}
