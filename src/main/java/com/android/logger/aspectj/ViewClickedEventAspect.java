/*
 * Singleton aspect with after-advice on View.OnClickListener.onClick(View). Its instance is
 * created during class initialisation, and any failure is stored for aspectOf to report.
 */
package com.android.logger.aspectj;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.Aspect;

/**
 *  事件埋点
 */
@Aspect
public class ViewClickedEventAspect {

    @After("execution(* android.view.View.OnClickListener.onClick(android.view.View))")
    public void viewClicked(JoinPoint joinPoint){
    }

    private void getContext(Object object){
    }

    /**
     * ajc compiler generated method
     */
    private static void ajc$postClinit() {
        ajc$perSingletonInstance = new ViewClickedEventAspect();
    }

    /**
     * Holds the exception thrown while creating the instance, if there was one.
     */
    private static Throwable ajc$initFailureCause;

    static {
        try {
            ajc$postClinit();
        } catch (Throwable e) {
            ajc$initFailureCause = e;
        }

    }

    /**
     * ajc compiler generated field
     */
    @SuppressWarnings({"unused", "FieldCanBeLocal"})
    public static ViewClickedEventAspect ajc$perSingletonInstance;

    /**
     * ajc compiler generated method
     */
    public static ViewClickedEventAspect aspectOf() {
        // Null here means creation failed, so the stored cause is attached to the
        // NoAspectBoundException.
        if (ViewClickedEventAspect.ajc$perSingletonInstance == null) {
            throw new NoAspectBoundException("com.android.logger.aspectj.ViewClickedEventAspect", ajc$initFailureCause);
        } else {
            return ViewClickedEventAspect.ajc$perSingletonInstance;
        }
    }

    /**
     * ajc compiler generated method
     */
    public static boolean hasAspect() {
        // Lets callers check for the instance without catching the exception that aspectOf throws.
        return ViewClickedEventAspect.ajc$perSingletonInstance != null;
    }

}
