/*
 * Thread subtype declaring a work step that callers invoke directly; run is not overridden here.
 */
package app.video;

public abstract class WorkerThread extends Thread {

    public abstract void work();
}
