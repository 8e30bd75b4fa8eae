/*
 * Checks that the sphere evaluator scores one array as the negated sum of squares, and that
 * scoring a matrix yields one fitness per column, each equal to scoring that column alone as an
 * array.
 */
package edu.belvaren.illigal.evaluator;

import static org.junit.Assert.assertEquals;

import cern.colt.matrix.impl.DenseDoubleMatrix1D;
import cern.colt.matrix.impl.DenseDoubleMatrix2D;
import org.junit.Test;

/**
 * NDimensionalSphereTest.java<br/>
 * Tests for the sphere function, in both of its forms.
 */
public class NDimensionalSphereTest {

    //*****************************************************************************
    // TEST METHODS
    //*****************************************************************************

    @Test
    public void evaluatesArrayAndEachColumnOfAMatrix() {
        Evaluator eva = new NDimensionalSphere();
        // 1² + 2² = 5, so the expected -5.0 shows the score is negated; the zero delta demands
        // exact equality.
        assertEquals(-5.0, eva.evaluate(new double[] {1.0, 2.0}), 0.0);
        assertEquals(0.0, eva.evaluate(new double[] {0.0, 0.0, 0.0}), 0.0);

        // Rows: variables; columns: individuals.
        DenseDoubleMatrix2D ddmInds = new DenseDoubleMatrix2D(new double[][] {
            {1.0, 0.0, -3.0},
            {2.0, 0.0, 0.5}
        });
        DenseDoubleMatrix1D ddmFit = eva.evaluate(ddmInds);
        assertEquals(3, ddmFit.size());
        for (int i=0; i<3; i++) {
            assertEquals(eva.evaluate(ddmInds.viewColumn(i).toArray()), ddmFit.get(i), 1e-12);
        }
    }
}
