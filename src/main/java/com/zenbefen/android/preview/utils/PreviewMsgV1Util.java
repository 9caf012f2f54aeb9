/*
 * Applies version-1 preview messages to the live configuration. A merge operation writes pushed
 * values into in-memory objects: the DDConfig menu, splash, guide, module entries or a module's
 * list style. It does this by following dot paths through declared fields via reflection, or by
 * downloading image resources for resource paths. Any other operation reloads the target module's
 * config. Outcomes go back through the caller's ILoadFinish; successful list-style changes are
 * also saved as JSON under "module_<target>_style".
 */
package com.zenbefen.android.preview.utils;

import android.text.TextUtils;

import com.dingdone.base.utils.DDJsonUtils;
import com.dingdone.baseui.context.DDUIApplication;
import com.dingdone.baseui.dialog.DDToast;
import com.dingdone.commons.config.DDColor;
import com.dingdone.commons.config.DDComponentCfg;
import com.dingdone.commons.config.DDConfig;
import com.dingdone.commons.config.DDListConfig;
import com.dingdone.commons.config.DDModule;
import com.dingdone.commons.config.DDTitleContent;
import com.zenbefen.android.main.util.ReflectionUtils;
import com.zenbefen.android.preview.common.ILoadFinish;
import com.zenbefen.android.preview.common.PreviewPushMessage;
import com.zenbefen.android.preview.common.PreviewPushMsgV1;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 合并版本一处理类
 */
public class PreviewMsgV1Util {

    /**
     * An operation string equal to MERGE's updates in place; anything else re-downloads the whole
     * config of the target module, with the same listener.
     */
    public static void dealMessage(String msg, ILoadFinish loadListener) {
        PreviewPushMsgV1 push = new PreviewPushMsgV1(msg);
        if (push == null) {
            loadListener.onLoadFinish(false, null);
        } else {
            if (TextUtils.equals(push.getOperation(), PreviewPushMessage.OPERATION.MERGE.getOperation())) {
                mergeProperty(push, loadListener);
            } else {
                List<String> moduleIds = new ArrayList<String>(1);
                moduleIds.add(push.getTarget());
                PreviewConfigUtil.loadModuleConfig(moduleIds, loadListener);
            }
        }
    }

    /**
     * Empty path or value lists return without calling the listener. Each path is handled on its
     * own with the same listener, so the listener can be called once per path. Branch order
     * matters: resource paths win for any target, then main_ui menu paths, then the welcome and
     * guide targets, then moduleList, and everything else is list style.
     */
    private static void mergeProperty(PreviewPushMsgV1 push, ILoadFinish loadListener) {
        if (push == null || push.getPathList() == null || push.getPathList().size() == 0
                || push.getValueList() == null || push.getValueList().size() == 0) {
            return;
        }
        List<String> pathList = push.getPathList();
        for (final String path : pathList) {
            if (path.startsWith("resource.")) { //资源配置处理
                mergeResource(path, push.getValueList(), loadListener);
            } else if (TextUtils.equals(push.getTarget(), "main_ui") && path.startsWith("menu.")) { //菜单配置处理
                // For example, "menu.mainNavBar.x" gives "mainNavBar.x" and goes to the left icon,
                // while "menu.bg" updates field bg of DDConfig.menu. An empty remainder gets no
                // callback.
                String valuePath = path.substring("menu.".length(), path.length());
                if (!TextUtils.isEmpty(valuePath)) {
                    if (valuePath.startsWith("mainNavBar.")) { //菜单左按钮
                        mergeLeftIcon(push.getValidValue(), loadListener);
                    } else { // 菜单子配置
                        updateValue(DDConfig.menu, valuePath, push.getValidValue(), loadListener);
                    }
                }
            } else if (TextUtils.equals(push.getTarget(), "welcome")) { //启动页配置处理
                // Cuts as many characters as "splash." has, without checking that the path starts
                // with it; "splash.bg" gives "bg". The guide branch does the same with "guide.".
                String valuePath = path.substring("splash.".length(), path.length());
                updateValue(DDConfig.appConfig.splash, valuePath, push.getValidValue(), loadListener);
            } else if (TextUtils.equals(push.getTarget(), "guide")) {   //引导页配置处理
                String valuePath = path.substring("guide.".length(), path.length());
                updateValue(DDConfig.appConfig.guide, valuePath, push.getValidValue(), loadListener);
            } else if (path.startsWith("moduleList.")) {    //模块列表基本配置处理
                DDModule moduleCfg = DDConfig.getModule(push.getTarget());
                // On the main screen, the module to change is the one named by the extend id, not
                // the target.
                if (push.getTarget().equals("main_ui")) {//主界面
                    moduleCfg = DDConfig.getModule(push.getExtendId());
                }
                String valuePath = path.substring("moduleList.".length(), path.length());
                if (!TextUtils.isEmpty(valuePath)) {
                    updateValue(moduleCfg, valuePath, push.getValidValue(), loadListener);
                } else {
                    // A bare "moduleList." path has nothing to set, so it is reported as a
                    // failure.
                    loadListener.onLoadFinish(false, null);
                }
            } else { // 模块列表UI配置处理
                dealListConfig(path, push, loadListener);
            }
        }
    }

