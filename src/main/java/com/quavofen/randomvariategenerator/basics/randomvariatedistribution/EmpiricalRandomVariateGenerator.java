package com.quavofen.randomvariategenerator.basics.randomvariatedistribution;

import com.quavofen.randomvariategenerator.basics.EmpiricalLoader;

import java.util.ArrayList;
import java.util.Collections;

/**
 * EmpiricalRandomVariateGenerator describes a continuous distribution.
 */
public class EmpiricalRandomVariateGenerator extends RandomVariateGenerator {


    protected double[] cdf;
    private double[] pdf; //probability density function
    ArrayList<Double> sortedSamples;

    protected int interpolationType;

    private EmpiricalLoader loader;

    /**
     * Calculates numbers using the Empirical distribution using linear interpolation.
     */
    public static final int LINEAR_INTERPOLATION = 0;

    /**
     * Calculates numbers using the Empirical distribution without using interpolation.
     */
    public static final int NO_INTERPOLATION = 1;

    /**
     * Constructor for the distribution with the following probability density function:
     * <br><img src="doc-files/Empirical-1.gif">
     * @param minValue Minimum valid value in the distribution.
     * @param maxValue Maximum valid value in the distribution.
     * @param interpolationType Interpolation type of the distribution.
     * @param loader Loaded data in the distribution.
     */
    public EmpiricalRandomVariateGenerator(double minValue, double maxValue, int interpolationType, EmpiricalLoader loader) {
        super(minValue,maxValue);
        // Only LINEAR_INTERPOLATION (0) and NO_INTERPOLATION (1) are accepted.
        if (interpolationType != LINEAR_INTERPOLATION && interpolationType != NO_INTERPOLATION) {
            throw new IllegalArgumentException("Illegal Interpolation Type");
        }
        this.interpolationType=interpolationType;

        this.loader = loader;
        updateCumulativeDistributionFunction();

        pdf = loader.getProbabilityDensityFunction();

        // With no loaded density, cdf stays null and generateRandomNumber returns the raw uniform
        // draw.
        if (pdf == null || pdf.length == 0) {
            cdf = null;
            return;
        }

        int nBins = pdf.length;
        // cdf[i] is the mass of all bins below bin i, so it has one more entry than pdf.
        cdf = new double[nBins + 1];

        cdf[0] = 0;

        for (int ptn = 0; ptn < nBins; ptn++) {
            double prob = pdf[ptn];

            if (prob < 0.0)
              throw new IllegalArgumentException("Negative probability");

            cdf[ptn + 1] = cdf[ptn] + prob;
        }

        // An all-zero total is rejected before the normalization below divides by it.
        if (cdf[nBins] <= 0)
            throw new IllegalArgumentException("At leat one probability must be > 0.0");

        // normalize to 1
        for (int ptn = 0; ptn < nBins + 1; ptn++)
            cdf[ptn] = cdf[ptn] / cdf[nBins];
    }

    /**
     * Returns a random value using linear interpolation.
     * @return A random value using linear interpolation.
     */
    @Override
    public double generateRandomNumber() {
        double rand = r.nextDouble();
        
        if (cdf == null)
            return rand;

        // The bisection keeps cdf[nbelow] <= rand < cdf[nabove] and ends with nabove = nbelow+1.
        // Example: cdf {0, 0.2, 0.5, 1} with rand 0.35 ends at nbelow=1.
        int nBins = cdf.length - 1;
        int nbelow = 0,
            nabove = nBins,
            middle;

        while (nabove > nbelow + 1) {
          middle = (nabove + nbelow + 1 ) >> 1;
          if (rand >= cdf[middle])
            nbelow = middle;
          else
            nabove = middle;
        }

        // The width of a bin in data units, used by both interpolation types.
        double delta = (loader.getDataAnalizer().getMaxValue() - loader.getDataAnalizer().getMinValue())/loader.getBinCount();
        if (interpolationType == NO_INTERPOLATION) {
           // The result is the bin's lower edge in data units, as in the linear branch. Bin 1 of 3
           // with min=0 and max=10 gives 3.333.
           return(nbelow*delta + loader.getDataAnalizer().getMinValue());
        } 
        else if (interpolationType == LINEAR_INTERPOLATION) {
           // A zero-mass bin returns its midpoint on the 0..1 scale.
           double binMeasure = cdf[nabove] - cdf[nbelow];
           if (binMeasure == 0.0)
             return((nbelow + 0.5) / nBins);
           else {
             // The value is mapped to data units by interpolating within the bin. Example: min=0,
             // max=10, 3 bins, nbelow=1, rand=0.35 gives fraction 0.5, bin position 1.5 and value
             // 5.
             double binFraction = (rand - cdf[nbelow]) / binMeasure;
             return (nbelow + binFraction)*delta + loader.getDataAnalizer().getMinValue();
           }
        } 
        else {
            throw new InternalError();
        }
    }

    /**
     * EmpiricalRandomVariateGenerator is discrete only when no interpolation is used.<br>
     * @return <code>true</code> if the distribution is a discrete distribution, otherwise return<code>false</code>
     */
    @Override
    public boolean isDiscrete() {
        return interpolationType == NO_INTERPOLATION;
    }

    @Override
    public double getValue(double x) {
        double delta = (loader.getDataAnalizer().getMaxValue() - loader.getDataAnalizer().getMinValue())/loader.getBinCount();
        // Uses the same bin index rule as EmpiricalLoader and returns the bin's probability mass,
        // not divided by the width.
        return pdf[Math.min(Math.max((int)Math.ceil((x-loader.getDataAnalizer().getMinValue())/delta)-1,0),pdf.length-1)];
    }

    /**
     * Returns the cumulative distribution function from Empirical distribution using the method of bisection.
     * @param x Parameter of the cumulative distribution function.
     * @return  Cumulative distribution function.
     */
    @Override
    public double getCumulativeDistributionFunction(double x) {
        // sortedSamples is set by updateCumulativeDistributionFunction, which the constructor
        // runs. The result is the count of samples not above x over the sample count.
        double result=0.0;
        int nbelow = 0,
            nabove = sortedSamples.size(),
            middle = 0;

        while (nabove > nbelow + 1) {
          middle = (nabove + nbelow + 1 ) >> 1;
          if (x >= sortedSamples.get(middle))
            nbelow = middle;
          else
            nabove = middle;
        }

        result = (!sortedSamples.isEmpty() && x >= sortedSamples.get(0)) ? nbelow + 1 : 0;
        result /= sortedSamples.size();
        return result;
        
    }

    /**
     * Update the cumulative distribution function using the Empirical distribution.
     */
    public void updateCumulativeDistributionFunction() {

        sortedSamples = loader.getDataAnalizer().getVectorSamples();
        // The bisection in getCumulativeDistributionFunction needs the samples in ascending order.
        Collections.sort(sortedSamples);
    }
}
