/*
 * Routes analytics calls to a set of pluggable analytics modules through one process-wide
 * instance. initModule resolves a module name to an implementation class by reflection in
 * findAnalysisImpl, checks that the class declares the expected interface, registers it in
 * moduleMap under the given name, and then initializes it. The event methods either broadcast to
 * every registered module or, when module types are passed, send only to entries whose key matches
 * case-insensitively. Lifecycle and page methods broadcast to every entry. Forwarding has no
 * effect until modules are registered, and after removeAllModuleInfo drops a non-empty map, every
 * forwarding method does nothing until addModuleInfo is called again.
 */
package com.ralbetec.android.analysis;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ralbetec.android.analysis.exception.ModuleRejectInitException;
import com.ralbetec.android.analysis.interfaces.IAnalysisModuleInfo;
import com.ralbetec.android.analysis.interfaces.IBBAiolosAnalysis;
import com.ralbetec.android.analysis.interfaces.IBBAnalysis;
import com.ralbetec.android.analysis.interfaces.IBBGrowingIOAnalysis;
import com.ralbetec.android.analysis.interfaces.IBBSharjahAnalysis;
import com.ralbetec.android.analysis.interfaces.IBBUmengAnalysis;
import com.ralbetec.android.analysis.mode.AnalysisModuleTypeMode;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Implements the same IBBAnalysis interface as its modules, so callers can use the dispatcher and
 * a single module the same way; each overridden call is passed on to the registered entries.
 */
public class BBAnalysis implements IBBAnalysis {

    /**
     * volatile is needed for the double-checked locking in getInstance, so that a thread reading a
     * non-null reference sees a fully constructed object.
     */
    private static volatile BBAnalysis instance;

    private BBAnalysis() {}

    /**
     * Keys are module names exactly as passed to initModule or addModuleInfo, with their case
     * kept; values are the module singletons. ConcurrentHashMap rejects null keys and values, so a
     * null value can only appear after addModuleInfo has replaced the map with a HashMap.
     */
    private Map<String, IBBAnalysis> moduleMap = new ConcurrentHashMap<>();

    /**
     * Returns the module singleton for a recognised name, or null if the name is empty, the class
     * cannot be loaded or invoked, or the class does not directly declare the matching module
     * interface.
     */
    private Object findAnalysisImpl(String moduleName){
        Object targetObj = null;

        if(TextUtils.isEmpty(moduleName)){

            return targetObj;
        }

        try {
            // Stays empty for an unrecognised name, so Class.forName below throws, the exception
            // is caught, and the method returns null.
            String className = "";
            String targetInterfaceName = IBBAnalysis.class.getName();

            // Name matching ignores case, so "ANALYSIS_UMENG" resolves to the same class as
            // "analysis_umeng".
            if(moduleName.equalsIgnoreCase("analysis_umeng")){

                //全类名
                className = "com.ralbetec.android.analysis.umeng.BBUmengAnalysis";
                targetInterfaceName = IBBUmengAnalysis.class.getName();
            }else if(moduleName.equalsIgnoreCase("analysis_aiolos")){

                //全类名
                className = "com.ralbetec.android.analysis.aiolos.BBAiolosAnalysis";
                targetInterfaceName = IBBAiolosAnalysis.class.getName();
            }else if(moduleName.equalsIgnoreCase("analysis_sharjah")){

                //全类名
                className = "com.ralbetec.android.analysis.sharjah.BBSharjahAnalysis";
                targetInterfaceName = IBBSharjahAnalysis.class.getName();
            }else if (moduleName.equalsIgnoreCase("analysis_growingio")) {
                
                className = "com.ralbetec.android.analysis.growingio.BBGrowingIOAnalysis";
                targetInterfaceName = IBBGrowingIOAnalysis.class.getName();
            }
            //通过反射获取类
            Class<?> clazz = Class.forName(className);

            // getDeclaredMethod finds only a method declared on the class itself, not an inherited
            // one; setAccessible also allows a private getInstance.
            Method getInstanceMethod = clazz.getDeclaredMethod("getInstance");
            getInstanceMethod.setAccessible(true);

            // When getInstance is static, reflection ignores the receiver argument, so the result
            // is whatever instance the module class hands out.
            targetObj = getInstanceMethod.invoke(new Object());

            //检查获取到的类是否含有指定的接口
            Class<?>[] interfaces = clazz.getInterfaces();
            for (Class<?> interfaceClass : interfaces){

                if(interfaceClass.getName().equalsIgnoreCase(targetInterfaceName)){

                    return targetObj;
                }
            }
        } catch (Exception e) {
            // Every reflection failure, including an exception thrown inside getInstance, is
            // printed and swallowed rather than passed to the caller.
            e.printStackTrace();
        }

        return null;
    }


