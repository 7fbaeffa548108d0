package com.quavofen.randomvariategenerator.basics.randomvariatedistribution;

import com.quavofen.randomvariategenerator.util.Erf;
import com.quavofen.randomvariategenerator.util.MathException;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * LogNormalRandomVariateGenerator describes a lognormal distribution: the exponential of a
 * normal value.
 */
public class LogNormalRandomVariateGenerator extends RandomVariateGenerator {

    private double average;
    private double standardDeviation;

    /**
     * Constructor of the lognormal distribution.
     * @param minValue Minimum valid value in the distribution.
     * @param maxValue Maximum valid value in the distribution.
     * @param average The average of the underlying normal distribution.
     * @param variance The variance of the underlying normal distribution.
     */
    public LogNormalRandomVariateGenerator(double minValue, double maxValue, double average, double variance) {
        super(minValue, maxValue);
        this.average = average;
        standardDeviation = Math.sqrt(variance);
    }

    /**
     * Returns a lognormal random value.
     * @return A lognormal random value.
     */
    @Override
    public double generateRandomNumber() {
        return Math.exp(average + standardDeviation * r.nextGaussian());
    }

    @Override
    public double getValue(double x) {
        if (x <= 0) return 0;
        double z = (Math.log(x) - average) / standardDeviation;
        return Math.exp(-z * z / 2) / (x * standardDeviation * Math.sqrt(2 * Math.PI));
    }

    /**
     * LogNormalRandomVariateGenerator is not a discrete distribution so always return false.<br>
     * @return <code>true</code> if the distribution is a discrete distribution, otherwise return<code>false</code>
     */
    @Override
    public boolean isDiscrete() {
        return false;
    }

    /**
     * Returns the cumulative distribution function.<br>
     * @param x Parameter of the cumulative distribution function.
     * @return Cumulative distribution function.
     */
    @Override
    public double getCumulativeDistributionFunction(double x) {
        if (x <= 0) return 0.0;
        double retorno = 0.0;
        try {
            retorno = 0.5 * (1.0 + Erf.erf((Math.log(x) - average) / (standardDeviation * NormalRandomVariateGenerator.SQRT2)));
        } catch (MathException ex) {
            Logger.getLogger(LogNormalRandomVariateGenerator.class.getName()).log(Level.SEVERE, null, ex);
        }
        return retorno;
    }
}
