package edu.belvaren.illigal.optimizer;

import cern.colt.list.DoubleArrayList;
import cern.colt.matrix.DoubleMatrix2D;
import cern.colt.matrix.doublealgo.Sorting;
import cern.colt.matrix.impl.DenseDoubleMatrix1D;
import cern.colt.matrix.impl.DenseDoubleMatrix2D;
import cern.jet.random.Normal;
import cern.jet.random.Uniform;
import cern.jet.random.engine.MersenneTwister;
import cern.jet.random.engine.RandomEngine;
import cern.jet.stat.Descriptive;

import edu.belvaren.illigal.evaluator.Evaluator;
import edu.belvaren.illigal.evaluator.NDimensionalSphere;

/**
 * UMDAc.java<br/>
 * The univariate marginal distribution algorithm
 * for continuous domains (UMDA(c)).
 * @implements Optimizer
 */
public class UMDAc implements Optimizer {

    //*****************************************************************************
    // ATTRIBUTES
    //*****************************************************************************

    protected RandomEngine re;

    /**
     * Null until init runs; mean and standard deviation per variable.
     */
    protected double[] daMean = null;
    protected double[] daStd = null;

    protected int iSampleSize;
    protected int iLength;

    protected Evaluator eva;

    protected int iTruncatingIndividual;
    protected double dMaxStdDev;

    private int[] iaIdxVars;
    private int[] iaIdxSamples;

    //*****************************************************************************
    // CONSTRUCTOR
    //*****************************************************************************

    public UMDAc(int iLen, int iSampleSize, float fTruncRatio, double dMaxStdDev, Evaluator eva, RandomEngine re) {
        this.iLength = iLen;
        this.iSampleSize = iSampleSize;
        this.eva = eva;
        this.re = re;
        // Number of best individuals kept each generation; for example 0.1 * 10000 rounds to 1000.
        this.iTruncatingIndividual = Math.round(fTruncRatio * iSampleSize);
        this.dMaxStdDev = dMaxStdDev;

        // Compute some static indices.
        this.iaIdxVars = new int[iLen];
        // Fewer than two kept individuals leave sampleVariance without a defined value.
        this.iaIdxSamples = new int[iTruncatingIndividual];

        for (int i=0; i<iLen; i++) {
          iaIdxVars[i] = i;
        }

        // Indices of the best individuals, which end up last after sorting by fitness.
        for (int i=0; i<iTruncatingIndividual; i++) {
          // Ascending sort puts the fittest last; for example 10000 samples with 1000 kept gives
          // indices 9000 to 9999.
          iaIdxSamples[i] = i + (iSampleSize - iTruncatingIndividual);
        }
    }

    //*****************************************************************************
    // PUBLIC METHODS
    //*****************************************************************************

    /**
     * Obtain a sample of the current population.
     * @return A matrix of doubles.<br/>
     * Rows: variable dimensions<br/>
     * Columns: individuals
     */
    public DenseDoubleMatrix2D sample() {
        // Each variable is drawn from its own independent Normal, so no correlation between
        // variables is sampled.
        Normal rndNormal = null;
        DenseDoubleMatrix2D ddm = new DenseDoubleMatrix2D(iLength, iSampleSize);

        // Create Variables
        for (int iVar=0; iVar<iLength; iVar++) {
          // Create a probability dense function
          rndNormal = new Normal(daMean[iVar], daStd[iVar], re);
          for (int iSample=0; iSample<iSampleSize; iSample++) {
            // Draw a sample.
            ddm.setQuick(iVar, iSample, rndNormal.nextDouble());
          }
        }

        return ddm;
    }


    /**
     * Obtain the current best model.
     * @return The best model with respect to the optimizer's model.
     */
    public double[] eagerSample() {
        // Returned as a copy so the caller cannot change the model's means.
        return daMean.clone();
    }