    //处理列表配置
    private static void dealListConfig(final String path, final PreviewPushMsgV1 push, final ILoadFinish loadListener) {
        // An unknown module gets no callback.
        final DDModule module = DDConfig.getModule(push.getTarget());
        if (module != null) {
            //判断是否已经下载过配置
            if (PreviewConfigUtil.isModuleInit(push.getTarget())) {
                //合并列表配置
                mergeListConfig(path, push, loadListener);
            } else {
                //重新下载列表配置
                List<String> moduleids = new ArrayList<String>();
                moduleids.add(push.getTarget());
                PreviewConfigUtil.loadModuleConfig(moduleids, new ILoadFinish() {
                    @Override
                    public void onLoadFinish(boolean isSuccess, String failMsg) {
                        if (isSuccess) {
                            mergeListConfig(path, push, loadListener);
                        } else {
                            // Fetching failed, so the listener gets a "resource fetch failed,
                            // please retry" message.
                            loadListener.onLoadFinish(false, "资源获取失败，请重试");
                        }
                    }
                });
            }
        }
    }

    //配置合并
    private static void mergeListConfig(final String pathNow, final PreviewPushMsgV1 push, final ILoadFinish loadListener) {
        // A module with no loaded list config reports failure.
        final DDListConfig listCfg = PreviewConfigUtil.getListCfgByModuleId(push.getTarget());
        if (listCfg != null) {
            // "components." paths address the component whose id equals the extend id;
            // "components.title.color" applies "title.color" to that component.
            if (pathNow.startsWith("components.")) {
                boolean isHasAnyCmp = false;
                if (listCfg.components != null && listCfg.components.size() > 0) {
                    for (final DDComponentCfg cmp : listCfg.components) {
                        if (TextUtils.equals(cmp.id, push.getExtendId())) {
                            // The loop does not stop at a match, so several components sharing the
                            // id are each updated, and each calls back.
                            isHasAnyCmp = true;
                            String cmpPath = pathNow.substring("components.".length(), pathNow.length());
                            if (!TextUtils.isEmpty(cmpPath)) {
                                updateValue(cmp, cmpPath, push.getValidValue(), new ILoadFinish() {
                                    @Override
                                    public void onLoadFinish(boolean isSuccess, String failMsg) {
                                        if (isSuccess) {
                                            // The whole list config is serialized and stored; for
                                            // module 12 the key is "module_12_style".
                                            PreviewConfigUtil.saveListCfg(DDJsonUtils.toJson(listCfg),
                                                    "module_" + push.getTarget() + "_style");
                                        }
                                        loadListener.onLoadFinish(isSuccess, failMsg);
                                    }
                                });
                            }
                        }
                    }
                }

                // No component has that id, so a toast says a new component was added and asks for
                // a config refresh before retrying. A match with an empty remainder sets the flag
                // but gets no callback.
                if (!isHasAnyCmp) {
                    DDToast.showToast(DDUIApplication.getUIApp().topActivity(), "添加新组件，请刷新配置后重试");
                    loadListener.onLoadFinish(false, null);
                }

            } else {
                updateValue(listCfg, pathNow, push.getValidValue(), new ILoadFinish() {
                    @Override
                    public void onLoadFinish(boolean isSuccess, String failMsg) {
                        if (isSuccess) {
                            PreviewConfigUtil.saveListCfg(DDJsonUtils.toJson(listCfg), "module_" + push.getTarget() + "_style");
                        }
                        loadListener.onLoadFinish(isSuccess, failMsg);
                    }
                });
            }

        } else {
            loadListener.onLoadFinish(false, null);
        }
    }

