/*
 * Static helpers for copying, filling, measuring and transposing int, byte and double arrays.
 * Two-dimensional arrays are read as matrix[y][x]: the outer length is the Y size, and each row's
 * length is the X size, which getXLength requires to match in every row. isSquareMatrix and
 * transpose build on these two sizes. transpose works in place on square input and into a new
 * array otherwise.
 */
package jp.co.ralberix.android.Library.Common;

import java.lang.reflect.Array;

/**
 * <pre>
 * 行列ユーティリティクラス
 * </pre>
 */
public class MatrixUtils {

    /***
     * 配列のコピーを作成
     * [in] from  : 取得開始位置
     * [in] to    : 取得終了位置
     *
     * @param original
     * @return 範囲が空ならnull
     */
    public static int[] copyOfRange (int[] original, int from, int to) {

        // The result is null, not an empty array, when to <= from; otherwise len elements starting
        // at from are copied, so from 2 to 5 copies indices 2, 3 and 4, and an out-of-range bound
        // makes System.arraycopy throw.
        int len = to - from;
        if(0 >= len) { return  null; }
        int [] copy = new int [len];
        System.arraycopy(original, from, copy, 0, len);
        return copy;
    }
    /**
     * Copies the whole array; an empty input gives null.
     */
    public static int[] copyOfRange (int[] original) {

        return copyOfRange(original, 0, original.length);
    }

    /***
     * 二次元配列のコピーを作成
     *
     * @param original
     * @return
     */
    public static int[][] copyOf (int[][] original) {

        int [][] copy = new int[original.length][];
        for(int i=0; i<original.length; i++) {
            // Each row is copied separately, so the copy shares no row with the original, and an
            // empty row becomes null.
            copy[i] = copyOfRange(original[i], 0, original[i].length);
        }
        return copy;
    }

    /***
     * 配列の値をセット
     *
     * @param array
     * @param value
     */
    public static final void fill(Object array, Object value)
    {
        // Only element 0 decides whether to recurse: fill(new int[2][3], 7) sees an int[] that 7
        // is not an instance of and recurses into each row, where Array.set unboxes 7 into every
        // cell. If value is itself an instance of the row type, the rows are replaced by that one
        // array.
        if(0 < Array.getLength(array)
        && null != Array.get(array, 0)
        && Array.get(array, 0).getClass().isArray()
        && !(Array.get(array, 0).getClass().isInstance(value)))
        {
            for(int i=0; i<Array.getLength(array); i++)
            {
                fill(Array.get(array, i), value);
            }
        }
        else
        {
            for(int i=0; i<Array.getLength(array); i++)
            {
                Array.set(array, i, value);
            }
        }
    }

    /***
     * 二次元配列の Xの大きさを取得 ただし、すべてのYのXの長さが揃っていること
     *
     * @param matrix｛｛Y1,Y2,Y3｝{Y1,Y2,Y3}{Y1,Y2,Y3}}
     * @return xlength
     */
    public static int getXLength(byte[][] matrix){
        // Row 0 sets the reference width, and any row of another length throws
        // IllegalStateException; an empty outer array makes matrix[0] throw.
        int length = matrix[0].length;
        for(byte[] d : matrix) {
            if( length != d.length) {
                throw new IllegalStateException("Illeal matrix.");
            }
        }
        return length;
    }
    public static int getXLength(double[][] matrix){
        int length = matrix[0].length;
        for(double[] d : matrix) {
            if( length != d.length) {
                throw new IllegalStateException("Illeal matrix.");
            }
        }
        return length;
    }
    public static int getXLength(int[][] matrix){
        int length = matrix[0].length;
        for(int[] d : matrix) {
            if( length != d.length) {
                throw new IllegalStateException("Illeal matrix.");
            }
        }
        return length;
    }

    /***
     * 二次元配列のYの大きさを取得
     *
     * @param matrix｛｛Y1,Y2,Y3｝{Y1,Y2,Y3}{Y1,Y2,Y3}}
     * @return ylength
     */
    public static int getYLength(byte[][] matrix){

        return matrix.length;
    }
    public static int getYLength(double[][] matrix){

        return matrix.length;
    }
    public static int getYLength(int[][] matrix){

        return matrix.length;
    }