    /**
     * Determines if two samples of probabilities are the same.
     * @param daS1 The first vector.
     * @param daS2 The second vector.
     * @return True if equal.
     */
    public boolean areSamplesEqual(double[] daS1, double[] daS2) {
        boolean bRes = true;

        // Compares exactly, and only the first iLength entries, so both arrays need at least that
        // length.
        for (int i=0; (i<iLength) && bRes; i++) {
            bRes = (daS1[i] == daS2[i]);
        }
        return bRes;
    }

    //*****************************************************************************
    // PROTECTED METHODS
    //*****************************************************************************

    // Comparison method used to determine when the optimizer has reached a complete
    // state for the current definition.
    protected boolean notDone() {
        boolean bRes = true;

        for (int i=0; (i<iLength) && bRes; i++) {
            // Keeps running while any deviation exceeds dMaxStdDev; a NaN deviation counts as
            // converged because the comparison is false.
            bRes = !(daStd[i] > dMaxStdDev);
        }
        return !bRes;
    }

    //*****************************************************************************
    // INTERFACE METHODS
    //*****************************************************************************

    public int optimize() {
        int iIter = 0;

        // Core Algorithm
        while (notDone()) {

            // Sample
            DenseDoubleMatrix2D ddmSamp = sample();
            // Eval
            DenseDoubleMatrix1D ddmFit = eva.evaluate(ddmSamp);
            // Trunc
                // Sort
                DoubleMatrix2D ddmSorted = Sorting.quickSort.sort(ddmSamp.viewDice(), ddmFit.toArray());
                // Select
                DoubleMatrix2D ddmTrunc = ddmSorted.viewSelection(iaIdxSamples, iaIdxVars);
            // Estimate
            for (int i=0; i<iLength; i++) {
                // ddmTrunc has the kept individuals as rows and the variables as columns, because
                // viewDice turned individuals into rows before the sort by fitness.
                DoubleArrayList dal = new DoubleArrayList(ddmTrunc.viewColumn(i).toArray());
                daMean[i] = Descriptive.mean(dal);
                // Sample variance divides by n - 1, taken around the mean just estimated; the new
                // model replaces the old in place.
                daStd[i] = Math.sqrt(Descriptive.sampleVariance(dal, daMean[i]));
            }

            // Tag iterations
            iIter++;
        }

        // No cap on iterations; the loop ends only through the deviation test.
        return iIter;
    }

    /**
     * Set initial model.
     */
    public void init() {
        // Initial means are uniform in [-3, 3) with every deviation 1.0, so one deviation above
        // 0.01 keeps the first loop going.
        Uniform rndUnif = new Uniform(-3.0, 3.0, re);
        daMean = new double[iLength];
        daStd = new double[iLength];

        for (int i=0; i<iLength; i++) {
            daMean[i] = rndUnif.nextDouble();
            daStd[i] = 1.0; // TODO: Parametrize this initial estimation
        }
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();

        for (int i=0; i<iLength; i++) {
          sb.append(i);
          sb.append('\t');
          sb.append(daMean[i]);
          sb.append('\t');
          sb.append(daStd[i]);
          sb.append('\n');
        }

        return sb.toString();
    }

    //*****************************************************************************
    // TEST METHOD
    //*****************************************************************************

    // Testing the UMDAc class.
    public static void main(String[] sArgs) {
        Evaluator eva = new NDimensionalSphere();
        // A fixed seed makes every run repeat the same samples.
        MersenneTwister mt = new MersenneTwister(69);

        // Create the algorithm.
        Optimizer opt = new UMDAc(3, 10000, 0.1F, 0.01, eva, mt);

        // Initialize algorithm
        opt.init();
        System.out.println("Initial Model");
        System.out.println(opt.toString());

        // Execute.
        System.out.print("Number of iterations preformed: ");
        System.out.println(opt.optimize());
        System.out.println();
        System.out.println("Final Model");
        System.out.println(opt.toString());

        // Sample from final model
        double daES[] = opt.eagerSample();
        int iMax = daES.length;
        for (int i=0; i<iMax; i++) {
          System.out.println(i + "\t" + daES[i]);
        }
    }

}
