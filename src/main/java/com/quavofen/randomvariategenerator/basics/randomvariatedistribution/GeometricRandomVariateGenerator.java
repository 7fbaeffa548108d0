package com.quavofen.randomvariategenerator.basics.randomvariatedistribution;

/**
 * GeometricRandomVariateGenerator describes a geometric distribution.
 */
public class GeometricRandomVariateGenerator extends RandomVariateGenerator {

    private double successProbability;
    private double denominator;

    /**
     * Constructor of the geometric distribution.
     * @param minValue Minimum valid value in the distribution.
     * @param maxValue Maximum valid value in the distribution.
     * @param successProbability Probability of geometric distribution.
     * @throws java.lang.IllegalArgumentException Throws when the parameter of the distribution is not greater than 0 or is greater than 1.
     */
    public GeometricRandomVariateGenerator(double minValue, double maxValue, double successProbability) throws IllegalArgumentException{
        super(minValue, maxValue);

        // Values above 1, zero and negative values are rejected.
        if (successProbability > 1.0)
            throw new IllegalArgumentException("The parameter must be less than 1");
        if (successProbability <= 0.0)
            throw new IllegalArgumentException("The parameter must be greater than 0");

        this.successProbability = successProbability;
        // log(1-p) is stored once and is negative for 0 < p < 1.
        denominator = Math.log(1.0 - successProbability);
    }

    /**
     * Returns a geometric random value using the inverse transform method.
     * @return A geometric random value using the inverse transform method.
     */
    @Override
    public double generateRandomNumber() {
        // floor(log U / log(1-p)) counts failures before the first success, starting at 0.
        // Example: p=0.5, U=0.2 gives floor(2.32) = 2. The result is not clamped to min/max.
        return Math.floor( Math.log(r.nextDouble()) / denominator );
    }

    @Override
    public double getValue(double x) {
        // x is rounded to the nearest integer. Example: p=0.5, k=2 gives 0.125. Negative counts
        // have no mass.
        int intx = (int)Math.rint(x);
        if (intx < 0) return 0;
        return Math.pow(1-successProbability,intx)*successProbability;
    }

    /**
     * GeometricRandomVariateGenerator is a discrete distribution so always return true.<br>
     * @return <code>true</code> if the distribution is a discrete distribution, otherwise return<code>false</code>
     */
    @Override
    public boolean isDiscrete() {
        return true;
    }

    /**
     *  Calculates the cumulative distribution function in x for this distribution.<br>
     *  <strong>This method is unsupported</strong><br>.
     *  This method is not specified in this distribution.
     * @param x Not supported parameter in this distribution.
     * @throws java.lang.UnsupportedOperationException Unsupported operation.
     */
    @Override
    public double getCumulativeDistributionFunction(double x) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
