/*
 * Singleton aspect that turns matched method executions into Tracker events. Action renders become
 * JSSDK or click events depending on their protocol target, and web view renders become business
 * events built from their parameters. HTTP errors from two layers become error events, and
 * home-page refresh, load-more and root-view calls become click events. The instance is created in
 * the static initializer; if that throws, the cause is kept and aspectOf reports it instead of
 * returning an instance. Advice runs on whatever thread executes the matched method.
 */
package com.android.logger.aspectj;

import android.os.Message;

import com.android.app.event.BasicProtocol;
import com.android.app.event.action.BaseAction;
import com.android.app.event.view.BaseView;
import com.android.logger.Tracker;
import com.android.recommend.http.ApiException;
import com.android.util.MapUtil;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.Signature;
import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.aspectj.lang.annotation.Pointcut;

@Aspect
public class TraceAspect {

    private static final String TAG = "TraceAspect";

    public TraceAspect() {
    }

    /**
     * ajc compiler generated method
     */
    private static void ajc$postClinit() {
        ajc$perSingletonInstance = new TraceAspect();
    }

    /**
     * Kept so aspectOf can report why the singleton is missing.
     */
    private static Throwable ajc$initFailureCause;

    static {
        try {
            ajc$postClinit();
        } catch (Throwable e) {
            // Catching here stops class initialisation from failing; the aspect is then
            // unavailable.
            ajc$initFailureCause = e;
        }

    }

    /**
     * ajc compiler generated field
     */
    @SuppressWarnings({"unused", "FieldCanBeLocal"})
    public static TraceAspect ajc$perSingletonInstance;

    /**
     * ajc compiler generated method
     */
    public static TraceAspect aspectOf() {
        // A null instance means creation failed, and the stored cause travels with the
        // NoAspectBoundException.
        if (ajc$perSingletonInstance == null) {
            throw new NoAspectBoundException("com.android.logger.aspectj.TraceAspect", ajc$initFailureCause);
        } else {
            return ajc$perSingletonInstance;
        }
    }

    /**
     * ajc compiler generated method
     */
    public static boolean hasAspect() {
        return ajc$perSingletonInstance != null;
    }

    /**
     * Matches render in any class of the action package whose name starts with Action, such as
     * ActionPay and ActionAlipay.
     */
    @Pointcut("execution(* com.android.app.event.action.Action*.render(..))")
    public void methodAction(){}

    @Pointcut("execution(* com.android.app.event.action.view.ViewWebView.render(..))")
    public void methodViewWeb(){}

    @Pointcut("execution(* com.android.recommend.http.ExceptionHandler.handleException(..))")
    public void recommendError(){}

    @Pointcut("execution(* com.android.custom.http.BaseHttpHandler.handleMessage(..))")
    public void serverError(){}

    /**
     * Either method matches, and pullDownRefresh tells them apart by name.
     */
    @Pointcut("execution(* com.android.recommend.fragment.HomePageFragment.setRefreshListener(..))"
            + "||execution(* com.android.recommend.fragment.HomePageFragment.setLoadMoreListener(..))"
    )
    public void refreshAndLoadMore(){}

    @Pointcut("execution(* com.android.app.ui.activity.HomeActivity.getRootViewId(..))")
    public void appLogin(){}

    @Before(value = "methodAction()")
    public void handleAction(JoinPoint joinPoint){
        // The cast throws ClassCastException for a target that is not a BaseAction.
        Object object = joinPoint.getTarget();
        BaseAction action = (BaseAction) object;
        String url = action.getActionString();
        // The target of the action's link decides which kind of event, if any, addEventData
        // records.
        BasicProtocol basicProtocol = new BasicProtocol(url);
        String target = basicProtocol.getTarget();
        addEventData(target);
     }

    @After(value = "methodViewWeb()")
    public void handleViewWeb(JoinPoint joinPoint){
        Object object = joinPoint.getTarget();
        BaseView view = (BaseView) object;
        String url = view.getActionString();
        BasicProtocol basicProtocol = new BasicProtocol(url);
        // The link's parameter map becomes the business event.
        Map<String,String> target = basicProtocol.getParams();
        String webUrl = basicProtocol.getTarget();
        addBizData(target);
    }

    @After(value = "recommendError()")
    public void handleRecommendError(JoinPoint joinPoint){
        Object[] args = joinPoint.getArgs();
        // Only the second argument is inspected, and only an ApiException counts; its code becomes
        // the event code, with an empty URL.
        if (args != null &&  args.length > 1){
            Object object = args[1];
            if (object instanceof ApiException){
                ApiException exception = (ApiException)object;
                int code = exception.getErrcode();
                String msgErr = exception.getErrmsg();
                Tracker.getInstance().addErrorEvent(String.valueOf(code),"http",null,"http","");
            }
        }
    }

    @After(value = "serverError()")
    public void handleServerError(JoinPoint joinPoint){
        Object[] args = joinPoint.getArgs();
        String requestUrl = null;
        Map mapData = null;
        if (args != null &&  args.length > 0){
            Object object = args[0];
            if (object instanceof Message){
                // The URL comes from the message's data bundle under "URL". The error fields come
                // from obj, which must be a Map or the cast throws.
                requestUrl = ((Message)object).getData().getString("URL");
                mapData = (Map)((Message)object).obj;
                // Any non-null map is recorded, whatever its errcode: {"errcode":401,"errmsg":"x"}
                // gives code "401" and message "x".
                if (mapData != null) {
                    int code = MapUtil.getInt(mapData, "errcode");
                    String msgErr = MapUtil.getString(mapData, "errmsg");
                    Tracker.getInstance().addErrorEvent(String.valueOf(code), "http", msgErr, "http", requestUrl);
                }
            }
        }
    }

    @After(value = "refreshAndLoadMore()")
    public void pullDownRefresh(JoinPoint joinPoint){
        Signature signature = joinPoint.getSignature();
        String methodName = signature.getName();
        String event = "";
        // The pointcut matches only these two names, so one of these branches applies.
        if ("setRefreshListener".equals(methodName)){
            event = "app_pull_down";
        } else if ("setLoadMoreListener".equals(methodName)){
            event = "app_pull_up";
        }
        Tracker.getInstance().addClickEvent(event,"RecyclerView");
    }

    @After(value = "appLogin()")
    public void appLogin(JoinPoint joinPoint){
        // Records one app_login click each time HomeActivity.getRootViewId runs.
        Tracker.getInstance().addClickEvent("app_login","AppLogin");
    }

    private void addEventData(String methodName){
        // A name found in both mappings is recorded as a JSSDK event; a name in neither records
        // nothing.
        if (EventMapping.bizServiceMapping.containsKey(methodName)){
            Tracker.getInstance().addJssdkEvent(methodName);
        } else if (EventMapping.eventMapping.containsKey(methodName)){
            Tracker.getInstance().addClickEvent(methodName,null);
        }
    }

    private void addBizData(Map<String, String> target){
        Tracker.getInstance().addBusinessEvent(target);
    }
}