    /**
     * Lazily creates the single dispatcher; the second null check inside the lock stops two
     * threads that both saw null from creating two instances.
     */
    public static BBAnalysis getInstance() {

        if (instance == null) {

            synchronized (BBAnalysis.class) {

                if (instance == null) {

                    instance = new BBAnalysis();
                }
            }
        }

        return instance;
    }


    /**
     * Registers an already built module without reflection or initialization. If the map was set
     * to null by removeAllModuleInfo, a plain HashMap is created in its place.
     */
    public void addModuleInfo(@NonNull String key, @NonNull IBBAnalysis analysisModuleImplObj){

        if (moduleMap == null) {
            moduleMap = new HashMap<>();
        }

        // An existing key is replaced. Keys compare exactly, so "analysis_umeng" and
        // "ANALYSIS_UMENG" become two separate entries that both receive broadcasts.
        moduleMap.put(key, analysisModuleImplObj);
    }

    /**
     * Forwards to each registered module in the map's iteration order, which is not defined, so
     * modules must not depend on running in a fixed order.
     */
    @Override
    public void aftInit(){

        if(moduleMap != null && !moduleMap.isEmpty()){

            for(Map.Entry<String, IBBAnalysis> entry : moduleMap.entrySet()){

                IBBAnalysis analysis = entry.getValue();
                if (analysis != null) {

                    analysis.aftInit();
                }
            }
        }
    }

    /**
     * Only forwards the call; entries stay registered and keep receiving calls unless
     * removeModuleInfo or removeAllModuleInfo is used.
     */
    @Override
    public void destroyModule(){

        if(moduleMap != null && !moduleMap.isEmpty()){

            for(Map.Entry<String, IBBAnalysis> entry : moduleMap.entrySet()){

                IBBAnalysis analysis = entry.getValue();
                if (analysis != null) {

                    analysis.destroyModule();
                }
            }
        }
    }

    /**
     * Example: with entries "analysis_umeng" and "analysis_aiolos", passing one type whose value
     * is "ANALYSIS_UMENG" calls only the first entry, while passing no types calls both.
     */
    @Override
    public void eventPot(@NonNull String eventId, @NonNull AnalysisModuleTypeMode... modules) {

        if(moduleMap != null && !moduleMap.isEmpty()) {
            if (modules != null && modules.length > 0) {
                for (AnalysisModuleTypeMode module : modules) {
                    String moduleName = module.getValue();
                    for(Map.Entry<String, IBBAnalysis> entry : moduleMap.entrySet()){

                        String key = entry.getKey();
                        // A type whose value matches no key is skipped without error.
                        if (!key.equalsIgnoreCase(moduleName)) {

                            continue;
                        }

                        IBBAnalysis analysis = entry.getValue();
                        if (analysis != null) {

                            analysis.eventPot(eventId);
                        }
                        // Stops at the first matching key, so each requested type makes one call
                        // even if keys differ only in case. Repeating a type in the array makes
                        // the same module receive the event again.
                        break;
                    }
                }
            } else {
                // An empty array counts as "all modules".
                for (Map.Entry<String, IBBAnalysis> entry : moduleMap.entrySet()) {

                    IBBAnalysis analysis = entry.getValue();
                    if (analysis != null) {

                        analysis.eventPot(eventId);
                    }
                }
            }
        }
    }

    /**
     * Exact, case-sensitive lookup, unlike the case-insensitive matching in eventPot. Returns null
     * after removeAllModuleInfo has dropped the map.
     */
    public IBBAnalysis getModuleInfo(String moduleName){

        if(moduleMap == null){

            return null;
        }

        return moduleMap.get(moduleName);
    }

