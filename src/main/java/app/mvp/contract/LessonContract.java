/*
 * Empty interface declaring no methods, so implementing it imposes nothing.
 */
package app.mvp.contract;

public interface LessonContract {
}