    private static void mergeResource(final String path, final List<String> values, final ILoadFinish loadListener) {
        String subPath = path.substring("resource.".length(), path.length());
        if (!TextUtils.isEmpty(subPath)) {
            String fileName = subPath;
            // Any sub-path containing "guide" is a guide image set: "guide.fg" files are named
            // guide_N.png, "guide.bg" files guide_bg_N.png, and other guide paths use the sub-path
            // itself as the prefix.
            if (subPath.contains("guide")) {
                if (subPath.contains("guide.fg")) {
                    fileName = "guide_";
                } else if (subPath.contains("guide.bg")) {
                    fileName = "guide_bg_";
                }

                // The guide resource step runs with the prefix before any new download starts.
                PreviewConfigUtil.dealGuideResource(fileName);

                if (values != null && values.size() > 0) {
                    HashMap<String, String> resourceMap = new HashMap<>(values.size());
                    for (int i = 0; i < values.size(); i++) {
                        // Values map to 1-based names, so two foreground URLs become guide_1.png
                        // and guide_2.png. The map is keyed by URL, so a repeated URL keeps only
                        // its last file name.
                        resourceMap.put(values.get(i), fileName + (i + 1) + ".png");
                    }
                    PreviewConfigUtil.loadConfigRes(resourceMap, loadListener);
                } else {
                    loadListener.onLoadFinish(false, null);
                }
            } else {
                // Other resources use only the first value, saved under the sub-path as file name;
                // mergeProperty has already made sure the list is not empty.
                String value = values.get(0);
                if (!TextUtils.isEmpty(value)) {
                    PreviewConfigUtil.loadImageRes(value, fileName, loadListener);
                } else {
                    loadListener.onLoadFinish(false, null);
                }
            }
        } else {
            loadListener.onLoadFinish(false, null);
        }
    }


    /**
     * On success the second callback argument is the local file name, which becomes the menu's
     * left nav drawable; the result is forwarded either way.
     */
    private static void mergeLeftIcon(String url, final ILoadFinish loadListener) {
        PreviewConfigUtil.loadImageRes(url, new ILoadFinish() {
            @Override
            public void onLoadFinish(boolean isSuccess, String fileName) {
                if (isSuccess) {
                    DDConfig.menu.mainNavBar.navLeftDrawable.drawable = fileName;
                }
                loadListener.onLoadFinish(isSuccess, fileName);
            }
        });
    }