    @Override
    public void initModule(@NonNull IAnalysisModuleInfo analysisModuleInfo) throws Exception {

        // A null argument fails here with a NullPointerException carrying this message, before any
        // lookup.
        Objects.requireNonNull(analysisModuleInfo, "BBAnalysis#initModule#" + "analysisModuleInfoBean object isn't null");

        String moduleName = analysisModuleInfo.getModuleName();

        if (TextUtils.isEmpty(moduleName)) {

            throw new NullPointerException("BBAnalysis#initModule#" + "moduleName isn't null");
        } else {

            //找到自己定义的和实现类
            Object analysisModuleImplObj = findAnalysisImpl(moduleName);

            // The reflective lookup runs before this name check, so an unrecognised name first has
            // its load failure printed by findAnalysisImpl and is then rejected by the final else.
            if(moduleName.equalsIgnoreCase("analysis_umeng")){

                // A null result means the class is not present or lacks the interface; the module
                // is skipped without an exception.
                if(analysisModuleImplObj != null) {

                    IBBUmengAnalysis obj = (IBBUmengAnalysis) analysisModuleImplObj;
                    // Registration comes before initModule. If the module's initModule throws, the
                    // exception reaches the caller while the entry stays in the map and keeps
                    // getting forwarded calls.
                    addModuleInfo(moduleName, obj);
                    obj.initModule(analysisModuleInfo);
                }
            }else if(moduleName.equalsIgnoreCase("analysis_aiolos")){

                if(analysisModuleImplObj != null) {

                    IBBAiolosAnalysis obj = (IBBAiolosAnalysis) analysisModuleImplObj;
                    addModuleInfo(moduleName, obj);
                    obj.initModule(analysisModuleInfo);
                }
            }else if(moduleName.equalsIgnoreCase("analysis_sharjah")){

                if(analysisModuleImplObj != null) {

                    IBBSharjahAnalysis obj = (IBBSharjahAnalysis) analysisModuleImplObj;
                    addModuleInfo(moduleName, obj);
                    obj.initModule(analysisModuleInfo);
                }
            } else if (moduleName.equalsIgnoreCase("analysis_growingio")) {

                if (analysisModuleImplObj != null) {

                    IBBGrowingIOAnalysis analysisModuleInfoImpl = (IBBGrowingIOAnalysis) analysisModuleImplObj;
                    addModuleInfo(moduleName, analysisModuleInfoImpl);
                    analysisModuleInfoImpl.initModule(analysisModuleInfo);
                }

            } else {

                // Only the four recognised names can be initialised; any other non-empty name ends
                // here.
                throw new ModuleRejectInitException("not accept moduleName :" + moduleName + " type init");
            }
        }
    }

    /**
     * Page and lifecycle callbacks ignore module types and reach every registered module.
     */
    @Override
    public void onPageEnd(@NonNull String pageName){

        if(moduleMap != null && !moduleMap.isEmpty()) {
            for (Map.Entry<String, IBBAnalysis> entry : moduleMap.entrySet()) {

                IBBAnalysis analysis = entry.getValue();
                if (analysis != null) {

                    analysis.onPageEnd(pageName);
                }
            }
        }
    }

    @Override
    public void onPageStart(@NonNull String pageName){

        if(moduleMap != null && !moduleMap.isEmpty()) {
            for (Map.Entry<String, IBBAnalysis> entry : moduleMap.entrySet()) {

                IBBAnalysis analysis = entry.getValue();
                if (analysis != null) {

                    analysis.onPageStart(pageName);
                }
            }
        }
    }

    @Override
    public void onPause(@NonNull Context context){

        if(moduleMap != null && !moduleMap.isEmpty()) {
            for (Map.Entry<String, IBBAnalysis> entry : moduleMap.entrySet()) {

                IBBAnalysis analysis = entry.getValue();
                if (analysis != null) {

                    analysis.onPause(context);
                }
            }
        }
    }

    @Override
    public void onResume(@NonNull Context context){

        if(moduleMap != null && !moduleMap.isEmpty()) {
            for (Map.Entry<String, IBBAnalysis> entry : moduleMap.entrySet()) {

                IBBAnalysis analysis = entry.getValue();
                if (analysis != null) {

                    analysis.onResume(context);
                }
            }
        }
    }

    @Override
    public void onStart(@NonNull Context context){

        if(moduleMap != null && !moduleMap.isEmpty()) {
            for (Map.Entry<String, IBBAnalysis> entry : moduleMap.entrySet()) {

                IBBAnalysis analysis = entry.getValue();
                if (analysis != null) {

                    analysis.onStart(context);
                }
            }
        }
    }

    @Override
    public void onStop(@NonNull Context context){

        if(moduleMap != null && !moduleMap.isEmpty()) {
            for (Map.Entry<String, IBBAnalysis> entry : moduleMap.entrySet()) {

                IBBAnalysis analysis = entry.getValue();
                if (analysis != null) {

                    analysis.onStop(context);
                }
            }
        }
    }

    /**
     * Drops the map only when it holds entries; an already empty map is left in place. After it is
     * dropped, every forwarding method finds null and does nothing until addModuleInfo creates a
     * new map.
     */
    public void removeAllModuleInfo(){

        if(moduleMap != null && !moduleMap.isEmpty()) {

            moduleMap.clear();
            moduleMap = null;
        }
    }


    /**
     * Removes by exact key, so the case must match the name used at registration; an empty name is
     * ignored.
     */
    @SuppressWarnings("unused")
    public void removeModuleInfo(String moduleName){

        if(moduleMap != null
                && !moduleMap.isEmpty()){

            if(TextUtils.isEmpty(moduleName)){

                return;
            }

            moduleMap.remove(moduleName);
        }
    }

