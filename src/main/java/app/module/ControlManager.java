/*
 * Keeps a static registry of initialized modules and lazily finds the user and message modules by
 * reflection. Each getter asks ReflectionUtils for instances of its interface under app.core
 * through getInstance, keeps the last one in a static field and passes it to addModule. addModule
 * initializes the module, appends it and announces its class name on the event bus.
 */
package app.module;

import cn.brivonix.publiclibrary.helper.liveeventbus.EventBus;
import app.image2.AppContext;
import lib.util.ReflectionUtils;

import java.util.LinkedList;
import java.util.List;
import io.reactivex.Observable;

public final class ControlManager {

    /**
     * Modules in registration order; a module passed twice is initialized and listed twice.
     */
    public static LinkedList<Module> modules = new LinkedList<>();

    public static synchronized void addModule(Module module) {

        if (modules == null) {
            modules = new LinkedList<>();
        }

        if (module == null) return;

        // init runs before the module is listed or announced, so key_observer_add_module observers
        // only hear of initialized modules.
        module.init();
        modules.add(module);

        EventBus.get("key_observer_add_module", String.class)
                .post(module.getClass().getName());
    }

    public static UserModule userModule = null;

    public static UserModule getUserModule() {
        // The value returned is whatever userModule holds once the Observable chain call returns, so a
        // first caller may still see null.
        if (userModule == null) {
            // Without subscribeOn, the lookup and the subscriber run on the calling thread before
            // subscribe returns; an error is only printed.
            Observable.<List<UserModule>>create(emitter -> {
                String runtimePkgName = "app.core";
                emitter.onNext(
                        //按包路径反射查找实现类，调用单例方法getInstance
                        ReflectionUtils.findInstances(AppContext.getContext(), UserModule.class, runtimePkgName, "getInstance"));
                emitter.onComplete();
            }).subscribe(userModules -> {
                // Keeps only the last instance; an empty list leaves userModule null, and
                // addModule then returns without doing anything.
                for (UserModule module : userModules) {
                    userModule = module;
                }

                addModule(userModule);
            }, Throwable::printStackTrace);
        }

        return userModule;
    }

    public static MessageModule messageModule = null;

    public static MessageModule getMessageModule() {
        if (messageModule == null) {
            Observable.<List<MessageModule>>create(emitter -> {
                String runtimePkgName = "app.core";
                emitter.onNext(
                        //按包路径反射查找实现类，调用单例方法getInstance
                        ReflectionUtils.findInstances(AppContext.getContext(), MessageModule.class, runtimePkgName, "getInstance"));
                emitter.onComplete();
            }).subscribe(messageModules -> {
                for (MessageModule messageModule : messageModules) {
                    ControlManager.messageModule = messageModule;
                }

                addModule(messageModule);
            }, Throwable::printStackTrace);
        }

        return messageModule;
    }
}
