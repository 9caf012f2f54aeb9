/*
 * Fetches the preview app's configuration from the server, applies it to the shared static fields
 * of DDConfig, and saves each section to per-app files so it can be restored offline.
 * loadSystemConfig, loadModuleConfig, loadViewConfig and loadConfigRes share one static
 * ConfigTaskQueue and one static callback. The queue listener dispatches each finished task by its
 * tag type: it parses system or module data, queues follow-up view-style tasks, or saves and
 * applies a view style. Success goes through loadCheck once the isTaskFinish flag is set and the
 * queue is empty, and a failed task reports failure only if it leaves the queue empty.
 * initConfigFromCache reads the saved files back without network access, and every file lookup
 * needs the stored app guid.
 */
package com.zenbefen.android.preview.utils;

import android.text.TextUtils;

import com.dingdone.base.android.volley.DownloadCallBack;
import com.dingdone.base.http.DDHttp;
import com.dingdone.base.http.DDUrlBuilder;
import com.dingdone.base.http.NetCode;
import com.dingdone.base.log.MLog;
import com.dingdone.base.utils.DDFileUtils;
import com.dingdone.base.utils.DDJsonUtils;
import com.dingdone.base.utils.DDStorageUtils;
import com.dingdone.base.utils.DDUtil;
import com.dingdone.commons.config.DDAppConfig;
import com.dingdone.commons.config.DDComponentCfg;
import com.dingdone.commons.config.DDConfig;
import com.dingdone.commons.config.DDListConfig;
import com.dingdone.commons.config.DDMenu;
import com.dingdone.commons.config.DDModule;
import com.dingdone.commons.constants.DDConstants;
import com.dingdone.commons.v2.config.DDComponentConfig;
import com.dingdone.commons.v3.controller.DDComponentController;
import com.zenbefen.android.main.UserSharedPreference;
import com.zenbefen.android.main.bean.AppinfoBean;
import com.zenbefen.android.main.util.Presenter;
import com.zenbefen.android.main.util.Task;
import com.zenbefen.android.main.util.TaskQueue;
import com.zenbefen.android.preview.common.ILoadFinish;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 说明:
 * 1、获取应用配置
 * 2、离线的主界面样式、导航、模块配置
 */
public class PreviewConfigUtil {

    /**
     * 记录已加载过配置的模块id
     */
    public static Set<String> initModules = new HashSet<String>();

    /**
     * Callback of the most recent load call. The load methods overwrite it, so a later call takes
     * over notifications for tasks still queued by an earlier one.
     */
    private static ILoadFinish iLoadFinish;

    /**
     * Created lazily by initTaskQueue and never set back to null here, so the queue and its
     * listener are built only once and reused by later loads.
     */
    private static ConfigTaskQueue taskQueue;

    /**
     * Set once no more tasks will be queued for the current load; completion is reported only
     * when this is true and the queue has drained.
     */
    private static boolean isTaskFinish = false;

    /**
     * Passed as the request tag to DDHttp.download in loadImageRes.
     */
    private static String TAG = "LoadConfigUtils";

