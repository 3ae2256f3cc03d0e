/*
 * Worker thread whose work step does nothing.
 */
package app.video;

public class RenderThread extends WorkerThread {

    @Override
    public void work() {
    }
}
