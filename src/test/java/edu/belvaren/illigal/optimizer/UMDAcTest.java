/*
 * Exercises UMDA(c) with the sphere evaluator: main's printed report, optimization down to small
 * deviations near the origin, sampling from the model's means and deviations, the eager sample and
 * the text form. Each test builds the optimizer through create, which seeds the generator so that
 * runs repeat, and calls init before any other method.
 */
package edu.belvaren.illigal.optimizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import cern.colt.list.DoubleArrayList;
import cern.colt.matrix.impl.DenseDoubleMatrix2D;
import cern.jet.random.engine.MersenneTwister;
import cern.jet.stat.Descriptive;
import org.junit.Test;

import edu.belvaren.illigal.evaluator.NDimensionalSphere;

/**
 * UMDAcTest.java<br/>
 * Tests for UMDA(c) on the sphere function, as main joins them.
 */
public class UMDAcTest {

    //*****************************************************************************
    // PRIVATE METHODS
    //*****************************************************************************

    private UMDAc create(int iLen, int iSampleSize, float fTruncRatio, int iSeed) {
        // Arguments are variable count, sample size, truncation ratio, the 0.01 value, evaluator
        // and generator; the tests read daMean and daStd only after init has filled them.
        UMDAc umda = new UMDAc(iLen, iSampleSize, fTruncRatio, 0.01, new NDimensionalSphere(),
                new MersenneTwister(iSeed));
        umda.init();
        return umda;
    }

    //*****************************************************************************
    // TEST METHODS
    //*****************************************************************************

    @Test
    public void mainPrintsConvergedFinalModelAndItsMeans() {
        PrintStream psOut = System.out;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Captures main's output with autoflush; the finally block restores the real stream even
        // if main throws.
        System.setOut(new PrintStream(baos, true));
        try {
            UMDAc.main(new String[0]);
        } finally {
            System.setOut(psOut);
        }
        // Dropping carriage returns lets the checks match \n whatever the platform line separator
        // is.
        String sOut = baos.toString().replace("\r", "");
        assertTrue(sOut.startsWith("Initial Model\n"));
        assertTrue(sOut.contains("Number of iterations preformed: "));

        // split discards trailing empty strings, so only the inner blank line counts: 1 + 3 + 1 +
        // 3 = 8.
        String[] saLines = sOut.substring(sOut.indexOf("Final Model\n")).split("\n");
        // Final Model, three model lines, a blank line, three eager sample lines.
        assertEquals(8, saLines.length);
        for (int i=0; i<3; i++) {
            String[] saModel = saLines[1 + i].split("\t");
            String[] saEager = saLines[5 + i].split("\t");
            assertEquals(String.valueOf(i), saModel[0]);
            // The third column is the deviation; the eager line must repeat the model's index and
            // mean.
            assertTrue(Double.parseDouble(saModel[2]) <= 0.01);
            assertEquals(saModel[0] + "\t" + saModel[1], saEager[0] + "\t" + saEager[1]);
        }
    }

    @Test
    public void optimizeKeepsTheFittestUntilEveryDeviationIsSmall() {
        // Four variables and 2000 samples with 20% kept gives 400 individuals; the fittest under
        // the negated sphere lie near zero, so each mean must end within 0.05 of it.
        UMDAc umda = create(4, 2000, 0.2F, 7);
        assertTrue(umda.optimize() >= 1);
        for (int i=0; i<4; i++) {
            assertTrue(umda.daStd[i] <= 0.01);
            assertEquals(0.0, umda.daMean[i], 0.05);
        }
    }

    @Test
    public void sampleDrawsOneRowPerVariableFromTheModel() {
        // With 20000 draws, each row's sample mean and deviation fall within 0.05 of the model's
        // values.
        UMDAc umda = create(3, 20000, 0.1F, 11);
        DenseDoubleMatrix2D ddm = umda.sample();
        assertEquals(3, ddm.rows());
        assertEquals(20000, ddm.columns());
        for (int i=0; i<3; i++) {
            DoubleArrayList dal = new DoubleArrayList(ddm.viewRow(i).toArray());
            double dMean = Descriptive.mean(dal);
            assertEquals(umda.daMean[i], dMean, 0.05);
            assertEquals(umda.daStd[i], Math.sqrt(Descriptive.sampleVariance(dal, dMean)), 0.05);
        }
    }

    @Test
    public void eagerSampleIsACopyAndSamplesCompareEntryByEntry() {
        UMDAc umda = create(3, 100, 0.1F, 3);
        double[] daES = umda.eagerSample();
        double dMean = daES[1];
        assertTrue(umda.areSamplesEqual(daES, umda.daMean));
        // Changing the returned array leaves the next eager sample unchanged, so the array is not
        // daMean itself.
        daES[1] += 1.0;
        assertFalse(umda.areSamplesEqual(daES, umda.daMean));
        assertEquals(dMean, umda.eagerSample()[1], 0.0);
    }

    @Test
    public void toStringListsIndexMeanAndDeviationPerVariable() {
        UMDAc umda = create(2, 100, 0.1F, 5);
        // After init every deviation reads 1.0.
        assertEquals("0\t" + umda.daMean[0] + "\t1.0\n1\t" + umda.daMean[1] + "\t1.0\n",
                umda.toString());
    }

    @Test
    public void singleKeptIndividualLeavesDeviationsUndefinedAndStops() {
        // A ratio of 0.01 on 100 individuals keeps one; the sample variance of one value divides
        // zero by zero, giving NaN, and optimize reports a single iteration.
        UMDAc umda = create(2, 100, 0.01F, 9);
        assertEquals(1, umda.optimize());
        assertTrue(Double.isNaN(umda.daStd[0]));
    }
}