    /**
     * 从本地缓存读取配置文件
     */
    public static void initConfigFromCache(ILoadFinish loadFinish) {
        // Set true when any one of the three cached files parses, so the callback reports success
        // even if the other two are missing or unreadable.
        boolean isConfigValid = false;
        // The system file has its own try block, so a parse error there does not skip reading
        // main_ui and components.
        try {
            File systemFile = getPreviewConfigFile(false, "system");
            if (systemFile != null) {
                StringBuilder systemConfig = DDFileUtils.readFile(systemFile.getAbsolutePath());
                if (systemConfig != null && systemConfig.length() > 0) {
                    DDConfig.appConfig = DDJsonUtils.parseBean(systemConfig.toString(), DDAppConfig.class);
                    if (DDConfig.appConfig != null) {
                        isConfigValid = true;
                    }
                }
            } else {
                MLog.log("system-配置文件未找到");
            }
        } catch (Exception e) {
            e.printStackTrace();
            MLog.log("system-配置文件解析出错");
        }

        // main_ui and components share one try block, so an exception while parsing main_ui also
        // skips the components file.
        try {
            File mainUIFile = getPreviewConfigFile(false, "main_ui");
            if (mainUIFile != null) {
                StringBuilder mainUIConfig = DDFileUtils.readFile(mainUIFile.getAbsolutePath());
                if (mainUIConfig != null && mainUIConfig.length() > 0) {
                    DDConfig.menu = DDJsonUtils.parseBean(DDJsonUtils.parseJsonBykey(mainUIConfig.toString(), "menu"), DDMenu.class);
                    DDConfig.moduleList = DDJsonUtils.parseList(DDJsonUtils.parseJsonBykey(mainUIConfig.toString(), "moduleList"), DDModule.class);
                    // Emptied whenever moduleList is replaced, the same as in dealSystemCfg.
                    if (DDConfig.mainShowModuleList != null) {
                        DDConfig.mainShowModuleList.clear();
                    }
                    if (DDConfig.menu != null && DDConfig.moduleList != null) {
                        isConfigValid = true;
                    }
                }
            } else {
                MLog.log("main_ui-配置文件未找到");
            }

            File componentFile = getPreviewConfigFile(false, "components");
            if (componentFile != null) {
                StringBuilder componentUIConfig = DDFileUtils.readFile(componentFile.getAbsolutePath());
                if (componentUIConfig != null && componentUIConfig.length() > 0) {
                    DDConfig.componentList = DDJsonUtils.parseList(componentUIConfig.toString(), DDComponentConfig.class);
                    if (DDConfig.componentList != null) {
                        isConfigValid = true;
                    }
                }
            } else {
                MLog.log("components-组件配置文件未找到");
            }
        } catch (Exception e) {
            e.printStackTrace();
            MLog.log("配置文件解析出错");
        }

        // The message argument is always null on this path; only the boolean carries the outcome.
        if (loadFinish != null) {
            loadFinish.onLoadFinish(isConfigValid, null);
        }
    }

