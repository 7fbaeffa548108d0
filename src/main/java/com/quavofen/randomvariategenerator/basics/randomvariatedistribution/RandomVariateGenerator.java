package com.quavofen.randomvariategenerator.basics.randomvariatedistribution;

import java.util.Random;

import org.jfree.data.function.Function2D;

/**
 * Base of every random variate generator. A generator is also the function of its own density
 * (getValue), so it can be sampled as a Function2D between its min and max values.
 */
public abstract class RandomVariateGenerator implements Function2D {

    private double minValue;
    private double maxValue;

    /**
     * Source of the uniform draws that every generator transforms.
     */
    protected Random r = new Random();

    /**
     * Constructor of a generator.
     * @param minValue Minimum valid value in the distribution.
     * @param maxValue Maximum valid value in the distribution.
     */
    public RandomVariateGenerator(double minValue, double maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    public double getMinValue() {
        return minValue;
    }

    public void setMinValue(double minValue) {
        this.minValue = minValue;
    }

    public double getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(double maxValue) {
        this.maxValue = maxValue;
    }

    /**
     * Returns a random value of this distribution.
     * @return A random value of this distribution.
     */
    public abstract double generateRandomNumber();

    /**
     * @return <code>true</code> if the distribution is a discrete distribution, otherwise return<code>false</code>
     */
    public abstract boolean isDiscrete();

    /**
     * Returns the cumulative distribution function.
     * @param x Parameter of the cumulative distribution function.
     * @return Cumulative distribution function.
     */
    public abstract double getCumulativeDistributionFunction(double x);
}
