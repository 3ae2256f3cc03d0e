/*
 * Mutable pair of public ints; the no-argument constructor leaves both zero.
 */
package app.model;

public class Point {
    public int first;
    public int second;
    public Point(){
        super();
    }

    public Point(int first, int second){
        super();
        this.first = first;
        this.second = second;
    }
}
