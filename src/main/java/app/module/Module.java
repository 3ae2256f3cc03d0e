/*
 * Base contract whose init ControlManager calls before registering a module.
 */
package app.module;

public interface Module {

    /**
     * 模块初始化
     */
    void init();

}
