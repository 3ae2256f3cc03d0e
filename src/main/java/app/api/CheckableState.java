/*
 * Mutable holder for one checked flag, read and written directly.
 */
package app.api;

public class CheckableState {

    public boolean isCheck;
}