    /**
     * Resets the flag at the start of every load, so the listener cannot report completion until
     * the caller has queued its tasks and set the flag again.
     */
    private static void initTaskQueue() {
        isTaskFinish = false;
        if (taskQueue == null) {
            taskQueue = new ConfigTaskQueue();
            taskQueue.setListener(new TaskQueue.TaskQueueListener() {
                @Override
                public void taskComplete(Task task) {
                    // A task without a tag or tag type skips dispatch and goes straight to the
                    // completion check below.
                    ConfigTaskTag tag = (ConfigTaskTag) task.getTaskTag();
                    if (tag != null && tag.getType() != null) {
                        if (tag.getType() == ConfigTaskTag.TYPE.SYSTEM) {
                            // Parses and saves the system response, then either reports the result
                            // directly or queues resource downloads through loadConfigRes.
                            dealSystemConfigTask((String) task.getData(), iLoadFinish);
                        } else if (tag.getType() == ConfigTaskTag.TYPE.MODULE) {
                            // dealModuleCfg returns the ids found under module_style and has just
                            // written each module_<id>_style file, so getListCfgByModuleId below
                            // can read them.
                            List<String> moduleIds = dealModuleCfg((String) task.getData());
                            for (int i = 0; moduleIds != null && i < moduleIds.size(); i++) {
                                System.out.println("module=======" + moduleIds.get(i));
                            }
                            if (moduleIds != null && moduleIds.size() > 0) {
                                for (int i = 0; i < moduleIds.size(); i++) {
                                    // Each module with a view_id gets one VIEW task for its own
                                    // style, and every VIEW task carries module.id as its target.
                                    DDModule module = DDConfig.getModule(moduleIds.get(i));
                                    if (module != null && !TextUtils.isEmpty(module.view_id)) {
                                        taskQueue.addTask(getViewConfigTask(module.id, module.view_id));
                                        System.out.println("module-view_id=====" + module.view_id);
                                        // Modules whose ui matches isNewCardContainer queue only
                                        // their own view task; other modules also queue one task
                                        // per list component that has a view_id.
                                        if (!isNewCardContainer(module)) {
                                            DDListConfig listConfig = getListCfgByModuleId(module.id);
                                            if (listConfig != null && listConfig.components != null) {
                                                for (int j = 0; j < listConfig.components.size(); j++) {
                                                    DDComponentCfg child = listConfig.components.get(j);
                                                    if (child != null && !TextUtils.isEmpty(child.view_id)) {
                                                        taskQueue.addTask(getViewConfigTask(module.id, child.view_id));
                                                        System.out.println("component-view_id=====" + module.view_id);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // Set only after every follow-up task is queued, so the check below
                            // cannot see an empty queue before the VIEW tasks exist. If no ids
                            // came back, nothing is queued and success can be reported at once.
                            isTaskFinish = true;
                        } else if (tag.getType() == ConfigTaskTag.TYPE.VIEW) {
                            // The raw style JSON is saved under the tag's root view name, then
                            // passed with the tag's target to updateViewStyle.
                            String config = (String) task.getData();
                            saveCfgToFile(config, tag.getRootView());
                            DDComponentController.updateViewStyle(tag.getTarget(), tag.getRootView(), config);
                        }
                    }
                    // Runs after every completed task. When the flag is set and nothing is left
                    // queued, the queue is destroyed and success is reported.
                    if (isTaskFinish && taskQueue.isQueueEmpty()) {
                        taskQueue.destroy();
                        if (iLoadFinish != null) {
                            loadCheck(iLoadFinish, true, "success");
                        }
                    }
                }

                @Override
                public void taskFailed(Task task, String cause) {
                    // A failure is reported only if it leaves the queue empty. If other tasks are
                    // still pending, nothing is reported here and the outcome depends on their
                    // later callbacks.
                    if (taskQueue.isQueueEmpty()) {
                        taskQueue.destroy();
                        if (iLoadFinish != null) {
                            loadCheck(iLoadFinish, false, "资源获取失败，请重试");
                        }
                    }
                }
            });
        }
    }

    /**
     * 获取应用配置（system、main_ui、components等配置）
     *
     * @param loadFinish
     */
    public static void loadSystemConfig(ILoadFinish loadFinish) {
        // Without a stored app guid the call does nothing, and loadFinish is never invoked.
        AppinfoBean app = UserSharedPreference.getSp().getAppInfo();
        if (app != null && !TextUtils.isEmpty(app.guid)) {
            iLoadFinish = loadFinish;
            initTaskQueue();
            // A full reload empties this set, so isModuleInit returns false for every module until
            // loadModuleConfig records it again.
            initModules.clear();
            PreviewNotifyUtil.notifyConfigRefreshing();
            // Parts are appended in this order: the guid with a trailing slash, the config path,
            // then the new_preview=1 query.
            DDUrlBuilder builder = new DDUrlBuilder(Presenter.CLIENT_API);
            builder.add(app.guid + "/");
            builder.add("helper/app/android/config");
            builder.add("?" + "new_preview=1");

            ConfigTask task = new ConfigTask(builder.toString(), null);
            task.setTaskTag(new ConfigTaskTag(ConfigTaskTag.TYPE.SYSTEM));
            // isTaskFinish stays false here. Either dealSystemConfigTask reports the result
            // directly, or loadConfigRes sets the flag after queuing downloads.
            taskQueue.addTask(task);
        }
    }

    /**
     * Called from the queue listener for the SYSTEM task. The resources section is parsed as a map
     * from url to file name, and an empty or missing map reports success at once without waiting
     * for the queue.
     */
    private static void dealSystemConfigTask(String data, ILoadFinish loadFinish) {
        dealSystemCfg(data);
        String resData = DDJsonUtils.parseJsonBykey(data, "resources");
        if (!TextUtils.isEmpty(resData)) {
            HashMap<String, String> picUrls = DDJsonUtils.parseBean(resData, HashMap.class);
            if (picUrls != null && picUrls.size() > 0) {
                // Without external storage the load fails before any download is queued.
                if (!DDUtil.hasStorage()) {
                    loadCheck(loadFinish, false, "未检测到存储卡");
                }else {
                    // loadConfigRes runs initTaskQueue again, which clears the flag, then queues
                    // the downloads and sets the flag, so success waits for the downloads.
                    loadConfigRes(picUrls, loadFinish);
                }
            } else {
                loadCheck(loadFinish, true, "配置更新成功");
            }
        } else {
            // No resources section: nothing to download either.
            loadCheck(loadFinish, true, "配置更新成功");
        }
    }

    /**
     * 获取模块配置
     *
     * @param moduleIds  模块id列表
     * @param loadFinish
     */
    public static void loadModuleConfig(List<String> moduleIds, ILoadFinish loadFinish) {
        // Reports failure at once when there is no stored app info or no id list.
        AppinfoBean app = UserSharedPreference.getSp().getAppInfo();
        if (app == null) {
            loadFinish.onLoadFinish(false, null);
        } else if (moduleIds == null) {
            loadFinish.onLoadFinish(false, null);
        } else {
            iLoadFinish = loadFinish;
            initTaskQueue();
            PreviewNotifyUtil.notifyConfigRefreshing();

            // Ids are joined with a trailing comma: ["a","b"] gives "a,b,", which becomes both the
            // module_id query value and the tag target. An empty list gives "".
            StringBuilder modules = new StringBuilder();
            for (int i = 0; i < moduleIds.size(); i++) {
                String moduleId = moduleIds.get(i);
                modules.append(moduleId).append(",");
            }

            DDUrlBuilder builder = new DDUrlBuilder(Presenter.CLIENT_API);
            builder.add(app.guid + "/");
            builder.add("helper/app/android/config?" + "module_id=");
            builder.add(modules.toString());

            ConfigTask task = new ConfigTask(builder.toString(), null);
            ConfigTaskTag tag = new ConfigTaskTag(ConfigTaskTag.TYPE.MODULE);
            tag.setTarget(modules.toString());
            task.setTaskTag(tag);
            taskQueue.addTask(task);
        }
    }


    /**
     * True only for ids listed in a module_style response since the last loadSystemConfig emptied
     * the set.
     */
    public static boolean isModuleInit(String moduleId) {
        return initModules.contains(moduleId);
    }


    /**
     * 获取viewUI配置
     */
    public static void loadViewConfig(String moduleId, String viewId, ILoadFinish loadFinish) {
        // initTaskQueue clears the flag first, then the task is queued and the flag is set, so
        // completion can be reported once this single VIEW task is done and the queue is empty.
        initTaskQueue();
        iLoadFinish = loadFinish;
        taskQueue.addTask(getViewConfigTask(moduleId, viewId));
        isTaskFinish = true;
    }


    /**
     * Builds ADMIN_HOST + "application/" + guid + "/views2/" + viewId + "/". The guid here comes
     * from getCurrentGuid, not from the stored app info used elsewhere.
     */
    private static ConfigTask getViewConfigTask(String moduleId, String viewId) {
        DDUrlBuilder builder = new DDUrlBuilder(Presenter.ADMIN_HOST);
        builder.add("application/");
        String guid = UserSharedPreference.getSp().getCurrentGuid();
        builder.add(guid);
        builder.add("/views2/");
        builder.add(viewId + "/");
        ConfigTask task = new ConfigTask(builder.toString(), null);
        // The tag keeps the module id and view id so the listener can store and apply the result.
        task.setTaskTag(new ConfigTaskTag(ConfigTaskTag.TYPE.VIEW, moduleId, viewId));
        return task;
    }

    /**
     * 下载配置资源
     *
     * @param resourceMap 资源url与文件名的映射
     */
    public static void loadConfigRes(Map<String, String> resourceMap, ILoadFinish loadFinish) {
        // For a null map nothing is queued, and the callback is neither stored nor called.
        if (resourceMap != null) {
            iLoadFinish = loadFinish;
            initTaskQueue();
            for (String picUrl : resourceMap.keySet()) {
                // Font and JSON urls are skipped by different tests. "a/font.ttf?x" contains
                // ".ttf" and is skipped, but "a/b.json?v=1" does not end with ".json", so it is
                // queued.
                if (!picUrl.contains(".ttf") && !picUrl.endsWith(".json")) {
                    String fileName = resourceMap.get(picUrl);
                    // Each remaining entry downloads its url to the mapped file name.
                    taskQueue.addTask(new ResourseTask(picUrl, fileName));
                }

            }
            // Set after the loop. When this runs inside the SYSTEM task handler, the listener's
            // completion check for that same task sees the flag right afterwards.
            isTaskFinish = true;
        }
    }

    /**
     * 下载应用图片资源
     *
     * @param url
     */
    public static void loadImageRes(String url, String fileName, final ILoadFinish loadFinish) {
        // An empty name falls back to the md5 of the url, so the same url always maps to the same
        // file.
        if (TextUtils.isEmpty(fileName)) {
            fileName = DDUtil.md5(url);
        }
        final String tempName = fileName;
        // ".png" is appended whatever the url's file type; the lookup returns null when no app
        // guid is stored.
        File file = getPreviewResFile(false, fileName + ".png");
        url = URLEncoder.encode(url).replace("%3A", ":").replace("%2F", "/").replace("%3F", "?");
        url = filterImageUrl(url);
        DDHttp.download(url, TAG, file, new DownloadCallBack<File>() {
            @Override
            public void progress(int progress) {
            }

            @Override
            public void onError(NetCode netCode) {
                if (loadFinish != null) {
                    // On error the message is the net code string instead of the file name.
                    loadFinish.onLoadFinish(false, netCode.codeStr);
                }
            }

            @Override
            public void onCancel() {
                if (loadFinish != null) {
                    loadFinish.onLoadFinish(true, tempName);
                }
            }

            @Override
            public void getData(File data) {
                if (loadFinish != null) {
                    loadFinish.onLoadFinish(true, tempName);
                }
            }
        });
    }

    /**
     * Always names the file by the md5 of the url.
     */
    public static void loadImageRes(String url, final ILoadFinish loadFinish) {
        String fileName = DDUtil.md5(url);
        loadImageRes(url, fileName, loadFinish);
    }


    /**
     * 处理系统配置
     * 1.处理app系统配置
     * 2.处理main_ui配置
     * 3.处理组件配置
     *
     * @param config
     */
    private static void dealSystemCfg(String config) {
        // Each section (system, main_ui, components) is parsed into DDConfig and saved to its own
        // file only when present; a missing section leaves the previous values in place.
        if (!TextUtils.isEmpty(config)) {
            // app系统配置解析
            String systemStr = DDJsonUtils.parseJsonBykey(config, "system");
            if (!TextUtils.isEmpty(systemStr)) {
                DDConfig.appConfig = DDJsonUtils.parseBean(systemStr, DDAppConfig.class);
                saveSystemCfg(systemStr);
            }

            boolean isEnd = DDConfig.appConfig.api.clientApi.endsWith("/");
            DDConstants.API_HOST = DDConfig.appConfig.api.clientApi + (isEnd ? "" : "/");

            // main_ui配置解析
            String mainUIStr = DDJsonUtils.parseJsonBykey(config, "main_ui");
            if (!TextUtils.isEmpty(mainUIStr)) {
                String menuStr = DDJsonUtils.parseJsonBykey(mainUIStr, "menu");
                if (!TextUtils.isEmpty(menuStr)) {
                    DDConfig.menu = DDJsonUtils.parseBean(menuStr, DDMenu.class);
                }

                String moduleList = DDJsonUtils.parseJsonBykey(mainUIStr, "moduleList");
                if (!TextUtils.isEmpty(moduleList)) {
                    DDConfig.moduleList = DDJsonUtils.parseList(moduleList, DDModule.class);
                    if (DDConfig.mainShowModuleList != null) {
                        DDConfig.mainShowModuleList.clear();
                    }
                }
                // The whole main_ui JSON is saved, which is the file initConfigFromCache reads
                // back for menu and moduleList.
                saveMainCfg(mainUIStr);
            }

            // components配置
            String componentStr = DDJsonUtils.parseJsonBykey(config, "components");
            if (!TextUtils.isEmpty(componentStr)) {
                DDConfig.componentList = DDJsonUtils.parseList(componentStr, DDComponentConfig.class);
                saveComponentCfg(componentStr);
            }
        }
    }


    /**
     * 处理模块和模块列表配置文件
     *
     * @param config
     * @return 返回模块id集
     */
    private static List<String> dealModuleCfg(String config) {
        // Returns null only when config is empty; otherwise it returns a list, which may be empty.
        List<String> mergeModules = null;
        if (!TextUtils.isEmpty(config)) {
            String mainUIStr = DDJsonUtils.parseJsonBykey(config, "main_ui");
            if (!TextUtils.isEmpty(mainUIStr)) {
                String moduleList = DDJsonUtils.parseJsonBykey(mainUIStr, "moduleList");
                if (!TextUtils.isEmpty(moduleList)) {
                    List<DDModule> tempModules = DDJsonUtils.parseList(moduleList, DDModule.class);
                    if (tempModules != null) {
                        for (int i = 0; i < tempModules.size(); i++) {
                            DDModule unit = tempModules.get(i);
                            // Each received module replaces every existing entry it equals by
                            // DDModule.equals. Received modules with no match are not added, and
                            // the existing order is kept.
                            for (int j = 0; j < DDConfig.moduleList.size(); j++) {
                                DDModule temp = DDConfig.moduleList.get(j);
                                if (temp.equals(unit)) {
                                    DDConfig.moduleList.set(j, unit);
                                }
                            }
                        }
                    }
                    // The saved file holds the received main_ui JSON, not the merged
                    // DDConfig.moduleList.
                    saveMainCfg(mainUIStr);
                }
            }

            mergeModules = new ArrayList<String>();
            String listStr = DDJsonUtils.parseJsonBykey(config, "module_style");
            if (!TextUtils.isEmpty(listStr)) {
                JSONObject listCfg = null;
                try {
                    // module_style is an object keyed by module id. For example, key "12" is
                    // written to file module_12_style and "12" is added to the result. A malformed
                    // object stops the loop, but ids already saved stay in the list.
                    listCfg = new JSONObject(listStr);
                    Iterator<String> iterator = listCfg.keys();
                    while (iterator.hasNext()) {
                        String moduleId = iterator.next();
                        String cfgName = "module_" + moduleId + "_style";
                        saveCfgToFile(DDJsonUtils.parseJsonBykey(listCfg, moduleId), cfgName);
                        mergeModules.add(moduleId);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            String componentStr = DDJsonUtils.parseJsonBykey(config, "components");
            if (!TextUtils.isEmpty(componentStr)) {
                DDConfig.componentList = DDJsonUtils.parseList(componentStr, DDComponentConfig.class);
                saveComponentCfg(componentStr);
            }
            // 记录加载过内存中的Modules
            initModules.addAll(mergeModules);
        }
        return mergeModules;
    }


    /**
     * 保存文件到本地
     *
     * @param config
     * @param cfgName
     */
    private static void saveCfgToFile(String config, String cfgName) {
        // Empty content is never written, so an existing file keeps its old content; with no app
        // guid, nothing is written.
        if (!TextUtils.isEmpty(config)) {
            File file = getPreviewConfigFile(true, cfgName);
            if (file != null) {
                DDFileUtils.write(file, config);
            }
        }
    }

    /**
     * 获取List配置文件
     *
     * @param moduleId
     * @return
     */
    public static DDListConfig getListCfgByModuleId(String moduleId) {
        // Returns null when the id is empty, the file is missing or empty, or parseBean returns
        // null.
        DDListConfig config = null;
        if (!TextUtils.isEmpty(moduleId)) {
            String cfgName = "module_" + moduleId + "_style";
            File file = PreviewConfigUtil.getPreviewConfigFile(false, cfgName);
            if (file != null && file.exists()) {
                StringBuilder builder = DDFileUtils.readFile(file.getAbsolutePath());
                if (!TextUtils.isEmpty(builder.toString())) {
                    config = DDJsonUtils.parseBean(builder.toString(), DDListConfig.class);
                }
            }
        }
        return config;
    }

    private static void saveMainCfg(String config) {
        if (!TextUtils.isEmpty(config)) {
            saveCfgToFile(config, "main_ui");
        }
    }

    private static void saveSystemCfg(String config) {
        if (!TextUtils.isEmpty(config)) {
            saveCfgToFile(config, "system");
        }
    }

    /**
     * Both the content and the file name must be non-empty before anything is written.
     */
    public static void saveListCfg(String listCofig, String cfgName) {
        if (!TextUtils.isEmpty(listCofig) && !TextUtils.isEmpty(cfgName)) {
            saveCfgToFile(listCofig, cfgName);
        }
    }

    private static void saveComponentCfg(String config) {
        if (!TextUtils.isEmpty(config)) {
            saveCfgToFile(config, "components");
        }
    }


    /**
     * Returns null without a stored app guid; otherwise DDStorageUtils builds the path under that
     * guid, with isNewFile passed through.
     */
    public static File getPreviewResFile(boolean isNewFile, String fileName) {
        AppinfoBean app = UserSharedPreference.getSp().getAppInfo();
        if (app == null || TextUtils.isEmpty(app.guid)) {
            return null;
        }
        return DDStorageUtils.getPreviewResFile(isNewFile, fileName, app.guid);
    }


    /**
     * Same guid rule as getPreviewResFile; the write path passes isNewFile true and every read
     * passes false.
     */
    public static File getPreviewConfigFile(boolean isNewFile, String fileName) {
        AppinfoBean app = UserSharedPreference.getSp().getAppInfo();
        if (app == null || TextUtils.isEmpty(app.guid)) {
            return null;
        }
        return DDStorageUtils.getPreviewConfigFile(isNewFile, fileName, app.guid);
    }


    /**
     * True for the listed ui names ignoring case, or for any ui containing "submodules" with exact
     * case. For example, "ListUI6" gives true and "listui7" gives false.
     */
    private static boolean isNewCardContainer(DDModule module) {
        boolean isCardContainer = false;
        if (module != null) {
            String ui = module.ui;
            if (ui.equalsIgnoreCase("listui6")
                    || ui.equalsIgnoreCase("listui11")
                    || ui.equalsIgnoreCase("listui12")
                    || ui.equalsIgnoreCase("listui13")
                    || ui.equalsIgnoreCase("listui15")
                    || ui.equalsIgnoreCase("form")
                    || ui.equalsIgnoreCase("time_line")
                    || ui.contains("submodules")) {

                isCardContainer = true;
            }
        }
        return isCardContainer;
    }

    public static String filterImageUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            if (url.contains("?")) {
                return url.substring(0, url.indexOf("?"));
            }
        }
        return url;
    }


    /**
     * 处理本地引导资源文件
     */
    public static void dealGuideResource(final String guidePrefix) {
        // Deletes prefix1.png, prefix2.png and so on in order until the first missing index. With
        // guide1 and guide2 present but not guide3, two files are deleted, and a guide4 after that
        // gap stays.
        int index = 1;
        // Reads the guid from the loaded DDConfig.appConfig, while the file lookups use the stored
        // app info's guid.
        String appGuid = DDConfig.appConfig.appInfo.guid;
        if (!TextUtils.isEmpty(appGuid)) {
            while (true) {
                String fileName = guidePrefix + index + ".png";
                File file = getPreviewResFile(false, fileName);
                if (!file.exists()) {
                    return;
                }
                file.delete();
                index++;
            }
        }
    }


    /**
     * All queue-driven outcomes go through here: the callback first, then a loaded or failed
     * broadcast through PreviewNotifyUtil.
     */
    private static void loadCheck(ILoadFinish mLoadFinish, boolean isLoadSuccess, String msg) {
        if (mLoadFinish != null) {
            mLoadFinish.onLoadFinish(isLoadSuccess, msg);
        }
        if (isLoadSuccess) {
            PreviewNotifyUtil.notifyConfigLoaded();
        } else {
            PreviewNotifyUtil.notifyConfigResFail();
        }
    }


    /**
     * Acts only when welcome_bg.png exists. It then deletes that file and every sibling whose name
     * contains "metro_default_bg" or "guide"; without a welcome background nothing is deleted.
     */
    public static void clearCfgResource() {
        File welcomeBG = PreviewConfigUtil.getPreviewResFile(false, "welcome_bg.png");
        if (welcomeBG != null && welcomeBG.exists()) {
            welcomeBG.delete();
            String path = welcomeBG.getParent();
            File parent = new File(path);
            if (parent.isDirectory()) {
                File[] childFile = parent.listFiles();
                if (childFile != null && childFile.length != 0) {
                    for (File f : childFile) {
                        if (f.getName().contains("metro_default_bg")) {
                            f.delete();
                        } else if (f.getName().contains("guide")) {
                            f.delete();
                        }
                    }
                }
            }
        }
    }

}
