package com.quavofen.randomvariategenerator.basics.randomvariatedistribution;

/**
 * Class Pareto describes a distribution.
 */
public class ParetoRandomVariateGenerator extends RandomVariateGenerator {

    private double shape;
    private double scale;
    private double inverseShape;

    /**
     * Constructor of the Pareto distribution.
     * @param minValue Minimum  valid  value in the distribution
     * @param maxValue Maximum valid value in the distribution
     * @param shape
     * @param scale
     */
    public ParetoRandomVariateGenerator(double minValue, double maxValue, double shape, double scale) {
        super(minValue, maxValue);
        this.shape = shape;
        this.scale = scale;
        // 1/shape is stored once for the inverse transform.
        inverseShape = 1.0 / shape;
    }

    /**
     * Returns a Pareto random value using the inverse transform method.
     * @return A Pareto random value using the inverse transform method.
     */
    @Override
    public double generateRandomNumber() {
        // Since nextDouble() < 1, results are at least scale, and U=0 gives infinity. Example:
        // scale 1, shape 2, U 0.25 gives 2. The result is not clamped to min/max.
        return scale / Math.pow(r.nextDouble(), inverseShape);
    }

    @Override
    public double getValue(double x) {
        double retorno =0;
        // The density is zero below scale.
        if ( x < scale)
            retorno = 0.0;
        else
            retorno = shape * (Math.pow(scale,shape)/Math.pow(x,shape+1));
        return retorno;
    }

    /**
     * ParetoGenerator is not a discrete distribution so always return false.<br>
     * @return <code>true</code> if the distribution is a discrete distribution, otherwise return<code>false</code>
     */
    @Override
    public boolean isDiscrete() {
        return false;
    }

    /**
     * Returns the cumulative distribution function from pareto distribution.
     * @param x Parameter of the cumulative distribution function.
     * @return  Cumulative distribution function.
     */
    @Override
    public double getCumulativeDistributionFunction(double x) {
        // Example: scale 1, shape 2, x 2 gives 0.75. Below scale there is no mass.
        if (x < scale) return 0.0;
        return 1.0-Math.pow(scale/x,shape);
    }
}
