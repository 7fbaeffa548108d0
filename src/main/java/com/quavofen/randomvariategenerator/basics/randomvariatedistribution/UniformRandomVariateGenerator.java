package com.quavofen.randomvariategenerator.basics.randomvariatedistribution;

/**
 * UniformRandomVariateGenerator describes a standardized uniform distribution.
 */
public class UniformRandomVariateGenerator extends RandomVariateGenerator {

    private final double min;
    private final double max;
    
    /**
     * Constructor for the distribution with the following probability density function:
     * <br><img src="doc-files/UniformDistribution-1.gif">
     * @param minValue Minimum valid value in the distribution.
     * @param maxValue Maximum valid value in the distribution.
     * @param min Minimum the distribution.
     * @param max Maximum of the distribution.
     */
    public  UniformRandomVariateGenerator (double minValue, double maxValue, double min, double max) {
        super(minValue, maxValue);
        this.min = min;
        this.max = max;
    }

    /**
     * Returns a uniform random value using the inverse transform method.
     * @return A uniform random value using the inverse transform method.
     */
    @Override
    public double generateRandomNumber() {
        // nextDouble() is in [0,1), so the result is in [min,max). These bounds are separate from
        // minValue/maxValue.
        return min + (max - min) * r.nextDouble();
    }

    @Override
    public double getValue(double x) {
        if (min<=x && x<=max) {
            // Example: min 2, max 6 gives 0.25 inside the range.
            return (1/(max-min));
        }
        else {
            return 0;
        }
    }

    /**
     * UniformRandomVariateGenerator is not a discrete distribution so always return false.<br>
     * @return <code>true</code> if the distribution is a discrete distribution, otherwise return<code>false</code>
     */
    @Override
    public boolean isDiscrete() {
        return false;
    }

    /**
     * Returns the cumulative distribution function from standardized uniform distribution.
     * @param x Parameter of the cumulative distribution function.
     * @return Cumulative distribution function.
     */
    @Override
    public double getCumulativeDistributionFunction(double x) {

        // Example: min 2, max 6, x 3 gives 0.25. Below min it is 0 and above max it is 1.
        if (x < min) return 0;
        if (x > max) return 1;
        return (x-min)/(max-min);
    }

}
