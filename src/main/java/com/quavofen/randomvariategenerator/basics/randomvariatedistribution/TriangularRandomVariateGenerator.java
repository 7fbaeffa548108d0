package com.quavofen.randomvariategenerator.basics.randomvariatedistribution;

/**
 * TriangularRandomVariateGenerator describes a standard triangular distribution.
 */
public class TriangularRandomVariateGenerator extends RandomVariateGenerator {

    private final double min;
    private final double max;
    private final double mode;
    /**
     * These are derived once. The constructor does not check min <= mode <= max.
     */
    private final double range;
    private final double left, right;

    /**
     * Constructor of the distribution with the following probability density function:
     * <br><img src="doc-files/TriangularDistribution-1.gif">
     * @param minValue Minimum valid value in the distribution.
     * @param maxValue Maximum valid value in the distribution.
     * @param min Minimum of the distribution.
     * @param max Maximum of the distribution.
     * @param mode Mode of the distribution.
     */
    public TriangularRandomVariateGenerator(double minValue, double maxValue, double min, double max, double mode) {
        super(minValue, maxValue);
        this.min = min;
        this.max = max;
        this.mode = mode;

        // compute limites
        range = max - min;
        left = mode - min;
        right = max - mode;
    }

    /**
     * Returns a triangular random value using the inverse transform method.
     * @return A triangular random value using the inverse transform method.
     */
    @Override
    public double generateRandomNumber() {

        double rr = r.nextDouble();

        // left/range is the probability mass left of the mode. Example: min 0, max 10, mode 4
        // splits at 0.4. rr=0.1 gives sqrt(4·10·0.1) = 2, and rr=0.4 gives the mode, 4.
        if (rr <= left/range) {
            // left
            return min + Math.sqrt(left*range*rr);
        }
        else {
            // right
            return max - Math.sqrt(right*range*(1-rr));
        }
    }


    @Override
    public double getValue(double x) {
        // x equal to the mode takes the first branch, where the peak is 2/(max-min).
        if (min<=x && x<=mode) {
            return (2*(x-min)/((max-min)*(mode-min)));
        }
        else if (mode<=x && x<=max) {
            return (2*(max-x)/((max-min)*(max-mode)));
        }
        else {
            return 0;
        }
    }

    /**
     * TriangularRandomVariateGenerator is not a discrete distribution so always return false.<br>
     * @return <code>true</code> if the distribution is a discrete distribution, otherwise return<code>false</code>
     */
    @Override
    public boolean isDiscrete() {
        return false;
    }

    /**
     * Returns the cumulative distribution function from standard triangular distribution using the formula:
     *<br><br>
     * <img src="doc-files/TriangularDistribution-2.gif">
     * @param x Parameter of the cumulative distribution function.
     * @return Cumulative distribution function.
     */
    @Override
    public double getCumulativeDistributionFunction(double x) {
        // Example: min 0, max 10, mode 4 gives 0.1 at x=2 and 0.4 at the mode.
        if (x <= min) return 0;
        if (x <= mode) return (x-min)*(x-min)/(range*left);
        if (x < max) return 1 - (max-x)*(max-x)/(range*right);
        return 1;
    }
    
}