    /**
     * Same selection as the eventId-only overload: empty types broadcast, and otherwise each type
     * reaches at most one entry by case-insensitive key, with the tag passed along.
     */
    @Override
    public void eventPot(@NonNull String eventId, @NonNull String tag, @NonNull AnalysisModuleTypeMode... modules) {

        if(moduleMap != null && !moduleMap.isEmpty()) {
            if (modules != null && modules.length > 0) {
                for (AnalysisModuleTypeMode module : modules) {
                    String moduleName = module.getValue();
                    for(Map.Entry<String, IBBAnalysis> entry : moduleMap.entrySet()){

                        String key = entry.getKey();
                        if (!key.equalsIgnoreCase(moduleName)) {

                            continue;
                        }

                        IBBAnalysis analysis = entry.getValue();
                        if (analysis != null) {

                            analysis.eventPot(eventId, tag);
                        }
                        break;
                    }
                }
            } else {
                for (Map.Entry<String, IBBAnalysis> entry : moduleMap.entrySet()) {

                    IBBAnalysis analysis = entry.getValue();
                    if (analysis != null) {

                        analysis.eventPot(eventId, tag);
                    }
                }
            }
        }
    }

    /**
     * Same selection as the other overloads, passing eventId, tag and label unchanged to each
     * chosen module.
     */
    @Override
    public void eventPot(@NonNull String eventId, @NonNull String tag, @NonNull String label, @NonNull AnalysisModuleTypeMode... modules) {

        if(moduleMap != null && !moduleMap.isEmpty()) {
            if (modules != null && modules.length > 0) {
                for (AnalysisModuleTypeMode module : modules) {
                    String moduleName = module.getValue();
                    for(Map.Entry<String, IBBAnalysis> entry : moduleMap.entrySet()){

                        String key = entry.getKey();
                        if (!key.equalsIgnoreCase(moduleName)) {

                            continue;
                        }

                        IBBAnalysis analysis = entry.getValue();
                        if (analysis != null) {

                            analysis.eventPot(eventId, tag, label);
                        }
                        break;
                    }
                }
            } else {
                for (Map.Entry<String, IBBAnalysis> entry :moduleMap.entrySet()) {

                    IBBAnalysis analysis = entry.getValue();
                    if (analysis != null) {

                        analysis.eventPot(eventId, tag, label);
                    }
                }
            }
        }
    }

    /**
     * objectMap is passed by reference to each chosen module, so every module receives the same
     * map instance.
     */
    @Override
    public void eventPot(@NonNull String eventId, @NonNull Map<String, String> objectMap, @NonNull AnalysisModuleTypeMode... modules) {

        if(moduleMap != null && !moduleMap.isEmpty()) {
            if (modules != null && modules.length > 0) {
                for (AnalysisModuleTypeMode module : modules) {
                    String moduleName = module.getValue();
                    for(Map.Entry<String, IBBAnalysis> entry : moduleMap.entrySet()){

                        String key = entry.getKey();
                        if (!key.equalsIgnoreCase(moduleName)) {

                            continue;
                        }

                        IBBAnalysis analysis = entry.getValue();
                        if (analysis != null) {

                            analysis.eventPot(eventId, objectMap);
                        }
                        break;
                    }
                }
            } else {
                for (Map.Entry<String, IBBAnalysis> entry : moduleMap.entrySet()) {

                    IBBAnalysis analysis = entry.getValue();
                    if (analysis != null) {

                        analysis.eventPot(eventId, objectMap);
                    }
                }
            }
        }
    }

    /**
     * value is passed unchanged; selection follows the same rules as the other overloads.
     */
    @Override
    public void eventPot(@NonNull String eventId, @NonNull String tag, @NonNull String label, int value, @NonNull AnalysisModuleTypeMode... modules) {

        if(moduleMap != null && !moduleMap.isEmpty()){

            if(modules != null && modules.length > 0){

                for(AnalysisModuleTypeMode module : modules){

                    String moduleName = module.getValue();

                    for(Map.Entry<String, IBBAnalysis> entry : moduleMap.entrySet()){

                        String key = entry.getKey();

                        if(!key.equalsIgnoreCase(moduleName)){

                            continue;
                        }

                        IBBAnalysis analysis = entry.getValue();
                        if(analysis != null) {

                            analysis.eventPot(eventId, tag, label, value);
                        }

                        break;
                    }
                }
            } else {

                for(Map.Entry<String, IBBAnalysis> entry : moduleMap.entrySet()){

                    IBBAnalysis analysis = entry.getValue();
                    if(analysis != null) {

                        analysis.eventPot(eventId, tag, label, value);
                    }
                }
            }
        }
    }
}