    /**
     * Walks a dot path of declared fields from bean. For example, "mainNavBar.navLeftDrawable"
     * reads mainNavBar, then resolves navLeftDrawable on its declared type and sets it. A null
     * argument or empty path returns without calling back. An unknown segment, or an unset
     * object on the path, reports failure.
     * Field types outside the handled ones never call back.
     */
    private static void updateValue(Object bean, String pathForMerge, final String value, final ILoadFinish callBack) {
        if (bean == null || TextUtils.isEmpty(pathForMerge) || value == null || callBack == null) {
            return;
        }
        // The dot is escaped because split takes a regex.
        final String[] paths = pathForMerge.split("\\.");
        if (paths == null) {
            callBack.onLoadFinish(false, null);
        }

        Field lastField = null;
        Class clazz = bean.getClass();
        Object lastObject = bean;

        try {
            for (String path : paths) {
                // Each step first reads the previous segment's field from the current object, so
                // at the end lastObject holds lastField. For "a.b": a is found on the bean class;
                // then lastObject becomes bean.a, and b is found on a's declared type and set on
                // bean.a.
                if (lastField != null) {
                    lastObject = lastField.get(lastObject);
                    // an unset config object on the way has no field to set
                    if (lastObject == null) {
                        callBack.onLoadFinish(false, null);
                        return;
                    }
                }
                lastField = ReflectionUtils.getDeclaredField(clazz, path);
                if (lastField == null) {
                    callBack.onLoadFinish(false, null);
                    return;
                }
                // The next segment is resolved on the field's declared type, not on the runtime
                // class of the value.
                clazz = lastField.getType();
            }

            // Types are matched by name substring, so any class name containing "String",
            // "Integer" or "Boolean" takes this branch, and the text is converted by
            // setBasicValue.
            if (clazz.isPrimitive() || clazz.getName().contains("String")
                    || clazz.getName().contains("Integer") || clazz.getName().contains("Boolean")) {
                ReflectionUtils.setBasicValue(lastObject, lastField, value);
                callBack.onLoadFinish(true, null);
            } else if (clazz.isAssignableFrom(DDColor.class)) {
                // The value is JSON text; a "drawable" URL is downloaded before the DDColor is
                // built with the local file name. The final copies exist because the callback
                // cannot capture the loop variables.
                String imgUrl = DDJsonUtils.parseJsonBykey(value, "drawable");
                if (!TextUtils.isEmpty(imgUrl)) {
                    final Field oldField = lastField;
                    final Object oldObject = lastObject;

                    // A loading notice is shown before the download starts.
                    PreviewNotifyUtil.notifyConfigResLoading();
                    PreviewConfigUtil.loadImageRes(imgUrl, new ILoadFinish() {
                        @Override
                        public void onLoadFinish(boolean isSuccess, String fileName) {
                            if (isSuccess) {
                                try {
                                    DDColor temp = new DDColor();
                                    temp.color = DDJsonUtils.parseJsonBykey(value, "color");
                                    temp.aColor = DDJsonUtils.parseJsonBykey(value, "aColor");
                                    temp.drawable = fileName;
                                    oldField.setAccessible(true);
                                    oldField.set(oldObject, temp);
                                } catch (IllegalAccessException e) {
                                    e.printStackTrace();
                                } catch (IllegalArgumentException e) {
                                    e.printStackTrace();
                                }
                            }
                            callBack.onLoadFinish(isSuccess, fileName);
                        }
                    });
                } else {
                    // Without an image, only color and aColor are set, and the callback is called
                    // at once.
                    DDColor temp = new DDColor();
                    temp.color = DDJsonUtils.parseJsonBykey(value, "color");
                    temp.aColor = DDJsonUtils.parseJsonBykey(value, "aColor");
                    lastField.setAccessible(true);
                    lastField.set(lastObject, temp);
                    callBack.onLoadFinish(true, null);
                }
            } else if (clazz.isAssignableFrom(DDTitleContent.class)) {
                String imgUrl = DDJsonUtils.parseJsonBykey(value, "drawable");
                if (!TextUtils.isEmpty(imgUrl)) {
                    final Field oldField = lastField;
                    final Object oldObject = lastObject;
                    PreviewNotifyUtil.notifyConfigResLoading();

                    PreviewConfigUtil.loadImageRes(imgUrl, new ILoadFinish() {
                        @Override
                        public void onLoadFinish(boolean isSuccess, String fileName) {
                            if (isSuccess) {
                                try {

                                    // With an image, the whole JSON becomes the title content, and
                                    // its drawable is then replaced with the local file name.
                                    DDTitleContent temp = DDJsonUtils.parseBean(value, DDTitleContent.class);
                                    temp.drawable = fileName;
                                    oldField.setAccessible(true);
                                    oldField.set(oldObject, temp);
                                } catch (IllegalAccessException e) {
                                    e.printStackTrace();
                                } catch (IllegalArgumentException e) {
                                    e.printStackTrace();
                                }
                            }
                            callBack.onLoadFinish(isSuccess, fileName);
                        }
                    });
                } else {
                    // Without an image URL, only these four keys are copied. A non-numeric height
                    // or scale throws NumberFormatException, which the IllegalArgumentException catch
                    // below takes, so the callback is not called.
                    DDTitleContent temp = new DDTitleContent();
                    temp.text = DDJsonUtils.parseJsonBykey(value, "text");
                    temp.drawable = DDJsonUtils.parseJsonBykey(value, "drawable");
                    String height = DDJsonUtils.parseJsonBykey(value, "drawableHeight");
                    if (!TextUtils.isEmpty(height)) {
                        temp.drawableHeight = Integer.parseInt(height);
                    }
                    String scale = DDJsonUtils.parseJsonBykey(value, "drawableWHScale");
                    if (!TextUtils.isEmpty(scale)) {
                        temp.drawableWHScale = Float.parseFloat(scale);
                    }

                    lastField.setAccessible(true);
                    lastField.set(lastObject, temp);
                    callBack.onLoadFinish(true, null);
                }
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

}
