package unnamed;

import android.graphics.Matrix;

/**
 * The nine values of a 3x3 image matrix.
 */
public class MatrixHelper {
    public final float[] values;

    public MatrixHelper(float[] values) {
        this.values = values;
    }

    /**
     * The inverse: it maps the view's coordinates back onto the bitmap the matrix draws.
     */
    public MatrixHelper invert() {
        Matrix matrix = new Matrix();
        matrix.setValues(values);
        Matrix inverse = new Matrix();
        // A singular matrix, such as a zero scale, returns false and leaves inverse as the
        // identity.
        matrix.invert(inverse);
        float[] inverseValues = new float[9];
        inverse.getValues(inverseValues);
        return new MatrixHelper(inverseValues);
    }

    public float[] toValues() {
        // A copy, so callers cannot change this helper's values.
        return values.clone();
    }
}