    /***
     * 行列が正方行列ならtrue
     * @param matrix
     * @return
     */
    public static boolean isSquareMatrix(byte[][] matrix) {
        // Both sizes are computed, so a ragged matrix throws instead of returning false; 3 rows of
        // 3 give true, and 2 rows of 3 give false.
        return getXLength(matrix)==getYLength(matrix);
    }
    public static boolean isSquareMatrix(double[][] matrix) {
        return getXLength(matrix)==getYLength(matrix);
    }
    public static boolean isSquareMatrix(int[][] matrix) {
        return getXLength(matrix)==getYLength(matrix);
    }

    /***
     * 行列matrix[Y][X]を転置してmatrix[X][Y]を返す
     * 正方行列の場合は引数の行列自体を書き換える
     *
     * @param matrix
     * @return 転置行列
     */
    public static byte[][] transpose(byte[][] matrix) {

        byte[][] trans;

        // Square input is transposed in place and the same array is returned, so the caller's
        // matrix changes; any other shape gets a new array.
        if(isSquareMatrix(matrix))
        {
            trans = matrix;
        }
        else
        {
            // X comes first, so the new array has one row per original column; 2 rows of 3 give 3
            // rows of 2.
            int[] dims = new int[] { getXLength(matrix), getYLength(matrix) };
            trans = (byte[][]) Array.newInstance(byte.class, dims);
        }

        if(trans == matrix) {
            // Only cells above the diagonal are visited, and each is swapped with its mirror once;
            // visiting both halves would swap every pair back.
            for(int r=0;r<trans.length-1;r++)
            {
                for(int c=r+1;c<trans[r].length;c++)
                {
                    byte temp = matrix[r][c];
                    trans[r][c] = matrix[c][r];
                    trans[c][r] = temp;
                }
            }
        }
        else{
            for(int c=0;c<trans.length;c++) {
                for(int r=0;r<trans[c].length;r++)
                {
                    // For {{1,2,3},{4,5,6}} this fills {{1,4},{2,5},{3,6}}.
                    trans[c][r] = matrix[r][c];
                }
            }
        }
        return trans;
    }
    /**
     * Same steps as the byte version, for double values.
     */
    public static double[][] transpose(double[][] matrix) {

        double[][] trans;

        if(isSquareMatrix(matrix))
        {
            trans = matrix;
        }
        else
        {
            int[] dims = new int[] { getXLength(matrix), getYLength(matrix) };
            trans = (double[][]) Array.newInstance(double.class, dims);
        }

        if(trans == matrix) {
            for(int r=0;r<trans.length-1;r++)
            {
                for(int c=r+1;c<trans[r].length;c++)
                {
                    double temp = matrix[r][c];
                    trans[r][c] = matrix[c][r];
                    trans[c][r] = temp;
                }
            }
        }
        else{
            for(int c=0;c<trans.length;c++) {
                for(int r=0;r<trans[c].length;r++)
                {
                    trans[c][r] = matrix[r][c];
                }
            }
        }
        return trans;
    }
    /**
     * Same steps as the byte version, for int values.
     */
    public static int[][] transpose(int[][] matrix) {

        int[][] trans;

        if(isSquareMatrix(matrix))
        {
            trans = matrix;
        }
        else
        {
            int[] dims = new int[] { getXLength(matrix), getYLength(matrix) };
            trans = (int[][]) Array.newInstance(int.class, dims);
        }

        if(trans == matrix) {
            for(int r=0;r<trans.length-1;r++)
            {
                for(int c=r+1;c<trans[r].length;c++)
                {
                    int temp = matrix[r][c];
                    trans[r][c] = matrix[c][r];
                    trans[c][r] = temp;
                }
            }
        }
        else{
            for(int c=0;c<trans.length;c++) {
                for(int r=0;r<trans[c].length;r++)
                {
                    trans[c][r] = matrix[r][c];
                }
            }
        }
        return trans;
    }
}
