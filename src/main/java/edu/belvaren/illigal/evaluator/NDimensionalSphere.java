package edu.belvaren.illigal.evaluator;

import cern.colt.matrix.impl.DenseDoubleMatrix1D;
import cern.colt.matrix.impl.DenseDoubleMatrix2D;
import cern.jet.math.Functions;

/**
 * N-DimensionalSphere Function<br/>
 * Elementary functions for evolutionary algorithms.
 * @implements Evaluator.java
 */
public class NDimensionalSphere implements Evaluator {

    //*****************************************************************************
    // PUBLIC METHODS
    //*****************************************************************************

    public double evaluate(double[] daInd) {
        // Evaluate Function
        double dRes = 0.0;

        int iMax = daInd.length;
        for (int i=0; i<iMax; i++) {
          dRes += daInd[i] * daInd[i];
        }

        // Negated so that points nearer the origin score higher; for example {1, 2} scores -5 and
        // the origin scores 0.
        return -dRes;
    }

    /**
     * Evaluate the sphere function.
     * @param ddmInds The inds to evaluate.
     * @return The fitness of the given inds.
     */
    public DenseDoubleMatrix1D evaluate(DenseDoubleMatrix2D ddmInds) {
        // Evaluate Function
        DenseDoubleMatrix1D ddmFit = new DenseDoubleMatrix1D(ddmInds.columns());

        int iCols = ddmInds.columns();
        for (int i=0; i<iCols; i++) {
            // Sum of squares down column i, negated to match the single-array version.
            ddmFit.setQuick(i, -ddmInds.viewColumn(i).aggregate(Functions.plus, Functions.square));
        }

        return ddmFit;
    }
}
