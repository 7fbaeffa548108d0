package com.quavofen.randomvariategenerator.basics.randomvariatedistribution;

/**
 * WeibullRandomVariateGenerator describes a weibull distribution.
 */
public class WeibullRandomVariateGenerator extends RandomVariateGenerator {

    private double shape;
    private double scale;
    private double c;

    /**
     * Constructor for the distribution with the following probability density function:
     * <br><img src="doc-files/WeibullDistribution-1.gif">
     * @param minValue Minimum valid in the distribution
     * @param maxValue Maximum valid in the distribution
     * @param shape The shape of the distribution
     * @param scale The scale of the distribution
     */
    public WeibullRandomVariateGenerator(double minValue, double maxValue, double shape, double scale) {
        super(minValue, maxValue);

        // A non-positive shape or scale is silently replaced by 1.0.
        if (shape<=0)
            shape = 1.0;
        if (scale<=0)
            scale = 1.0;

        this.shape = shape;
        this.scale = scale;
        // shape/scale^shape is stored once for the density.
        c = shape / Math.pow(scale, shape);
    }

    /**
     * Returns a weibull random value using the inverse transform method.
     * @return A weibull random value using the inverse transform method.
     */
    @Override
    public double generateRandomNumber() {
        // Example: scale 2, shape 1, U = e^-1 gives 2. U=0 gives infinity.
        return scale*Math.pow(-Math.log(r.nextDouble()), 1.0/shape);
    }

    /**
     * WeibullRandomVariateGenerator is not a discrete distribution so always return false.<br>
     * @return <code>true</code> if the distribution is a discrete distribution, otherwise return<code>false</code>
     */
    @Override
    public boolean isDiscrete() {
        return false;
    }

    @Override
    public double getValue(double x) {
        // There is no density below 0.
        if (x < 0) return 0.0;
        return c * Math.pow(x,shape-1) * Math.exp(-Math.pow(x/scale,shape));
    }

    /**
     * Returns the cumulative distribution function from Weibull distribution.
     * @param x Parameter of the cumulative distribution function.
     * @return  Cumulative distribution function.
     */
    @Override
    public double getCumulativeDistributionFunction(double x) {
        // Example: x = scale gives 1 - e^-1, about 0.632, for any shape. There is no mass below 0.
        if (x <= 0) return 0.0;
        return 1.0 - Math.exp(-Math.pow(x/scale,shape));
    }
}
