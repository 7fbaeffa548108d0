package com.quavofen.randomvariategenerator.basics.randomvariatedistribution;

/**
 * ExponentialRandomVariateGenerator describe a exponential distribution.
 */
public class ExponentialRandomVariateGenerator extends RandomVariateGenerator {

    private double rateParameter;

    /**
     * Returns rate parameter of the exponential distribution.
     * @return Rate parameter of the distribution.
     */
    public double getRateParameter() {
        return rateParameter;
    }

    /**
     * Constructor for the exponential distribution.
     * @param minValue Minimum valid value in the distribution.
     * @param maxValue Maximum valid value in the distribution.
     * @param rate Rate parameter that has p(x)=&lambda;*e <sup>-&lambda; * x</sup>( for x &ge; 0).
     */
    public ExponentialRandomVariateGenerator(double minValue, double maxValue, double rate) {
        super(minValue, maxValue);
        rateParameter = rate;
    }

    /**
     * Returns an exponential random value using the inverse transform method.
     * @return An exponential random value using the inverse transform method.
     */
    @Override
    public double generateRandomNumber() {
        // 1.0 - nextDouble() lies in (0,1], so the logarithm never sees 0. The draw is divided by
        // rateParameter, so the mean before clamping is 1/rateParameter, as in the density.
        double result;

        // x = -log(U) / rateParameter
        result = -Math.log(1.0 - r.nextDouble()) / rateParameter;

        // Out-of-range values are clamped, not redrawn, so probability piles up at the bounds.
        if (result < getMinValue()) result = getMinValue();
        else if (result > getMaxValue()) result = getMaxValue();

        return result;
    }

    @Override
    public double getValue(double x) {
        // Example: rate 2 at x=0 gives 2. There is no density below 0.
        if (x < 0.0) return 0.0;
        return (rateParameter * Math.pow(Math.E, -(rateParameter * x)));
    }

    /**
     * Returns the cumulative distribution function.
     * The cumulative exponential distribution function
     * using the parameter rate, and given
     * by p(x)=&lambda;*e <SUP>-&lambda; * x</SUP> for x &ge; 0.
     * @param x Parameter of the cumulative distribution function.
     * @return  Cumulative distribution function.
     */
    @Override
    public double getCumulativeDistributionFunction(double x) {

        // Example: rate 2 at x=1 gives 1 - e^-2, about 0.865.
        if ( x<=0.0 ) return 0.0;
        else return 1- Math.exp(-x*rateParameter);

    }

    /**
     * ExponentialRandomVariateGenerator is not a discrete distribution so always return false.<br>
     * @return <code>true</code> if the distribution is a discrete distribution, otherwise return<code>false</code>
     */
    @Override
    public boolean isDiscrete() {
        return false;
    }
}
